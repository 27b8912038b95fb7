/*
 * Checks the promotion screen in both of its layouts. Opened from the shop page's activity button,
 * a discount promotion fills the discount digits, the coupon line and the notes, hides the cash
 * layout, and its share button starts WXEntryActivity. Launching WXEntryActivity records the share
 * on the stub server for the logged-in member. Opened with only an "activeId" extra, a cash
 * promotion shows the amount and hides the discount and coupon-detail layouts.
 */
package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.ShopTestSupport;
import com.obbero.zzhs365.wxapi.WXEntryActivity;

import org.junit.Test;

/** J18: a shop's promotion in its discount or cash layout; J17: joining it by sharing on WeChat. */
public class ShopAciveActivityTest extends AppTestBase {

	@Test
	public void discountPromotionFromTheShopPageIsSharedForTheUser() throws Exception {
		ShopTestSupport.startedInShenyang();
		ShopTestSupport.logIn(server);
		ShopInfoActivity_ shop = launch(ShopInfoActivity_.class, new Intent().putExtra("shopId", 1));
		waitFor(() -> "盛京火锅城".equals(text(shop, R.id.shop_name)));
		shop.findViewById(R.id.shop_go_activity).performClick();
		ShopAciveActivity_ promo = launch(ShopAciveActivity_.class, waitForStarted());
		// The discount is split over two views, so "8" and "5" concatenate to "85" for 8.5.
		waitFor(() -> "85".equals(text(promo, R.id.message_zk_one) + text(promo, R.id.message_zk_tow)));
		assertEquals(View.GONE, promo.findViewById(R.id.layout_qmoney).getVisibility());
		assertEquals("全单8.5折，酒水除外", text(promo, R.id.message_juan));
		// The notes are joined with blank lines, including after the last one.
		assertEquals("每桌限用一张\n\n有效期内每日可用\n\n需提前出示券码\n\n", text(promo, R.id.content_text));
		assertEquals("本活动最终解释权归商家所有", text(promo, R.id.about_text));

		promo.findViewById(R.id.go_new_activity).performClick();
		Intent weChat = waitForStarted();
		assertEquals(WXEntryActivity.class.getName(), weChat.getComponent().getClassName());
		launch(WXEntryActivity.class, weChat);
		// The share is recorded on the server only after the WXEntryActivity is launched, so the
		// test waits for it.
		waitFor(() -> ShopTestSupport.memberHas(server, "shares", "onlyNum", "S1U1"));
	}

	@Test
	public void cashPromotionShowsTheAmount() throws Exception {
		// No city or login setup is needed to show a promotion by its id.
		ShopAciveActivity_ promo = launch(ShopAciveActivity_.class, new Intent().putExtra("activeId", "2"));
		waitFor(() -> "20".equals(text(promo, R.id.qmoney_text)));
		assertEquals(View.GONE, promo.findViewById(R.id.layout_zk).getVisibility());
		assertEquals(View.GONE, promo.findViewById(R.id.layout_juanDetail).getVisibility());
	}
}
