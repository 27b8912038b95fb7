/*
 * Holds an ArrayList of LocationMap entries in the countAreaShop field of an HttpApiResponse,
 * exposed through a plain getter and setter pair.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.LocationMap;

import java.util.ArrayList;

public class LocationResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private ArrayList<LocationMap> countAreaShop;
	public ArrayList<LocationMap> getCountAreaShop() {
		return countAreaShop;
	}
	/**
	 * Stores the given list as is, without copying.
	 */
	public void setCountAreaShop(ArrayList<LocationMap> countAreaShop) {
		this.countAreaShop = countAreaShop;
	}
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
	
	
}
