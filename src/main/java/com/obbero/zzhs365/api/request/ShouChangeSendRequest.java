/*
 * Sends a collect toggle for one shop and reads the answer as the bare HttpApiResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Toggles the collection of a shop; flag is the current state ("0" not collected, "1" collected).
 */
public class ShouChangeSendRequest implements HttpApiRequest<HttpApiResponse> {

	private String userId;
	private String token;
	private String shopId;
	/**
	 * The state before the toggle, as text. Sending the new state instead of the current one
	 * inverts the action.
	 */
	private String flag;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/collectShop?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All four keys are put on each call, and flag is not checked, so any other text is sent
		// as is.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("shopId", shopId);
		paramMap.put("flag", flag);
		return paramMap;
	}

	@Override
	public Class<HttpApiResponse> getResponseClass() {
		return HttpApiResponse.class;
	}

}
