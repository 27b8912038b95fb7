/*
 * Carries nine string fields for the shop-list query: location, city, sort rule, paging and three
 * filters. GetParameters copies each into a new map under its field name, and GetApiPath names the
 * endpoint. The answer is read as ShopListResponse, the same type ActivityListRequest uses.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.ShopListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the shops of a city near lat/lng. Filters that are not chosen are sent as empty strings.
 */
public class ShopListRequest implements HttpApiRequest<ShopListResponse> {

	private String lat;
	private String lng;
	private String cityId;
	/**
	 * The sort rule as text, with no accepted values checked here.
	 */
	private String orderRule;
	private String pageNum;
	private String pageCount;
	/**
	 * A filter field that is never set stays null rather than empty. So for an unchosen filter the
	 * caller sets "" explicitly to get the empty-string form.
	 */
	private String regionId;
	private String typeId;
	private String totalTypeId;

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

	public String getOrderRule() {
		return orderRule;
	}

	public void setOrderRule(String orderRule) {
		this.orderRule = orderRule;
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

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTotalTypeId() {
		return totalTypeId;
	}

	public void setTotalTypeId(String totalTypeId) {
		this.totalTypeId = totalTypeId;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/getShopList?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All nine keys go in on every call, whatever their value, and none is dropped when empty.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("lat", lat);
		paramMap.put("lng", lng);
		paramMap.put("cityId", cityId);
		paramMap.put("orderRule", orderRule);
		paramMap.put("pageNum", pageNum);
		paramMap.put("pageCount", pageCount);
		paramMap.put("regionId", regionId);
		paramMap.put("typeId", typeId);
		paramMap.put("totalTypeId", totalTypeId);
		return paramMap;
	}

	@Override
	public Class<ShopListResponse> getResponseClass() {
		return ShopListResponse.class;
	}

}
