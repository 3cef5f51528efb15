/*
 * Lets the user pick a vehicle, build a car insurance order from base, additional and special
 * coverage chosen in InsuranceTypeActivity, follow a running total and submit the order. At start
 * the screen fetches a type id. Choosing a vehicle loads one fixed-key entry and its discount. The
 * three coverage boxes then unlock one after another as each chosen result comes back. The
 * selections live in three maps and three amounts plus rabDiscount, and every shown total is the
 * sum of those four amounts. Submitting flattens the maps into one string, while cancelling asks
 * the server to reset and clears all local state.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.InsuranceCar;
import com.evrofen.main.adapter.domain.InsuranceMap;
import com.evrofen.main.adapter.domain.InsuranceType;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.CarTypeFunctions;
import com.evrofen.main.api.InsuranceTypeFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the buttons and the vehicle field, and as the checked-change
 * listener for all five checkboxes, routing each event by view id.
 */
public class InsuranceOrderSubmitActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView tvTitle;
	private TextView tvCar;// 车辆
	private TextView tvPrice;// 购买金额
	private TextView tvRealPrice;// 车辆实价
	private TextView tvRab;// 不计免赔
	private TextView tvRabDiscount;// 不计免赔(防盗更换)
	private TextView tvDiscount;// 短期费率
	private TextView tvBaseDisCount;// 基础投保金额
	private TextView tvAddDiscount;// 附加投保金额
	private boolean isCalculate = false; // 是否已开始计算
	private String carId = ""; // 车辆编号
	/**
	 * Type id sent with every request. It starts as "41" and is replaced by the typeId of the
	 * first entry returned to getInsuranceCompany, so any request made before that response uses
	 * the default.
	 */
	private String typeId = "41";
	/**
	 * Vehicle returned by the car list under request code 4. It stays null until then, and
	 * getBaseData, reset, orderSubmit and the coverage toggles all read it.
	 */
	private InsuranceCar mCar = null;

	private String insuranceBaseData = ""; // 基本险保险信息
	private String insuranceAddData = ""; // 附加险保险信息
	private String insuranceSpecial = ""; // 特殊险保险信息
	private String driver = "1"; // 是否保司机
	private String passenger = "1"; // 是否保乘客
	/**
	 * Selected coverages keyed by type key. baseMap also holds "35" from getBaseData and is where
	 * the driver and passenger toggles look up keys "2" and "3". A base result is merged into this
	 * map, whereas addMap and specialMap are replaced by their results.
	 */
	private Map<String, InsuranceType> baseMap = new HashMap<String, InsuranceType>();
	private Map<String, InsuranceType> addMap = new HashMap<String, InsuranceType>();
	private Map<String, InsuranceType> specialMap = new HashMap<String, InsuranceType>();
	private double specialAmount = 0; // 特殊险共计金额
	private double baseAmount = 0; // 基本险共计金额
	private double addAmount = 0; // 附加险共计金额

	private TextView tvSpecialDiscount;// 特殊险投保金额
	private TextView tvtTotalAmount;// 投保总计
	/**
	 * Discount of the entry loaded by getBaseData. It is part of every displayed total, even when
	 * no coverage box is ticked, and only cancel sets it back to 0.
	 */
	private double rabDiscount;
	private InsuranceType mInsuranceType;

	// 基本险
	private CheckBox cbBase;

	private CheckBox cbAdd;
	private CheckBox cbSpecial;

	private CheckBox cbDriver, cbPassenger;

	private Button btnSave, btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application's activity list; onDestroy removes it again.
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_insurance_order_submit);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);

	}

	private void initView() {
		findViewById(R.id.leftButton).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("车险计算器");
		tvCar = (TextView) findViewById(R.id.tv_car);
		tvCar.setOnClickListener(this);
		tvRab = (TextView) findViewById(R.id.tv_rab);
		tvRabDiscount = (TextView) findViewById(R.id.tv_rab_discount);
		tvPrice = (TextView) findViewById(R.id.tv_buy);
		tvRealPrice = (TextView) findViewById(R.id.tv_real);
		tvDiscount = (TextView) findViewById(R.id.tv_discount);
		cbBase = (CheckBox) findViewById(R.id.cb_base);
		cbBase.setOnCheckedChangeListener(this);
		cbAdd = (CheckBox) findViewById(R.id.cb_add);
		cbAdd.setOnCheckedChangeListener(this);
		cbSpecial = (CheckBox) findViewById(R.id.cb_special);
		cbSpecial.setOnCheckedChangeListener(this);

		cbDriver = (CheckBox) findViewById(R.id.cb_driver);
		cbDriver.setOnCheckedChangeListener(this);
		cbPassenger = (CheckBox) findViewById(R.id.cb_passenger);
		cbPassenger.setOnCheckedChangeListener(this);

		btnSave = (Button) findViewById(R.id.btn_bottom_left);
		btnSave.setOnClickListener(this);
		btnSave.setText("提交订单");
		btnSave.setVisibility(View.VISIBLE);

		btnCancel = (Button) findViewById(R.id.btn_bottom_right);
		btnCancel.setOnClickListener(this);
		btnCancel.setText("取消");
		btnCancel.setVisibility(View.VISIBLE);
		// Must come after setOnClickListener, which makes the view clickable again. The button
		// stays inert until a vehicle is chosen, because reset() reads mCar.
		btnCancel.setClickable(false);

		tvBaseDisCount = (TextView) findViewById(R.id.tv_base_discount);
		tvAddDiscount = (TextView) findViewById(R.id.tv_add_discount);

		tvSpecialDiscount = (TextView) findViewById(R.id.tv_special_discount);
		tvtTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
		// At first only the vehicle field is usable; the base box is unlocked once request code 4
		// returns.
		setCheckStatus(false, false, false);
		getInsuranceCompany();
	}

	/**
	 * @param base
	 *            基本险 set check状态
	 * @param add
	 * @param special
	 */
	private void setCheckStatus(boolean base, boolean add, boolean special) {
		// setClickable only blocks taps; setChecked calls from code still change the box and fire
		// onCheckedChanged.
		cbBase.setClickable(base);
		cbAdd.setClickable(add);
		cbSpecial.setClickable(special);
	}

	/**
	 * 从http服务器获取数据，并显示
	 */
	private void getInsuranceCompany() {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", "0");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://insurance-api.example:9100/161", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// 请求成功时回调
						Tools.addLog("意向信息===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							// Only a result of "1" with a non-empty data array changes typeId. Any
							// other result shows a toast, while a missing result or a parse error
							// silently keeps the current value.
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										CarType[] infos = CarTypeFunctions
												.getCarType(jArray);
										if (infos == null || infos.length == 0)
											return;
										CarType comType = infos[0];
										typeId = comType.getTypeId();

									}
								} else {
									Tools.showTost(
											InsuranceOrderSubmitActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.showTost(InsuranceOrderSubmitActivity.this,
								"请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://insurance-api.example:9100/96", maps);
	}

	private void getBaseData() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("flag", "35");
		maps.put("id", typeId);
		// mCar must already be set; this method is only called from the request code 4 branch of
		// onActivityResult.
		maps.put("carId", mCar.getId());
		maps.put("amount", "0");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://insurance-api.example:9100/160", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// 请求成功时回调
						Tools.addLog("意向信息===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										InsuranceType[] infos = InsuranceTypeFunctions
												.getInsuranceTypes(jArray);
										if (infos == null || infos.length == 0)
											return;
										// Only the first returned type is used. It is stored under
										// "35", matching the flag sent, so it goes out with the
										// base data on submit.
										mInsuranceType = infos[0];
										baseMap.put("35", mInsuranceType);
										tvRab.setText(mInsuranceType.getAmount());
										// Double.valueOf throws on a non-numeric discount. The
										// catch below then leaves rabDiscount at its old value and
										// skips updating the discount and rate views.
										rabDiscount = Double
												.valueOf(mInsuranceType
														.getDiscount());
										tvRabDiscount
												.setText(mInsuranceType
														.getDiscount());
										tvDiscount
												.setText(mInsuranceType
														.getRates());
									}
								} else {
									Tools.showTost(
											InsuranceOrderSubmitActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.showTost(InsuranceOrderSubmitActivity.this,
								"请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://insurance-api.example:9100/96", maps);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The driver and passenger flags are updated even before a vehicle is chosen, so whatever
		// ticked state they have is what gets submitted.
		if (buttonView.getId() == R.id.cb_driver) {
			driver = isChecked ? "1" : "0";
		} else if (buttonView.getId() == R.id.cb_passenger) {
			passenger = isChecked ? "1" : "0";
		}
		// Without a vehicle nothing else happens. The bundle carries typeId and carId to
		// InsuranceTypeActivity, and the request code used (0, 1 or 2) tells onActivityResult
		// which map the result fills.
		if (mCar != null) {
			Bundle bundle = new Bundle();
			bundle.putString("id", typeId);
			bundle.putString("carId", mCar.getId());
			switch (buttonView.getId()) {
			case R.id.cb_base:// 新建基本险
				if (isChecked) {
					bundle.putString("flag", "1");
					Tools.openResultActivity(this, InsuranceTypeActivity.class,
							bundle, 0);
				} else {
					// Unticking base only blanks the shown base amount and recomputes the total
					// without baseAmount; baseMap and baseAmount themselves are kept.
					tvBaseDisCount.setText("0");
					tvtTotalAmount
							.setText(String.format("%.2f", rabDiscount
									+ addAmount + specialAmount));
				}
				break;
			case R.id.cb_add:// 新建附加险
				// The vehicle's purchase and real prices are passed only for additional coverage.
				bundle.putString("flag", "2");
				bundle.putString("price", mCar.getPrice());
				bundle.putString("realPrice", mCar.getRealPrice());
				if (isChecked) {
					Tools.openResultActivity(this, InsuranceTypeActivity.class,
							bundle, 1);
				} else {
					tvAddDiscount.setText("0");
					tvtTotalAmount
							.setText(String.format("%.2f", rabDiscount
									+ baseAmount + specialAmount));
				}
				break;
			case R.id.cb_special:// 新建特殊险
				bundle.putString("flag", "3");
				if (isChecked) {
					Tools.openResultActivity(this, InsuranceTypeActivity.class,
							bundle, 2);
				} else {
					tvtTotalAmount
							.setText(String.format("%.2f", rabDiscount
									+ addAmount + baseAmount));
					tvSpecialDiscount.setText("0");
					// Special coverage is the only kind whose map and amount are cleared on
					// untick, so it drops out of the next submit.
					specialMap.clear();// 不选中，不再提交
					specialAmount = 0;
				}
				break;
			case R.id.cb_driver: {// 保险司机
				// Key "2" exists only if a base result put it into baseMap. The entry's flag
				// records whether its discount is already in baseAmount, so repeated ticks cannot
				// add it twice. For example, with baseAmount 300 and a discount of 20, ticking
				// gives 320 and flag 1, and unticking gives 300 and flag 0.
				InsuranceType insuranceType = baseMap.get("2");
				if (insuranceType != null) {
					double driverAmount = Double.valueOf(insuranceType
							.getDiscount());
					if (isChecked) {
						// 选中后，运行计算
						driver = "1";
						if (insuranceType.isFlag() == 0) {
							baseAmount += driverAmount;
							tvBaseDisCount.setText(String.format("%.2f", baseAmount));
							tvtTotalAmount.setText(String.format("%.2f",
									rabDiscount + addAmount + baseAmount
											+ specialAmount));
							insuranceType.setFlag(1);
						}
					} else {
						// 如果费用中有，就减下来
						if (insuranceType.isFlag() == 1) {
							baseAmount -= driverAmount;
							tvBaseDisCount.setText(String.format("%.2f", baseAmount));
							tvtTotalAmount.setText(String.format("%.2f",
									rabDiscount + addAmount + baseAmount
											+ specialAmount));
							insuranceType.setFlag(0);
						}
						driver = "0";// 不选中，参数为0
					}
				}
				break;
			}
			case R.id.cb_passenger: {// 保险乘客
				// Same bookkeeping as the driver case, using key "3" and the passenger flag.
				InsuranceType insuranceTypeP = baseMap.get("3");
				if (insuranceTypeP != null) {
					Double driverAmount = Double.valueOf(insuranceTypeP
							.getDiscount());
					if (isChecked) {
						// 选中后，运行计算
						passenger = "1";
						if (insuranceTypeP.isFlag() == 0) {
							baseAmount += driverAmount;
							tvBaseDisCount.setText(String.format("%.2f", baseAmount));
							tvtTotalAmount.setText(String.format("%.2f",
									rabDiscount + addAmount + baseAmount
											+ specialAmount));
							insuranceTypeP.setFlag(1);
						}
					} else {
						// 如果费用中有，就减下来
						if (insuranceTypeP.isFlag() == 1) {
							baseAmount -= driverAmount;
							tvBaseDisCount.setText(String.format("%.2f", baseAmount));
							tvtTotalAmount.setText(String.format("%.2f",
									rabDiscount + addAmount + baseAmount
											+ specialAmount));
							insuranceTypeP.setFlag(0);
						}
						passenger = "0";
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom_left:// 保存数据
			if (mCar == null) {
				Tools.showTost(InsuranceOrderSubmitActivity.this, "请先选择投保车辆！");
				return;
			}
			// With all three boxes unticked, empty insurance data is sent even if baseMap still
			// holds the "35" entry. Otherwise all three maps are sent, whatever the state of each
			// box.
			if (!cbBase.isChecked() && !cbAdd.isChecked()
					&& !cbSpecial.isChecked()) {
				insuranceSpecial = "";
				insuranceBaseData = "";
				insuranceAddData = "";
			} else {
				insuranceAddData = mapToString(addMap);
				insuranceBaseData = mapToString(baseMap);
				insuranceSpecial = mapToString(specialMap);
			}
			orderSubmit();
			break;
		case R.id.btn_bottom_right:// 取消，删除现支点项目
			// reset() reads mCar, which is always set by the time this button can be clicked. The
			// setChecked calls below fire onCheckedChanged, which may change amounts and maps. The
			// clears and zeroing that follow override whatever those calls did.
			reset();
			setCheckStatus(true, false, false);
			cbDriver.setChecked(true);
			cbPassenger.setChecked(true);
			cbAdd.setChecked(false);
			cbBase.setChecked(false);
			cbSpecial.setChecked(false);
			tvtTotalAmount.setText("0");
			baseMap.clear();
			addMap.clear();
			specialMap.clear();
			rabDiscount = 0;// 不计免赔也已删除
			baseAmount = 0;
			addAmount = 0;
			specialAmount = 0;
			break;
		case R.id.tv_car:// 查询车辆信息
			// Request code 4 sends the result to the vehicle branch of onActivityResult.
			Tools.openResultActivity(this, InsuranceCarListActivity.class, 4);
			break;
		case R.id.leftButton:// 返回
			finish();
			break;

		default:
			break;
		}
	}

	private void orderSubmit() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", typeId);
		maps.put("vehicleId", mCar.getId());
		maps.put("driver", driver);
		maps.put("passenger", passenger);
		// Parts are joined in the order additional, base, then special. Each part is a run of
		// "key,id,amount,discount;" records from mapToString.
		maps.put("insuranceData", insuranceAddData + insuranceBaseData
				+ insuranceSpecial);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://insurance-api.example:9100/158", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// 请求成功时回调
						Tools.addLog("提交订单===" + content);
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								// The activity finishes only when the first returned record has
								// dataRes "1". Any other record leaves the screen open and shows
								// no message.
								if (jObject.getString("result").equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");
									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data == null || data.length == 0)
										return;
									ReturnData reData = data[0];
									if (reData != null) {
										if (reData.getDataRes().equals("1")) {
											Tools.showTost(
													InsuranceOrderSubmitActivity.this,
													getString(R.string.str_save_success));
											finish();
										}
									}
								} else {
									Tools.showTost(
											InsuranceOrderSubmitActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						Tools.showTost(InsuranceOrderSubmitActivity.this,
								"请求超时，请检查网络");
					}
				});
		Tools.getUrl("http://insurance-api.example:9100/97", maps);
	}

	private void reset() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", typeId);
		// mCar must be set. A successful response changes nothing locally, since the cancel
		// handler clears the local state itself.
		maps.put("otherId", mCar.getId());
		maps.put("flag", "0");
		maps.put("type", "A");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://insurance-api.example:9100/165", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// 请求成功时回调
						Tools.addLog("提交订单===" + content);
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");
									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data == null || data.length == 0)
										return;
									ReturnData reData = data[0];
									if (reData != null) {
										if (reData.getDataRes().equals("1")) {

										}
									}
								} else {
									Tools.showTost(
											InsuranceOrderSubmitActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						Tools.showTost(InsuranceOrderSubmitActivity.this,
								"请求超时，请检查网络");
					}
				});
		Tools.getUrl("http://insurance-api.example:9100/165", maps);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * resultCode==-1 返回；requestCode 0 设置基本险 1设置附加险 2设置特殊险 3设置打包 4车辆列表返回数据
		 */
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			try {
				if (bundle != null) {
					InsuranceMap sMap = null;
					double amount = 0;
					// Both extras are optional, and a missing amount counts as 0. Any exception,
					// such as a missing map for codes 0 to 2 or an unparsable amount, is printed
					// and skips the rest of the handling, including the total.
					if (bundle.containsKey("infoMap")) {
						sMap = (InsuranceMap) bundle.getParcelable("infoMap");
					}

					if (bundle.containsKey("amount")) {
						amount = Double.valueOf(bundle.getString("amount"));
					}

					// Each result unlocks the next box: base unlocks additional, additional
					// unlocks special, and a special result keeps only special clickable.
					if (requestCode == 0) {
						setCheckStatus(false, true, false);

						// putAll keeps the "35" entry from getBaseData and any older keys.
						// baseAmount is replaced with the returned amount, not added to.
						baseMap.putAll(sMap.getInsuranceMap());
						baseAmount = amount;
						tvBaseDisCount.setText(String.format("%.2f", baseAmount));
					} else if (requestCode == 1) {
						setCheckStatus(false, false, true);
						addMap = sMap.getInsuranceMap();
						addAmount = amount;
						tvAddDiscount.setText(String.format("%.2f", addAmount));
					} else if (requestCode == 2) {
						setCheckStatus(false, false, true);
						specialMap = sMap.getInsuranceMap();
						specialAmount = amount;
						tvSpecialDiscount.setText(String.format("%.2f",
								specialAmount));
					} else if (requestCode == 3) {
						// Reads carId, price and real directly from the intent extras rather than
						// from the bundle.
						carId = data.getStringExtra("carId");
						String pirce = data.getStringExtra("price");
						tvPrice.setText(pirce);
						tvRealPrice.setText(data.getStringExtra("real"));
					} else if (requestCode == 4) {
						// A new vehicle unlocks only the base box and the cancel button, then
						// reloads the "35" entry for that vehicle.
						setCheckStatus(true, false, false);
						btnCancel.setClickable(true);

						mCar = (InsuranceCar) bundle.getParcelable("car");
						tvCar.setText(mCar.getPlateNo());
						tvPrice.setText(mCar.getPrice());
						tvRealPrice.setText(mCar.getRealPrice());
						getBaseData();
					}
					// Recomputed after every branch that completes. For example, rabDiscount 120.5
					// plus base 300, additional 0 and special 50 shows "470.50".
					tvtTotalAmount.setText(String.format("%.2f", rabDiscount
							+ baseAmount + addAmount + specialAmount));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds one "key,id,amount,discount;" record per entry. For example, key "35" with id 7,
	 * amount 1000 and discount 120.5 gives "35,7,1000,120.5;". An empty map gives "", and the
	 * HashMap gives no fixed record order.
	 */
	public String mapToString(Map<String, InsuranceType> maps) {
		String res = "";
		for (Map.Entry<String, InsuranceType> entry : maps.entrySet()) {
			String key = entry.getKey().toString();
			InsuranceType value = entry.getValue();
			res += key + "," + value.getId() + "," + value.getAmount() + ","
					+ value.getDiscount() + ";";
		}
		return res;
	}
}
