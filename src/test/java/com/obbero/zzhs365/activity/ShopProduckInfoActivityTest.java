package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.ShopTestSupport;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.wxapi.WXEntryActivity;

import org.junit.Test;

/** J16: an activity's or a shop product's detail; J17: joining an activity by sharing it on WeChat. */
public class ShopProduckInfoActivityTest extends AppTestBase {

	@Test
	public void activityDetailIsJoinedBySharing() throws Exception {
		ShopTestSupport.startedInShenyang();
		ShopTestSupport.logIn(server);
		ShopProduckInfoActivity_ detail = launch(ShopProduckInfoActivity_.class, new Intent().putExtra("activeId", 9));
		waitFor(() -> "火锅工作日午市券".equals(text(detail, R.id.shop_name)));
		assertEquals("正在参与人数21人", text(detail, R.id.cj_number));
		assertEquals(server.baseUrl() + "page/activity/9.html",
				shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals(View.GONE, detail.findViewById(R.id.produck_buy).getVisibility());

		detail.findViewById(R.id.btn).performClick();
		launch(WXEntryActivity.class, waitForStarted());
		waitFor(() -> joined(9));

		// "more" opens the activity's page, whose title bar shares it as well
		detail.findViewById(R.id.more_active).performClick();
		Intent more = waitForStarted();
		assertEquals(server.baseUrl() + "page/activity/9.html", more.getStringExtra("KEY_URL"));
		ActivityWebActivity page = launch(ActivityWebActivity.class, more);
		findText(page.findViewById(R.id.title_bar), "分享").performClick();
		assertEquals(WXEntryActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}

	@Test
	public void productFromTheShopPageShowsAndGoesToTheCart() throws Exception {
		ShopTestSupport.startedInShenyang();
		ShopTestSupport.logIn(server);
		ShopInfoActivity_ shop = launch(ShopInfoActivity_.class, new Intent().putExtra("shopId", 1));
		GridView grid = (GridView) shop.findViewById(R.id.produck_grid);
		waitFor(() -> grid.getAdapter() != null);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.parent_layout).performClick();
		ShopProduckInfoActivity_ detail = launch(ShopProduckInfoActivity_.class, waitForStarted());
		waitFor(() -> "麻辣锅底".equals(text(detail, R.id.shop_name)));
		assertEquals("秘制牛油锅底\n\n每份可供两人食用", text(detail, R.id.notice_text).trim());

		detail.findViewById(R.id.produck_buy).performClick();
		Intent cart = waitForStarted();
		assertEquals(ProduckCarActivity_.class.getName(), cart.getComponent().getClassName());
		Produck produck = (Produck) cart.getSerializableExtra("produck");
		assertEquals(2, produck.getGoodsMainProductSpec().size());
	}

	@Test
	public void shareBeforeTheDetailLoadedAsksToReload() throws Exception {
		server.stop();
		ShopProduckInfoActivity_ detail = launch(ShopProduckInfoActivity_.class, new Intent().putExtra("activeId", 1));
		detail.findViewById(R.id.btn).performClick();
		assertEquals("请尝试重新加载!", waitForToast());
	}

	private boolean joined(int activityId) {
		JsonObject member = server.member(ShopTestSupport.PHONE);
		for (JsonElement j : member.getAsJsonArray("joined")) {
			if (j.getAsJsonObject().get("activityId").getAsInt() == activityId) {
				return true;
			}
		}
		return false;
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
