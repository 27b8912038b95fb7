package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J2: the guide pages flip by fling, the last one offers the way in, back twice exits. */
public class WelcomeActivityTest extends AppTestBase {

	private static void flingLeft(WelcomeActivity activity) {
		long now = SystemClock.uptimeMillis();
		activity.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 300, 0),
				MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0), -2000, 0);
	}

	@Test
	public void flingsPageToTheLastGuideWhichOpensTheMainScreen() throws Exception {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.guide_flipper);
		View login = activity.findViewById(R.id.login_btn);
		assertEquals(3, flipper.getChildCount());
		flingLeft(activity);
		assertEquals(View.INVISIBLE, login.getVisibility());
		flingLeft(activity);
		assertEquals(View.VISIBLE, login.getVisibility());
		assertEquals(2, flipper.getDisplayedChild());
		login.performClick();
		assertEquals(SelectActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(false, activity.isFinishing()); // other keys leave the guide up
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(false, activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
