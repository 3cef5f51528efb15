/*
 * Collects a new password twice (plus the old one in modify modes), hashes each with MD5 applied
 * twice, and sends one of three requests chosen by the flag extra. Flag "0" resets using the
 * username and code from the forgot screen; "1", "6" and "2" set a login or payment password; "3"
 * to "5" change a password and need the old one. The flag also picks the title and whether the
 * old-password field is shown. On success the screen finishes, and for flag "0" LoginActivity is
 * opened first.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.MD5;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PasswordResetActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mOldText, mPwdText, mPwdText2;
	private Button mButton;
	/**
	 * Both stay null when the matching extras are missing, since they have no initializer.
	 */
	private String mUserString, mCodeString;
	private String mFlag = "0";
	private TextView mTitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_pwdreset);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("user")) {
				mUserString = bundle.getString("user");
			}

			if (bundle.containsKey("code")) {
				mCodeString = bundle.getString("code");
			}

			if (bundle.containsKey("flag")) {
				mFlag = bundle.getString("flag");
			}
		}

		initView();
	}

	protected void onDestroy() {
		super.onDestroy();

		ComplexApplication.getInstance().removeActivity(this);
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tvtitle);
		mOldText = (EditText) findViewById(R.id.edt_old_pwd);

		// An unlisted flag leaves the title as the layout sets it; the old-password field is made
		// visible only for flags "3" to "5".
		if (mFlag.equals("0")) {// 重置登陆密码
			mTitle.setText("重置登陆密码");
		} else if (mFlag.equals("1")) {// 设置账户登陆密码
			mTitle.setText("设置账户登陆密码");
		} else if (mFlag.equals("2")) {// 设置账户支付密码
			mTitle.setText("设置账户支付密码");
		} else if (mFlag.equals("3")) {// 修改登陆密码
			mTitle.setText("修改登陆密码");
			mOldText.setVisibility(View.VISIBLE);
		} else if (mFlag.equals("4")) {// 修改账户登陆密码
			mOldText.setVisibility(View.VISIBLE);
			mTitle.setText("修改账户登陆密码");
		} else if (mFlag.equals("5")) {// 修改账户支付密码
			mOldText.setVisibility(View.VISIBLE);
			mTitle.setText("修改账户支付密码");
		} else if (mFlag.equals("6")) {// 重置账户登陆密码
			mTitle.setText("重置账户登陆密码");
		}

		mPwdText = (EditText) findViewById(R.id.edt_new_pwd);
		mPwdText2 = (EditText) findViewById(R.id.edt_sure_pwd);
		mButton = (Button) findViewById(R.id.btn_pwd_reset);

		this.findViewById(R.id.leftButton).setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pwd_reset:
			String pwdString = mPwdText.getText().toString();
			String pwdString2 = mPwdText2.getText().toString();
			// Read in every mode but used only in the modify branch below.
			String oldPwd = mOldText.getText().toString();

			if (TextUtils.isEmpty(pwdString) || TextUtils.isEmpty(pwdString2)) {
				Tools.showTost(this, "密码不能为空！");
				return;
			}

			// Passwords are compared as typed, before hashing.
			if (!pwdString.equals(pwdString2)) {
				Tools.showTost(this, "两次密码输入不相同！");
				return;
			}
			// 新密码做两次MD5
			String strPWD = MD5
					.strMD5(MD5.strMD5(pwdString.getBytes()).getBytes());

			// Flag "0" uses the code-based reset; the other set modes pass a type of "0" for login
			// or "1" for payment.
			if (mFlag.equals("0")) {
				pwdReset(strPWD);
			} else if (mFlag.equals("1") || mFlag.equals("6")) {// 设置账户登陆密码
				pwdReset(strPWD, "0");
			} else if (mFlag.equals("2")) {// 设置账户支付密码
				pwdReset(strPWD, "1");
			} else {
				if (TextUtils.isEmpty(oldPwd)) {
					Tools.showTost(this, "原密码不能为空！");
					return;
				}
				// The old password gets the same two-pass MD5 as the new one.
				String oldPwdString = MD5.strMD5(MD5.strMD5(oldPwd.getBytes())
						.getBytes());

				// Flags "3", "4" and "5" map to request flags "0", "1" and "2".
				if (mFlag.equals("3")) {// 修改登陆密码
					pwdModify(oldPwdString, strPWD, "0");
				} else if (mFlag.equals("4")) {// 修改账户登陆密码
					pwdModify(oldPwdString, strPWD, "1");
				} else if (mFlag.equals("5")) {// 修改账户支付密码
					pwdModify(oldPwdString, strPWD, "2");
				}

			}

			break;

		case R.id.leftButton:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Code-based reset using the extras' username and code; success needs result "1" and a first
	 * dataRes of "1".
	 */
	private void pwdReset(String pwdString) {
		// 构造参数
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", mUserString);
		maps.put("code", mCodeString);
		maps.put("pwd", pwdString);

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/121", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("发布信息===" + content);
						Tools.disDialog(cusDialog);

						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								// 解析返回的数据
								if (jObject.getString("result").equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");

									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data != null && data.length != 0) {

										ReturnData reData = data[0];
										if (reData != null) {
											if (reData.getDataRes().equals("1")) {
												mCodeString = reData
														.getDataRes();
												Tools.showTost(
														PasswordResetActivity.this,
														"密码重置成功，请重新登陆！");

												Tools.openActivity(
														PasswordResetActivity.this,
														LoginActivity.class);
												// Finishing after opening LoginActivity removes this
												// screen from the back stack.
												PasswordResetActivity.this
														.finish();
											} else {
												Tools.showTost(
														PasswordResetActivity.this,
														"密码重置失败，请重新设置");
											}
										}
									}

								} else {
									Tools.showTost(PasswordResetActivity.this,
											"数据返回失败");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						Tools.showTost(PasswordResetActivity.this, "请求超时，请检查网络");
					}

				});
	}

	/**
	 * Uses the static ComplexApplication.username rather than the "user" extra; flag becomes the
	 * "type" parameter.
	 */
	private void pwdReset(String pwdString, String flag) {
		// 构造参数
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("password", pwdString);
		maps.put("type", flag);

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/98", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog(" ===" + content);
						Tools.disDialog(cusDialog);

						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								// 解析返回的数据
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
														PasswordResetActivity.this,
														"密码重置成功！");
												PasswordResetActivity.this
														.finish();
											} else {
												Tools.showTost(
														PasswordResetActivity.this,
														"密码重置失败，请重新设置");
											}
										}
									}

								} else {
									Tools.showTost(PasswordResetActivity.this,
											"数据返回失败");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						Tools.showTost(PasswordResetActivity.this, "请求超时，请检查网络");
					}

				});
	}

	/**
	 * Sends both hashes and the mapped flag; result "1" with dataRes "1" is success, while a
	 * different result with dataRes "1" is reported as a wrong old password.
	 */
	private void pwdModify(String oldPwd, String newPwd, String flag) {
		// 构造参数
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("oldPWD", oldPwd);
		maps.put("newPWD", newPwd);
		maps.put("flag", flag);

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/4", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog(" ===" + content);
						Tools.disDialog(cusDialog);

						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								// 解析返回的数据
								String result = jObject.getString("result");
								// getJSONArray throws when "data" is absent, which the catch below
								// only prints.
								JSONArray jArray = jObject.getJSONArray("data");

								ReturnData[] data = ReturnDataFunctions
										.getReturnData(jArray);
								if (data != null && data.length != 0) {
									ReturnData reData = data[0];
									if (result.equals("1")) {// 返回成功
										if (reData != null) {
											if (reData.getDataRes().equals("1")) {

												Tools.showTost(
														PasswordResetActivity.this,
														"密码重置成功！");
												PasswordResetActivity.this
														.finish();
											} else {
												Tools.showTost(
														PasswordResetActivity.this,
														"密码重置失败，请重新设置");
											}
										}

									} else {

										if (reData.getDataRes().equals("1")) {//原密码错误
											Tools.showTost(
													PasswordResetActivity.this,
													"原密码错误");
										} else {
											Tools.showTost(
													PasswordResetActivity.this,
													"密码重置失败，请重新设置");
										}
									}

								} else {
									Tools.showTost(PasswordResetActivity.this,
											"数据返回失败");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Network failure or timeout only closes cusDialog and shows a toast; the
						// entered passwords stay in the fields.
						Tools.disDialog(cusDialog);
						Tools.showTost(PasswordResetActivity.this,
								"请求超时，请检查网络");
					}

				});
	}
}
