/*
 * Turns one JSON object into a TrackData by copying its "lat", "lng" and "date" values as strings.
 * TrackDataFunctions uses it to read the first element of a response array.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.TrackData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追踪的数据信息集合类转化类
 */
public class TrackDataBuilder extends JSONBuilder<TrackData> {

	@Override
	public TrackData build(JSONObject obj) throws JSONException {
		// A null object yields null rather than an empty TrackData.
		if(obj == null){
			return null;
		}
		
		TrackData data = new TrackData();
		if(!obj.isNull("lat")){
			String lat = obj.getString("lat");
			if(!TextUtils.isEmpty(lat)){
				data.setLat(lat);
			}
		}
		
		if(!obj.isNull("lng")){
			String lng = obj.getString("lng");
			if(!TextUtils.isEmpty(lng)){
				data.setLng(lng);
			}
		}
		
		if(!obj.isNull("date")){
			String date = obj.getString("date");
			if(!TextUtils.isEmpty(date)){
				data.setDate(date);
			}
		}
		
		return data;
	}
	

}
