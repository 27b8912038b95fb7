/*
 * Describes the order detail call: it sends one orderId and reads the reply into
 * OrderInfoResponse.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.OrderInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class OrderInfoRequest implements HttpApiRequest<OrderInfoResponse> {

	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String GetApiPath() {
		return "api/order/getOrderDetail?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// New map each call from the current orderId; with no id set the map still holds the key,
		// mapped to null, so a request can be built that names no order.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("orderId", orderId);
		return paramMap;
	}

	@Override
	public Class<OrderInfoResponse> getResponseClass() {
		return OrderInfoResponse.class;
	}

}
