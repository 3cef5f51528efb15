/*
 * Shows a pull-to-refresh list of contact entries for the id passed in the "id" extra, loaded page
 * by page from the server. The XListView callbacks drive getData: refresh and onRestart reload
 * page 1, and load-more requests page mAllPage. Each response is appended to NextContactAdapter,
 * which is cleared first when page 1 arrives. mAllPage is the shared paging state and advances
 * only when a full page of 10 arrives. The "type" extra goes to the adapter and, when it is "2",
 * hides the add bar; the add link opens TrackConactActivity with the same id.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.NextContactAdapter;
import com.evrofen.main.adapter.domain.NextContact;
import com.evrofen.main.api.NextContactFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NextContactsActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private TextView tvTile,warn,tv_add;
	private EditText ed_groupname;
	private XListView mListView;
	private NextContactAdapter mAdapter;
	private Button leftBtn;
	/**
	 * Next page to request. It is set to 1 on refresh and bumped after each full page, so
	 * load-more asks for the page after the last full one.
	 */
	private int mAllPage = 0;
	private String invitedId;
	private String infoFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_next_contacts);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				invitedId = bundle.getString("id");
			}
			if (bundle.containsKey("type")) {
				infoFlag = bundle.getString("type");
			}
		}
		initView();
	}

	private void initView() {
		tv_add = (TextView)findViewById(R.id.tv_addnextcontact);
		tv_add.setOnClickListener(this);
		leftBtn = (Button) findViewById(R.id.leftButton);
		leftBtn.setOnClickListener(this);

		// The "type" extra is required here; type "2" hides the add-contact bar.
		if (infoFlag.equals("2")) {
			findViewById(R.id.ll_add).setVisibility(View.GONE);
		}

		tvTile = (TextView) findViewById(R.id.tvtitle);
		tvTile.setText("货主列表");

		mAdapter = new NextContactAdapter(this, infoFlag, invitedId);
		mListView = (XListView) findViewById(R.id.lv_nextcontacts);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);// 去除底部横线
		mListView.setXListViewListener(this);
		mListView.setRefresh();
	}

	private void getData(final int page) {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);

		maps.put("page", String.valueOf(page));
		maps.put("id", invitedId);

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.server.example:9100/128", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								if (result.equals("1")) {

									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										// A first element carrying dataRes marks a status reply
										// rather than contacts, so it is ignored. An empty data
										// array makes getJSONObject(0) throw, and the catch below
										// handles it.
										if (!(jArray.getJSONObject(0)
												.has("dataRes"))) {
											NextContact[] gItems = NextContactFunctions
													.getInfo(jArray);
											if (gItems != null
													&& gItems.length != 0) {
												if (page == 1) {
													mAdapter.clearList();
												}
												
												// The first item's count is taken modulo 10. With a
												// count of 23, pageSize is 3: a 3-item reply
												// disables load-more and, past page 1, shows that
												// everything is loaded. A 10-item reply enables
												// load-more and advances mAllPage. A count that is a
												// multiple of 10 gives pageSize 0, so a full page
												// always takes the second branch.
												int size = gItems[0].getCount();
												int pageSize = size%10;
												if (gItems.length == pageSize) {
													mListView.setPullLoadEnable(false);
													if (!(page == 1)) {
														Tools.showTost(
																NextContactsActivity.this,
																"已加载全部");
													}

												} else if (gItems.length == 10) {
													mListView.setPullLoadEnable(true);
													mAllPage++;
												}
												// Items are appended after the paging check, and the
												// page-1 clear above runs before they are added.
												mAdapter.appendToList(gItems);
											} else {
												Tools.showTost(NextContactsActivity.this, "已加载全部");
											}
										}

									}

								} else {
									Tools.showTost(NextContactsActivity.this,
											"数据返回失败");

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// onLoad runs after every success path, including caught parse errors,
						// just as in onFailure.
						onLoad(mListView);
					}

					public void onFailure(Throwable error, String content) {
						onLoad(mListView);
						Tools.showTost(NextContactsActivity.this, "请检查网络，数据加载失败");
					}
				});

		Tools.getUrl("http://api.server.example:9100/128", maps);
	}

	@Override
	public void onRefresh() {
		mAllPage = 1;
		getData(mAllPage);
	}

	@Override
	public void onLoadMore() {
		getData(mAllPage);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen, for example after adding a contact, reloads page 1; the page-1
		// reply clears the adapter before the new items are appended.
		mAllPage = 1;
		getData(mAllPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addnextcontact:
			Bundle b = new Bundle();
			b.putString("id", invitedId);
			Tools.openActivity(NextContactsActivity.this,
					TrackConactActivity.class,b);
			break;
		case R.id.leftButton:
			finish();
			break;
		default:
			break;
		}

	}
}
