/*
 * Builds one detail request from a fixed path, a two-key parameter map and the class the answer is
 * read into.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.ActiveInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the detail of one shop activity; userId is set only for a logged-in user.
 */
public class ActiveInfoRequest implements HttpApiRequest<ActiveInfoResponse> {

	private String shopActivityId;
	private String userId;

	public String getShopActivityId() {
		return shopActivityId;
	}

	public void setShopActivityId(String shopActivityId) {
		this.shopActivityId = shopActivityId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String GetApiPath() {
		return "api/activity/getShopActivityDetail?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is made on each call, so edits to it don't carry into the next request. Both
		// keys are always put, and a user who is not logged in leaves userId null, which HashMap
		// stores as a null value.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("shopActivityId", shopActivityId);
		paramMap.put("userId", userId);
		return paramMap;
	}

	@Override
	public Class<ActiveInfoResponse> getResponseClass() {
		return ActiveInfoResponse.class;
	}

}
