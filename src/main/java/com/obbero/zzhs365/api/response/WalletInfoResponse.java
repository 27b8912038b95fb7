/*
 * Holds a List of WalletInfo entries as the result of an HttpApiResponse; getResult returns
 * exactly the list that setResult stored.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.WalletInfo;

import java.util.List;

public class WalletInfoResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private List<WalletInfo> result;

	public List<WalletInfo> getResult() {
		return result;
	}

	public void setResult(List<WalletInfo> result) {
		this.result = result;
	}

	/**
	 * Defers to the parent unchanged.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
