/*
 * Pairs one suggestion with its reply: content and date for each, all strings, plus infoId.
 * Nothing links the reply to the suggestion except sharing this object, and the reply fields stay
 * null until set.
 */
package com.evrofen.main.adapter.domain;

public class Suggestion {
	private String infoId;
	private String replyContent;
	/**
	 * Kept as text; no date parsing or formatting happens here.
	 */
	private String replyDate;
	private String suggestContent;
	private String suggestDate;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}

	public String getSuggestContent() {
		return suggestContent;
	}

	public void setSuggestContent(String suggestContent) {
		this.suggestContent = suggestContent;
	}

	public String getSuggestDate() {
		return suggestDate;
	}

	public void setSuggestDate(String suggestDate) {
		this.suggestDate = suggestDate;
	}
}
