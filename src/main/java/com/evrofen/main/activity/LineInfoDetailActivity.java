/*
 * Shows the details of one line record. The record is chosen by the "id" and "type" extras, which
 * are fetched once when the screen opens and again after a successful edit. getData sends the
 * request, and its handler closes the loading dialog and stores the first returned record in info.
 * It then splits the address and stop strings before filling the text views. The right button
 * passes info to AddLineInfoActivity with request code 1. onActivityResult reloads the record when
 * that screen returns RESULT_OK with data.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Info;
import com.evrofen.main.api.InfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView texTitle;
	private Button btn_top_right;
	private TextView tv_lineName;
	private TextView tv_fromAddress;
	private TextView tv_toAddress;
	private TextView tv_installAddress;
	private TextView tv_installTel;
	private TextView tv_unstallTel;
	private TextView tv_unstallAddress;
	private TextView tv_stop_address;
	private TextView tv_price;
	private TextView tv_explain;
	/**
	 * Stays null until a response is parsed; the edit button refuses to open the editor until it
	 * is set.
	 */
	private Info info;
	/**
	 * Overwritten by the extras in onCreate and reused by the reload in onActivityResult.
	 */
	private String id = "";
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lineinfodetail);
		ComplexApplication.getInstance().addActivity(this);
		initView();
		Bundle bundle = getIntent().getExtras();
		// Without extras, no request is made and the views keep their layout text.
		if (bundle != null) {
			id = bundle.getString("id");
			type = bundle.getString("type");
			// Only type "0" replaces the generic title; every other type keeps the one set in
			// initView.
			if (!TextUtils.isEmpty(type) && type.equals("0")) {
				texTitle.setText("线路信息详情");
			}
			cusDialog = Tools.getDialog(LineInfoDetailActivity.this,
					R.string.xlistview_header_hint_loading);
			cusDialog.show();
			getData(type, id);

		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		texTitle = (TextView) findViewById(R.id.tvtitle);
		texTitle.setText("详情");
		btn_top_right = (Button) findViewById(R.id.rightButton);
		btn_top_right.setVisibility(View.VISIBLE);
		btn_top_right.setOnClickListener(this);
		btn_top_right.setText(getString(R.string.str_edit));
		findViewById(R.id.leftButton).setOnClickListener(this);
		tv_lineName = (TextView) findViewById(R.id.tv_linename);
		tv_fromAddress = (TextView) findViewById(R.id.tv_linefromaddress);
		tv_toAddress = (TextView) findViewById(R.id.tv_linetoaddress);
		tv_installAddress = (TextView) findViewById(R.id.tv_installaddress);
		tv_installTel = (TextView) findViewById(R.id.tv_installtel);
		tv_unstallTel = (TextView) findViewById(R.id.tv_uninstalltel);
		tv_unstallAddress = (TextView) findViewById(R.id.tv_uninstalladdress);
		tv_stop_address = (TextView) findViewById(R.id.tv_stopmidway);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_explain = (TextView) findViewById(R.id.tv_explain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.rightButton://修改线路信息
			// Editing needs the loaded record, because it is handed to the editor as a Parcelable.
			if (info == null) {
				Tools.showTost(this, "数据未加载完,请稍等");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable("info", info);
			bundle.putString("id", id);
			// Request code 1 is the only code onActivityResult acts on.
			Tools.openResultActivity(LineInfoDetailActivity.this,
					AddLineInfoActivity.class, bundle, 1);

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

	private void getData(String type, String id) {
		// LinkedHashMap keeps the parameters in insertion order: username, id, type.
		Map<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", id);
		maps.put("type", type);
		RequestParams reqParams = new RequestParams(maps);

		httpClient.get("http://api.example:9100/14", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The dialog is closed first, so it closes even when the body fails to parse or
				// holds no records.
				Tools.disDialog(cusDialog);

				Tools.addLog("======" + content);
				try {

					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						String state = jObject.getString("result");
						if (state.equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								Info[] infos = InfoFunctions.getInfo(jArray);

								// An empty data array leaves info unchanged, so an earlier record
								// and its views remain.
								if (infos == null || infos.length == 0)
									return;
								// Only the first record of the array is shown.
								info = infos[0];
								if (info != null) {
									String fromadd = info.getFromAdd();
									String[] fromadds = null;
									if (!TextUtils.isEmpty(fromadd)) {
										fromadds = fromadd.split(",");
									}
									String[] toadds = null;
									String toadd = info.getToAdd();
									if (!TextUtils.isEmpty(toadd)) {
										toadds = toadd.split(",");
									}

									tv_lineName.setText(info.getLineName());
									// An address is shown only when it splits into exactly two
									// comma-separated parts, and only the first part is used. For
									// example, "Harbor,12" shows "Harbor", while a single-part
									// value leaves the view unchanged.
									if (fromadds != null && fromadds.length == 2) {
										tv_fromAddress.setText(fromadds[0]);
									}
									if (toadds != null && toadds.length == 2) {
										tv_toAddress.setText(toadds[0]);
									}

									// Every "+" is removed from the loading dock text before
									// display.
									tv_installAddress.setText(info.getFromDock()
											.replace("+", ""));
									tv_installTel.setText(info.getLoadContact());
									tv_unstallTel.setText(info.getUnloadContact());
									tv_unstallAddress.setText(info.gettDock());

									// stops are ";"-separated, each "name,extra"
									String dock = info.getDockLaoctions();
									if (!TextUtils.isEmpty(dock)) {
										String[] docks = dock.split(";");
										if (docks != null && docks.length != 0) {
											String address = "";
											for (String item : docks) {
												if (TextUtils.isEmpty(item)) {
													continue;
												}
												String[] strs = item.split(",");
												// Stops without exactly two comma parts are skipped.
												// For example, "A,1;B;C,3" becomes "A\nC\n", one
												// name per line.
												if (strs != null && strs.length == 2) {
													address = address
															+ strs[0] + "\n";
												}
											}
											tv_stop_address.setText(address);
										}
									}

									String price = info.getPrice();
									// A price of exactly "0" is shown as a fixed text label
									// instead of a number.
									if (!TextUtils.isEmpty(price)
											&& price.equals("0")) {
										price = "面议";
									}
									tv_price.setText(price);
									tv_explain.setText(info.getMark());

								}

							}
						} else {
							// Any result other than "1" shows a failure toast; a missing result
							// key shows nothing.
							Tools.showTost(LineInfoDetailActivity.this, "数据返回失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On a network failure the dialog is closed as well, so it never stays open.
				Tools.disDialog(cusDialog);
				Tools.showTost(LineInfoDetailActivity.this, "请求超时，请检查网络");

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// A reload happens only when the editor returns RESULT_OK with an intent. It reuses
			// the stored type and id, so the edited record is fetched again.
			if (RESULT_OK == resultCode && data != null) {
				getData(type, id);
			}
		}
	}
}
