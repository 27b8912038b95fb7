/*
 * Packs the five login fields into a fresh parameter map for the login path, and the answer is
 * read as LoginResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with the phone number and the SMS code (pin), registering the push ids.
 */
public class LoginRequest implements HttpApiRequest<LoginResponse> {

	private String phone;
	private String pin;
	/**
	 * Keeps the underscore name in the field, the accessors and the map key alike.
	 */
	private String baidu_userid;
	private String channelId;
	/**
	 * Sent as text exactly as set, and no default is filled in here.
	 */
	private String terminalType;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getBaidu_userid() {
		return baidu_userid;
	}

	public void setBaidu_userid(String baidu_userid) {
		this.baidu_userid = baidu_userid;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	@Override
	public String GetApiPath() {
		return "api/user/login?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All five keys are put even when a value is null. pin is sent as typed, with no trimming
		// or length check, so a stray space is sent too.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phone", phone);
		paramMap.put("pin", pin);
		paramMap.put("baidu_userid", baidu_userid);
		paramMap.put("channelId", channelId);
		paramMap.put("terminalType", terminalType);
		return paramMap;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

}
