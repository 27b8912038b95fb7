/*
 * Pairs a money string with a list of Award entries in one HttpApiResponse; the two fields are set
 * and read independently.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Award;

import java.util.ArrayList;

public class AwardResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text; no parsing or arithmetic happens here.
	 */
	private String money;
	private ArrayList<Award> result;

	
	
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public ArrayList<Award> getResult() {
		return result;
	}

	public void setResult(ArrayList<Award> result) {
		this.result = result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
