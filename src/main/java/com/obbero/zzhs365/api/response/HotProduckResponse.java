/*
 * Reply type for the featured-shop list. It holds the same Shop type that ShopDetailResponse
 * carries singly. result is null until set, and error text is left to HttpApiResponse.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Shop;

import java.util.ArrayList;

/**
 * Carries the featured shops in result.
 */
public class HotProduckResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private ArrayList<Shop> result;

	public ArrayList<Shop> getResult() {
		return result;
	}

	public void setResult(ArrayList<Shop> result) {
		this.result = result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

}
