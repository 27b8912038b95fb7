/*
 * Describes the share activity call: one onlyNum value is sent and the reply is read as the base
 * HttpApiResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

public class ShareSendRequest implements HttpApiRequest<HttpApiResponse> {

	private String onlyNum;

	public String getOnlyNum() {
		return onlyNum;
	}
	public void setOnlyNum(String onlyNum) {
		this.onlyNum = onlyNum;
	}

	@Override
	public String GetApiPath() {
		return "api/activity/shareActivity?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Fresh map on each call holding just "onlyNum"; if it was never set the value is null.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("onlyNum", onlyNum);
		return paramMap;
	}

	@Override
	public Class<HttpApiResponse> getResponseClass() {
		return HttpApiResponse.class;
	}

}
