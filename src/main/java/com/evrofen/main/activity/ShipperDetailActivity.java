/*
 * Shows one shipper's details. onCreate reads the shipper id from the launching intent, builds the
 * views, shows a loading dialog and starts a GET request. On success, the first element of the
 * reply's "data" array is parsed into a ShipperDetail, kept in the details field, and written into
 * the text views. Its type value decides whether the company rows are shown. The edit button
 * passes that same details object to AddShipperActivity, but only after the reply has filled it
 * in. The activity registers itself with the application on create and unregisters on destroy.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ShipperDetail;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 货主详情
public class ShipperDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled by getData's success callback; a view whose field the reply lacks keeps its layout
	 * text.
	 */
	private TextView texTitle, tv_shipper, tv_shippertype, tv_name,
			tv_phoneNum, tv_email, tv_remark, tv_companyName, tv_companyAddress,
			tv_companyTel, tv_companyFox;
	private Button btn_top_right;
	/**
	 * Rows wrapping the company fields; hidden for a personal shipper and shown for a company.
	 */
	private LinearLayout ll_companyName, ll_companyAddress, ll_companyTel,
			ll_companyFox;

	/**
	 * Shipper id taken from the "id" extra and sent as the "cargoUsername" query parameter.
	 */
	private String id = "";
	/**
	 * Stays null until a successful reply with a non-empty data array arrives; onClick checks it
	 * before opening the editor.
	 */
	private ShipperDetail details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipperdetail);
		// Paired with removeActivity in onDestroy, so the application's activity list holds this
		// screen only while it is alive.
		ComplexApplication.getInstance().addActivity(this);

		Bundle b = getIntent().getExtras();
		id = b.getString("id");

		initView();
		// Shown before the request is sent and dismissed in both onSuccess and onFailure, so
		// either outcome clears it.
		cusDialog = Tools.getDialog(ShipperDetailActivity.this, R.string.xlistview_header_hint_loading);
		cusDialog.show();
		getData();
	}

	private void initView() {

		texTitle = (TextView) findViewById(R.id.tvtitle);
		texTitle.setText(getString(R.string.str_ship_detail));
		btn_top_right = (Button) findViewById(R.id.rightButton);
		btn_top_right.setVisibility(View.VISIBLE);
		btn_top_right.setOnClickListener(this);
		btn_top_right.setText(getString(R.string.str_edit));
		// The back button shares this listener; onClick tells the two buttons apart by view id.
		findViewById(R.id.leftButton).setOnClickListener(this);

		tv_shipper = (TextView) findViewById(R.id.tv_shipper);
		tv_shippertype = (TextView) findViewById(R.id.tv_shippertype);
		tv_name = (TextView) findViewById(R.id.tv_linkpeople);
		tv_phoneNum = (TextView) findViewById(R.id.tv_phonenum);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		tv_companyName = (TextView) findViewById(R.id.tv_companyname);
		ll_companyName = (LinearLayout) findViewById(R.id.ll_companyname);
		tv_companyAddress = (TextView) findViewById(R.id.tv_companyaddress);
		ll_companyAddress = (LinearLayout) findViewById(R.id.ll_companyaddress);
		tv_companyTel = (TextView) findViewById(R.id.tv_companytel);
		ll_companyTel = (LinearLayout) findViewById(R.id.ll_companytel);
		tv_companyFox = (TextView) findViewById(R.id.tv_companyfox);
		ll_companyFox = (LinearLayout) findViewById(R.id.ll_companyfox);//联系传真
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.rightButton: {
			// Stops the editor from opening before the reply has arrived; the toast asks the user
			// to wait.
			if (details == null) {
				Tools.showTost(ShipperDetailActivity.this, "数据未加载完,请稍等");
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable("shipperdetail", details);
			// Opened with request code 1, carrying the parsed details under the key
			// "shipperdetail".
			Tools.openResultActivity(ShipperDetailActivity.this, AddShipperActivity.class, bundle, 1);
		}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	private void getData() {
		// LinkedHashMap keeps the parameters in insertion order: username first, then
		// cargoUsername.
		Map<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("cargoUsername", id);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://shipper-api.example:9100/38", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// Runs before parsing, so the dialog closes even when the reply is malformed.
				Tools.disDialog(cusDialog);
				Tools.addLog("======" + content);
				try {

					JSONObject jObject = new JSONObject(content);
					// If "result" is missing or null, nothing happens: no toast is shown and no
					// field is set. Only the string "1" counts as success; a value such as "0"
					// shows the failure toast.
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {

							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								// parserData returns null for an empty array, and then every view
								// keeps its layout default.
								details = parserData(jArray);
								if (details != null) {
									tv_shipper.setText(details.getName());

									String type = details.getCargoType();

									// An empty or missing type leaves the type label and the
									// company rows as the layout set them. Only "0" means
									// personal; any other value, for example "1", is treated as a
									// company.
									if (!TextUtils.isEmpty(type)) {
										if (type.equals("0")) {
											tv_shippertype.setText("个人");
											ll_companyName.setVisibility(View.GONE);
											ll_companyAddress
													.setVisibility(View.GONE);
											ll_companyTel
													.setVisibility(View.GONE);
											ll_companyFox.setVisibility(View.GONE);
										} else {
											tv_shippertype.setText("公司");
											ll_companyName
													.setVisibility(View.VISIBLE);
											ll_companyAddress
													.setVisibility(View.VISIBLE);
											ll_companyTel
													.setVisibility(View.VISIBLE);
											ll_companyFox.setVisibility(View.VISIBLE);
											tv_companyName.setText(details
													.getCompanyName());
											tv_companyAddress.setText(details
													.getCompanyAddress());
											tv_companyTel.setText(details
													.getCompanyTel());
											tv_companyFox.setText(details
													.getCompanyFax());
										}
									}

									tv_name.setText(details.getLinkName());
									tv_phoneNum.setText(details.getLinkMobile());
									tv_email.setText(details.getLinkEmail());
									tv_remark.setText(details.getMark());
								}
							}
						} else {
							Tools.showTost(ShipperDetailActivity.this, "数据返回失败");
						}
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; the screen keeps whatever it was already
					// showing.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(ShipperDetailActivity.this, "请检查网络，数据加载失败");
			}
		});
	}

	/**
	 * Reads only the first element of the array and ignores any later ones. Returns null when the
	 * array is null or empty. Each key is copied only when it is present, non-null and non-empty,
	 * so a missing or blank key leaves the matching ShipperDetail field unset.
	 */
	private ShipperDetail parserData(JSONArray jArray) throws JSONException {

		if (jArray == null) {
			return null;
		}

		int n = jArray.length();

		if (n == 0){
			return null;
		}

		ShipperDetail details = new ShipperDetail();

		JSONObject jobject =jArray.getJSONObject(0);

		{
			if (!jobject.isNull("cargoType")) {
				// org.json's getString turns non-string values into text, so a numeric cargoType
				// of 0 becomes "0" and still matches the personal check in getData.
				String cargoType = jobject.getString("cargoType");

				if (!TextUtils.isEmpty(cargoType)) {
					details.setCargoType(cargoType);
				}
			}
		}
		{
			if (!jobject.isNull("cargoUsername")) {
				String cargoUsername = jobject.getString("cargoUsername");
				if (!TextUtils.isEmpty(cargoUsername)) {
					details.setCargoUsername(cargoUsername);
				}
			}
		}
		{
			if (!jobject.isNull("companyAddress")) {
				String companyAddress = jobject.getString("companyAddress");
				if (!TextUtils.isEmpty(companyAddress)) {
					details.setCompanyAddress(companyAddress);
				}
			}
		}
		{
			if (!jobject.isNull("companyFax")) {
				String companyFax = jobject.getString("companyFax");
				if (!TextUtils.isEmpty(companyFax)) {
					details.setCompanyFax(companyFax);
				}
			}
		}
		{
			if (!jobject.isNull("companyName")) {
				String companyName = jobject.getString("companyName");
				if (!TextUtils.isEmpty(companyName)) {
					details.setCompanyName(companyName);
				}
			}
		}
		{
			if (!jobject.isNull("companyTel")) {
				String companyTel = jobject.getString("companyTel");
				if (!TextUtils.isEmpty(companyTel)) {
					details.setCompanyTel(companyTel);
				}
			}
		}
		{
			if (!jobject.isNull("linkEmail")) {
				String linkEmail = jobject.getString("linkEmail");
				if (!TextUtils.isEmpty(linkEmail)) {
					details.setLinkEmail(linkEmail);
				}
			}
		}
		{
			if (!jobject.isNull("linkMobile")) {
				String linkMobile = jobject.getString("linkMobile");
				if (!TextUtils.isEmpty(linkMobile)) {
					details.setLinkMobile(linkMobile);
				}
			}
		}
		{
			if (!jobject.isNull("linkName")) {
				String linkName = jobject.getString("linkName");
				if (!TextUtils.isEmpty(linkName)) {
					details.setLinkName(linkName);
				}
			}
		}
		{
			if (!jobject.isNull("mark")) {
				String mark = jobject.getString("mark");
				if (!TextUtils.isEmpty(mark)) {
					details.setMark(mark);
				}
			}
		}
		{
			if (!jobject.isNull("name")) {
				String name = jobject.getString("name");
				if (!TextUtils.isEmpty(name)) {
					details.setName(name);
				}
			}
		}
		{
			if (!jobject.isNull("username")) {
				String username = jobject.getString("username");
				if (!TextUtils.isEmpty(username)) {
					details.setUsername(username);
				}
			}
		}

		// The object is returned even when no key was copied; in that case getData shows only
		// blanks or defaults.
		return details;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
