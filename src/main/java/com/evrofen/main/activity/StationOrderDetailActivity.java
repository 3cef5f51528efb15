/*
 * Shows the details of one transaction order and lets the user go on to evaluate it. The "flag"
 * extra picks the source: "0" displays the parcelable "info" order, anything else fetches the
 * order by "id" with an HTTP GET and displays it when the reply arrives. setInfoText fills the
 * fields and shows or hides the deal-time, refund, hint, rating and button sections from the
 * order's status and evaluated flag. A non-zero "type" extra relabels two fields and displays an
 * order built from fixed literals instead. The bottom button opens OrderEvaluateActivity for the
 * order's station and closes this screen.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.StationOrders;
import com.evrofen.main.api.StationOrderFunction;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title: StationOrderDetailActivity.java	
 * Description: 交易单详细信息	
 *
 */
public class StationOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private StationOrders mInfo;
	/**
	 * "0" means the order comes from the "info" extra; any other value triggers getDetail with
	 * mId.
	 */
	private String mFlag = "0"; // 0-本地 1 网络请求
	private String mId;
	/**
	 * Non-zero switches the labels and replaces the shown order in initView; it is also forwarded
	 * as the "flag" extra to the evaluation screen.
	 */
	private int infoType = 0;

	private TextView tv_title; // 标题
	private TextView tv_orderNO; // 订单号
	private TextView tv_staionName; // 加油站名称
	private TextView tv_oil; // 油品
	private TextView tv_oil_money; // 金额
	private TextView tv_date; // 交易日期
	private TextView tv_status; // 状态
	private TextView tv_dealTime; // 处理时间
	private TextView tv_return; // 返还金额
	private TextView tv_hint; // 提示文字
	private TextView tv_evalute; // 评价文本
	private RatingBar ratingBarQuality; // 品质评价
	private RatingBar ratingBarServer; // 服务评价
	private LinearLayout ll_server_evalute; // 评价

	private LinearLayout ll_dealTime; // 处理时间的容器
	private LinearLayout ll_return; // 返还金额的容器
	private LinearLayout ll_ok; // 提取后下面的container
	private TextView tv_name; // 名称
	private TextView tv_type_name; // 类型名称

	private Button btn_ok; // 提交评价

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this); // 加入activity栈
		setContentView(R.layout.activity_station_order_detail);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("info"))
				mInfo = bundle.getParcelable("info");
			if (bundle.containsKey("flag"))
				mFlag = bundle.getString("flag");
			if (bundle.containsKey("id"))
				mId = bundle.getString("id");
			if (bundle.containsKey("type"))
				infoType = bundle.getInt("type");
		}

		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tvtitle);
		tv_title.setText("订单详细信息");
		findViewById(R.id.leftButton).setOnClickListener(this); // 返回按钮

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_type_name = (TextView) findViewById(R.id.tv_type_name);
		if (infoType != 0) {
			tv_name.setText("名称：");
			tv_type_name.setText("优惠方式");
		}
		ll_dealTime = (LinearLayout) findViewById(R.id.ll_dealtime);
		ll_return = (LinearLayout) findViewById(R.id.ll_return_money);
		tv_orderNO = (TextView) findViewById(R.id.tv_order_no);
		tv_staionName = (TextView) findViewById(R.id.tv_station_name);
		tv_oil = (TextView) findViewById(R.id.tv_oil_name);
		tv_oil_money = (TextView) findViewById(R.id.tv_oil_money);
		tv_date = (TextView) findViewById(R.id.tv_datetime);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_dealTime = (TextView) findViewById(R.id.tv_dealtime);
		tv_return = (TextView) findViewById(R.id.tv_return_money);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_evalute = (TextView) findViewById(R.id.tv_evalute_conten);
		ratingBarQuality = (RatingBar) findViewById(R.id.ratingbar_quality);
		ratingBarServer = (RatingBar) findViewById(R.id.ratingbar_server);
		ll_server_evalute = (LinearLayout) findViewById(R.id.ll_server_evalute);

		ll_ok = (LinearLayout) findViewById(R.id.bottom_layout);
		btn_ok = (Button) findViewById(R.id.btn_bottom);
		btn_ok.setText("评价订单");
		btn_ok.setOnClickListener(this);

		if (mFlag.equals("0")) { // 本地
			setInfoText(mInfo);
		} else {
			getDetail();
		}
		// Runs after the load branch, so it overwrites a locally passed order; a network reply
		// from getDetail can still replace it later, since the callback sets mInfo and redraws.
		if (infoType != 0) { // 商家活动显示
			StationOrders info = new StationOrders();
			info.setOrderNo("10141229001001");
			info.setName("1号分店");
			info.setGasType("满100减10元");
			info.setPrice("200");
			info.setOccurDate("2014-12-27 10:20:19");
			info.setStatus("3");
			info.setDealdate("2014-12-27 10:25:18");
			info.setStationID("1");
			mInfo = info;
			setInfoText(info);
		}
	}

	/**
	 * 获取详情
	 */
	private void getDetail() {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", mId);

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/139", reqParams,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {

						Tools.addLog("信息列表数据===" + content);
						JSONObject jObject;
						try {
							jObject = new JSONObject(content);
							// A reply without "result" is ignored silently; only a result other
							// than "1" shows the failure toast.
							if (!jObject.isNull("result")) {
								if (jObject.getString("result")
										.equals("1")) { // 返回数据
									if (jObject.isNull("data")) {
										return;
									}
									JSONArray jArray = jObject
											.getJSONArray("data");
									// Throws on an empty data array, which the catch below
									// swallows, so an empty reply shows nothing.
									jArray.getJSONObject(0);
									StationOrders gItem;
									// A reply carrying "dataRes" is not treated as order detail
									// and is left undisplayed.
									if (jObject.has("dataRes")) {
										return;
									} else { // 获取交易单详情

										gItem = StationOrderFunction
												.getStationOrder(jArray);
										if (gItem != null) {
											mInfo = gItem;
											setInfoText(mInfo);
										}
									}
								} else {
									Tools.showTost(StationOrderDetailActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					};

					public void onFailure(Throwable error, String content) {
						Tools.showTost(StationOrderDetailActivity.this, "请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://service.example:9100/139", maps);
	}

	/**
	 * 设置交易单内容
	 */
	private void setInfoText(StationOrders stationOrder) {
		// A null order leaves every field as laid out.
		if (stationOrder != null) {
			tv_orderNO.setText(stationOrder.getOrderNo());
			tv_staionName.setText(stationOrder.getName());
			tv_oil.setText(stationOrder.getGasType());
			tv_oil_money.setText(stationOrder.getPrice());
			tv_date.setText(Tools
					.StringToDateString(stationOrder.getOccurDate()));
			String text = "";
			String flagString = stationOrder.getStatus();
			// Status codes map to text: "0" submitted, "1" agreed, "2" refused, "3" returned; any
			// other code leaves the status empty. Status "1" changes no visibility, so the layout
			// defaults apply.
			if (flagString.equals("0")) { // 新建
				text += "已提交";
				ll_dealTime.setVisibility(View.GONE);
				ll_return.setVisibility(View.GONE);
				tv_hint.setVisibility(View.VISIBLE);
				ll_ok.setVisibility(View.GONE);
			} else if (flagString.equals("1")) { // 同意
				text += "已同意";
			} else if (flagString.equals("2")) { // 拒绝
				text += "已拒绝";
				tv_dealTime
						.setText(Tools.StringToDateString(stationOrder
								.getDealdate()));
				ll_return.setVisibility(View.GONE);
				ll_ok.setVisibility(View.GONE);
			} else if (flagString.equals("3")) { // 返还
				// Only the returned state shows the refund amount and the evaluate button.
				text += "已返还 ";
				tv_dealTime
						.setText(Tools.StringToDateString(stationOrder
								.getDealdate()));
				tv_return.setText(stationOrder.getReString());
				ll_ok.setVisibility(View.VISIBLE);
			}
			tv_status.setText(text);
			String flag = stationOrder.getFlag();
			// A non-null flag other than "0" marks the order as evaluated: the button is hidden
			// even for status "3", and the stored scores and text are shown instead.
			if (flag != null && !flag.equals("0")) { // 评价
				ll_ok.setVisibility(View.GONE);
				ll_server_evalute.setVisibility(View.VISIBLE);
				// Float.valueOf throws on a non-numeric score, and nothing here catches it.
				ratingBarServer.setRating(Float.valueOf(stationOrder.getScore()));
				ratingBarQuality
						.setRating(Float.valueOf(stationOrder.getScore1()));
				tv_evalute.setText(stationOrder.getEvConten());
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this); // 从activity栈中移除
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton: // 返回按钮
			finish();
			break;
		case R.id.btn_bottom: // 交易单评价
			Bundle bundle = new Bundle();
			// mInfo must be loaded before this tap; the station id and the type, as a string, are
			// what the evaluation screen receives.
			bundle.putString("id", mInfo.getStationID());
			bundle.putString("flag", String.valueOf(infoType));
			Tools.openActivity(this, OrderEvaluateActivity.class, bundle);
			// Closing here means the evaluation screen does not return to this detail page.
			finish();
			break;

		}

	}

}
