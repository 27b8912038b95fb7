/*
 * Robolectric tests of LoginActivity against the test server: the local checks it reports in
 * R.id.message, asking for an SMS code with the resend countdown, logging in and storing the
 * token, and failures. tap sets both fields before clicking, so each check starts from known
 * input. deviceUser runs before each test, and the login screen is either launched from the
 * personal centre or built on its own.
 */
package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.obbero.zzhs365.AccountTestSupport;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J5: log in with the phone and the SMS code the server's gateway sent. */
public class LoginActivityTest extends AppTestBase {

	private static final String PHONE = "13800000000";
	private final Context context = RuntimeEnvironment.getApplication();
	private LoginActivity login;

	@Before
	public void startedApp() {
		AccountTestSupport.deviceUser();
	}

	/** Types the phone and code, taps the view and answers the screen's message. */
	private String tap(String phone, String code, int view) {
		((TextView) login.findViewById(R.id.input_phone)).setText(phone);
		((TextView) login.findViewById(R.id.input_validatecode)).setText(code);
		// The message is read straight after the click, so it holds only what the screen's
		// synchronous checks wrote.
		login.findViewById(view).performClick();
		return ((TextView) login.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void logsInFromThePersonalCentreWhichThenShowsTheUser() throws Exception {
		ActivityController<AboutAmMainActivity> centre = Robolectric.buildActivity(AboutAmMainActivity.class).setup();
		TextView name = (TextView) centre.get().findViewById(R.id.am_name);
		// While logged out, the centre's name view asks the user to log in.
		assertEquals("请登录", name.getText().toString());
		centre.get().findViewById(R.id.wdqb_layout).performClick();
		login = launch(LoginActivity.class, waitForStarted());
		TextView getCode = (TextView) login.findViewById(R.id.get_validatecode);
		tap(PHONE, "", R.id.get_validatecode);
		assertEquals("获取验证码成功", waitForToast());
		// One second after the code request, the button shows the resend countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Frames drawn while the reply comes in move the clock a few milliseconds, so 58 is as right as 59.
		assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("再次获取（5[89]）"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// Sixty seconds later the countdown is over and the button shows its original text again.
		assertEquals(context.getString(R.string.password_back_get_verification_code), getCode.getText().toString());

		// server.smsCode returns the code the server sent to this phone, so the login gets the
		// right code.
		tap(PHONE, server.smsCode(PHONE), R.id.button);
		waitFor(login::isFinishing);
		// A good login finishes the screen with result code 120.
		assertEquals(120, shadowOf(login).getResultCode());
		// The server's token for the phone must match both the preferences and the stored user,
		// who also gets loginFlag 1 and the city.
		String token = server.member(PHONE).get("token").getAsString();
		assertEquals(PHONE, SharedPreferencesUtil.getFromFile(context, "USER_NAME"));
		assertEquals(token, SharedPreferencesUtil.getFromFile(context, "USER_TOKEN"));
		User user = new UserDataControl(context).getCurrentUser();
		assertEquals(1, user.getLoginFlag());
		assertEquals(token, user.getToken());
		assertEquals("沈阳市", user.getCurrentCity());
		// Restarting the centre makes it read the stored user again and show the member's name.
		centre.pause().stop().restart().resume();
		assertEquals("张三", name.getText().toString());
	}

	@Test
	public void checksPhoneAndCodeBeforeAskingTheServer() {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The order of checks shown is empty phone, short phone, empty code, then a code of 3
		// digits instead of 4.
		assertEquals(context.getString(R.string.login_message_no3), tap("", "1234", R.id.button));
		assertEquals(context.getString(R.string.login_message_no4), tap("1380000", "1234", R.id.button));
		assertEquals(context.getString(R.string.login_message_no5), tap(PHONE, "", R.id.button));
		assertEquals("请正确输入4位验证码", tap(PHONE, "123", R.id.button));
		assertEquals(context.getString(R.string.login_message_no4), tap("23800000000", "", R.id.get_validatecode));
		// The phone starting with 2 fails the local check, so the server never sent it a code.
		assertNull(server.smsCode("23800000000"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongCodeIsRefusedByTheServer() throws Exception {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(PHONE, "", R.id.get_validatecode);
		waitFor(() -> ShadowToast.showedToast("获取验证码成功"));
		// Whatever code the server sent, a different one is typed: "1111" when the real code is
		// "0000", else "0000".
		tap(PHONE, server.smsCode(PHONE).equals("0000") ? "1111" : "0000", R.id.button);
		waitFor(() -> ShadowToast.showedToast("验证码错误"));
		assertFalse(login.isFinishing());
		// A refused code stores no token.
		assertNull(new UserDataControl(context).getCurrentUser().getToken());
	}

	@Test
	public void serverDownShowsTheNetworkMessage() throws Exception {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The server is stopped after the screen is built, so only the two requests fail.
		server.stop();
		tap(PHONE, "1234", R.id.get_validatecode);
		assertEquals(context.getString(R.string.network_error_message), waitForToast());
		// Resetting the toasts makes the next waitForToast see the login's toast and not the
		// earlier one.
		ShadowToast.reset();
		tap(PHONE, "1234", R.id.button);
		assertEquals(context.getString(R.string.network_error_message), waitForToast());
		assertFalse(login.isFinishing());
	}
}
