/*
 * Builds the coupon-list request the same way as the collection list: a fixed path and four
 * parameters, with the answer read as CouponResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.CouponResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's coupons from offset first.
 */
public class CouponRequest implements HttpApiRequest<CouponResponse> {

	private String userId;
	private int first;
	private String pageCount;
	/**
	 * Sent on every call, as "0" when never set.
	 */
	private int flag;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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
		return "api/user/getMyQuan?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Each call makes a new map, and first and flag pass through String.valueOf. So first 30
		// with pageCount "15" asks for rows starting at 30, while pageCount goes in as the
		// caller's text or null.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("first", String.valueOf(first));
		paramMap.put("pageCount", pageCount);
		paramMap.put("flag", String.valueOf(flag));
		return paramMap;
	}

	@Override
	public Class<CouponResponse> getResponseClass() {
		return CouponResponse.class;
	}

}
