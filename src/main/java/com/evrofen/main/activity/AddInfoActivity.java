/*
 * Collects a vehicle listing and submits it to the server. The user's cars and drivers are fetched
 * page by page into two adapters on every resume and are picked through a popup list. Places come
 * back from AreaActivity through onActivityResult, and dates are set through date pickers. Two
 * yes/no spinners set flags and switch between the stop fields and the return fields. Publishing
 * checks the required picks in onClick and shows the progress dialog; saveData then sends every
 * field as a request parameter and closes the screen when the server confirms.
 */
package com.evrofen.main.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.SelectCarAdapter;
import com.evrofen.main.adapter.SelectDriverAdapter;
import com.evrofen.main.adapter.domain.Car;
import com.evrofen.main.adapter.domain.Driver;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.CarFunctions;
import com.evrofen.main.api.DriverFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.impl.DateListner;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布车源信息：type "0" 实时信息，"1" 计划信息
 */
public class AddInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Request codes for AreaActivity; onActivityResult uses them to decide which place label and
	 * which code field the returned area fills.
	 */
	private static final int FROM = 1, TO = 2, RETURN = 3, STOP = 4;
	/**
	 * Sent as the type parameter; it stays "15" unless the launching intent's "type" extra is
	 * exactly "1".
	 */
	private String type = "15";
	/**
	 * The default "1" matches spinner position 0, so a spinner the user never touches sends "1".
	 */
	private String goodsFlag = "1", capecityFlag = "1";
	/**
	 * Area ids from AreaActivity, empty until picked. fromCode and toCode must be non-empty before
	 * publishing, while the return and stop codes go out empty if never chosen.
	 */
	private String fromCode = "", toCode = "", returnCode = "", dockCode = "";
	/**
	 * Set only by a tap in the popup list. Publishing refuses to start while either this or driver
	 * is null, which is what lets saveData dereference them.
	 */
	private Car car;
	private Driver driver;
	private SelectCarAdapter carAdapter;
	private SelectDriverAdapter driverAdapter;
	private Spinner sp_havagoods;
	private TextView tv_car, tv_driver, tv_goaddress, tv_arriveaddress, tv_godate, tv_arrivedate, tv_returnaddress,
			tv_returndate, tv_stoptime, edt_showaddress;
	private EditText edt_capacity, edt_volume, edt_price, edt_car_address, edt_car_owner;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		ComplexApplication.getInstance().addActivity(this);
		carAdapter = new SelectCarAdapter(this);
		driverAdapter = new SelectDriverAdapter(this);
		TextView textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_nowinfo_publish_one));
		if ("1".equals(getIntent().getStringExtra("type"))) {
			type = "1";
			textview.setText(getString(R.string.str_planinfo_publish_one));
		}
		findViewById(R.id.leftButton).setOnClickListener(this);
		Button btn_publish = (Button) findViewById(R.id.btn_bottom_right);
		btn_publish.setText("发布");
		btn_publish.setOnClickListener(this);
		findViewById(R.id.btn_add_car).setOnClickListener(this);
		findViewById(R.id.btn_add_driver).setOnClickListener(this);
		tv_car = (TextView) findViewById(R.id.select_add_car);
		tv_driver = (TextView) findViewById(R.id.select_driver);
		tv_goaddress = (TextView) findViewById(R.id.tv_goaddress);
		tv_arriveaddress = (TextView) findViewById(R.id.tv_arriveaddress);
		tv_godate = (TextView) findViewById(R.id.tv_godate);
		tv_arrivedate = (TextView) findViewById(R.id.tv_arrivedate);
		tv_returnaddress = (TextView) findViewById(R.id.tv_returnaddress);
		tv_returndate = (TextView) findViewById(R.id.tv_returndate);
		tv_stoptime = (TextView) findViewById(R.id.tv_stoptime);
		edt_showaddress = (TextView) findViewById(R.id.edt_showaddress);
		for (TextView tv : new TextView[] { tv_car, tv_driver, tv_goaddress, tv_arriveaddress, tv_godate, tv_arrivedate,
				tv_returnaddress, tv_returndate, tv_stoptime, edt_showaddress })
			tv.setOnClickListener(this);
		edt_capacity = (EditText) findViewById(R.id.edt_capacity);
		edt_volume = (EditText) findViewById(R.id.edt_volume);
		edt_price = (EditText) findViewById(R.id.edt_price);
		edt_car_address = (EditText) findViewById(R.id.edt_car_address);
		edt_car_owner = (EditText) findViewById(R.id.edt_car_owner);
		// Both spinners share one entry array and use this activity as listener. Only the goods
		// spinner is kept, so onItemSelected treats any other parent as the capacity spinner.
		sp_havagoods = initSpinner(R.id.sp_havagoods);
		initSpinner(R.id.sp_capacity);
	}

	/**
	 * Binds the shared yes/no array to the given spinner, registers this activity as its selection
	 * listener and returns the spinner.
	 */
	private Spinner initSpinner(int id) {
		Spinner spinner = (Spinner) findViewById(id);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.haveOrNo,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		return spinner;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从添加车辆、司机回来时重新加载
		carAdapter.clearList();
		driverAdapter.clearList();
		getList("50", 1);
		getList("54", 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.btn_add_car:
			Tools.openActivity(this, AddCarActivity.class);
			break;
		case R.id.btn_add_driver:
			Tools.openActivity(this, AddDriverActivity.class);
			break;
		case R.id.select_add_car:
			// An empty list means loading has not returned yet or the user has no cars, so no
			// popup is opened.
			if (carAdapter.getCount() == 0) {
				Tools.showTost(this, "请先添加车辆");
			} else {
				showPopupWindow(carAdapter);
			}
			break;
		case R.id.select_driver:
			if (driverAdapter.getCount() == 0) {
				Tools.showTost(this, "请先添加司机");
			} else {
				showPopupWindow(driverAdapter);
			}
			break;
		case R.id.tv_goaddress:
			Tools.openResultActivity(this, AreaActivity.class, FROM);
			break;
		case R.id.tv_arriveaddress:
			Tools.openResultActivity(this, AreaActivity.class, TO);
			break;
		case R.id.tv_returnaddress:
			Tools.openResultActivity(this, AreaActivity.class, RETURN);
			break;
		case R.id.edt_showaddress:
			// 停靠地点带上停靠时间，返回 "编码,时间"
			if (TextUtils.isEmpty(tv_stoptime.getText())) {
				Tools.showTost(this, "请先选择停靠时间");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("date", tv_stoptime.getText().toString());
			Tools.openResultActivity(this, AreaActivity.class, bundle, STOP);
			break;
		case R.id.tv_godate:
		case R.id.tv_arrivedate:
		case R.id.tv_returndate:
		case R.id.tv_stoptime:
			// Every date field opens a picker preset to today; the tapped view is handed to
			// DateListner together with 0.
			Calendar cdar = Calendar.getInstance();
			new DatePickerDialog(this, new DateListner(this, (TextView) v, 0), cdar.get(Calendar.YEAR),
					cdar.get(Calendar.MONTH), cdar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_bottom_right:
			// The checks run in this order and stop at the first missing value, before the dialog
			// is shown. Arrival date, return, stop, load, volume, price and the free-text fields
			// are optional and are sent as empty strings.
			if (car == null) {
				Tools.showTost(this, "请选择车辆");
				return;
			}
			if (driver == null) {
				Tools.showTost(this, "请选择司机");
				return;
			}
			if (TextUtils.isEmpty(fromCode)) {
				Tools.showTost(this, "请选择出发地");
				return;
			}
			if (TextUtils.isEmpty(toCode)) {
				Tools.showTost(this, "请选择到达地");
				return;
			}
			if (TextUtils.isEmpty(tv_godate.getText())) {
				Tools.showTost(this, "请选择出发日期");
				return;
			}
			// The dialog is dismissed in both response callbacks of saveData.
			cusDialog = Tools.getDialog(this, "发布中");
			cusDialog.show();
			saveData();
			break;
		}
	}

	/**
	 * Shows the given adapter in a list popup sized to four fifths of the display, e.g. 864 x 1536
	 * on a 1080 x 1920 screen, centred in the window. The select_add_car view only supplies the
	 * window to attach to. A tap stores the chosen entry, marks its row in the adapter and closes
	 * the popup.
	 */
	public void showPopupWindow(final BaseAdapter adapter) {
		View layout = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
		ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(this);
		// A background drawable is set so that, together with outside touchable, a touch outside
		// the popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth((getWindowManager().getDefaultDisplay().getWidth() * 4) / 5);
		popupWindow.setHeight((getWindowManager().getDefaultDisplay().getHeight() * 4) / 5);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation((View) findViewById(R.id.select_add_car), Gravity.CENTER, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is told apart by identity: anything that is not carAdapter is taken
				// to be the driver list.
				if (adapter == carAdapter) {
					carAdapter.setClickPos(position);
					car = carAdapter.getList().get(position);
					tv_car.setText(car.getAddCarPlate());
				} else {
					driverAdapter.setClickPos(position);
					driver = driverAdapter.getList().get(position);
					tv_driver.setText(driver.getDriverName());
				}
				Tools.hidePopWindow(popupWindow);
			}
		});
	}

	/**
	 * 我的车辆(50)或司机(54)，一页10条，满页时接着取下一页
	 */
	private void getList(final String endpoint, final int page) {
		// Pages are chained: a page holding exactly 10 entries triggers a request for the next
		// page, so 23 cars load as 10, 10 and 3 and then stop. With exactly 20, a third page is
		// still requested. The chain ends at a page holding fewer or more than 10 entries, at a
		// result other than "1", or at a failure, which keeps whatever was already appended.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("page", String.valueOf(page));
		httpClient.get("http://api.example:9100/" + endpoint, new RequestParams(maps), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result") && jObject.getString("result").equals("1")) {
						JSONArray jArray = jObject.getJSONArray("data");
						// The endpoint string picks the parser: "50" parses cars, and anything
						// else parses drivers.
						if (endpoint.equals("50")) {
							Car[] cars = CarFunctions.getCar(jArray);
							if (cars != null)
								carAdapter.appendToList(cars);
						} else {
							Driver[] drivers = DriverFunctions.getDriver(jArray);
							if (drivers != null)
								driverAdapter.appendToList(drivers);
						}
						if (jArray.length() == 10)
							getList(endpoint, page + 1);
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
	 * Relies on onClick having checked car, driver, the from and to codes and the departure date.
	 * The plate and the driver name are sent rather than ids, and every field travels as a request
	 * parameter of a GET.
	 */
	private void saveData() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", type);
		maps.put("plate", car.getAddCarPlate());
		maps.put("driverList", driver.getDriverName());
		maps.put("goodsFlag", goodsFlag);
		maps.put("capecityFlag", capecityFlag);
		maps.put("fromAdd", fromCode);
		maps.put("toAdd", toCode);
		maps.put("fromDate", tv_godate.getText().toString());
		maps.put("toDate", tv_arrivedate.getText().toString());
		maps.put("returnLocation", returnCode);
		maps.put("returnDate", tv_returndate.getText().toString());
		maps.put("load", edt_capacity.getText().toString());
		maps.put("volume", edt_volume.getText().toString());
		maps.put("dock", dockCode);
		maps.put("location", edt_car_address.getText().toString());
		maps.put("cargo", edt_car_owner.getText().toString());
		maps.put("price", edt_price.getText().toString());
		httpClient.get("http://server.example:9100/52", new RequestParams(maps), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					// Success needs result "1" and a first data entry whose dataRes is "1"; only
					// then does the screen close. A reply without result only dismisses the
					// dialog, with no message, and a parse error only prints its stack trace.
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {
							ReturnData[] data = ReturnDataFunctions.getReturnData(jObject.getJSONArray("data"));
							if (data != null && data.length != 0 && data[0].getDataRes().equals("1")) {
								Tools.showTost(AddInfoActivity.this, "发布成功");
								finish();
							} else {
								Tools.showTost(AddInfoActivity.this, "发布失败");
							}
						} else {
							Tools.showTost(AddInfoActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(AddInfoActivity.this, "请求超时，请检查网络");
			}
		});
		Tools.getUrl("http://server.example:9100/52", maps);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// 有：位置0，"1"；无：位置1，"0"
		String flag = position == 0 ? "1" : "0";
		if (parent == sp_havagoods) {
			goodsFlag = flag;
		} else {
			// 无剩余运力时填返程，有剩余运力时填停靠
			capecityFlag = flag;
			// Position 0 shows the stop time and stop place and hides the return place and date;
			// position 1 does the reverse. Hidden fields keep any earlier pick, so their codes and
			// dates are still sent.
			int dock = position == 0 ? View.VISIBLE : View.GONE;
			int back = position == 0 ? View.GONE : View.VISIBLE;
			tv_stoptime.setVisibility(dock);
			edt_showaddress.setVisibility(dock);
			tv_returnaddress.setVisibility(back);
			tv_returndate.setVisibility(back);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the current place and code unchanged.
		if (data == null || resultCode != RESULT_OK)
			return;
		String area = data.getStringExtra("area");
		String areaId = data.getStringExtra("areaId");
		// The request code picks which label and which code the returned area name and areaId
		// fill; an unknown code is ignored.
		if (requestCode == FROM) {
			tv_goaddress.setText(area);
			fromCode = areaId;
		} else if (requestCode == TO) {
			tv_arriveaddress.setText(area);
			toCode = areaId;
		} else if (requestCode == RETURN) {
			tv_returnaddress.setText(area);
			returnCode = areaId;
		} else if (requestCode == STOP) {
			edt_showaddress.setText(area);
			dockCode = areaId;
		}
	}
}
