/*
 * Shows one insurance order: a header block of text fields and a list of insurance type rows, both
 * fetched for the order id and flag passed in the launching intent's extras. initView sends two
 * independent requests, getOrderHead and getList, one after the other. Their responses arrive
 * asynchronously in either order, and each fills only its own part of the screen. Only the header
 * response can close the screen: a result other than "1" finishes it, while a network failure just
 * shows a toast.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.InsuranceOrderTypeAdapter;
import com.evrofen.main.adapter.domain.InsuranceOrderDetailType;
import com.evrofen.main.adapter.domain.InsuranceType;
import com.evrofen.main.api.InsuranceOrderTypeFunctions;
import com.evrofen.main.api.InsuranceTypeFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceOrderDetailActivity extends BaseActivity{

	//保险类型列表的适配器
	private InsuranceOrderTypeAdapter mAdapter;
	//页面列表控件
	private XListView listView;
	
	/**
	 * Header fields that setInfoText fills once the order head response is parsed.
	 */
	private TextView tvTitle,tvOrderNo,tvInsuranceName,tvPlate,tvAmount,tvDiscount;
	private TextView tvSubmitDate,tvDealDate,tvStatus;
	
	//保险订单记录的id
	private String id = "";
	//记录保险订单来源
	private String flag = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		
		Bundle b = getIntent().getExtras();
		setContentView(R.layout.activity_insurance_order_detail);
		
		// Missing extras leave id empty and flag "0", and both requests are still sent with those
		// values.
		if(b != null){
			if(b.containsKey("id")){
				id = b.getString("id");
			}
			if(b.containsKey("flag")){
				flag = b.getString("flag");
			}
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
		tvTitle.setText("保险订单详情");
		
		findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InsuranceOrderDetailActivity.this.finish();
			}
		});

		tvOrderNo         = (TextView)findViewById(R.id.tv_order_no);
		tvInsuranceName   = (TextView)findViewById(R.id.tv_insuracne_name);
		tvPlate           = (TextView)findViewById(R.id.tv_plate);
		tvAmount          = (TextView)findViewById(R.id.tv_money);
		tvDiscount        = (TextView)findViewById(R.id.tv_discount);
		tvSubmitDate      = (TextView)findViewById(R.id.tv_datetime);
		tvStatus          = (TextView)findViewById(R.id.tv_status);
		tvDealDate        = (TextView)findViewById(R.id.tv_dealtime);
				
		mAdapter = new InsuranceOrderTypeAdapter(this);
		listView = (XListView)findViewById(R.id.lsv_insurance);
		listView.setReset(true);
		listView.setAdapter(mAdapter);
		listView.setPullLoadEnable(false);
		// Pull refresh and load more are both off and no list listener is set, so the two requests
		// sent from initView are the only loads.
		listView.setPullRefreshEnable(false);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		
		// Both requests start here without waiting for each other.
		getOrderHead();
		getList();
	}

	private void getList() {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", id);
		maps.put("flag", flag);

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/164", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);

						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										// Here "dataRes" is looked up on the response object
										// itself, not on the first array element; when it is
										// present, no rows are added.
										if (!jObject.has("dataRes")) {

											InsuranceType[] gItem = InsuranceTypeFunctions
													.getInsuranceTypes(jArray);
											if (gItem != null) {
												// Rows are appended rather than replacing existing
												// ones, and this is the only place the list is
												// filled.
												mAdapter.appendToList(gItem);
											}
										}
									}
								}
							}
						} catch (Exception e) {
							// Parse errors are only printed; the list stays empty and no toast is
							// shown.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.showTost(InsuranceOrderDetailActivity.this,
								"请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://service.example:9100/155", maps);
	}
	
	
	private void getOrderHead() {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", id);
		maps.put("flag",flag);

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/159", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);

						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject.getJSONArray("data");
										// 数据为空时在此抛出异常
										jArray.getJSONObject(0);
										if (!jObject.has("dataRes")) {
											InsuranceOrderDetailType gItem = InsuranceOrderTypeFunctions
															.getInsuranceTypes(jArray);
											if (gItem != null) {
												setInfoText(gItem);
											}
										}
									}
								} else {
									// A result other than "1" shows the toast and then closes the
									// screen; a response without a result key does neither.
									Tools.showTost(InsuranceOrderDetailActivity.this,"数据返回失败");
									InsuranceOrderDetailActivity.this.finish();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Unlike a bad result, a network failure leaves the screen open with its
						// fields unfilled.
						Tools.showTost(InsuranceOrderDetailActivity.this,"请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://service.example:9100/155", maps);
	}

	/**
	 * Copies the order fields into the header views and maps the status code to a message: "0"
	 * means submitted and also hides the deal time, "1" accepted, "2" refused, "A" finished. Any
	 * other code leaves the status text as laid out, with the deal time still visible.
	 */
	private void setInfoText(InsuranceOrderDetailType gItem) {
		// Any exception, such as a null status, is swallowed, so fields set before it keep their
		// new values and the rest stay as laid out.
		try {
			tvOrderNo.setText(gItem.getOrderNo());
			tvInsuranceName.setText(gItem.getType());
			tvPlate.setText(gItem.getPlate());
			tvAmount.setText(gItem.getAmount());
			tvDiscount.setText(gItem.getDiscount());
			tvSubmitDate.setText(gItem.getDate());
			tvDealDate.setText(gItem.getDate1());
			String status = gItem.getStatus();
			if(status.equals("0")){
				tvDealDate.setVisibility(View.GONE);
				tvStatus.setText("订单已提交，等待处理...");
			}else if(status.equals("1")){
				tvStatus.setText("订单已受理,请耐心等待...");
			}else if(status.equals("2")){
				tvStatus.setText("订单被拒绝");
			}else if(status.equals("A")){
				tvStatus.setText("已结束");
			}
		} catch (Exception e) {

		}
	}
}
