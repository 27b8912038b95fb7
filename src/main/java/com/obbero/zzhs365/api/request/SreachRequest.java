/*
 * Sends a city, a name to search for and int paging to the search path. The answer reuses
 * ShopActivityResponse, the same type as the home-screen list.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.ShopActivityResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches the activities of a city by name, from offset pageNo.
 */
public class SreachRequest implements HttpApiRequest<ShopActivityResponse> {

	private String cityId;
	/**
	 * The search text as typed, with no trimming or empty check here, so "" is sent as an empty
	 * value.
	 */
	private String activityName;
	/**
	 * A row offset: pageNo 20 with pageCount 10 asks for the third block of ten rows.
	 */
	private int pageNo;
	private int pageCount;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public String GetApiPath() {
		return "api/activity/searchActivity?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A fresh map is made per call. pageNo and pageCount become text via String.valueOf, and
		// the two strings go as set, null included.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cityId", cityId);
		paramMap.put("activityName", activityName);
		paramMap.put("pageNo", String.valueOf(pageNo));
		paramMap.put("pageCount", String.valueOf(pageCount));
		return paramMap;
	}

	@Override
	public Class<ShopActivityResponse> getResponseClass() {
		return ShopActivityResponse.class;
	}

}
