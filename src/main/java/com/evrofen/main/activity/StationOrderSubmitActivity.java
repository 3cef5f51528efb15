/*
 * Builds a station order from user input and sends it to the server once a scanned code confirms
 * the station. onCreate reads an encrypted station id and an order-kind flag from the launching
 * intent, decrypts the id, sets up the views for that flag, and requests the station's gas types.
 * The form and submit button stay hidden until that request returns a non-empty list. Submitting
 * validates the input, keeps amount and oil in fields, and opens a scan screen; on RESULT_OK the
 * scanned id replaces mStationID and saveData sends the order. The gas type chosen in the popup is
 * stored in mType, which saveData reads.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.StationGasTypeAdapter;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.StationInfo;
import com.evrofen.main.adapter.domain.StationOrders;
import com.evrofen.main.api.CarTypeFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.api.StationFunction;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.AES;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单提交
 */
public class StationOrderSubmitActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTvTitle, mTvName, mTvType;
	private EditText mEdAmount, mEdtOil;
	private Button mBtnSave;
	private PopupWindow popupWindow;
	private View layout;
	private ScrollView scrollview;
	private StationInfo stionInfo;
	/**
	 * mStationID starts empty, so every request map gets "" when no id arrived or decryption
	 * failed.
	 */
	private String mStationID = "", mAmount = "", mOil = "";
	private StationGasTypeAdapter mAdapter = null;
	private LinearLayout ll_type, ll_oil;
	/**
	 * Set only by a popup selection; null means no type was chosen and is sent as an empty gas
	 * type.
	 */
	private CarType mType;
	private StationOrders mOrders = new StationOrders();
	/**
	 * Defaults to 0 when the intent has no "flag" extra; initView and onClick branch on it, with 0
	 * being the fuel order that needs type and oil.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_ordersubmit);
		ComplexApplication.getInstance().addActivity(this);
		// Extras can be null when the activity is started without a bundle, in which case the
		// defaults above are kept.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("stationId")) {
				String strID = bundle.getString("stationId");
				mStationID = getID(strID);
			}
			if (bundle.containsKey("flag")) {
				flag = bundle.getInt("flag");
			}
		}
		// initView must run after flag is read, because it picks the title and hides rows from it.
		initView();
		// Called after mStationID is decrypted, since the request sends it as stationId.
		getGasType(); // 获得加油站加油类型
	}

	/**
	 * Decrypts an id with AES; if Decrypt throws, the exception is printed and the empty string is
	 * returned instead.
	 */
	private String getID(String strID) {
		String reString = "";
		AES sAes = new AES();

		try {
			reString = sAes.Decrypt(strID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reString;
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tvtitle);
		findViewById(R.id.leftButton).setOnClickListener(this);
		mTvName = (TextView) findViewById(R.id.tv_station_name);
		mTvType = (TextView) findViewById(R.id.tv_station_type);
		mTvType.setOnClickListener(this);
		mEdAmount = (EditText) findViewById(R.id.ed_station_amount);
		mEdtOil = (EditText) findViewById(R.id.ed_station_oil);
		mBtnSave = (Button) findViewById(R.id.btn_bottom);
		mBtnSave.setText("扫描提交订单");
		mBtnSave.setOnClickListener(this);
		mAdapter = new StationGasTypeAdapter(this);
		// The form and submit button start invisible and are shown only by getGasType's success
		// callback.
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		scrollview.setVisibility(View.INVISIBLE);
		mBtnSave.setVisibility(View.INVISIBLE);

		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		ll_oil = (LinearLayout) findViewById(R.id.ll_oil);
		// Flag 0 keeps every row for a fuel order; flags 1 and 2 get their own titles and hide the
		// gas type and oil rows.
		if (flag == 0) {
			mTvTitle.setText("加油订单");
		} else if (flag == 1) {
			mTvTitle.setText("餐饮订单");
			ll_type.setVisibility(View.GONE);
			ll_oil.setVisibility(View.GONE);
		} else if (flag == 2) {
			mTvTitle.setText("住宿订单");
			ll_type.setVisibility(View.GONE);
			ll_oil.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取加油站加油类型
	 */
	private void getGasType() {
		// Sends username and stationId; the reply's data array is parsed into CarType entries for
		// the popup adapter.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("stationId", mStationID);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/134", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								// Only result "1" counts as success; any other result, a parse
								// error or onFailure leaves the form hidden.
								if (jObject.getString("result").equals("1")) { // 数据返回成功
									JSONArray jArray = jObject
											.getJSONArray("data");
									CarType[] data = CarTypeFunctions
											.getCarType(jArray);
									// An empty or null array also keeps the form hidden, for every
									// flag value.
									if (data != null && data.length != 0) {
										mAdapter.appendToList(data);
										scrollview
												.setVisibility(View.VISIBLE);
										mBtnSave.setVisibility(View.VISIBLE);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				});

	}

	/**
	 * 加油站的详细信息
	 */
	private void getStationDetail() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("stationId", mStationID);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/135", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) { // 数据返回成功
									JSONArray jArray = jObject
											.getJSONArray("data");
									stionInfo = StationFunction
											.getStationDetail(jArray);
									if (stionInfo != null) {
										mTvName.setText(stionInfo.getName());
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_station_type:
			// The popup is opened only once the adapter holds at least one gas type.
			if (mAdapter != null && mAdapter.getList().size() > 0) {
				showPopupWindow();
			}
			break;
		case R.id.btn_bottom:
			String strtypeString;
			// Checks run in order type, amount, oil; the first empty one shows a toast and breaks
			// out before scanning. Non-fuel orders only need an amount.
			if (flag == 0) {
				strtypeString = mTvType.getText().toString();
			} else {
				strtypeString = "";
			}
			if (flag == 0 && TextUtils.isEmpty(strtypeString)) {
				Tools.showTost(this, "油品类型不能为空");
				break;
			}
			// Stored in a field because saveData runs later, from onActivityResult, after the scan
			// returns.
			mAmount = mEdAmount.getText().toString();
			if (TextUtils.isEmpty(mAmount)) {
				Tools.showTost(this, "金额不能为空");
				break;
			}
			if (flag == 0) {//加油
				mOil = mEdtOil.getText().toString();
			} else {
				mOil = "";
			}
			if (flag == 0 && TextUtils.isEmpty(mOil)) {
				Tools.showTost(this, "油量不能为空");
				break;
			}
			// 调取二维码扫描
			Tools.openResultActivity(this, CodeScanActivity.class, 1);
			break;
		case R.id.leftButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the scan's "id" extra is decrypted the same way as the intent id and
		// replaces the station id before submitting.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				mStationID = getID(bundle.getString("id"));// 加油站 id
				// Without a chosen type, as in a dining or lodging order, an empty type id is
				// sent.
				saveData(mType == null ? "" : mType.getTypeId(), mAmount, mOil);
			}
		}
	}

	/**
	 * 显示油品类型 popWindow
	 */
	public void showPopupWindow() {

		// A new layout and PopupWindow are built on every call, but the list always reuses
		// mAdapter, so the loaded gas types carry over.
		layout = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
		ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);

		listView.setAdapter(mAdapter);
		popupWindow = new PopupWindow(this);
		// Setting a background drawable is what lets the outside-touch setting dismiss the popup
		// on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Sizes are four fifths of the display, for example a 1080 by 1920 screen gives 864 by
		// 1536.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
		popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() * 4 / 5);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation((View) findViewById(R.id.tv_station_type),
				Gravity.CENTER, 0, 0);

		// 点击选中油品类型
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// mType is cleared before the lookup so that a failed lookup does not leave an
				// earlier selection in place.
				mAdapter.setClickPos(arg2);
				mType = null;
				ArrayList<CarType> lists = mAdapter.getList();
				if (lists != null && !lists.isEmpty()) {
					mType = lists.get(arg2);
					if (mType != null) {
						mTvType.setText(mType.getTypeName());
						// The popup closes only after a non-null type has been written to the type
						// field.
						Tools.hidePopWindow(popupWindow);
					}
				}

			}
		});
	}

	/**
	 * 提交订单
	 * 
	 * @param typId
	 * @param amount
	 * @param oil
	 */
	private void saveData(String typId, String amount, String oil) {
		// Sends username, stationId, gasType, amount and oil; non-fuel orders send empty gasType
		// and oil.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("stationId", mStationID);
		maps.put("gasType", typId);
		maps.put("amount", amount);
		maps.put("oil", oil);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://service.example:9100/131", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("提交订单===" + content);
						// The dialog is dismissed before parsing so it closes on every reply,
						// including unparseable ones.
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								// The data array is read before the result is checked, so a reply
								// without "data" throws, is caught, and shows no toast.
								JSONArray jArray = jObject
										.getJSONArray("data");
								if (result.equals("1")) { // 数据返回成功
									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data != null && data.length != 0) {
										ReturnData reData = data[0];
										if (reData != null) {
											String dataRes = reData
													.getDataRes();
											// A dataRes of "0" marks a failed submit; any other
											// value is treated as the new order id and passed to
											// the detail screen along with the string flag "1".
											if (dataRes.equals("0")) {
												Tools.showTost(
														StationOrderSubmitActivity.this,
														"订单提交失败");
											} else {
												Tools.showTost(
														StationOrderSubmitActivity.this,
														"订单提交成功");
												Bundle bundle = new Bundle();
												bundle.putString("id", dataRes);
												bundle.putString("flag", "1");
												Tools.openActivity(
														StationOrderSubmitActivity.this,
														StationOrderDetailActivity.class,
														bundle);
												// Finishing removes the submitted form from the back
												// stack once the detail screen opens.
												finish();
											}
										}
									}
								} else {
									// For a result other than "1", the first data entry's dataRes
									// picks the message: "1" means the station has no discount,
									// "2" means this gas type has none, and anything else shows a
									// generic failure.
									JSONObject jsonObject = jArray
											.getJSONObject(0);
									if (!jsonObject.isNull("dataRes")) {
										String res = jsonObject
												.getString("dataRes");
										if (res.equals("1")) {
											Tools.showTost(
													StationOrderSubmitActivity.this,
													" 该加油站暂无优惠");
										} else if (res.equals("2")) {
											Tools.showTost(
													StationOrderSubmitActivity.this,
													" 该油品没有参加优惠");
										} else {
											Tools.showTost(
													StationOrderSubmitActivity.this,
													"数据返回失败");
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A network failure also closes the dialog, then shows a timeout message
						// asking the user to check the network.
						Tools.disDialog(cusDialog);
						Tools.showTost(StationOrderSubmitActivity.this,
								"请求超时，请检查网络");
					}
				});
		Tools.getUrl("http://service.example:9100/131", maps);
	}
}
