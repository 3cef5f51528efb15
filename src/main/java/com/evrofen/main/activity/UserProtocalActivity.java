/*
 * Displays the user agreement text from a string resource under a fixed title. It adds itself to
 * ComplexApplication's activity list on create and removes itself on destroy; the back button
 * simply finishes it.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;

public class UserProtocalActivity extends BaseActivity implements View.OnClickListener {

    private TextView textview;
    private Button button;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ComplexApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        textview = (TextView) findViewById(R.id.tvtitle);
        textview.setText("交流门户用户协议");
        button = (Button) findViewById(R.id.leftButton);
        button.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.textview);
        tv.setText(R.string.userprotocolcontent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from other ids fall through.
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ComplexApplication.getInstance().removeActivity(this);
    }
}
