/*
 * Shows the user's account balance and entry points for bank cards, bills, applying and
 * activation, behind an account-password prompt. getAccountStatus fetches the account. Its first
 * successful reply stores mAccount, shows the balance and calls disDialogShow, which either sends
 * the user to a password reset screen or opens the password dialog. The dialog's confirm button
 * hashes the input and calls accountLogin, whose reply hides the dialog on success or shows it
 * again on failure. isLogin limits the prompt to once per activity, while mAccount gates every
 * click in onClick.
 */
package com.evrofen.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.UserAccount;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.api.UserAccountFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.MD5;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountMainActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle, tvAmount;
	private LinearLayout llApply, llCard, llBill, llActivate;
	private EditText edtPWD;
	private AlertDialog mDialog;
	/**
	 * Stays null until the first status reply that holds at least one account; onClick does
	 * nothing before that.
	 */
	private UserAccount mAccount = null;
	/**
	 * Set as soon as disDialogShow runs, so the reloads in onRestart refresh the balance without
	 * prompting again.
	 */
	private Boolean isLogin=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_user_account);
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("我的账户");
		tvAmount = (TextView) findViewById(R.id.tv_amount);
		llCard = (LinearLayout) findViewById(R.id.ll_card);
		llCard.setOnClickListener(this);
		llBill = (LinearLayout) findViewById(R.id.ll_bill);
		llBill.setOnClickListener(this);
		llApply = (LinearLayout) findViewById(R.id.ll_apply);
		llApply.setOnClickListener(this);
		llActivate = (LinearLayout) findViewById(R.id.ll_activate);
		llActivate.setOnClickListener(this);
		findViewById(R.id.leftButton).setOnClickListener(this);
		getAccountStatus();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void disDialogShow() {
		// Set before any check, so the reset-screen path also counts as having prompted.
		isLogin=true;
		if (mAccount != null) {
			String flag = mAccount.getFlag();
			// An account flag of "2" marks an account that still needs activation, so the
			// activation row is shown.
			if (flag != null && flag.equals("2")) {
				llActivate.setVisibility(View.VISIBLE);
			}
			String accountStatus = mAccount.getIsLoginPwd();
			// When isLoginPwd is "0", the user is sent to PasswordResetActivity with flag "1" and
			// this screen closes instead of asking for a password.
			if (accountStatus != null && accountStatus.equals("0")) {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "1");
				Tools.openActivity(this, PasswordResetActivity.class,bundle);
				finish();
			}else{
				View longinDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pwd, null);
				edtPWD = (EditText) longinDialogView.findViewById(R.id.edit_password);
				mDialog =null;
				mDialog = new AlertDialog.Builder(AccountMainActivity.this).setTitle("账户密码")
						.setView(longinDialogView)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String strPwd = edtPWD.getText().toString();
								// The input is hashed twice: the MD5 text of the password is
								// itself hashed, and that result is sent with type "0".
								accountLogin(MD5.strMD5(MD5.strMD5(strPwd.getBytes()).getBytes()), "0");
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Leaving the prompt through this cancel button closes the whole
								// screen, and the cancel listener below does the same for the back
								// key.
								finish();
							}
						}).create();
				// Touching outside cannot dismiss the dialog, so the only ways out are its two
				// buttons and the back key.
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				mDialog.show();
			}
		}
	}

	private void getAccountStatus() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/94", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("用户信息===" + content);
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						// Any result other than "1" shows a failure toast and closes the screen;
						// an empty account list changes nothing.
						if (jObject.getString("result").equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								UserAccount[] users = UserAccountFunctions.getAccounts(jArray);
								if (users == null || users.length == 0) {
								} else {
									mAccount = users[0];
									tvAmount.setText(mAccount.getBalance());
									// Only the first successful load prompts; later loads from
									// onRestart just update the balance.
									if(!isLogin){
										disDialogShow();
									}
								}
							}
						} else{
							Tools.showTost(AccountMainActivity.this, "数据返回失败");
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(AccountMainActivity.this, "请检查网络，数据加载失败");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getAccountStatus();
	}

	@Override
	public void onClick(View v) {
		// Every click, including leftButton, is ignored until mAccount is set.
		if (mAccount != null) {
			String flag = mAccount.getFlag();
			switch (v.getId()) {
			case R.id.ll_activate:
				// Any flag other than "2" is treated as already activated, so the row is hidden.
				if (!flag.equals("2")) {
					Tools.showTost(this, "账户已激活");
					llActivate.setVisibility(View.GONE);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("phoneNum", ComplexApplication.username);
					Tools.openActivity(this, ActivationActivity.class, bundle);
				}
				break;
			case R.id.ll_card:
				Tools.openActivity(this, AccountBankListActivity.class);
				break;
			case R.id.ll_apply:
				// Applying needs flag "1". Otherwise a dialog offers to open ActivationActivity
				// and close this screen, and its cancel button only dismisses it.
				if (!flag.equals("1")) {
					mDialog =null;
					mDialog = new AlertDialog.Builder(AccountMainActivity.this).setTitle("提示信息")
							.setMessage("账户未验证,请先进行账户验证")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Bundle bundle = new Bundle();
									bundle.putString("phoneNum", ComplexApplication.username);
									Tools.openActivity(AccountMainActivity.this,
											ActivationActivity.class, bundle);
									finish();
								}
							}).setNeutralButton("取消", null).create();
					mDialog.setCanceledOnTouchOutside(false);
					mDialog.show();
				} else {
					// The current balance is passed as "amount", together with flag "1", to the
					// card screen.
					Bundle bundle = new Bundle();
					bundle.putString("flag", "1");
					bundle.putString("amount", mAccount.getBalance());
					Tools.openActivity(this, AccountBankAddActivity.class, bundle);
				}
				break;
			case R.id.ll_bill:
				Tools.openActivity(this, AccountBillActivity.class);
				break;
			case R.id.leftButton:
				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sends the username, the hashed password and the flag as "type". The data array is parsed
	 * whatever the result is, and every branch uses mDialog, which the password dialog has already
	 * set. AlertDialog buttons dismiss the dialog by default, so the failure branches call show
	 * again to let the user retry.
	 */
	public void accountLogin(String pwd, String flag) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("password", pwd);
		maps.put("type", flag);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/99", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("发布信息===" + content);
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						String result=jObject.getString("result");
						JSONArray jArray = jObject.getJSONArray("data");
						ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
						if (data == null|| data.length == 0) {
							// An empty data array is treated as a failed login and the prompt is
							// shown again.
							Tools.showTost(AccountMainActivity.this, "登陆失败，请重新输入");
							if (!mDialog.isShowing()) {
								mDialog.show();
							}
						} else {
							ReturnData reData=data[0];
							if (reData != null) {
								// Success needs both result "1" and a first record whose dataRes
								// is "1". Result "1" with another dataRes leaves the dialog closed
								// without a message.
								if(result.equals("1")){
									if(reData.getDataRes().equals("1")){
										Tools.showTost(AccountMainActivity.this, "登陆成功！");
										mDialog.hide();
									}
								}else {
									// Any result other than "1" counts as a wrong password.
									Tools.showTost(AccountMainActivity.this, "密码不正确，请重新输入");
									if (!mDialog.isShowing()) {
										mDialog.show();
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
				Tools.disDialog(cusDialog);
				Tools.showTost(AccountMainActivity.this, "请求超时，请检查网络");
			}
		});
	}

}
