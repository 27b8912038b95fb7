/*
 * Runs server calls over HttpURLConnection and turns each JSON answer into the request's response
 * class. Every public execute method goes through send. send builds the query with
 * encodeParameters, then issues either a GET with the query appended or a POST with the query as
 * the form body. It reads the whole body with read and parses it with one shared Gson instance.
 */
package com.obbero.zzhs365.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends requests to the server at Constants.BASE_URL and reads the JSON answers with Gson. Calls
 * block, so they run on worker threads. A network failure gives null; an answer that can't be
 * read throws HttpApiException.
 */
public class DefaultHttpApiClient {
	private static final String TAG = "DefaultHttpApiClient";
	/**
	 * Connect and read timeout in milliseconds, 15 seconds each; a timeout surfaces as an
	 * IOException and so gives null.
	 */
	private static final int TIMEOUT = 15000;
	private static DefaultHttpApiClient sClient;
	private final Gson mGson = new Gson();

	/**
	 * Lazily creates the single shared client; it is synchronized so two threads cannot each
	 * create one.
	 */
	public static synchronized DefaultHttpApiClient getDefaulHttpApiClient() {
		if (sClient == null) {
			sClient = new DefaultHttpApiClient();
		}
		return sClient;
	}

	public <T extends HttpApiResponse> T executeNew(HttpApiRequest<T> request) throws HttpApiException {
		return send(request, false);
	}

	/**
	 * Sends the same GET request as executeNew.
	 */
	public <T extends HttpApiResponse> T execute(HttpApiRequest<T> request) throws HttpApiException {
		return send(request, false);
	}

	public <T extends HttpApiResponse> T executePostNew(HttpApiRequest<T> request) throws HttpApiException {
		return send(request, true);
	}

	/**
	 * Encodes the parameters as name=value pairs; a null value is sent empty.
	 */
	public static String encodeParameters(Map<String, String> parameters) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				// An ampersand goes before every pair but the first. For {a=1, b=null} the result
				// is a=1&b=, and an empty map gives an empty string. Pairs follow the map's
				// iteration order, and the map must not be null.
				if (query.length() > 0) {
					query.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this only satisfies the checked exception.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	private <T extends HttpApiResponse> T send(HttpApiRequest<T> request, boolean post)
			throws HttpApiException {
		String query = encodeParameters(request.GetParameters());
		String url = Constants.BASE_URL + request.GetApiPath();
		String body;
		try {
			// No separator is added between path and query, so a GET relies on the path ending in
			// "?". For example, path shop? with {id=5} becomes BASE_URL followed by shop?id=5,
			// while a POST uses the bare URL.
			HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + query)
					.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, redirects included, is logged and returns null, the same
			// as a network failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.e(TAG, url + " answered " + connection.getResponseCode());
				return null;
			}
			body = read(connection.getInputStream());
			connection.disconnect();
		} catch (IOException e) {
			Logger.e(TAG, url + " failed: " + e);
			return null;
		}
		try {
			return mGson.fromJson(body, request.getResponseClass());
		} catch (JsonParseException e) {
			throw new HttpApiException("Unreadable answer from " + url, e);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return out.toString("UTF-8");
	}
}
