/*
 * Collects a text review and two star ratings for an order and submits them. The order id and type
 * come from the "id" and "flag" extras, which default to empty and "0". Tapping confirm checks
 * that the text is non-empty, reads both RatingBars, and savaEvaluteData sends everything in one
 * request. Only a reply with result "1" and a first dataRes other than "0" closes the screen. The
 * activity registers with ComplexApplication on create and unregisters on destroy.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单评价
 */
public class OrderEvaluateActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	private TextView tvTitle;
	private EditText mEvalute;
	private RatingBar mRatingBarServer;
	private RatingBar mRatingBarQuality;
	private String mId = "";
	/**
	 * Sent as the request's type parameter; it stays "0" unless the caller passes "flag".
	 */
	private String mType = "0";
	private Button mOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_order_evaluate);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				mId = bundle.getString("id");
			}
			if (bundle.containsKey("flag")) {
				mType = bundle.getString("flag");
			}
		}

		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("评价订单");
		findViewById(R.id.leftButton).setOnClickListener(this);
		mOk = (Button) findViewById(R.id.btn_bottom);
		mOk.setText("确定");
		mOk.setOnClickListener(this);
		mEvalute = (EditText) findViewById(R.id.ed_order_evalute);
		mRatingBarServer = (RatingBar) findViewById(R.id.ratingbar_server);
		// Both bars are made editable so the user can set the scores that are read on submit.
		mRatingBarServer.setIsIndicator(false);
		mRatingBarQuality = (RatingBar) findViewById(R.id.ratingbar_quality);
		mRatingBarQuality.setIsIndicator(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Writes the new rating back into the bar that reported it, matched by view id.
		switch (ratingBar.getId()) {
		case R.id.ratingbar_server:
			mRatingBarServer.setRating(rating);
			break;
		case R.id.ratingbar_quality:
			mRatingBarQuality.setRating(rating);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftButton:
			this.finish();
			break;
		case R.id.btn_bottom:
			String evaluteStr = mEvalute.getText().toString();
			// Empty text stops the submission with a toast, and break leaves the switch before any
			// request is made.
			if (evaluteStr == null || evaluteStr.equals("")) {
				Tools.showTost(this, "请输入评价内容");
				break;
			}
			// getRating returns a float, so scores are sent as text such as "4.0" or "3.5".
			String serverString = String
					.valueOf(mRatingBarServer.getRating());
			String qualityString = String.valueOf(mRatingBarQuality.getRating());

			savaEvaluteData(evaluteStr, serverString, qualityString);
			break;
		}
	}

	/**
	 * 提交订单评价数据
	 */
	private void savaEvaluteData(String evaluteStr,String serverScore,String qualityScore) {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", mId);
		maps.put("type", mType);
		maps.put("score", serverScore);
		maps.put("score1", qualityScore);
		maps.put("content", evaluteStr);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.server.example:9100/140", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("\ufffd\u1f7b\ufffd\ufffd\ufffd\ufffd===" + content);
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								JSONArray jArray = null;
								// data is read before result is checked, so a reply without a data
								// array throws here and the catch below drops it with no toast.
								jArray = jObject.getJSONArray("data");
								if (result.equals("1")) {
									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data != null && data.length != 0) {
										ReturnData reData = data[0];
										if (reData != null) {
											// Only dataRes "0" counts as failure; any other value,
											// such as "1", counts as success and closes the screen
											// without returning a result.
											if (reData.getDataRes().equals("0")) {
												Tools.showTost(
														OrderEvaluateActivity.this,
														"评价提交失败");
											} else {

												Tools.showTost(OrderEvaluateActivity.this, "评价成功");
												OrderEvaluateActivity.this.finish();

											}
										}
									}
								} else {
									
									// For a result other than "1", the failure toast appears only
									// if the first data entry has a non-null dataRes.
									JSONObject jsonObject = jArray.getJSONObject(0);
									if(!jsonObject.isNull("dataRes")){
										jsonObject.getString("dataRes");
										Tools.showTost(OrderEvaluateActivity.this, "评价提交失败");
									}

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A failed request keeps the screen and the entered review, so the user can
					// send it again.
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						Tools.showTost(OrderEvaluateActivity.this,
								"请求超时，请检查网络");
					}
				});

		Tools.getUrl("http://api.server.example:9100/131", maps);
	}

}
