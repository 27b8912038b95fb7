/*
 * Carries an ArrayList of MyShare entries as its result on top of HttpApiResponse; the list is
 * returned by the same reference it was set with.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.MyShare;

import java.util.ArrayList;

public class MyShareResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private ArrayList<MyShare> result;
	public ArrayList<MyShare> getResult() {
		return result;
	}

	public void setResult(ArrayList<MyShare> result) {
		this.result = result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

	
}
