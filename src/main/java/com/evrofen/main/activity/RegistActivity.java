/*
 * Collects a phone number, verification code and password for registration, checks them on the
 * device, then submits them over HTTP. Pressing the code button calls sendCode and starts a
 * 60-second TimeCount that locks the button; the server's reply is stored in mCodeString, and the
 * register button compares the typed code against it before any other check. The password then
 * passes length, first-letter and letter-plus-digit checks and a confirmation match, after which
 * saveData sends it hashed twice with MD5. On a six-character reply it opens ActivationActivity
 * with the phone number. Both response handlers dismiss the shared cusDialog.
 */
package com.evrofen.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.MD5;
import com.evrofen.utils.SendHttpReq;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {

	private TextView textview;

	private EditText edt_phonenum;
	private EditText edt_password;
	private EditText edt_passwordagain;
	private EditText edt_code;
	private TextView tvagreeprotocol;
	private CheckBox checkBox;
	private Button mSendCode;
	
	private TimeCount time;
	private SendHttpReq sendHttpReq;
	/**
	 * Starts empty, and an empty typed code is rejected, so registration cannot pass until
	 * sendCode has stored a six-character code here.
	 */
	private String mCodeString = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		ComplexApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		// 60000 ms in total with a tick every 1000 ms, so the send button counts down about 60
		// seconds.
		time = new TimeCount(60000, 1000);//构造CountDownTimer对象
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_regist));
		findViewById(R.id.leftButton).setOnClickListener(this);
		
		edt_code = (EditText) findViewById(R.id.edt_code);
		edt_phonenum = (EditText) findViewById(R.id.etaccount);
		edt_phonenum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String phoneNum = edt_phonenum.getText().toString();
				// Warns only when exactly 11 characters are present, so partial input stays quiet;
				// this also runs for the prefill at setText below.
				if(!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11 && !Tools.checkPhone(phoneNum))
				{
					Tools.showTost(RegistActivity.this, "请输入正确的手机号码");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		edt_password = (EditText) findViewById(R.id.etpassword);
		edt_passwordagain = (EditText) findViewById(R.id.etconfirmpassword);
		checkBox = (CheckBox) findViewById(R.id.cbagreeprotocol);
		tvagreeprotocol = (TextView) findViewById(R.id.tvagreeprotocol);
		tvagreeprotocol.setOnClickListener(this);
		findViewById(R.id.btnregister).setOnClickListener(this);
		
		mSendCode = (Button) findViewById(R.id.btn_code_send);
		mSendCode.setOnClickListener(this);
		
		// Prefills the number from the SIM; getLine1Number may throw without permission or return
		// null, and in both cases the field is left as it was.
		String sUserMobile = "";
		try {
			TelephonyManager phoneMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			sUserMobile = phoneMgr.getLine1Number();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		if(sUserMobile != null)
		{
			edt_phonenum.setText(sUserMobile);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.btnregister:
			// Checks run in a fixed order (agreement, code, phone, password, confirmation) and
			// only the first failing one shows a toast.
			if(!checkBox.isChecked())
			{
				Tools.showTost(this, "请先勾选同意用户协议");
			}else
			{
				String strCode = edt_code.getText().toString();
				// Compared against the code saved from the last successful sendCode reply, not
				// checked by the server here.
				if(TextUtils.isEmpty(strCode) || !strCode.equals(mCodeString))
				{
					Tools.showTost(this, "验证码不正确，请重新输入");
				}else
				{
					String linkPhone = edt_phonenum.getText().toString();
					if(TextUtils.isEmpty(linkPhone))
					{
						Tools.showTost(this, "手机号码不能够为空");
					}else if(!Tools.checkPhone(linkPhone))
					{
						Tools.showTost(this, "请输入正确的手机号码");
					}else
					{
						String password = edt_password.getText().toString();
						if(TextUtils.isEmpty(password))
						{
							Tools.showTost(this, "密码不能够为空");
						}else if(password.length() < 6)
						{
							Tools.showTost(this, "密码长度不能够少于6位");
						}else if(!checkFirstNum(password))
						{
							Tools.showTost(this, "密码应该以字母开始");
						}else if(!checkPassword(password))
						{
							Tools.showTost(this, "密码必须由数字和字母组成");
						}else
						{
							String againPassword = edt_passwordagain.getText().toString();
							if(TextUtils.isEmpty(againPassword))
							{
								Tools.showTost(this, "确认密码不能够为空");
							}else if(!againPassword.equals(password))
							{
								Tools.showTost(this, "两次密码不一致");
							}else
							{
								cusDialog = Tools.getDialog(
										RegistActivity.this, "注册中...");
								cusDialog.show();
								
								// The string from the first strMD5 call is turned into bytes and
								// hashed again, so pwd carries MD5 applied twice, never the plain
								// password.
								saveData(linkPhone, MD5.strMD5(MD5.strMD5(password.getBytes())
										.getBytes()));
							}
						}
					}
				}
			}
			break;
		case R.id.tvagreeprotocol:
			Tools.openActivity(this, UserProtocalActivity.class);
			break;
		case R.id.btn_code_send:
			String user = edt_phonenum.getText().toString();
			if(TextUtils.isEmpty(user))
			{
				Tools.showTost(this, "手机号码不能够为空");
			}else
			{
				sendCode(user);
				// The countdown starts as soon as the request is issued, whether or not the reply
				// later succeeds.
				time.start();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Requests a verification code for strUser with flag "0"; on result "1" it takes the first
	 * returned item and keeps its value only if it is exactly six characters.
	 */
	private  void sendCode(String strUser)
	{
		Map<String, String>maps = new HashMap<String, String>();
		maps.put("username", strUser);
		maps.put("flag", "0");
		
		RequestParams reqParams = new RequestParams(maps);
		
		httpClient.get("http://api.example:9100/27", reqParams, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onSuccess(String content) {
				Tools.addLog("\u9359\u621d\u7af7\u6dc7\u2103\u4f05==="+content);
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					if(!jObject.isNull("result"))
					{
						if(jObject.getString("result").equals("1")) 
						{
							JSONArray jArray = jObject.getJSONArray("data");
							ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
							if(data != null && data.length != 0)
							{
								ReturnData reData = data[0];
								if(reData != null)
								{
									// Any other length reports failure and leaves the previously
									// stored code unchanged.
									if(reData.getDataRes().length() == 6)
									{
										mCodeString = reData.getDataRes();
										Tools.showTost(RegistActivity.this, "请求发送成功");
									}else
									{
										Tools.showTost(RegistActivity.this, "请求发送失败");
									}
									
								}
							}	
						}else
						{
							Tools.showTost(RegistActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(RegistActivity.this,"请求超时，请检查网络");
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	/**
	 * phoneNum is final because the response callback passes it on to ActivationActivity.
	 */
	private void saveData(final String phoneNum , String password) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", phoneNum);
		maps.put("pwd", password);
		RequestParams params = new RequestParams(maps);
		httpClient.get("http://api.example:9100/1", params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				Tools.addLog("注册==="+content);
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					if(!jObject.isNull("result"))
					{
						if(jObject.getString("result").equals("1")) 
						{
							JSONArray jArray = jObject.getJSONArray("data");
							ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
							if(data != null && data.length != 0)
							{
								ReturnData reData = data[0];
								if(reData != null)
								{
									String resultData = reData.getDataRes();
									if(resultData != null)
									{
										// "0" means failure, "1" means duplicate, and a
										// six-character value means success; any other value shows
										// nothing. A result other than "1" is also reported as a
										// duplicate.
										if(resultData.equals("0"))
										{
											Tools.showTost(RegistActivity.this, "注册失败");
										}else if(resultData.equals("1"))
										{
											Tools.showTost(RegistActivity.this, "重复注册");
										}else if(resultData.length() == 6)
										{
											Bundle bundle = new Bundle();
											bundle.putString("phoneNum", phoneNum);
											Tools.showTost(RegistActivity.this, "注册成功");
											Tools.openActivity(RegistActivity.this, ActivationActivity.class, bundle);
											// Closing this screen after opening activation keeps
											// Back from returning to the filled-in form.
											finish();
										}
									}
									
								}
							}	
						}else
						{
							Tools.showTost(RegistActivity.this, "重复注册");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(RegistActivity.this,"请检查网络，数据加载失败");
			}
		});
		Tools.getUrl("http://api.example:9100/39", maps);
	}

	/**
	 * Accepts only an ASCII letter first: 65–90 is A–Z and 97–122 is a–z, so "a12345" passes and
	 * "1abcde" fails.
	 */
	private boolean checkFirstNum(String s)
	{
		char firstChar = s.charAt(0);
		int code = (int) firstChar;
		return code >= 65 && code <= 90 || code >= 97 && code <= 122;
	}
	
	/**
	 * The whole password must match \w+ (letters, digits, underscore) and hold at least one digit
	 * plus one upper- or lower-case letter. E.g. "abc123": digit found, no upper, lower found,
	 * true; "abcdef" fails for lack of a digit; "ab_12!" fails \w+.
	 */
	private boolean checkPassword(String password)
	{
		boolean result = false;
        if (password.matches("\\w+")) {
            Pattern lowerPattern = Pattern.compile("[a-z]+");
            Pattern upperPattern = Pattern.compile("[A-Z]+");
            Pattern digitPattern = Pattern.compile("[0-9]+");
            Matcher matcher = digitPattern.matcher(password);
            if(matcher.find()){
                // reset() rewinds to the start before switching pattern, so each search scans the
                // whole password.
                matcher.reset().usePattern(upperPattern);
                if(matcher.find()){
                	result = true;
                }else {
                	matcher.reset().usePattern(lowerPattern);
                    if(matcher.find()){
                    	result = true;
                    }
                }
            }
        }
		return result;
	}
	
	/**
	 * Inner class so it can reach mSendCode: each tick disables the button and shows the seconds
	 * left, and onFinish re-enables it with a retry label.
	 */
	public class TimeCount extends CountDownTimer {       
        public TimeCount(long millisInFuture, long countDownInterval) {
             super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }    
        @Override       
        public void onFinish() {//计时完毕时触发        	 
        	mSendCode.setText("重新验证");
        	mSendCode.setClickable(true);
        }    
        @Override       
        public void onTick(long millisUntilFinished){//计时过程显示        	
            mSendCode.setClickable(false);
            mSendCode.setText(millisUntilFinished / 1000 + "秒");           
        }

        
  }  
}
