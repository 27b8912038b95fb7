/* Test hook of the WeChat Pay stand-in (no part of the real SDK). WeChat Pay is a billing
 * service, so by default every sendReq(PayReq) answers UNPAID: errCode -2 (the user backed out).
 * Only a test's own call to setNextPayResult(errCode) changes the answer, and only for the next
 * sendReq(PayReq); after that it is -2 again. */
package com.tencent.mm.sdk.openapi;

public final class WXPayStandIn {

	public static final int UNPAID = -2;

	private static int sNextPayResult = UNPAID;

	private WXPayStandIn() {
	}

	public static synchronized void setNextPayResult(int errCode) {
		sNextPayResult = errCode;
	}

	static synchronized int takeNextPayResult() {
		int result = sNextPayResult;
		sNextPayResult = UNPAID;
		return result;
	}
}
