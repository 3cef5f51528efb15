/*
 * Shows the help screen: the title comes from a string resource, and the help text has every
 * "vvss" replaced by the app version from ComplexApplication. The activity adds itself to
 * ComplexApplication's activity list in onCreate and removes itself in onDestroy, and the back
 * button finishes it.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;

/**
 * 帮助界面
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

	private TextView textview;
	private Button button;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ComplexApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_help));
		tvContent = (TextView)findViewById(R.id.textview);
		String content = getString(R.string.str_help_content);
		// The help text holds the marker "vvss", and the version string from ComplexApplication is
		// put in its place before display.
		tvContent.setText(content.replace("vvss", ComplexApplication.getInstance().getVersion() ));

		button = (Button) findViewById(R.id.leftButton);
		button.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		// Removing itself here balances the addActivity call in onCreate, so the application's
		// list keeps no entry for a destroyed screen.
		ComplexApplication.getInstance().removeActivity(this);
	}

}
