/*
 * Shows a paged list of match-info entries fetched from a remote endpoint, driven by the
 * pull-to-refresh list's callbacks. onRefresh resets the shared page counter to 1 and onLoadMore
 * reuses its current value. Both call getData, whose response handler clears the adapter on page
 * 1, appends new items, and decides from the reported total whether more pages can be loaded.
 * Tapping an entry opens InviteInfoActivity with that entry's id and match count.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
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

public class IntentTradeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView listview;
	private GoodsAdapter adapter;
	private TextView textview;
	/**
	 * Next page to request; reset to 1 by onRefresh and advanced only after a full page of 10
	 * items arrives.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matchinfo);

		ComplexApplication.getInstance().addActivity(this);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		adapter = new  GoodsAdapter(this,1);

		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_intenttrade_list));
		findViewById(R.id.leftButton).setOnClickListener(this);
		listview = (XListView) findViewById(R.id.lv_matchinfo);
		listview.setAdapter(adapter);
		// Loading more stays off until a response returns a full page.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setFooterDividersEnabled(false);
		listview.setOnItemClickListener(this);

		listview.setXListViewListener(this);
		listview.setRefresh();

	}

	@SuppressWarnings("deprecation")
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
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);

	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list can be empty before the first response arrives, so clicks are ignored until
		// data is loaded.
		ArrayList<MatchInfo> infoLists =adapter.getList();

		if(infoLists ==null||infoLists.isEmpty())
			return;
		
		// position - 1 skips the list header
		Bundle bundle = new Bundle();
		bundle.putString("from", "1");
		bundle.putString("id", infoLists.get(position-1).getId());
		// An empty match count is sent as "0" so the next screen always receives a value in
		// "flag".
		String  matchCoutn= infoLists.get(position-1).getMatchCount();
		if(TextUtils.isEmpty(matchCoutn))
			matchCoutn ="0";
		bundle.putString("flag", matchCoutn);

		Tools.openActivity(this, InviteInfoActivity.class, bundle);

	
	}
	private void getData(int pageValue) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", "F");
		
		maps.put("page", String.valueOf(pageValue));
		RequestParams reqParams = new RequestParams(maps);


		httpClient.get("http://api.example:9100/12", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("意向信息==="+content);
				try {

					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						String state = jObject.getString("result");
						if (state.equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								MatchInfo[]  infos = MatchInfoFunctions.getMatchInfo(jArray);

								if(infos ==null||infos.length ==0) {
									Tools.showTost(IntentTradeActivity.this, "已加载全部");
									onLoad(listview);
									return;

								}
								// A refresh sets page back to 1, so the old rows are dropped
								// before the new first page is appended.
								if(page == 1){
									adapter.clearList();

								}
								// The total item count is read from the first item only; if it is
								// empty, nothing from this response is appended.
								String total =infos[0].getnCount();
								if(!TextUtils.isEmpty(total)){
									int size = Integer.parseInt(total);

									// page size is 10; the last page holds the remainder
									int pageSize = size %10;
									// Example: with total 23, pages 1 and 2 return 10 items each
									// and advance page, and page 3 returns 3, which equals 23 % 10
									// and turns loading off. With total 20, the remainder is 0, so
									// the last full page still enables loading, and the next,
									// empty response stops it through the branch above.
									if(infos.length ==pageSize){
										listview.setPullLoadEnable(false);
										Tools.showTost(IntentTradeActivity.this, "已加载全部");

									}else if(infos.length ==10){
										listview.setPullLoadEnable(true);
										page+=1;
									}

									adapter.appendToList(infos);
								}

							}
						} else {
							Tools.showTost(IntentTradeActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// onLoad is called on every success path and in onFailure, so the list's loading
				// state is always ended.
				onLoad(listview);


			}

			@Override
			public void onFailure(Throwable error, String content) {
				onLoad(listview);
				Tools.showTost(IntentTradeActivity.this, "请检查网络，数据加载失败");

			}
		});

		Tools.getUrl("http://api.example:9100/12", maps);

	}



	@Override
	public void onRefresh() {
		page =1;
		getData(page);

	}
	@Override
	public void onLoadMore() {
		getData(page);

	}

}
