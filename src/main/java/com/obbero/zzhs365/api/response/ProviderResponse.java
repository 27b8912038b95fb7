/*
 * Wraps a List of MyProvider entries as the result of an HttpApiResponse, handed in and out by
 * reference.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.MyProvider;

import java.util.List;

public class ProviderResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private List<MyProvider> result;

	public List<MyProvider> getResult() {
		return result;
	}

	public void setResult(List<MyProvider> result) {
		this.result = result;
	}

	/**
	 * Passes the message straight to the parent.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
