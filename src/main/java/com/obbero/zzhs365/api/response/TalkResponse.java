/*
 * Bundles an ArrayList of Talk entries with an assessCount and a zongXing string in one
 * HttpApiResponse; the three fields are independent and nothing ties assessCount to the list size.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Talk;

import java.util.ArrayList;

public class TalkResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private ArrayList<Talk> result;
	/**
	 * Defaults to 0 until setAssessCount is called, unlike the object fields which default to
	 * null.
	 */
	private int assessCount;
	private String zongXing;

	
	public String getZongXing() {
		return zongXing;
	}

	public void setZongXing(String zongXing) {
		this.zongXing = zongXing;
	}

	public ArrayList<Talk> getResult() {
		return result;
	}

	public void setResult(ArrayList<Talk> result) {
		this.result = result;
	}

	public int getAssessCount() {
		return assessCount;
	}

	public void setAssessCount(int assessCount) {
		this.assessCount = assessCount;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

	
}
