/*
 * Offers three ways to turn a JSON array of station objects into StationInfo values through
 * StationBuilder: as a full array, as a list, or as just the first element. Each returns null when
 * the input array is null or empty. Any element that is not a JSON object makes getJSONObject
 * throw JSONException.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.StationInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StationFunction {

	public static StationInfo[] getStationInfos(JSONArray jsonArray)
			throws JSONException {
		StationInfo[] sInfos = null;
		if (jsonArray != null) {
			int i, n;
			n = jsonArray.length();
			if (n != 0) {
				sInfos = new StationInfo[n];
				StationBuilder sBuilder = new StationBuilder();
				for (i = 0; i < sInfos.length; i++) {
					sInfos[i] = sBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return sInfos;
	}

	public static List<StationInfo> getStationList(JSONArray jsonArray)
			throws JSONException {
		List<StationInfo> lStationInfos;
		if (jsonArray == null) {
			lStationInfos = null;
		} else {
			int i, n;
			n = jsonArray.length();
			// The list is presized to n, but when n is 0 it is dropped and null is returned, so
			// callers must check for null rather than for an empty list.
			lStationInfos = new ArrayList<StationInfo>(n);
			if (n == 0) {
				lStationInfos = null;
			} else {
				StationBuilder sBuilder = new StationBuilder();
				for (i = 0; i < n; i++) {
					StationInfo item = sBuilder.build(jsonArray.getJSONObject(i));
					lStationInfos.add(item);
				}
			}
		}
		return lStationInfos;
	}

	public static StationInfo getStationDetail(JSONArray jsonArray)
			throws JSONException {
		int n;
		StationInfo info = null;
		if (jsonArray != null) {
			n = jsonArray.length();
			if (n != 0) {
				StationBuilder sBuilder = new StationBuilder();
				info = sBuilder.build(jsonArray.getJSONObject(0));

			}
		}

		return info;
	}
}
