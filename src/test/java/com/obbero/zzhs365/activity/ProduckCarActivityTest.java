/*
 * Tests the cart screen, which is opened with a product fetched from the stub server. openCart
 * logs in, asks the real API client for the shop's products and launches the cart with the one
 * whose id matches. press lets pending work settle and then taps a spec row's + or −. The first
 * test follows the total, which is the express fee plus each spec's price times its count, through
 * a failed order and then a placed one that reaches the pay screen and the server. The second test
 * checks the stock and zero limits and the messages for a missing payment choice and missing
 * specs.
 */
package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.BuyingTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.BuyingTestSupport;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.api.model.ProduckOrder;
import com.obbero.zzhs365.api.request.ProduckRequest;
import com.obbero.zzhs365.globel.Constants;

import org.junit.Test;

import stubs.server.StubServer;

/** J22: choosing specs and quantities of a shop product, then placing the order. */
public class ProduckCarActivityTest extends AppTestBase {

	/** Logs in and opens the cart as the product page's buy button does, with the server's product. */
	static ProduckCarActivity openCart(StubServer server, int produckId) throws Exception {
		BuyingTestSupport.logIn(server);
		// The product must be among the results of this list request for shop "1" with page count
		// "10", or the loop below finds nothing.
		ProduckRequest request = new ProduckRequest();
		request.setShopId("1");
		request.setPageCount("10");
		Intent intent = new Intent();
		// If no product matches produckId, the intent keeps no class name and no "produck" extra.
		for (Produck p : DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request).getProduck()) {
			if (p.getProduckId() == produckId) {
				// The extra key "produck" is the one the product detail screen's buy button puts
				// on the cart intent.
				intent.setClassName("com.obbero.zzhs365", ProduckCarActivity_.class.getName()).putExtra("produck", p);
			}
		}
		return launch(ProduckCarActivity_.class, intent);
	}

	/** Taps + or - (R.id.add / R.id.minus) on the spec row. */
	static void press(ProduckCarActivity cart, int row, int button) {
		// Idling first lets the list lay out its rows, so getChildAt(row) is not null.
		idle();
		((ViewGroup) cart.findViewById(R.id.lv_list)).getChildAt(row).findViewById(button).performClick();
	}

	@Test
	public void ordersTheChosenSpecsWithTheExpressFee() throws Exception {
		ProduckCarActivity cart = openCart(server, 107); // 500g 25.00 / 1000g 45.00, express 8
		// Both specs of product 107 start at count 0, so the total is the express fee alone.
		assertEquals("￥8.0", text(cart, R.id.rightimg4));
		press(cart, 1, R.id.add);
		press(cart, 1, R.id.add);
		// Two taps on row 1 (1000g at 45.00) give 2 × 45 + 8 = 98.
		assertEquals("￥98.0", text(cart, R.id.rightimg4));
		// check_tow picks the payment method that the order button requires; without it the cart
		// shows "请选择付款方式!".
		cart.findViewById(R.id.check_tow).performClick();
		// With an unreadable answer, the order attempt shows the network error toast and the cart
		// stays open.
		serverAnswersUnreadably();
		BuyingTestSupport.expectToast(cart.getString(R.string.network_error_message), () -> cart.findViewById(R.id.button).performClick());
		// Points requests back at the stub server, so the second tap can place the order.
		Constants.BASE_URL = server.baseUrl();
		cart.findViewById(R.id.button).performClick();
		Intent pay = BuyingTestSupport.waitForStarted(ProduckPayActivity_.class);
		// The pay screen gets the total as a two-decimal string, while the cart label shows one
		// decimal.
		assertEquals("98.00", ((ProduckOrder) pay.getSerializableExtra("order")).getOrdersProductTotalMoney());
		JsonObject order = server.orders(BuyingTestSupport.PHONE).get(0);
		assertEquals("shop 1", order.get("kind").getAsString() + " " + order.get("status"));
		// Only the spec with a count is sent, so the unchosen 500g row does not appear in the
		// items.
		assertEquals("[{\"goodsProductSpecId\":1072,\"count\":2}]", order.get("items").toString());
		// The cart closes once it has handed the order to the pay screen.
		assertTrue(cart.isFinishing());
	}

	@Test
	public void keepsCountsWithinStockAndAsksForPaymentAndSpecs() throws Exception {
		// A product with a single spec starts at count 1, so the first total is 1 × 58 + 10 = 68.
		ProduckCarActivity cart = openCart(server, 108); // one spec 58.00, 5 in stock, express 10
		assertEquals("￥68.0", text(cart, R.id.rightimg4));
		View row = ((ViewGroup) cart.findViewById(R.id.lv_list)).getChildAt(0);
		// The minus label is the sign −, not an ASCII hyphen.
		assertEquals("− +", wordOver(row.findViewById(R.id.minus)) + " " + wordOver(row.findViewById(R.id.add)));
		cart.findViewById(R.id.button).performClick();
		// With no payment method chosen, the order button only shows this message.
		assertEquals("请选择付款方式!", text(cart, R.id.message));
		for (int i = 0; i < 4; i++) {
			press(cart, 0, R.id.add);
		}
		// Four more taps bring the count to 5, so the total is 5 × 58 + 10 = 300.
		assertEquals("￥300.0", text(cart, R.id.rightimg4));
		((BaseAdapter) ((ListView) cart.findViewById(R.id.lv_list)).getAdapter()).notifyDataSetChanged();
		// Rebinding the rows shows that the count is held in the adapter's data, not only in the
		// row's view.
		idle(); // the list binds its rows again
		assertEquals("5", text(cart, R.id.input_number));
		// A sixth unit would exceed the stock of 5, so the count stays at 5 and a toast appears.
		BuyingTestSupport.expectToast("库存不足!", () -> press(cart, 0, R.id.add));
		for (int i = 0; i < 5; i++) {
			press(cart, 0, R.id.minus);
		}
		// Five minus taps bring the count from 5 to 0, which leaves only the express fee.
		assertEquals("￥10.0", text(cart, R.id.rightimg4));
		// Going below zero is refused with this toast.
		BuyingTestSupport.expectToast("购买数量不能为负数不足!", () -> press(cart, 0, R.id.minus));
		cart.findViewById(R.id.check_tow).performClick();
		cart.findViewById(R.id.button).performClick();
		// With a payment method chosen but every count at zero, the cart asks for a spec instead
		// of ordering.
		assertEquals("请选选择商品类型!", text(cart, R.id.message));
	}
}
