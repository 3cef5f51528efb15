package com.evrofen.utils.http;

/**
 * Callers override onSuccess(String) and onFailure(Throwable, String).
 */
public class AsyncHttpResponseHandler extends
		com.loopj.android.http.AsyncHttpResponseHandler {
}
