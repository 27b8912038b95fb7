/*
 * Describes the request for one shop's reviews. The caller fills shopId, pageCount and first
 * through the setters. The HTTP layer then reads GetApiPath, GetParameters and getResponseClass to
 * build the call and to parse the reply as TalkResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.TalkResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the reviews of a shop; first and pageCount may stay null.
 */
public class TalkRequest implements HttpApiRequest<TalkResponse> {

	private String shopId;
	private String pageCount;
	private String first;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/getAssess?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All three keys are always put, even when a field is null, because HashMap accepts null
		// values.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("shopId", shopId);
		paramMap.put("pageCount", pageCount);
		paramMap.put("first", first);
		return paramMap;
	}

	@Override
	public Class<TalkResponse> getResponseClass() {
		return TalkResponse.class;
	}

}
