/*
 * Parses a JSON array of parking orders, either into a full ParkingOrder array or into only its
 * first order. Both methods use ParkingOrderBuilder and return null for a null or zero-length
 * array.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.ParkingOrder;

import org.json.JSONArray;
import org.json.JSONException;

public class ParkingOrderFunctions {
	
	public static ParkingOrder[] getOrdersData(JSONArray jsonArray) throws JSONException{
		ParkingOrder[] ordersArray = null;
		// One element maps to the slot with the same index. A non-object element throws
		// JSONException, and no partial array is returned.
		if(jsonArray != null){
			int length = jsonArray.length();
			if(length != 0){
				ordersArray = new ParkingOrder[length];
				ParkingOrderBuilder ordersBuilder = new ParkingOrderBuilder();
				for(int i = 0;i < length;i++){
					ordersArray[i] = ordersBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return ordersArray;
	}
	
	/**
	 * Only element 0 is parsed and any further elements are ignored. A non-object first element
	 * throws JSONException.
	 */
	public static ParkingOrder getOrderData(JSONArray jsonArray) throws JSONException{
		ParkingOrder orderData = null;
		if(jsonArray != null){
			int length = jsonArray.length();
			if(length != 0){
				orderData = new ParkingOrder();
				ParkingOrderBuilder orderBuilder = new ParkingOrderBuilder();
				orderData = orderBuilder.build(jsonArray.getJSONObject(0));
			}
		}
		return orderData;
	}
}
