/*
 * Builds a StationOrders record from one order JSON object, covering the order itself, its amount
 * and status, its scores and its evaluation text. Each key is read on its own: a present,
 * non-null, non-empty string is passed to its setter, and anything else leaves that field at its
 * default. A null object returns null. Several keys land in setters with different names, so the
 * JSON key and the field name do not always match.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.StationOrders;

import org.json.JSONException;
import org.json.JSONObject;

public class StationOrderBuilder extends JSONBuilder<StationOrders> {

	@Override
	public StationOrders build(JSONObject jsonObject) throws JSONException {
		StationOrders sOrders;
		if (jsonObject == null) {
			sOrders = null;
		} else {
			sOrders = new StationOrders();
			// nCount is stored whatever its value, including zero or a negative number, unlike the
			// oil builder, which keeps only positive counts. A value that getInt can't read as an
			// int throws JSONException.
			if (!jsonObject.isNull("nCount")) {
				int ncount = jsonObject.getInt("nCount");
				sOrders.setnCount(ncount);
			}
			// The "id" key is stored as the station ID.
			if (!jsonObject.isNull("id")) {
				String idString = jsonObject.getString("id");
				if (!TextUtils.isEmpty(idString)) {
					sOrders.setStationID(idString);
				}
			}
			if (!jsonObject.isNull("username")) {
				String username = jsonObject.getString("username");
				if (!TextUtils.isEmpty(username)) {
					sOrders.setUsername(username);
				}
			}
			if (!jsonObject.isNull("name")) {
				String name = jsonObject.getString("name");
				if (!TextUtils.isEmpty(name)) {
					sOrders.setName(name);
				}
			}
			if (!jsonObject.isNull("gasType")) {
				String gasType = jsonObject.getString("gasType");
				if (!TextUtils.isEmpty(gasType)) {
					sOrders.setGasType(gasType);
				}
			}

			// "amount" is stored through setPrice.
			if (!jsonObject.isNull("amount")) {
				String amount = jsonObject.getString("amount");
				if (!TextUtils.isEmpty(amount)) {
					sOrders.setPrice(amount);
				}
			}

			// "date" becomes the occur date, which is kept apart from "dealdate" below.
			if (!jsonObject.isNull("date")) {
				String date = jsonObject.getString("date");
				if (!TextUtils.isEmpty(date)) {
					sOrders.setOccurDate(date);
				}
			}

			// "return" is only a JSON key name here and is stored through setReString.
			if (!jsonObject.isNull("return")) {
				String re = jsonObject.getString("return");
				if (!TextUtils.isEmpty(re)) {
					sOrders.setReString(re);
				}
			}

			if (!jsonObject.isNull("status")) {
				String status = jsonObject.getString("status");
				if (!TextUtils.isEmpty(status)) {
					sOrders.setStatus(status);
				}
			}
			// "num" is stored as the order number.
			if (!jsonObject.isNull("num")) {
				String num = jsonObject.getString("num");
				if (!TextUtils.isEmpty(num)) {
					sOrders.setOrderNo(num);
				}
			}
			if (!jsonObject.isNull("dealdate")) {
				String dealdate = jsonObject.getString("dealdate");
				if (!TextUtils.isEmpty(dealdate)) {
					sOrders.setDealdate(dealdate);
				}
			}
			if (!jsonObject.isNull("flag")) {
				String flag = jsonObject.getString("flag");
				if (!TextUtils.isEmpty(flag)) {
					sOrders.setFlag(flag);
				}
			}
			if (!jsonObject.isNull("score")) {
				String score = jsonObject.getString("score");
				if (!TextUtils.isEmpty(score)) {
					sOrders.setScore(score);
				}
			}
			if (!jsonObject.isNull("score1")) {
				String score1 = jsonObject.getString("score1");
				if (!TextUtils.isEmpty(score1)) {
					sOrders.setScore1(score1);
				}
			}
			// "infoType" and the "ev" keys below are copied as they are, with no date
			// reformatting, unlike in the suggestion and system info builders.
			if (!jsonObject.isNull("infoType")) {
				String infoType = jsonObject.getString("infoType");
				if (!TextUtils.isEmpty(infoType)) {
					sOrders.setInfoType(infoType);
				}
			}

			if (!jsonObject.isNull("evConten")) {
				String evConten = jsonObject.getString("evConten");
				if (!TextUtils.isEmpty(evConten)) {
					sOrders.setEvConten(evConten);
				}
			}

			if (!jsonObject.isNull("evDate")) {
				String evDate = jsonObject.getString("evDate");
				if (!TextUtils.isEmpty(evDate)) {
					sOrders.setEvDate(evDate);
				}
			}
			if (!jsonObject.isNull("evAdd")) {
				String evAdd = jsonObject.getString("evAdd");
				if (!TextUtils.isEmpty(evAdd)) {
					sOrders.setEvAdd(evAdd);
				}
			}
			if (!jsonObject.isNull("evAddDate")) {
				String evAddDate = jsonObject.getString("evAddDate");
				if (!TextUtils.isEmpty(evAddDate)) {
					sOrders.setEvAddDate(evAddDate);
				}
			}
		}
		return sOrders;
	}

}
