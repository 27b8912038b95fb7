package com.obbero.zzhs365;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.obbero.zzhs365.activity.LoadingActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import stubs.server.StubServer;

/** The home tab tests' steps: the app's start in 沈阳市, a login, a tap. */
public final class HomeTestSupport {

	/** Runs the splash with the device in 沈阳市: it stores the regions and the user's city. */
	public static void startInShenyang() throws Exception {
		BDLocation here = new BDLocation();
		here.setCity("沈阳市");
		LocationClient.setTestLocation(here);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AppTestBase.waitForStarted();
	}

	/** Logs 13800000000 in on the login screen the intent starts. */
	public static void logIn(StubServer server, Intent intent) throws Exception {
		AccountTestSupport.logIn(server, "13800000000", intent);
	}

	/** A finger's tap on the view, as the touch listeners see it. */
	public static void tap(View view) {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
