/*
 * Entry point for the app's requests: it checks the network, points the URL at the server saved in
 * the settings, and wraps the form in a StringPostRequest.
 */
package com.galdaria.icheck.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;

import java.util.Map;

public class HttpTools {

	/** The backend's host as the code names it; the "server" setting replaces it. */
	private static final String HOST = "203.0.113.10";

	/**
	 * Builds the request for the caller to queue, or returns null, after a toast, when there is no
	 * network to send it on.
	 */
	public static StringPostRequest loadData(Context context, int method, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		if (!ExampleUtil.isConnected(context)) {
			CommonUtil.showToast(context, "网络不可用，请检查网络");
			// Callers must check for null before they queue the request.
			return null;
		}
		String server = SharePrefUtil.getString(context, "server", SharePrefUtil.defuat_Value);
		if (!TextUtils.isEmpty(server)) {
			// Every occurrence of the built-in host in the URL is replaced; an empty setting
			// leaves the URL unchanged.
			url = url.replace(HOST, server);
		}
		return new StringPostRequest(method, url, params, listener, errorListener);
	}
}
