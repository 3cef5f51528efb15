/*
 * Shows one fuel-card top-up order, fetched by the id passed in the launching intent, and lets the
 * user resume payment for it. onCreate reads the id, initView binds the views and starts the
 * request, and a successful reply stores the parsed order in mInfo and fills the views through
 * setInfoText. For unpaid orders the bottom bar is shown. Its button rebuilds the payment type
 * from the stored bank type string and opens the payment screen with the same keys the charge form
 * uses.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.FuelCardOrder;
import com.evrofen.main.adapter.domain.StationOrders;
import com.evrofen.main.api.FuelCardOrderFuntions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 加油卡充值详情
public class FuelCardDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_title;
	private TextView tv_card_type, tv_orderNo, tv_card_no,tv_card_amount;
	private TextView tv_bank_type, tv_bank_no, tv_amount, tv_status,tv_date,tv_deal_date;
	private Button btnPay;
	private LinearLayout ll_deal_date;
	protected FuelCardOrder mInfo;
	private StationOrders mOrders;

	/**
	 * This stays empty if the intent carries no "id" extra, and that empty id is then sent in the
	 * request.
	 */
	private String mId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.fuel_card_order_detail);
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("id")) {
			mId = bundle.getString("id");
		}
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tvtitle);
		tv_title.setText("充值详情");
		tv_orderNo = (TextView) findViewById(R.id.tv_order_no);

		tv_card_no = (TextView) findViewById(R.id.tv_card_no);
		tv_card_type = (TextView) findViewById(R.id.tv_card_type);
		tv_amount = (TextView) findViewById(R.id.tv_money);
		tv_card_amount = (TextView) findViewById(R.id.tv_return_money);
		tv_bank_type = (TextView) findViewById(R.id.tv_bank_type);
		tv_bank_no = (TextView) findViewById(R.id.tv_bank_no);
		tv_date = (TextView) findViewById(R.id.tv_datetime);
		tv_deal_date = (TextView) findViewById(R.id.tv_dealtime);
		ll_deal_date = (LinearLayout) findViewById(R.id.ll_dealtime);
		tv_status = (TextView) findViewById(R.id.tv_status);
		btnPay = (Button) findViewById(R.id.btn_bottom);
		btnPay.setText("继续支付");
		btnPay.setOnClickListener(this);
		findViewById(R.id.leftButton).setOnClickListener(this);
		getOrderDetail();

	}

	// 获取数据
	private void getOrderDetail() {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", mId);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/155", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);
						FuelCardOrder gItem;
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								if (result.equals("1")) {
									// Only a result of "1" with a non-null data array is parsed;
									// any other result shows a toast and closes the screen.
									if(!jObject.isNull("data")){
										JSONArray jArray = jObject.getJSONArray("data");
										// Reading element 0 throws on an empty array, and the
										// catch below swallows it, so the views stay blank.
										jArray.getJSONObject(0);
										// The order is parsed only when the top-level object has
										// no dataRes key.
										if(!jObject.has("dataRes")){
											gItem = FuelCardOrderFuntions.getCardOrder(jArray);
											if (gItem != null) {
												mInfo =gItem;
												setInfoText(mInfo);
											}
										}
										
									}
										

								} else {
									Tools.showTost(FuelCardDetailActivity.this,"数据返回失败");
									finish();
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.showTost(FuelCardDetailActivity.this, "请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://api.example:9100/155", maps);
	}

	protected void setInfoText( FuelCardOrder order) {
		if (mInfo == null)
			finish();
		tv_orderNo.setText(order.getOrderNo());
		tv_card_no.setText(order.getCardNo());
		tv_card_type.setText(order.getType());
		tv_amount.setText(order.getAmount());
		tv_card_amount.setText(order.getCardAmount());
		// bankType is a comma-separated pair such as "3,Card"; when there is a second part only
		// that part is shown, otherwise the whole string, e.g. "Card".
		String[] strings = order.getBankType().split(",");
		if(strings.length <= 1){
			tv_bank_type.setText(order.getBankType());
		}else{
			tv_bank_type.setText(strings[1]);
		}
		tv_bank_no.setText(order.getBankNo());

		// The creation date goes through Tools.StringToDateString, while the deal date below is
		// shown as received.
		tv_date.setText(Tools.StringToDateString(order.getDate()));
		String status = order.getStatus();
		
		// Statuses 0 and 2 count as unpaid, so the deal-date row is hidden and the bottom bar with
		// the continue-payment button is shown; 1, 3 and 4 get their own labels, and any other
		// value leaves the status text as it is.
		if (status.equals("0") || status.equals("2")) {
			ll_deal_date.setVisibility(View.GONE);
			tv_status.setText("待支付");
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		}else{
			tv_deal_date.setText(order.getDate1());
			if(status.equals("1")){
				tv_status.setText("支付成功，订单处理中");
			}else if(status.equals("3")){
				tv_status.setText("支付失败");
			}else if(status.equals("4")){
				tv_status.setText("支付超时");
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton: {
			finish();
			break;
		}
		case R.id.btn_bottom://继续支付
			// This mirrors the split in setInfoText: "3,Card" gives a payment type with id "3" and
			// name "Card", while "Card" alone is used for both.
			String[] strings = mInfo.getBankType().split(",");
			CarType payType = new CarType(strings[0], strings.length > 1 ? strings[1] : mInfo.getBankType(), "");
			Bundle bundle = new Bundle();
			// mId, not the order number from the reply, is passed as the order id, together with
			// the same type "0" the charge form sends.
			bundle.putString("id", mId);
			bundle.putString("type", "0");
			bundle.putString("cardno", mInfo.getCardNo());
			bundle.putParcelable("payType",payType);
			
			Tools.openActivity(this, PayOrderSubmitActivity.class,bundle);
		 
			break;
		default:
			break;
		}
	}

}
