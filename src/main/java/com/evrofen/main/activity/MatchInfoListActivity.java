/*
 * Lists the entries matched against one record chosen in MatchInfoActivity, reading that record's
 * id and type from the intent extras and sending them with each page request. Paging works as in
 * MatchInfoActivity: onRefresh resets page to 1 and onLoadMore requests the current page.
 * getData's response handler clears rows, appends them, advances page or disables load-more.
 * Tapping a row opens MatchInfoDetailActivity with both the tapped entry and the originating
 * record.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.MatchInfoAdapter;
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

/**
 * 功能:智能匹配信息列表
 */
public class MatchInfoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private TextView textview;	
	private XListView listview;
	private int page = 1;
	private MatchInfoAdapter adapter;
	/**
	 * Both default to empty and stay empty when the extras lack the keys; getData puts them into
	 * the request as they are.
	 */
	private String type = "";       // 我的类型
	private String id = "";         // 我的id

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_matchinfo);
		ComplexApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				id = bundle.getString("id");
			} 
			if (bundle.containsKey("type")) {
				type = bundle.getString("type");
			}
		}
		initView();
	}

	private void initView() {
		// Uses the same layout as the summary screen; only the adapter's mode argument (2)
		// differs.
		adapter = new MatchInfoAdapter(this, 2);
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText("智能匹配列表");
		findViewById(R.id.leftButton).setOnClickListener(this);
		listview = (XListView) findViewById(R.id.lv_matchinfo);
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setFooterDividersEnabled(false);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setRefresh();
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
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		ArrayList<MatchInfo> infos = adapter.getList();
		// Taps on an empty list do nothing; otherwise arg2 - 1 maps the position to the list
		// index, so position 0 is not a data row.
		if (infos == null || infos.isEmpty()) {		
		} else {			
			Bundle bundle = new Bundle();
			bundle.putString("id", infos.get(arg2 -1).getId());
			bundle.putString("type", infos.get(arg2 - 1).getType());
			// The tapped entry's id, type and user name go out under id, type and usename, while
			// myid and mytype carry this screen's own record.
			bundle.putString("usename",infos.get(arg2 - 1).getUserName());
			bundle.putString("myid", id);
			bundle.putString("mytype", type);
			Tools.openActivity(this, MatchInfoDetailActivity.class, bundle);
		}	
	}

	private void getData(int pageValue) {
		String url = "http://api.example:9100/13";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		// The record from the extras scopes the query, and page selects which block of ten rows
		// comes back.
		maps.put("id", id);
		maps.put("type", type);
		maps.put("page", String.valueOf(pageValue));
		RequestParams reqParams = new RequestParams(maps);		
		httpClient.get(url, reqParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Tools.addLog("信息列表数据===" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						String result = jObject.getString("result");
						if (result.equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								MatchInfo[] infos = MatchInfoFunctions.getMatchInfo(jArray);
								if (infos == null || infos.length == 0) {
									Tools.showTost(MatchInfoListActivity.this, "已加载全部");

								} else {
									// Only the first page clears the existing rows, so a refresh
									// replaces the list and later pages extend it.
									if (page == 1) {
										adapter.clearList();
									}
									String  total = infos[0].getnCount();
									if (!TextUtils.isEmpty(total)) {
										int size = Integer.parseInt(total);      // 总共
										// The remainder of the total divided by 10 is the size of
										// the last page. With a total of 13 it gives 3: a first
										// page of ten enables load-more and advances page to 2,
										// and a second page of three disables load-more and shows
										// the all-loaded toast.
										int pageSize = size % 10;            // 获取到的数据
										if (infos.length == pageSize) {	
											listview.setPullLoadEnable(false);
											if (page != 1) {
												Tools.showTost(MatchInfoListActivity.this, "已加载全部");
											}
										} else if (infos.length == 10) {
											listview.setPullLoadEnable(true);
											page ++;
										}	
										adapter.appendToList(infos);
									}		
								}
							}
						} else {
							Tools.showTost(MatchInfoListActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					// Any exception, such as a non-numeric total in parseInt, is only printed, and
					// onLoad below still runs.
					e.printStackTrace();
				}
				onLoad(listview);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// A network failure ends the list's loading state and shows a toast; page is left
				// as it was, so the next load-more asks for the same page.
				onLoad(listview);
				Tools.showTost(MatchInfoListActivity.this, "请检查网络，数据加载失败");
			}
		});		
		Tools.getUrl(url, maps);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		getData(page);
	}
}
