/*
 * Holds a single ProduckOrder in an HttpApiResponse, whereas BuyOrderResponse holds a list of them
 * under the same field name.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.ProduckOrder;

public class PostProduckResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private ProduckOrder order;

	public ProduckOrder getOrder() {
		return order;
	}

	public void setOrder(ProduckOrder order) {
		this.order = order;
	}

	/**
	 * Delegates to the parent unchanged.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
