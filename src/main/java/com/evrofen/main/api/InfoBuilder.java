/*
 * Turns one JSON object into an Info by copying each listed key, one at a time, into the Info
 * setter of the same name. Every key follows the same rule: read it as a string only if it is
 * present, not JSON null and not empty. InfoFunctions.getInfo calls build once for each element of
 * an array. The builder keeps no state, so one instance can serve any number of objects. Keys not
 * listed here are ignored.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.Info;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoBuilder extends JSONBuilder<Info> {

	/**
	 * Returns null for a null input instead of throwing; otherwise it always returns a new Info.
	 * Example: {"username":"","price":12} gives an Info where only the price setter was called,
	 * with "12"; username is skipped because it is empty.
	 */
	@Override
	public Info build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		Info info = new Info();

		// isNull is true both for an absent key and for an explicit JSON null, so getString below
		// never runs for either and cannot throw for a missing key.
		if (!jsonObject.isNull("username")) {
			// getString turns values that are not strings into their text form, so a number or
			// boolean in the payload still arrives here as a String.
			String username = jsonObject.getString("username");
			// TextUtils.isEmpty is true for an empty string, so "" leaves the setter uncalled and
			// the Info keeps whatever its constructor gave that field.
			if (!TextUtils.isEmpty(username)) {
				info.setUsername(username);
			}
		}

		if (!jsonObject.isNull("type")) {
			String type = jsonObject.getString("type");
			if (!TextUtils.isEmpty(type)) {
				info.setType(type);
			}
		}
		
		if (!jsonObject.isNull("lineType")) {
			String linneType = jsonObject.getString("lineType");
			if (!TextUtils.isEmpty(linneType)) {
				info.setLineType(linneType);
			}
		}
		
		if (!jsonObject.isNull("fromAdd")) {
			String fromAdd = jsonObject.getString("fromAdd");
			if (!TextUtils.isEmpty(fromAdd)) {
				info.setFromAdd(fromAdd);
			}
		}
		
		if (!jsonObject.isNull("toAdd")) {
			String toAdd = jsonObject.getString("toAdd");
			if (!TextUtils.isEmpty(toAdd)) {
				info.setToAdd(toAdd);
			}
		}
		
		if (!jsonObject.isNull("fromRange")) {
			String fromRange = jsonObject.getString("fromRange");
			if (!TextUtils.isEmpty(fromRange)) {
				info.setFromRange(fromRange);
			}
		}
		
		if (!jsonObject.isNull("fromDock")) {
			String fromDock = jsonObject.getString("fromDock");
			if (!TextUtils.isEmpty(fromDock)) {
				info.setFromDock(fromDock);
			}
		}
		
		if (!jsonObject.isNull("toRange")) {
			String toRange = jsonObject.getString("toRange");
			if (!TextUtils.isEmpty(toRange)) {
				info.setToRange(toRange);
			}
		}
		
		// The key is exactly tDock and its setter is settDock; key lookups are case-sensitive, so
		// the spelling must match what the server sends.
		if (!jsonObject.isNull("tDock")) {
			String tDock = jsonObject.getString("tDock");
			if (!TextUtils.isEmpty(tDock)) {
				info.settDock(tDock);
			}
		}
		
		if (!jsonObject.isNull("load")) {
			String load = jsonObject.getString("load");
			if (!TextUtils.isEmpty(load)) {
				info.setLoad(load);
			}
		}
		
		if (!jsonObject.isNull("nCount")) {
			String nCount = jsonObject.getString("nCount");
			if (!TextUtils.isEmpty(nCount)) {
				info.setnCount(nCount);
			}
		}
		
		if (!jsonObject.isNull("linePrice")) {
			String linePrice = jsonObject.getString("linePrice");
			if (!TextUtils.isEmpty(linePrice)) {
				info.setLinePrice(linePrice);
			}
		}
		if (!jsonObject.isNull("vehicleType")) {
			String vehicleType = jsonObject.getString("vehicleType");
			if (!TextUtils.isEmpty(vehicleType)) {
				info.setVehicleType(vehicleType);
			}
		}
		// The key is read as spelled, dockLaoctions, while the local is named dockLocations; the
		// key string, not the local name, decides which value is found.
		if (!jsonObject.isNull("dockLaoctions")) {
			String dockLocations = jsonObject.getString("dockLaoctions");
			if (!TextUtils.isEmpty(dockLocations)) {
				info.setDockLaoctions(dockLocations);
			}
		}
		if (!jsonObject.isNull("mark")) {
			String mark = jsonObject.getString("mark");
			if (!TextUtils.isEmpty(mark)) {
				info.setMark(mark);
			}
		}
		if (!jsonObject.isNull("lineName")) {
			String lineName = jsonObject.getString("lineName");
			if (!TextUtils.isEmpty(lineName)) {
				info.setLineName(lineName);
			}
		}
		if (!jsonObject.isNull("linkPhone")) {
			String linkPhone = jsonObject.getString("linkPhone");
			if (!TextUtils.isEmpty(linkPhone)) {
				info.setLinkPhone(linkPhone);
			}
		}
		if (!jsonObject.isNull("loadContact")) {
			String loadContact = jsonObject.getString("loadContact");
			if (!TextUtils.isEmpty(loadContact)) {
				info.setLoadContact(loadContact);
			}
		}
		if (!jsonObject.isNull("unloadContact")) {
			String unloadContact = jsonObject.getString("unloadContact");
			if (!TextUtils.isEmpty(unloadContact)) {
				info.setUnloadContact(unloadContact);
			}
		}
		if (!jsonObject.isNull("plate")) {
			String plate = jsonObject.getString("plate");
			if (!TextUtils.isEmpty(plate)) {
				info.setPlate(plate);
			}
		}
		if (!jsonObject.isNull("fromDate")) {
			String fromDate = jsonObject.getString("fromDate");
			if (!TextUtils.isEmpty(fromDate)) {
				info.setFromDate(fromDate);
			}
		}
		if (!jsonObject.isNull("toDate")) {
			String toDate = jsonObject.getString("toDate");
			if (!TextUtils.isEmpty(toDate)) {
				info.setToDate(toDate);
			}
		}
		if (!jsonObject.isNull("loadDesc")) {
			String loadDesc = jsonObject.getString("loadDesc");
			if (!TextUtils.isEmpty(loadDesc)) {
				info.setLoadDesc(loadDesc);
			}
		}
		if (!jsonObject.isNull("volume")) {
			String volume = jsonObject.getString("volume");
			if (!TextUtils.isEmpty(volume)) {
				info.setVolume(volume);
			}
		}
		if (!jsonObject.isNull("volumeDesc")) {
			String volumeDesc = jsonObject.getString("volumeDesc");
			if (!TextUtils.isEmpty(volumeDesc)) {
				info.setVolumeDesc(volumeDesc);
			}
		}
		if (!jsonObject.isNull("dock")) {
			String dock = jsonObject.getString("dock");
			if (!TextUtils.isEmpty(dock)) {
				info.setDock(dock);
			}
		}
		if (!jsonObject.isNull("location")) {
			String location = jsonObject.getString("location");
			if (!TextUtils.isEmpty(location)) {
				info.setLocation(location);
			}
		}
		if (!jsonObject.isNull("direction")) {
			String direction = jsonObject.getString("direction");
			if (!TextUtils.isEmpty(direction)) {
				info.setDirection(direction);
			}
		}
		if (!jsonObject.isNull("price")) {
			String price = jsonObject.getString("price");
			if (!TextUtils.isEmpty(price)) {
				info.setPrice(price);
			}
		}
		// If the server sends an array or object under driverList, getString returns its JSON
		// text, and the Info holds that text unparsed.
		if (!jsonObject.isNull("driverList")) {
			String driverList = jsonObject.getString("driverList");
			if (!TextUtils.isEmpty(driverList)) {
				info.setDriverList(driverList);
			}
		}
		if (!jsonObject.isNull("returnDate")) {
			String returnDate = jsonObject.getString("returnDate");
			if (!TextUtils.isEmpty(returnDate)) {
				info.setReturnDate(returnDate);
			}
		}
		if (!jsonObject.isNull("returnLocation")) {
			String returnLocation = jsonObject.getString("returnLocation");
			if (!TextUtils.isEmpty(returnLocation)) {
				info.setReturnLocation(returnLocation);
			}
		}
		if (!jsonObject.isNull("goodsFlag")) {
			String goodsflag = jsonObject.getString("goodsFlag");
			if (!TextUtils.isEmpty(goodsflag)) {
				info.setGoodsFlag(goodsflag);
			}
		}
		
		// Both the key and the setter use the capecityFlag spelling.
		if (!jsonObject.isNull("capecityFlag")) {
			String capecityFlag = jsonObject.getString("capecityFlag");
			if (!TextUtils.isEmpty(capecityFlag)) {
				info.setCapecityFlag(capecityFlag);
			}
		}
		
		if (!jsonObject.isNull("goodsName")) {
			String goodsName = jsonObject.getString("goodsName");
			if (!TextUtils.isEmpty(goodsName)) {
				info.setGoodsName(goodsName);
			}
		}
		
		if (!jsonObject.isNull("cargo")) {
			String cargo = jsonObject.getString("cargo");
			if (!TextUtils.isEmpty(cargo)) {
				info.setCargo(cargo);
			}
		}
		
		if (!jsonObject.isNull("goodsType")) {
			String goodsType = jsonObject.getString("goodsType");
			if (!TextUtils.isEmpty(goodsType)) {
				info.setGoodsType(goodsType);
			}
		}
		
		if (!jsonObject.isNull("unitType")) {
			String unitType = jsonObject.getString("unitType");
			if (!TextUtils.isEmpty(unitType)) {
				info.setUnitType(unitType);
			}
		}
		if (!jsonObject.isNull("expireType")) {
			String expireType = jsonObject.getString("expireType");
			if (!TextUtils.isEmpty(expireType)) {
				info.setExpireType(expireType);
			}
		}

		// Once the input object is non-null, the result is never null, even when no key matched.
		return info;

	}
}
