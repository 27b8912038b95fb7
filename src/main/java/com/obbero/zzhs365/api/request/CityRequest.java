/*
 * Describes the system address call, which sends only updateTime and reads the reply into
 * CityResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.CityResponse;

import java.util.HashMap;
import java.util.Map;

public class CityRequest implements HttpApiRequest<CityResponse> {

	private String updateTime;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String GetApiPath() {
		return "api/system/getSysAddress?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Fresh map per call; HashMap accepts null, so if setUpdateTime was never called the key
		// is still present with a null value, and how that is sent is up to the code that uses the
		// map.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("updateTime", updateTime);
		return paramMap;
	}

	@Override
	public Class<CityResponse> getResponseClass() {
		return CityResponse.class;
	}

}
