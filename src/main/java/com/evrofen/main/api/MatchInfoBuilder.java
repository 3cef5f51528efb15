/*
 * Builds a MatchInfo from one JSON object, or returns null when the object must not become a
 * record. Objects carrying a "dataRes" key are rejected before any field is read, and an empty
 * "username" rejects the object after the other fields have been read. The remaining keys are
 * copied as strings. "pubDate" is reformatted by turning each T into a space.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.MatchInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchInfoBuilder extends JSONBuilder<MatchInfo> {

	@Override
	public MatchInfo build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		// has is true even when "dataRes" maps to JSON null, so any object with that key is
		// rejected, whatever its value.
		if (jsonObject.has("dataRes")) {
			return null;
		}

		MatchInfo matchRangeInfo = new MatchInfo();
		if (!jsonObject.isNull("id")) {
			String id = jsonObject.getString("id");
			if (!TextUtils.isEmpty(id)) {
				matchRangeInfo.setId(id);
			}
		}

		if (!jsonObject.isNull("isRead")) {
			String issRead = jsonObject.getString("isRead");
			if (!TextUtils.isEmpty(issRead)) {
				matchRangeInfo.setIsRead(issRead);
			}
		}

		// The item value is also printed to standard output before the empty check.
		if (!jsonObject.isNull("item")) {
			String item = jsonObject.getString("item");
			System.out.println("item:" + item);
			if (!TextUtils.isEmpty(item)) {
				matchRangeInfo.setItem(item);
			}
		}
		if (!jsonObject.isNull("matchCount")) {
			String matchCount = jsonObject.getString("matchCount");
			if (!TextUtils.isEmpty(matchCount)) {
				matchRangeInfo.setMatchCount(matchCount);
			}
		}

		if (!jsonObject.isNull("nCount")) {
			String nCount = jsonObject.getString("nCount");
			if (!TextUtils.isEmpty(nCount)) {
				matchRangeInfo.setnCount(nCount);
			}
		}

		// replace swaps every "T", not only the first. A value of the form "xTy" becomes "x y",
		// and a T anywhere else in the string also becomes a space.
		if (!jsonObject.isNull("pubDate")) {
			String pubDate = jsonObject.getString("pubDate");
			if (!TextUtils.isEmpty(pubDate)) {
				pubDate = pubDate.replace("T", " ");
				matchRangeInfo.setPubDate(pubDate);
			}
		}

		if (!jsonObject.isNull("type")) {
			String type = jsonObject.getString("type");
			if (!TextUtils.isEmpty(type)) {
				matchRangeInfo.setType(type);
			}
		}

		// A present but empty username discards the partly filled record and returns null. A
		// missing or JSON-null username keeps the record with no user name set.
		if (!jsonObject.isNull("username")) {
			String user_name = jsonObject.getString("username");
			if (!TextUtils.isEmpty(user_name) && user_name != null) {
				matchRangeInfo.setUserName(user_name);
			} else {
				return null;
			}
		}

		return matchRangeInfo;
	}
}
