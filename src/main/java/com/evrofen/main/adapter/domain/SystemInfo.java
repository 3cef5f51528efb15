/*
 * Serializable record of one message: a type, an ID, the text, its date and a count, all kept as
 * strings. Each field starts as an empty string, except the count, which starts as "0", so getters
 * return non-null until a setter stores null.
 */
package com.evrofen.main.adapter.domain;

import java.io.Serializable;

public class SystemInfo implements Serializable
{
	/**
	 * Fixed explicitly so that Java serialization does not compute an ID from the class shape,
	 * which would change whenever members change and would reject older serialized data.
	 */
	private static final long serialVersionUID = 1L;
	private String infoType = "";
	private String infoID="";
	private String msg="";
	private String msgDate="";
	/**
	 * The count is stored as text and starts at "0", so callers that parse it get a number even
	 * before it is set.
	 */
	private String nCount="0";

	public String getnCount()
	{
		return nCount;
	}

	public String getInfoID() {
		return infoID;
	}

	public void setInfoID(String infoID) {
		this.infoID = infoID;
	}

	public void setnCount(String nCount)
	{
		this.nCount = nCount;
	}

	public String getInfoType()
	{
		return infoType;
	}
	public void setInfoType(String infoType)
	{
		this.infoType = infoType;
	}
	public String getMsg()
	{
		return msg;
	}
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	public String getMsgDate()
	{
		return msgDate;
	}
	public void setMsgDate(String msgDate)
	{
		this.msgDate = msgDate;
	}

}
