/*
 * Carries an ArrayList of Commission entries as its result; getResult returns null until setResult
 * has been called.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Commission;

import java.util.ArrayList;

public class CommissionResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private ArrayList<Commission> result;

	public ArrayList<Commission> getResult() {
		return result;
	}

	public void setResult(ArrayList<Commission> result) {
		this.result = result;
	}

	/**
	 * Uses the parent's translation without changing it.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
