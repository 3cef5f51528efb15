/*
 * Shows the user's drivers in a paged, pull-to-refresh XListView backed by DriverAdapter, plus a
 * bottom button that opens AddDriverActivity. onRefresh resets page to 1 and onLoadMore re-sends
 * the current page; both go through getData. getData replaces the rows for page 1, appends rows
 * for later pages, and uses the total count from the server to decide whether load-more stays on.
 * Tapping a row opens DriverDetailActivity keyed by that driver's username.
 */
package com.evrofen.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.activity.AddDriverActivity;
import com.evrofen.main.activity.DriverDetailActivity;
import com.evrofen.main.adapter.DriverAdapter;
import com.evrofen.main.adapter.domain.Driver;
import com.evrofen.main.api.DriverFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverFt extends BaseFt implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		View.OnClickListener {

	private XListView listview;
	private DriverAdapter adapter;
	private Button btnAdd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shipper, null);
		initView(view);
		return view;
	}

	private void initView(View view) {

		listview = (XListView) view.findViewById(R.id.ft_shipper);
		// DriverAdapter receives the list view as well as the activity.
		adapter = new DriverAdapter(getActivity(), listview);
		listview.setAdapter(adapter);
		// Load-more is off until a reply of exactly ten drivers turns it on in getData.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setFooterDividersEnabled(false);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setRefresh();

		// The middle bottom button from the shared layout is relabelled as the "add driver"
		// button.
		btnAdd = (Button) view.findViewById(R.id.btn_bottom_middle);
		btnAdd.setText(getString(R.string.str_add_driver));
		btnAdd.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<Driver> drivers = adapter.getList();
		if (drivers != null && !drivers.isEmpty()) {
			Bundle bundle = new Bundle();
			// Position is treated as one ahead of the adapter list. The driver's username is
			// passed under the key "id", which is the key DriverDetailActivity receives.
			String id2 = drivers.get(position - 1).getDriverUsername();
			bundle.putString("id", id2);
			Tools.openActivity(getActivity(), DriverDetailActivity.class,
					bundle);
		}
	}

	/**
	 * Next page to request; getData increments it only when a full page of ten arrives.
	 */
	private int page = 1;

	@Override
	public void onRefresh() {
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		getData(page);
	}

	private void getData(final int pageValue) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("page", String.valueOf(pageValue));

		RequestParams reqParams = new RequestParams(maps);
		// Sends username and page; the handler converts the "data" array into Driver objects.
		httpclient.get("http://api.example:9100/54",
				reqParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("驾驶\ufffd?--"+content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								if (result.equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										Driver[] drivers = DriverFunctions
												.getDriver(jArray);

										// An empty or null result only shows the "all loaded"
										// toast. The rows on screen and the load-more state stay
										// unchanged.
										if (drivers == null
												|| drivers.length == 0) {
											Tools.showTost(getActivity(),
													"已加载全部");
										}else {
											// Uses the field page, which is still 1 while the
											// reply to a refresh is handled, because the increment
											// comes later.
											if(page == 1){
												adapter.clearList();
											}
											// The total count is a string carried on the first
											// driver. An empty value skips appending this reply. A
											// non-numeric value throws inside parseInt and ends in
											// the catch below.
											String total=drivers[0].getnCount();
											if(!TextUtils.isEmpty(total)){
												int size=Integer.parseInt(total);
												
												int pageSize = (size % 10);
												
												// size % 10 is how many drivers the last page holds.
												// Example: total 31 gives 1, so a single-driver
												// reply on page 4 switches load-more off and shows
												// the toast.
												if (drivers.length == pageSize) {
													listview.setPullLoadEnable(false);
													if (page != 1) {
														Tools.showTost(
																getActivity(),
																"已加载全部");
													}
												} else if (drivers.length == 10) {
													// Ten drivers means a further page may exist, so
													// load-more is enabled and page points at the next
													// one.
													listview.setPullLoadEnable(true);
													page++;
												}
												adapter.appendToList(drivers);
											}
											
										}
									}

								} else {
									Tools.showTost(getActivity(), "数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after every success path so the list's pending refresh or load is
						// handed to onLoad.
						onLoad(listview);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(listview);
						Tools.showTost(getActivity(), "请检查网络，数据加载失败");
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom_middle:
			Tools.openActivity(getActivity(), AddDriverActivity.class);
			break;
		}

	}
}
