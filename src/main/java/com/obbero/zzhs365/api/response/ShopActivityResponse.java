/*
 * Carries an ArrayList of ShopActivity entries as an HttpApiResponse; it has no translateErrorToCn
 * override, so the inherited one applies.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.ShopActivity;

import java.util.ArrayList;

public class ShopActivityResponse extends HttpApiResponse{

	private static final long serialVersionUID = 5161026661330119240L;
	private ArrayList<ShopActivity> activitys;

	public ArrayList<ShopActivity> getActivitys() {
		return activitys;
	}

	/**
	 * Stores the list reference as given.
	 */
	public void setActivitys(ArrayList<ShopActivity> activitys) {
		this.activitys = activitys;
	}

}
