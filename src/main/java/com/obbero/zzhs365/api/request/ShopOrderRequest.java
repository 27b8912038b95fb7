package com.obbero.zzhs365.api.request;

/**
 * Lists the user's mall orders from offset first; flag selects the order state tab. The same
 * parameters and answer as GrouponRequest, at another path.
 */
public class ShopOrderRequest extends GrouponRequest {

	/**
	 * Only the path differs; the answer stays GrouponResponse.
	 */
	@Override
	public String GetApiPath() {
		return "api/order/getShopOrder?";
	}
}
