/*
 * Reply type for the address call. result stays null until setResult runs, so a reply without a
 * list leaves it null. translateErrorToCn only hands the message on to HttpApiResponse.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Address;

import java.util.ArrayList;

/**
 * Carries the user's addresses in result.
 */
public class AddressResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private ArrayList<Address> result;

	public ArrayList<Address> getResult() {
		return result;
	}

	public void setResult(ArrayList<Address> result) {
		this.result = result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

}
