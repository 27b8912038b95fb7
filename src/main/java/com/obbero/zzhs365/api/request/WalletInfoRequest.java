/*
 * Describes one page of a user's wallet records. The caller sets userId, a type tab, the offset
 * first and pageCount. GetParameters turns them into strings for api/user/getWalletInfo, and the
 * reply is parsed as WalletInfoResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.WalletInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the wallet records from offset first. type: 3 all, 0 withdrawals, 1 and 2 the other tabs.
 */
public class WalletInfoRequest implements HttpApiRequest<WalletInfoResponse> {

	private String userId;
	/**
	 * type and first are ints, so unlike pageCount they default to 0 and can never be null. A
	 * request whose type is never set sends 0.
	 */
	private int type;
	private int first;
	private String pageCount;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public String GetApiPath() {
		return "api/user/getWalletInfo?";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", userId);
		// String.valueOf gives decimal text, so type 3 and first 20 are sent as "3" and "20".
		paramMap.put("type", String.valueOf(type));
		paramMap.put("first", String.valueOf(first));
		paramMap.put("pageCount", pageCount);
		return paramMap;
	}

	@Override
	public Class<WalletInfoResponse> getResponseClass() {
		return WalletInfoResponse.class;
	}

}
