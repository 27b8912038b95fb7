/*
 * Tests the detail screen that shows an activity or a shop product, logged in and starting in
 * Shenyang. An activity shows its name, join count and web page and hides the buy button. Its
 * "more" page passes tel links to the dialer and shares the activity; sharing from either screen
 * through WXEntryActivity is recorded on the server. A product opened from the shop grid shows its
 * notes, and its buy button starts the cart with the product and its specs. The last two tests
 * cover a share before loading and an unreadable answer.
 */
package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.ShopTestSupport;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J16: an activity's or a shop product's detail; J17: joining an activity by sharing it on WeChat. */
public class ShopProduckInfoActivityTest extends AppTestBase {

	@Before
	public void loggedIn() throws Exception {
		ShopTestSupport.startedInShenyang();
		ShopTestSupport.logIn(server);
	}

	@Test
	public void activityDetailIsJoinedBySharing() throws Exception {
		Constants.ONLY_NUMBER = null; // nothing shared yet, as on a fresh start
		ShopProduckInfoActivity_ detail = launch(ShopProduckInfoActivity_.class, new Intent().putExtra("activeId", 9));
		waitFor(() -> "火锅工作日午市券".equals(text(detail, R.id.shop_name)));
		// The join count comes from the activity the server returns for id 9.
		assertEquals("正在参与人数21人", text(detail, R.id.cj_number));
		String page = server.baseUrl() + "page/activity/9.html";
		// The web view loads the activity's page from the stub server.
		assertEquals(page, shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
		// Activities have no buy button; only products do.
		assertEquals(View.GONE, detail.findViewById(R.id.produck_buy).getVisibility());

		// "more" opens the activity's page, whose title bar shares this activity as well
		detail.findViewById(R.id.more_active).performClick();
		Intent more = waitForStarted();
		assertEquals(page, more.getStringExtra("KEY_URL"));
		ActivityWebActivity web = launch(ActivityWebActivity.class, more);
		WebView view = (WebView) web.findViewById(R.id.web_view);
		// The page's client is called directly with a tel link, as if the page had followed it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:02412345678");
		assertEquals("tel:02412345678", waitForStarted().getDataString()); // the phone dials, the page stays
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		ArrayList<View> share = new ArrayList<View>();
		web.findViewById(R.id.title_bar).findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
		share.get(0).performClick();
		launch(WXEntryActivity.class, waitForStarted());
		// Sharing from the web page records activity 9 among the member's joined activities.
		waitFor(() -> ShopTestSupport.memberHas(server, "joined", "activityId", "9"));

		detail.findViewById(R.id.btn).performClick();
		launch(WXEntryActivity.class, waitForStarted());
		// The second share, from the detail screen's button, raises the member's first share count
		// to 2.
		waitFor(() -> "2".equals(server.member(ShopTestSupport.PHONE).getAsJsonArray("shares").get(0)
				.getAsJsonObject().get("shareNum").getAsString()));
	}

	@Test
	public void productFromTheShopPageShowsAndGoesToTheCart() throws Exception {
		ShopInfoActivity_ shop = launch(ShopInfoActivity_.class, new Intent().putExtra("shopId", 1));
		GridView grid = (GridView) shop.findViewById(R.id.produck_grid);
		waitFor(() -> grid.getAdapter() != null);
		// Grid row 1 is the product 麻辣锅底.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.parent_layout).performClick();
		ShopProduckInfoActivity_ detail = launch(ShopProduckInfoActivity_.class, waitForStarted());
		waitFor(() -> "麻辣锅底".equals(text(detail, R.id.shop_name)));
		// trim drops the whitespace around the notes text.
		assertEquals("秘制牛油锅底\n\n每份可供两人食用", text(detail, R.id.notice_text).trim());

		detail.findViewById(R.id.produck_buy).performClick();
		Intent cart = waitForStarted();
		assertEquals(ProduckCarActivity_.class.getName(), cart.getComponent().getClassName());
		// The cart intent carries the full product with both specs under "produck", the same extra
		// openCart builds.
		assertEquals(2, ((Produck) cart.getSerializableExtra("produck")).getGoodsMainProductSpec().size());
	}

	@Test
	public void shareBeforeTheDetailLoadedAsksToReload() throws Exception {
		server.stop();
		// The server is stopped, so the detail never loads.
		ShopProduckInfoActivity_ detail = launch(ShopProduckInfoActivity_.class, new Intent().putExtra("activeId", 1));
		detail.findViewById(R.id.btn).performClick();
		// Sharing without loaded details asks for a reload instead of starting WeChat.
		assertEquals("请尝试重新加载!", waitForToast());
	}

	@Test
	public void anUnreadableDetailSaysSo() throws Exception {
		// Crashes on worker threads are collected from here on, so an exception while reading the
		// answer fails the test.
		List<Throwable> crashes = workerCrashes();
		serverAnswersUnreadably();
		launch(ShopProduckInfoActivity_.class, new Intent().putExtra("activeId", 1));
		assertEquals("请检查网络,系统错误!", waitForToast());
		assertNoCrash(crashes);
	}
}
