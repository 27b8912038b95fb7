/*
 * Holds one NewActive object as the result of an HttpApiResponse, stored and returned by
 * reference.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.NewActive;

public class ProduckInfoResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private NewActive result;

	public NewActive getResult() {
		return result;
	}

	public void setResult(NewActive result) {
		this.result = result;
	}

	/**
	 * Leaves translation to the parent as is.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
