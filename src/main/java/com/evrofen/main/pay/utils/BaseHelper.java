/*
 * Builds the strings a payment order needs. fields reflects an object's non-empty declared fields
 * into a map sorted by name; sortParam joins that map into the text to sign, and toJSONString
 * turns the same map into JSON. string2JSON and showDialog handle replies and alerts.
 */
package com.evrofen.main.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 支付订单的签名串、JSON 转换和提示框
 */
public class BaseHelper {

	/**
	 * 待签名串：订单中非空的字段（sign 除外）按字段名排序，拼成 k=v&k=v
	 */
	public static String sortParam(PayOrder order) {
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> entry : fields(order).entrySet()) {
			// Only the exact key sign is skipped; sign_type stays in, sorted just after where sign
			// would fall.
			if (entry.getKey().equals("sign")) {
				continue;
			}
			if (content.length() > 0) {
				content.append('&');
			}
			// Values are appended raw, not URL-encoded. Example: no_order=A1, money_order=10.00
			// and sign=x give money_order=10.00&no_order=A1.
			content.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return content.toString();
	}

	public static String toJSONString(Object obj) {
		// Because it reuses fields, the sign value is included here and empty fields are left out.
		return new JSONObject(fields(obj)).toString();
	}

	/**
	 * 解析失败时返回空的 JSONObject
	 */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			// Callers cannot tell a parse failure from a reply of {}.
			return new JSONObject();
		}
	}

	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title)
				.setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * 对象的非空字段，按字段名排序
	 */
	private static Map<String, String> fields(Object obj) {
		Map<String, String> map = new TreeMap<String, String>();
		// getDeclaredFields covers only the object's own class, not its superclasses, and includes
		// static fields too.
		for (Field field : obj.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			try {
				Object value = field.get(obj);
				// Null and empty-string values are dropped, so unset order fields never appear as
				// bare k= pairs.
				if (value != null && !TextUtils.isEmpty(value.toString())) {
					map.put(field.getName(), value.toString());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
