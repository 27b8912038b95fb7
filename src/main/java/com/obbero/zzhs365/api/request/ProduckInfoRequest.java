package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.ProduckInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the detail of a product activity, or of a shop product when produckId is set; userId is
 * set only for a logged-in user.
 */
public class ProduckInfoRequest implements HttpApiRequest<ProduckInfoResponse> {

	private String activityId;
	private String userId;
	/**
	 * produckId has a setter but no getter; once set, the map carries it along with activityId.
	 */
	private String produckId;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setProduckId(String produckId) {
		this.produckId = produckId;
	}

	@Override
	public String GetApiPath() {
		return "api/produck/getProduckDetail?";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("activityId", activityId);
		paramMap.put("userId", userId);
		// produckId goes in as null when unset, which the class comment treats as a
		// product-activity lookup.
		paramMap.put("produckId", produckId);
		return paramMap;
	}

	@Override
	public Class<ProduckInfoResponse> getResponseClass() {
		return ProduckInfoResponse.class;
	}

}
