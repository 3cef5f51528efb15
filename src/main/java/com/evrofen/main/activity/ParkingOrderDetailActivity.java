/*
 * Loads one parking order by the "id" extra and shows its fields on a detail screen. onCreate
 * reads the id, binds the views in initView, then calls getOrderDetail, so the views exist before
 * any response can write to them. The success handler parses the "data" array with
 * ParkingOrderFunctions.getOrderData, keeps the result in mOorder and passes it to setInfoText.
 * setInfoText copies each order field into its TextView and turns the flag code into a status
 * label.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ParkingOrder;
import com.evrofen.main.api.ParkingOrderFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParkingOrderDetailActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tvTitle;
	/**
	 * When no "id" extra is supplied, the request is sent with an empty id.
	 */
	private String orderId = "";

	private TextView tvOrderNo;
	private TextView tvParkingName;
	private TextView tvAddr;
	private TextView tvParkingType;
	private TextView tvMoney;
	private TextView tvPrepaid;
	private TextView tvSubmitTime;
	private TextView tvStatus;
	private TextView tvBeg; // 计划开始时间
	private TextView tvEnd; // 计划结束时间
	private TextView tvDealtime;
	private TextView tvDealname;
	
	private Button btnEnvalute;
	
	/**
	 * Set only when getOrderData returns a non-null order.
	 */
	private ParkingOrder mOorder; // 订单数据


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_parking_order_detail);

		// 取订单ID
		Bundle bun = this.getIntent().getExtras();

		if (bun != null)
		{
			if (bun.containsKey("id"))
			{
				orderId = bun.getString("id");
			}
		}

		// Must run before getOrderDetail, because the response handler writes into the views bound
		// here.
		initView();

		getOrderDetail();
	}

	private void initView()
	{
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("订单详情");
		
		tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
		tvParkingName = (TextView) findViewById(R.id.tv_parking_name);
		tvAddr = (TextView) findViewById(R.id.tv_add);
		tvParkingType = (TextView) findViewById(R.id.tv_park_type_name);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvPrepaid = (TextView) findViewById(R.id.tv_prepaid);
		tvSubmitTime = (TextView) findViewById(R.id.tv_datetime);
		
		tvStatus = (TextView) findViewById(R.id.tv_status);
		tvBeg = (TextView) findViewById(R.id.tv_begtime);
		tvEnd = (TextView) findViewById(R.id.tv_endtime);
		tvDealtime = (TextView) findViewById(R.id.tv_dealtime);
		tvDealname = (TextView) findViewById(R.id.tv_dealname);
		
		findViewById(R.id.leftButton).setOnClickListener(this);
	}



	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.leftButton:
			finish();
			break;
		default:
			break;
		}
	}

	private void getOrderDetail() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", orderId);

		RequestParams reqParams = new RequestParams(maps);

		String httpUrl = "http://api.example:9100/170";
		httpClient.get(httpUrl, reqParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Tools.addLog("信息列表数据===" + content);

				try {
					JSONObject jObject = new JSONObject(content);

					// A missing or null "result" skips all handling without any message, while any
					// value other than "1" shows the failure toast.
					if (!jObject.isNull("result")) {

						if (jObject.getString("result").equals("1")) {

							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								// Throws JSONException for an empty data array; the catch below
								// absorbs it, and nothing is displayed.
								jArray.getJSONObject(0);
								
								// Checks the top-level object, so a "dataRes" key beside "data"
								// skips parsing entirely.
								if (!jObject.has("dataRes")) {
									ParkingOrder gItem = ParkingOrderFunctions
											.getOrderData(jArray);
									if (gItem != null) {
										mOorder = gItem;
										setInfoText(mOorder);	
									}
								}
							}

						} else {
							Tools.showTost(ParkingOrderDetailActivity.this,
									"数据返回失败");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.showTost(ParkingOrderDetailActivity.this, "请检查网络，数据加载失败");
			}
		});

		Tools.getUrl("http://api.example:9100/139", maps);
	}
	
	/**
	 * A null order shows a toast and finishes the activity; the field writes below sit inside a
	 * try block that absorbs any exception.
	 */
	private void setInfoText(ParkingOrder order) {
		if (order == null) {
			Tools.showTost(this, "暂无订单数据");
			finish();
		}
		
		// An exception stops the remaining writes, while the views already set keep their new
		// text.
		try {
			tvOrderNo.setText(order.getOrderNo());
			tvParkingName.setText(order.getName());
			tvAddr.setText(order.getAdd());
			// Vehicle type and parking type share one view, joined by a single space.
			tvParkingType.setText(order.getVehicleType() + " " + order.getParkType());
			tvMoney.setText(order.getAmount());
			tvPrepaid.setText(order.getPrepaid());
			tvSubmitTime.setText(order.getSubmitDate());
			
			
			// Flag "0", "1" and "2" select the submitted, accepted and rejected labels; any other
			// code leaves the status blank.
			String flag = order.getFlag();
			String strStatus = "";
			if (flag.equals("0")) {
				strStatus = "已提交";
			} else if (flag.equals("1")) {
				strStatus = "已接受订单";
			} else if (flag.equals("2")) {
				strStatus = "已拒绝订单";
			}
			
			tvStatus.setText(strStatus);
			tvBeg.setText(order.getPlanBeg());
			tvEnd.setText(order.getPlanEnd());
			tvDealtime.setText(order.getDealDate());
			
		} catch (Exception e) {
		}
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Paired with addActivity in onCreate to remove this screen from the application's
		// activity registry.
		ComplexApplication.getInstance().removeActivity(this);
	}

}
