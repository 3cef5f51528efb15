/*
 * Builds one InsuranceBase from a JSON object by copying id, typeDesc, flag and parentId as
 * strings. A null object gives null. A key that is absent, JSON null or an empty string is
 * skipped, and that field keeps its constructor value.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.InsuranceBase;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceBaseTypeBuilder extends JSONBuilder<InsuranceBase> {

	@Override
	public InsuranceBase build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		InsuranceBase info = new InsuranceBase();

		if (!jsonObject.isNull("id")) {
			String id = jsonObject.getString("id");
			if (!TextUtils.isEmpty(id)) {
				info.setId(id);
			}
		}

		if (!jsonObject.isNull("typeDesc")) {
			String typeDesc = jsonObject.getString("typeDesc");
			if (!TextUtils.isEmpty(typeDesc)) {
				info.setTypeDesc(typeDesc);
			}
		}

		// flag and parentId stay text even when they are sent as numbers, because getString turns
		// them into strings.
		if (!jsonObject.isNull("flag")) {
			String flag = jsonObject.getString("flag");
			if (!TextUtils.isEmpty(flag)) {
				info.setFlag(flag);
			}
		}
		if (!jsonObject.isNull("parentId")) {
			String parentId = jsonObject.getString("parentId");
			if (!TextUtils.isEmpty(parentId)) {
				info.setParentId(parentId);
			}
		}

		return info;

	}
}
