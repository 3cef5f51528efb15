/*
 * Converts one JSON object describing a user into a User, and UserFunctions calls it for each
 * array element. Every key is read as a string and copied only when it is present, not JSON null
 * and not empty. Fields that a given user does not send are left unset. The keys and their
 * meanings are listed in the class comment above.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.User;

import org.json.JSONException;
import org.json.JSONObject;

/** <code>
  * address    String  注册地址        
  * cardID    String  身份证号        
  * companyLicense    String  Company License  企业用户时传此参数，并上传证件照  注册资本证编号  
  * companyName    String  公司名称        
  * companyPath    String  Company License 照片上传路径  企业用户时传此参数，并上传证件照  注册资本证编号  照片对应的上传路径
  * district    String  行政区域        
  * email    String  电子邮箱        
  * idcardName    String  证件照名称  公司及网点用户不需填写  身份证原件照片对应的名称
  * idcardPath    String  证件照上传路径        
  * mark    String  标记        
  * name    String  之前的账户名        
  * path    String  路径        
  * portal    String  网点        
  * registeredCapital    String  注册资本        
  * roadLicense    String  道路运输经营许可证编号 
  * roadPath    String  道路运输经营许可证  照片上传路径        
  * userType    String  用户类型  I个人/C公司/S网点  
  * </code>
  */
public class UserBuilder extends JSONBuilder<User> {

	@Override
	public User build(JSONObject obj) throws JSONException {
		// A null object gives null back.
		if(obj == null){
			return null;
		}
		
		User user = new User();
		
		if(!obj.isNull("address")){
			String address = obj.getString("address");
			if(!TextUtils.isEmpty(address)){
				user.setAddress(address);
			}
		}
		
		
		if(!obj.isNull("cardID")){
			String cardID = obj.getString("cardID");
			if(!TextUtils.isEmpty(cardID)){
				// The JSON key "cardID" goes to setCardId, a setter whose name differs only in
				// case.
				user.setCardId(cardID);
			}
		}
		
		// The class comment says these company fields are sent only for company users, but the
		// code does not check userType; it copies whatever is present.
		if(!obj.isNull("companyLicense")){
			String companyLicense = obj.getString("companyLicense");
			if(!TextUtils.isEmpty(companyLicense)){
				user.setCompanyLicense(companyLicense);
			}
		}
		
		if(!obj.isNull("companyName")){
			String companyName = obj.getString("companyName");
			if(!TextUtils.isEmpty(companyName)){
				user.setCompanyName(companyName);
			}
		}
		
		
		if(!obj.isNull("companyPath")){
			String companyPath = obj.getString("companyPath");
			if(!TextUtils.isEmpty(companyPath)){
				user.setCompanyPath(companyPath);
			}
		}
		
		
		if(!obj.isNull("district")){
			String district = obj.getString("district");
			if(!TextUtils.isEmpty(district)){
				user.setDistrict(district);
			}
		}
		
		if(!obj.isNull("email")){
			String email = obj.getString("email");
			if(!TextUtils.isEmpty(email)){
				user.setEmail(email);
			}
		}
		
		if(!obj.isNull("idcardName")){
			String idcardName = obj.getString("idcardName");
			if(!TextUtils.isEmpty(idcardName)){
				user.setIdcardName(idcardName);
			}
		}
		
		
		if(!obj.isNull("idcardPath")){
			String idcardPath = obj.getString("idcardPath");
			if(!TextUtils.isEmpty(idcardPath)){
				user.setIdcardPath(idcardPath);
			}
		}
		
		if(!obj.isNull("mark")){
			String mark = obj.getString("mark");
			if(!TextUtils.isEmpty(mark)){
				user.setMark(mark);
			}
		}
		
		// Per the class comment, "name" holds the previous account name, separate from
		// companyName.
		if(!obj.isNull("name")){
			String name = obj.getString("name");
			if(!TextUtils.isEmpty(name)){
				user.setName(name);
			}
		}
		
		if(!obj.isNull("path")){
			String path = obj.getString("path");
			if(!TextUtils.isEmpty(path)){
				user.setPath(path);
			}
		}
		
		if(!obj.isNull("portal")){
			String portal = obj.getString("portal");
			if(!TextUtils.isEmpty(portal)){
				user.setPortal(portal);
			}
		}
		
		
		// "registeredCapital" is kept as text and is not parsed as a number.
		if(!obj.isNull("registeredCapital")){
			String registeredCapital = obj.getString("registeredCapital");
			if(!TextUtils.isEmpty(registeredCapital)){
				user.setRegisteredCapital(registeredCapital);
			}
		}
		
		if(!obj.isNull("roadLicense")){
			String roadLicense = obj.getString("roadLicense");
			if(!TextUtils.isEmpty(roadLicense)){
				user.setRoadLicense(roadLicense);
			}
		}
		
		if(!obj.isNull("roadPath")){
			String roadPath = obj.getString("roadPath");
			if(!TextUtils.isEmpty(roadPath)){
				user.setRoadPath(roadPath);
			}
		}
		
		// "userType" is stored as sent (the class comment lists I, C and S) and is not checked
		// against those values here. Each block reads its own key independently, so their order
		// does not matter.
		if(!obj.isNull("userType")){
			String userType = obj.getString("userType");
			if(!TextUtils.isEmpty(userType)){
				user.setUserType(userType);
			}
		}
		
		return user;
	}
}
