/*
 * Sends userId and money to the withdrawal path and reads the answer as the bare HttpApiResponse,
 * with no body class of its own.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks to withdraw money from the wallet; only the envelope comes back.
 */
public class MoneyTXRequest implements HttpApiRequest<HttpApiResponse> {

	private String userId;
	/**
	 * The amount is text that is not checked or rounded here, so "20.00" and "20" are sent
	 * differently.
	 */
	private String money;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	@Override
	public String GetApiPath() {
		return "api/user/tiXian?";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("money", money);
		return paramMap;
	}

	@Override
	public Class<HttpApiResponse> getResponseClass() {
		// The plain envelope class serves as the answer type.
		return HttpApiResponse.class;
	}

}
