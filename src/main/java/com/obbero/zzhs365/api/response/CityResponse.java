/*
 * Reply type for the address tree. provinces nests three levels: each Province holds its City
 * list, and each City holds its Regions. updateTime stays the raw string, and nothing here parses
 * it. translateErrorToCn only passes the message to HttpApiResponse.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.data.Province;

import java.util.ArrayList;

/**
 * The address tree (provinces, their cities and regions) and the time it last changed.
 */
public class CityResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private ArrayList<Province> provinces;
	private String updateTime;

	public ArrayList<Province> getProvinces() {
		return provinces;
	}

	public void setProvinces(ArrayList<Province> provinces) {
		this.provinces = provinces;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
