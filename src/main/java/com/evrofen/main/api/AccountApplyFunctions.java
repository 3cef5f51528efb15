/*
 * Turns a JSON array of account application objects into AccountApply values through
 * AccountApplyBuilder. getApplies converts every element, and getApply converts only the first.
 * Both return null for a null or empty array, never an empty result.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.AccountApply;

import org.json.JSONArray;
import org.json.JSONException;

public class AccountApplyFunctions
{
	public static AccountApply[] getApplies(JSONArray array)
			throws JSONException
	{
		if (array == null)
			return null;
		int n = array.length();
		if (n == 0)
			return null;
		AccountApply[] apply = new AccountApply[n];
		// The builder keeps no state between calls, so a single instance is reused for every
		// element.
		AccountApplyBuilder builder = new AccountApplyBuilder();
		for (int i = 0; i < n; i++)
		{
			// getJSONObject throws JSONException if an element is not an object, aborting the
			// whole conversion.
			apply[i] = builder.build(array.getJSONObject(i));
		}
		return apply;
	}

	public static AccountApply getApply(JSONArray array)
			throws JSONException
	{
		if (array == null)
			return null;
		int n = array.length();
		if (n == 0)
			return null;
		AccountApplyBuilder builder = new AccountApplyBuilder();
		// Any elements after index 0 are ignored.
		AccountApply apply = builder.build(array.getJSONObject(0));
		return apply;
	}

}
