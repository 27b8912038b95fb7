/*
 * Adds no fields to HttpApiResponse, so only the base's own data comes back in this type.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;

public class GetActiveCodeResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
