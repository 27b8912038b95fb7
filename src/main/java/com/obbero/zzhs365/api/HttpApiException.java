package com.obbero.zzhs365.api;

/**
 * A server answer that could not be read.
 */
public class HttpApiException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The cause carries Gson's JsonParseException.
	 */
	public HttpApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
