/*
 * Shows one contact's name, phone number and head image from the intent extras, and lists that
 * contact's info items in a pull-to-refresh list. A refresh resets paging to page 1. Each
 * non-empty response appends items and advances mPage, and load-more requests mPage. Tapping an
 * item opens ContactMacthListActivity with the contact and the item's id and type. The call button
 * dials the stored number.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.InfoAdapter;
import com.evrofen.main.adapter.domain.MatchInfo;
import com.evrofen.main.api.MatchInfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.asyncimage.ImageLoader;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactDetailActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * The group and delete buttons get click listeners but are hidden, and onClick has no case for
	 * them.
	 */
	private Button mGroupButton, mDelButton, mCallButton;
	private ImageView mHeadImageView;
	private TextView mNameTextView, mPhoneTextView,mtitle;
	private InfoAdapter mAdapterList = null;
	private XListView mXListView = null;
	private String mNameString, mPhoneString, mPathString,mIdString;
	private ImageLoader mImageLoader;
	
	/**
	 * The next page to request. Only onRefresh sets it (to 1), and each non-empty page adds 1.
	 * Pull-load stays disabled until onRefresh, so load-more never runs with the initial 0.
	 */
	private int mPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);
		ComplexApplication.getInstance().addActivity(this);
		mImageLoader = ImageLoader.getInstance(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("contacterName")) {
				mNameString = bundle.getString("contacterName");
			}
			if (bundle.containsKey("contacterPhone")) {
				mPhoneString = bundle.getString("contacterPhone");
			}
			if (bundle.containsKey("contacterPath")) {
				mPathString = bundle.getString("contacterPath");
			}
			if (bundle.containsKey("id")) {
				mIdString = bundle.getString("id");
			}

		}
		initView();
	}

	private void initView() {
		mtitle = (TextView) findViewById(R.id.tvtitle);
		mtitle.setText("门户资料");
		mGroupButton = (Button) findViewById(R.id.btn_contact_detail_group);
		mGroupButton.setOnClickListener(this);
		mGroupButton.setVisibility(View.INVISIBLE);
		mDelButton = (Button) findViewById(R.id.btn_contact_detail_del);
		mDelButton.setOnClickListener(this);
		mDelButton.setVisibility(View.INVISIBLE);
		mCallButton = (Button) findViewById(R.id.btn_bottom_middle);
		mCallButton.setText("拨打");
		mCallButton.setOnClickListener(this);
		mHeadImageView = (ImageView) findViewById(R.id.contact_head);
		// The head image loads asynchronously from the path passed in the extras.
		mImageLoader.addTask(mPathString, mHeadImageView);
		mAdapterList = new InfoAdapter(this);
		mNameTextView = (TextView) findViewById(R.id.contact_name);
		mNameTextView.setText(mNameString);
		mPhoneTextView = (TextView) findViewById(R.id.contact_phone);
		mPhoneTextView.setText(mPhoneString);

		mXListView = (XListView) findViewById(R.id.contact_detail);
		mXListView.setAdapter(mAdapterList);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setFooterDividersEnabled(false);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(this);
		mXListView.setRefresh();
		findViewById(R.id.leftButton).setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.btn_bottom_middle:

			// ACTION_CALL places the call directly with the contact's number rather than opening
			// the dialer.
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + mPhoneString));
			startActivity(phoneIntent);
			break;
		default:
			break;
		}

	}


	/**
	 * 下拉刷新更新数据
	 */
	@Override
	public void onRefresh() {
		mPage = 1;
		// Load-more is re-enabled on every refresh and is switched off again once a short or empty
		// page arrives.
		mXListView.setPullLoadEnable(true);
		getConatctDetailList(mPage);
	}

	/**
	 * 上拉更多数据
	 */
	@Override
	public void onLoadMore() {
		// This requests whatever page the last non-empty response advanced mPage to.
		getConatctDetailList(mPage);
	}

	/**
	 * 获取某个朋友的信息列表
	 */
	private void getConatctDetailList(final int page) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		// The contact is identified to the server by phone number, not by the "id" extra.
		maps.put("contactUser", mPhoneString);
		maps.put("page", String.valueOf(page));
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://communion.example:9100/118", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);
						JSONObject jObject;
						try {
							jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										MatchInfo[] infos = MatchInfoFunctions
												.getMatchInfo(jArray);
										// A first element containing "dataRes" marks "no more
										// data". An empty data array makes getJSONObject(0) throw,
										// and the catch handles it.
										if (!jArray.getJSONObject(0).has(
												"dataRes")) {
											if (infos != null
													&& infos.length != 0) {
												// Page 1 replaces the list, and later pages append
												// to it.
												if (page==1) {
													mAdapterList.clearList();
												}
												// The first item's count decides whether more pages
												// exist. For example, "7" is less than 10, so
												// load-more is disabled. A non-numeric count throws,
												// skipping the append and the page advance.
												String total = infos[0].getnCount();
												if (Integer.parseInt(total) < 10) {
													mXListView.setPullLoadEnable(false);
												}
												ContactDetailActivity.this.mPage +=1;
												mAdapterList.appendToList(infos);
											}
										} else {
											// This tests the mPage field rather than the page
											// argument. It is 1 only when no page since the last
											// refresh returned items, which gives the "no matching
											// info" toast instead of "all loaded".
											if (mPage == 1) {
												Tools.showTost(
														ContactDetailActivity.this,
														"暂无匹配的货源信息");
											} else {
												Tools.showTost(
														ContactDetailActivity.this,
														"已加载全部");
												mXListView.setPullLoadEnable(false);
											}
										}
									}
								} else {
									Tools.showTost(ContactDetailActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// onLoad runs after every success, including parse failures, and also in
						// onFailure, so each request ends with it.
						onLoad(mXListView);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(mXListView);
						Tools.showTost(ContactDetailActivity.this,
								"请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://communion.example:9100/118", maps);
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		ArrayList<MatchInfo> lists = mAdapterList.getList();
		if (lists==null||lists.isEmpty()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("contacter", mPhoneString);
		// The click position is shifted down by one before indexing, so position 1 opens the first
		// item in the adapter's list.
		bundle.putString("infoId", lists.get(arg2-1).getId());
		bundle.putString("type",lists.get(arg2 - 1).getType());
		Tools.openActivity(this, ContactMacthListActivity.class, bundle);
	}
}
