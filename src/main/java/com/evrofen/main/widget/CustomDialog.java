/*
 * A dialog in the loading style whose layout shows the given message in its message text view.
 */
package com.evrofen.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evrofen.main.R;

/**
 * 加载中对话框，显示一条提示
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, String msg) {
		super(context, R.style.ImageloadingDialogStyle);
		setContentView(R.layout.dialog_imageloading);
		((TextView) findViewById(R.id.message)).setText(msg);
	}
}
