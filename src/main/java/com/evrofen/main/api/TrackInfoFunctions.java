/*
 * Turns a JSON array into a TrackInfo array of the same length, building element i into slot i
 * with one shared TrackInfoBuilder.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.TrackInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class TrackInfoFunctions {

	/*
	 * 获取追踪的信息
	 */
	public static TrackInfo[] getTrackInfos(JSONArray jsonArray) throws JSONException {
		TrackInfo[] obj = null;
		int count;
		
		if (jsonArray != null) {
			count = jsonArray.length();
			// A null or empty array returns null, not a zero-length array, so callers must check
			// for null.
			if(count != 0){
				obj = new TrackInfo[count];
				TrackInfoBuilder builder = new TrackInfoBuilder();
				for(int i = 0; i < count; i++){
					obj[i] = builder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		
		return obj;
	}
}
