package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Ad;

import java.util.ArrayList;

/**
 * Carries the ad list in ads; null when the server sends none.
 */
public class AdResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Check for null before iterating; an absent list is not turned into an empty one.
	 */
	private ArrayList<Ad> ads;

	public ArrayList<Ad> getAds() {
		return ads;
	}

	public void setAds(ArrayList<Ad> ads) {
		this.ads = ads;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

}
