/*
 * Drives the main screen's shop tab against the test server from AppTestBase, covering the
 * joined-activities list, its ad flipper, a refresh, the detail and share taps, and the logged-out
 * and failed-load paths. openTab launches SelectActivity, clicks the tab and returns the activity
 * that the tab hosts. row waits for the list to load before it builds a row view, so every row
 * lookup depends on that load. text and image read a row's child views. image compares a drawable
 * by the resource it was created from, not by its pixels.
 */
package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.BuyingTestSupport;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.view.SwitchDotView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J20: the "shop" tab lists the activities the user joined. */
public class MyActivityActivityTest extends AppTestBase {

	/** Opens the main screen's "shop" tab, as the user does. */
	static MyActivityActivity openTab() {
		SelectActivity main = launch(SelectActivity.class, new Intent());
		// Clicking the shop button switches the hosted tab, so the local activity manager's
		// current activity is the tab's activity; the cast fails if another tab is shown.
		main.findViewById(R.id.shop).performClick();
		return (MyActivityActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** The row of the joined activity at index i, once the list has loaded. */
	static View row(MyActivityActivity tab, int i) throws Exception {
		ListView list = (ListView) tab.findViewById(R.id.mListView);
		// The wait needs exactly four rows, which makes indexes 0 to 3 valid; with any other count
		// the condition stays false.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// No recycled view is passed, so the row is built fresh from the adapter's data at this
		// moment rather than taken from what the list has on screen.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int image(View row, int id) {
		// The shadow's created-from resource id lets the test compare against R.drawable
		// constants.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsTheJoinedActivitiesWithTheirStateAndOpensShareAndDetail() throws Exception {
		BuyingTestSupport.logIn(server);
		MyActivityActivity tab = openTab();
		// Rows 0, 1 and 3 are the coupon, cash and ended activities; row 2 is not checked.
		View coupon = row(tab, 0), cash = row(tab, 1), ended = row(tab, 3);
		ViewFlipper ads = (ViewFlipper) tab.findViewById(R.id.service_ad_flipper);
		assertEquals(3, ads.getChildCount());
		flingLeft(ads, tab); // a left fling shows the next ad and lights its dot
		// Dot index 1 is the second ad, the one shown after one fling from the first.
		assertTrue(dotOn((SwitchDotView) tab.findViewById(R.id.ads_swicth_dots), 1));
		assertEquals("盛京火锅双人套餐抢券", text(coupon, R.id.active_text));
		assertEquals("8.5折", text(coupon, R.id.topdiscount_num));
		assertEquals("可使用", text(coupon, R.id.isused));
		// The state badge differs by row: conductimg_bg for the usable coupon, purchase_bg for the
		// obtained cash prize and end_bg for the ended activity.
		assertEquals(R.drawable.conductimg_bg, image(coupon, R.id.active_image_type));
		assertEquals("鸳鸯锅双人套餐", text(coupon, R.id.produckname));
		assertEquals("20元", text(cash, R.id.topdiscount_num));
		assertEquals("已获得", text(cash, R.id.isused));
		assertEquals(R.drawable.purchase_bg, image(cash, R.id.active_image_type));
		assertEquals(R.drawable.end_bg, image(ended, R.id.active_image_type));
		ListView list = (ListView) tab.findViewById(R.id.mListView);
		// The current adapter is kept so the wait below can detect the reload, which sets a new
		// adapter object.
		ListAdapter shown = list.getAdapter();
		tab.mPullRefreshScrollView.setRefreshing(); // a pull asks for the first page again
		waitFor(() -> list.getAdapter() != shown);
		assertEquals("盛京火锅双人套餐抢券", text(row(tab, 0), R.id.active_text));

		// These clicks go to views of the row built before the refresh; the test expects their
		// listeners to still start the detail and share screens.
		coupon.findViewById(R.id.seeactivity).performClick();
		Intent detail = waitForStarted();
		assertEquals(ActivityWebActivity.class.getName(), detail.getComponent().getClassName());
		// Only the end of the URL is checked, so the base address in Constants can differ.
		assertTrue(detail.getStringExtra("KEY_URL").endsWith("page/activity/1.html"));
		coupon.findViewById(R.id.sharelayout).performClick();
		assertEquals("com.obbero.zzhs365.wxapi.WXEntryActivity", waitForStarted().getComponent().getClassName());
	}

	@Test
	public void loggedOutShowsTheLoginPictureAndAFailedLoadSaysSo() throws Exception {
		// No log-in happens first, so the tab sees a logged-out user and shows the login picture
		// instead of the list.
		MyActivityActivity tab = openTab();
		waitFor(() -> tab.findViewById(R.id.img_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.findViewById(R.id.mListView).getVisibility());

		BuyingTestSupport.logIn(server);
		// BASE_URL is a static field, so the changed address applies to every later request in
		// this test.
		Constants.BASE_URL = "http://localhost:1/"; // the server can't be reached
		MyActivityActivity[] failed = new MyActivityActivity[1];
		// The one-element array lets the lambda hand back the tab it opens, since a lambda can
		// only capture effectively final locals.
		BuyingTestSupport.expectToast(tab.getString(R.string.shop_error), () -> failed[0] = openTab());
		waitFor(() -> failed[0].findViewById(R.id.img_layout).getVisibility() == View.VISIBLE);

		// an answer that can't be read says so once for the ads and once for the activities
		List<Throwable> crashes = workerCrashes();
		// The crash list is taken before the unreadable answer is set up and checked after the
		// refresh, so that refresh must not crash a worker thread.
		serverAnswersUnreadably();
		// Clearing earlier toasts makes the count below start at zero for this refresh.
		ShadowToast.reset();
		failed[0].mPullRefreshScrollView.setRefreshing();
		// Waiting for at least two toasts, then idling before asserting exactly two, catches a
		// third toast that arrives late.
		waitFor(() -> ShadowToast.shownToastCount() >= 2);
		assertNoCrash(crashes);
		idle();
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
