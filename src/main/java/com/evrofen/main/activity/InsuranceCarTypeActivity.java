/*
 * Lets the user pick a car in two steps from a paged, pull-to-refresh list. The first list is
 * requested with type "0". Tapping an entry reloads the same list with type "1" for that entry's
 * id. Tapping an entry in the second list returns it to the caller as the "info" parcelable with
 * RESULT_OK. The fields id, type, isFirst and mPage are shared by onCreate, the click handler and
 * getList, so each request uses the level and parent id that are current when it is sent. If the
 * launching intent already carries an "id", the screen skips the first level.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.InsuranceCarTypeAdapter;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.api.CarTypeFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保险板块，选择车辆品牌和车系
 */
public class InsuranceCarTypeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	/**
	 * Last tapped entry; it becomes either the parent of the second level or the result handed
	 * back to the caller.
	 */
	private CarType carType = null;
	//列表控件
	public XListView mListView;
	//列表适配器
	public InsuranceCarTypeAdapter mAdapter;
	
	public TextView tvTitle;
	
	private String id = "0";
	//列表分页的页数
	private int mPage = 0;
	
	/**
	 * True while the first level is shown; a click then drills down instead of returning a result.
	 */
	private boolean isFirst = true;
	//是获取品牌列表，还是车系列表
	private String type = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_account_bank_list);
		
		Bundle b = getIntent().getExtras();
		
		if(b != null){
			// A supplied id starts the screen on the second level, so the first click returns a
			// result straight away.
			if(b.containsKey("id")){
				id = b.getString("id");
				type = "1";
				isFirst = false;
			}
		}
		
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("选择类型");
		
		findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InsuranceCarTypeActivity.this.finish();
			}
		});
		
		mAdapter = new InsuranceCarTypeAdapter(this,type);
		mListView = (XListView) findViewById(R.id.lv_account_user_bank);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// The tapped row position minus one is used as the index into the adapter's list.
		carType = mAdapter.getList().get(position-1);
		
		if(carType != null){
			if(isFirst){
				isFirst = false;
				// Level, page and parent id are switched before the call, because getList reads
				// type from the field and later refreshes or load-mores reuse id and mPage.
				type = "1";
				mPage = 1;
				id = carType.getTypeId();
				getList(mPage,carType.getTypeId());
			}else{
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("info", carType);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		getList(mPage,id);
	}

	private void getList(final int page,String id) {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", id);
		maps.put("type", type);
		maps.put("page", String.valueOf(page));

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/167", reqParams,
				new AsyncHttpResponseHandler() {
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
										// A "dataRes" key on the first array element is treated as
										// the end-of-data marker, not as a row.
										if (jArray.getJSONObject(0).has(
												"dataRes")) {
											mListView.setPullLoadEnable(false);
											Tools.showTost(
													InsuranceCarTypeActivity.this,
													"已加载全部");
										} else {
											CarType[] gItems = CarTypeFunctions
													.getCarType(jArray);
											if (gItems == null
													|| gItems.length == 0) {
												mListView
														.setPullLoadEnable(false);
												Tools.showTost(
														InsuranceCarTypeActivity.this,
														"已加载全部");
											} else {
												// A first page replaces the list rather than
												// appending to it, and re-enables pull-up loading.
												if (page == 1) {
													mAdapter.clearList();
													mListView
															.setPullLoadEnable(true);
												}

												// Fewer than ten rows is taken as the last page. For
												// example, 7 rows on page 1 clear the list, turn
												// loading on and then off, show the toast, and still
												// append the rows and advance mPage to 2.
												if (gItems.length < 10) {
													mListView
															.setPullLoadEnable(false);
													Tools.showTost(
															InsuranceCarTypeActivity.this,
															"已加载全部");
												}
												// Only a non-empty page advances mPage, so
												// onLoadMore asks for the next page number.
												mPage++;
												mAdapter.appendToList(gItems);
											}
										}
									}
								} else {
									Tools.showTost(
											InsuranceCarTypeActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached after parsing even when parsing threw, so the list's loading
						// state is ended on every successful response.
						onLoad(mListView);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(mListView);
						Tools.showTost(InsuranceCarTypeActivity.this,
								"请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://service.example:9100/153", maps);
	}

	@Override
	public void onLoadMore() {
		getList(mPage,id);
	}

}
