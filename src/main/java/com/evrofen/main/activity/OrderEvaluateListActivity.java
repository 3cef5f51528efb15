/*
 * Shows a paged, pull-to-refresh list of orders for evaluation, fetched over HTTP. Optional "flag"
 * and "id" extras from the launching Intent become the type and id query parameters of every
 * request. onRefresh resets the page to 1 and onLoadMore reuses the current page counter, and both
 * go through getList. The response handler clears the list for page 1, appends the parsed orders,
 * advances the page counter, and turns pull-to-load on or off depending on whether a full page
 * arrived.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.OrderListAdapter;
import com.evrofen.main.adapter.domain.Orders;
import com.evrofen.main.api.OrdersFuntion;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单评价列表
 */

public class OrderEvaluateListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private TextView tvTitle;
	private XListView mListView;
	private OrderListAdapter mAdapter;
	private String mId = "";
	/**
	 * Sent as the "type" parameter; stays "0" when the Intent carries no "flag" extra.
	 */
	private String mType = "0";
	/**
	 * Next page to request: onRefresh sets it to 1 and each non-empty response adds one.
	 */
	private int mPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_order_evaluate_list);
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			if (bun.containsKey("flag")) {
				mType = bun.getString("flag");
			}
			if (bun.containsKey("id")) {
				mId = bun.getString("id");
			}
		}
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("评价列表");
		findViewById(R.id.leftButton).setOnClickListener(this);

		mAdapter = new OrderListAdapter(this);
		mListView = (XListView) findViewById(R.id.xlv_order);
		mListView.setAdapter(mAdapter);
		// Loading more stays off until page 1 returns items, at which point the response handler
		// enables it.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setXListViewListener(this);
		mListView.setRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with addActivity in onCreate so the application's activity registry drops this
		// screen.
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		getList(mPage);
	}

	@Override
	public void onLoadMore() {
		getList(mPage);
	}

	/**
	 * Page 1 replaces the adapter contents, while any later page is appended after the existing
	 * rows.
	 */
	private void getList(int page) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", mId);
		maps.put("page", String.valueOf(page));
		maps.put("type", mType);

		RequestParams reqParams = new RequestParams(maps);

		String httpUrl = "http://api.example:9100/142";
		httpClient.get(httpUrl, reqParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Tools.addLog("信息列表数据===" + content);

				try {
					JSONObject jObject = new JSONObject(content);

					if (!jObject.isNull("result")) {

						if (jObject.getString("result").equals("1")) {

							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");

								// A first element carrying "dataRes" is treated as "no more
								// orders"; an empty data array makes getJSONObject throw, which
								// the catch below absorbs.
								JSONObject object = jArray.getJSONObject(0);
								if (!object.has("dataRes")) {
									
									Orders[] gItems = OrdersFuntion
											.getOrderData(jArray);

									if (gItems != null && gItems.length != 0) {
										if (page == 1) {
											mAdapter.clearList();
											mListView.setPullLoadEnable(true);
										}

										gItems[0].getnCount();
										// Fewer than 10 items marks the last page: for example, 7
										// items on page 2 are appended, mPage becomes 3, and
										// pull-to-load is switched off.
										if (gItems.length < 10) {
											// 全部加载完毕的时候(不足一页显示), 并且不能上拉刷新

											mListView.setPullLoadEnable(false);
											Tools.showTost(
													OrderEvaluateListActivity.this,
													"已加载全部");
										}

										// Advanced only when items arrived, so an empty or failed
										// response leaves the next onLoadMore asking for the same
										// page.
										mPage++;
										mAdapter.appendToList(gItems);

									} else {
										mListView.setPullLoadEnable(false);
										Tools.showTost(
												OrderEvaluateListActivity.this,
												"暂无评价");
									}
								}else {
									mListView.setPullLoadEnable(false);
									Tools.showTost(
											OrderEvaluateListActivity.this,
											"已加载全部");
								}
							}
						} else {
							Tools.showTost(OrderEvaluateListActivity.this,
									"数据返回失败");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after parsing whether or not it threw, so the list's loading state ends on
				// every success path; onFailure does the same.
				onLoad(mListView);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				onLoad(mListView);
				Tools.showTost(OrderEvaluateListActivity.this, "请检查网络，数据加载失败");
			}
		});

		Tools.getUrl("http://api.example:9100/125", maps);
	}

}
