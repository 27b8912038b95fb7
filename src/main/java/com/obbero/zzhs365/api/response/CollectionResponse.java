/*
 * Holds a List of Collection entries as the result of an HttpApiResponse; callers get back the
 * same list instance that was set.
 */
package com.obbero.zzhs365.api.response;

import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Collection;

import java.util.List;

public class CollectionResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	private List<Collection> result;

	public List<Collection> getResult() {
		return result;
	}

	public void setResult(List<Collection> result) {
		this.result = result;
	}

	/**
	 * Delegates unchanged to the parent.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
