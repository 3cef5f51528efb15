/*
 * Fills a pull-to-refresh XListView with MatchInfo records that it fetches page by page over HTTP
 * with type 2. Tapping a row opens a detail screen, and the bottom button opens the add screen.
 * onRefresh and onLoadMore both go through getData, and its asynchronous handler updates the
 * adapter and the list. The page field is the shared state here: onRefresh resets it to 1, and
 * only a full page of ten records moves it forward.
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
import com.evrofen.main.activity.AddGoodsActivity;
import com.evrofen.main.activity.GoodsDetailActivity;
import com.evrofen.main.adapter.GoodsAdapter;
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

public class GoodsFt extends BaseFt implements AdapterView.OnItemClickListener, XListView.IXListViewListener,
		View.OnClickListener {

	private XListView listview;
	private Button btnAdd;
	private GoodsAdapter adapter;
	
	/**
	 * The 1-based page to ask for next. onRefresh sets it back to 1, and onSuccess raises it only
	 * after a page of exactly ten records.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shipper, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		adapter = new GoodsAdapter(getActivity(),0);
		listview = (XListView) view.findViewById(R.id.ft_shipper);
		listview.setAdapter(adapter);
		// Loading more stays off until a response brings a full page of ten records.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setFooterDividersEnabled(false);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setRefresh();

		btnAdd = (Button) view.findViewById(R.id.btn_bottom_middle);
		btnAdd.setText(getString(R.string.str_add_goods));
		btnAdd.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<MatchInfo> infos = adapter.getList();
		if(infos != null && !infos.isEmpty()){
			Bundle bundle = new Bundle();
			// The list positions run one ahead of the adapter indices, so position 1 is the first
			// record. The record's id and type go to the detail screen in the bundle.
			bundle.putString("id", infos.get(position-1).getId());
			bundle.putString("type", infos.get(position-1).getType());
			Tools.openActivity(getActivity(), GoodsDetailActivity.class, bundle);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		// Sends the page left by the last full response and does not increment it here, so a
		// failed or short load asks for the same page again.
		getData(page);
	}

	private void getData(int pageValue) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", "2");
		maps.put("page", String.valueOf(pageValue));
		RequestParams reqParams = new RequestParams(maps);
		// The call is asynchronous. The handler checks the page field as it stands when the
		// response arrives, not the pageValue that was sent.
		httpclient.get("http://api.example:9100/12", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject.getJSONArray("data");
										MatchInfo[] infos = MatchInfoFunctions.getMatchInfo(jArray);
										// A null or empty array counts as the end of the data: the
										// all-loaded notice is shown and the list is left as it
										// was.
										if (infos == null || infos.length == 0) {
											Tools.showTost(getActivity(), "已加载全部");
										} else {
											// A first-page response replaces the current list, and
											// every later page is appended.
											if (page == 1) {
												adapter.clearList();
											}
											// The total count comes from the first record only. If
											// it is empty, nothing from this response is appended.
											String total = infos[0].getnCount();
											if (!TextUtils.isEmpty(total)) {
												// pages hold 10 items; the last one holds the remainder
												int size = Integer.parseInt(total) % 10;
												// Example with a total of 23: size is 3. Pages 1 and
												// 2 return ten records each and take page to 3. Page
												// 3 returns three records, which equals size, so
												// loading more is switched off and the all-loaded
												// notice appears.
												if (infos.length == size) {
													listview.setPullLoadEnable(false);
													if (page != 1) {
														Tools.showTost(
																getActivity(),
																"已加载全部");
													}
												} else if (infos.length == 10) {
													listview.setPullLoadEnable(true);
													page++;
												}
	
												// Runs whichever branch was taken. A count that
												// matches neither the remainder nor ten is still
												// appended, and pull-load and page stay unchanged.
												adapter.appendToList(infos);
											}
										}
									}
								} else {
									// Reached when result is present but is not "1". A missing
									// result key shows nothing at all.
									Tools.showTost(getActivity(), "数据返回失败");
								}
							}
						} catch (Exception e) {
							// JSON and number-format errors are caught here, so onLoad below still
							// runs.
							e.printStackTrace();
						}
						onLoad(listview);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Ends the list's pending request on a network failure as well, then tells
						// the user the load failed.
						onLoad(listview);
						Tools.showTost(getActivity(), "请检查网络，数据加载失败");
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the bottom add button is handled. Any other view id falls through to the default
		// case and does nothing.
		switch (v.getId()) {
			case R.id.btn_bottom_middle:
				Tools.openActivity(getActivity(), AddGoodsActivity.class);
				break;
	
			default:
				break;
		}
	}
}
