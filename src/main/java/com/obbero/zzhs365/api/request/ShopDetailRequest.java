/*
 * Sends shopId and userId to the shop-detail path and reads the answer as ShopDetailResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.ShopDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one shop; with userId the answer tells whether the user collected it.
 */
public class ShopDetailRequest implements HttpApiRequest<ShopDetailResponse> {

	private String shopId;
	private String userId;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/getShopDetail?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// userId is always put, and without login it is a null value. So the collected state in
		// the answer only applies when an id is set.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("shopId", shopId);
		paramMap.put("userId", userId);
		return paramMap;
	}

	@Override
	public Class<ShopDetailResponse> getResponseClass() {
		return ShopDetailResponse.class;
	}

}
