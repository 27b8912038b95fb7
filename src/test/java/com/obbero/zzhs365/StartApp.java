package com.obbero.zzhs365;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.obbero.zzhs365.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the app from the launcher against the stand-in server, lets loading
 * run its course and follows the screens it reaches, printing each and saving a screenshot under
 * target/screens/. Not part of the test suite (its name doesn't end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// The device is in Shenyang: the location service reports it once the app asks.
		BDLocation here = new BDLocation();
		here.setCity("沈阳市");
		here.setLatitude(41.8057);
		here.setLongitude(123.4315);
		LocationClient.setTestLocation(here);
		Intent launcher = getLauncher();
		Activity screen = show(launch(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		screen = show(follow(waitForStarted()));
		if (screen instanceof WelcomeActivity) {
			long now = SystemClock.uptimeMillis();
			for (int i = 0; i < 2; i++) {
				((WelcomeActivity) screen).onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 300, 0),
						MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0), -2000, 0);
			}
			show(screen);
			screen.findViewById(R.id.login_btn).performClick();
			screen = show(follow(waitForStarted()));
		}
		for (int tab : new int[] { R.id.shop, R.id.me, R.id.more, R.id.home }) {
			screen.findViewById(tab).performClick();
			show(screen);
		}
	}

	private static Intent getLauncher() {
		return org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obbero.zzhs365");
	}

	private static Activity follow(Intent intent) throws Exception {
		return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	private static Activity show(Activity activity) throws Exception {
		for (int i = 0; i < 50; i++) {
			idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, dir.list().length + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String name = activity.getClass().getName();
		if (activity instanceof ActivityGroup) {
			name += " / " + ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity().getClass().getName();
		}
		System.out.println("Screen reached: " + name + " -> " + file);
		return activity;
	}
}
