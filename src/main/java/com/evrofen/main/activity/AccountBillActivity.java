/*
 * Lists the user's bill entries under two tabs, all entries (type "A") and ongoing ones (type
 * "B"), with pull-to-refresh and page-by-page loading. Tapping a tab restyles both radio buttons,
 * resets to page 1 and calls getList with that type. onRefresh and onLoadMore reuse the last mType
 * and mPage. The response handler clears the adapter on page 1, appends MatchInfo records and
 * decides whether more pages can be loaded. Tapping a row opens one of two detail screens, chosen
 * by the record's type.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.RequestInfoAdapter;
import com.evrofen.main.adapter.domain.MatchInfo;
import com.evrofen.main.api.MatchInfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountBillActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	private TextView mTitleView;
	private RadioButton rb_all, rb_ongoing;
	private XListView mListView;
	private RequestInfoAdapter mAdapter;
	/**
	 * Advanced only after a full page of 10 records, so a short page leaves it unchanged and
	 * switches load-more off.
	 */
	private int mPage = 0;
	/**
	 * Sent as the "type" parameter: "A" for the all tab and "B" for the ongoing tab. It starts on
	 * "A" to match the billAll styling applied in initView.
	 */
	private String mType = "A";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_account_bill);
		initView();
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tvtitle);
		mTitleView.setText("我的账单");
		findViewById(R.id.leftButton).setOnClickListener(this);
		rb_all = (RadioButton) findViewById(R.id.rb_bill_all);
		rb_all.setOnClickListener(this);
		rb_ongoing = (RadioButton) findViewById(R.id.rb_bill_ongoing);
		rb_ongoing.setOnClickListener(this);
		// Styles the "all" tab as selected before any data arrives, matching the default mType.
		billAll();
		mAdapter = new RequestInfoAdapter(AccountBillActivity.this, 1);
		mListView = (XListView) findViewById(R.id.xlv_bill);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		mListView.setRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_bill_all:
			billAll();
			// Switching tabs restarts at page 1, so the first reply clears the entries left from
			// the other tab.
			mPage = 1;
			mType = "A";
			getList(mPage, mType);
			break;
		case R.id.rb_bill_ongoing:
			billOngong();
			mType = "B";
			mPage = 1;
			getList(mPage, mType);
			break;
		case R.id.leftButton:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The selected tab gets the clicked background and white text, and the other tab the plain
	 * background and blue text; billAll does the mirror image.
	 */
	private void billOngong() {
		rb_ongoing.setBackgroundResource(R.drawable.rb_all_click);
		rb_ongoing.setTextColor(getResources().getColor(R.color.white));
		rb_all.setBackgroundResource(R.drawable.rb_group);
		rb_all.setTextColor(getResources().getColor(R.color.blue));
	}

	private void billAll() {
		rb_all.setBackgroundResource(R.drawable.rb_group_click);
		rb_all.setTextColor(getResources().getColor(R.color.white));
		rb_ongoing.setBackgroundResource(R.drawable.rb_all);
		rb_ongoing.setTextColor(getResources().getColor(R.color.blue));
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		getList(mPage, mType);
	}

	@Override
	public void onLoadMore() {
		getList(mPage, mType);
	}

	private void getList(final int page, String type) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", type);
		maps.put("page", String.valueOf(page));
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/96", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("意向信息===" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								MatchInfo[] infos = MatchInfoFunctions.getMatchInfo(jArray);
								if (infos == null || infos.length == 0) {
									// Clearing on an empty first page makes a tab with no entries
									// show an empty list instead of the previous tab's entries.
									if (page == 1) {
										mAdapter.clearList();
									}
									mListView.setPullLoadEnable(false);
									Tools.showTost(AccountBillActivity.this, "已加载全部");
								} else {
									if (page == 1) {
										mAdapter.clearList();
									}
									// Records are appended only when the first one carries a
									// non-empty count; otherwise a first-page reply just leaves
									// the list cleared.
									String total = infos[0].getnCount();
									if (!TextUtils.isEmpty(total)) {
										// For example, a page of 10 records turns load-more on and
										// moves mPage from 1 to 2, while a page of 7 turns it off
										// and leaves mPage at 1.
										if (infos.length < 10) {
											mListView.setPullLoadEnable(false);
											Tools.showTost(AccountBillActivity.this, "已加载全部");
										}else{
											mListView.setPullLoadEnable(true);
											mPage++;
										}
										mAdapter.appendToList(infos);
									}
								}
							}
						} else {
							Tools.showTost(AccountBillActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try block so the list's refresh indicator stops even when parsing
				// throws.
				onLoad(mListView);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				onLoad(mListView);
				Tools.showTost(AccountBillActivity.this, "请检查网络，数据加载失败");
			}
		});
		Tools.getUrl("http://service.example:9100/96", maps);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are one ahead of adapter indexes, so row 1 is item 0.
		MatchInfo info = mAdapter.getList().get(position - 1);
		if (info != null) {
			String type = info.getType();
			Bundle bundle = new Bundle();
			bundle.putString("id", info.getId());
			bundle.putString("type", type);
			// Type "0" opens the application detail and type "1" the order detail with an extra
			// flag "1"; any other type does nothing. Both screens receive the record's id and
			// type.
			if (type.equals("0")) {
				Tools.openActivity(AccountBillActivity.this, AccountApplyDetailActivity.class, bundle);
			} else if (type.equals("1")) {
				bundle.putString("flag", "1");
				Tools.openActivity(AccountBillActivity.this, StationOrderDetailActivity.class, bundle);
			}
		}
	}

}
