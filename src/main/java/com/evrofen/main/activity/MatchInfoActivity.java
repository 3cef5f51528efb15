/*
 * Lists match summaries for the current user in a pull-to-refresh XListView, loading them from the
 * server in pages of ten. The pull-down refresh and the pull-up load-more callbacks both go
 * through getData and share the page field: refresh resets it to 1, a full page advances it, and
 * each response decides whether load-more stays enabled. Tapping a row opens MatchInfoListActivity
 * with that row's id and type.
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
public class MatchInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private TextView textview;	
	private XListView listview;
	/**
	 * Next page to request; starts at 1 and advances only after a response with exactly ten items.
	 */
	private int page = 1;
	private MatchInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_matchinfo);
		ComplexApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		adapter = new MatchInfoAdapter(this,1);
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText("智能匹配");
		findViewById(R.id.leftButton).setOnClickListener(this);
		listview = (XListView) findViewById(R.id.lv_matchinfo);
		listview.setAdapter(adapter);
		// Load-more starts disabled, and getData turns it on only after a full page of ten
		// arrives.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setFooterDividersEnabled(false);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		// Nothing here calls getData directly; loads run only from the onRefresh and onLoadMore
		// callbacks.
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
		if (infos == null || infos.isEmpty()) {		
		} else {
			// Index arg2 - 1 treats list position 0 as a non-data row, so the first item sits at
			// position 1.
			String marchCount = infos.get(arg2 -1).getMatchCount();
			if (TextUtils.isEmpty(marchCount)) {	
			} 
			Bundle bundle = new Bundle();
			bundle.putString("id", infos.get(arg2 -1).getId());
			bundle.putString("type", infos.get(arg2 - 1).getType());
			// MatchInfoListActivity reads these same id and type keys from its extras.
			Tools.openActivity(this, MatchInfoListActivity.class, bundle);
		}	
	}

	private void getData(int pageValue) {
		String url = "http://api.example:9100/12";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", "A");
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
								// An empty data array shows the all-loaded toast and leaves both
								// the list and page unchanged.
								if (infos == null || infos.length == 0) {
									Tools.showTost(MatchInfoActivity.this, "已加载全部");

								} else {
									// Only the first page drops the old rows before appending, so
									// a refresh replaces the list and later pages extend it.
									if (page == 1) {
										adapter.clearList();
									}
									String  total = infos[0].getnCount();
									if (!TextUtils.isEmpty(total)) {
										int size = Integer.parseInt(total);      // 总共
										// size % 10 is the row count of the last page. With a
										// total of 23 it gives 3: pages 1 and 2 return ten rows
										// each and move page to 2 and then 3, and page 3 returns
										// three rows, which turns load-more off and, since page is
										// not 1, shows the toast.
										int pageSize = size % 10;            // 获取到的数据
										System.out.println("size:=========" + size);
										if (infos.length == pageSize) {	
											listview.setPullLoadEnable(false);
											if (page != 1) {
												Tools.showTost(MatchInfoActivity.this, "已加载全部");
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
							Tools.showTost(MatchInfoActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after every outcome of the parse above, including a caught exception.
				onLoad(listview);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				onLoad(listview);
				Tools.showTost(MatchInfoActivity.this, "请检查网络，数据加载失败");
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
