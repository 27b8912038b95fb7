/*
 * One request type serves every address action, with the state code picking the action.
 * GetParameters always sends all eight keys, so a field an action doesn't need goes as null or as
 * the caller last left it.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.AddressResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Address management. state 0 lists the addresses, 1 deletes addressId, 2 updates addressId with
 * collName, collPhone, area and address, 3 adds them as a new address, 4 makes addressId the default.
 */
public class AddressRequest implements HttpApiRequest<AddressResponse> {

	private String token;
	private String memberId;
	/**
	 * An int that defaults to 0, so a request built without setState lists the addresses.
	 */
	private int state;
	/**
	 * Used by states 1, 2 and 4. States 0 and 3 still send whatever value is left here, or null if
	 * it was never set.
	 */
	private String addressId;
	private String collName;
	private String collPhone;
	private String area;
	private String address;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getCollName() {
		return collName;
	}

	public void setCollName(String collName) {
		this.collName = collName;
	}

	public String getCollPhone() {
		return collPhone;
	}

	public void setCollPhone(String collPhone) {
		this.collPhone = collPhone;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String GetApiPath() {
		return "api/user/addressManage?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is made per call, and only state is converted, e.g. state 4 becomes "4".
		// Reusing one object across actions keeps old fields, so switching from an update (2) to a
		// list (0) still sends the last collName, collPhone, area and address.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", token);
		paramMap.put("memberId", memberId);
		paramMap.put("state", String.valueOf(state));
		paramMap.put("addressId", addressId);
		paramMap.put("collName", collName);
		paramMap.put("collPhone", collPhone);
		paramMap.put("area", area);
		paramMap.put("address", address);
		return paramMap;
	}

	@Override
	public Class<AddressResponse> getResponseClass() {
		return AddressResponse.class;
	}

}
