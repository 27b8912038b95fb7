/*
 * Drives an order from the cart into the pay screen and through WXPayEntryActivity twice. The
 * first answer is unpaid, which leaves the pay screen open. After
 * WXPayStandIn.setNextPayResult(0), the second attempt pays: it closes the result and pay screens
 * and starts PaySuccessActivity. The success screen's two buttons are then checked on separate
 * launches of the same intent. pay() taps the pay button and launches whatever WeChat result
 * screen it started.
 */
package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.BuyingTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.BuyingTestSupport;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.ProduckOrder;
import com.obbero.zzhs365.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXPayStandIn;

import org.junit.Test;

/** J23: paying an order through WeChat Pay, which answers unpaid unless the test says otherwise. */
public class ProduckPayActivityTest extends AppTestBase {

	/** Taps pay and opens the WeChat pay result it leads to. */
	private static WXPayEntryActivity pay(ProduckPayActivity pay) throws Exception {
		pay.findViewById(R.id.button).performClick();
		// Launching the started WXPayEntryActivity intent is what runs the pay-result handling and
		// its toast.
		return launch(WXPayEntryActivity.class, BuyingTestSupport.waitForStarted(WXPayEntryActivity.class));
	}

	@Test
	public void anUnpaidAnswerKeepsTheOrderOpenAndAPaidOneClosesTheBuyingScreens() throws Exception {
		// Product 108 has one spec that starts at count 1, so the order totals 58 + 10 = 68.
		ProduckCarActivity cart = ProduckCarActivityTest.openCart(server, 108);
		cart.findViewById(R.id.check_tow).performClick();
		cart.findViewById(R.id.button).performClick();
		ProduckPayActivity pay = launch(ProduckPayActivity_.class, BuyingTestSupport.waitForStarted(ProduckPayActivity_.class));
		ProduckOrder order = (ProduckOrder) pay.getIntent().getSerializableExtra("order");
		assertEquals("火锅底料礼盒", text(pay, R.id.produck_name));
		assertEquals("68.00元", text(pay, R.id.pay_money));

		// A one-element array lets the lambda passed to expectToast hand back the screen it
		// launched.
		WXPayEntryActivity[] result = new WXPayEntryActivity[1];
		BuyingTestSupport.expectToast("支付失败", () -> result[0] = pay(pay));
		assertEquals("未支付", text(result[0], R.id.result_button));
		// An unpaid answer leaves the pay screen open, so the order can be paid again.
		assertFalse(pay.isFinishing());

		// Result code 0 makes the next pay answer a success.
		WXPayStandIn.setNextPayResult(0);
		BuyingTestSupport.expectToast("支付成功!", () -> result[0] = pay(pay));
		assertTrue(result[0].isFinishing());
		assertTrue(pay.isFinishing());
		// The success intent is captured once and reused for the two launches below.
		Intent success = BuyingTestSupport.waitForStarted(PaySuccessActivity.class);
		PaySuccessActivity paid = launch(PaySuccessActivity.class, success);
		assertEquals("支付金额：68.00元", text(paid, R.id.pay_success_num));
		// The paid order is the first one the server holds for the test phone.
		assertEquals(order.getOrdersId(), server.orders(BuyingTestSupport.PHONE).get(0).get("ordersId").getAsString());
		paid.findViewById(R.id.paysu_seeorder).performClick();
		// "See order" opens GrouponActivity and closes the success screen.
		assertEquals(GrouponActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertTrue(paid.isFinishing());
		// A fresh success screen is needed because the first one has already finished.
		PaySuccessActivity back = launch(PaySuccessActivity.class, success);
		back.findViewById(R.id.paysu_returnact).performClick();
		assertTrue(back.isFinishing());
	}
}
