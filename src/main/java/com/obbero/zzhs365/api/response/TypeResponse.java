/*
 * Pairs an ArrayList of TotalType entries, from the data package rather than the model package,
 * with an updateTime string in one HttpApiResponse.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.data.TotalType;

import java.util.ArrayList;

public class TypeResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private ArrayList<TotalType> totalType;
	/**
	 * Kept as text; no date parsing or comparison happens in this class.
	 */
	private String updateTime;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public ArrayList<TotalType> getTotalType() {
		return totalType;
	}

	public void setTotalType(ArrayList<TotalType> totalType) {
		this.totalType = totalType;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

	
}
