/*
 * Holds a single MyWallet object as the result of an HttpApiResponse, null until setResult stores
 * one.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.MyWallet;

public class MyWalletResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private MyWallet result;

	public MyWallet getResult() {
		return result;
	}

	public void setResult(MyWallet result) {
		this.result = result;
	}

	/**
	 * Defers to the parent's translation as is.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

	
}
