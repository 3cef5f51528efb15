/*
 * Presents an account-management screen whose three rows and back button all go through one click
 * handler that opens other screens. The screen adds itself to the application's activity list in
 * onCreate and removes itself in onDestroy, which keeps that list in step with its lifetime. The
 * two password rows pass a "flag" string, and the target screens read it to choose their mode.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.util.Tools;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView tvtvTile;
	private LinearLayout ll_myaccount, ll_modify, ll_reset;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_account_manager);
		initView();
	}

	private void initView() {
		tvtvTile = ((TextView) this.findViewById(R.id.tvtitle));
		tvtvTile.setText("账户管理");
		this.findViewById(R.id.leftButton).setOnClickListener(this);

		ll_myaccount = (LinearLayout)findViewById(R.id.ll_myaccount);
		ll_myaccount.setOnClickListener(this);
		
		ll_modify = (LinearLayout)findViewById(R.id.ll_modify_pwd);
		ll_modify.setOnClickListener(this);
		
		ll_reset = (LinearLayout)findViewById(R.id.ll_reset_pwd);
		ll_reset.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View view) {

		// One bundle is shared by every case. Calling clear() keeps extras from one case out of
		// another, and the "my account" row opens its screen with no extras.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.ll_myaccount:
			Tools.openActivity(this, AccountMainActivity.class);
			break;
		case R.id.ll_modify_pwd:
			bundle.clear();
			bundle.putString("flag", "4");
			Tools.openActivity(this, PasswordResetActivity.class, bundle);
			break;		
		case R.id.ll_reset_pwd:
			bundle.clear();
			// Flag "1" makes ActivationActivity take its forgot-password path, using the logged-in
			// username as the phone number that receives the code.
			bundle.putString("flag", "1");
			bundle.putString("phoneNum", ComplexApplication.username);
			Tools.openActivity(this, ActivationActivity.class, bundle);
			break;
		case R.id.leftButton:
			finish();
			break;
		}
	}
}
