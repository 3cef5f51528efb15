/*
 * Builds a ParkingOrder from one JSON object by copying eighteen keys as strings, among them
 * "orderNo", "planBeg", "planEnd", "amount" and several date keys. Most fields are set only when
 * their key is present, non-null and non-empty. "nCount" skips the empty check. Values are stored
 * exactly as received, with no parsing or reformatting.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.ParkingOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingOrderBuilder extends JSONBuilder<ParkingOrder>{

	@Override
	public ParkingOrder build(JSONObject jsonObject) throws JSONException {
		
		// Null input returns null. Every non-null input yields a ParkingOrder, even one with none
		// of the keys, whose fields then keep their defaults.
		if (jsonObject == null) {
			return null;
		}
		
		ParkingOrder orders = new ParkingOrder();
		
		// With no empty check, an empty string is stored here as "", while every other field below
		// keeps its default when the value is "".
		if(!jsonObject.isNull("nCount")){
			String nCount = jsonObject.getString("nCount");
			orders.setnCount(nCount);
			
		}
		
		if(!jsonObject.isNull("id")){
			String id = jsonObject.getString("id");
			if(!TextUtils.isEmpty(id)){
				orders.setId(id);
			}
		}
		
		if(!jsonObject.isNull("orderNo")){
			String orderNo = jsonObject.getString("orderNo");
			if(!TextUtils.isEmpty(orderNo)){
				orders.setOrderNo(orderNo);
			}
		}
		
		if(!jsonObject.isNull("vehicleType")){
			String vehicleType = jsonObject.getString("vehicleType");
			if(!TextUtils.isEmpty(vehicleType)){
				orders.setVehicleType(vehicleType);
			}
		}
		
		if(!jsonObject.isNull("parkType")){
			String parkType = jsonObject.getString("parkType");
			if(!TextUtils.isEmpty(parkType)){
				orders.setParkType(parkType);
			}
		}
		
		if(!jsonObject.isNull("type")){
			String type = jsonObject.getString("type");
			if(!TextUtils.isEmpty(type)){
				orders.setType(type);
			}
		}
		
		// planBeg/planEnd and beg/end are separate key pairs, each copied into its own setter. No
		// ordering between them is checked.
		if(!jsonObject.isNull("planBeg")){
			String planBeg = jsonObject.getString("planBeg");
			if(!TextUtils.isEmpty(planBeg)){
				orders.setPlanBeg(planBeg);
			}
		}
		
		if(!jsonObject.isNull("planEnd")){
			String planEnd = jsonObject.getString("planEnd");
			if(!TextUtils.isEmpty(planEnd)){
				orders.setPlanEnd(planEnd);
			}
		}
		
		if(!jsonObject.isNull("prepaid")){
			String prepaid = jsonObject.getString("prepaid");
			if(!TextUtils.isEmpty(prepaid)){
				orders.setPrepaid(prepaid);
			}
		}
		
		if(!jsonObject.isNull("beg")){
			String beg = jsonObject.getString("beg");
			if(!TextUtils.isEmpty(beg)){
				orders.setBeg(beg);
			}
		}
		
		if(!jsonObject.isNull("end")){
			String end = jsonObject.getString("end");
			if(!TextUtils.isEmpty(end)){
				orders.setEnd(end);
			}
		}
		
		if(!jsonObject.isNull("amount")){
			String amount = jsonObject.getString("amount");
			if(!TextUtils.isEmpty(amount)){
				orders.setAmount(amount);
			}
		}
		
		if(!jsonObject.isNull("submitDate")){
			String submitDate = jsonObject.getString("submitDate");
			if(!TextUtils.isEmpty(submitDate)){
				orders.setSubmitDate(submitDate);
			}
		}
		
		if(!jsonObject.isNull("cancelDate")){
			String cancelDate = jsonObject.getString("cancelDate");
			if(!TextUtils.isEmpty(cancelDate)){
				orders.setCancelDate(cancelDate);
			}
		}
		
		if(!jsonObject.isNull("flag")){
			String flag = jsonObject.getString("flag");
			if(!TextUtils.isEmpty(flag)){
				orders.setFlag(flag);
			}
		}
		
		if(!jsonObject.isNull("name")){
			String name = jsonObject.getString("name");
			if(!TextUtils.isEmpty(name)){
				orders.setName(name);
			}
		}
		
		// The JSON key "addr" is stored through setAdd, so renaming either side must keep this
		// pairing.
		if(!jsonObject.isNull("addr")){
			String addr = jsonObject.getString("addr");
			if(!TextUtils.isEmpty(addr)){
				orders.setAdd(addr);
			}
		}
		
		if(!jsonObject.isNull("dealDate")){
			String dealDate = jsonObject.getString("dealDate");
			if(!TextUtils.isEmpty(dealDate)){
				orders.setDealDate(dealDate);
			}
		}
		return orders;
	}

}
