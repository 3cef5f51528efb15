/*
 * Base type for the parsers in this package: each subclass maps one JSONObject to one domain
 * object of type T.
 */
package com.evrofen.main.api;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONBuilder<T> {
	protected String root = "";

	public void setRoot(String root) {
		this.root = root;
	}

	abstract public T build(JSONObject jsonObject) throws JSONException;
}
