/*
 * Shows the publish menu. The two info rows open AddInfoActivity with type "0" or "1" in the
 * bundle, the line row opens AddLineInfoActivity, and the left button closes the screen. The
 * activity registers with the application on create and removes itself on destroy.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.util.Tools;

public class PublishCarActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishcar);
		ComplexApplication.getInstance().addActivity(this);
		initView();
	}
	
	private void initView(){
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_publish_car));
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.rl_nowtime_info).setOnClickListener(this);
		findViewById(R.id.rl_planinfo).setOnClickListener(this);
		findViewById(R.id.rl_lineinfo).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both info rows open the same activity and differ only in the type extra: "0" here and
		// "1" for the plan row.
		case R.id.rl_nowtime_info:
			final Bundle bundle = new Bundle();
			bundle.putString("type", "0");
			Tools.openActivity(this, AddInfoActivity.class, bundle);
			break;
		case R.id.rl_planinfo:
			final Bundle bd = new Bundle();
			bd.putString("type", "1");
			Tools.openActivity(this, AddInfoActivity.class, bd);
			
			break;
		case R.id.rl_lineinfo:
			
			// The line row opens its activity without any extras.
			Tools.openActivity(this, AddLineInfoActivity.class);
			break;
		case R.id.leftButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

}
