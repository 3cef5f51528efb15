/*
 * Converts one JSON object into an AccountApply by copying seven string keys. A key is copied only
 * when it is present, not JSON null and not empty. Otherwise the corresponding AccountApply field
 * keeps whatever its constructor set. A null input yields null instead of an empty object.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.AccountApply;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApplyBuilder extends JSONBuilder<AccountApply>
{

	@Override
	public AccountApply build(JSONObject json) throws JSONException
	{
		if (json == null)
			return null;
		AccountApply info = new AccountApply();

		// isNull is true both for a missing key and for a JSON null value, so absent keys are
		// skipped without throwing.
		if (!json.isNull("bankname"))
		{
			// getString coerces non-string values, so an amount sent as the number 12.5 arrives as
			// "12.5".
			String text = json.getString("bankname");
			if (!TextUtils.isEmpty(text))
				info.setBankname(text);
		}
		// Keys are case-sensitive: this one is "bankNo", while the first is all lowercase
		// "bankname".
		if (!json.isNull("bankNo"))
		{
			String text = json.getString("bankNo");
			if (!TextUtils.isEmpty(text))
				info.setBankNo(text);
		}
		if (!json.isNull("name"))
		{
			String text = json.getString("name");
			if (!TextUtils.isEmpty(text))
				info.setName(text);
		}

		if (!json.isNull("amount"))
		{
			String text = json.getString("amount");
			if (!TextUtils.isEmpty(text))
				info.setAmount(text);
		}
		if (!json.isNull("date"))
		{
			String text = json.getString("date");
			if (!TextUtils.isEmpty(text))
				info.setDate(text);
		}
		if (!json.isNull("status"))
		{
			String text = json.getString("status");
			if (!TextUtils.isEmpty(text))
				info.setStatus(text);
		}
		// "dealDate" is copied as raw text; no date parsing happens here.
		if (!json.isNull("dealDate"))
		{
			String text = json.getString("dealDate");
			if (!TextUtils.isEmpty(text))
				info.setDealDate(text);
		}
		return info;
	}

}
