/*
 * Shows the user's tracking entries in a pull-to-refresh, load-more list and handles opening,
 * managing, cancelling or deleting them. getTrackList fetches one page with type "A": page 1
 * clears the adapter, each non-empty page is appended and increments mPage, and a short page or a
 * dataRes marker turns load-more off. A tap opens a map or detail screen based on trackFlag and
 * flag. A long press stores the row in mIndex and mInfo and shows a bottom popup whose buttons
 * those flags select. Popup buttons read mInfo; only a "B" deletion removes the row locally.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.TrackInfoAdapter;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.TrackInfo;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.api.TrackInfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, XListView.IXListViewListener {

	private XListView mListView;
	private TrackInfoAdapter mAdapter;

	private PopupWindow mPWindow;
	private View popupWindowView;

	private Button mBtnGroup, mBtnCancle, mBtnModify, btnInvite;
	private Button mBtnDel;

	// 每页显示的数量
	private static final int LOAD_DATA_COUNT = 10;
	/**
	 * The next page to request. It stays 0 until a refresh or restart sets it to 1, and each
	 * non-empty page increments it.
	 */
	private int mPage = 0;
	private TextView tvTitle;
	/**
	 * mIndex and mInfo are written only by onItemLongClick. The popup handlers and deleteTrack
	 * read them, so they always refer to the last long-pressed row.
	 */
	private int mIndex = 0;
	private TrackInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_matchinfo);
		initContactPWindow();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each return from the stopped state reloads page 1, and the list is cleared when that
		// reply contains rows.
		mPage = 1;
		getTrackList(mPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<TrackInfo> items = mAdapter.getList();
		if (items != null && !items.isEmpty()) {
			// position counts one leading row before the adapter's items, hence the -1.
			TrackInfo item = items.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", item);
			String flag = item.getTrackFlag();
		    String flagInfo=item.getFlag();
			// For example, trackFlag "1" with flag "3" opens the map screen, and trackFlag "2"
			// opens the detail screen whatever flag is. A combination such as trackFlag "0" with
			// flag "0" does nothing.
			if ((flag.equals("0") ||flag.equals("1")) && (flagInfo.equals("1")|| flagInfo.equals("3"))) { // 提交轨迹
				Tools.openActivity(this, TrackMapActivity.class, bundle);
			} else if (flag.equals("2")) { // 只读轨迹
				Tools.openActivity(this, TrackDetailActivity.class, bundle);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton: {
			this.finish();
		}
			break;

		case R.id.rightButton: {
			Tools.openActivity(this, AddInvitedActivity.class);
		}
			break;

		case R.id.btn_contact_group: { // 管理货主
			Tools.hidePopWindow(mPWindow);
			Bundle bundle = new Bundle();
			// Passes the selected entry's id, with its trackFlag as "type".
			bundle.putString("id", mInfo.getInfoID());
			bundle.putString("type", mInfo.getTrackFlag());
			Tools.openActivity(TrackActivity.this, NextContactsActivity.class,
					bundle);
		}
			break;

		case R.id.btn_contact_modify:// 取消邀请
			Tools.hidePopWindow(mPWindow);
			// "4" is sent as the flag. On success the row stays in the list until a reload.
			deleteTrack("4");
			break;

		case R.id.btn_contact_del: // 删除邀请
			Tools.hidePopWindow(mPWindow);
			deleteTrack("B");
			break;

		case R.id.btn_contact_cancel: {// 取消
			Tools.hidePopWindow(mPWindow);
		}
			break;

		}

	}

	/**
	 * Sends the user, the given flag and mInfo's id. cusDialog is dismissed only when a reply
	 * arrives successfully.
	 */
	private void deleteTrack(final String flag) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("flag", flag);
		maps.put("id", mInfo.getInfoID());
		RequestParams params = new RequestParams(maps);
		httpClient.get("http://server.example:9100/124", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("邀请状态设置=====" + content);
						Tools.disDialog(cusDialog);
						// 数据返回成功
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								// getJSONArray throws when "data" is missing or null. The catch
								// below swallows that, so no toast appears.
								JSONArray jArray = jObject.getJSONArray("data");
								ReturnData[] data = ReturnDataFunctions
										.getReturnData(jArray);
								if (result.equals("1")) {
									// 成功
									if (data != null && data.length != 0) {
										ReturnData reData = data[0];
										if (reData.getDataRes().equals("1")) {
											Tools.showTost(TrackActivity.this,
													"操作成功");
											// Only "B" removes the row at mIndex and refreshes the
											// adapter.
											if (flag.equals("B")) {
												mAdapter.removeItem(mIndex);
												mAdapter
														.notifyDataSetChanged();
											}
										}
									} else {
										Tools.showTost(TrackActivity.this, "数据返回失败");
									}

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.showTost(TrackActivity.this, "请检查网络，数据加载失败");
					}

				});

		Tools.getUrl("http://server.example:9100/124", maps);
	}

	@Override
	public void onRefresh() {
		// Re-enables load-more, which an earlier short page may have turned off, before restarting
		// from page 1.
		mListView.setPullLoadEnable(true);
		mPage = 1;
		getTrackList(mPage);
	}

	@Override
	public void onLoadMore() {
		getTrackList(mPage);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		mIndex = position - 1;
		mInfo = mAdapter.getList().get(position - 1);
		if (mInfo != null) {
			String flag = mInfo.getTrackFlag();
			// trackFlag "2" shows only the delete button. trackFlag "1" shows no popup. trackFlag
			// "0" picks buttons from the entry's flag below.
			if (flag.equals("2") || flag == "2") {// 回单
				mBtnDel.setVisibility(View.VISIBLE);
				mBtnGroup.setVisibility(View.GONE);
				mBtnModify.setVisibility(View.GONE);
				mPWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				mPWindow.update();
			} else if (flag.equals("1") || flag == "1") {// 货主
			} else if (flag.equals("0") || flag == "0") {// 司机
				String infoFlag=mInfo.getFlag();
				// flag "0" shows delete and cancel, "1" or "3" show manage only, and "2", "4" or
				// "A" show delete only. Any other value keeps the visibilities from the previous
				// long press.
				if(infoFlag.equals("0") || infoFlag=="0"){
					mBtnDel.setVisibility(View.VISIBLE);
					mBtnGroup.setVisibility(View.GONE);
					mBtnModify.setVisibility(View.VISIBLE);
				}else if(infoFlag.equals("1") || infoFlag=="1"||infoFlag.equals("3") || infoFlag=="3"){
					mBtnGroup.setVisibility(View.VISIBLE);
					mBtnDel.setVisibility(View.GONE);
					mBtnModify.setVisibility(View.GONE);
				}else if(infoFlag.equals("2") || infoFlag=="2"||infoFlag.equals("4") || infoFlag=="4"||infoFlag.equals("A")||infoFlag=="A"){
					mBtnGroup.setVisibility(View.GONE);
					mBtnModify.setVisibility(View.GONE);
					mBtnDel.setVisibility(View.VISIBLE);
				}
				mPWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				mPWindow.update();
			}
		}

		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	private void initContactPWindow() {
		popupWindowView = getLayoutInflater().inflate(
				R.layout.invoice_contact, null, false);

		mBtnGroup = (Button) popupWindowView
				.findViewById(R.id.btn_contact_group);
		mBtnGroup.setOnClickListener(this);
		mBtnGroup.setText("管理货主");

		mBtnDel = (Button) popupWindowView.findViewById(R.id.btn_contact_del);
		mBtnDel.setOnClickListener(this);
		mBtnDel.setText("删除邀请");
		
		mBtnCancle = (Button) popupWindowView
				.findViewById(R.id.btn_contact_cancel);
		mBtnCancle.setOnClickListener(this);
		
		mBtnModify = (Button) popupWindowView.findViewById(R.id.btn_contact_modify);
		mBtnModify.setOnClickListener(this);
		mBtnModify.setText("取消邀请");

		// 设置弹出窗口的宽高
		mPWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 弹出窗口显示和消失的动画
		mPWindow.setAnimationStyle(R.style.PopupAnimation);
		mPWindow.setOutsideTouchable(true);
	}

	private void initView() {
		findViewById(R.id.leftButton).setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("跟踪列表");
		
		btnInvite = (Button) this.findViewById(R.id.rightButton);
		btnInvite.setVisibility(View.VISIBLE);
		btnInvite.setText("发起跟踪");
		btnInvite.setOnClickListener(this);

		mAdapter = new TrackInfoAdapter(this);
		mListView = (XListView) findViewById(R.id.lv_matchinfo);
		mListView.setAdapter(mAdapter);
		// Load-more starts off, and onRefresh turns it on.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setXListViewListener(this);
		mListView.setRefresh();
	}

	private void getTrackList(final int page) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("page", String.valueOf(page));
		maps.put("type", "A");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/125", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								// 成功
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										JSONObject job = jArray
												.getJSONObject(0);
										// A first data object with a dataRes key means no rows:
										// page 1 empties the list and load-more is turned off.
										if (job.has("dataRes")) {
											if (page == 1) {
												mAdapter.clearList();
											}
											mListView.setPullLoadEnable(false);
											Tools.showTost(
													TrackActivity.this, "已加载全部");
										} else {
											TrackInfo[] gItems = TrackInfoFunctions
													.getTrackInfos(jArray);
											if (gItems != null
													&& gItems.length != 0) {
												if (page == 1) {
													mAdapter.clearList();
												}
												int size = gItems[0].getCount();
												int i = size % LOAD_DATA_COUNT;
												// A page shorter than LOAD_DATA_COUNT is treated as
												// the last. For example, 7 items are still appended
												// and mPage still advances, but load-more turns off
												// and "已加载全部" is shown.
												if (gItems.length < LOAD_DATA_COUNT) {
													mListView
															.setPullLoadEnable(false);
													Tools.showTost(
															TrackActivity.this,
															"已加载全部");
												}
												// Incremented rather than set from page, so correct
												// paging relies on onRefresh and onRestart resetting
												// mPage to 1 before their request.
												mPage = mPage + 1;
												mAdapter.appendToList(gItems);
											} else {
												mListView
														.setPullLoadEnable(false);
												Tools.showTost(
														TrackActivity.this,
														"已加载全部");
											}
										}

									}
								} else {
									Tools.showTost(TrackActivity.this, "数据返回失败");
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs on every success path, including a caught parse exception.
						// onFailure calls it too.
						onLoad(mListView);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(mListView);
						Tools.showTost(TrackActivity.this, "请检查网络，数据加载失败");
					}

				});

		Tools.getUrl("http://server.example:9100/125", maps);
	}
}
