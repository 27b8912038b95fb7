/*
 * Builds the home-screen activity list request for one city, converting the int paging fields to
 * text.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.ShopActivityResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the activities of a city for the home screen, from offset pageNo.
 */
public class ShopActivityRequest implements HttpApiRequest<ShopActivityResponse> {

	private String cityId;
	private int pageCount;
	/**
	 * A row offset, not a page index. It is named pageNo here while ShouTuiActivityRequest uses
	 * pageNum, and each map key follows its field name.
	 */
	private int pageNo;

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

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	public String GetApiPath() {
		return "api/activity/getShopActivity?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A fresh map is made each call: with pageCount 10 and pageNo 0, the keys read "10" and
		// "0". cityId goes as set, or null if it was never set.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cityId", cityId);
		paramMap.put("pageCount", String.valueOf(pageCount));
		paramMap.put("pageNo", String.valueOf(pageNo));
		return paramMap;
	}

	@Override
	public Class<ShopActivityResponse> getResponseClass() {
		return ShopActivityResponse.class;
	}

}
