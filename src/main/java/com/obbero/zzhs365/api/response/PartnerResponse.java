/*
 * Combines a partnerUrl string with a list of Partner entries in one HttpApiResponse; both are
 * plain fields set and read on their own.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Partner;

import java.util.ArrayList;

public class PartnerResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a plain string; it is not checked or parsed here.
	 */
	private String partnerUrl;
	private ArrayList<Partner> result;

	public String getPartnerUrl() {
		return partnerUrl;
	}

	public void setPartnerUrl(String partnerUrl) {
		this.partnerUrl = partnerUrl;
	}

	public ArrayList<Partner> getResult() {
		return result;
	}

	public void setResult(ArrayList<Partner> result) {
		this.result = result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

	
}
