/*
 * Wraps a list of ProduckOrder entries in an HttpApiResponse and keeps the inherited
 * translateErrorToCn without overriding it.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.ProduckOrder;

import java.util.ArrayList;

public class BuyOrderResponse extends HttpApiResponse{

	private static final long serialVersionUID = 2673974635522493511L;
	private ArrayList<ProduckOrder> order;

	public ArrayList<ProduckOrder> getOrder() {
		return order;
	}

	/**
	 * Keeps the given list reference.
	 */
	public void setOrder(ArrayList<ProduckOrder> order) {
		this.order = order;
	}
	
}
