/* Stand-in for the WeChat SDK's PayResp: the pay result returned to
 * <app package>.wxapi.WXPayEntryActivity (type 5). */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public static final int TYPE = 5;

	public PayResp() {
	}

	@Override
	public int getType() {
		return TYPE;
	}
}
