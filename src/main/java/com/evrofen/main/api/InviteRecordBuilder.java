/*
 * Converts one JSON object into an InviteRecord by copying five string fields: "faileCount",
 * "integration", "otherSuccCount", "succCount" and "totalCount". Each field is set only when its
 * key is present, non-null and non-empty, so a missing key leaves the record's default.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.InviteRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteRecordBuilder extends JSONBuilder<InviteRecord> {

	@Override
	public InviteRecord build(JSONObject jsonObject) throws JSONException {
		// A null object gives null rather than an empty record.
		if (jsonObject == null) {
			return null;
		}
		InviteRecord intiteRecord = new InviteRecord();
		
		// isNull is true both for a missing key and for JSON null, so neither case throws.
		// getString turns a numeric value such as 3 into "3", and an empty string is skipped, so
		// no setter is ever called with "".
		if (!jsonObject.isNull("faileCount")) {
			String faileCount=jsonObject.getString("faileCount");
			if (!TextUtils.isEmpty(faileCount)) {
				intiteRecord.setFaileCount(faileCount);
			}
		}
		if (!jsonObject.isNull("integration")) {
			String integration=jsonObject.getString("integration");
			if (!TextUtils.isEmpty(integration)) {
				intiteRecord.setIntegration(integration);
			}
		}
		if (!jsonObject.isNull("otherSuccCount")) {
			String otherSuccCount=jsonObject.getString("otherSuccCount");
			if (!TextUtils.isEmpty(otherSuccCount)) {
				intiteRecord.setOtherSuccCount(otherSuccCount);
			}
		}
		if (!jsonObject.isNull("succCount")) {
			String succCount=jsonObject.getString("succCount");
			if (!TextUtils.isEmpty(succCount)) {
				intiteRecord.setSuccCount(succCount);
			}
		}
		if (!jsonObject.isNull("totalCount")) {
			String totalCount=jsonObject.getString("totalCount");
			if (!TextUtils.isEmpty(totalCount)) {
				intiteRecord.setTotalCount(totalCount);
			}
		}
		return intiteRecord;
	}

}
