/*
 * Shows a paged, pull-to-refresh list of match entries for one contact and info item, lets the
 * user select one row, and opens MatchInfoDetailActivity with both the incoming item and the
 * selected entry. The contacter, infoId and type extras read in onCreate are sent with every page
 * request and passed on in the invite bundle. Refresh resets the page counter to 1 and re-enables
 * load-more, and each non-empty successful response appends rows and advances the counter, so
 * load-more asks for the following page. The selected row lives in the adapter's position, which
 * row clicks toggle and sendInvite reads.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.ContactMatchAdapter;
import com.evrofen.main.adapter.domain.MatchInfo;
import com.evrofen.main.api.MatchInfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.main.widget.XListView.IXListViewListener;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactMacthListActivity extends BaseActivity implements
		IXListViewListener, OnClickListener, OnItemClickListener {

	private XListView mListView;
	private ContactMatchAdapter mMatchAdapter;
	private String mInfoID;
	private String mInfoType;
	private String mContacter;
	/**
	 * Next page to request; onRefresh sets it to 1, and it grows only after a response yields at
	 * least one entry.
	 */
	private int mpage = 0;// 页签

	private TextView mTitleView;
	private Button mBtnInvite;// 发起邀请按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_match_list);
		ComplexApplication.getInstance().addActivity(this);
		// The extras bundle is used without a null check, so this screen must be opened with
		// extras; an absent key leaves its field null, and that null is then sent in requests and
		// bundles.
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("contacter")) {
			mContacter = bundle.getString("contacter");
		}
		if (bundle.containsKey("infoId")) {
			mInfoID = bundle.getString("infoId");
		}
		if (bundle.containsKey("type")) {
			mInfoType = bundle.getString("type");
		}
		initview();
	}

	private void initview() {
		mTitleView = (TextView) findViewById(R.id.tvtitle);
		mTitleView.setText("我的匹配信息列表");
		findViewById(R.id.leftButton).setOnClickListener(this);
		mBtnInvite = (Button) findViewById(R.id.btn_bottom_middle);
		mBtnInvite.setText("发出邀请");
		mBtnInvite.setOnClickListener(this);
		mMatchAdapter = new ContactMatchAdapter(this);
		mListView = (XListView) findViewById(R.id.lv_contact_match);
		mListView.setAdapter(mMatchAdapter);
		// Load-more starts off and is switched on by onRefresh, so it cannot be triggered before
		// the page counter has been set to 1.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int po = mMatchAdapter.getmPosition();
		// Subtracting one maps the list's click position onto the adapter index that sendInvite
		// later passes to getItem; tapping the already selected row clears the selection to -1,
		// and any other row becomes the selection.
		int thisP = position - 1;
		if (po == thisP) {
			mMatchAdapter.setmPosition(-1);
		} else {
			mMatchAdapter.setmPosition(thisP);
		}
		mMatchAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.btn_bottom_middle:
			sendInvite();
			break;
		default:
			break;
		}

	}

	private void sendInvite() {
		// -1 is the no-selection value that onItemClick writes when the selected row is tapped
		// again.
		int position = mMatchAdapter.getmPosition();
		if (position == -1) {
			Tools.showTost(this, "请先选择邀约信息");
		} else {
			MatchInfo info = (MatchInfo) mMatchAdapter.getItem(position);
			if (info != null) {
				Bundle bundle = new Bundle();
				// id, type and usename carry the item this screen was opened for, while myid and
				// mytype carry the chosen match entry.
				bundle.putString("id", mInfoID);
				bundle.putString("type", mInfoType);
				bundle.putString("usename", mContacter);
				
				bundle.putString("myid", info.getId());
				bundle.putString("mytype", info.getType());
				Tools.openActivity(this, MatchInfoDetailActivity.class, bundle);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 makes the success handler clear the old rows once new ones arrive.
		mpage = 1;
		mListView.setPullLoadEnable(true);
		requestMatchList(mpage);
	}

	@Override
	public void onLoadMore() {
		requestMatchList(mpage);
	}

	private void requestMatchList(final int page) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("contact", mContacter);
		maps.put("page", String.valueOf(page));
		maps.put("id", mInfoID);
		maps.put("type", mInfoType);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.server.example:9100/129", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);
						// 上面这个主要数据内容
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										MatchInfo[] infos = MatchInfoFunctions
												.getMatchInfo(jArray);
										if (infos != null && infos.length != 0) {
											// Old rows are cleared only for page 1 and only when
											// new rows came back, so an empty refresh keeps the
											// current list.
											if (page == 1) {
												mMatchAdapter.clearList();
											}
											// Advancing before the next load-more means that after
											// page 1 loads, mpage is 2 and load-more requests page
											// 2.
											mpage++;
											mMatchAdapter.appendToList(infos);
										}

									} else if (mpage == 1) {
										Tools.showTost(
												ContactMacthListActivity.this,
												"暂无匹配的货源信息");
									} else {
										Tools.showTost(
												ContactMacthListActivity.this,
												"已加载全部");
										mListView.setPullLoadEnable(false);
									}
								}
							} else {
								Tools.showTost(ContactMacthListActivity.this,
										"数据返回失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try/catch, so the list's refresh or load state is also
						// ended when parsing throws.
						onLoad(mListView);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(mListView);
						Tools.showTost(ContactMacthListActivity.this,
								"请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://api.server.example:9100/12", maps);
	}

	public class ViewHolder {
		CheckBox mCheckBox;
		TextView mTextView;
		TextView mTimeView;
	}

}
