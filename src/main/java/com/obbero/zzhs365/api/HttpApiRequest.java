package com.obbero.zzhs365.api;

import java.util.Map;

/**
 * One server call: the path relative to the server base (ending in "?"), its parameters and the
 * class its JSON answer is read into.
 */
public interface HttpApiRequest<T extends HttpApiResponse> {

	/**
	 * send appends the encoded query directly after this path.
	 */
	String GetApiPath();

	Map<String, String> GetParameters();

	Class<T> getResponseClass();
}
