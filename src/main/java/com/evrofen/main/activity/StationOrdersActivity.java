/*
 * Shows the user's order list in a pull-to-refresh list with two modes chosen by flag: at 0 it
 * pages station orders fetched over HTTP, otherwise it fills a service-order adapter with one
 * fixed sample order. Refresh, resume and load-more all route to getList or getOrderList by the
 * same flag test. mPage is shared state: refresh resets it to 1, each non-empty station response
 * advances it, and load-more requests whatever it holds. Tapping a row opens a detail screen
 * chosen by the order's type.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.ServerOrderAdapter;
import com.evrofen.main.adapter.StationOrdersAdapter;
import com.evrofen.main.adapter.domain.ServerOrders;
import com.evrofen.main.adapter.domain.StationOrders;
import com.evrofen.main.api.StationOrderFunction;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表
 * 
 */
public class StationOrdersActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private TextView tvTitle;
	private XListView mListView;
	private StationOrdersAdapter mAdapter; // 加油站 适配器
	private ServerOrderAdapter mOrderAdapter; // 服务订单 适配器
	/**
	 * Next station page to request; onRefresh sets it to 1 and only a response that adds items
	 * increments it, so once the first page loads it holds 2.
	 */
	private int mPage = 0;
	/**
	 * Selects the mode: 0 for station orders through mAdapter, anything else for service orders
	 * through mOrderAdapter; init reads it, so it must hold its value before onCreate calls init.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.station_listview);
		init();
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("我的订单");
		findViewById(R.id.leftButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mListView = (XListView) findViewById(R.id.xlv_station_list);
		mAdapter = new StationOrdersAdapter(this);
		if (flag != 0) {

			mOrderAdapter = new ServerOrderAdapter(this, flag);
			mListView.setAdapter(mOrderAdapter);
		} else {
			mAdapter = new StationOrdersAdapter(this);
			mListView.setAdapter(mAdapter);
		}

		// Load-more starts disabled; getList enables it only when a response reports more than ten
		// orders.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		if (flag == 0) {
			getList(mPage);
		} else {
			getOrderList(mPage);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Station mode goes through the list's own refresh, while service mode reloads directly,
		// so the sample list is rebuilt on every resume.
		if (flag == 0) {
			mListView.setRefresh();
		} else {
			onRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		// No reset here: mPage already names the next page, e.g. after a refresh loads page 1 this
		// requests page 2 and, if it has items, moves mPage to 3.
		if (flag == 0) {
			getList(mPage);
		} else {
			getOrderList(mPage);
		}
	}

	/**
	 * 获取服务订单列表（示例数据）
	 * 
	 */
	private void getOrderList(final int page) {
		// The page argument is ignored: each call clears the adapter and shows the same single
		// sample order, so load-more never grows this list.
		mOrderAdapter.clearList();
		
		ServerOrders orders=new ServerOrders();
		orders.setId("123");
		orders.setConten("标准套餐1，付款金额100");
		orders.setDate("2014-12-24 10:00:12");
		orders.setName("中新店");
		orders.setStatus("0");
		orders.setType("1");
		mOrderAdapter.appendToList(orders);
		
		
		onLoad(mListView);
	}

	/**
	 * 获取加油站订单列表
	 * 
	 * @param page
	 */
	private void getList(final int page) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("page", String.valueOf(page));
		maps.put("type", "A");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/132", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) { // 数据返回成功
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										// Only the first element is checked for dataRes; an empty
										// data array throws here, the catch below swallows it, and
										// the list stays as it was.
										JSONObject jsonObject = jArray
												.getJSONObject(0);
										if (!jsonObject.has("dataRes")) {
											StationOrders[] gItems = StationOrderFunction
													.getStationOrders(jArray);
											if (gItems == null
													|| gItems.length == 0) {
												mListView
														.setPullLoadEnable(false);
												// Tests mPage, not page: mPage stays 1 until a page
												// adds items, so an empty first page shows the
												// no-orders message and an empty later page shows
												// the all-loaded one.
												if (mPage == 1) {
													Tools.showTost(
															StationOrdersActivity.this,
															"暂无订单信息");
												} else {
													Tools.showTost(
															StationOrdersActivity.this,
															"已加载全部");
												}
											} else {
												// A refresh replaces the list, while later pages
												// append to it.
												if (page == 1) {
													mAdapter.clearList();
												}
												mPage++;
												mAdapter.appendToList(gItems);
												// 总数不超过一页时关闭加载更多
												if (gItems[0].getnCount() <= 10) {
													mListView
															.setPullLoadEnable(false);
												} else {
													mListView
															.setPullLoadEnable(true);
												}
											}
										} else {
											mListView.setPullLoadEnable(false);
										}
									}
								} else {
									mListView.setPullLoadEnable(false);
									Tools.showTost(StationOrdersActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try so it runs on every success path, parse errors
						// included, just as onFailure does.
						onLoad(mListView);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(mListView);
						Tools.showTost(StationOrdersActivity.this,
								"请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://service.example:9100/125", maps);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (flag == 0) {
			// The list position is one ahead of the adapter index, so row 1 maps to item 0; info
			// types other than 0 and 1 open nothing.
			StationOrders info = mAdapter.getList().get(arg2 - 1);
			if (info != null) {
				String type = info.getInfoType();
				Bundle bundle = new Bundle();
				if (type.equals("0")) {
					bundle.putString("flag", "0");
					bundle.putParcelable("info", info);
					bundle.putInt("type", flag);
					Tools.openActivity(this, StationOrderDetailActivity.class,
							bundle);
				} else if (type.equals("1")) {
					bundle.putString("id", info.getStationID());
					Tools.openActivity(StationOrdersActivity.this,
							FuelCardDetailActivity.class, bundle);
				}
			}
		} else {

			// Service orders always open the order detail screen, passing only the id and the mode
			// flag rather than the whole item.
			ServerOrders info = mOrderAdapter.getList().get(arg2 - 1);
			if (info != null) {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "0");
				bundle.putString("id", info.getId());
				bundle.putInt("type", flag);
				Tools.openActivity(this, StationOrderDetailActivity.class,
						bundle);
			}

		}
	}
}
