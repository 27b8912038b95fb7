/*
 * Reply type for a coupon page. result is null until setResult runs. translateErrorToCn adds no
 * translation of its own and returns what HttpApiResponse gives.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Coupon;

import java.util.ArrayList;

/**
 * Carries one page of the user's coupons in result.
 */
public class CouponResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private ArrayList<Coupon> result;

	public ArrayList<Coupon> getResult() {
		return result;
	}

	public void setResult(ArrayList<Coupon> result) {
		this.result = result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}

}
