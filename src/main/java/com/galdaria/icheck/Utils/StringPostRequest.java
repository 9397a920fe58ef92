/*
 * A Volley string request that carries a map of form fields.
 */
package com.galdaria.icheck.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A string request that posts its map as form fields.
 */
public class StringPostRequest extends StringRequest {

	private final Map<String, String> params;

	public StringPostRequest(int method, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley reads these when it builds a POST or PUT body and URL-encodes them as form
		// fields; the map is kept by reference, not copied.
		return params;
	}
}
