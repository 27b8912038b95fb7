package com.obbero.zzhs365;

import android.content.Intent;
import android.widget.TextView;

import com.obbero.zzhs365.activity.LoginActivity;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Logs a phone in through LoginActivity, as a user does, and returns the user the app stored. */
public final class AccountTestSupport {

	/** The device's user row, as the start (LoadingActivity) writes it before any login. */
	public static void deviceUser() {
		UserDataControl udc = new UserDataControl(RuntimeEnvironment.getApplication());
		if (udc.getCurrentUser() == null) {
			User device = new User();
			device.setCurrentCity("沈阳市");
			udc.insertUser(device);
		}
	}

	public static User logIn(StubServer server, String phone) throws Exception {
		return logIn(server, phone, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	/** Logs in on the login screen that this intent (the one the app started) opens. */
	public static User logIn(StubServer server, String phone, Intent intent) throws Exception {
		deviceUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) login.findViewById(R.id.input_phone)).setText(phone);
		ShadowToast.reset();
		login.findViewById(R.id.get_validatecode).performClick();
		AppTestBase.waitFor(() -> ShadowToast.showedToast("获取验证码成功"));
		((TextView) login.findViewById(R.id.input_validatecode)).setText(server.smsCode(phone));
		login.findViewById(R.id.button).performClick();
		AppTestBase.waitFor(login::isFinishing);
		ShadowToast.reset();
		return new UserDataControl(RuntimeEnvironment.getApplication()).getCurrentUser();
	}
}
