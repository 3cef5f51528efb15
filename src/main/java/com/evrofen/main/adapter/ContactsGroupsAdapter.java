/*
 * Lists contact groups with name, id and count, and lets the user delete a group from its row. A
 * tap on the delete icon asks for confirmation, then saveData sends the request with the group's
 * name and id; when the reply reports success, getData fetches all groups again and replaces the
 * adapter's rows. Groups whose level is 99 or higher get a message instead of a request. Both
 * requests go through the one AsyncHttpClient held by the adapter and send the username stored in
 * ComplexApplication.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.GroupItem;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ContactGroupFunction;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpClient;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联系人分组适配器
 * 
 */
public class ContactsGroupsAdapter extends ArrayListAdapter<GroupItem> {

	// 异步http handler
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	public ContactsGroupsAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.adapter_contactgroup_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) row.findViewById(R.id.tv_groupname);
			holder.idTxt = (TextView) row.findViewById(R.id.tv_groupid);
			holder.tv_count = (TextView) row.findViewById(R.id.tv_count);
			holder.groupList = (LinearLayout) row.findViewById(R.id.ll_group);
			holder.iv_dele = (ImageView) row.findViewById(R.id.iv_dele);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// A new listener is set on every bind so a recycled row acts on the group now at this
		// position, not the one it showed before.
		holder.iv_dele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The level is read when the icon is tapped, while the confirm handler reads the
				// name and id from mList again when the button is pressed.
				final int groupLev = mList.get(position).getGroupLev();
				new AlertDialog.Builder(mContext)
						.setTitle("删除分组")
						.setMessage("您确定删除此分组？")
						.setPositiveButton(R.string.str_confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// E.g. a level of 5 sends the delete request, while a
										// level of 99 only shows the system-group message.
										if (groupLev < 99) {
											saveData(mList.get(position)
													.getGroupName(), mList
													.get(position)
													.getGroupID(), "2");
										} else {
											Toast.makeText(mContext, "系统分组无法删除",
													Toast.LENGTH_SHORT).show();
										}
									}
								})
						.setNegativeButton(R.string.str_cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										System.out.println("取消");
									}
								}).show();
			}
		});
		GroupItem contactsGroups = mList.get(position);
		if (contactsGroups != null) {
			String groupName = contactsGroups.getGroupName();
			String id = contactsGroups.getGroupID();
			String count = contactsGroups.getGroupCount();
			// A row with no group name hides its group layout instead of showing an empty entry.
			if (!TextUtils.isEmpty(groupName)) {
				holder.nameTxt.setText(groupName);
				holder.groupList.setVisibility(View.VISIBLE);
			} else {
				holder.groupList.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(id)) {
				holder.idTxt.setText(id);
			}
			if (!TextUtils.isEmpty(count)) {
				holder.tv_count.setText(count);
			}
		}
		return row;
	}

	class ViewHolder {
		TextView nameTxt;
		TextView idTxt;
		TextView tv_count;
		ImageView iv_dele;
		LinearLayout groupList;
	}

	/**
	 * 删除分组方法
	 */
	private void saveData(String groupName, String groupID, String status) {
		// Parameters are username, groupID, status and groupName; the only caller here passes
		// status "2".
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("groupID", groupID);
		maps.put("status", status);
		maps.put("groupName", groupName);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/69", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("删除组===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							// A missing result does nothing, and a result other than "1" shows a
							// failure toast. With "1", only the first entry of data is checked: a
							// dataRes of "0" reports failure, and any other value reports success
							// and reloads the groups. Parse errors are caught and printed, so no
							// message appears for them.
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");
									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data != null && data.length != 0) {
										ReturnData reData = data[0];
										if (reData != null) {
											if (reData.getDataRes().equals("0")) {
												Tools.showTost(mContext, "删除失败");
											} else {
												Tools.showTost(mContext, "删除成功");
												getData();
											}
										}
									}
								} else {
									Toast.makeText(mContext, "数据返回失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						System.out.println("请求超时");
					}
				});
		Tools.getUrl("http://api.example:9100/69", maps);
	}

	/**
	 * 获取全部分组
	 */
	private void getData() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/116", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						new GroupItem();
						Tools.addLog("数据===" + content);
						System.out.println("数据===" + content
								+ "]]]]]]]]]]]]]]]]]]]]]]]]");
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								// The list is replaced only when the array parses to at least one
								// group; a missing, empty or unparsable data array leaves the
								// current rows in place.
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										GroupItem[] contactsGroups = ContactGroupFunction
												.getGroupItems(jArray);
										if (contactsGroups != null
												&& contactsGroups.length != 0) {
											// Clearing before appending keeps rows from being
											// doubled when the full set of groups comes back.
											clearList();
											appendToList(contactsGroups);
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

					}
				});
		Tools.getUrl("http://api.example:9100/116", maps);
	}

}
