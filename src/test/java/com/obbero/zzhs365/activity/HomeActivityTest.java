/*
 * Robolectric tests of the home page against the test server: its activity list, service grid,
 * flash-sale banner and countdown, ad flipper with its dots, city title, and how it handles
 * failures. Most tests build HomeActivity through an ActivityController so they can pause, stop
 * and restart it around screens it starts, such as login and city selection, and check what it
 * shows on return. Loads are asynchronous, so tests poll view state with waitFor and read started
 * screens back as intents through waitForStarted. text and string are short forms for a TextView's
 * words and an app string.
 */
package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.HomeTestSupport.logIn;
import static com.obbero.zzhs365.HomeTestSupport.startInShenyang;
import static com.obbero.zzhs365.HomeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.ShopActivity;
import com.obbero.zzhs365.datacontrol.TotalTypeDataControl;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.view.SwitchDotView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** J8 the home page, J9 its city, J37 its ads' web page. */
public class HomeActivityTest extends AppTestBase {

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the app's width, where the title bar's words fit
	public void homeLoadsAndOpensDetailServicesAndActivityKinds() throws Exception {
		// This runs before the activity is built, so the page starts with that setup already
		// stored.
		startInShenyang();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		HomeActivity home = controller.get();
		ListView activities = (ListView) home.findViewById(R.id.active_listv);
		ViewGroup services = (ViewGroup) home.findViewById(R.id.services_page);
		// Until the types arrive, the first service shows the placeholder name ico_one.
		assertEquals(string(R.string.ico_one), text(services.getChildAt(0).findViewById(R.id.page_item_name)));
		// Waiting for both an adapter and the first service's real name means the activity list
		// and the service types have both loaded.
		waitFor(() -> activities.getAdapter() != null
				&& text(services.getChildAt(0).findViewById(R.id.page_item_name)).equals("美食"));
		assertTrue(activities.getCount() >= 10);
		assertEquals(4 + 2, services.getChildCount());
		assertEquals(4, new TotalTypeDataControl(home).getTotalTypes().size());
		assertEquals("丝语美发限时抢购", text(home.findViewById(R.id.home_title_top)));
		waitFor(() -> text(home.findViewById(R.id.home_rob_time)).startsWith("倒计时:0 天 05 时"));
		assertNull(ShadowDialog.getLatestDialog()); // the installed version is the server's

		// A list tap while logged out starts LoginActivity rather than the detail.
		activities.performItemClick(null, 0, 0);
		Intent login = waitForStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Stopping, logging in and then restarting and resuming the page acts out a return from
		// the login screen, after which the same tap opens the detail for activeId 1.
		controller.pause().stop();
		logIn(server, login);
		controller.restart().resume();
		activities.performItemClick(null, 0, 0);
		Intent detail = waitForStarted();
		assertEquals(ShopProduckInfoActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("activeId", 0));
		// The banner image opens the flash-sale activity, whose id is 5.
		home.findViewById(R.id.home_image).performClick();
		assertEquals(5, waitForStarted().getIntExtra("activeId", 0));

		tap(services.getChildAt(0));
		Intent shops = waitForStarted();
		assertEquals(ShopListActivity.class.getName(), shops.getComponent().getClassName());
		// The first service opens ShopListActivity for typeId "1" and hands over the three loaded
		// ads.
		assertEquals("1", shops.getStringExtra("typeId"));
		assertEquals(3, ((ArrayList<?>) shops.getSerializableExtra("adList")).size());
		tap(services.getChildAt(5));
		Intent rob = waitForStarted();
		assertEquals(ActivityListActivity.class.getName(), rob.getComponent().getClassName());
		// The last service, index 5, opens ActivityListActivity with type 2.
		assertEquals(2, rob.getIntExtra("type", 0));
		tapWord(home.findViewById(R.id.service_title_bar), "菜单");
		assertEquals("敬请期待!", waitForToast());
		tapWord(home.findViewById(R.id.service_title_bar), "搜索");
		assertEquals(SreachActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}

	@Test
	public void adOpensItsPageUnderItsTitle() throws Exception {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		ViewFlipper ads = (ViewFlipper) home.findViewById(R.id.service_ad_flipper);
		// The flipper holds three children once the ads have loaded.
		waitFor(() -> ads.getChildCount() == 3);
		tap(ads.getCurrentView());
		WebActivity web = launch(WebActivity.class, waitForStarted());
		ArrayList<View> title = new ArrayList<View>();
		// Exactly one view in WebActivity's title bar shows the ad's title.
		web.findViewById(R.id.title_bar).findViewsWithText(title, "春季美食节", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, title.size());
		assertEquals(server.baseUrl() + "page/ad1.html",
				shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void adDotsFollowALeftFlingAlsoAfterARefresh() throws Exception {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		ViewFlipper ads = (ViewFlipper) home.findViewById(R.id.service_ad_flipper);
		SwitchDotView dots = (SwitchDotView) home.findViewById(R.id.ads_swicth_dots);
		waitFor(() -> ads.getChildCount() == 3);
		flingLeft(ads, home);
		// A single left fling moves the flipper from child 0 to child 1, and only dot 1 lights.
		assertEquals(1, ads.getDisplayedChild());
		assertTrue(dotOn(dots, 1) && !dotOn(dots, 0));

		View first = ads.getChildAt(0);
		((PullToRefreshScrollView) home.findViewById(R.id.pull_refresh_scrollview)).setRefreshing();
		// A refresh builds the flipper's children again, so a new child 0 tells the test the
		// refreshed ads are in place.
		waitFor(() -> ads.getChildAt(0) != first);
		assertTrue(dotOn(dots, 0));
		flingLeft(ads, home);
		// After the rebuild the dots restart at 0, and one fling again lights only dot 1.
		assertTrue(dotOn(dots, 1) && !dotOn(dots, 0) && !dotOn(dots, 2));
	}

	@Test
	public void chosenCityShowsInTheTitleAndHomeLoadsItsActivities() throws Exception {
		startInShenyang();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		ListView activities = (ListView) controller.get().findViewById(R.id.active_listv);
		// The city view is found by its "city_title" tag inside the title bar.
		TextView city = (TextView) controller.get().findViewById(R.id.service_title_bar).findViewWithTag("city_title");
		waitFor(() -> activities.getCount() >= 10);
		assertEquals("沈阳市", text(city));
		Object shown = activities.getAdapter(); // a pull shows the first page again
		((PullToRefreshScrollView) controller.get().findViewById(R.id.pull_refresh_scrollview)).setRefreshing();
		// A pull sets a new adapter, so comparing adapters tells the test when the refresh is
		// done; exactly 10 rows then means the first page was loaded again.
		waitFor(() -> activities.getAdapter() != shown);
		assertEquals(10, activities.getCount());
		city.performClick();
		Intent intent = waitForStarted();
		// Stopping the home page before the chooser opens mirrors leaving it for that screen.
		controller.pause().stop();
		CitySelectActivity chooser = launch(CitySelectActivity.class, intent);
		ListView cities = (ListView) chooser.findViewById(R.id.country_lvcountry);
		assertEquals(4, cities.getCount()); // each city once, though Home stored the regions again
		((EditText) chooser.findViewById(R.id.filter_edit)).setText("辽阳");
		// Filtering by "辽阳" leaves that city as row 0, and tapping it finishes the chooser.
		cities.performItemClick(null, 0, 0);
		assertTrue(chooser.isFinishing());

		controller.restart().resume();
		// When the page resumes it shows the newly chosen city and reloads the list, which now
		// holds only that city's single activity.
		assertEquals("辽阳市", text(city));
		waitFor(() -> activities.getCount() == 1);
		assertEquals("白塔茶餐厅早茶折扣周", ((ShopActivity) activities.getItemAtPosition(0)).getActivityName());
	}

	@Test
	public void serverDownShowsTheErrorsAndTheListRetriesOnTap() throws Exception {
		// Nothing listens on port 1, so both the activity list and the types fail to load.
		Constants.BASE_URL = "http://localhost:1/";
		HomeActivity home = launch(HomeActivity.class, new Intent());
		TextView message = (TextView) home.findViewById(R.id.active_message);
		waitFor(() -> message.getVisibility() == View.VISIBLE);
		assertEquals(string(R.string.shop_error), text(message));
		waitFor(() -> ShadowToast.showedToast(string(R.string.shop_error))
				&& ShadowToast.showedToast(string(R.string.network_error_message)));
		// Without the types, a placeholder service says the network failed.
		int toasts = ShadowToast.shownToastCount();
		tap(((ViewGroup) home.findViewById(R.id.services_page)).getChildAt(0));
		idle();
		// Tapping the placeholder service adds exactly one toast, the network error.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(string(R.string.network_error_message), ShadowToast.getTextOfLatestToast());

		Constants.BASE_URL = server.baseUrl();
		// With the server restored, tapping the error message retries the load, which shows the
		// list and hides the message.
		message.performClick();
		ListView activities = (ListView) home.findViewById(R.id.active_listv);
		waitFor(() -> activities.getVisibility() == View.VISIBLE && activities.getCount() >= 10);
		assertEquals(View.GONE, message.getVisibility());

		// an answer that can't be read shows the error again, and no worker crashes
		List<Throwable> crashes = workerCrashes();
		serverAnswersUnreadably();
		home.mPullRefreshScrollView.setRefreshing();
		waitFor(() -> message.getVisibility() == View.VISIBLE);
		assertNoCrash(crashes);
	}

	@Test
	public void flashSaleCountdownRule() throws Exception {
		startInShenyang();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		HomeActivity home = controller.get();
		TextView countdown = (TextView) home.findViewById(R.id.home_rob_time);
		waitFor(() -> text(countdown).startsWith("倒计时:"));
		Object banner = home.findViewById(R.id.home_image).getLayoutParams(); // each sale answer sets new ones
		((PullToRefreshScrollView) home.findViewById(R.id.pull_refresh_scrollview)).setRefreshing();
		// New layout params show that the refresh's sale answer has arrived, so a late answer
		// can't overwrite the countdown the test sets next.
		waitFor(() -> home.findViewById(R.id.home_image).getLayoutParams() != banner);
		long now = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z", Locale.US);
		String past = format.format(new Date(now - 60000));
		// A start 26 h 3 min 30 s away is 1 day 02 h 03 min ahead, so the text counts down to the
		// start.
		home.refreshTime(format.format(new Date(now + ((26 * 60 + 3) * 60 + 30) * 1000L)),
				format.format(new Date(now + 2 * 86400000L)));
		assertTrue(text(home.findViewById(R.id.home_rob_time)).startsWith("距开始还有:1 天 02 时 03 分 "));
		// With the start past and the end 5 h 0 min 30 s away, the text counts down to the end: 0
		// days 05 h 00 min.
		home.refreshTime(past, format.format(new Date(now + (5 * 3600 + 30) * 1000L)));
		assertTrue(text(home.findViewById(R.id.home_rob_time)).startsWith("倒计时:0 天 05 时 00 分 "));
		// With both times past, the text shows the sale has ended, with zeroed time.
		home.refreshTime(past, past);
		assertEquals("活动已结束: 00 : 00 : 00", text(home.findViewById(R.id.home_rob_time)));

		controller.pause().stop().destroy(); // no countdown ticks on once the page is gone
		idle();
		String last = text(countdown);
		// Waiting just over a second and idling would let any tick still scheduled change the
		// text.
		Thread.sleep(1100);
		idle();
		assertEquals(last, text(countdown));
	}
}
