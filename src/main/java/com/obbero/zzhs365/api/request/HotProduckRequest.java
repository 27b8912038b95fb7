/*
 * Describes a paged shop listing call for a city, sending cityId plus a page number and page size,
 * with replies read into HotProduckResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.HotProduckResponse;

import java.util.HashMap;
import java.util.Map;

public class HotProduckRequest implements HttpApiRequest<HotProduckResponse> {

	private String cityId;
	/**
	 * Primitive int, so it is 0 when never set.
	 */
	private int frist;
	private int pageCount;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getFrist() {
		return frist;
	}

	public void setFrist(int frist) {
		this.frist = frist;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/getFineShop?";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cityId", cityId);
		// The field frist is sent under the key "pageNum", not its own name; String.valueOf turns
		// e.g. 3 into "3", and an unset value gives "0".
		paramMap.put("pageNum", String.valueOf(frist));
		// pageCount is an int here, so it is always sent as a number string, never null.
		paramMap.put("pageCount", String.valueOf(pageCount));
		return paramMap;
	}

	@Override
	public Class<HotProduckResponse> getResponseClass() {
		return HotProduckResponse.class;
	}

}
