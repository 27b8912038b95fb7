/*
 * Tests the list of a service's shops for the current city. Before each test, the list is launched
 * for type "1" with a one-entry ad banner, and the test waits for the three food shops. The first
 * test covers the title, loading more, pull refresh, opening a shop and tapping the banner. The
 * second drives the area, type and order pickers, and pick taps entries in the latest popup's left
 * and right columns. Every helper works through the activity and list fields set up before each
 * test.
 */
package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.ShopTestSupport;
import com.obbero.zzhs365.data.AdEntity;
import com.obbero.zzhs365.view.PullDownView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** J11: the city's shops of a service, filtered by area, type and order. */
public class ShopListActivityTest extends AppTestBase {

	private ShopListActivity activity;
	private ListView list;

	@Before
	public void openFoodShops() throws Exception {
		ShopTestSupport.startedInShenyang();
		AdEntity ad = new AdEntity();
		// The banner's target is a page on the stub server, which the banner tap must hand to
		// WebActivity.
		ad.setTargetUrl(server.baseUrl() + "page/ad1.html");
		ArrayList<AdEntity> ads = new ArrayList<AdEntity>();
		ads.add(ad);
		activity = launch(ShopListActivity.class, new Intent().putExtra("adList", ads)
				.putExtra("title", "美食").putExtra("typeId", "1"));
		// The rows live in the ListView inside PullDownView, not in the PullDownView itself.
		list = ((PullDownView) activity.findViewById(R.id.pull_down_view)).getListView();
		ShopTestSupport.waitForNames(list, "盛京火锅城", "北市烧烤", "浑南快餐");
	}

	@Test
	public void listsTheShopsPagesAndOpensAShopOrTheBanner() throws Exception {
		// The title shown is "本地" followed by the "title" extra.
		assertEquals("本地美食", ShopTestSupport.title(activity));
		assertEquals("8.5折优惠券", text(ShopTestSupport.row(list, 0).findViewById(R.id.message_quanDetail)));
		// "more" sends the count already shown and adds the reply (here no further shops) to the list
		View more = activity.findViewById(R.id.pulldown_footer_text);
		((View) more.getParent()).performClick();
		// The footer reads "加载中..." while the next page loads and returns to "查看更多" when it ends.
		assertEquals("加载中...", text(more));
		waitFor(() -> "查看更多".equals(text(more)));
		ShopTestSupport.waitForNames(list, "盛京火锅城", "北市烧烤", "浑南快餐");
		ListAdapter shown = list.getAdapter();
		activity.onRefresh(); // a pull asks for the first page again
		// A refresh replaces the adapter, which marks the new first page.
		waitFor(() -> list.getAdapter() != shown);
		ShopTestSupport.waitForNames(list, "盛京火锅城", "北市烧烤", "浑南快餐");

		// Row 1 is 北市烧烤, whose shop id is 2.
		ShopTestSupport.row(list, 1).findViewById(R.id.parent_layout).performClick();
		Intent shop = waitForStarted();
		assertEquals(ShopInfoActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals(2, shop.getIntExtra("shopId", 0));

		View banner = ((ViewGroup) activity.findViewById(R.id.service_shop_ad_flipper)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make the banner see a tap.
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent web = waitForStarted();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The banner passes its target URL under "KEY_URL".
		assertEquals(server.baseUrl() + "page/ad1.html", web.getStringExtra("KEY_URL"));
	}

	@Test
	public void filtersChangeTheQueryAndAllClearsThem() throws Exception {
		pick(R.id.area_btn, 1, 0); // 沈阳市 - 和平区; drops the service's type
		ShopTestSupport.waitForNames(list, "盛京火锅城", "万象影城");
		// The area button shows the chosen city and district joined by a dash.
		assertEquals("沈阳市-和平区", text(activity, R.id.area_btn));
		pick(R.id.area_btn, 2, 0); // 辽阳市 - 白塔区, another city
		ShopTestSupport.waitForNames(list, "白塔茶餐厅");

		pick(R.id.type_btn, 2, 0); // 休闲娱乐 - KTV; drops the area
		ShopTestSupport.waitForNames(list, "星光KTV");

		pick(R.id.type_btn, 0); // 全部
		ShopTestSupport.waitForNames(list, "盛京火锅城", "北市烧烤", "浑南快餐", "星光KTV", "万象影城", "丝语美发", "洁净洗衣");
		// Choosing all types puts the button back to its "类别" label.
		assertEquals("类别", text(activity, R.id.type_btn));

		pick(R.id.order_btn, 2); // 销量最高
		ShopTestSupport.waitForNames(list, "星光KTV", "万象影城", "盛京火锅城", "北市烧烤", "丝语美发", "浑南快餐", "洁净洗衣");
		assertEquals("销量最高", text(activity, R.id.order_btn));
	}

	/** Opens a filter button's picker and taps the given left (and right) entries. */
	private void pick(int button, int... positions) {
		activity.findViewById(button).performClick();
		// The picker is the most recently shown popup window of the application.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] columns = { R.id.first_listv, R.id.second_listv };
		// One position taps only the left column; two positions also tap the right column.
		for (int k = 0; k < positions.length; k++) {
			ListView column = (ListView) picker.findViewById(columns[k]);
			// getView renders the entry so that performItemClick has a view, with the position
			// reused as the row id.
			column.performItemClick(column.getAdapter().getView(positions[k], null, column), positions[k], positions[k]);
		}
	}
}
