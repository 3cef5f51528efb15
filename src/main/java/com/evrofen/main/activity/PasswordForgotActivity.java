/*
 * Lets a user request a verification code for a username and, once the typed code matches the one
 * the server returned, opens PasswordResetActivity with the user, code and flag. Incoming extras
 * prefill the username and supply a flag that is passed along unchanged. sendCode stores the
 * six-character code from the server's first data entry in mCodeString, and onClick compares the
 * input against it locally. TimeCount relabels the send button with the seconds left and blocks it
 * for 60 seconds. The activity registers with ComplexApplication in onCreate and unregisters in
 * onDestroy.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PasswordForgotActivity extends BaseActivity implements
		View.OnClickListener {

	private TimeCount time;
	private EditText mUsername, mCode;
	private Button mCodeButton, mOkButton;
	/**
	 * mCodeString stays empty until sendCode succeeds; the OK branch rejects empty input first, so
	 * no typed code can match before a code has arrived.
	 */
	private String mUserString = "", mCodeString = "";
	/**
	 * Defaults to "0" when no flag extra is given; this screen never reads it, only forwards it to
	 * the reset screen, which uses it to pick the title and request.
	 */
	private String mFlag = "0";
	private TextView tvtitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_pwdforgot);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("user")) {
				mUserString = bundle.getString("user");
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
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvtitle.setText("密码找回");
		// 60000 ms total with 1000 ms ticks; integer division in onTick turns e.g. 59999 ms left
		// into "59秒".
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		mUsername = (EditText) findViewById(R.id.edt_username);
		mCode = (EditText) findViewById(R.id.edt_code);
		mCodeButton = (Button) findViewById(R.id.btn_code_send);
		mCodeButton.setOnClickListener(this);
		mOkButton = (Button) findViewById(R.id.btn_pwd_ok);
		mOkButton.setOnClickListener(this);
		this.findViewById(R.id.leftButton).setOnClickListener(this);

		// Prefills the field with the "user" extra, or an empty string when the extra is absent.
		mUsername.setText(mUserString);
	}

	@Override
	public void onClick(View v) {
		// The username check runs before the switch, so while the field is empty every button,
		// including back, only shows the toast.
		String strUser = mUsername.getText().toString();

		if (TextUtils.isEmpty(strUser)) {
			Tools.showTost(this, "请输入手机号码（用户名）！");
			return;
		}

		String codeString = mCode.getText().toString();
		// Remembers the typed name so the bundle forwarded on success carries what the user
		// actually entered.
		mUserString = strUser;

		switch (v.getId()) {
		case R.id.btn_code_send:
			sendCode(strUser);
			// The countdown starts as soon as the request is queued, whatever the server later
			// answers, so the button is blocked even if sending fails.
			time.start();

			break;

		case R.id.btn_pwd_ok:
			if (TextUtils.isEmpty(codeString)) {
				Tools.showTost(this, "请输入验证码！");
				return;
			}

			// The check is purely local against the code saved by sendCode; nothing is sent to the
			// server here.
			if (mCodeString.equals(codeString)) {
				Tools.showTost(this, "验证码正确！");

				Bundle bundle = new Bundle();
				bundle.putString("user", mUserString);
				bundle.putString("code", codeString);
				bundle.putString("flag", mFlag);
				Tools.openActivity(this, PasswordResetActivity.class, bundle);
			} else {
				Tools.showTost(this, "验证码错误！");
			}

			break;

		case R.id.leftButton:
			// Back finishes unless the code field is empty after a code has already been received;
			// e.g. code stored, field blank, gives the "enter code" toast instead.
			if (codeString == null
					|| !(TextUtils.isEmpty(codeString) && mCodeString.length() > 0)) {
				finish();
			} else {
				Tools.showTost(this, "请输入验证码！");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Sends username, flag "1" and checkCode; on result "1" with first dataRes "1" it opens the
	 * reset screen carrying only the user.
	 */
	private void onbtnOk(String strUser, String codeString) {
		// 构造参数
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", strUser);
		maps.put("flag", "1");
		maps.put("checkCode", codeString);

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/3", reqParams,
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
														PasswordForgotActivity.this,
														"验证码正确");

												Bundle bundle = new Bundle();
												bundle.putString("user",
														mUserString);

												Tools.openActivity(PasswordForgotActivity.this,
														PasswordResetActivity.class,
														bundle);
											} else {
												Tools.showTost(
														PasswordForgotActivity.this,
														"请求发送失败");
											}
										}
									}
								} else {
									Tools.showTost(PasswordForgotActivity.this,
											"用户名或者验证码错误");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						Tools.showTost(PasswordForgotActivity.this,
								"请求超时，请检查网络");
					}

				});
	}

	/**
	 * Requests a code for strUser; on result "1" the first data entry's dataRes is the code
	 * itself, otherwise a dataRes of "1" means the user is unregistered.
	 */
	private void sendCode(String strUser) {
		// 构造参数
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", strUser);
		maps.put("flag", "1");

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/27", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog(" ===" + content);
						Tools.disDialog(cusDialog);

						try {
							JSONObject jObject = new JSONObject(content);
							// A missing or null "result" produces no message at all.
							if (!jObject.isNull("result")) {
								// 解析返回的数据
								String result = jObject.getString("result");
								JSONArray jArray = jObject.getJSONArray("data");

								ReturnData[] data = ReturnDataFunctions
										.getReturnData(jArray);
								if (data != null && data.length != 0) {
									if (result.equals("1")) {
										ReturnData reData = data[0];
										if (reData != null) {
											// Only a six-character value such as "123456" is
											// accepted and stored; any other length reports
											// failure and leaves the previous code in place.
											if (reData.getDataRes().length() == 6) {
												mCodeString = reData
														.getDataRes();
												Tools.showTost(
														PasswordForgotActivity.this,
														"验证码发送成功");
											} else {
												Tools.showTost(
														PasswordForgotActivity.this,
														"验证码发送失败");
											}

										}

									} else {

										if (data != null && data.length != 0) {
											ReturnData reData = data[0];
											if (reData != null) {
												if (reData.getDataRes().equals(
														"1")) {
													Tools.showTost(
															PasswordForgotActivity.this,
															"用户未注册，请检查用户名");
												}
											}
										} else {
											Tools.showTost(
													PasswordForgotActivity.this,
													"数据返回失败");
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
						Tools.disDialog(cusDialog);
						Tools.showTost(PasswordForgotActivity.this,
								"请求超时，请检查网络");
					}

				});
	}

	/**
	 * Drives the send button: each tick disables it and shows whole seconds left, and the finish
	 * callback relabels it and makes it clickable again.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mCodeButton.setText("重新验证");
			mCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mCodeButton.setClickable(false);
			mCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
