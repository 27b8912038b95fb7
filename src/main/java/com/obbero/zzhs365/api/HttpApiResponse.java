package com.obbero.zzhs365.api;

import java.io.Serializable;

/**
 * The envelope of every server answer: code 0 means success, msg is the server's message.
 */
public class HttpApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Integer rather than int, so an answer without code leaves null instead of 0; check for null
	 * before unboxing.
	 */
	private Integer code;
	private String msg;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * The server already answers in Chinese, so its message is shown as it is.
	 */
	public String translateErrorToCn(String errorEnMsg) {
		return errorEnMsg;
	}
}
