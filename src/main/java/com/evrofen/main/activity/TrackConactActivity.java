/*
 * Lets the user tick contacts in a pull-to-refresh list and sends the ticked IDs to the server in
 * batches, then lists in a popup any that the server reported as failed. On creation, mID is read
 * from the "id" extra. getContactList fills mAdapter page by page, and onItemClick adds or removes
 * the ticked items in mInfos. Tapping save starts a chain: getIdString moves one batch from mInfos
 * into mInfosBackup, and saveData posts it. Each success response maps failed keys back through
 * mInfosBackup into mFailAdapter, then calls saveData again for the next batch until mInfos is
 * empty.
 */
package com.evrofen.main.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.TrackContactListAdapter;
import com.evrofen.main.adapter.domain.Item;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ContactItemFunction;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 追踪的选择联系人的可视
 * 
 * 
 */
public class TrackConactActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private XListView mListView;
	private TrackContactListAdapter mAdapter;
	private TrackContactListAdapter mFailAdapter;
	private Button mSaveButton;
	/**
	 * Next page to request. It is reset to 1 on refresh and advanced only when a full page of 10
	 * arrives, so onLoadMore asks for the page after the last full one.
	 */
	private int mPage = 1;
	private String mID = "";
	private TextView mTitle;
	private PopupWindow mPopupWindow;
	private View mListViewgroup;
	/**
	 * Keyed by item id, so ticking the same contact twice keeps one entry; holds only ticked items
	 * not yet sent.
	 */
	private Map<String, Item> mInfos = new HashMap<String, Item>();//追踪的联系人列表
	/**
	 * Items already sent, kept so that keys returned as failures can be turned back into Item
	 * objects for the popup.
	 */
	private Map<String, Item> mInfosBackup = new HashMap<String, Item>();
	/** 在Activity创建的时候调用 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tract_contact);
		ComplexApplication.getInstance().addActivity(this);
		initView();
		Bundle bundle = getIntent().getExtras();
		// Without the extra, mID stays "" and is sent that way with every save.
		if (bundle != null && bundle.containsKey("id")) {
			mID = bundle.getString("id");
		}
	}

	/** 初始化View ,List*/
	private void initView() {
		mTitle = (TextView) findViewById(R.id.tvtitle);
		mTitle.setText("选择可查看跟踪的货主");
		mSaveButton = (Button) findViewById(R.id.btn_bottom_middle); //保存按钮
		mSaveButton.setText("完成");
		mSaveButton.setOnClickListener(this);
		findViewById(R.id.leftButton).setOnClickListener(this);
		mAdapter = new TrackContactListAdapter(this);
		mFailAdapter = new TrackContactListAdapter(this, false);
		mListView = (XListView) findViewById(R.id.lv_contactList);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		mListView.setRefresh();
	}

	/** 当Activity销毁的时候调用*/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.btn_bottom_middle: //保存按钮
			// Clearing first keeps failures from an earlier save out of this round's popup.
			mFailAdapter.clearList(); //清空失败的联系人列表
			// getIdString removes the batch it returns from mInfos, so each call yields a new
			// batch.
			final String idString = getIdString();  //拼接的ID字符串
			showPopupWindow(); //显示失败的联系人列表
			saveData(idString, "0"); //保存数据
			break;
		default:
			break;
		}
	}

	/** 显示失败的联系人列表*/
	private void showPopupWindow() {
		mListViewgroup = LayoutInflater.from(this).inflate(R.layout.pop_track_listview, null);
		ListView mPopupListView = (ListView) mListViewgroup.findViewById(R.id.lv_spinner);
		mPopupListView.setAdapter(mFailAdapter);
		mPopupWindow = new PopupWindow(this);
		// A non-null background is what lets PopupWindow close on outside touches on older Android
		// releases.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Four fifths of the display width, e.g. 1080 px gives 864 px.
		mPopupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setContentView(mListViewgroup);
		mPopupWindow.showAtLocation(mTitle, Gravity.CENTER, 0, 0);
		mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Tapping any failed entry closes the popup and leaves the screen.
				Tools.hidePopWindow(mPopupWindow);  //直接退出当前界面
				TrackConactActivity.this.finish();
			}
		});
	};

	/** 获取拼接的ID字符串*/
	private String getIdString() {
		String reString = "";
		int i = 0;
		// Builds a comma-terminated list, e.g. keys a and b give "a,b,". The check runs before
		// each take, so a batch holds up to 51 keys. Each entry is copied to mInfosBackup and
		// removed through the iterator, which avoids a ConcurrentModificationException. An empty
		// map returns "".
		for (Iterator<Map.Entry<String, Item>> it = mInfos.entrySet().iterator(); it.hasNext();) {
			if (i > 50) {
				break;
			}
			Map.Entry<String, Item> entry = it.next();
			reString += entry.getKey() + ",";
			i++;
			mInfosBackup.put(entry.getKey(), entry.getValue());
			it.remove();
		}
		return reString;
	}

	/**
	 * 保存可查看跟踪的联系人
	 * 
	 * @param id
	 */
	private void saveData(final String id, final String flag) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", mID);
		maps.put("data", id);
		maps.put("flag", flag);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.logistics.example:9100/127", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("添加可查看跟踪===" + content);
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						String result = jObject.getString("result");
						JSONArray jArray = jObject.getJSONArray("data");
						ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
						if (data != null && data.length != 0) {
							// Any result other than "1" means each returned dataRes is a key that
							// failed. A key missing from mInfosBackup appends null.
							if (!result.equals("1")) {
								for (int i = 0; i < data.length; i++) {
									ReturnData reData = data[i];
									mFailAdapter.appendToList(mInfosBackup.get(reData.getDataRes()));
								}
								if (!mPopupWindow.isShowing()) {
									showPopupWindow();
								}
							} else {
								// On overall success only the first element is read. The screen
								// closes only when nothing is left to send and no failure was
								// listed.
								ReturnData reData = data[0];
								if (reData != null) {
									if (reData.getDataRes().equals("1")) {// 添加成功
										Tools.showTost(TrackConactActivity.this, "添加成功");
									}
									if (mInfos.isEmpty() && mFailAdapter.getCount() == 0) {
										finish();
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The next batch is sent after every response, even one that failed to parse.
				// onFailure does not continue, so unsent entries stay in mInfos.
				String id = getIdString();
				if (id != null && !TextUtils.isEmpty(id)) {
					saveData(id,"0"); //剩余的联系人再次分批上传
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(TrackConactActivity.this, "请求超时，请检查网络");
			}
		});
		Tools.getUrl("http://api.logistics.example:9100/127", maps);
	}

	/** XListView的刷新和加载*/
	@Override
	public void onRefresh() {
		mPage = 1;
		getContactList(mPage); //获取列表
	}

	@Override
	public void onLoadMore() {
		getContactList(mPage); //获取列表
	}

	/** 获取联系人 */
	private void getContactList(final int curPage) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", "1");
		maps.put("page", String.valueOf(curPage));
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.logistics.example:9100/68", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("信息列表数据===" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {// 返回数据不为空
						String result = jObject.getString("result");
						if (result.equals("1")) {// 返回数据成功
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								// When the first element carries dataRes, it is a status reply
								// rather than contacts, and the list is left unchanged.
								if (!jArray.getJSONObject(0).has("dataRes")) {
									Item[] tItems = ContactItemFunction.getContactItems(jArray);
									if (tItems != null && tItems.length != 0) {
										if (curPage == 1) {
											// 清空列表
											mAdapter.clearList();
										}
										// total % 10 is the size of the last page; with total 23,
										// a page of 3 items ends loading. With total 20, count is
										// 0, so full pages keep loading enabled until an empty
										// page shows the "all loaded" toast. A short page of any
										// other size changes nothing.
										int total = tItems[0].getCount(); //总条数
										int count = total % 10; // 最后一页数量
										if (tItems.length == count) {
											// 加载全部数据
											mListView.setPullLoadEnable(false);
											if (curPage != 1) {
												Tools.showTost(TrackConactActivity.this, "已加载全部");
											}
										} else if (tItems.length == 10) {
											// 满十条数据，还可以加载下一页
											mListView.setPullLoadEnable(true);
											mPage++;
										}
										mAdapter.appendToList(tItems);
									} else {
										// 加载全部数据
										Tools.showTost(TrackConactActivity.this, "已加载全部");
									}
								}
							}
						} else {
							Tools.showTost(TrackConactActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs for every parsed or unparsed response, so the list's loading state is
				// finished either way.
				onLoad(mListView);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				onLoad(mListView);
				Tools.showTost(TrackConactActivity.this, "请检查网络，数据加载失败");
			}
		});
		Tools.getUrl("http://api.logistics.example:9100/12", maps);
	}

	/** ListView Item监听器 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		TrackContactListAdapter.ViewHolder vHolder = (TrackContactListAdapter.ViewHolder) arg1.getTag();
		// arg2 - 1 shifts the list position past the leading row onto the adapter's own list.
		Item infItem = mAdapter.getList().get(arg2 - 1);
		if (infItem != null) {
			CheckBox cBox = vHolder.cbCheck;
			boolean isSelect = cBox.isChecked();
			// The checkbox, the item's select flag and mInfos are flipped together so that the
			// view, the data and the pending set agree.
			cBox.setChecked(!isSelect);
			infItem.setSelect(!isSelect);
			if (isSelect) {//取消
				mInfos.remove(infItem.getId());
			} else {
				mInfos.put(infItem.getId(), infItem);
			}
		}
	}
}
