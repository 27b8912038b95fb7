/*
 * Builds the shared-activity list request from token, memberId and paging, and the answer is read
 * as MyShareResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.MyShareResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the activities the user shared, from offset first.
 */
public class MyShareRequest implements HttpApiRequest<MyShareResponse> {

	private String token;
	/**
	 * The user is identified as memberId here, not userId as in the collection and coupon lists,
	 * and the map key follows the field name.
	 */
	private String memberId;
	/**
	 * The offset of the first row, which is 0 (the start of the list) when unset.
	 */
	private int first;
	private String pageCount;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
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
		return "api/user/getMyShare?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is made each call. first goes through String.valueOf, e.g. 15 gives "15",
		// while token, memberId and pageCount are put as set, null included.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", token);
		paramMap.put("memberId", memberId);
		paramMap.put("first", String.valueOf(first));
		paramMap.put("pageCount", pageCount);
		return paramMap;
	}

	@Override
	public Class<MyShareResponse> getResponseClass() {
		return MyShareResponse.class;
	}

}
