/*
 * Signs the user in. onCreate refills the account, the password and the check boxes from saved
 * preferences. A login tap checks that both fields are filled, shows the progress dialog and calls
 * login, which sends the hashed password. On success the reply sets application-wide user state,
 * may start GPS upload, saves the credentials according to the check boxes and closes the screen.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.LoginRes;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.LoginResFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.service.GPSUploadService;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.MD5;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText edtAccount, edtPassword;
	private CheckBox cbRemember, cbAuto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_login);

		((TextView) findViewById(R.id.tvtitle)).setText(R.string.str_login);
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.btnlogin).setOnClickListener(this);
		findViewById(R.id.btnregister).setOnClickListener(this);
		findViewById(R.id.pwdForgot).setOnClickListener(this);
		edtAccount = (EditText) findViewById(R.id.edt_account);
		edtPassword = (EditText) findViewById(R.id.edt_password);
		cbRemember = (CheckBox) findViewById(R.id.cbremenberpsw);
		cbAuto = (CheckBox) findViewById(R.id.cbautologin);

		// 记住的账号密码
		edtAccount.setText(pTools.get(this, "str_account_name"));
		edtPassword.setText(pTools.get(this, "str_account_password"));
		// Remember shows as checked whenever a password was saved, which login does when either
		// remember or auto-login was ticked.
		cbRemember.setChecked(!TextUtils.isEmpty(pTools.get(this, "str_account_password")));
		cbAuto.setChecked(pTools.getBoolean(this, "str_auto_login"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.btnregister:
			Tools.openActivity(this, RegistActivity.class);
			break;
		case R.id.pwdForgot:
			Bundle bundle = new Bundle();
			bundle.putString("user", edtAccount.getText().toString().trim());
			Tools.openActivity(this, PasswordForgotActivity.class, bundle);
			break;
		case R.id.btnlogin:
			// The name is trimmed, but the password is used exactly as typed.
			String name = edtAccount.getText().toString().trim();
			String password = edtPassword.getText().toString();
			if (TextUtils.isEmpty(name)) {
				Tools.showTost(this, "用户名不能够为空");
				break;
			}
			if (TextUtils.isEmpty(password)) {
				Tools.showTost(this, "密码不能够为空");
				break;
			}
			cusDialog = Tools.getDialog(this, R.string.str_logining);
			cusDialog.show();
			login(name, password);
			break;
		}
	}

	private void login(final String name, final String password) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", name);
		// The password is hashed twice: the MD5 string of its bytes is run through MD5 again, and
		// only that result is sent.
		maps.put("pwd", MD5.strMD5(MD5.strMD5(password.getBytes()).getBytes()));
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/2", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("登录===" + content);
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					// data is read before result is checked, so a reply without a data array goes
					// to the catch and shows nothing.
					JSONArray jArray = jObject.getJSONArray("data");
					ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
					if (jObject.getString("result").equals("1")) {
						LoginRes[] loginRes = LoginResFunctions.getLoginRes(jArray);
						// Reads the first login entry. ComplexApplication's static fields carry
						// the login date, upload flag, user name and status for other screens.
						ComplexApplication.userLoginDate = loginRes[0].getLoginDate();
						ComplexApplication.isUpload = "1".equals(loginRes[0].getFlag());
						// The GPS upload service starts only when the server's flag is "1".
						if (ComplexApplication.isUpload)
							startService(new Intent(LoginActivity.this, GPSUploadService.class));
						ComplexApplication.username = name;
						ComplexApplication.gStatus = true;
						pTools.put(LoginActivity.this, "str_account_name", name);
						// Without remember or auto-login, the saved password is overwritten with
						// an empty string, so it is not refilled next time.
						pTools.put(LoginActivity.this, "str_account_password",
								cbRemember.isChecked() || cbAuto.isChecked() ? password : "");
						pTools.put(LoginActivity.this, "str_auto_login", cbAuto.isChecked());
						finish();
					} else if (data != null && "1".equals(data[0].getDataRes())) {
						Tools.showTost(LoginActivity.this, "用户名或者密码不正确");
					} else {
						Tools.showTost(LoginActivity.this, "网络错误");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(LoginActivity.this, "请检查网络，数据加载失败");
			}
		});
		Tools.getUrl("http://server.example:9100/2", maps);
	}
}
