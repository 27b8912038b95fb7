/*
 * Describes the call that updates an order's status, sending order id, target status, user id, a
 * nowFlag value, and refund reason and description as six string parameters. The reply is read as
 * the base HttpApiResponse. Callers set the fields they need through the setters, then
 * GetParameters copies all six into a new map at that moment.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

public class ReturnRequest implements HttpApiRequest<HttpApiResponse> {

	/**
	 * 订单号
	 */
	private String orderId;
	/**
	 * 更改后状态
	 */
	private String toStatus;
	private String userId;
	/**
	 * Sent as-is under "nowFlag"; this class gives it no meaning and does no check on it.
	 */
	private String nowFlag;
	private String refundReason;//退款原因
	private String refundDescription;//退款说明

	public String getToStatus() {
		return toStatus;
	}

	public void setToStatus(String toStatus) {
		this.toStatus = toStatus;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNowFlag() {

		return nowFlag;
	}

	public void setNowFlag(String nowFlag) {
		this.nowFlag = nowFlag;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundDescription() {
        return refundDescription;
    }

    public void setRefundDescription(String refundDescription) {
        this.refundDescription = refundDescription;
    }

    @Override
	public String GetApiPath() {
		return "api/user/updateShangChengOrder?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All six keys are put whether set or not, so a status change without a refund still
		// carries refundReason and refundDescription as null values; HashMap order is not the
		// order listed here.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("refundDescription", refundDescription);
		paramMap.put("refundReason", refundReason);
		paramMap.put("userId", userId);
		paramMap.put("nowFlag", nowFlag);
		paramMap.put("orderId", orderId);
		paramMap.put("toStatus", toStatus);
		return paramMap;
	}

	@Override
	public Class<HttpApiResponse> getResponseClass() {
		return HttpApiResponse.class;
	}

}
