/*
 * Builds the headline flash-sale request for one city from cityId and two int paging fields, and
 * the answer is read as ShouTuiActivityResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.ShouTuiActivityResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the headline flash-sale activities of a city.
 */
public class ShouTuiActivityRequest implements HttpApiRequest<ShouTuiActivityResponse> {

	private String cityId;
	private int pageCount;
	/**
	 * Named pageNum here, and the map key follows that name. It is 0 when unset.
	 */
	private int pageNum;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public String GetApiPath() {
		return "api/activity/getShouTuiActivity?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is made each call, and the ints become text: pageCount 5 and pageNum 0 give
		// "5" and "0". cityId goes as set, or null.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cityId", cityId);
		paramMap.put("pageCount", String.valueOf(pageCount));
		paramMap.put("pageNum", String.valueOf(pageNum));
		return paramMap;
	}

	@Override
	public Class<ShouTuiActivityResponse> getResponseClass() {
		return ShouTuiActivityResponse.class;
	}

}
