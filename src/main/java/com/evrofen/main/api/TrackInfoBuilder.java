/*
 * Builds a TrackInfo from one JSON object, one key at a time, and TrackInfoFunctions calls it once
 * per array element. Each key is copied only when it is present, not JSON null and not an empty
 * string, so a missing key leaves that setter uncalled. Every value is read as a string, and
 * "count" alone is turned into an int.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.TrackInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追踪信息类的转化
 */
public class TrackInfoBuilder extends JSONBuilder<TrackInfo> {

	@Override
	public TrackInfo build(JSONObject obj) throws JSONException {
		// A null object gives null back, so callers get no placeholder object.
		if(obj == null){
			return null;
		}
		
		TrackInfo trackInfo = new TrackInfo();
		
		if(!obj.isNull("count")){
			String count = obj.getString("count");
			if(!TextUtils.isEmpty(count)){
				// For example, "12" becomes 12. Text such as "3.5" or "abc" makes Integer.parseInt
				// throw NumberFormatException, which is not a JSONException and leaves this method
				// unchecked.
				trackInfo.setCount(Integer.parseInt(count));
			}
		}
		
		if(!obj.isNull("path")){
			String path = obj.getString("path");
			if(!TextUtils.isEmpty(path)){
				trackInfo.setPath(path);
			}
		}
		
		
		if(!obj.isNull("username")){
			String username = obj.getString("username");
			if(!TextUtils.isEmpty(username)){
				trackInfo.setUsername(username);
			}
		}
		
		if(!obj.isNull("infoID")){
			String infoID = obj.getString("infoID");
			if(!TextUtils.isEmpty(infoID)){
				trackInfo.setInfoID(infoID);
			}
		}
		
		// The JSON key "id" is stored through setSourceId, not through a setter named after the
		// key.
		if(!obj.isNull("id")){
			String id = obj.getString("id");
			if(!TextUtils.isEmpty(id)){
				trackInfo.setSourceId(id);
			}
		}
		
		if(!obj.isNull("type")){
			String type = obj.getString("type");
			if(!TextUtils.isEmpty(type)){
				trackInfo.setType(type);
			}
		}
		
		if(!obj.isNull("msg")){
			String msg = obj.getString("msg");
			if(!TextUtils.isEmpty(msg)){
				trackInfo.setMsg(msg);
			}
		}
		
		if(!obj.isNull("flag")){
			String flag = obj.getString("flag");
			if(!TextUtils.isEmpty(flag)){
				trackInfo.setFlag(flag);
			}
		}
		
		if(!obj.isNull("date")){
			String date = obj.getString("date");
			if(!TextUtils.isEmpty(date)){
				trackInfo.setDate(date);
			}
		}
		
		if(!obj.isNull("trackFlag")){
			String trackFlag = obj.getString("trackFlag");
			if(!TextUtils.isEmpty(trackFlag)){
				trackInfo.setTrackFlag(trackFlag);
			}
		}
		
		if(!obj.isNull("addr")){
			String addr = obj.getString("addr");
			if(!TextUtils.isEmpty(addr)){
				trackInfo.setAddr(addr);
			}
		}
		
		if(!obj.isNull("name")){
			String name = obj.getString("name");
			if(!TextUtils.isEmpty(name)){
				trackInfo.setName(name);
			}
		}
		
		if(!obj.isNull("toDate")){
			String toDate = obj.getString("toDate");
			if(!TextUtils.isEmpty(toDate)){
				trackInfo.setToDate(toDate);
			}
		}
		
		if(!obj.isNull("planDate")){
			String planDate = obj.getString("planDate");
			if(!TextUtils.isEmpty(planDate)){
				trackInfo.setPlanDate(planDate);
			}
		}
		
		if(!obj.isNull("planToDate")){
			String planToDate = obj.getString("planToDate");
			if(!TextUtils.isEmpty(planToDate)){
				trackInfo.setPlanToDate(planToDate);
			}
		}
		
		return trackInfo;
	}

}
