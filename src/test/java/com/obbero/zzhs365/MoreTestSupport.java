package com.obbero.zzhs365;

import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.obbero.zzhs365.activity.LoginActivity;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** For the More tab's and the messages' tests: the stored user, the push service and the login. */
public final class MoreTestSupport {

	private MoreTestSupport() {
	}

	/** The user row that loading stores before anything else runs. */
	public static void storeUser() {
		new UserDataControl(RuntimeEnvironment.getApplication()).insertUser(new User());
	}

	/** Delivers a push service broadcast to the app, as the push service does. */
	public static void push(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		AppTestBase.idle();
	}

	/** The push service's answer to a bind. */
	public static void bind(String userId, String channelId) {
		push(new Intent(PushMessageReceiver.ACTION_RECEIVE)
				.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND)
				.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId)
				.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId));
	}

	/** Logs in through LoginActivity with the SMS code the server sent. */
	public static void login(StubServer server, String phone) throws Exception {
		AccountTestSupport.logIn(server, phone);
	}
}
