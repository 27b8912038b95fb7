/*
 * Robolectric tests of the splash screen: runLoading builds LoadingActivity, advances the main
 * looper three seconds and returns the screen it started next. The tests change the server and one
 * stored flag, then check which screen follows and what was stored.
 */
package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.data.City;
import com.obbero.zzhs365.datacontrol.CityDataControl;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J1: the splash waits for a location fix, downloads the regions, then moves on. */
public class LoadingActivityTest extends AppTestBase {

	private Intent runLoading() throws Exception {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Advancing the looper three seconds runs the splash's delayed main-thread steps that fall
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return waitForStarted();
	}

	@Test
	public void firstRunStoresRegionsAndShowsTheGuide() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent next = runLoading();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		City city = new CityDataControl(context).getCity("沈阳市");
		assertNotNull(city);
		assertFalse(new CityDataControl(context).getRegions(city.getCityId()).isEmpty());
		// A non-empty TIME preference shows that the time of the regions download was stored.
		assertFalse("".equals(SharedPreferencesUtil.getFromFile(context, LoadingActivity.TIME)));
	}

	@Test
	public void serverDownStillMovesOn() throws Exception {
		server.stop();
		// With the server stopped, the splash still goes on to WelcomeActivity and shows the
		// network error.
		assertEquals(WelcomeActivity.class.getName(), runLoading().getComponent().getClassName());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error_message),
				waitForToast());
	}

	@Test
	public void guidePassedGoesToMainScreen() throws Exception {
		// Storing "FRIST" as "1" sends the splash straight to SelectActivity and skips the guide.
		SharedPreferencesUtil.saveToFile(RuntimeEnvironment.getApplication(), "FRIST", "1");
		assertEquals(SelectActivity.class.getName(), runLoading().getComponent().getClassName());
	}
}
