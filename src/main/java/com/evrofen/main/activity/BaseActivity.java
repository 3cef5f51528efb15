/*
 * Base for the app's screens. Each instance owns its own async HTTP client and a progress dialog
 * field that subclasses create before a request and dismiss in its callbacks, and it holds the
 * shared preferences helper. It also offers list refresh completion and an exit confirmation.
 */
package com.evrofen.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.widget.CustomDialog;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.PreferencesTools;
import com.evrofen.utils.http.AsyncHttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity {
	protected AsyncHttpClient httpClient = new AsyncHttpClient();
	protected CustomDialog cusDialog;
	protected PreferencesTools pTools = PreferencesTools.getInstance();

	/**
	 * 结束列表的刷新和加载，并记下刷新时间
	 */
	@SuppressLint("SimpleDateFormat")
	protected void onLoad(XListView listview) {
		// Stops both the pull-to-refresh and the load-more states, since either may be running,
		// then shows the current local time as the last refresh.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis())));
	}

	protected void defaultFinish() {
		finish();
	}

	/**
	 * 退出程序确认
	 */
	protected void showExitTipsDialog() {
		// Only the confirm button acts, asking the application to exit; cancel just closes the
		// dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.str_exitapp)
				.setMessage(R.string.str_really_exit_app)
				.setPositiveButton(R.string.str_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ComplexApplication.getInstance().exitApp();
							}
						}).setNegativeButton(R.string.str_cancel, null).show();
	}
}
