/*
 * Reply type for one order's detail. order is a GrouponOrder and stays null until setOrder runs.
 * translateErrorToCn only calls the HttpApiResponse version.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.GrouponOrder;

/**
 * Carries the detail of one order in order.
 */
public class OrderInfoResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private GrouponOrder order;

	public GrouponOrder getOrder() {
		return order;
	}

	public void setOrder(GrouponOrder order) {
		this.order = order;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

}
