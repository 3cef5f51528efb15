/*
 * Shows the user's insurance orders as a paged, pull-to-refresh list and opens the order detail
 * screen for a tapped row. onRefresh resets the page to 1, and onLoadMore reuses the next page
 * number stored in mPage. Both go through getData, which appends each page to the adapter and
 * turns pull-up loading on or off according to the size of the page. The request type defaults to
 * "2" and can be replaced by the launching intent.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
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

public class InsuranceOrderListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	//列表适配器
    private MatchInfoAdapter adapter;
    //列表控件
    private XListView listview;
    //列表分页的页数
    private int mPage = 1;
    //标题
    private TextView textview;
    //type类型
    private String mType = "2";
    //类型id
    private String id = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ComplexApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_matchinfo);
        Bundle b = getIntent().getExtras();
        // When extras exist, both values are read unconditionally, so a missing "type" key
        // replaces the default "2" with null.
        if(b != null){
        	id   = b.getString("id");
        	mType = b.getString("type");
        }
        
        initView();
    }
    
    private void initView() {
    	adapter = new MatchInfoAdapter(this,2);
        textview = (TextView)findViewById(R.id.tvtitle);
        textview.setText("保险订单列表");
        findViewById(R.id.leftButton).setOnClickListener(this);
        
        listview = (XListView)findViewById(R.id.lv_matchinfo);
        listview.setAdapter(adapter);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setFooterDividersEnabled(false);
        listview.setOnItemClickListener(this);
        listview.setXListViewListener(this);
        listview.setRefresh();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}
    /**
     * 下拉刷新
     */
	@Override
	public void onRefresh() {
		mPage = 1;
		getData(mPage);
	}
	 /**
     * 上拉加载 （更多）
     */
	@Override
	public void onLoadMore() {
		getData(mPage);
	}
	
	  /**
     * 获取信息列表
     * @param page  要加载的页数，1表示刷新
     */
    private void getData(final int page) {
    	
    	Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", mType);
		maps.put("page", String.valueOf(page));
		
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/96" , reqParams,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);

						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");

											// Unlike the car type list, there is no "dataRes"
											// end-marker check here, and an empty page only shows
											// the toast without turning pull-up loading off.
											MatchInfo[] gItems = MatchInfoFunctions
													.getMatchInfo(jArray);
											if (gItems == null
													|| gItems.length == 0) {
												Tools.showTost(
														InsuranceOrderListActivity.this,
														"已加载全部");
											} else {
												// Page 1 replaces the list and re-enables pull-up
												// loading, which the short-page check below may turn
												// off again.
												if (page == 1) {
													adapter.clearList();
													listview.setPullLoadEnable(true);
												}

												// A page with fewer than ten rows is taken as the
												// last one. For example, 10 rows on page 1 keep
												// loading on and set mPage to 2, while 4 rows turn
												// it off.
												if (gItems.length < 10) {
													listview.setPullLoadEnable(false);
													Tools.showTost(
															InsuranceOrderListActivity.this,
															"已加载全部");
												}
												// mPage advances only after a non-empty page, so a
												// failed or empty load asks for the same page again.
												mPage++;
												adapter.appendToList(gItems);
											}
										}
								} else {
									Tools.showTost(
											InsuranceOrderListActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Called after parsing whether or not it threw, so the list's loading
						// state always ends on a successful response.
						onLoad(listview);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(listview);
						Tools.showTost(InsuranceOrderListActivity.this,"请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://service.example:9100/13", maps);
	}
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<MatchInfo> infos = adapter.getList();
		// A row is opened only when the list has data; the row position minus one indexes the
		// list.
		if (!(infos == null || infos.isEmpty())) {
			Bundle b = new Bundle();
			// The detail screen receives "id" and "usename" but no "flag", so it sends its
			// requests with its default flag "0".
			b.putString("id", infos.get(position - 1).getId());
			b.putString("usename", infos.get(position - 1).getUserName());
			Tools.openActivity(this, InsuranceOrderDetailActivity.class,b);
		}
	}
    
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is handled here; clicks from any other view fall through and do
		// nothing.
		case R.id.leftButton:
			this.finish();
			break;
		}
	}

}
