/*
 * Carries six string parameters for the shops-by-activity query, and GetParameters copies each
 * into a fresh map under its own name. GetApiPath names the endpoint, and getResponseClass ties
 * the answer to ShopListResponse, the same type ShopListRequest uses.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.ShopListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the shops taking part in an activity type near lat/lng; the rows come back as ShopListResponse.
 */
public class ActivityListRequest implements HttpApiRequest<ShopListResponse> {

	/**
	 * Coordinates are kept as text and sent as given, with no range or number check.
	 */
	private String lat;
	private String lng;
	private String cityId;
	/**
	 * pageNum and pageCount are strings, unlike the int paging fields of other requests, so the
	 * caller formats them, e.g. "1" and "10".
	 */
	private String pageNum;
	private String pageCount;
	private String activityType;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	@Override
	public String GetApiPath() {
		return "api/activity/getActivityShop?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All six keys are put every time, and fields never set go in as null values.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("lat", lat);
		paramMap.put("lng", lng);
		paramMap.put("cityId", cityId);
		paramMap.put("pageNum", pageNum);
		paramMap.put("pageCount", pageCount);
		paramMap.put("activityType", activityType);
		return paramMap;
	}

	@Override
	public Class<ShopListResponse> getResponseClass() {
		return ShopListResponse.class;
	}

}
