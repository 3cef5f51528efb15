/*
 * Turns a JSON array of order objects into StationOrders values through StationOrderBuilder,
 * either as a whole array or as just the first element. Both return null for a null or empty
 * array.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.StationOrders;

import org.json.JSONArray;
import org.json.JSONException;

public class StationOrderFunction {

	public static StationOrders[] getStationOrders(JSONArray jsonArray)
			throws JSONException {
		StationOrders[] sInfos = null;
		if (jsonArray != null) {
			int i, n;
			n = jsonArray.length();
			if (n != 0) {
				sInfos = new StationOrders[n];
				StationOrderBuilder sBuilder = new StationOrderBuilder();
				for (i = 0; i < sInfos.length; i++) {
					sInfos[i] = sBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return sInfos;
	}

	public static StationOrders getStationOrder(JSONArray jsonArray)
			throws JSONException {
		StationOrders orders = null;
		if (jsonArray != null) {
			int n = jsonArray.length();
			if (n != 0) {
				StationOrderBuilder sBuilder = new StationOrderBuilder();
				// Only index 0 is read; any later elements are ignored.
				orders  = sBuilder.build(jsonArray.getJSONObject(0));
			}
		}
		return orders;
	}
}
