/*
 * Covers the group-buy and mall order lists opened from the personal centre: their tabs, paging
 * and per-status buttons, and the review, refund, confirm-receipt and detail screens those buttons
 * open. Every test runs against the test server from AppTestBase as one member. openOrders clicks
 * a centre entry, checks the intent it started and launches that TabActivity; tab then switches
 * the host's tab and returns the activity it hosts. The list sits inside a PullDownView whose
 * adapter wraps the real one behind a header, so row shifts indexes by one while rows counts only
 * the wrapped data. waitForButtons compares each row's main button label in order and serves as
 * the wait for most loads and reloads. Changes made through the app are then checked in the
 * server's stored orders.
 */
package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbero.zzhs365.AccountTestSupport;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.model.Talk;
import com.obbero.zzhs365.api.request.PostProduckRequest;
import com.obbero.zzhs365.api.request.TalkRequest;
import com.obbero.zzhs365.view.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J28-J32: the order lists, review, refund, confirm receipt and order details. */
public class OrdersTest extends AppTestBase {

	/**
	 * Every test logs in as this member, and order searches this member's orders on the server.
	 */
	private static final String PHONE = "13800000000";

	/** Logs in through LoginActivity with the code the SMS gateway stand-in got. */
	private void logIn() throws Exception {
		AccountTestSupport.logIn(server, PHONE);
	}

	/** Opens an order list from the personal centre entry, as a user does. */
	private <T extends TabActivity> T openOrders(int entry, Class<T> cls) throws Exception {
		// Each call launches a fresh centre, so one test can call openOrders several times.
		AboutAmMainActivity centre = launch(AboutAmMainActivity.class, new Intent());
		centre.findViewById(entry).performClick();
		Intent intent = waitForStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The intent the centre started is launched as it is, so any extras the centre added reach
		// the list screen.
		return launch(cls, intent);
	}

	private static Activity tab(TabActivity host, int index) {
		host.getTabHost().setCurrentTab(index);
		// After the tab changes, the manager's current activity is the one for this index.
		return host.getLocalActivityManager().getCurrentActivity();
	}

	private static ListView listView(Activity tab) {
		return ((PullDownView) tab.findViewById(R.id.listv)).getListView();
	}

	private static ListAdapter rows(Activity tab) {
		// getWrappedAdapter skips the pull-down header, so getCount is the number of orders
		// loaded.
		return ((HeaderViewListAdapter) listView(tab).getAdapter()).getWrappedAdapter();
	}

	/** Row i as the list shows it (the pull-down header is list position 0). */
	private static View row(Activity tab, int i) {
		// The full adapter is used here, so order i sits at position i + 1; for example, row(tab,
		// 0) builds position 1.
		return listView(tab).getAdapter().getView(i + 1, null, listView(tab));
	}

	/** Waits until the tab shows these button labels, top to bottom. */
	private static void waitForButtons(final Activity tab, String... labels) throws Exception {
		waitFor(() -> buttons(tab).equals(Arrays.asList(labels)));
	}

