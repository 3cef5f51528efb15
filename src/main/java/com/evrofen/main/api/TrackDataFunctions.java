/*
 * Takes the first JSON object of an array and hands it to TrackDataBuilder; a null or empty array
 * yields null.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.TrackData;

import org.json.JSONArray;
import org.json.JSONException;

public class TrackDataFunctions {

	//获得单个数据信息
	public static TrackData getTrackData(JSONArray jsonArray)
			throws JSONException {
		TrackData obj = null;

		if (jsonArray != null) {
			int count = jsonArray.length();
			if(count != 0){
				TrackDataBuilder trackDataBuilder = new TrackDataBuilder();
				// Only index 0 is read, so any later elements are ignored.
				obj = trackDataBuilder.build(jsonArray.getJSONObject(0));
			}
		}
		
		return obj;
	}
	
}
