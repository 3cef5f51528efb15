/*
 * Maps a JSON object to a Cargo that holds only cargoName and cargoUsername; any other keys are
 * ignored.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.Cargo;

import org.json.JSONException;
import org.json.JSONObject;

public class CargoBuilder extends JSONBuilder <Cargo> {

	@Override
	public Cargo build(JSONObject jsonObject) throws JSONException {
		
		if (null == jsonObject) {
			return null;
		}
		
		Cargo cargo = new Cargo();
		// Each field is set only when its key is present, not JSON null and not empty, so
		// {"cargoName": ""} gives a Cargo with no name set.
		if (!jsonObject.isNull("cargoName")) {
			String cargoName = jsonObject.getString("cargoName");
			if (!TextUtils.isEmpty(cargoName)) {
				cargo.setCargoName(cargoName);
			}
		}
		
		if (!jsonObject.isNull("cargoUsername")) {
			String cargoUsername = jsonObject.getString("cargoUsername");
			if (!TextUtils.isEmpty(cargoUsername)) {
				cargo.setCargoUsername(cargoUsername);
			}
		}
		
		return cargo;
	}

}
