/*
 * Static helpers used across screens: logging under ComplexApplication.TAG, toasts, loading
 * dialogs, activity launches, hiding the keyboard and popups, turning server epoch times into
 * text, and regex checks for phone, landline and email input.
 */
package com.evrofen.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.widget.CustomDialog;
import com.evrofen.utils.http.AsyncHttpClient;
import com.evrofen.utils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 公共工具方法
 */
public class Tools {

	public static void addLog(String msg) {
		Log.i(ComplexApplication.TAG, msg);
	}

	public static void showTost(Activity ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A loading dialog showing the message; the caller shows it.
	 */
	public static CustomDialog getDialog(Activity ctx, int msgResId) {
		// Resolves the string resource first, then builds the same dialog as the String overload.
		return new CustomDialog(ctx, ctx.getString(msgResId));
	}

	public static CustomDialog getDialog(Activity ctx, String msg) {
		return new CustomDialog(ctx, msg);
	}

	public static void disDialog(CustomDialog dialog) {
		// Does nothing when the dialog is null or not showing.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Logs the GET url as it is sent, with its query.
	 */
	public static void getUrl(String url, Map<String, String> params) {
		addLog("url===" + AsyncHttpClient.getUrlWithQueryString(true, url,
				new RequestParams(params)));
	}

	public static void openActivity(Activity ctx, Class<?> cls) {
		ctx.startActivity(new Intent(ctx, cls));
	}

	public static void openActivity(Activity ctx, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(ctx, cls);
		intent.putExtras(extras);
		ctx.startActivity(intent);
	}

	public static void openResultActivity(Activity ctx, Class<?> cls,
			int requestCode) {
		// The result comes back to ctx's onActivityResult with this requestCode.
		ctx.startActivityForResult(new Intent(ctx, cls), requestCode);
	}

	public static void openResultActivity(Activity ctx, Class<?> cls,
			Bundle extras, int requestCode) {
		Intent intent = new Intent(ctx, cls);
		intent.putExtras(extras);
		ctx.startActivityForResult(intent, requestCode);
	}

	public static void hideKeyboard(Activity ctx, EditText et) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	public static void hidePopWindow(PopupWindow pw) {
		if (pw != null && pw.isShowing())
			pw.dismiss();
	}

	/**
	 * The server sends dates as epoch milliseconds; shown as yyyy-MM-dd HH:mm.
	 * A value that is not a number is returned as it is.
	 */
	public static String StringToDateString(String raw) {
		try {
			// trim allows surrounding spaces; a null raw throws here and is caught, so null comes
			// back as null.
			long time = Long.parseLong(raw.trim());
			// Formatted in the device's default time zone, with seconds dropped.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
		} catch (Exception e) {
			// Example: abc fails parseLong and is returned unchanged.
			return raw;
		}
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkPhone(String phone) {
		// matches needs the whole string to fit: 12345678901 passes, while 2345678901 and
		// +12345678901 fail; a null phone throws NullPointerException.
		return phone.matches("1\\d{10}");
	}

	/**
	 * 固定电话：7到8位号码，可带区号和"-"
	 */
	public static boolean checkTel(String tel) {
		// Traces: 010-12345678 and 01012345678 pass with area code 010, 1234567 passes with no
		// area code, and 123456 is too short and fails.
		return tel.matches("(0\\d{2,3}-?)?\\d{7,8}");
	}

	/**
	 * 邮箱地址
	 */
	public static boolean isNameAdressFormat(String email) {
		return email.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
