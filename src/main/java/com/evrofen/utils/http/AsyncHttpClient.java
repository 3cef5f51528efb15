package com.evrofen.utils.http;

/**
 * The app's HTTP client: loopj's client as it is.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
