/*
 * Shows one vehicle's registration details and lets the user open its plate, license and
 * road-license images or edit the record. onCreate reads plateNo, portalUserName and status from
 * the launch extras, builds the views, shows a loading dialog and calls getData. getData sends
 * username and plateNo in a GET request, and on success it parses the data array into carDetail
 * and fills the text views. Clicks that need carDetail do nothing but show a toast until it is
 * loaded. A successful edit returns a new plateNo through onActivityResult, which triggers a
 * reload.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarDetail;
import com.evrofen.main.api.CarDetailFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆的详情页面
 *
 */
public class CarDetailActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_top_right;
	private TextView texTitle;
	private TextView tv_car_num, tv_cartype, tv_carload, tv_carvolume, tv_carlicense, tv_roadlicense, tv_stop_address, tv_insurance, tv_car_buydate, tv_chassis_number, tv_engine_no, tv_linkname, tv_linkphone;

	private String plateNo = "";

	private String portalUserName = "";
	private CarDetail carDetail;
	/**
	 * When this is "0", the edit button is hidden and getData sends portalUserName instead of the
	 * logged-in username.
	 */
	private String status = "";// 判断是否是入驻商

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardetail);
		ComplexApplication.getInstance().addActivity(this);
		// The launch intent must carry extras; plateNo is read from them without a null check on
		// the bundle.
		Bundle bd = this.getIntent().getExtras();
		plateNo = bd.getString("plateNo");

		if (bd.containsKey("portalUserName")) {
			portalUserName = bd.getString("portalUserName");

		}
		if (bd.containsKey("status")) {
			status = bd.getString("status");
		}
		initView();

		// The dialog is shown once here and dismissed in both the success and failure callbacks.
		cusDialog = Tools.getDialog(this, R.string.xlistview_header_hint_loading);
		cusDialog.show();
		getData();
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		texTitle = (TextView) findViewById(R.id.tvtitle);
		texTitle.setText(getString(R.string.str_car_detail));
		btn_top_right = (Button) findViewById(R.id.rightButton);
		btn_top_right.setVisibility(View.VISIBLE);

		if (status.equals("0")) { // status为0时不显示编辑按钮

			btn_top_right.setVisibility(View.GONE);

		}

		btn_top_right.setOnClickListener(this);
		btn_top_right.setText(getString(R.string.str_edit));
		findViewById(R.id.leftButton).setOnClickListener(this);

		// The plate, license and road-license views are clickable, and each opens its own image
		// path in ImageShower.
		tv_car_num = (TextView) findViewById(R.id.tv_car_num);
		tv_car_num.setOnClickListener(this);
		tv_cartype = (TextView) findViewById(R.id.tv_cartype);
		tv_carload = (TextView) findViewById(R.id.tv_carload);
		tv_carvolume = (TextView) findViewById(R.id.tv_carvolume);
		tv_carlicense = (TextView) findViewById(R.id.tv_carlicense);
		tv_carlicense.setOnClickListener(this);
		tv_roadlicense = (TextView) findViewById(R.id.tv_roadlicense);
		tv_roadlicense.setOnClickListener(this);

		tv_car_buydate = (TextView) findViewById(R.id.tv_car_buydate);
		tv_stop_address = (TextView) findViewById(R.id.tv_stop_address);
		tv_insurance = (TextView) findViewById(R.id.tv_insurance);
		tv_chassis_number = (TextView) findViewById(R.id.tv_chassis_number);
		tv_engine_no = (TextView) findViewById(R.id.tv_engine_no);
		tv_linkname = (TextView) findViewById(R.id.tv_linkname);
		tv_linkphone = (TextView) findViewById(R.id.tv_linkphone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_car_num: // 牌照图片查看
			// carDetail stays null until the first successful response, so each image tap and the
			// edit tap check it first.
			if (carDetail == null) {
				Tools.showTost(this, "数据未加载完,请稍等");
				return;
			}
			if (!TextUtils.isEmpty(carDetail.getPlatePath())) {
				Bundle urlBdP = new Bundle();
				urlBdP.putString("url", carDetail.getPlatePath());
				Tools.openActivity(this, ImageShower.class, urlBdP);
			}
			break;
		case R.id.tv_carlicense: // 行驶证
			if (carDetail == null) {
				Tools.showTost(this, "数据未加载完,请稍等");
				return;
			}
			if (!TextUtils.isEmpty(carDetail.getPath())) {
				Bundle urlBdL = new Bundle();

				urlBdL.putString("url", carDetail.getPath());
				Tools.openActivity(this, ImageShower.class, urlBdL);
			}

			break;
		case R.id.tv_roadlicense: // 道路运输证
			if (carDetail == null) {
				Tools.showTost(this, "数据未加载完,请稍等");
				return;
			}

			if (!TextUtils.isEmpty(carDetail.getRoadPath())) {
				Bundle urlBd = new Bundle();
				urlBd.putString("url", carDetail.getRoadPath());
				Tools.openActivity(this, ImageShower.class, urlBd);
			}

			break;

		case R.id.leftButton:
			finish();
			break;
		// Passes the loaded CarDetail as a Parcelable to AddCarActivity with request code 1, which
		// onActivityResult matches.
		case R.id.rightButton: // 编辑
			if (carDetail == null) {
				Tools.showTost(this, "数据未加载完,请稍等");
				return;
			}

			Bundle bd = new Bundle();
			bd.putParcelable("carDetail", carDetail);

			Tools.openResultActivity(this, AddCarActivity.class, bd, 1);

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

	/**
	 * 车辆的注册信息以及当前的状态信息
	 */
	private void getData() {
		// LinkedHashMap keeps the parameters in insertion order, username then plateNo.
		Map<String, String> maps = new LinkedHashMap<String, String>();
		if (status.equals("0")) {
			maps.put("username", portalUserName);
		} else {
			maps.put("username", ComplexApplication.username);
		}

		maps.put("plateNo", plateNo);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/37", reqParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String t) {

				Tools.disDialog(cusDialog);
				Tools.addLog("======" + t);

				try {
					JSONObject jObject = new JSONObject(t);
					// A missing "result" does nothing, "1" with a non-null "data" array fills the
					// views, and any other value shows a toast. A JSONException is only printed,
					// so the views keep their old text.
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {
							// 如果data为数组,则new JSONArray(),否则new JSONObject()
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");

								// If getCar returns null, the views are left as they were.
								carDetail = CarDetailFunctions.getCar(jArray);

								if (carDetail != null) {

									// The underlined "(可查看)" suffix marks the fields a user can
									// tap to open an image.
									String strTemp = "<u>" + carDetail.getPlate() + "(可查看)</u>";
									tv_car_num.setText(Html.fromHtml(strTemp));
									tv_cartype.setText(carDetail.getType());
									tv_carload.setText(carDetail.getLoad());
									// Dimensions are shown as length*width*height, e.g. "6*2*2".
									tv_carvolume.setText(carDetail.getLength() + "*" + carDetail.getWidth() + "*" + carDetail.getHeight());

									strTemp = "<u>" + carDetail.getLicense() + "(可查看)</u>";

									tv_carlicense.setText(Html.fromHtml(strTemp));

									strTemp = "<u>" + carDetail.getRoadLinsce() + "(可查看)</u>";
									tv_roadlicense.setText(Html.fromHtml(strTemp));
									tv_car_buydate.setText(carDetail.getPurchaseDate());
									tv_stop_address.setText(carDetail.getDockAdd());

									String mark = carDetail.getMark();
									// An empty mark is shown as "无" rather than blank.
									if (TextUtils.isEmpty(mark)) {
										mark = "无";
									}
									tv_insurance.setText(mark);
									tv_chassis_number.setText(carDetail.getFrameNo());
									tv_engine_no.setText(carDetail.getEngineNo());
									tv_linkname.setText(carDetail.getLinkName());
									tv_linkphone.setText(carDetail.getLinkPhone());

								}

							}

						} else {
							Tools.showTost(CarDetailActivity.this, "数据返回失败");

						}

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(CarDetailActivity.this, "请检查网络，数据加载失败");

			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful edit, the returned plateNo replaces the current one and the data is
		// reloaded without showing the loading dialog again.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			plateNo = data.getStringExtra("plateNo");
			getData();
		}
	}
}
