/*
 * Carries a single md5Num string alongside whatever the HttpApiResponse base holds.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;

public class ApplyResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private String md5Num;

	public String getMd5Num() {
		return md5Num;
	}

	public void setMd5Num(String md5Num) {
		this.md5Num = md5Num;
	}

	/**
	 * Defers error translation entirely to the parent.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
