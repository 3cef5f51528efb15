/*
 * Lets the user book a parking space at the station passed in through the intent. Vehicle type and
 * parking place are picked from popup lists, and entry and exit times come from a date-time
 * dialog. The prepaid amount is shown from the station's fee flags. Both popup fields share one
 * adapter and the mFlag field, so mFlag must be set before the popup opens for a tapped item to
 * land in the right field. On confirm, the two time strings are checked and sent with the prepaid
 * amount to the booking endpoint, and the screen closes once the server reports success.
 */
package com.evrofen.main.activity;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.CarTypeAdapter;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.StationInfo;
import com.evrofen.main.api.CarTypeFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParkingOrderSubmitActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title, tv_cartype, tv_car_parkingpalace,
			tv_car_parkingtype, tv_carIn_time, tv_carOut_time;

	private Button btn_cancle, btn_sure;
	private String cartype, palace, parkingType, carIntime, carOuttime, money;

	private ListView listView = null;

	/**
	 * Each list starts with a single placeholder entry whose code matches a fixed code used in the
	 * requests; getCarType can replace carTypes or parkingTypes with server data.
	 */
	private CarType[] carTypes = new CarType[1];
	private CarType[] parkingTypes = new CarType[1];
	private CarType[] carPtypes = new CarType[1];
	private CarType mCartype;
	private CarType mParktype;
	private CarType mType;
	private CarTypeAdapter carTypeAdapter;
	/**
	 * -1 until a popup is opened; onClick sets 0 for vehicle type or 1 for parking place, and the
	 * item handler also accepts 2.
	 */
	private int mFlag = -1;
	/**
	 * Filled only when the intent carries a station under "info"; it is sent as the id parameter
	 * of both requests.
	 */
	private String mParkingId = "";
	private StationInfo mInfo;
	private PopupWindow selectPopupWindow = null;
	private View popView;
	private String isMoney, parkingMoney;
	private String hour, minute, mday, mmonth, mdate;
	private DatePicker datePick;
	private TimePicker timePick;
	private Date date;
	private Date Indate, Outdate;
	private LinearLayout ll_money;
	private Calendar calendar;
	private AlertDialog dialog;
	private View mDatetimeView;
	private TextView tv_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carparkingorder);
		ComplexApplication.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("info")) {
			mInfo = bundle.getParcelable("info");
			mParkingId = mInfo.getStationID();
		}
		initWidget();
	}

	private RelativeLayout rl_type;

	private void initWidget() {
		tv_title = (TextView) findViewById(R.id.tvtitle);
		tv_title.setText("预定车位");
		findViewById(R.id.leftButton).setOnClickListener(this);
		carTypeAdapter = new CarTypeAdapter(this);
		rl_type = (RelativeLayout) findViewById(R.id.rl_carparking);
		tv_cartype = (TextView) findViewById(R.id.tv_cartype);
		tv_car_parkingpalace = (TextView) findViewById(R.id.tv_car_parkingpalace);
		tv_car_parkingtype = (TextView) findViewById(R.id.tv_car_parkingtype);
		tv_carIn_time = (TextView) findViewById(R.id.tv_carIn_time);
		tv_carOut_time = (TextView) findViewById(R.id.tv_carOut_time);
		tv_money = (TextView) findViewById(R.id.tv_carParking_money);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		ll_money = (LinearLayout) findViewById(R.id.ll_carparking_money);

		tv_cartype.setOnClickListener(this);
		tv_car_parkingpalace.setOnClickListener(this);
		tv_car_parkingtype.setOnClickListener(this);
		tv_carIn_time.setOnClickListener(this);
		tv_carOut_time.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_sure.setOnClickListener(this);

		carPtypes[0] = new CarType("1", "", "");
		carTypes[0] = new CarType("01", "", "");
		parkingTypes[0] = new CarType("001", "", "");

		// 根据停车场是否收费显示预付金额
		isMoney = mInfo.getFlag2();
		parkingMoney = mInfo.getFlag3();
		// Flag3 holds the amount to display. With flag "1" it is shown; with "0" the money row is
		// hidden and the amount forced to "0", so confirming still sends a number. Any other value
		// leaves the view as laid out.
		if (isMoney.equals("1")) {
			tv_money.setText(parkingMoney);
		} else if (isMoney.equals("0")) {
			ll_money.setVisibility(View.GONE);
			tv_money.setText("0");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cartype: // 车辆类型
			mFlag = 0;
			if (carTypes != null) {
				// The same adapter serves both lists, so it is emptied before the chosen list is
				// appended.
				carTypeAdapter.clearList();
				carTypeAdapter.appendToList(carTypes);
				initPopuWindow();
			}
			break;
		case R.id.tv_car_parkingpalace: // 停车位场
			if (parkingTypes != null) {
				mFlag = 1;
				carTypeAdapter.clearList();
				carTypeAdapter.appendToList(parkingTypes);
				initPopuWindow();
			}
			break;
		case R.id.tv_carIn_time: // 进入时间
			showDateTimeDialog(tv_carIn_time);
			break;
		case R.id.tv_carOut_time: // 出时间
			showDateTimeDialog(tv_carOut_time);
			break;
		case R.id.btn_cancle: // 取消
			finish();
			// finish() does not return from this method, so the cached fields are still cleared.
			clearData();
			break;

		case R.id.btn_sure: // 确定
			cartype = tv_cartype.getText().toString();
			palace = tv_car_parkingpalace.getText().toString();
			parkingType = tv_car_parkingtype.getText().toString();
			carIntime = tv_carIn_time.getText().toString();
			carOuttime = tv_carOut_time.getText().toString();
			// Either time left unpicked stops the booking with a toast and keeps the screen open.
			if (TextUtils.isEmpty(carIntime) || TextUtils.isEmpty(carOuttime)) {
				Toast.makeText(this, "时间不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Both strings come from showDateTimeDialog in zero-padded yyyy-MM-dd HH:mm:ss
				// form, so string order equals time order. For example, "... 09:07:..." sorts
				// before "... 10:00:..." on the same day. Equal times are accepted.
				if (carIntime.compareTo(carOuttime) > 0) {
					Toast.makeText(getApplicationContext(), "离开时间不能早于进入时间",
							Toast.LENGTH_SHORT).show();
					return;
				}
				money = tv_money.getText().toString();
				saveData(carIntime, carOuttime, money);
				// Only the cached field copies are nulled; the text views keep what the user
				// picked.
				clearData();
				break;
			}
			break;
		case R.id.leftButton:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取车辆类型状态
	 */
	private void getCarType(final String type) {
		// Sends the fixed username, the station id and type. When result is "1", the data array is
		// parsed into CarType entries, which replace parkingTypes or carTypes depending on type. A
		// null result, an empty array, a parse error or a network failure leaves both lists
		// unchanged.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", "sampleuser");
		maps.put("id", mParkingId);
		maps.put("type", type);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/171", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jObject = new JSONObject(content);
							if (jObject.isNull("result"))
								return;
							else if (jObject.getString("result").equals("1")) {
								JSONArray jArray = jObject
										.getJSONArray("data");
								CarType[] data = CarTypeFunctions
										.getCarType(jArray);
								if (data == null || data.length == 0)
									return;
								if (type == "0") {
									parkingTypes = data;
								} else {
									if (type == "1") {
										carTypes = data;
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
	 * Inflates a fresh dialog view on every call, so earlier picks are not kept; only the hour is
	 * preset, to the current hour.
	 */
	private void showDateTimeDialog(final TextView tv) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mDatetimeView = LayoutInflater.from(this).inflate(
				R.layout.dialog_carin_time, null);
		builder.setView(mDatetimeView);
		datePick = (DatePicker) mDatetimeView.findViewById(R.id.dp_date);
		timePick = (TimePicker) mDatetimeView.findViewById(R.id.tp_time);
		timePick.setIs24HourView(true);
		// This calendar, captured when the dialog opens, later supplies the seconds of the chosen
		// time.
		calendar = Calendar.getInstance();
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		timePick.setCurrentHour(hourOfDay);
		Button btn_time_sure = (Button) mDatetimeView
				.findViewById(R.id.btn_time_sure);
		Button btn_time_cancle = (Button) mDatetimeView
				.findViewById(R.id.btn_time_cancle);
		timePick.setIs24HourView(true);
		TimeListener times = new TimeListener();
		timePick.setOnTimeChangedListener(times);

		btn_time_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int day = datePick.getDayOfMonth();
				// DatePicker months are zero-based, so January (0) becomes 1 here.
				int month = datePick.getMonth() + 1;
				int year = datePick.getYear();
				int h = timePick.getCurrentHour();
				int m = timePick.getCurrentMinute();
				hour = String.valueOf(h);
				minute = String.valueOf(m);
				mday = String.valueOf(day);
				mmonth = String.valueOf(month);
				// Each part is padded to two digits so the string compares correctly in onClick.
				// For example, day 5, month 3, hour 9 and minute 7 become "05", "03", "09" and
				// "07".
				if (h < 10) {
					hour = "0" + h;
				}
				if (m < 10) {
					minute = "0" + m;
				}
				if (day < 10) {
					mday = "0" + mday;
				}
				if (month < 10) {
					mmonth = "0" + mmonth;
				}
				// The user cannot choose seconds; they are the seconds at the moment the dialog
				// was opened.
				int second = calendar.get(Calendar.SECOND);
				String secondText = second < 10 ? "0" + second : String.valueOf(second);

				mdate = year + "-" + mmonth + "-" + mday + " " + hour + ":"
						+ minute + ":" + secondText;

				tv.setText(mdate);
				// dialog is assigned below before show(), so it is set by the time this button can
				// be tapped.
				dialog.dismiss();

			}
		});
		btn_time_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog = builder.create();
		dialog.show();
	}

	class TimeListener implements TimePicker.OnTimeChangedListener {

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		}
	}

	// 初始化弹出视图
	private void initPopuWindow() {
		// A new popup and list view are built each time, bound to the shared adapter, which
		// already holds the list chosen in onClick.
		popView = LayoutInflater.from(this).inflate(
				R.layout.carparkingselect_list, null);
		listView = (ListView) popView.findViewById(R.id.list);
		listView.setAdapter(carTypeAdapter);
		selectPopupWindow = new PopupWindow(this);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Width and height are four fifths of the display, multiplied before the integer division.
		// For example, a width of 1080 gives 1080*4/5 = 864.
		selectPopupWindow
				.setWidth(getWindowManager().getDefaultDisplay().getWidth()
						* 4 / 5);
		selectPopupWindow
				.setHeight(getWindowManager().getDefaultDisplay().getHeight()
						* 4 / 5);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setFocusable(true);
		selectPopupWindow.setContentView(popView);
		// Anchored through tv_cartype's window and centered on screen, whichever field opened it.
		selectPopupWindow.showAtLocation((View) findViewById(R.id.tv_cartype),
				Gravity.CENTER, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mFlag decides which text view and which selected-type field receive the tapped
				// entry.
				carTypeAdapter.setClickPos(position);
				ArrayList<CarType> lists = carTypeAdapter.getList();
				if (lists != null && !lists.isEmpty()) {
					CarType type = lists.get(position);
					if (type != null) {
						if (mFlag == 0) {
							tv_cartype.setText(type.getTypeName());
							mCartype = type;
						} else if (mFlag == 1) {
							tv_car_parkingpalace.setText(type.getTypeName());
							mParktype = type;
						} else if (mFlag == 2) {
							tv_car_parkingtype.setText(type.getTypeName());
							mType = type;
						}
						// The popup closes only after a non-null entry was applied; otherwise it
						// stays open.
						Tools.hidePopWindow(selectPopupWindow);
					}

				}
			}
		});
	}

	/**
	 * 预订车位
	 * 
	 * @param carIntime
	 * @param carOuttime
	 * @param money
	 */
	private void saveData(String carIntime, String carOuttime, String money) {
		// Sends the logged-in username, station id and chosen times with fixed vehicle type "01",
		// parking type "001", type "1" and the displayed prepaid amount. The request is a GET on
		// the httpClient inherited from the base activity.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", mParkingId);
		maps.put("vehicleType", "01");
		maps.put("parkType", "001");
		maps.put("type", "1");
		maps.put("planBeg", carIntime);
		maps.put("planEnd", carOuttime);
		maps.put("prepaid", money);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/168", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("添加车位信息===" + content);
						// The progress dialog is dismissed on both success and failure, before the
						// reply is parsed.
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							if (jObject.isNull("result"))
								return;
							String result = jObject.getString("result");
							// The data array is read before result is checked, so a reply without
							// it throws and is caught, and no toast is shown.
							JSONArray jArray = jObject.getJSONArray("data");
							if (result.equals("1")) {
								ReturnData[] data = ReturnDataFunctions
										.getReturnData(jArray);
								if (data == null || data.length == 0)
									return;
								ReturnData reData = data[0];
								if (reData == null)
									return;
								// A dataRes of "0" shows a server connection error and keeps the
								// form open. Any other value shows success and closes the screen.
								if (reData.getDataRes().equals("0")) {
									Tools.showTost(ParkingOrderSubmitActivity.this, "连接服务器出错");
								} else {
									Tools.showTost(ParkingOrderSubmitActivity.this, "订单提交成功");
									finish();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						// On network failure the user gets an error toast and the form keeps its
						// values for another try.
						Tools.showTost(ParkingOrderSubmitActivity.this, "网络出错");
					}
				});
		Tools.getUrl("http://api.example:9100/168", maps);

	}

	private void clearData() {
		// 清空数据
		carIntime = null;
		carOuttime = null;
		money = null;
	}

}
