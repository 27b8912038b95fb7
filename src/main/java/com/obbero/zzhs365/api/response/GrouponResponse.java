/*
 * Carries a List of GrouponOrder entries under the order field of an HttpApiResponse; the field is
 * null until set.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.GrouponOrder;

import java.util.List;

public class GrouponResponse extends HttpApiResponse{
	private static final long serialVersionUID = 1L;
	private List<GrouponOrder> order;
	
	public List<GrouponOrder> getOrder() {
		return order;
	}
	public void setOrder(List<GrouponOrder> order) {
		this.order = order;
	}
	/**
	 * Passes through to the parent's translation.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
