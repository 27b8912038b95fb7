package com.obbero.zzhs365;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obbero.zzhs365.activity.LoginActivity;

import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Shared steps of the buying tests (issue 8). */
public final class BuyingTestSupport {

	public static final String PHONE = "13800000000";

	private BuyingTestSupport() {
	}

	/** Logs the pre-made member in through LoginActivity with the code the SMS stand-in sent. */
	public static void logIn(StubServer server) throws Exception {
		AccountTestSupport.logIn(server, PHONE);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the action and waits until it leads to a toast with this text. */
	public static void expectToast(String text, Action action) throws Exception {
		ShadowToast.reset();
		action.run();
		AppTestBase.waitFor(() -> ShadowToast.showedToast(text));
	}

	public interface Action {
		void run() throws Exception;
	}

	/** Waits until the app starts an activity of the class and returns its intent. */
	public static Intent waitForStarted(Class<?> cls) throws Exception {
		while (true) {
			Intent started = AppTestBase.waitForStarted();
			if (started.getComponent().getClassName().equals(cls.getName())) {
				return started;
			}
		}
	}
}
