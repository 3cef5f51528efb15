/*
 * Shows one driver's details and opens the edit screen for them. onCreate takes the driver id from
 * the intent extras, shows a loading dialog and calls getData. getData asks the server for that
 * driver, together with the current username. parserData turns the first record of the reply into
 * a Driver, and the success handler copies its fields into the text views. The edit button passes
 * the loaded Driver and id to AddDriverActivity with request code 1. When that screen returns
 * RESULT_OK with an intent, onActivityResult takes the id from the result and calls getData again.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Driver;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机详细信息
 * 
 */
public class DriverDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TextView texTitle;
	private Button btn_top_right;

	private TextView tv_phonenum;
	private TextView tv_drivername;
	private TextView tv_driverlevel;

	private TextView tv_cardnum;
	private TextView tv_familyaddress;
	private TextView tv_drivernum;
	private TextView tv_remark;
	/**
	 * Stays null until a reply yields a parsed record, and is set back to null by a reply with an
	 * empty data array; onClick refuses to edit while it is null.
	 */
	private Driver driver;
	/**
	 * Driver username sent as driverUsername; onActivityResult replaces it with the id returned by
	 * the edit screen.
	 */
	private String id = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_driverdetail);
		ComplexApplication.getInstance().addActivity(this);
		// The launching intent must carry an extras bundle, or getExtras() returns null and this
		// call throws.
		id = getIntent().getExtras().getString("id");
		initView();

		// The dialog is shown before the request; both onSuccess and onFailure dismiss it through
		// Tools.disDialog.
		cusDialog = Tools.getDialog(this,
				R.string.xlistview_header_hint_loading);
		cusDialog.show();
		getData();
	}

	private void initView() {
		texTitle = (TextView) findViewById(R.id.tvtitle);
		texTitle.setText(getString(R.string.str_driverdetail));
		btn_top_right = (Button) findViewById(R.id.rightButton);
		btn_top_right.setVisibility(View.VISIBLE);
		btn_top_right.setOnClickListener(this);
		btn_top_right.setText(getString(R.string.str_edit));
		findViewById(R.id.leftButton).setOnClickListener(this);

		tv_phonenum = (TextView) findViewById(R.id.tv_phonenum);
		tv_drivername = (TextView) findViewById(R.id.tv_drivername);
		tv_cardnum = (TextView) findViewById(R.id.tv_cardnum);
		tv_familyaddress = (TextView) findViewById(R.id.tv_familyaddress);
		tv_drivernum = (TextView) findViewById(R.id.tv_drivernum);
		tv_driverlevel = (TextView) findViewById(R.id.tv_driverlevel);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.rightButton:
			// Editing needs the loaded Driver, because it is passed as a Parcelable; until then
			// only a wait message is shown.
			if (driver == null) {
				Tools.showTost(this, "数据未加载完,请稍等");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable("driver", driver);
			bundle.putString("id", id);
			// Request code 1 is the only code onActivityResult reacts to.
			Tools.openResultActivity(this, AddDriverActivity.class, bundle, 1);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the application's activity registry drops this
		// screen.
		ComplexApplication.getInstance().removeActivity(this);
	}

	private void getData() {
		// LinkedHashMap keeps username ahead of driverUsername in insertion order.
		Map<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("driverUsername", id);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/59", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.disDialog(cusDialog);
						Tools.addLog("======" + content);
						JSONObject jObject;
						try {
							jObject = new JSONObject(content);
							// Nothing happens when result is missing; any value other than "1"
							// shows the failure toast. With "1", the views update only if data
							// exists and its first element parses, e.g.
							// {"result":"1","data":[{"driverName":"x"}]} sets the name field.
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										// Assigned even when parserData returns null, so a reload
										// that finds no record disables editing again.
										driver = parserData(jArray);
										if (driver != null) {
											tv_phonenum.setText(driver
													.getPhoneNo());
											tv_drivername.setText(driver
													.getDriverName());

											tv_cardnum
													.setText(driver.getCardID());
											tv_familyaddress.setText(driver
													.getFamilyAddress());

											tv_drivernum.setText(driver
													.getDriverNo());
											tv_driverlevel.setText(driver
													.getLevel());

											tv_remark.setText(driver.getRemark());
										}
									}
								} else {
									Tools.showTost(DriverDetailActivity.this,
											"数据返回失败");
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						Tools.showTost(DriverDetailActivity.this,
								"请检查网络，数据加载失败");
					}
				});
	}

	/**
	 * Reads only element 0. Each key is copied only when it is present, not JSON null and not
	 * empty, so absent keys keep the Driver defaults. Mapping: addr to familyAddress, driverCard
	 * to cardID, driverUsername to phoneNo, licenseLev to level, licenseNo to driverNo, mark to
	 * remark, path to path. An empty or null array returns null.
	 */
	private Driver parserData(JSONArray jArray) throws JSONException {
		Driver driver = null;
		if (jArray != null) {
			int n = jArray.length();
			if (n != 0) {
				JSONObject jobject;
				jobject = jArray.getJSONObject(0);
				if (jobject != null) {
					driver = new Driver();
				}
				if (!jobject.isNull("addr")) {
					String addr = jobject.getString("addr");
					if (!TextUtils.isEmpty(addr)) {
						driver.setFamilyAddress(addr);
					}
				}
				if (!jobject.isNull("driverCard")) {
					String driverCard = jobject.getString("driverCard");
					if (!TextUtils.isEmpty(driverCard)) {
						driver.setCardID(driverCard);
					}
				}
				if (!jobject.isNull("driverName")) {
					String driverName = jobject.getString("driverName");
					if (!TextUtils.isEmpty(driverName)) {
						driver.setDriverName(driverName);
					}
				}
				if (!jobject.isNull("driverUsername")) {
					String driverUsername = jobject
							.getString("driverUsername");
					if (!TextUtils.isEmpty(driverUsername)) {
						driver.setPhoneNo(driverUsername);
					}
				}
				if (!jobject.isNull("licenseLev")) {
					String licenseLev = jobject.getString("licenseLev");
					if (!TextUtils.isEmpty(licenseLev)) {
						driver.setLevel(licenseLev);
					}
				}
				if (!jobject.isNull("licenseNo")) {
					String licenseNo = jobject.getString("licenseNo");
					if (!TextUtils.isEmpty(licenseNo)) {
						driver.setDriverNo(licenseNo);
					}
				}
				if (!jobject.isNull("mark")) {
					String mark = jobject.getString("mark");
					if (!TextUtils.isEmpty(mark)) {
						driver.setRemark(mark);
					}
				}
				if (!jobject.isNull("path")) {
					String path = jobject.getString("path");
					if (!TextUtils.isEmpty(path)) {
						driver.setPath(path);
					}
				}
			}
		}
		return driver;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent is ignored; otherwise the returned id replaces the current one
		// before reloading.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				id = data.getStringExtra("id");
				getData();
			}
		}
	}
}
