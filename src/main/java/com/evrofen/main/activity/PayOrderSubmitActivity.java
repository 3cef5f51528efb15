/*
 * Shows a payment order and submits it through MobileSecurePayer. On create it reads the order id,
 * type, chosen pay type and card number from the intent extras, then chains two asynchronous GET
 * requests. The first fetches the pay type's partner number and RSA key, and its success starts
 * the second, which loads the order; only then is the order stamped, signed and stored in mOrder.
 * The payer's result comes back to mHandler, which reports a success or failure status to the
 * server; the screen closes once the server confirms the save.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.PayType;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.PayOrderFuntions;
import com.evrofen.main.api.PayTypeFuntions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.pay.utils.BaseHelper;
import com.evrofen.main.pay.utils.MobileSecurePayer;
import com.evrofen.main.pay.utils.PayOrder;
import com.evrofen.main.pay.utils.Rsa;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单信息显示
 * 
 */
public class PayOrderSubmitActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvTitle;
	private TextView tvOrderNo;
	private TextView tvCardNo;
	private TextView tvPayType;
	private TextView tvAmount;
	private Button btnSubmit;

	/**
	 * Order id and type from the extras. They stay empty strings when absent and are sent
	 * unchanged in the order-info and status requests.
	 */
	private String mOrderId = "";
	private String mType = "";

	private String mCardno = "";

	/**
	 * Pay type chosen on the previous screen. Its type id selects which pay-type details are
	 * fetched, and its name is displayed. It is read without a null check, so the "payType" extra
	 * has to be present.
	 */
	private CarType mPayType = null;

	/**
	 * Stays null until the order-info response parses, so a submit tap before loading finishes
	 * sends nothing.
	 */
	private PayOrder mOrder = null;

	private int pay_type_flag = 0;

	/**
	 * Built while the activity is constructed on the main thread, so the no-argument Handler binds
	 * to the main looper and pay results are handled on the UI thread.
	 */
	private Handler mHandler = createHandler();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_pay_order_submit);
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id"))
				mOrderId = bundle.getString("id");
			if (bundle.containsKey("type"))
				mType = bundle.getString("type");
			if (bundle.containsKey("payType"))
				mPayType = bundle.getParcelable("payType");
			if (bundle.containsKey("cardno"))
				mCardno = bundle.getString("cardno");
		}
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	private void initView() {

		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("支付订单");
		findViewById(R.id.leftButton).setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btn_bottom);
		btnSubmit.setText("确认提交");
		btnSubmit.setOnClickListener(this);

		tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
		tvCardNo = (TextView) findViewById(R.id.tv_pay_cardno);
		tvAmount = (TextView) findViewById(R.id.tv_pay_money);
		tvPayType = (TextView) findViewById(R.id.tv_pay_type);

		// Starts the request chain. The views are bound first because the response callbacks write
		// into them.
		getPayType();
	}

	private void getPayType() {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", mPayType.getTypeId());
		final RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/174", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {

						// the response carries the signing key, so its body is not logged
						Tools.addLog("信息列表数据===");
						try {
							final JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										final JSONArray jArray = jObject
												.getJSONArray("data");
										// Pay-type details are read only when the response has no
										// dataRes key; otherwise the chain stops here and the
										// order is never loaded.
										if (!jObject.has("dataRes")) {
											final PayType payType = PayTypeFuntions
													.getTypeDetail(jArray);
											if (payType != null)
												getOrderInfo(payType);
										}
									}
								} else {
									Tools.showTost(PayOrderSubmitActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

						Tools.showTost(PayOrderSubmitActivity.this, "请检查网络，数据加载失败");

					}
				}); // 发起GET异步请求，用于获取服务器指定参数的内容
		// Runs as soon as the request is queued, before any response arrives, with the same
		// parameter map.
		Tools.getUrl("http://server.example:9100/139", maps);
	}

	private void getOrderInfo(final PayType payType) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", mOrderId);
		maps.put("type", mType);
		final RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/173", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {

						Tools.addLog("信息列表数据===" + content);
						try {
							final JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										final JSONArray jArray = jObject
												.getJSONArray("data");
										if (!jObject.has("dataRes")) {
											final PayOrder gItem = PayOrderFuntions
													.getOrderDetail(jArray);
											if (gItem != null) {
												// Stored before setDetaile is called, because
												// setDetaile stamps and signs mOrder rather than its
												// parameter; here both are the same object.
												mOrder = gItem;
												setDetaile(mOrder, payType);
											}
										}
									}
								} else {
									Tools.showTost(PayOrderSubmitActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

						Tools.showTost(PayOrderSubmitActivity.this, "请检查网络，数据加载失败");

					}
				}); // 发起GET异步请求，用于获取服务器指定参数的内容
		Tools.getUrl("http://server.example:9100/139", maps);
	}

	private void setDetaile(PayOrder order, PayType type) {
		if (order != null) {
			tvOrderNo.setText(order.getNo_order());
			tvCardNo.setText(mCardno);
			tvPayType.setText(mPayType.getTypeName());
			tvAmount.setText(order.getMoney_order());

			// Formats the current local time as a 14-digit yyyyMMddHHmmss string. It serves as the
			// order time and is also passed as the risk item's registration time, so the two
			// match.
			final SimpleDateFormat dataFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss", Locale.getDefault());

			final Date date = new Date();

			final String timeString = dataFormat.format(date);
			mOrder.setDt_order(timeString);

			mOrder.setSign_type("RSA");

			mOrder.setNotify_url("http://server.example:9100/175?");

			mOrder.setRisk_item(constructRiskItem(timeString));
			mOrder.setOid_partner(type.getPartnerNo());
			// makeup this order
			final String strContent = BaseHelper.sortParam(mOrder);
			final String sign = Rsa.sign(strContent, type.getRsa());

			mOrder.setSign(sign);

		}

	}

	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The payer delivers its result as a JSON string in msg.obj. The case 1 matches
				// the request code passed to pay in onClick.
				final String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");

					// A ret_code of 0000 with result_pay SUCCESS reports status 1; 0000 with any
					// other result_pay reports 3. The other branches only show a dialog and report
					// nothing to the server.
					if ("0000".equals(retCode)) {
						// 认证支付成功
						String resulPay = objContent.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resulPay)) {
							BaseHelper
									.showDialog(
											PayOrderSubmitActivity.this,
											"提示",
											"支付成功，交易状态码："
													+ retCode,
											android.R.drawable.ic_dialog_alert);

							setUpOrderStatus("1");

						} else {
							BaseHelper
									.showDialog(
											PayOrderSubmitActivity.this,
											"提示",
											retMsg
													+ "，交易状态码:"
													+ retCode,
											android.R.drawable.ic_dialog_alert);

							setUpOrderStatus("3");
						}
					} else if ("2008".equals(retCode)) {
						// 订单正在处理中
						String resulPay = objContent.optString("result_pay");

						// A processing result only shows a dialog. The order status is not
						// reported and the screen stays open.
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							BaseHelper
									.showDialog(
											PayOrderSubmitActivity.this,
											"提示",
											objContent
													.optString("ret_msg")
													+ "交易状态码："
													+ retCode,
											android.R.drawable.ic_dialog_alert);

						}
					} else {
						BaseHelper
								.showDialog(
										PayOrderSubmitActivity.this,
										"提示",
										retMsg
												+ "，交易状态码:"
												+ retCode,
										android.R.drawable.ic_dialog_alert);
					}

				}

					break;
				}

				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Sends the payment outcome as flag for this order. If the first returned item's dataRes is
	 * "1", it shows a toast and closes the screen; any other value only shows a failure toast.
	 */
	private void setUpOrderStatus(String strStruts) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", mOrderId);
		maps.put("type", mType);
		maps.put("flag", strStruts);

		final RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/156", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {

						Tools.addLog("信息列表数据===" + content);
						try {
							final JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										final JSONArray jArray = jObject
												.getJSONArray("data");

										final ReturnData[] data = ReturnDataFunctions
												.getReturnData(jArray);
										if (data != null
												&& data.length != 0) {
											final ReturnData reData = data[0];
											if (reData != null) {
												if (reData.getDataRes()
														.equals("1")) {
													Tools.showTost(
															PayOrderSubmitActivity.this,
															"保存成功");
													finish();
												} else {
													Tools.showTost(
															PayOrderSubmitActivity.this,
															"保存失败");
												}
											}
										}
									}
								} else {
									Tools.showTost(PayOrderSubmitActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

						Tools.showTost(PayOrderSubmitActivity.this, "请检查网络，数据加载失败");

					}
				}); // 发起GET异步请求，用于获取服务器指定参数的内容
		Tools.getUrl("http://server.example:9100/139", maps);
	}

	/**
	 * Puts the username as the bound phone, the order timestamp and a fixed category into a JSON
	 * string. If a JSONException occurs, the string keeps only the fields added before it.
	 */
	private String constructRiskItem(String strDateTime) {
		JSONObject mRiskItem = new JSONObject();
		try {
			mRiskItem.put("user_info_bind_phone", ComplexApplication.username);
			mRiskItem.put("user_info_dt_register", strDateTime);
			mRiskItem.put("frms_ware_category", "1999");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mRiskItem.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.btn_bottom:
			if (mOrder != null) {
				Tools.showTost(PayOrderSubmitActivity.this, "正在提交");
				// Serializes the already signed order. The result arrives later on mHandler with
				// what set to 1.
				String content4Pay = BaseHelper.toJSONString(mOrder);
				MobileSecurePayer msp = new MobileSecurePayer();
				msp.pay(content4Pay, mHandler, 1, this, false);
			}
			break;

		default:
			break;
		}
	}

}
