/*
 * Tests the shop page opened by shop id, always after starting in Shenyang. One test checks the
 * first loaded page: coupon line, review count, the shown reviews and products, the phone dial and
 * the map position. Another follows the two "more" links to the full product grid and the review
 * list with its average. A third checks the failure text when the server is down. The last checks
 * favouriting: it first asks for a login, then toggles the star on the server. star finds the
 * title-bar button by tag, and starIs compares the resource the button's drawable came from.
 */
package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;

import com.baidu.mapapi.map.MapView;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.ShopTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** J13 shop page, J14 favourite, J15 all products and reviews, J19 shop on the map. */
public class ShopInfoActivityTest extends AppTestBase {

	@Before
	public void inShenyang() throws Exception {
		ShopTestSupport.startedInShenyang();
	}

	@Test
	public void showsTheShopWithItsLatestReviewsAndProducts() throws Exception {
		ShopInfoActivity_ shop = open();
		assertEquals("8.5折优惠券，剩余37张", text(shop, R.id.shop_juan));
		GridView products = (GridView) shop.findViewById(R.id.produck_grid);
		// The review count and the product grid arrive separately, so both are awaited.
		waitFor(() -> "商家评价(4)".equals(text(shop, R.id.talk_number)) && products.getAdapter() != null);
		// The page lists three of the four reviews and three products, while the "more" screens
		// list four of each.
		assertEquals(3, ((ListView) shop.findViewById(R.id.list_talk)).getAdapter().getCount());
		assertEquals(3, products.getAdapter().getCount());

		// The call button's parent holds the "电话" label that is tapped.
		tapWord((View) shop.findViewById(R.id.shop_call).getParent(), "电话");
		assertEquals("tel:02422000001", waitForStarted().getDataString());
		shop.findViewById(R.id.shop_location).performClick();
		MapView map = (MapView) launch(ActivityOverlay.class, waitForStarted()).findViewById(R.id.bmapView);
		// The map view's lat and lng fields hold the shop's position.
		assertEquals(41.7968, (Double) ReflectionHelpers.getField(map, "lat"), 1e-9);
		assertEquals(123.4290, (Double) ReflectionHelpers.getField(map, "lng"), 1e-9);
	}

	@Test
	public void moreOpensAllProductsAndAllReviewsWithTheAverage() throws Exception {
		ShopInfoActivity_ shop = open();
		shop.findViewById(R.id.produck_more).performClick();
		MoreGradProduckActivity products = launch(MoreGradProduckActivity.class, waitForStarted());
		assertEquals("盛京火锅城", ShopTestSupport.title(products));
		// The full grid has one more product than the three on the shop page.
		waitFor(() -> ((GridView) products.findViewById(R.id.produck_grid_more)).getCount() == 4);

		shop.findViewById(R.id.talk_more).performClick();
		MoreTalkActivity talks = launch(MoreTalkActivity.class, waitForStarted());
		// The average over the shop's four reviews is 4.5.
		waitFor(() -> "4.5分".equals(text(talks, R.id.number_count)));
		assertEquals("(4)", text(talks, R.id.talk_number_count));
		assertEquals(4.5f, ((RatingBar) talks.findViewById(R.id.ratingBar)).getRating(), 0);
		assertEquals(4, ((ListView) talks.findViewById(R.id.list_talk_more)).getCount());
	}

	@Test
	public void failedLoadShowsTheErrorText() throws Exception {
		// With the server stopped before launch, the page's load fails.
		server.stop();
		ShopInfoActivity_ shop = launch(ShopInfoActivity_.class, new Intent().putExtra("shopId", 1));
		waitFor(() -> shop.findViewById(R.id.text).getVisibility() == View.VISIBLE);
		assertEquals("加载失败，请稍后重试", text(shop, R.id.text));
		assertEquals(View.GONE, shop.findViewById(R.id.my_scroll_view).getVisibility());
	}

	@Test
	public void favouriteAsksToLogInThenTogglesOnTheServer() throws Exception {
		// The controller is kept so the page can be paused and resumed around the login.
		ActivityController<ShopInfoActivity_> page = Robolectric.buildActivity(ShopInfoActivity_.class,
				new Intent().putExtra("shopId", 2)).setup();
		ShopInfoActivity_ shop = page.get();
		waitFor(() -> "北市烧烤".equals(text(shop, R.id.shop_name)));
		// Without a login, the star starts LoginActivity for result code 120 and does not toggle.
		star(shop).performClick();
		ShadowActivity.IntentForResult login = shadowOf(shop).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(120, login.requestCode);

		// The page is stopped, the member logs in, and the page is restarted, much as it would be
		// on returning from the login screen.
		page.pause().stop();
		ShopTestSupport.logIn(server);
		page.restart().start().resume();
		tapWord(shop.findViewById(R.id.title_bar), "收藏");
		// The star turns to the collect drawable only together with the server's record of shop 2.
		waitFor(() -> starIs(shop, R.drawable.collect) && ShopTestSupport.memberHas(server, "collections", "shopId", "2"));
		star(shop).performClick();
		// A second tap removes both the server record and the filled star.
		waitFor(() -> starIs(shop, R.drawable.collect_no) && !ShopTestSupport.memberHas(server, "collections", "shopId", "2"));
	}

	private ShopInfoActivity_ open() throws Exception {
		ShopInfoActivity_ shop = launch(ShopInfoActivity_.class, new Intent().putExtra("shopId", 1));
		waitFor(() -> "盛京火锅城".equals(text(shop, R.id.shop_name)));
		return shop;
	}

	private static ImageButton star(ShopInfoActivity_ shop) {
		// The star is the title-bar view tagged "TGA_MSG_HINT".
		return (ImageButton) shop.findViewById(R.id.title_bar).findViewWithTag("TGA_MSG_HINT");
	}

	private static boolean starIs(ShopInfoActivity_ shop, int drawable) {
		// The drawable is compared by the resource id it was created from.
		return shadowOf(star(shop).getDrawable()).getCreatedFromResId() == drawable;
	}
}
