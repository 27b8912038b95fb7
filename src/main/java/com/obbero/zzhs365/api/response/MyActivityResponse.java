/*
 * Wraps a List of MyActivity entries as an HttpApiResponse and, with no override, uses the
 * inherited translateErrorToCn.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.MyActivity;

import java.util.List;

public class MyActivityResponse extends HttpApiResponse{

	private static final long serialVersionUID = 3318355120580848997L;
	private List<MyActivity> activitys;

	public List<MyActivity> getActivitys() {
		return activitys;
	}

	/**
	 * Stores the list reference unchanged.
	 */
	public void setActivitys(List<MyActivity> activitys) {
		this.activitys = activitys;
	}
	
	
}
