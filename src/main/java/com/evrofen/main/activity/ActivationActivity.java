/*
 * Drives a phone-verification screen used for either account activation or forgot-password
 * confirmation, chosen by a "flag" extra read in onCreate. The send button asks the server to text
 * a code and starts a 60-second countdown that disables the button. The confirm button checks the
 * typed code's length locally, then submits it. Both requests map the screen's flag "0" or "1"
 * onto the server's "0" or "2". Replies are JSON with a "result" field and a "data" array whose
 * first entry carries the outcome, and a verified forgot-password code opens PasswordResetActivity
 * with flag "6".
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
import com.evrofen.utils.SendHttpReq;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * flag是判断注册激活还是忘记密码验证码的激活  flag:0,注册激活 1,忘记密码
 * 忘记密码验证成功之后跳到重置密码页面
 */
public class ActivationActivity extends BaseActivity implements View.OnClickListener {

	private Button btnCancle, btnOk, mSendCode;
	private TextView textview;
	private EditText edt_verification;
	private String phoneNum = "";
	private TextView tvPoint;
	/**
	 * Stays "0" unless the starting intent carries a "flag" extra. initView and both request paths
	 * compare it only against "0" and "1".
	 */
	private String mFlag = "0"; //flag,0代表注册激活，1代表忘记密码

	private SendHttpReq sendHttpReq;
	private TimeCount time;
	private String mCodeString;  //获取的验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation);
		ComplexApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("flag")) {
				mFlag = bundle.getString("flag");
			}
			if (bundle.containsKey("phoneNum")) {
				phoneNum = bundle.getString("phoneNum");
			}
		}
		initView();
	}

	private void initView() {
		// The countdown runs 60,000 ms in 1,000 ms steps, so the send button counts down whole
		// seconds from about 60 before onFinish re-enables it.
		time = new TimeCount(1000 * 60, 1000);// 初始化倒计时
		textview = ((TextView) this.findViewById(R.id.tvtitle));
		textview.setText(getString(R.string.str_activation));
		mSendCode = (Button) findViewById(R.id.btn_code_send);
		mSendCode.setOnClickListener(this);
		this.findViewById(R.id.leftButton).setOnClickListener(this);
		btnCancle = (Button) findViewById(R.id.btnsendagain);
		btnCancle.setOnClickListener(this);
		btnOk = (Button) findViewById(R.id.btnverification);
		btnOk.setOnClickListener(this);
		tvPoint = (TextView) findViewById(R.id.tv_account_point);
		edt_verification = (EditText) findViewById(R.id.edt_verification_code);
		// In forgot-password mode the two bottom buttons get cancel and confirm labels, and the
		// account hint is hidden.
		if (mFlag.equals("1")) {
			btnCancle.setText("取消");
			btnOk.setText("确定");
			tvPoint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// 发送验证码
		case R.id.btn_code_send:
			if (mFlag.equals("0")) {
				sendCode(phoneNum, "0");
			} else if (mFlag.equals("1")) {
				sendCode(phoneNum, "2");
			}
			time.start();
			break;
		// 取消
		case R.id.btnsendagain:
			finish();
			break;
		// 验证激活
		case R.id.btnverification:
			String str_verfication = edt_verification.getText().toString();
			// The length check runs before any request. An empty code, or one that is not exactly
			// six characters, shows a toast and sends nothing.
			if (TextUtils.isEmpty(str_verfication)) {
				Tools.showTost(this, "验证码不能够为空");
				break;
			} else if (str_verfication.length() != 6) {
				Tools.showTost(this, "验证码为6位");
				break;
			}

			// The progress dialog is kept in the inherited cusDialog field so that saveData's
			// response callbacks can dismiss it on success or failure.
			cusDialog = Tools.getDialog(this, "正在激活");
			cusDialog.show();
			if (mFlag.equals("0")) {
				saveData(phoneNum, str_verfication, mFlag);
			} else if (mFlag.equals("1")) {
				saveData(phoneNum, str_verfication, "2");
			}
			break;
		case R.id.leftButton:
			finish();
			break;
		}
	}

	/**
	 * 请求发送验证码，flag为0代表注册激活，为2代表忘记密码
	 * @param strUser
	 */
	private void sendCode(String strUser, String flag) {
		// 接口url
		String url = "http://server.example:9100/27";
		//参数
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", strUser);
		maps.put("flag", flag);
		RequestParams reqParams = new RequestParams(maps);
		// The response arrives asynchronously through this handler. A code is kept only when
		// result is "1" and the first data entry's value is exactly six characters long; for
		// example, "123456" is stored in mCodeString.
		httpClient.get(url, reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("发布信息===" + content);
				Tools.disDialog(cusDialog);
				try {
					ReturnData[] data = null;
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {
							JSONArray jArray = jObject.getJSONArray("data");
							data = ReturnDataFunctions.getReturnData(jArray);
							if (data != null && data.length != 0) {
								ReturnData reData = data[0];
								if (reData != null) {
									if (reData.getDataRes().length() == 6) {
										mCodeString = reData.getDataRes();
										Tools.showTost(ActivationActivity.this, "请求发送成功");
									} else {
										Tools.showTost(ActivationActivity.this, "请求发送失败");
									}
								}
							}
						} else {
							Tools.showTost(ActivationActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(ActivationActivity.this, "请求超时，请检查网络");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}


	/**
	 * 网络请求，提交验证码进行验证
	 */
	private void saveData(String phoneNum, String checkCode, String flag) {
		// 参数
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", phoneNum);
		maps.put("checkCode", checkCode);
		maps.put("flag", flag);
		RequestParams reqParams = new RequestParams(maps);
		// 接口URL
		String url = "http://server.example:9100/3";
		httpClient.get(url, reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("===" + content);
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {
							JSONArray jArray = jObject.getJSONArray("data");
							ReturnData[] data = ReturnDataFunctions
									.getReturnData(jArray);
							if (data != null && data.length != 0) {
								ReturnData reData = data[0];
								if (reData != null) {
									// Only a first entry whose value equals "1" counts as
									// verified. Any other value leaves the screen open with no
									// message.
									if (reData.getDataRes().equals("1")) {
										if (mFlag.equals("0")) {
											Tools.showTost(
													ActivationActivity.this,
													"激活成功");
										} else if (mFlag.equals("1")) {
											Tools.showTost(
													ActivationActivity.this,
													"验证成功");
											// Flag "6" tells PasswordResetActivity that it follows
											// a verified code, unlike the "4" sent from the
											// account manager.
											Bundle bundle = new Bundle();
											bundle.putString("flag", "6");
											Tools.openActivity(
													ActivationActivity.this,
													PasswordResetActivity.class, bundle);
										}
										// finish runs in both modes once the code is verified,
										// either returning from activation or handing off to the
										// reset screen.
										finish();
									}
								}
							}
						} else {
							Tools.showTost(ActivationActivity.this, "验证码不正确，请重新输入或者重新发送验证码");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(ActivationActivity.this, "请检查网络，数据加载失败");
			}
		});
	}


	/**
	 * 定时间记录类
	 * 
	 */
	public class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,以及计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mSendCode.setText("重新验证");
			mSendCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling the button on every tick blocks a second send until onFinish makes it
			// clickable again with a resend label.
			mSendCode.setClickable(false);
			mSendCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
