/*
 * Shows the current user's contact groups in a pull-to-refresh list and lets them add a group from
 * the add row or rename one by tapping it; the back button, the done text and the success icon all
 * close the screen. getData fetches the groups for ComplexApplication.username and replaces the
 * adapter's contents, while saveData sends an add (status "0", empty id) or rename (status "1",
 * existing id) and reloads the list through getData once the server confirms. The ed_groupname
 * field is shared: each dialog rebinds it to its own text box, so saveData's callback reads the
 * box of the last dialog opened. Pull-to-refresh and load-more both reload the whole list.
 */
package com.evrofen.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.ContactsGroupsAdapter;
import com.evrofen.main.adapter.domain.GroupItem;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ContactGroupFunction;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupManageActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private Button backbtn;
	private ContactsGroupsAdapter adapter;
	private XListView listview;
	private LinearLayout ll_add;
	private TextView tv_header,tvright,title;
	/**
	 * Bound to the screen layout in init, then rebound to the dialog's text box every time an add
	 * or rename dialog opens.
	 */
	private EditText ed_groupname;
	private ImageView iv_suc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_groupmanage);
		// init must run before getData, because getData's callbacks write into adapter and
		// listview.
		init();
		getData();
	}

	private void init() {
		adapter = new ContactsGroupsAdapter(this);
		ed_groupname = (EditText) findViewById(R.id.ed_groupname);
		tv_header = (TextView) findViewById(R.id.tvtitle);
		tv_header.setText("分组管理");
		tvright = (TextView)findViewById(R.id.tvright);
		tvright.setText("完成");
		tvright.setOnClickListener(this);
		iv_suc = (ImageView)findViewById(R.id.iv_suc);
		iv_suc.setVisibility(View.VISIBLE);
		iv_suc.setOnClickListener(this);
		backbtn = (Button) findViewById(R.id.leftButton);
		backbtn.setOnClickListener(this);

		listview = (XListView) findViewById(R.id.lv_groups);
		ll_add = (LinearLayout)findViewById(R.id.ll_add);
		ll_add.setOnClickListener(this);
		listview.setAdapter(adapter);
		// Only pull-to-refresh is active; there is no paging, since each load returns the whole
		// group list.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		
		listview.setFooterDividersEnabled(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				View textEntryView = LayoutInflater.from(GroupManageActivity.this).inflate(
						R.layout.add_contact_group_popuplayout, null);
				// Rebinding the field instead of using a local lets saveData's success path read
				// the typed name back for the result intent.
				ed_groupname = (EditText) textEntryView.findViewById(R.id.ed_groupname);
				title = (TextView) textEntryView.findViewById(R.id.titles);
				title.setText("编辑分组名称");

				final ArrayList<GroupItem> grouplist = adapter.getList();
				if (grouplist != null && !grouplist.isEmpty()) {
					// The click position is treated as one past the list index, so tapping
					// position 3 edits grouplist.get(2).
					ed_groupname.setText(grouplist.get(position-1).getGroupName());
					new AlertDialog.Builder(GroupManageActivity.this)
							.setTitle("编辑分组名称")
							.setView(textEntryView)  
							.setPositiveButton(R.string.str_confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// An empty name only shows a toast and sends nothing;
											// the dialog still closes, so the user must tap the
											// row again.
											String newName = ed_groupname.getText().toString();
											if (TextUtils
													.isEmpty(newName)) {
												Tools.showTost(
														GroupManageActivity.this,
														"分组名称不能够为空");
											} else {
												// Status "1" with the tapped group's id tells the
												// server to rename that group rather than create
												// one.
												saveData(newName,grouplist.get(position-1).getGroupID(),"1");
												// The visible list changes only when the getData
												// call started by saveData's success path returns.
												adapter.notifyDataSetChanged();
											}

										}
									})
							.setNegativeButton(R.string.str_cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											System.out.println("取消");
										}
									}).show();
				}
			}
		});
		// Registering the listener routes pull-to-refresh and load-more gestures to onRefresh and
		// onLoadMore below.
		listview.setXListViewListener(this);
		listview.setRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_add:
	
				View textEntryView = LayoutInflater.from(this).inflate(
						R.layout.add_contact_group_popuplayout, null);
				// Same rebinding as in the rename dialog, so saveData reads this dialog's text
				// box.
				ed_groupname = (EditText) textEntryView.findViewById(R.id.ed_groupname);
				title = (TextView) textEntryView.findViewById(R.id.titles);
				title.setText("添加分组");

				
					new AlertDialog.Builder(this)
							.setTitle("添加分组")
							.setView(textEntryView)  
							.setPositiveButton(R.string.str_confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											String newName = ed_groupname.getText().toString();
											if (TextUtils
													.isEmpty(newName)) {
												Tools.showTost(
														GroupManageActivity.this,
														"分组名称不能够为空");
											} else {
												// Status "0" with an empty group id asks the server
												// to create a new group.
												saveData(newName,"","0");
												adapter.notifyDataSetChanged();
												
											}

										}
									})
							.setNegativeButton(R.string.str_cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											System.out.println("取消");
										}
									}).show();
				
			
				break;
			// The back button, the done text and the success icon all just close the screen.
			case R.id.leftButton:
				finish();
				break;
			case R.id.tvright:
				finish();
				break;
			case R.id.iv_suc:
				finish();
				break;
		}

	}
	

	// 获取分组数据
	private void getData() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/116", reqParams, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				GroupItem reData = new GroupItem();
				Tools.addLog("数据===" + content);
				System.out.println("数据===" + content+"]]]]]]]]]]]]]]]]]]]]]]]]");
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						// Only a result of "1" updates the list; any other value is ignored
						// silently, and a missing result shows a failure toast.
						if (jObject.getString("result").equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject
										.getJSONArray("data");
								GroupItem[] contactsGroups = ContactGroupFunction
										.getGroupItems(jArray);

								// An empty or null array leaves the current list untouched instead
								// of clearing it.
								if (contactsGroups != null
										&& contactsGroups.length != 0) {
									listview.setPullLoadEnable(false);
									// Clearing before appending makes each load replace the list,
									// so refreshes never duplicate groups.
									adapter.clearList();
									adapter.appendToList(contactsGroups);
								}
							} else {
								Tools.showTost(GroupManageActivity.this,
										"已加载全部");
							}
						}
					} else {
						Tools.showTost(GroupManageActivity.this,
								"数据返回失败");
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

				// onLoad runs after every successful response and also in onFailure, so the list
				// gets the same finishing call whatever the outcome.
				onLoad(listview);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				onLoad(listview);
				Tools.showTost(
						GroupManageActivity.this,
						"请检查网络，数据加载失败");
			}
		});
		Tools.getUrl("http://server.example:9100/116", maps);
		
	}
	
	// 添加、修改分组
	private void saveData(final String groupName,final String groupId,final String status) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("groupID", groupId);
		maps.put("status", status);
		maps.put("groupName", groupName);
		RequestParams reqParams = new RequestParams(maps);
		
		httpClient.get("http://server.example:9100/69", reqParams, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				Tools.addLog("添加组===" + content);
				// The progress dialog is dismissed first on both success and failure, before any
				// parsing can throw.
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {

							// If "data" is missing this throws, and the catch below swallows it
							// without a toast.
							JSONArray jArray = jObject.getJSONArray("data");
							ReturnData[] data = ReturnDataFunctions
									.getReturnData(jArray);

							if (data != null && data.length != 0) {
								// Only the first returned entry is checked; a result of "0" there
								// means the server rejected the add or rename.
								ReturnData reData = data[0];
								if (reData != null) {
									if (reData.getDataRes().equals("0")) {
										Tools.showTost(GroupManageActivity.this,
												"修改失败");

									} else {
										Tools.showTost(GroupManageActivity.this,
												getString(R.string.str_save_success));
										adapter.notifyDataSetChanged();
										Intent mIntent = new Intent();
										// Only a rename sets a result, passing the new name from
										// the dialog's text box back to the screen that opened
										// this one; an add sets none.
										if(status.equals("1")){
											mIntent.putExtra("groupName", ed_groupname.getText().toString());
											setResult(RESULT_OK, mIntent);
											getData();
										} 
										adapter.notifyDataSetChanged();
										// Reloading from the server is what actually shows the new
										// or renamed group.
										getData();
									}
								}
							}

						} else {

							// A result other than "1" is reported as a failed response.
							Tools.showTost(GroupManageActivity.this, "数据返回失败");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(GroupManageActivity.this, "请求超时，请检查网络");
			}
		});
		Tools.getUrl("http://server.example:9100/69", maps);
		
	}

	@Override
	public void onRefresh() {
		// Refresh and load-more do the same thing, a full reload of the group list.
		getData();
	}

	@Override
	public void onLoadMore() {
		getData();
	}

}
