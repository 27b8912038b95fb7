/*
 * Robolectric tests of buying a joined activity's product: log in on the test server, tap a row's
 * buy button, launch the order screen from the intent that tap started, choose a delivery mode,
 * pick an address and post. The helpers rely on this order, because the delivery popup and the
 * address picker are reached from views of an order screen that is already launched. The first
 * test follows a good order through to the payment screen and the server's stored order. The
 * second checks that each refused or failed post leaves the server's order count unchanged.
 */
package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.BuyingTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.BuyingTestSupport;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.ProduckOrder;
import com.obbero.zzhs365.globel.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J21: buying a joined activity's product from its row in the "shop" tab. */
public class BuyOrderActivityTest extends AppTestBase {

	/** Logs in, taps the buy button of the tab's row i and opens the order screen it starts. */
	private BuyOrderActivity openBuyOrder(int row) throws Exception {
		BuyingTestSupport.logIn(server);
		MyActivityActivity tab = MyActivityActivityTest.openTab();
		MyActivityActivityTest.row(tab, row).findViewById(R.id.itembom_buynow).performClick();
		// waitForStarted returns the intent the buy tap started, so launching with it gives the
		// order screen the same extras a real tap would.
		return launch(BuyOrderActivity.class, BuyingTestSupport.waitForStarted(BuyOrderActivity.class));
	}

	/** Chooses a delivery mode in the popup (R.id.shopmail or R.id.pickup). */
	private static void deliver(BuyOrderActivity buy, int mode) {
		buy.findViewById(R.id.deliveries).performClick();
		// Idling lets the popup show before it is looked up, so getLatestPopupWindow returns the
		// delivery popup and not an earlier one.
		idle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(mode).performClick();
	}

	/** Picks the member's first address in SelectAddressActivity and hands its result back. */
	private static void pickAddress(BuyOrderActivity buy) throws Exception {
		buy.findViewById(R.id.deliverie_address).performClick();
		// The address tap starts SelectAddressActivity for a result, and the kept IntentForResult
		// lets the test launch that screen and later feed its result back.
		ShadowActivity.IntentForResult pick = shadowOf(buy).getNextStartedActivityForResult();
		SelectAddressActivity select = launch(SelectAddressActivity.class, pick.intent);
		ListView list = (ListView) select.findViewById(R.id.listv);
		// The address list fills from the server asynchronously, so clicking row 0 before the
		// adapter has an item would fail.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Passing the selector's result code and intent to the order screen is what fills
		// buyorder_address.
		shadowOf(buy).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	@Test
	public void placesAnOrderDeliveredByMailAndOpensPayment() throws Exception {
		BuyOrderActivity buy = openBuyOrder(0);
		assertEquals("鸳鸯锅双人套餐", text(buy, R.id.buyorder_name));
		assertEquals("98.00", text(buy, R.id.totalpricetext));
		deliver(buy, R.id.shopmail);
		pickAddress(buy);
		assertEquals("南京北街100号 辽宁省 沈阳市 和平区", text(buy, R.id.buyorder_address));

		buy.findViewById(R.id.post_order).performClick();
		Intent pay = BuyingTestSupport.waitForStarted(ProduckPayActivity_.class);
		ProduckOrder order = (ProduckOrder) pay.getSerializableExtra("order");
		// The server's orders for the phone are read back, and the one placed here is taken as the
		// first.
		JsonObject placed = server.orders(BuyingTestSupport.PHONE).get(0);
		assertEquals(placed.get("ordersId").getAsString(), order.getOrdersId());
		// get("status") is printed through JsonElement.toString, which quotes a string, so "1"
		// with no quotes also shows the status was stored as a number.
		assertEquals("1 groupon 1", placed.get("status") + " " + placed.get("kind").getAsString() + " " + placed.get("addressId").getAsString());
		assertTrue(buy.isFinishing());
	}

	@Test
	public void refusesAnOrderWithoutModeOrAddressAndReportsFailures() throws Exception {
		BuyingTestSupport.logIn(server);
		server.member(BuyingTestSupport.PHONE).getAsJsonArray("joined").get(2).getAsJsonObject()
				.addProperty("activityStatus", "3"); // the KTV activity has ended for this member
		MyActivityActivity tab = MyActivityActivityTest.openTab();
		MyActivityActivityTest.row(tab, 2).findViewById(R.id.itembom_buynow).performClick();
		// After idling, nothing has been started, so a buy tap on an ended activity opens no order
		// screen.
		idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		MyActivityActivityTest.row(tab, 0).findViewById(R.id.itembom_buynow).performClick();
		BuyOrderActivity buy = launch(BuyOrderActivity.class, BuyingTestSupport.waitForStarted(BuyOrderActivity.class));
		View post = buy.findViewById(R.id.post_order);
		int orders = server.orders(BuyingTestSupport.PHONE).size();
		BuyingTestSupport.expectToast("请选择配送方式", post::performClick);
		deliver(buy, R.id.pickup);
		assertEquals("沈阳市和平区南京北街12号", text(buy, R.id.buyorder_address)); // the shop's
		// Pickup fills in the shop's address, yet posting still asks for a receiving address, so
		// an address must also be picked.
		BuyingTestSupport.expectToast("请选择收货地址", post::performClick);
		deliver(buy, R.id.shopmail); // the address is picked for mail delivery
		pickAddress(buy);
		// Changing the token on the server makes it reject the one the app sends, which gives the
		// re-login toast.
		server.member(BuyingTestSupport.PHONE).addProperty("token", "expired");
		BuyingTestSupport.expectToast("请重新登录", post::performClick);
		// Nothing listens on port 1, so the connection is refused and the post shows the network
		// error.
		Constants.BASE_URL = "http://localhost:1/";
		BuyingTestSupport.expectToast(buy.getString(R.string.network_error_message), post::performClick);
		serverAnswersUnreadably();
		// An answer the app can't read gives the same network error toast as a refused connection.
		BuyingTestSupport.expectToast(buy.getString(R.string.network_error_message), post::performClick);
		assertEquals(orders, server.orders(BuyingTestSupport.PHONE).size());
	}
}
