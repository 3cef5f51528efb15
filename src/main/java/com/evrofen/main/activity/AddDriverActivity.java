/*
 * Shows a form that creates a driver record or, when started with a "driver" Parcelable extra,
 * edits an existing one. onCreate loads the level array and the views, then fills the fields and
 * sets status to "1" for an edit. The spinner listener keeps strLevel in step with the chosen
 * level, and the camera screen hands back a photo path through onActivityResult. Save checks the
 * input, shows a saving dialog and calls saveData, which sends every field plus path and status as
 * a GET request. Both callbacks close the dialog, and the screen finishes only on a success reply.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Driver;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加司机
 *
 */
public class AddDriverActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private Button btn_save = null;
	private EditText edt_phonenum = null, edt_drivername = null,
			edt_personno = null, edt_familyaddress = null,
			edt_drivernum = null, edt_remark = null;
	private Spinner driverlevel = null;
	private TextView textview = null;

	/**
	 * "0" means add and "1" means edit. It is sent as the status parameter and decides whether a
	 * result carrying the id is returned after a successful save.
	 */
	private String status = "0";
	/**
	 * Photo path from the camera screen or the existing driver. It defaults to an empty string so
	 * the request never carries null for it.
	 */
	private String path = "";
	/**
	 * Taken from the launching intent and handed back to the caller after a successful edit.
	 */
	private String id = "";
	private String[] levels = null;
	/**
	 * Updated by onItemSelected and sent as licenseLev.
	 */
	private String strLevel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddriver);
		ComplexApplication.getInstance().addActivity(this);

		// The spinner adapter in initView uses the same array resource, so an index into levels
		// matches a spinner position.
		levels = getResources().getStringArray(R.array.drivercardlevel);

		initView();
		driverlevel.setSelection(0);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Driver driver = bundle.getParcelable("driver");
			id = bundle.getString("id");
			if (driver != null) {
				edt_phonenum.setText(driver.getPhoneNo());
				// In edit mode the phone number field cannot take focus, so the number sent as
				// driverUsername stays the stored one.
				edt_phonenum.setFocusable(false);
				status = "1";
				path = driver.getPath();
				if (TextUtils.isEmpty(path)) {
					path = "";
				}
				edt_drivername.setText(driver.getDriverName());
				edt_personno.setText(driver.getCardID());
				edt_familyaddress.setText(driver.getFamilyAddress());
				edt_drivernum.setText(driver.getDriverNo());
				String level = driver.getLevel();
				if (!TextUtils.isEmpty(level)) {
					// Finds the stored level in levels; if it equals levels[2], the spinner moves
					// to position 2. With no match the spinner stays at position 0, and if several
					// entries match, the last one wins.
					int len = levels.length;
					for (int i = 0; i < len; i++) {
						if (level.equals(levels[i])) {
							driverlevel.setSelection(i);
						}
					}
				}
				edt_remark.setText(driver.getRemark());
				textview.setText(getString(R.string.str_update_driver));
			}
		}
	}

	private void initView() {
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_add_driver));
		findViewById(R.id.leftButton).setOnClickListener(this);

		btn_save = (Button) findViewById(R.id.btn_bottom_right);
		btn_save.setText(getString(R.string.str_save));
		btn_save.setOnClickListener(this);

		edt_phonenum = (EditText) findViewById(R.id.edt_phonenum);
		edt_drivername = (EditText) findViewById(R.id.edt_drivername);
		edt_personno = (EditText) findViewById(R.id.edt_personno);
		edt_familyaddress = (EditText) findViewById(R.id.edt_familyaddress);
		edt_drivernum = (EditText) findViewById(R.id.edt_drivernum);
		edt_remark = (EditText) findViewById(R.id.edt_remark);

		findViewById(R.id.tv_camara).setOnClickListener(this);

		driverlevel = (Spinner) findViewById(R.id.sp_driverlevel);
		driverlevel.setOnItemSelectedListener(this);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.drivercardlevel,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		driverlevel.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.tv_camara:
			// Opens the camera screen with "from" set to 1 and request code 1; the chosen path
			// comes back through onActivityResult.
			Bundle bundle = new Bundle();
			bundle.putInt("from", 1);
			Tools.openResultActivity(this, CaremaActivity.class, bundle,
					1);
			break;
		case R.id.btn_bottom_right:
			// 手机号码
			String linkPhone = edt_phonenum.getText().toString();
			// Checks run in order: phone empty, phone format, name, licence number. The first
			// failure shows a toast and returns before any request is sent. The card number is not
			// checked, and the address and remark fall back to "".
			if (TextUtils.isEmpty(linkPhone)) {
				Tools.showTost(this, "手机号码不能够为空");
				return;
			}

			if (!Tools.checkPhone(linkPhone)) {
				Tools.showTost(this, "请输入正确的手机号码");
				return;
			}

			// 驾驶员名字
			String driverName = edt_drivername.getText().toString();
			if (TextUtils.isEmpty(driverName)) {
				Tools.showTost(this, "驾驶员名字不能够为空");
				return;
			}

			// 证件号码
			String driverCard = edt_personno.getText().toString();

			// 家庭地址
			String addr = edt_familyaddress.getText().toString();
			if (TextUtils.isEmpty(addr)) {
				addr = "";
			}

			// 驾驶证号码
			String licenseNo = edt_drivernum.getText().toString();
			if (TextUtils.isEmpty(licenseNo)) {
				Tools.showTost(this, "驾照号码不能够为空");
				return;
			}

			// 备注
			String mark = edt_remark.getText().toString();
			if (TextUtils.isEmpty(mark)) {
				mark = "";
			}
			// cusDialog belongs to BaseActivity; both request callbacks dismiss it.
			cusDialog = Tools.getDialog(AddDriverActivity.this,
					R.string.str_saving);
			cusDialog.show();
			saveData(linkPhone, driverName, driverCard, addr, licenseNo,
					strLevel, mark);
			break;
		}
	}

	/**
	 * 添加或修改司机
	 */
	private void saveData(String phoneNum, String driverName,
			String driverCard, String addr, String licenseNo,
			String licenseLev, String mark) {
		// Each key is a request parameter name.
		Map<String, String> maps = new HashMap<String, String>();
		// 用户
		maps.put("username", ComplexApplication.username);

		// 手机号码
		maps.put("driverUsername", phoneNum);

		// 司机的姓名
		maps.put("driverName", driverName);

		// 证件号码
		maps.put("driverCard", driverCard);

		// 家庭地址
		maps.put("addr", addr);

		// 驾照号码
		maps.put("licenseNo", licenseNo);

		// 驾照等级
		maps.put("licenseLev", licenseLev);

		// 备注
		maps.put("mark", mark);

		maps.put("path", path);
		maps.put("status", status);

		RequestParams reqParams = new RequestParams(maps);
		// A success needs result "1" and then dataRes "1" in the first data entry. Any other
		// dataRes shows the driver-exists toast, and any other result shows the failure toast.
		// Parse errors are only printed, with no toast.
		httpClient.get("http://server.example:9100/39", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("修改驾驶员===" + content);
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");
									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data != null && data.length != 0) {
										ReturnData reData = data[0];
										if (reData != null) {
											if (reData.getDataRes().equals("1")) {
												Tools.showTost(
														AddDriverActivity.this,
														getString(R.string.str_save_success));
												// Only an edit returns RESULT_OK with the id, so the
												// caller can tell which entry changed.
												if (status.equals("1")) {
													Intent mIntent = new Intent();
													mIntent.putExtra("id", id);
													setResult(RESULT_OK, mIntent);
												}
												finish();
											} else {
												Tools.showTost(
														AddDriverActivity.this,
														"驾驶员已经存在");
											}
										}
									}
								} else {
									Tools.showTost(AddDriverActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// On a network failure the form stays open with its input, so the user can
						// press save again.
						Tools.disDialog(cusDialog);
						Tools.showTost(AddDriverActivity.this, "请求超时，请检查网络");
					}
				});
		Tools.getUrl("http://server.example:9100/39", maps);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches addActivity in onCreate, so the application's activity list drops this instance.
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only a non-empty resultData replaces path; an empty result keeps the earlier photo
			// path.
			String name = data.getStringExtra("resultData");
			if (!TextUtils.isEmpty(name)) {
				this.path = name;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes levels directly because the spinner and the array share the same
		// resource.
		strLevel = levels[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
