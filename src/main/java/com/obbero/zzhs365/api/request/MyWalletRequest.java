/*
 * Sends userId and token to the wallet-summary path and reads the answer as MyWalletResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.MyWalletResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the wallet summary of the user.
 */
public class MyWalletRequest implements HttpApiRequest<MyWalletResponse> {

	private String userId;
	private String token;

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

	@Override
	public String GetApiPath() {
		return "api/user/getMyWallet?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both keys go in on every call. An unset token becomes a null value, and nothing here
		// stops the request being built that way.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		return paramMap;
	}

	@Override
	public Class<MyWalletResponse> getResponseClass() {
		return MyWalletResponse.class;
	}

}
