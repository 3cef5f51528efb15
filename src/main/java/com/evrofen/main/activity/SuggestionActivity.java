/*
 * Runs a feedback screen with a pull-to-refresh list of the user's suggestions, fetched page by
 * page, and a text box whose content is sent to the server. A pull calls getData with the shared
 * page counter; each accepted page is appended and advances that counter. Sending starts
 * sendSuggestion and at once appends a locally built Suggestion; a reply whose first data item has
 * dataRes "1" clears the box and hides the keyboard. The activity registers with the application
 * on create and unregisters on destroy.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.SuggestionAdapter;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.Suggestion;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.api.SuggestionFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	
	private XListView listview;
	private SuggestionAdapter adapter;
	private TextView textview;
	private EditText edtContent;
	/**
	 * The next page to request. It is 1-based, is never reset, and rises only after a page whose
	 * first entry has a non-blank infoId.
	 */
	private int page=1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		ComplexApplication.getInstance().addActivity(this);
		initView(); 
		
	}
	
	private void initView() {
		adapter=new SuggestionAdapter(this);
		textview=(TextView)this.findViewById(R.id.tvtitle);
		textview.setText("意见反馈");
		findViewById(R.id.leftButton).setOnClickListener(this);
		listview=(XListView) this.findViewById(R.id.lv_matchinfo);
		listview.setAdapter(adapter);
		// Load-more stays off, so only pull-to-refresh fetches pages. onLoadMore does nothing.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setFooterDividersEnabled(false);
		listview.setXListViewListener(this);
		listview.setRefresh();
		this.findViewById(R.id.btn_send).setOnClickListener(this);
		edtContent=(EditText) this.findViewById(R.id.edt_sendcontent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:{
			String content=edtContent.getText().toString();
			if(TextUtils.isEmpty(content)){
				Tools.showTost(this, "请输入您的建议或者留\ufffd?");
			}else{
				// The local entry is appended whatever the server later answers. Its infoId is
				// always "2", and its date is the device's local time in the pattern below, with
				// seconds.
				sendSuggestion(content);
				Suggestion sg=new Suggestion();
				sg.setInfoId("2");
				sg.setSuggestContent(content);
				SimpleDateFormat sDateFormat   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sg.setSuggestDate(sDateFormat.format(new  Date()));
				adapter.appendToList(sg);
				
			}
		}
			break;

		case R.id.leftButton:{
			this.finish();
		}
			break;
		
		default:
			break;
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	//获取意见反馈列表
		private void getData(final int pageValue) {
			// Sends the user name and pageValue. The reply handler then reads and updates the
			// field page, not pageValue.
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("username", ComplexApplication.username);
			maps.put("page", String.valueOf(pageValue));
			RequestParams reqParams = new RequestParams(maps);
			httpClient.get("http://server.example:9100/65", reqParams,
				new AsyncHttpResponseHandler() {
				//成功
				@Override
				public void onSuccess(String content) {
					Tools.addLog("信息列表数据===" + content);
					try {
						JSONObject jObject = new JSONObject(content);
						if (!jObject.isNull("result")) {
							// 成功
							if (jObject.getString("result").equals("1")) {
								if (!jObject.isNull("data")) {
									JSONArray jArray = jObject.getJSONArray("data");
									Suggestion[] infos = SuggestionFunctions.getSuggestion(jArray);
									// An empty array, or a first entry with a null or empty
									// infoId, appends nothing and leaves page unchanged, so the
									// next pull asks for the same page again.
									if (infos != null && infos.length != 0) {
										Suggestion info = infos[0];
										if (info != null && !TextUtils.isEmpty(info.getInfoId())) {
											adapter.appendToList(infos);
											// Only when page is still 1, which means the first
											// accepted load, does the list jump to its last row.
											if (page == 1) {
												listview.setSelection(adapter.getCount() - 1);
											}
											page = page + 1;
										}
									}
								}
							} else {
								Tools.showTost(SuggestionActivity.this, "数据返回失败");
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This is reached on every success path, including after a caught parse
					// exception. onFailure calls it too.
					onLoad(listview);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					onLoad(listview);
					Tools.showTost(SuggestionActivity.this, "请检查网络，数据加载失败");
				}

			});

			Tools.getUrl("http://server.example:9100/65", maps);
		}
		private void sendSuggestion(String content) {
			// The user name goes both as username and as contact, and the text as suggestData.
			// Unlike getData, a result other than "1" shows no message here.
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("username", ComplexApplication.username);
			maps.put("contact", ComplexApplication.username);
			maps.put("suggestData", content);
			RequestParams reqParams = new RequestParams(maps);
			httpClient.get("http://server.example:9100/64", reqParams,
				new AsyncHttpResponseHandler() {
				//成功
				@Override
				public void onSuccess(String content) {
					Tools.addLog("信息列表数据===" + content);
					try {
						JSONObject jObject = new JSONObject(content);
						if (!jObject.isNull("result")) {
							// 成功
							if (jObject.getString("result").equals("1")) {
								if (!jObject.isNull("data")) {
									JSONArray jArray = jObject.getJSONArray("data");
									ReturnData[] data=ReturnDataFunctions.getReturnData(jArray);
									if(data!=null && data.length!=0){
										ReturnData reData=data[0];
										// Only a first data item with dataRes "1" clears the
										// input. The appended entry stays in the list either way.
										if(reData!=null && reData.getDataRes().equals("1")){
											edtContent.setText("");
											listview.setSelection(adapter.getCount() - 1);
											Tools.hideKeyboard(SuggestionActivity.this, edtContent);
										}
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
					Tools.showTost(SuggestionActivity.this, "请检查网络，数据加载失败");
				}

			});

			Tools.getUrl("http://server.example:9100/64", maps);
		}

		@Override
		public void onRefresh() {
			// Passes the running counter. After page 1 succeeds, the next pull fetches page 2 and
			// appends it rather than reloading.
			getData(page);
			
		}

		@Override
		public void onLoadMore() {
			
		}

		

}
