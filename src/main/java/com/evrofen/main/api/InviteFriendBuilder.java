/*
 * Builds one InviteFriend from a JSON object, copying inviteDate, inviteStatus, invitedName and
 * invitedPhone as strings. A null object returns null.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.InviteFriend;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendBuilder extends JSONBuilder<InviteFriend> {

	@Override
	public InviteFriend build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		InviteFriend InviteFriend = new InviteFriend();

		// Each key is skipped when it is absent, JSON null or an empty string, so "invitedName":""
		// leaves the name as the constructor set it.
		if (!jsonObject.isNull("inviteDate")) {
			String inviteDate = jsonObject.getString("inviteDate");
			if (!TextUtils.isEmpty(inviteDate)) {
				InviteFriend.setInviteDate(inviteDate);
			}
		}

		if (!jsonObject.isNull("inviteStatus")) {
			String inviteStatus = jsonObject.getString("inviteStatus");
			if (!TextUtils.isEmpty(inviteStatus)) {
				InviteFriend.setInviteStatus(inviteStatus);
			}
		}

		if (!jsonObject.isNull("invitedName")) {
			String invitedName = jsonObject.getString("invitedName");
			if (!TextUtils.isEmpty(invitedName)) {
				InviteFriend.setInvitedName(invitedName);
			}
		}

		if (!jsonObject.isNull("invitedPhone")) {
			String invitedPhone = jsonObject.getString("invitedPhone");
			if (!TextUtils.isEmpty(invitedPhone)) {
				InviteFriend.setInvitedPhone(invitedPhone);
			}
		}

		return InviteFriend;

	}
}
