/*
 * Wraps a List of ShouTuiActivity entries in an HttpApiResponse and relies on the inherited
 * translateErrorToCn.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.ShouTuiActivity;

import java.util.List;

public class ShouTuiActivityResponse extends HttpApiResponse{

	private static final long serialVersionUID = 8503442752644986969L;
	private List<ShouTuiActivity> activitys;

	public List<ShouTuiActivity> getActivitys() {
		return activitys;
	}

	/**
	 * Keeps the given list reference, not a copy.
	 */
	public void setActivitys(List<ShouTuiActivity> activitys) {
		this.activitys = activitys;
	}

	
}
