/*
 * Builds the joined-activity list request from three int fields, each turned into text when the
 * map is built.
 */
package com.obbero.zzhs365.api.request;

import com.obbero.zzhs365.api.HttpApiRequest;
import com.obbero.zzhs365.api.response.MyActivityResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the activities the user joined, from offset pageNum.
 */
public class MyActivityRequest implements HttpApiRequest<MyActivityResponse> {

	/**
	 * Unlike most requests, userId is an int here, so an unset id goes as "0" rather than null.
	 */
	private int userId;
	private int pageNum;
	private int pageCount;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public String GetApiPath() {
		return "api/activity/getMyActivity?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Each int goes through String.valueOf: pageNum 20 and pageCount 10 give "20" and "10",
		// which asks for ten rows from offset 20.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", String.valueOf(userId));
		paramMap.put("pageNum", String.valueOf(pageNum));
		paramMap.put("pageCount", String.valueOf(pageCount));
		return paramMap;
	}

	@Override
	public Class<MyActivityResponse> getResponseClass() {
		return MyActivityResponse.class;
	}

}
