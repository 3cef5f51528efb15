/*
 * Lets the user create a new goods listing or edit an existing one, then send it to the cargo
 * service. onCreate wires the views, prefills the form from an optional "info" extra, and starts
 * the goods-type download. onResume reloads the shipper list. Both lists fill adapters that the
 * two popup lists display. Popup picks, the area screen and the date dialogs write into shared
 * fields (typeId, cargousername, the area codes, unitType, expireType). The save button reads
 * those fields, checks them in order and passes them to saveData, which sends one request and ends
 * the screen on success.
 */
package com.evrofen.main.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.CarTypeAdapter;
import com.evrofen.main.adapter.CargoAdapter;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.Cargo;
import com.evrofen.main.adapter.domain.Info;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.CarTypeFunctions;
import com.evrofen.main.api.CargoFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.impl.DateListner;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form screen for a goods listing. It handles its own clicks and the selections of both spinners.
 */
public class AddGoodsActivity extends BaseActivity implements OnClickListener,
		OnItemSelectedListener {

	private TextView textview;
	private Button btn_save;

	private View layout;
	private PopupWindow popupWindow;

	private Spinner unitSpinner;
	private Spinner validitydateSpinner;
	private EditText edt_goodsname;
	private EditText edt_goodsVolume;
	private EditText edt_goodsweight;
	private EditText edt_phone;
	private EditText edt_price;
	private EditText edt_remark;

	private LinearLayout ll_fromDate;
	private LinearLayout ll_toDate;

	private TextView tvGoodsType;
	private TextView tv_goodsFromAddress;
	private TextView tv_goodsToAddress;
	private TextView tv_goodsFromDate;
	private TextView tv_goodsToDate;
	private TextView tv_cargo;

	/**
	 * Username of the chosen shipper. It is sent as "cargo" and is matched against the shipper
	 * list to show its name. Empty means none is chosen, which blocks saving.
	 */
	private String cargousername = "";

	/**
	 * Goods types from the last good response. It stays null until getCarType succeeds, and the
	 * type popup will not open until then.
	 */
	private CarType[] carTypes;
	private CarTypeAdapter carAdapter;

	private CargoAdapter cargoAdapter;
	/**
	 * Shippers from the last good response. The shipper popup opens only when this holds at least
	 * one entry.
	 */
	private Cargo[] cargos;

	/**
	 * Area codes sent to the server, as opposed to the display names in the address views. They
	 * come from the prefilled "name,code" strings or from the area screen result.
	 */
	private String strGoodsFromAddressCode = "";
	private String strGoodsToAddressCode = "";

	/**
	 * "0" sends the form as a new listing and "1" as an edit. Any extras bundle at launch switches
	 * it to "1".
	 */
	private String status = "0";
	/**
	 * Id sent as "infoID". It stays empty for a new listing.
	 */
	private String infoId = "";
	private Info info;
	/**
	 * Id of the chosen goods type, sent as "goodsType". Empty blocks saving.
	 */
	private String typeId = "";

	// 单位类型
	private String unitType = "0";
	// 有效期类型
	private String expireType = "1";

	/**
	 * Distinct ids that onCreateDialog uses to pick which date view a picker writes into.
	 */
	private static final int CREATE_DIALOT_FROMDATE = 17;
	private static final int CREATE_DIALOT_TODATE = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgoods);
		ComplexApplication.getInstance().addActivity(this);

		// The adapters are built before any request so the response handlers can hand them data at
		// any time.
		carAdapter = new CarTypeAdapter(this);
		cargoAdapter = new CargoAdapter(this);
		initView();

		// Any extras put the screen in edit mode, even if "info" itself is missing. In that case
		// only status and infoId change.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			status = "1";
			textview.setText("修改货物");
			info = bundle.getParcelable("info");
			infoId = bundle.getString("id");
			if (info != null) {
				// Storing the ids now lets the later list responses match them and show the type
				// and shipper names.
				typeId = info.getGoodsType();
				cargousername = info.getCargo();
				edt_goodsname.setText(info.getGoodsName());
				edt_goodsVolume.setText(info.getVolume());
				edt_goodsweight.setText(info.getLoad());
				String unit = info.getUnitType();
				// Unit "0" selects the first spinner row. Any other non-empty value selects the
				// second. An empty value leaves the default row.
				if (!TextUtils.isEmpty(unit)) {
					if (unit.equals("0")) {
						unitSpinner.setSelection(0);
					} else {
						unitSpinner.setSelection(1);
					}
				}
				String valType = info.getExpireType();
				Tools.addLog("valType=====" + valType);
				if (!TextUtils.isEmpty(valType)) {
					// Validity "2" selects the first row, which is the one that shows the date
					// rows. Any other non-empty value selects the second row.
					if (valType.equals("2")) {
						validitydateSpinner.setSelection(0);
					} else {
						validitydateSpinner.setSelection(1);
					}
				}

				String fromAdd = info.getFromAdd();
				if (!TextUtils.isEmpty(fromAdd)) {
					// The stored address is "name,code". A value that splits into anything other
					// than exactly two parts, such as "name" alone or "a,b,c", leaves the address
					// blank and the code empty.
					String[] fromAdds = fromAdd.split(",");
					if (fromAdds != null && fromAdds.length == 2) {
						strGoodsFromAddressCode = fromAdds[1];
						tv_goodsFromAddress.setText(fromAdds[0]);
					}
				}
				String toAdd = info.getToAdd();
				if (!TextUtils.isEmpty(toAdd)) {
					String[] toAdds = toAdd.split(",");
					if (toAdds != null && toAdds.length == 2) {
						strGoodsToAddressCode = toAdds[1];
						tv_goodsToAddress.setText(toAdds[0]);
					}
				}
				tv_goodsFromDate.setText(info.getFromDate());
				tv_goodsToDate.setText(info.getToDate());

				edt_price.setText(info.getPrice());
				edt_remark.setText(info.getMark());
			}
		}

		// Called after the prefill so typeId is already set when the response looks up the type
		// name.
		getCarType();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the shipper list when the user comes back from the add-shipper
		// screen.
		getCargo();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_add_goods));

		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.btn_add_cargo).setOnClickListener(this);

		btn_save = (Button) findViewById(R.id.btn_bottom_right);
		btn_save.setText(getString(R.string.str_save));
		btn_save.setOnClickListener(this);

		tvGoodsType = (TextView) findViewById(R.id.tv_goodstype);
		tvGoodsType.setOnClickListener(this);

		// Both spinners report to onItemSelected, which turns the chosen row into the unitType or
		// expireType code.
		unitSpinner = (Spinner) findViewById(R.id.sp_unit);
		unitSpinner.setOnItemSelectedListener(this);
		// 为spinner 添加内容源
		ArrayAdapter<CharSequence> unitAdapter = ArrayAdapter
				.createFromResource(this, R.array.unit,
						android.R.layout.simple_spinner_item);
		// 为适配器指定样式
		unitAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将适配器与spinner相绑定
		unitSpinner.setAdapter(unitAdapter);

		validitydateSpinner = (Spinner) findViewById(R.id.sp_infovalidity_date);
		validitydateSpinner.setOnItemSelectedListener(this);
		// 为spinner 添加内容源
		ArrayAdapter<CharSequence> dateAdapter = ArrayAdapter
				.createFromResource(this, R.array.infovalidatetype,
						android.R.layout.simple_spinner_item);
		// 为适配器指定样式
		dateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将适配器与spinner相绑定
		validitydateSpinner.setAdapter(dateAdapter);

		edt_goodsname = (EditText) findViewById(R.id.edt_goodsname);
		edt_goodsVolume = (EditText) findViewById(R.id.edt_goodsvolume);
		edt_goodsweight = (EditText) findViewById(R.id.edt_goodsweight);
		edt_price = (EditText) findViewById(R.id.edt_offerinfo);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_remark = (EditText) findViewById(R.id.edt_remark);

		tv_goodsFromAddress = (TextView) findViewById(R.id.tv_goodsfromaddress);
		tv_goodsFromAddress.setOnClickListener(this);
		tv_goodsToAddress = (TextView) findViewById(R.id.tv_goodsgoaddress);
		tv_goodsToAddress.setOnClickListener(this);
		tv_goodsFromDate = (TextView) findViewById(R.id.tv_goodsfromdate);
		tv_goodsFromDate.setOnClickListener(this);
		tv_goodsToDate = (TextView) findViewById(R.id.tv_goodstodate);
		tv_goodsToDate.setOnClickListener(this);

		ll_fromDate = (LinearLayout) findViewById(R.id.ll_fromdate);
		ll_toDate = (LinearLayout) findViewById(R.id.ll_todate);

		tv_cargo = (TextView) findViewById(R.id.tv_cargo);
		tv_cargo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goodsfromaddress:
			// Request codes 1 and 2 tell onActivityResult which address to fill.
			Tools.openResultActivity(this, AreaActivity.class, 1);
			break;

		case R.id.tv_goodsgoaddress:
			Tools.openResultActivity(this, AreaActivity.class, 2);
			break;

		case R.id.tv_goodstype:
			// Does nothing until the goods-type list has loaded.
			if ((carTypes != null) && (carTypes.length != 0)) {

				showPopupWindow();
			}
			break;

		case R.id.tv_goodsfromdate:
			// Uses the activity's managed dialogs, so onCreateDialog builds each picker once and
			// later calls reuse it.
			showDialog(CREATE_DIALOT_FROMDATE);
			break;

		case R.id.tv_goodstodate:
			showDialog(CREATE_DIALOT_TODATE);
			break;

		case R.id.tv_cargo:

			if (cargos != null && cargos.length != 0) {
				showCargoPopupWindow();
			}
			break;

		case R.id.btn_add_cargo:
			Tools.openActivity(this, AddShipperActivity.class);
			break;

		case R.id.btn_bottom_right:
			// 发布
			String goodsName = edt_goodsname.getText().toString();
			// Checks run in this order and stop at the first failure with a message: name, type,
			// from area, to area, shipper, then the dates.
			if (TextUtils.isEmpty(goodsName)) {
				Tools.showTost(this, "货物名称不能够为空");
				break;
			}

			if (TextUtils.isEmpty(typeId)) {
				Tools.showTost(this, "请选择货物类型");
				break;
			}

			String volume = edt_goodsVolume.getText().toString();
			if (TextUtils.isEmpty(volume)) {
				volume = "";
			}

			String weight = edt_goodsweight.getText().toString();
			if (TextUtils.isEmpty(weight)) {
				weight = "";
			}

			if (TextUtils.isEmpty(strGoodsFromAddressCode)) {
				Tools.showTost(this, "请选择货物出发地");
				break;
			}

			if (TextUtils.isEmpty(strGoodsToAddressCode)) {
				Tools.showTost(this, "请选择货物到达地");
				break;
			}

			if (TextUtils.isEmpty(cargousername)) {
				Tools.showTost(this, "请选择货主名称");
				break;
			}

			String fromDate = "";
			String toDate = "";
			// Dates are needed only for the first validity row. With the second row, both dates
			// are sent empty.
			if (validitydateSpinner.getSelectedItemPosition() == 0) {
				fromDate = tv_goodsFromDate.getText().toString();
				if (TextUtils.isEmpty(fromDate)) {
					Tools.showTost(this, "请选择发货日期");
					break;
				}

				toDate = tv_goodsToDate.getText().toString();
				if (TextUtils.isEmpty(toDate)) {
					Tools.showTost(this, "请选择到达日期");
					break;
				}

				// The texts are compared character by character, so the order check holds only
				// while the date text sorts in calendar order.
				if (fromDate.compareTo(toDate) > 0) {
					Tools.showTost(this, "发货日期不能够晚于到达日期");
					break;
				}
			}

			String price = edt_price.getText().toString();
			if (TextUtils.isEmpty(price)) {
				price = "";
			}

			String mark = edt_remark.getText().toString();
			if (TextUtils.isEmpty(mark)) {
				mark = "";
			}

			// The progress dialog is dismissed in both callbacks of saveData.
			cusDialog = Tools.getDialog(this, R.string.str_saving);
			cusDialog.show();
			saveData(goodsName, cargousername, weight, volume,
					strGoodsFromAddressCode, strGoodsToAddressCode, fromDate,
					toDate, price, mark);

			break;

		case R.id.leftButton:
			this.finish();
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
	 * Puts the form values and the stored selections into one GET request, then handles the reply.
	 * vehicleType is always sent as "1". On a reply of result "1" whose first data entry has
	 * dataRes "1", it shows success and closes the screen. Any other result value shows a failure
	 * message. An empty data array, or a missing result, closes the dialog and shows nothing.
	 */
	private void saveData(String goodsName, String cargo, String load,
			String volume, String fromAdd, String toAdd, String fromDate,
			String toDate, String price, String mark) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("goodsName", goodsName);
		maps.put("cargo", cargo);
		maps.put("goodsType", typeId);
		maps.put("vehicleType", "1");
		maps.put("load", load);
		maps.put("unitType", unitType);
		maps.put("volume", volume);
		maps.put("expireType", expireType);
		maps.put("fromAdd", fromAdd);
		maps.put("toAdd", toAdd);
		maps.put("fromDate", fromDate);
		maps.put("toDate", toDate);
		maps.put("price", price);
		maps.put("mark", mark);
		maps.put("status", status);
		// Sent even for a new listing, where it is empty.
		maps.put("infoID", infoId);

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://cargo-service.example:9100/8", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("发布货源===" + content);
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							// A parse error drops into the catch below. The dialog is already
							// dismissed, so only the stack trace records the error.
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");

									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data == null || data.length == 0) {
									} else {
										ReturnData reData = data[0];
										if (reData != null) {
											if (reData.getDataRes()
													.equals("1")) {
												Tools.showTost(
														AddGoodsActivity.this,
														"保存成功");
												// A result is set only in edit mode, so the caller
												// that launched the edit learns the listing changed.
												// A new listing just finishes.
												if (info != null) {
													Intent intent = new Intent();
													setResult(Activity.RESULT_OK,
															intent);
												}
												finish();
											} else {
												Tools.showTost(
														AddGoodsActivity.this,
														"保存失败");
											}
										}
									}
								} else {
									Tools.showTost(AddGoodsActivity.this,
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
						Tools.showTost(AddGoodsActivity.this, "请求超时，请检查网络");
					}
				});
		Tools.getUrl("http://cargo-service.example:9100/8", maps);
	}

	/**
	 * Builds a new popup on every call and stores it in the shared popupWindow field, which the
	 * item handler closes. The popup is sized to four fifths of the display on each side; for
	 * example, a display 1080 wide gives 864.
	 */
	public void showPopupWindow() {
		layout = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);

		ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);

		listView.setAdapter(carAdapter);

		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth((getWindowManager().getDefaultDisplay().getWidth() * 4) / 5);
		popupWindow.setHeight((getWindowManager().getDefaultDisplay().getHeight() * 4) / 5);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);

		// With Gravity.CENTER, the popup is centered in the window, and the goods-type view only
		// supplies the window to attach to.
		popupWindow.showAtLocation((View) findViewById(R.id.tv_goodstype),	Gravity.CENTER, 0, 0);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the clicked row in the adapter, then reads the type at the same position
				// from the adapter's list. Picking a type sets both the shown name and the typeId
				// that is sent on save.
				carAdapter.setClickPos(position);
				ArrayList<CarType> lists = carAdapter.getList();
				if (lists != null && !lists.isEmpty()) {
					CarType tpye = lists.get(position);
					if (tpye != null) {
						tvGoodsType.setText(tpye.getTypeName());
						typeId = tpye.getTypeId();
						Tools.hidePopWindow(popupWindow);
					}
				}
			}
		});

	}

	/**
	 * Same popup setup as the type popup, but over the shipper adapter. It is also attached
	 * through the goods-type view, and it replaces the same popupWindow field.
	 */
	public void showCargoPopupWindow() {
		layout = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);

		ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);

		listView.setAdapter(cargoAdapter);

		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth((getWindowManager().getDefaultDisplay().getWidth() * 4) / 5);
		popupWindow.setHeight((getWindowManager().getDefaultDisplay().getHeight() * 4) / 5);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation((View) findViewById(R.id.tv_goodstype), Gravity.CENTER, 0, 0);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cargoAdapter.setClickPos(position);
				ArrayList<Cargo> lists = cargoAdapter.getList();
				if (lists != null && !lists.isEmpty()) {
					Cargo tpye = lists.get(position);
					if (tpye != null) {
						tv_cargo.setText(tpye.getCargoName());
						// The shown name and the username sent on save come from the same shipper
						// entry, so they stay paired.
						cargousername = tpye.getCargoUsername();
						Tools.hidePopWindow(popupWindow);
					}
				}
			}
		});

	}

	/**
	 * Loads the goods types under a fixed account name rather than the logged-in user. An empty or
	 * failed reply leaves carTypes unchanged, so the type popup stays closed if none has loaded.
	 */
	private void getCarType() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", "ServiceAccount");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://cargo-service.example:9100/45", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");
									CarType[] data = CarTypeFunctions
											.getCarType(jArray);
									if (data == null || data.length == 0) {
									} else {
										carTypes = data;
										carAdapter.setList(carTypes);
										// In edit mode this replaces the blank type view with the
										// name that matches the prefilled typeId.
										if (!TextUtils.isEmpty(typeId)) {
											for (CarType carType : data) {
												if (typeId.equals(carType
														.getTypeId())) {
													tvGoodsType.setText(carType
															.getTypeName());
												}
											}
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
					}
				});
		Tools.getUrl("http://cargo-service.example:9100/45", maps);
	}

	/**
	 * Loads the logged-in user's shippers. A reply with entries replaces the list each time the
	 * screen resumes.
	 */
	private void getCargo() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://cargo-service.example:9100/29", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("货主：====" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");
									Cargo[] data = CargoFunctions
											.getCargo(jArray);
									if (data == null || data.length == 0) {
									} else {
										cargos = data;
										cargoAdapter.setList(cargos);

										// Shows the name of the shipper already chosen, whether
										// from the prefill or an earlier pick, after the list
										// reloads.
										if (!TextUtils.isEmpty(cargousername)) {
											for (Cargo carType : data) {
												if (cargousername
														.equals(carType
																.getCargoUsername())) {
													tv_cargo.setText(carType
															.getCargoName());
												}
											}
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
					}
				});
		Tools.getUrl("http://cargo-service.example:9100/29", maps);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Turns spinner rows into the codes sent on save. Unit row 0 gives "0" and row 1 gives "1".
	 * Validity row 0 gives "2" and shows both date rows, and row 1 gives "1" and hides them.
	 * Android also calls this for the first selection after layout, so these fields follow the
	 * spinners rather than their initial values.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == unitSpinner) {
			if (position == 0) {
				unitType = "0";
			} else if (position == 1) {
				unitType = "1";
			}
		} else if (parent == validitydateSpinner) {
			if (position == 0) {
				ll_toDate.setVisibility(View.VISIBLE);
				ll_fromDate.setVisibility(View.VISIBLE);
				expireType = "2";
			} else if (position == 1) {
				ll_toDate.setVisibility(View.GONE);
				ll_fromDate.setVisibility(View.GONE);
				expireType = "1";
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled area screen, or one that returns no data, leaves both the name and the code
		// as they were.
		if (data != null && resultCode == Activity.RESULT_OK) {
			String result = data.getStringExtra("area");
			String areaCode = data.getStringExtra("areaId");
			if (requestCode == 1) {
				tv_goodsFromAddress.setText(result);
				strGoodsFromAddressCode = areaCode;
			} else if (requestCode == 2) {
				tv_goodsToAddress.setText(result);
				strGoodsToAddressCode = areaCode;
			}
		}
	}

	/**
	 * Opens each picker on the current day. DateListner writes the picked date into the matching
	 * date view. An unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar cdar = Calendar.getInstance();
		int mYear = cdar.get(Calendar.YEAR);
		int mMonth = cdar.get(Calendar.MONTH);
		int mDay = cdar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = null;
		switch (id) {
		case CREATE_DIALOT_FROMDATE:
			dialog = new DatePickerDialog(this, new DateListner(this,
					tv_goodsFromDate, 0), mYear, mMonth, mDay);
			break;
		case CREATE_DIALOT_TODATE:
			dialog = new DatePickerDialog(this, new DateListner(this,
					tv_goodsToDate, 0), mYear, mMonth, mDay);
			break;
		default:
			break;
		}
		return dialog;
	}
}
