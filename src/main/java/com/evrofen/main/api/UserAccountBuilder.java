/*
 * Copies the account fields of one JSON object into a UserAccount, and UserAccountFunctions calls
 * it once per array element. Each of the seven keys is set only when it is present, not JSON null
 * and not empty. All are kept as strings, including "balance" and "integration".
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 账号信息的json转化
 */
public class UserAccountBuilder extends JSONBuilder<UserAccount> {

	@Override
	public UserAccount build(JSONObject obj) throws JSONException {
		// A null object returns null instead of an empty UserAccount.
		if(obj == null){
			return null;
		}
		
		UserAccount uAccount = new UserAccount();
		
		if(!obj.isNull("accountName")){
			String accountName = obj.getString("accountName");
			// TextUtils.isEmpty is true for both null and "", so an empty value leaves the field
			// unset, just like a missing key.
			if(accountName != null && !TextUtils.isEmpty(accountName)){
				uAccount.setAccountName(accountName);
			}
		}
		
		if(!obj.isNull("balance")){
			String balance = obj.getString("balance");
			if(balance != null && !TextUtils.isEmpty(balance)){
				uAccount.setBalance(balance);
			}
		}
		
		if(!obj.isNull("isBank")){
			String isBank = obj.getString("isBank");
			if(isBank != null && !TextUtils.isEmpty(isBank)){
				uAccount.setIsBank(isBank);
			}
		}
		
		if(!obj.isNull("integration")){
			String integration = obj.getString("integration");
			if(integration != null && !TextUtils.isEmpty(integration)){
				uAccount.setIntegration(integration);
			}
		}
		
		if(!obj.isNull("isLoginPwd")){
			String isLoginPwd = obj.getString("isLoginPwd");
			if(isLoginPwd != null && !TextUtils.isEmpty(isLoginPwd)){
				uAccount.setIsLoginPwd(isLoginPwd);
			}
		}
		
		if(!obj.isNull("isPayPwd")){
			String isPayPwd = obj.getString("isPayPwd");
			if(isPayPwd != null && !TextUtils.isEmpty(isPayPwd)){
				uAccount.setIsPayPwd(isPayPwd);
			}
		}
		
		if(!obj.isNull("flag")){
			String flag = obj.getString("flag");
			if(flag != null && !TextUtils.isEmpty(flag)){
				uAccount.setFlag(flag);
			}
		}
		
		return uAccount;
	}
	
}
