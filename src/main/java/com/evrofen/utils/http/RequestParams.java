package com.evrofen.utils.http;

import java.util.Map;

/**
 * Query parameters of a GET request, taken from a map.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public RequestParams(Map<String, String> source) {
		// Each map entry becomes one request parameter.
		super(source);
	}
}
