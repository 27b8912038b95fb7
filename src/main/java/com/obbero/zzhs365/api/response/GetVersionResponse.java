/*
 * Holds one GetVersion object in an HttpApiResponse, stored and returned by reference through
 * setVersion and getVersion.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.GetVersion;

public class GetVersionResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private GetVersion version;

	public GetVersion getVersion() {
		return version;
	}

	public void setVersion(GetVersion version) {
		this.version = version;
	}

	/**
	 * Leaves error translation to the parent.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
