package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.ShopTestSupport;
import com.obbero.zzhs365.data.AdEntity;
import com.obbero.zzhs365.view.PullDownView;

import org.junit.Test;

import java.util.ArrayList;

/** J12: the shops running a discount-coupon (type 1) or a cash (other types) promotion, nearest first. */
public class ActivityListActivityTest extends AppTestBase {

	@Test
	public void listsTheShopsOfTheActivityTypeAndOpensOne() throws Exception {
		ShopTestSupport.startedInShenyang();
		ListView cash = open(2);
		ShopTestSupport.waitForNames(cash, "万象影城", "北市烧烤");
		assertEquals("抢30元现金", text(ShopTestSupport.row(cash, 0).findViewById(R.id.message_qianDetail)));

		ListView coupons = open(1);
		ShopTestSupport.waitForNames(coupons, "盛京火锅城", "星光KTV");
		// 查看更多 adds the next page (none here) to the rows; a refresh starts again from the first
		ActivityListActivity list = (ActivityListActivity) coupons.getContext();
		Object shown = coupons.getAdapter();
		((View) list.findViewById(R.id.pulldown_footer_text).getParent()).performClick();
		waitFor(() -> coupons.getAdapter() != shown);
		ShopTestSupport.waitForNames(coupons, "盛京火锅城", "星光KTV");
		Object more = coupons.getAdapter();
		list.onRefresh();
		waitFor(() -> coupons.getAdapter() != more);
		ShopTestSupport.waitForNames(coupons, "盛京火锅城", "星光KTV");
		ShopTestSupport.row(coupons, 1).findViewById(R.id.parent_layout).performClick();
		Intent shop = waitForStarted();
		assertEquals(ShopInfoActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals(4, shop.getIntExtra("shopId", 0));
	}

	private ListView open(int type) {
		ActivityListActivity activity = launch(ActivityListActivity.class,
				new Intent().putExtra("adList", new ArrayList<AdEntity>()).putExtra("type", type));
		assertEquals(type == 1 ? "疯狂折扣卷" : "在线抢钱", ShopTestSupport.title(activity));
		return ((PullDownView) activity.findViewById(R.id.pull_down_view)).getListView();
	}
}
