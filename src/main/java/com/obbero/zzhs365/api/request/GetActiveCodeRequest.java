/*
 * Wraps a single phone number into the parameter map for the code-sending endpoint, and the answer
 * is read as GetActiveCodeResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.GetActiveCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to send an SMS verification code to phone.
 */
public class GetActiveCodeRequest implements HttpApiRequest<GetActiveCodeResponse> {

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String GetApiPath() {
		return "api/user/getActiveCode?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// There is no format check on phone, so whatever was set, or null, is sent as the only
		// key.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phone", phone);
		return paramMap;
	}

	@Override
	public Class<GetActiveCodeResponse> getResponseClass() {
		return GetActiveCodeResponse.class;
	}

}
