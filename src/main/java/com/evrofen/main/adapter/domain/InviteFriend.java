/*
 * Holds one invitation record: date, invited person's name and phone, status and a select flag.
 * Date and status have setters only, name and phone have both accessors, and select has only a
 * getter.
 */
package com.evrofen.main.adapter.domain;

public class InviteFriend {
	private String inviteDate;
	private String invitedName;
	private String invitedPhone;
	private String inviteStatus;
	private boolean select;

	public void setInviteDate(String inviteDate) {
		this.inviteDate = inviteDate;
	}

	public String getInvitedName() {
		return invitedName;
	}

	public void setInvitedName(String invitedName) {
		this.invitedName = invitedName;
	}

	public String getInvitedPhone() {
		return invitedPhone;
	}

	public void setInvitedPhone(String invitedPhone) {
		this.invitedPhone = invitedPhone;
	}

	public void setInviteStatus(String inviteStatus) {
		this.inviteStatus = inviteStatus;
	}

	public boolean isSelect() {
		return select;
	}
}
