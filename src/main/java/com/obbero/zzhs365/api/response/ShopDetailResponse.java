/*
 * Reply type for one shop, holding the same Shop type as HotProduckResponse. shop stays null until
 * set, and error text is left to HttpApiResponse.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Shop;

/**
 * Carries one shop in shop.
 */
public class ShopDetailResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private Shop shop;

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

}
