/*
 * Describes the type list call, which sends updateTime and cityId and reads the reply into
 * TypeResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.TypeResponse;

import java.util.HashMap;
import java.util.Map;

public class TypeRequest implements HttpApiRequest<TypeResponse> {

	private String updateTime;

	private String cityId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String GetApiPath() {
		return "api/system/getTypes?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both keys go in each time, as null if unset, and the map is new on every call, so
		// setting a field later changes only maps built after that.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("updateTime", updateTime);
		paramMap.put("cityId", cityId);
		return paramMap;
	}

	@Override
	public Class<TypeResponse> getResponseClass() {
		return TypeResponse.class;
	}

}
