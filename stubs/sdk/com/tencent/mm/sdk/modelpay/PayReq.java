/* Stand-in for the WeChat SDK's PayReq: the pay order the app hands to IWXAPI.sendReq (fields as
 * the app's pay screen fills them from its server's prepay answer). */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	public String extData;

	@Override
	public int getType() {
		return PayResp.TYPE;
	}
}
