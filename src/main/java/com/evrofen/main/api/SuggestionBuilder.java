/*
 * Builds a Suggestion from one JSON object: its ID, the suggestion text and date, and the reply
 * text and date. Each string is copied only when present, non-null and non-empty, and a null
 * object returns null.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.Suggestion;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionBuilder extends JSONBuilder<Suggestion>{

	@Override
	public Suggestion build(JSONObject jsonObject) throws JSONException {
		Suggestion suggestion;
		String infoId,replyContent,replyDate,suggestContent,suggestDate;
		if (jsonObject == null) {
			suggestion = null;
		} else {
			suggestion = new Suggestion();
			if (!jsonObject.isNull("infoId")) {
				infoId = jsonObject.getString("infoId");
				if (!TextUtils.isEmpty(infoId)) {
					suggestion.setInfoId(infoId);
				}
			}
			if (!jsonObject.isNull("replyContent")) {
				replyContent = jsonObject.getString("replyContent");
				if (!TextUtils.isEmpty(replyContent)) {
					suggestion.setReplyContent(replyContent);
				}
			}
			if (!jsonObject.isNull("replyDate")) {
				replyDate = jsonObject.getString("replyDate");
				if (!TextUtils.isEmpty(replyDate)) {
					// replaceAll swaps every "T" for a space, turning a timestamp shaped like
					// yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss; any other "T" in the string is
					// replaced as well.
					suggestion.setReplyDate(replyDate.replaceAll("T", " "));
				}
			}
			if (!jsonObject.isNull("suggestContent")) {
				suggestContent = jsonObject.getString("suggestContent");
				if (!TextUtils.isEmpty(suggestContent)) {
					suggestion.setSuggestContent(suggestContent);
				}
			}
			if (!jsonObject.isNull("suggestDate")) {
				suggestDate = jsonObject.getString("suggestDate");
				if (!TextUtils.isEmpty(suggestDate)) {
					// The suggestion date gets the same reformatting as the reply date.
					suggestion.setSuggestDate(suggestDate.replaceAll("T", " "));
				}
			}
		}
		return suggestion;
	}

}
