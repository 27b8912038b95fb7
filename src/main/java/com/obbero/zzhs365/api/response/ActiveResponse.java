/*
 * Carries a list of Active entries as an HttpApiResponse; the list stays null until setActivity
 * stores one.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Active;

import java.util.ArrayList;

public class ActiveResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private ArrayList<Active> activity;

	
	
	public ArrayList<Active> getActivity() {
		return activity;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setActivity(ArrayList<Active> activity) {
		this.activity = activity;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
