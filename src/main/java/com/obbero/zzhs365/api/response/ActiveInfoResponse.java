/*
 * Holds one ActiveInfo result on top of the HttpApiResponse base, filled through setResult and
 * read through getResult.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.ActiveInfo;

public class ActiveInfoResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private ActiveInfo result;

	public ActiveInfo getResult() {
		return result;
	}

	public void setResult(ActiveInfo result) {
		this.result = result;
	}

	/**
	 * Hands the message to the parent unchanged.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
	return super.translateErrorToCn(errorEnMsg);
	}
}
