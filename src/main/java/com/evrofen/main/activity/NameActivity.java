/*
 * Edits one text field of a serialized User profile, chosen by the "from" extra: "1" is the name,
 * "2" the registered capital, "3" the portal name and "4" the email. onCreate reads the User and
 * the selector, and initView fills in the labels and preloads the current value. The save button
 * writes the input back into that User and calls saveData, which sends every profile field in one
 * request. A confirmed save returns the new value to the caller under "resultData" with RESULT_OK,
 * and the back button returns RESULT_CANCELED. The activity registers itself with
 * ComplexApplication on create and unregisters on destroy.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.User;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改用户资料（名称、注册资金、门户名称、邮箱）
 *
 */
public class NameActivity extends BaseActivity implements View.OnClickListener {

	private TextView textview, tvName, tvToast;
	private EditText edtName;
	private Button btn_save;
	/**
	 * Profile received from the caller; saveData reads all of its fields, so it must be set before
	 * saving. It stays null when there are no extras, and then the save button does nothing.
	 */
	private User user = null;
	/**
	 * Selector "1" to "4" for the edited field; the same value picks the label, the setter and the
	 * returned extra, so the three if-chains must stay in step.
	 */
	private String from = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_name);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			user = (User) bundle.getSerializable("user");
			from = bundle.getString("from");
		}
		ComplexApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		textview = (TextView) findViewById(R.id.tvtitle);
		tvToast = (TextView) findViewById(R.id.tv_toast);
		tvName = (TextView) findViewById(R.id.tv_name);
		edtName = (EditText) findViewById(R.id.edt_name);
		// Labels and the prefilled value are set only when both a User and a non-empty selector
		// arrived; otherwise the layout defaults remain. A selector outside 1 to 4 also leaves
		// them untouched.
		if (!(user == null || TextUtils.isEmpty(from))) {
			if (from.equals("1")) {
				tvName.setText(getString(R.string.str_name));
				textview.setText(getString(R.string.str_change_name));
				tvToast.setText(getString(R.string.str_input_name));
				edtName.setText(user.getName());
			} else if (from.equals("2")) {
				tvName.setText("注册资金：");
				textview.setText("更改注册资金");
				tvToast.setText("正确填写注册资金有助于提高您开展商业活动");
				edtName.setText(user.getRegisteredCapital());
			} else if (from.equals("3")) {
				tvName.setText("门户名称：");
				textview.setText("更改门户名称");
				tvToast.setText("正确填写门户名称有助于提高您开展商业活动");
				edtName.setText(user.getPortal());
			} else if (from.equals("4")) {
				tvName.setText("邮箱：");
				textview.setText("更改邮箱");
				tvToast.setText("正确填写邮箱有助于提高您开展商业活动");
				edtName.setText(user.getEmail());
			}
		}
		findViewById(R.id.leftButton).setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_bottom);
		btn_save.setText(getString(R.string.str_save));
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			Intent mIntent = new Intent();
			// The cancel result carries no extras and tells the caller nothing was saved.
			setResult(RESULT_CANCELED, mIntent);
			finish();
			break;
		case R.id.btn_bottom:
			String name = edtName.getText().toString();
			// Empty input is rejected with a toast and no request is made; text made only of
			// spaces passes this check.
			if (TextUtils.isEmpty(name)) {
				Tools.showTost(this, "请输入更该内容");
			} else {
				// The edited value goes into the in-memory User before the request, so saveData
				// sends it alongside the unchanged fields. With a null User the tap does nothing.
				if (user != null) {
					if (from.equals("1")) {
						user.setName(name);
					} else if (from.equals("2")) {
						user.setRegisteredCapital(name);
					} else if (from.equals("3")) {
						user.setPortal(name);
					} else if (from.equals("4")) {
						user.setEmail(name);
					}
					// Both saveData callbacks dismiss this dialog.
					cusDialog = Tools.getDialog(this,
							R.string.str_saving);
					cusDialog.show();
					saveData();
				}
			}

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	/**
	 * 保存用户资料
	 */
	private void saveData() {
		// The whole profile is sent, not just the edited field, so each key carries the User's
		// current value for that field.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("name", user.getName());
		maps.put("portal", user.getPortal());
		maps.put("address", user.getAddress());
		maps.put("email", user.getEmail());
		maps.put("path", user.getPath());
		maps.put("district", user.getDistrict());
		maps.put("cardID", user.getCardId());
		maps.put("idcardName", user.getIdcardName());
		maps.put("idcardPath", user.getIdcardPath());
		maps.put("userType", user.getUserType());
		maps.put("companyName", user.getCompanyName());
		maps.put("companyLicense", user.getCompanyLicense());
		maps.put("companyPath", user.getCompanyPath());
		maps.put("roadLicense", user.getRoadLicense());
		maps.put("roadPath", user.getRoadPath());
		maps.put("registeredCapital", user.getRegisteredCapital());
		maps.put("mark", user.getMark());
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.server.example:9100/56", reqParams,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						// The dialog is closed first, so it goes away even if the parsing below
						// throws.
						Tools.disDialog(cusDialog);
						Tools.addLog("智能匹配===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							// Success needs result "1" and a first data entry whose dataRes is
							// "1". Any other result or dataRes shows a failure toast. A missing
							// result key, an empty data array or a parse error leaves the screen
							// open with no message.
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								if (result.equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");
									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data != null && data.length != 0) {
										ReturnData reData = data[0];
										if (reData != null) {
											if (reData.getDataRes().equals("1")) {
												Tools.showTost(NameActivity.this, "修改成功");
												// The extra holds the field named by the selector;
												// for example, from "4" returns the new email. The
												// caller receives it with RESULT_OK and the activity
												// closes.
												Intent mIntent = new Intent();
												if (from.equals("1")) {
													mIntent.putExtra("resultData", user.getName());
												} else if (from.equals("2")) {
													mIntent.putExtra("resultData", user.getRegisteredCapital());
												} else if (from.equals("3")) {
													mIntent.putExtra("resultData", user.getPortal());
												} else if (from.equals("4")) {
													mIntent.putExtra("resultData", user.getEmail());
												}
												setResult(RESULT_OK, mIntent);
												finish();
												
											}else{
												Tools.showTost(NameActivity.this, "修改失败");
											}
										}
									}
								} else {
									Tools.showTost(NameActivity.this, "修改失败");

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A network failure keeps the edit in the User object and leaves the activity
					// open, so the user can try again.
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						Tools.showTost(NameActivity.this, "请检查网络，数据加载失败");
					}
				});

		Tools.getUrl("http://api.server.example:9100/56", maps);
	}
}
