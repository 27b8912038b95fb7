/*
 * Builds the profile update call. The setters fill memberId, token and the profile and bank
 * fields, and GetParameters turns them into one map entry per field for api/user/updateUser.
 * getResponseClass has the reply parsed as a LoginResponse, so the answer carries a User.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the user's profile and bank data; the updated user comes back in LoginResponse.
 */
public class UpdateUserRequest implements HttpApiRequest<LoginResponse> {

	/**
	 * memberId and token are sent as ordinary parameters in the same map as the edited fields.
	 */
	private String memberId;
	private String token;
	private String bankName;
	private String realName;
	private String cardNo;
	private String qq;
	private String email;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String GetApiPath() {
		return "api/user/updateUser?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All seven keys are always put, so a field left unset goes into the map as a null value
		// rather than being left out.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("memberId", memberId);
		paramMap.put("token", token);
		paramMap.put("bankName", bankName);
		paramMap.put("realName", realName);
		paramMap.put("cardNo", cardNo);
		paramMap.put("qq", qq);
		paramMap.put("email", email);
		return paramMap;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

}