	private static List<String> buttons(Activity tab) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < rows(tab).getCount(); i++) {
			// Each label comes from a newly built row view, so the list reflects the adapter's
			// current data.
			r.add(((TextView) row(tab, i).findViewById(R.id.btn)).getText().toString());
		}
		return r;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JsonObject order(String id) {
		for (JsonObject o : server.orders(PHONE)) {
			if (id.equals(o.get("ordersId").getAsString())) {
				return o;
			}
		}
		// When the member has no order with this id, the result is null.
		return null;
	}

	private static void clickDialogButton(int id) {
		// The click acts on the latest dialog the app showed, so it has to follow the click that
		// opened that dialog.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void ordersListPerTabWithPagingAndButtonsByStatus() throws Exception {
		logIn();
		// Four more group-buy orders (to pay) through the buy request: eleven in all.
		for (int i = 0; i < 4; i++) {
			// Each request buys one of product 101 with pay type 0, and its body carries the token
			// the server currently holds for the member.
			PostProduckRequest buy = new PostProduckRequest();
			buy.setResult("{\"result\":{\"userId\":\"1\",\"token\":\"" + server.member(PHONE).get("token").getAsString()
					+ "\",\"produckId\":\"101\",\"count\":\"1\",\"payType\":\"0\"}}");
			// A code of 0 is the success answer checked for each purchase.
			assertEquals(0, (int) DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(buy).getCode());
		}
		GrouponActivity groupon = openOrders(R.id.myindent_layout, GrouponActivity.class);
		Activity all = tab(groupon, 0);
		// The first page shows ten of the eleven orders. The footer then sits at adapter position
		// 11 (header at 0, rows at 1 to 10), and clicking its first child asks for the next page.
		waitFor(() -> rows(all).getCount() == 10);
		((ViewGroup) listView(all).getAdapter().getView(11, null, listView(all))).getChildAt(0).performClick();
		waitFor(() -> rows(all).getCount() == 11);
		// The next page (offset 10) adds the oldest order below the ten shown; a refresh shows the first page again.
		waitForButtons(all, "支付", "支付", "支付", "支付", "退款成功", "退款申请中", "订单完成", "评价", "退款", "未知状态", "支付");
		((PullDownView.OnPullDownListener) all).onRefresh(); // as a pull on the list does
		// After the refresh only the first page's ten labels remain, so the eleventh row from
		// paging is gone.
		waitForButtons(all, "支付", "支付", "支付", "支付", "退款成功", "退款申请中", "订单完成", "评价", "退款", "未知状态");
		// Tab 1 shows only the five orders with the pay button: the four bought above and one
		// earlier order.
		waitForButtons(tab(groupon, 1), "支付", "支付", "支付", "支付", "支付");
		Activity unused = tab(groupon, 2);
		waitForButtons(unused, "评价", "退款", "未知状态");
		// Tab 2's second row also shows btn_one, the row's second button.
		assertEquals(View.VISIBLE, row(unused, 1).findViewById(R.id.btn_one).getVisibility());
		waitForButtons(tab(groupon, 4), "退款成功", "退款申请中");
		// The first pay button in tab 1 starts ProduckPayActivity_ with both the order and the
		// product as extras.
		row(tab(groupon, 1), 0).findViewById(R.id.btn).performClick();
		Intent pay = waitForStarted();
		assertEquals(ProduckPayActivity_.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.hasExtra("order") && pay.hasExtra("produck"));

		// The mall list comes from another centre entry and has six tabs, indexes 0 to 5, each
		// with its own set of statuses.
		ShopOrderActivity shop = openOrders(R.id.ll_wait_pay, ShopOrderActivity.class);
		waitForButtons(tab(shop, 0), "退款成功", "退款申请中", "订单完成", "评价", "收货", "退款", "支付");
		waitForButtons(tab(shop, 1), "支付");
		waitForButtons(tab(shop, 2), "退款");
		waitForButtons(tab(shop, 3), "收货");
		waitForButtons(tab(shop, 4), "评价");
		waitForButtons(tab(shop, 5), "退款成功", "退款申请中");
	}

	@Test
	public void orderListShowsTheRefusalOrTheBusyMessage() throws Exception {
		logIn();
		// Changing the stored token makes the server refuse the session, so the list is hidden and
		// the text asks the user to log in again.
		server.member(PHONE).addProperty("token", "other");
		Activity all = tab(openOrders(R.id.myindent_layout, GrouponActivity.class), 0);
		waitFor(() -> "请重新登录".equals(text(all, R.id.text)));
		assertEquals(View.GONE, all.findViewById(R.id.listv).getVisibility());
		// With the server stopped no answer comes; the screen's text and its toast carry slightly
		// different busy messages.
		server.stop();
		Activity shopAll = tab(openOrders(R.id.ll_wait_pay, ShopOrderActivity.class), 0);
		waitFor(() -> "系统繁忙请稍候重试~!".equals(text(shopAll, R.id.text)));
		assertEquals("系统繁忙请稍候重试!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the app's width, where the review's choices fit
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so that lines wrap
	public void reviewsAFinishedOrderWhichThenShowsOnTheShop() throws Exception {
		logIn();
		// The host is built with a controller rather than launch, so the test can pause and stop
		// it while the review screen shows and restart it afterwards.
		ActivityController<GrouponActivity> host = Robolectric.buildActivity(GrouponActivity.class, new Intent()).setup();
		Activity toReview = tab(host.get(), 3);
		waitForButtons(toReview, "评价", "退款", "未知状态");
		row(toReview, 0).findViewById(R.id.btn).performClick();
		Intent intent = waitForStarted();
		assertEquals(CommitActivity_.class.getName(), intent.getComponent().getClassName());
		// The to-review tab is expected to reload when the host restarts below.
		host.pause().stop();
		CommitActivity review = launch(CommitActivity_.class, intent);
		assertEquals("烤串拼盘", text(review, R.id.message_name));
		// Each press checks one missing input in turn: first the rating, then the text, then a
		// satisfaction choice. The later toasts are awaited because each comes after a reply to
		// the press.
		review.findViewById(R.id.button).performClick();
		assertEquals("请先评分!", waitForToast());
		((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
		review.findViewById(R.id.button).performClick();
		waitFor(() -> "请填写意见!".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) review.findViewById(R.id.input_text)).setText("味道不错");
		review.findViewById(R.id.button).performClick();
		waitFor(() -> "请选择满意度!".equals(ShadowToast.getTextOfLatestToast()));
		((CheckBox) review.findViewById(R.id.seven_day)).setChecked(true);
		idle(); // laid out at the app's width: the choices and the score show whole, on one line each
		for (int id : new int[] { R.id.today, R.id.year, R.id.number_count }) {
			assertEquals(1, ((TextView) review.findViewById(id)).getLineCount());
		}
		review.findViewById(R.id.button).performClick();
		// A successful review shows its toast and finishes the review screen.
		waitFor(() -> "评价成功!".equals(ShadowToast.getTextOfLatestToast()) && review.isFinishing());
		host.restart().resume();
		// The reviewed order leaves the to-review tab, which leaves two rows.
		waitForButtons(toReview, "退款", "未知状态");
		TalkRequest talks = new TalkRequest();
		talks.setShopId("2");
		// The review is read back through the talk request for shop 2. The first result carries
		// the new text and the rating 4 as the string "4".
		Talk talk = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(talks).getResult().get(0);
		assertEquals("味道不错", talk.getContent());
		assertEquals("4", talk.getXing());
		// Reviewed once: the server refuses a second review with its message.
		CommitActivity again = launch(CommitActivity_.class, intent);
		((RatingBar) again.findViewById(R.id.ratingBar)).setRating(5);
		((EditText) again.findViewById(R.id.input_text)).setText("再评一次");
		((CheckBox) again.findViewById(R.id.today)).setChecked(true);
		// The same intent opens a review of the same order again, with today ticked as the choice
		// this time.
		again.findViewById(R.id.button).performClick();
		waitFor(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void refundMovesTheOrderToPendingAndTheTabsReload() throws Exception {
		logIn();
		// This entry opens the same GrouponActivity, and tab 2 shows the same three rows here as
		// it does from the orders entry.
		GrouponActivity groupon = openOrders(R.id.ll_wait_evaluate, GrouponActivity.class);
		Activity unused = tab(groupon, 2);
		waitForButtons(unused, "评价", "退款", "未知状态");
		// The third row's button opens the refund screen for the order named 欢唱三小时.
		row(unused, 2).findViewById(R.id.btn).performClick();
		Intent intent = waitForStarted();
		assertEquals(ReturnActivity_.class.getName(), intent.getComponent().getClassName());
		ReturnActivity refund = launch(ReturnActivity_.class, intent);
		assertEquals("欢唱三小时", text(refund, R.id.message_name));
		((Spinner) refund.findViewById(R.id.yy_spinner)).setSelection(2);
		((EditText) refund.findViewById(R.id.input_text)).setText("临时有事去不了");
		refund.findViewById(R.id.button).performClick();
		waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()) && refund.isFinishing());
		// The order leaves tab 2 and shows in tab 4 as a third pending refund. The server's stored
		// status for order 1002 and the reason chosen at spinner position 2 are checked next.
		waitForButtons(unused, "评价", "退款");
		assertEquals("7", order("1002").get("status").getAsString());
		assertEquals("质量问题", order("1002").get("refundReason").getAsString());
		waitForButtons(tab(groupon, 4), "退款成功", "退款申请中", "退款申请中");
	}

	@Test
	public void refundShowsTheRefusalOrTheBusyMessage() throws Exception {
		logIn();
		Activity toShip = tab(openOrders(R.id.ll_wait_pay, ShopOrderActivity.class), 2);
		waitForButtons(toShip, "退款");
		row(toShip, 0).findViewById(R.id.btn).performClick();
		ReturnActivity refund = launch(ReturnActivity_.class, waitForStarted());
		// Pressing with no explanation gives a toast asking for one.
		refund.findViewById(R.id.button).performClick();
		assertEquals("请填写退款说明!", waitForToast());
		((EditText) refund.findViewById(R.id.input_text)).setText("不想要了");
		// Changing the order's status on the server between opening the screen and submitting
		// makes the server refuse the refund with its status-changed message.
		server.setOrderStatus("1009", 3);
		refund.findViewById(R.id.button).performClick();
		waitFor(() -> "订单状态已变化，请刷新后重试".equals(ShadowToast.getTextOfLatestToast()));
		server.stop();
		refund.findViewById(R.id.button).performClick();
		waitFor(() -> "系统繁忙请稍候重试!".equals(ShadowToast.getTextOfLatestToast()));
		// Neither failure finishes the screen, so the user stays on it and can submit again.
		assertFalse(refund.isFinishing());
	}

	@Test
	public void confirmingReceiptCompletesTheOrderAndTheTabsReload() throws Exception {
		logIn();
		Activity all = tab(openOrders(R.id.myindent_layout, GrouponActivity.class), 0);
		waitForButtons(all, "退款成功", "退款申请中", "订单完成", "评价", "退款", "未知状态", "支付");
		row(all, 4).findViewById(R.id.btn).performClick(); // 退款 on the shipped order
		assertEquals(ReturnActivity_.class.getName(), waitForStarted().getComponent().getClassName());
		// btn_one on the same row opens the confirm dialog rather than a new screen.
		row(all, 4).findViewById(R.id.btn_one).performClick();
		assertEquals("是否确认收货?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		// btn_1 confirms. The order's button then turns into the review button, and the server
		// stores the new status.
		clickDialogButton(R.id.btn_1);
		waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		waitForButtons(all, "退款成功", "退款申请中", "订单完成", "评价", "评价", "未知状态", "支付");
		assertEquals("6", order("1003").get("status").getAsString());
		// The mall's 收货 button confirms the receipt the same way.
		Activity toReceive = tab(openOrders(R.id.ll_sh_evaluate, ShopOrderActivity.class), 3);
		waitForButtons(toReceive, "收货");
		row(toReceive, 0).findViewById(R.id.btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		clickDialogButton(R.id.btn_1);
		// The mall path is checked only through the stored status of order 1010.
		waitFor(() -> "6".equals(order("1010").get("status").getAsString()));
	}

	@Test
	public void confirmingReceiptShowsTheRefusalOrTheErrorMessage() throws Exception {
		logIn();
		Activity all = tab(openOrders(R.id.myindent_layout, GrouponActivity.class), 0);
		waitForButtons(all, "退款成功", "退款申请中", "订单完成", "评价", "退款", "未知状态", "支付");
		// Order 1003's status is changed on the server before the confirm, so the server refuses
		// it with its status-changed message.
		server.setOrderStatus("1003", 7);
		row(all, 4).findViewById(R.id.btn_one).performClick();
		clickDialogButton(R.id.btn_1);
		waitFor(() -> "订单状态已变化，请刷新后重试".equals(ShadowToast.getTextOfLatestToast()));
		// With the server stopped, the confirm path shows its own error text, which differs from
		// the busy message on the refund path.
		server.stop();
		row(all, 4).findViewById(R.id.btn_one).performClick();
		clickDialogButton(R.id.btn_1);
		waitFor(() -> "系统错误!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void orderDetailsShowTheDeliveryAddressWhenTheOrderHasOne() throws Exception {
		logIn();
		Activity toReceive = tab(openOrders(R.id.ll_sh_evaluate, ShopOrderActivity.class), 3);
		waitForButtons(toReceive, "收货");
		// Tapping the row body, not its button, opens the order details.
		row(toReceive, 0).findViewById(R.id.parent_layout).performClick();
		Intent intent = waitForStarted();
		assertEquals(OrderInfoActivity_.class.getName(), intent.getComponent().getClassName());
		OrderInfoActivity info = launch(OrderInfoActivity_.class, intent);
		assertEquals("火锅底料礼盒", text(info, R.id.message_name));
		assertEquals("购买手机号:" + PHONE, text(info, R.id.phone_number));
		// An order with a delivery address shows the address block and hides the order_tow_right
		// field.
		assertEquals(View.VISIBLE, info.findViewById(R.id.address_layout).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.order_tow_right).getVisibility());
		// The leading space in these two values is part of the expected text.
		assertEquals(" 张三", text(info, R.id.info_people));
		assertEquals(" 青年大街200号", text(info, R.id.info_address));
		// A group-buy coupon order shows its use state in order_tow_right and hides the address
		// block.
		Activity unused = tab(openOrders(R.id.myindent_layout, GrouponActivity.class), 2);
		waitForButtons(unused, "评价", "退款", "未知状态");
		row(unused, 2).findViewById(R.id.parent_layout).performClick();
		OrderInfoActivity coupon = launch(OrderInfoActivity_.class, waitForStarted());
		assertEquals("未使用", text(coupon, R.id.order_tow_right));
		assertEquals(View.GONE, coupon.findViewById(R.id.address_layout).getVisibility());
	}
}
