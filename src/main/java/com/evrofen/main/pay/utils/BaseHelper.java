package com.evrofen.main.pay.utils;

import android.app.Activity;

import org.json.JSONObject;

// PLACEHOLDER: written for real by its area's work.
public class BaseHelper {
	public static void showDialog(Activity context, String title, String message, int icon) {
	}

	public static String sortParam(PayOrder order) {
		return null;
	}

	public static JSONObject string2JSON(String str) {
		return null;
	}

	public static String toJSONString(Object obj) {
		return null;
	}
}
