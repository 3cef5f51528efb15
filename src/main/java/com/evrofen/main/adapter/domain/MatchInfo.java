/*
 * Holds one match record with id, read flag, item, match count, nCount, publish date, type and
 * user name, all strings. isRead has a setter but no getter, so it cannot be read outside this
 * class.
 */
package com.evrofen.main.adapter.domain;

public class MatchInfo {
	private String id;
	private String isRead;
	private String item;
	/**
	 * matchCount and nCount are text, so numeric use needs parsing.
	 */
	private String matchCount;
	private String nCount;
	private String pubDate;
	private String type;
	private String userName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getMatchCount() {
		return matchCount;
	}

	public void setMatchCount(String matchCount) {
		this.matchCount = matchCount;
	}

	public String getnCount() {
		return nCount;
	}

	public void setnCount(String nCount) {
		this.nCount = nCount;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
