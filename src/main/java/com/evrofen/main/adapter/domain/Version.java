/*
 * Plain holder for version data: a version number, a descriptive text, a flag and a download
 * value, all kept as strings. Each field stays null until its setter runs, and no check or parsing
 * is done on any of them.
 */
package com.evrofen.main.adapter.domain;

public class Version
{
	private String versionNo;
	private String versionInfo;
	private String verFlag;
	private String downLoad;

	public String getDownLoad()
	{
		return downLoad;
	}
	public void setDownLoad(String downLoad)
	{
		this.downLoad = downLoad;
	}
	public String getVerFlag()
	{
		return verFlag;
	}
	public void setVerFlag(String verFlag)
	{
		this.verFlag = verFlag;
	}
	public String getVersionInfo()
	{
		return versionInfo;
	}
	public void setVersionInfo(String versionInfo)
	{
		this.versionInfo = versionInfo;
	}
	public String getVersionNo()
	{
		return versionNo;
	}
	public void setVersionNo(String versionNo)
	{
		this.versionNo = versionNo;
	}
}
