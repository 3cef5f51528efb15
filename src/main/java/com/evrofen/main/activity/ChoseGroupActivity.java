/*
 * Fetches the user's contact groups from a remote service and lets the user pick the group that
 * device contacts will be imported into. Tapping a group with a level above 99 only shows a toast.
 * Tapping any other group opens ChoseContactsActivity for a result with request code 2, passing
 * the group id under "groupId". The bottom button opens ContactAddActivity with flag "0". getData
 * runs after initView because its callback fills the adapter created there.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.ChoseGroupAdapter;
import com.evrofen.main.adapter.domain.GroupItem;
import com.evrofen.main.api.ContactGroupFunction;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择分组
 */
public class ChoseGroupActivity extends BaseActivity implements
		View.OnClickListener {
	private Button backbtn;
	private Button mAddContactBtn;
	private TextView tvtitle;

	private ListView listview;

	private ChoseGroupAdapter adapter;
	private LayoutInflater mInflater;
private View mView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.chose_group_item);

		initView();
		getData();

	}

	private void initView() {
		mAddContactBtn = (Button) findViewById(R.id.btn_bottom_middle);
		mAddContactBtn.setText("添加联系人");
		mAddContactBtn.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.lv_chosegroup);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvtitle.setText("请选择分组");
		backbtn = (Button) findViewById(R.id.leftButton);
		backbtn.setOnClickListener(this);
		adapter = new ChoseGroupAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				// Records the tapped position in the adapter, then reads that row's group; the
				// empty-list check covers taps made before any data has arrived.
				adapter.setClickPos(arg2);

				ArrayList<GroupItem> lists = adapter.getList();
				if (lists != null && !lists.isEmpty()) {
					groupItem = lists.get(arg2);
					Bundle bundle = new Bundle();
					String id = groupItem.getGroupID();
					String name = groupItem.getGroupName();
					bundle.putString("groupId", id);
					// Levels above 99 are refused as system groups: level 100 is rejected, while
					// level 99 opens the contact picker.
					if (lists.get(arg2).getGroupLev() > 99) {
						Tools.showTost(ChoseGroupActivity.this,
								"系统分组，不可手动操作，请重新选择分组");
					} else {
						Tools.openResultActivity(ChoseGroupActivity.this,
								ChoseContactsActivity.class, bundle, 2);
					}
				}

			}
		});
	}

	/**
	 * The last group tapped; it is only read inside the click handler.
	 */
	private GroupItem groupItem = null;

	/**
	 * 获取列表
	 */
	private void getData() {

		// The request carries only the username.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/116", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						GroupItem group = new GroupItem();
						Tools.addLog("数据===" + content);
						System.out.println("数据===" + content
								+ "]]]]]]]]]]]]]]]]]]]]]]]]");
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {

								String result = jObject.getString("result");
								// When result is "1", a non-empty group array replaces the current
								// list and a missing "data" key shows the all-loaded toast. Any
								// other result value changes nothing. A missing "result" key shows
								// the failure toast.
								if (result.equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										GroupItem groups[] = ContactGroupFunction
												.getGroupItems(jArray);
										if (groups != null
												&& groups.length != 0) {
												System.out.println(groups.length);
												
											adapter.clearList();
											adapter.appendToList(groups);
										}
									} else {
										// 已加载全部
										Tools.showTost(ChoseGroupActivity.this,
												"已加载全部");
									}

								}

							} else {
								// 数据返回错误
								Tools.showTost(ChoseGroupActivity.this, "数据返回失败");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A network failure only shows a toast and leaves the current list
						// unchanged.
						Tools.showTost(ChoseGroupActivity.this, "请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://service.example:9100/116", maps);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			this.finish();
			break;

		case R.id.btn_bottom_middle:
			Tools.showTost(this, "添加新的联系人");
			Bundle bundle = new Bundle();
			// Passes flag "0" to ContactAddActivity, which decides what that value means.
			bundle.putString("flag", "0");
			Tools.openActivity(this, ContactAddActivity.class, bundle);

			break;
		}
	}
}
