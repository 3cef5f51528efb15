/*
 * Binds each NextContact in the inherited mList to an adapter_nextcontact_item row that shows the
 * username, the mark and an image, with two click listeners built for every row. Tapping the image
 * opens UserActivity with the contact's username. Tapping the delete icon asks for confirmation,
 * then sends a GET request with the logged-in username, trackId and the contact id. If the reply
 * confirms the delete, the row is removed from mList at its bound position and the list is
 * redrawn. Only the three-argument constructor sets trackId and creates httpClient, and the delete
 * request uses both.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.activity.UserActivity;
import com.evrofen.main.adapter.domain.NextContact;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpClient;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NextContactAdapter extends ArrayListAdapter<NextContact>{
	/**
	 * Display mode, compared as a string: the one-argument constructor sets "0", and "2" makes
	 * getView hide the delete icon.
	 */
	private String mFlag;
	/**
	 * Sent as the "id" parameter of the delete request; it stays null when the one-argument
	 * constructor is used.
	 */
	private String trackId;
	
	protected AsyncHttpClient httpClient;
	
	public NextContactAdapter(Activity context) {
		super(context);
		mFlag = "0";
	}

	public NextContactAdapter(Activity context,String flag,String trackID){
		super(context);
		mFlag = flag;
	    trackId = trackID;
		httpClient = new AsyncHttpClient();
	}
	/**
	 * Builds a new holder and new listeners on every call, even when convertView is recycled, so
	 * each row's listeners hold the item and position it is showing now.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = mContext.getLayoutInflater();
		if(convertView == null ){
			convertView = inflater.inflate(R.layout.adapter_nextcontact_item, null);
		}
		NextContact nextContact = mList.get(position);	
		viewHoer holder;
		holder = new viewHoer();
		
		holder.ivDel = ((ImageView)convertView.findViewById(R.id.iv_dele));
		holder.ivDel.setOnClickListener(new onDeleteClickListenter(nextContact, position));
		holder.ivImg = (ImageView)(convertView.findViewById(R.id.image_User));
		holder.ivImg.setOnClickListener(new myOnclickListenter(nextContact));
		holder.tvUser = ((TextView)convertView.findViewById(R.id.tv_UserPhone));
		holder.tvMsg = ((TextView)convertView.findViewById(R.id.tv_msg));
    
		// Mode "2" turns the list read-only by hiding the only control that starts a delete.
		if(mFlag.equals("2")){
			holder.ivDel.setVisibility(View.GONE);
		}
		holder.tvUser = ((TextView)convertView.findViewById(R.id.tv_UserPhone));
		
		convertView.setTag(holder);
		if(nextContact != null){
			// The placeholder is set before the loader task starts, so a recycled row does not
			// show the previous contact's picture; with an empty path the placeholder stays.
			holder.ivImg.setImageResource(R.drawable.img);
			  holder.tvUser.setText(nextContact.getUsername()); 
	            holder.tvMsg.setText(nextContact.getMark()); 
	          String strPath = nextContact.getPath(); 
	            if(!TextUtils.isEmpty(strPath)){ 
	                mImageLoader.addTask(strPath, holder.ivImg); 
	            } 
		}
		return convertView;
	}
	/**
	 * 查看货主或者司机信息
	 */
	public class myOnclickListenter implements View.OnClickListener{
		private NextContact nextContact;
		public myOnclickListenter(NextContact con){
			nextContact = con;
		}
		@Override
		public void onClick(View v) {
			// Only the username goes to UserActivity, under the key "username".
			String usString = nextContact.getUsername();
			Bundle bundle = new Bundle();
			bundle.putString("username", usString);
			Tools.openActivity(mContext, UserActivity.class, bundle);
		}
	}
	
	/**
	 * Holds the item and its list index as they were at bind time; on success the index is passed
	 * to mList.remove.
	 */
	public class onDeleteClickListenter implements View.OnClickListener {

		public NextContact item;
		public int postion;

		public onDeleteClickListenter(NextContact nextContact, int index) {

			item = nextContact;
			postion = index;
		}

		public void deleteCargo() {

			// Request parameters; "data" is the contact id with a trailing comma, so id 42 is sent
			// as "42,".
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("username", ComplexApplication.username);
			maps.put("id", trackId); // 当前货物ID
			maps.put("data", item.getId()+",");
			maps.put("flag", "1"); // 0是添加车1 货主 2是司机

			RequestParams reqParams = new RequestParams(maps);
			httpClient.get("http://api.example:9100/127", reqParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							Tools.addLog("添加可查看跟==" + content);
							try {
								JSONObject jObject = new JSONObject(content);
								// The row is removed only when "result" is present and equals "1",
								// "data" parses to a non-empty array, and its first entry's
								// getDataRes() is "1". A non-"1" result with non-empty data shows
								// the failure toast. A missing result or empty data shows nothing.
								if (!jObject.isNull("result")) {
									String result = jObject.getString("result");
									JSONArray jArray = jObject.getJSONArray("data");
									ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
									
									if (data != null && data.length != 0) {
										if (result.equals("1")) {
											ReturnData reData = data[0];
											if (reData != null&& reData.getDataRes().equals("1")) {
												Tools.showTost(mContext, "删除成功");
												mList.remove(postion);
											}
										} else {
											Tools.showTost(mContext, "删除失败");
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Runs after every successful HTTP reply, including ones that fail to
							// parse, so the list always redraws once the reply has been handled.
							notifyDataSetChanged();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A network failure only shows a toast and leaves mList unchanged.
							Tools.showTost(mContext, "请求超时，请检查网络");
						}

					});
			Tools.getUrl("http://api.example:9100/127",
					maps);

		}

		@Override
		public void onClick(View v) {

			// deleteCargo runs only from the positive button; the negative button has no listener,
			// so it just closes the dialog.
			new AlertDialog.Builder(mContext)
					.setTitle("删除跟踪货主")
					.setMessage("您确定删除此货主?")
					.setPositiveButton(R.string.str_confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									deleteCargo();
								}
							}).setNegativeButton(R.string.str_cancel, null)
					.show();

		}

	}
	/**
	 * View references stored as the row's tag; getView fills a fresh instance on each call and
	 * does not read the tag back.
	 */
	static class viewHoer{
		ImageView ivImg;
		ImageView ivDel;
		TextView tvUser;
		TextView tvMsg;
	}
}
