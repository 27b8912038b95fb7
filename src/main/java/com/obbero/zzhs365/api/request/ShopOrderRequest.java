package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.GrouponResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's mall orders from offset first; flag selects the order state tab.
 */
public class ShopOrderRequest implements HttpApiRequest<GrouponResponse> {

	private String userId;
	private String token;
	private int first;
	private String pageCount;
	private int flag;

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

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public String GetApiPath() {
		return "api/order/getShopOrder?";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("first", String.valueOf(first));
		paramMap.put("pageCount", pageCount);
		paramMap.put("flag", String.valueOf(flag));
		return paramMap;
	}

	@Override
	public Class<GrouponResponse> getResponseClass() {
		return GrouponResponse.class;
	}

}
