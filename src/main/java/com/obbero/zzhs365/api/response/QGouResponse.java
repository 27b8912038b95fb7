/*
 * Reply type for the flash-sale list. result holds QGou items and is null until setResult runs.
 * Error messages pass unchanged to HttpApiResponse.translateErrorToCn.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.QGou;

import java.util.ArrayList;

/**
 * Carries the flash-sale products in result.
 */
public class QGouResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private ArrayList<QGou> result;

	public ArrayList<QGou> getResult() {
		return result;
	}

	public void setResult(ArrayList<QGou> result) {
		this.result = result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

}
