/*
 * Plain mutable holder for account data: name, balance, phone binding, an integration value, a
 * flag, and three yes/no style indicators, all kept as strings. No field has a default, so every
 * getter returns null until its setter runs. The class implements neither Parcelable nor
 * Serializable, so it cannot be put into an Intent extra as it stands.
 */
package com.evrofen.main.adapter.domain;

public class UserAccount {
	private String accountName;
	private String balance;
	/**
	 * This and the isLoginPwd and isPayPwd fields are strings rather than booleans, so callers
	 * must compare text, and null means the value was never set.
	 */
	private String isBank;
	private String phoneBound;
	private String integration;
	private String isLoginPwd;
	private String isPayPwd;
	private String flag;

	public String getAccountName()
	{
		return accountName;
	}
	public void setAccountName(String accountName)
	{
		this.accountName = accountName;
	}
	public String getBalance()
	{
		return balance;
	}
	public void setBalance(String balance)
	{
		this.balance = balance;
	}
	public String getIsBank()
	{
		return isBank;
	}
	public void setIsBank(String isBank)
	{
		this.isBank = isBank;
	}
	public String getPhoneBound()
	{
		return phoneBound;
	}
	public void setPhoneBound(String phoneBound)
	{
		this.phoneBound = phoneBound;
	}
	public String getIntegration()
	{
		return integration;
	}
	public void setIntegration(String integration)
	{
		this.integration = integration;
	}

	public String getIsLoginPwd() {
		return isLoginPwd;
	}

	public void setIsLoginPwd(String isLoginPwd) {
		this.isLoginPwd = isLoginPwd;
	}

	public String getIsPayPwd() {
		return isPayPwd;
	}

	public void setIsPayPwd(String isPayPwd) {
		this.isPayPwd = isPayPwd;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
