package com.evrofen.utils.http;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Callers override onSuccess(String) and onFailure(Throwable, String).
 * loopj's own Handler holds the handler only weakly, so a garbage collection could drop an answer
 * before it is handled: each handler is held here from its request until it has finished.
 */
public class AsyncHttpResponseHandler extends
		com.loopj.android.http.AsyncHttpResponseHandler {
	private static final Set<Object> pending = Collections.synchronizedSet(new HashSet<Object>());

	/** Whether every request made so far has finished and its answer has been handled. */
	public static boolean allFinished() {
		return pending.isEmpty();
	}

	public AsyncHttpResponseHandler() {
		// A handler counts as pending from construction. One that is created but never used for a
		// request keeps allFinished() false.
		pending.add(this);
	}

	@Override
	public void onFinish() {
		// A subclass overriding onFinish must call super, or the handler stays pending.
		pending.remove(this);
	}
}
