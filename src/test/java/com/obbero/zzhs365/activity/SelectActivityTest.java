/*
 * Builds the main screen through its full lifecycle. It checks that setup stores the "FRIST"
 * preference and shows HomeActivity in the embedded activity host. It then taps each tab button in
 * turn, checking which activity is hosted and that the tapped button is marked selected. current
 * reads the hosted activity's class from the screen's LocalActivityManager.
 */
package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The main screen: its four buttons show the home, activity, personal and more tabs. */
public class SelectActivityTest extends AppTestBase {

	@Test
	public void tabButtonsShowTheirScreensAndTheGuideIsNotShownAgain() {
		SelectActivity main = Robolectric.buildActivity(SelectActivity.class).setup().get();
		assertTrue(SharedPreferencesUtil.isContains(main, "FRIST"));
		assertEquals(HomeActivity.class, current(main));
		// buttons and screens are parallel arrays paired by index, ending on home so the loop also
		// switches back to the first tab.
		int[] buttons = { R.id.shop, R.id.me, R.id.more, R.id.home };
		Class<?>[] screens = { MyActivityActivity.class, AboutAmMainActivity.class, MoreActivity.class,
				HomeActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// Idling lets the tab switch finish before the hosted activity is read.
			idle();
			assertEquals(screens[i], current(main));
			assertTrue(main.findViewById(buttons[i]).isSelected());
		}
	}

	private static Class<?> current(SelectActivity main) {
		Activity current = main.getLocalActivityManager().getCurrentActivity();
		return current.getClass();
	}
}
