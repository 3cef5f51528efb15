/*
 * Converts a JSON array into an Orders array, using one OrdersBuilder for every element.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.Orders;

import org.json.JSONArray;
import org.json.JSONException;

public class OrdersFuntion {

	
	public static  Orders[] getOrderData(JSONArray jsonArray) throws JSONException{
		Orders[] ordersz = null;
		// Null or empty input returns null instead of an empty array. A JSONException from any
		// element, including a bad nCount, ends parsing with no partial result.
		if(jsonArray != null){
			int length = jsonArray.length();
			if(length != 0){
				ordersz = new Orders[length];
				OrdersBuilder ordersBuilder = new OrdersBuilder();
				for(int i = 0;i < length;i++){
					ordersz[i] = ordersBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return ordersz;
	}
}
