/*
 * Lets the user confirm an invitation by choosing a planned departure date and a planned arrival
 * date. The invitation id arrives as the "id" intent extra. Each date field opens a date picker,
 * and the confirm button checks that both fields are filled before saveData sends them. On a
 * successful reply the activity closes, and it may start GPSUploadService first.
 */
package com.evrofen.main.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.TrackInfo;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.impl.DateListner;
import com.evrofen.main.service.GPSUploadService;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealInvitedInfoActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * 计划发车日期选择框的id
	 */
	private static final int CREATE_DIALOT_FROMDATE = 33;

	/**
	 * 计划到达日期选择框的id
	 */
	private static final int CREATE_DIALOT_TODATE = 34;

	/**
	 * Stays empty when the launching intent has no "id" extra, and is then sent as an empty "id"
	 * parameter.
	 */
	private String intivedId = "";

	/**
	 * Only read, in the success handler; because it holds "1", a successful save also starts
	 * GPSUploadService.
	 */
	private String flag = "1";

	private TextView planDate;

	private TextView planToDate;

	private Button btn_invit;

	private Button btn_refuse;

	private String state;

	private TrackInfo trackInfo = null;

	private String msg = "";

	private String invited = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_deal);

		// getExtras() returns null when the intent carries no extras, so both checks are needed
		// before reading "id".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				intivedId = bundle.getString("id");
			}
		}
		initView();

	}

	/**
	 * The refuse button is hidden, so this screen only confirms. The invite button is relabelled
	 * as its confirm action.
	 */
	private void initView() {
		btn_invit = (Button) findViewById(R.id.btn_invit);
		btn_invit.setText("确定");
		btn_refuse = (Button) findViewById(R.id.btn_refuse);
		btn_refuse.setVisibility(View.GONE);
		btn_invit.setOnClickListener(this);
		planDate = (TextView) findViewById(R.id.edt_begdate);
		planDate.setOnClickListener(this);
		planToDate = (TextView) findViewById(R.id.edt_todate);
		planToDate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invit:
			// 保存时先检查
			String plandateString = planDate.getText().toString();
			// The departure date is checked first, so when both fields are blank only the
			// departure-date toast shows.
			if (plandateString == null || TextUtils.isEmpty(plandateString)) {
				Tools.showTost(this, "计划发车日期不能为空！");
			} else {
				String planToDateString = planToDate.getText().toString();
				if (planToDateString == null
						|| TextUtils.isEmpty(planToDateString)) {
					Tools.showTost(this, "计划到达日期不能为空！");
				} else {
					saveData(plandateString, planToDateString);
				}
			}

			break;
		case R.id.leftButton:
			finish();
		case R.id.edt_begdate:
			// showDialog passes this id to onCreateDialog; Activity builds the dialog on the first
			// call per id and reuses it on later calls.
			showDialog(CREATE_DIALOT_FROMDATE);
			break;
		case R.id.edt_todate:
			showDialog(CREATE_DIALOT_TODATE);
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// 在DateListner监听对象中使用，后面对tv进行了赋值操作
		Dialog dialog = null;
		// Both pickers open on today's date. Calendar.MONTH is zero-based, as DatePickerDialog
		// expects.
		Calendar cdar = Calendar.getInstance();
		int mYear = cdar.get(Calendar.YEAR);
		int mMonth = cdar.get(Calendar.MONTH);
		int mDay = cdar.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case CREATE_DIALOT_FROMDATE:
			dialog = new DatePickerDialog(this, new DateListner(this,
					planDate, 0), mYear, mMonth, mDay);
			break;
		case CREATE_DIALOT_TODATE:
			dialog = new DatePickerDialog(this, new DateListner(this,
					planToDate, 0), mYear, mMonth, mDay);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Sends username, the fixed flag "1", the invitation id and both date strings as GET
	 * parameters. The reply is handled asynchronously in the handler below.
	 */
	private void saveData(String planDate, String planToDate) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("flag", "1");
		maps.put("id", intivedId);
		maps.put("planDate", planDate);
		maps.put("planToDate", planToDate);

		RequestParams params = new RequestParams(maps);

		httpClient.get("http://api.server.example:9100/124", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("邀请状态设置=====" + content);
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							// A reply without "result" is ignored. Success needs result "1" and a
							// first data item whose dataRes is "1". For example,
							// {"result":"1","data":[{...dataRes "1"}]} shows "操作成功" and closes the
							// screen, while a dataRes of "0" shows "操作失败" and also closes it.
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								JSONArray jArray = jObject.getJSONArray("data");
								ReturnData[] data = ReturnDataFunctions
										.getReturnData(jArray);
								if (result.equals("1")) {
									// If result is "1" but the data array is empty, no toast
									// appears and the screen stays open.
									if (data != null && data.length != 0) {
										ReturnData reData = data[0];
										if (reData.getDataRes().equals("1")) {
											Tools.showTost(
													DealInvitedInfoActivity.this,
													"操作成功");

											// 成功后判断是否需要开始上传GPS
											if (flag.equals("1")
													|| flag == "1") {
												Intent i = new Intent(
														DealInvitedInfoActivity.this,
														GPSUploadService.class);
												startService(i);
											}
											finish();
										} else {
											Tools.showTost(
													DealInvitedInfoActivity.this,
													"操作失败");
											finish();
										}
									}
								} else {
									// Any result other than "1" keeps the screen open, so the user
									// can retry.
									Tools.showTost(
											DealInvitedInfoActivity.this, "数据返回失败");
								}
							}
						} catch (Exception e) {
							// JSON parse errors, and a reply that has "result" but no "data", end
							// here silently and leave the screen open.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// On a network or HTTP failure the loading dialog is dismissed and the
						// screen stays open.
						Tools.disDialog(cusDialog);
						Tools.showTost(DealInvitedInfoActivity.this,
								"请检查网络，数据加载失败");
					}
				});

		Tools.getUrl("http://api.server.example:9100/124", maps);
	}
}
