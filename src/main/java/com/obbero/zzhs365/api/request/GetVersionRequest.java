/*
 * Describes the version check call: one "os" parameter is sent and the reply is read into
 * GetVersionResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.GetVersionResponse;

import java.util.HashMap;
import java.util.Map;

public class GetVersionRequest implements HttpApiRequest<GetVersionResponse> {

	private String os;

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	@Override
	public String GetApiPath() {
		return "api/system/getVersion?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Built anew on each call from the current os field; an unset os gives a map with key "os"
		// mapped to null rather than an empty map.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("os", os);
		return paramMap;
	}

	@Override
	public Class<GetVersionResponse> getResponseClass() {
		return GetVersionResponse.class;
	}

}
