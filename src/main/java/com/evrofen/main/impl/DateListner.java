/*
 * Writes the date chosen in a DatePickerDialog into the TextView given at construction.
 */
package com.evrofen.main.impl;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * 日期选择：选中的日期按 yyyy-MM-dd 写进 TextView。
 */
public class DateListner implements DatePickerDialog.OnDateSetListener {
	private TextView mTextView;

	public DateListner(Context context, TextView textView, int mode) {
		this.mTextView = textView;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months count from 0, hence the +1, and %02d pads to two digits, so month
		// index 2 and day 5 become 03 and 05.
		mTextView.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1,
				dayOfMonth));
	}
}
