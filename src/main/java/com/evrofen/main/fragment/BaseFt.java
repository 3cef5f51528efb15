/*
 * Gives each fragment instance its own AsyncHttpClient and one list helper, onLoad, for subclasses
 * to call when a list request finishes.
 */
package com.evrofen.main.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 所有Fragment的基类
 */
public class BaseFt extends Fragment {
	protected AsyncHttpClient httpclient = new AsyncHttpClient();

	/**
	 * 结束列表的刷新和加载，并记下刷新时间
	 */
	@SuppressLint("SimpleDateFormat")
	protected void onLoad(XListView listview) {
		// Both stop calls are made so that one helper can end either a refresh or a load-more.
		listview.stopRefresh();
		listview.stopLoadMore();
		// The stamp uses the device's default time zone and includes seconds.
		listview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis())));
	}
}
