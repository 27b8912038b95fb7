package com.obbero.zzhs365;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.view.SwitchDotView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StubServer;

/**
 * Runs each test against a fresh stand-in server on a free port. The app answers through Handlers
 * on the paused main looper, so waitFor idles it until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void setUp() {
		letTabActivitiesStart();
		// The device has its SD card, where the app keeps its cache and downloads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = StubServer.start(0);
		Constants.BASE_URL = "http://localhost:" + server.getPort() + "/";
		Constants.isCreat = true;
		LocationClient.setTestLocation(null);
	}

	/**
	 * On SDK 35 a TabActivity's LocalActivityManager asks the system context's package manager for
	 * the SDK sandbox package before starting a tab activity. Robolectric sets no system context
	 * and its package manager lacks that call, so both are filled in here (there is no sandbox).
	 */
	private static void letTabActivitiesStart() {
		Application application = RuntimeEnvironment.getApplication();
		PackageManager packageManager = application.getPackageManager();
		final Object real = ReflectionHelpers.getField(packageManager, "mPM");
		Object withSandbox = Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
				new Class[] { IPackageManager.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if ("getSdkSandboxPackageName".equals(method.getName())) {
							return "com.android.sdksandbox";
						}
						try {
							return method.invoke(real, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
		ReflectionHelpers.setField(packageManager, "mPM", withSandbox);
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext",
				application.getBaseContext());
	}

	@After
	public void stopServer() {
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** From now on every request gets an HTML page, an answer that no response class can read. */
	protected void serverAnswersUnreadably() {
		Constants.BASE_URL = server.baseUrl() + "aboutUs.html?";
	}

	/** Collects from now on what the app's worker threads throw, which would crash the app on a device. */
	protected static List<Throwable> workerCrashes() {
		final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		return crashes;
	}

	/** Gives the worker threads a moment to end, then fails on anything they threw. */
	protected static void assertNoCrash(List<Throwable> crashes) throws InterruptedException {
		Thread.sleep(300);
		assertEquals("[]", crashes.toString());
	}

	/** Touches the ad banner, then flings it from right to left, as a finger shows the next ad. */
	protected static void flingLeft(View ads, GestureDetector.OnGestureListener screen) {
		long now = SystemClock.uptimeMillis();
		MotionEvent from = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 50, 0);
		ads.dispatchTouchEvent(from);
		screen.onFling(from, MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 50, 0), -2000, 0);
	}

	/** Whether the i-th dot of an ad banner's dots is the highlighted one. */
	protected static boolean dotOn(SwitchDotView dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.switch_dot_on;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the next activity the app starts and returns its intent. */
	protected static Intent waitForStarted() throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Starts the activity the intent names, as the system would. */
	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The word that a layout puts over a button whose art has none: the next view in its frame. */
	protected static String wordOver(View button) {
		return ((TextView) ((ViewGroup) button.getParent()).getChildAt(1)).getText().toString();
	}

	/** A finger's tap on the middle of the word that root shows, through the window as a touch goes. */
	protected static void tapWord(View root, String word) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		View shown = found.get(0);
		int[] at = new int[2];
		shown.getLocationInWindow(at);
		float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
		shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	protected static String waitForToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}
}
