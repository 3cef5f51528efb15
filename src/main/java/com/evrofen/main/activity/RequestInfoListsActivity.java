/*
 * Shows the signed-in user's invitation list (type "4") in a pull-to-refresh XListView, loading
 * pages the code treats as ten items long. onRefresh resets page to 1 and onLoadMore reuses the
 * current page. getData's success callback clears the adapter for page 1, appends the results, and
 * advances page only after a full page of ten. Clicking an item opens InviteInfoActivity with the
 * item's id, its match count as "flag" (defaulting to "0"), and "from" set to "2".
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title: RequestInfoListsActivity
 * Description: 请求邀约信息列表
 */
public class RequestInfoListsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener {

	private TextView textview;

	private XListView listview;
	private RequestInfoAdapter adapter; 
	/**
	 * The next page to request; it only increases after a response holding exactly ten items.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matchinfo);
		ComplexApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		adapter = new RequestInfoAdapter(this);
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText("邀约信息列表");
		findViewById(R.id.leftButton).setOnClickListener(this);
		
		
		listview = (XListView) findViewById(R.id.lv_matchinfo);
		listview.setAdapter(adapter);
		// Load-more starts off and is switched on only once a page of exactly ten arrives.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<MatchInfo> infoLists = adapter.getList();
		// Nothing is opened while the list has not loaded any items.
		if(infoLists == null || infoLists.isEmpty())
		{
			return ;
		}
		Bundle bundle = new Bundle();
		ArrayList<MatchInfo> infos = adapter.getList();
		bundle.putString("from", "2");
		bundle.putString("id", infos.get(position-1).getId());
		String matchCoutn = infos.get(position-1).getMatchCount();
		if(TextUtils.isEmpty(matchCoutn))
		{
			matchCoutn = "0";
		}
		bundle.putString("flag", matchCoutn);
		Tools.openActivity(this, InviteInfoActivity.class,bundle);
	}
	
	
	private void getData(int pageValue) {
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", "4");
		maps.put("page", String.valueOf(pageValue));
		
		RequestParams reqParams = new RequestParams(maps);
		
		httpClient.get("http://api.example:9100/12", reqParams, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onSuccess(String content) {
				Tools.addLog("信息列表数据===" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					if(!jObject.isNull("result"))
					{
						if(jObject.getString("result").equals("1")) 
						{
							if(!jObject.isNull("data"))
							{
								JSONArray jArray = jObject.getJSONArray("data");
								MatchInfo[] infos = MatchInfoFunctions.getMatchInfo(jArray);
								if(infos != null && infos.length != 0)
								{
									// Clearing on page 1 lets a refresh replace the list, while
									// later pages are appended.
									if(page == 1)
									{
										adapter.clearList();
									}
									String total = infos[0].getnCount();
									if(!TextUtils.isEmpty(total))
									{
										// The last page should hold total % 10 items. E.g. total
										// 23 gives 3, so a page of 3 turns load-more off (with a
										// toast unless it is page 1). With total 20 the result is
										// 0, so full pages keep load-more on and the next empty
										// reply shows the toast. A non-numeric count throws, is
										// caught below, and nothing is appended.
										int size = Integer.parseInt(total);
										int pageSize = size % 10;
										if(infos.length == pageSize)
										{
											listview.setPullLoadEnable(false);
											if(page != 1)
											{
												Tools.showTost(RequestInfoListsActivity.this, "已加载全部");
											}
										}else if(infos.length == 10)
										{
											listview.setPullLoadEnable(true);
											page++;
										}
										// A length matching neither case is still appended but
										// leaves load-more and page unchanged.
										adapter.appendToList(infos);
									}
								}else
								{
									Tools.showTost(RequestInfoListsActivity.this, "已加载全部");
								}
							}
						}else
						{
							Tools.showTost(RequestInfoListsActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every success, including parse errors, just as onFailure does.
				onLoad(listview);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				onLoad(listview);
				Tools.showTost(RequestInfoListsActivity.this,"请检查网络，数据加载失败");
			}
		});
		Tools.getUrl("http://api.example:9100/12", maps);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		// Requests the page number already advanced by the previous full page.
		getData(page);
	}
}
