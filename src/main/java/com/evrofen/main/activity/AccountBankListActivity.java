/*
 * Shows the signed-in user's bank cards in a pull-to-refresh list. The cards are fetched page by
 * page from a remote service and appended to a UserBankAdapter. getBankList is the single loading
 * path: onRefresh and onRestart call it with page 1, which clears the adapter, and onLoadMore
 * calls it with the current mPage. mPage and the load-more switch change only inside the response
 * handler, so the next page number depends on the previous reply. When opened with a "from" extra
 * of 0, the list also works as a picker that returns the tapped card to the caller.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.UserBankAdapter;
import com.evrofen.main.adapter.domain.UserBankInfo;
import com.evrofen.main.api.UserBankFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountBankListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private TextView tvTitle;
	private Button btnAdd;
	private XListView mListView;
	private UserBankAdapter mAdapter;
	/**
	 * Next page to request. It is set to 1 before each reload and advanced only after a reply adds
	 * cards, so once page 1 has filled it holds 2.
	 */
	private int mPage = 0;
	/**
	 * Stays -1 when no "from" extra is given; only the value 0 turns on the pick-and-return
	 * behaviour in onItemClick.
	 */
	private int mFrom = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_account_bank_list);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("from")) {
			mFrom = bundle.getInt("from");
		}
		initview();
	}

	private void initview() {
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("我的银行卡");
		btnAdd = (Button) findViewById(R.id.rightButton);
		btnAdd.setText("添加");
		btnAdd.setOnClickListener(this);
		btnAdd.setVisibility(View.VISIBLE);
		findViewById(R.id.leftButton).setOnClickListener(this);
		mAdapter = new UserBankAdapter(this);
		mListView = (XListView) findViewById(R.id.lv_account_user_bank);
		mListView.setAdapter(mAdapter);
		// Load-more stays off until a first page comes back with cards, so the first load can only
		// come from a refresh.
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
	protected void onRestart() {
		super.onRestart();
		// Reloading from page 1 when the activity returns to the foreground, for example after
		// AccountBankAddActivity, shows any card added there.
		mPage = 1;
		getBankList(mPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mFrom == 0) {
			// List rows are one ahead of adapter indexes, so row 1 maps to adapter item 0.
			UserBankInfo uInfo = mAdapter.getList().get(position - 1);
			if (uInfo != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The picked card goes back to the caller as a Parcelable under "info", with
				// RESULT_OK.
				bundle.putParcelable("info", uInfo);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.rightButton:
			Tools.openActivity(this, AccountBankAddActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		getBankList(mPage);
	}

	@Override
	public void onLoadMore() {
		getBankList(mPage);
	}

	private void getBankList(final int page) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("page", String.valueOf(page));
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/35", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("信息列表数据===" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								// A first-page reply replaces the list instead of being appended
								// to it.
								if (page == 1) {
									mAdapter.clearList();
								}
								// a "dataRes" entry instead of bank records means there is nothing more to load
								if (jArray.length() == 0 || jArray.getJSONObject(0).has("dataRes")) {
									mListView.setPullLoadEnable(false);
									Tools.showTost(AccountBankListActivity.this, "已加载全部");
								}else{
									UserBankInfo[] gItems = UserBankFunctions.getBankInfos(jArray);
									if (gItems == null || gItems.length == 0) {
										mListView.setPullLoadEnable(false);
										Tools.showTost(AccountBankListActivity.this, "已加载全部");
									} else {
										if (page == 1) {
											mListView.setPullLoadEnable(true);
										}
										// A page shorter than 10 cards is taken as the last one.
										// With 10 cards, load-more stays on and mPage moves from 1
										// to 2; with 4 cards, load-more is switched off and "all
										// loaded" is shown.
										if (gItems.length < 10) {
											mListView.setPullLoadEnable(false);
											Tools.showTost(AccountBankListActivity.this, "已加载全部");
										}
										// Advanced even on a short page, so mPage always points
										// one past the last page that returned cards.
										mPage++;
										mAdapter.appendToList(gItems);
									}
								}
							}
						} else {
							// A reply whose result is not "1" shows a failure toast; a reply with
							// no result at all is ignored without a message.
							Tools.showTost(AccountBankListActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sits outside the try block so the refresh or load-more indicator stops even when
				// the JSON cannot be parsed.
				onLoad(mListView);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				onLoad(mListView);
				Tools.showTost(AccountBankListActivity.this, "请检查网络，数据加载失败");
			}
		});
		Tools.getUrl("http://service.example:9100/35", maps);
	}
}
