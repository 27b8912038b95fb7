/*
 * Reply type used by UpdateUserRequest. userInfo is the mapped data.User type, so the returned
 * user can go through the orm layer. translateErrorToCn defers to HttpApiResponse.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.data.User;

/**
 * Carries the logged-in or updated user in userInfo.
 */
public class LoginResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private User userInfo;

	public User getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(User userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

}
