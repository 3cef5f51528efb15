/*
 * Collects a name, phone number, free-text tag and contact group, and sends them to the server as
 * a new contact. onCreate reads the optional extras "phoneStr", "flag" and "name", then initView
 * fills and locks the fields and starts the group request. That request fills mGroupingAdapter,
 * which the group popup later shows. Picking a group sets mGroupItem, which the save button
 * requires. A save succeeds only when the response's result and first dataRes are both "1", and
 * the screen then closes.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.ContactGroupAdapter;
import com.evrofen.main.adapter.domain.GroupItem;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ContactGroupFunction;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactAddActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Rebuilt on every showPopupWindow call, so this only holds the most recently opened popup.
	 */
	private PopupWindow mPopupWindow;
	private TextView mTitleView, mGroupView;
	private View mListViewgroup;

	/**
	 * Shared by the group request, which fills it, and by the popup list, which displays it and
	 * reports clicks back into it.
	 */
	private ContactGroupAdapter mGroupingAdapter = null;
	
	private Button mSaveButton;
	
	private EditText mTag1Text,mPhoneView, mNameView;
	private String mNameString;
	
	/**
	 * Stays null until a group with level 98 or lower is picked. A rejected pick resets it to
	 * null, and while it is null the save button only shows a toast.
	 */
	private GroupItem mGroupItem = null;
	
	private String mPhoneString = "";

	/**
	 * Defaults to "0" unless the "flag" extra overrides it, and is sent unchanged as the "status"
	 * parameter when saving.
	 */
	private String mflagString = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_contact_add);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("phoneStr")) {
				mPhoneString = bundle.getString("phoneStr");
			}
			if (bundle.containsKey("flag")) {
				mflagString = bundle.getString("flag");
			}
			if (bundle.containsKey("name")) {
				mNameString = bundle.getString("name");
			}
		}
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	private void initView() {
		findViewById(R.id.leftButton).setOnClickListener(this);
		mNameView = (EditText) findViewById(R.id.ed_contact_name);
		if (mNameString != null && mNameString.length() > 0) {
			mNameView.setText(mNameString);
		}
		mPhoneView = (EditText) findViewById(R.id.ed_contact_phone);
		// A phone number passed in through the extras is shown read-only, so only the name, tag
		// and group can be edited for it.
		if (mPhoneString != null && mPhoneString.length() > 0) {
			mPhoneView.setText(mPhoneString);
			mPhoneView.setEnabled(false);
		}
		mTag1Text=(EditText) findViewById(R.id.edt_tag1);
		mTitleView = (TextView) findViewById(R.id.tvtitle);
		mTitleView.setText("添加联系人");
		mGroupView = (TextView) findViewById(R.id.tv_contact_group_add);
		mGroupView.setOnClickListener(this);
		mSaveButton = (Button) findViewById(R.id.btn_bottom);
		mSaveButton.setText("保存");
		mSaveButton.setOnClickListener(this);
		// The adapter must exist before getGroupData runs, because the response callback writes
		// into it.
		mGroupingAdapter = new ContactGroupAdapter(this);
		getGroupData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;

		case R.id.tv_contact_group_add:
			// Until the group request has delivered at least one item, tapping the group label
			// does nothing.
			if (mGroupingAdapter != null && mGroupingAdapter.getCount() > 0) {
				showPopupWindow();
			}
			break;
		case R.id.btn_bottom:
			// Checks run in the order group, name, phone. The first one that fails shows its toast
			// and stops, so a missing group is reported even when the name is also blank.
			if (mGroupItem==null) {
				Toast.makeText(this, "请选择分组", Toast.LENGTH_SHORT).show();
				break;
			}
			String tGroupIDString = mGroupItem.getGroupID();
			String tNameString = mNameView.getText().toString();
			if (tNameString==null||TextUtils.isEmpty(tNameString)) {
				Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
				break;
			}
			String tPhoneString = mPhoneView.getText().toString();
			if (tPhoneString==null||TextUtils.isEmpty(tPhoneString)) {
				Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
				break;
			}
			// The tag is optional and is sent even when empty.
			String tag1 = mTag1Text.getText().toString();
			saveData(tGroupIDString,tNameString,tPhoneString,tag1);
			break;
			

		default:
			break;
		}
	}

	/**
	 * 获取分组数据
	 * */
	private void getGroupData() {
		// The group request carries only the logged-in username.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://communion.example:9100/116", reqParams,
				new AsyncHttpResponseHandler() {
				
					@Override
					public void onSuccess(String content){
						Tools.addLog("信息列表数据===" + content);
						JSONObject jObject;
						try {
							jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result")
										.equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										// A first data element containing "dataRes" is treated as
										// a "no groups" marker and leaves the adapter untouched.
										// An empty data array makes getJSONObject(0) throw, and
										// the catch below absorbs it.
										if (!jArray.getJSONObject(0).has(
												"dataRes")) {
											GroupItem[] tItems = ContactGroupFunction
													.getGroupItems(jArray);
											if (tItems == null
													|| tItems.length == 0) {
												Tools.showTost(
														ContactAddActivity.this,
														"已加载全部");
											} else {
												// Each successful load replaces the whole list
												// rather than adding to it.
												mGroupingAdapter.clearList();
												mGroupingAdapter
														.appendToList(tItems);
											}
										}
									}
								} else {
									Tools.showTost(ContactAddActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							// Malformed JSON is only printed, with no toast, so the adapter keeps
							// whatever it held before.
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						Tools.showTost(ContactAddActivity.this, "请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://communion.example:9100/116", maps);
	}
	
	/**
	 * 添加好友
	 */

	private void saveData(String tGroupIDString, String tNameString,
			String tPhoneString, String tag1) {
		// tag2 and tag3 are always sent empty, and groupId comes from the group picked in the
		// popup.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("contact", tPhoneString);
		maps.put("contactName", tNameString);
		maps.put("tag1", tag1);
		maps.put("tag2", "");
		maps.put("tag3", "");
		maps.put("groupId", tGroupIDString);
		maps.put("status", mflagString);

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://communion.example:9100/66", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								// A missing "data" array throws here, and the catch below leaves
								// the screen open with no message.
								JSONArray jsonArray = jObject.getJSONArray("data");
								ReturnData[] returnDatas = ReturnDataFunctions
										.getReturnData(jsonArray);
								ReturnData reData =null;
								if (returnDatas!=null&&returnDatas.length>0) {
									reData = returnDatas[0];
								}
								// There are three outcomes. With result "1" and dataRes "1", a
								// success toast shows and the screen finishes. With result "1" and
								// any other dataRes, nothing happens. With any other result,
								// dataRes "1" reports the contact as already existing and anything
								// else reports a failure.
								if (result.equals("1")) {
									if (reData!=null&&reData.getDataRes().equals("1")) {
										Tools.showTost(ContactAddActivity.this,"保存成功");
										ContactAddActivity.this.finish();
									}	
								}else {
									if (reData!=null) {
										if (reData.getDataRes().equals("1")) {
											Tools.showTost(ContactAddActivity.this,"联系人已存在");
										}else{
											Tools.showTost(ContactAddActivity.this,"数据返回失败");
										}
									}
									
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.showTost(ContactAddActivity.this, "请求超时，请检查网络");
					}
				});
	}

	/**
	 * Builds a fresh popup each time, sized to 4/5 of the display width; a 1080-pixel-wide screen
	 * gives 864 pixels.
	 */
	private void showPopupWindow() {
		mListViewgroup = LayoutInflater.from(ContactAddActivity.this).inflate(
				R.layout.pop_listview, null);
		ListView listView = (ListView) mListViewgroup
				.findViewById(R.id.lv_spinner);
		listView.setAdapter(mGroupingAdapter);
		mPopupWindow = new PopupWindow(ContactAddActivity.this);
		// The background drawable, outside-touchable and focusable settings together let a tap
		// outside the popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
	    mPopupWindow.setOutsideTouchable(true);
	    mPopupWindow.setFocusable(true);
	    mPopupWindow.setContentView(mListViewgroup);
	    mPopupWindow.showAtLocation((View) findViewById(R.id.tv_contact_group_add), Gravity.CENTER, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The adapter records the tapped position before the list is checked, so the
				// highlight moves even when the pick is rejected.
				mGroupingAdapter.setClickPos(arg2);
				ArrayList<GroupItem> lists = mGroupingAdapter.getList();
				if (lists == null || lists.isEmpty()) {
					return;
				}
				mGroupItem = lists.get(arg2);
				// A group level above 98, such as 99, is refused with a toast and the popup stays
				// open for another choice. Otherwise the label shows the group name and the popup
				// closes.
				if (lists.get(arg2).getGroupLev()>98) {
					Toast.makeText(
							ContactAddActivity.this,
							mGroupItem.getGroupName() + "不能手动导入，请重新选择分组！",
							Toast.LENGTH_SHORT).show();
					mGroupItem=null;
				}else{
					mGroupView.setText(mGroupItem.getGroupName());
					Tools.hidePopWindow(mPopupWindow);
				}
				
			}
		});

	}


}
