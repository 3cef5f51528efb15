/*
 * Form for adding a fuel card. onCreate starts getCardType, which appends the card types from the
 * server to a shared StationGasTypeAdapter. Tapping the type field opens a popup list over that
 * adapter, and choosing an item sets mType and the field's label. Confirm checks the type, then
 * the card number, then the name, and stops at the first one missing. saveCard then submits them
 * with the username. A confirmed success shows a toast and finishes the activity; other replies
 * show a toast.
 */
package com.evrofen.main.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.StationGasTypeAdapter;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.CarTypeFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加油卡
 * 
 */
public class FuelCardAddActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvTitle;
	private Button btnSave;
	private EditText edt_cardNo, edt_name;
	private TextView tvType;
	private View layout;
	/**
	 * Created once in initView, filled by getCardType and shared by every popup showCardType
	 * creates.
	 */
	private StationGasTypeAdapter mAdapter = null;
	/**
	 * Chosen card type; null until a list item is picked, and its typeId is what saveCard sends.
	 */
	private CarType mType;
	/**
	 * Replaced by a new window on each showCardType call.
	 */
	private PopupWindow popupWindow;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_fuel_card);
		initView();
		// Must follow initView, because the response handler appends to mAdapter, which initView
		// creates.
		getCardType();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("添加油卡");
		findViewById(R.id.leftButton).setOnClickListener(this);
		mAdapter = new StationGasTypeAdapter(this);
		edt_cardNo = (EditText) findViewById(R.id.ed_fuel_cardno);
		edt_name = (EditText) findViewById(R.id.ed_fuel_name);
		tvType = (TextView) findViewById(R.id.tv_fuel_card_type);
		tvType.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.btn_bottom);
		btnSave.setText("确定");
		btnSave.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fuel_card_type:
			showCardType();
			break;
		case R.id.leftButton:
			finish();
			break;
		case R.id.btn_bottom:
			// The checks run in a fixed order: type, then card number, then name. Each failure
			// shows its own toast and sends nothing.
			if (mType == null) {
				Tools.showTost(this, "请选择油卡类型");
				return;
			}
			String cardNo = edt_cardNo.getText().toString();
			if (TextUtils.isEmpty(cardNo)) {
				Tools.showTost(this, "请输入油卡号");
				return;
			}
			String strName = edt_name.getText().toString();
			if (TextUtils.isEmpty(strName)) {
				Tools.showTost(this, "请输入姓名");
				return;
			}
			saveCard(cardNo, mType.getTypeId(), strName);
			break;
		}
	}

	/**
	 * 保存油卡
	 * 
	 * @param cardNo
	 */
	private void saveCard(String cardNo, String type, String name) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		// The card type id travels under the key "id", not "type".
		maps.put("id", type);
		maps.put("cardNo", cardNo);
		maps.put("name", name);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/151", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {

						Tools.addLog("提交订单===" + content);
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							// Both result and the dataRes of the first data element decide the
							// outcome. result "1" with dataRes "1" shows success and finishes; any
							// other result with dataRes "1" reports the card as already added; any
							// other result with another dataRes reports failure. result "1" with
							// any other dataRes shows nothing.
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								JSONArray jArray = jObject.getJSONArray("data");
								ReturnData[] data = ReturnDataFunctions
										.getReturnData(jArray);
								if (data != null && data.length != 0) {
									ReturnData reData = data[0];
									if (result.equals("1")) {
										if (reData != null
												&& reData.getDataRes().equals(
														"1")) {
											Tools.showTost(
													FuelCardAddActivity.this,
													getString(R.string.str_save_success));
											finish();
										}
									} else {
										if (reData.getDataRes().equals("1")) {
											Tools.showTost(
													FuelCardAddActivity.this,
													"该油卡已添加");
										} else {
											Tools.showTost(
													FuelCardAddActivity.this,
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
						Tools.disDialog(cusDialog);
						Tools.showTost(FuelCardAddActivity.this, "请求超时，请检查网络");
					}
				});
		Tools.getUrl("http://api.example:9100/131", maps);
	}

	/**
	 * 显示类型
	 */
	private void showCardType() {
		// Each call inflates a fresh list and window. The window is sized to 4/5 of the display,
		// e.g. 1080x1920 gives 864x1536, and centred over the type field.
		layout = LayoutInflater.from(this)
				.inflate(R.layout.pop_listview, null);
		ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);
		listView.setAdapter(mAdapter);
		popupWindow = new PopupWindow(this);
		// PopupWindow needs a background drawable for outside touches to dismiss it together with
		// setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow
				.setWidth(getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
		popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() * 4 / 5);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation((View) findViewById(R.id.tv_fuel_card_type), Gravity.CENTER, 0, 0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapter.setClickPos(position);
				// mType is cleared first, so a click on an empty list or a null item leaves no
				// type selected and keeps the popup open.
				mType = null;
				ArrayList<CarType> lists = mAdapter.getList();
				if (lists != null && !lists.isEmpty()) {
					mType = lists.get(position);
					if (mType != null) {
						tvType.setText(mType.getTypeName());
						Tools.hidePopWindow(popupWindow);
					}
				}
			}
		});
	}

	/**
	 * 获取卡类型
	 */
	private void getCardType() {
		// Runs once from onCreate; only a reply with result "1" and a non-empty type array adds
		// items to the adapter.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/152", reqParams,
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
									if (data != null && data.length != 0) {
										mAdapter.appendToList(data);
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
}
