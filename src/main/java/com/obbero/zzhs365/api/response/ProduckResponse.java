/*
 * Carries an ArrayList of Produck entries in the produck field of an HttpApiResponse; the field
 * stays null until setProduck is called.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Produck;

import java.util.ArrayList;

public class ProduckResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private ArrayList<Produck> produck;

	public ArrayList<Produck> getProduck() {
		return produck;
	}

	/**
	 * Keeps the caller's list itself.
	 */
	public void setProduck(ArrayList<Produck> produck) {
		this.produck = produck;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

	
}
