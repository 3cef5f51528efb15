/*
 * Lists MatchInfo records of type 13 in a pull-to-refresh XListView, loaded ten at a time from the
 * server. A tapped row opens its detail screen, and the bottom button opens the add screen.
 * onRefresh resets page to 1 and onLoadMore reuses it. Both call getData, whose handler fills the
 * adapter and decides whether more pages can be loaded.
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
import com.evrofen.main.activity.AddShipperActivity;
import com.evrofen.main.activity.ShipperDetailActivity;
import com.evrofen.main.adapter.ShipperAdapter;
import com.evrofen.main.adapter.domain.MatchInfo;
import com.evrofen.main.api.MatchInfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShipperFt extends BaseFt implements AdapterView.OnItemClickListener, XListView.IXListViewListener,
		View.OnClickListener {

	private ShipperAdapter adapter;
	private XListView listview;
	private Button btnAdd;

	/**
	 * Next page number, 1-based. onSuccess increments it after a ten-record page.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shipper, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		adapter = new ShipperAdapter(getActivity());
		listview = (XListView) view.findViewById(R.id.ft_shipper);
		listview.setAdapter(adapter);
		// Loading more is enabled later, by the first full page.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setFooterDividersEnabled(false);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setRefresh();

		btnAdd = (Button) view.findViewById(R.id.btn_bottom_middle);
		btnAdd.setText(getString(R.string.str_add_shipper));
		btnAdd.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<MatchInfo> infos = adapter.getList();
		if (infos != null && !infos.isEmpty()) {
			Bundle bundle = new Bundle();
			// Only the id is passed to the detail screen, not the type. Position minus one gives
			// the adapter index.
			bundle.putString("id", infos.get(position - 1).getId());
			Tools.openActivity(getActivity(), ShipperDetailActivity.class, bundle);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		// Does not advance page itself; that happens only when a full page comes back.
		getData(page);
	}

	private void getData(int pageValue) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		// Same endpoint and paging as the other lists; only this type value differs.
		maps.put("type", "13");
		maps.put("page", String.valueOf(pageValue));
		RequestParams reqParams = new RequestParams(maps);
		httpclient.get("http://api.example:9100/12", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								MatchInfo[] infos = MatchInfoFunctions.getMatchInfo(jArray);
								// Missing or empty data is treated as the end: the notice is shown
								// and nothing else changes.
								if (infos == null || infos.length == 0) {
									Tools.showTost(getActivity(), "已加载全部");
								} else {
									// The field, not pageValue, decides whether to clear, since
									// the field may have changed after the request was sent.
									if (page == 1) {
										adapter.clearList();
									}
									// The total count from the first record drives paging. An
									// empty value skips the whole update.
									String total = infos[0].getnCount();
									if (!TextUtils.isEmpty(total)) {
										// pages hold 10 items; the last one holds the remainder
										int size = Integer.parseInt(total) % 10;
										// The remainder of total over ten marks the final page.
										// Example: total 4 gives size 4, and a four-record first
										// page disables loading without a notice because page is
										// 1.
										if (infos.length == size) {
											listview.setPullLoadEnable(false);
											if (page != 1) {
												Tools.showTost(getActivity(), "已加载全部");
											}
										} else if (infos.length == 10) {
											listview.setPullLoadEnable(true);
											page++;
										}

										// Records are appended after either branch, or when
										// neither applies.
										adapter.appendToList(infos);
									}
								}
							}
						} else {
							Tools.showTost(getActivity(), "数据返回失败");
						}
					}
				} catch (Exception e) {
					// Swallowing the exception lets the onLoad call below finish the request
					// either way.
					e.printStackTrace();
				}
				onLoad(listview);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The pending state is cleared before the failure notice is shown.
				onLoad(listview);
				Tools.showTost(getActivity(), "请检查网络，数据加载失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom_middle:
			Tools.openActivity(getActivity(), AddShipperActivity.class);
			break;

		default:
			break;
		}
	}
}
