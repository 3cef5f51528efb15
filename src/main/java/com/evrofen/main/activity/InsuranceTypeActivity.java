/*
 * Lets the user pick car insurance coverages in three sections (base, additional, special), prices
 * each ticked coverage with a server call, and returns the priced selection plus a running premium
 * total to the calling screen. Checking a box or choosing a popup option goes through
 * cbCheckedTrue into setAmount. Leaving a watched amount field calls setAmount directly.
 * setAmountView then applies each pricing reply to insuranceMap, mTotalAmount and the box's label.
 * Unchecking goes through cbCheckedFalse, which drops the map entry, subtracts the premium parsed
 * back out of that label and calls reset. The confirm button packs insuranceMap and mTotalAmount
 * into the result intent, so the result holds only the replies received before it is pressed.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.InsuranceTypeAdapter;
import com.evrofen.main.adapter.domain.InsuranceMap;
import com.evrofen.main.adapter.domain.InsuranceType;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.InsuranceTypeFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险类型
 * 
 */
public class InsuranceTypeActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

	private LinearLayout llBase, llAdd, llSpecial;
																							
	private CheckBox cbBase1, cbBase2, cbBaseDriver, cbBasePassenger, cbBase4, cbAdd1, cbAdd2, cbAdd3, cbAdd4, cbAdd5,
			cbAdd6, cbAdd7, cbAdd8, cbAdd9, cbAdd10, cbAdd11, cbAdd12, cbAdd13, cbAdd14, cbSpecial1, cbSpecial2,
			cbSpecial3, cbSpecial4, cbSpecial5, cbSpecial6, cbSpecial7, cbSpecial8, cbSpecial9, cbSpecial10,
			cbSpecial11, cbSpecial12, cbSpecial13, cbSpecial14, cbSpecial15, cbSpecial16;

	private TextView tvTitle, tvBase1, tvBase2, tvBaseDriver, tvBasePassenger, tvBase4, tvAdd1, tvAdd2, tvAdd3, tvAdd4,
			tvAdd5, tvAdd6, tvAdd7, tvAdd8, tvAdd9, tvAdd10, tvAdd11, tvAdd12, tvAdd13, tvAdd14, tvSpecial1, tvSpecial2,
			tvSpecial3, tvSpecial4, tvSpecial5, tvSpecial6, tvSpecial7, tvSpecial8, tvSpecial9, tvSpecial10,
			tvSpecial11, tvSpecial12, tvSpecial13, tvSpecial14, tvSpecial15, tvSpecial16;

	private TextView tvSpecialType7, tvSpecialType8, tvSpecialType11;

	private TextView tvBaseType2, tvAddType4, tvAddType5, tvAddType6, tvAddType14;

	private EditText edtBase1, edtBaseDriver, edtBasePassenger, edtBase4, edtAdd1, edtAdd2, edtAdd7, edtAdd8, edtAdd9,
			edtSpecialAmount, edtSpecialDay, edtSpecial9;

	/**
	 * typeId and carId come from the "id" and "carId" extras and are sent with every pricing
	 * request. flag is the "flag" extra and only chooses which section initView shows ("1" base,
	 * "2" additional, "3" special). Each field keeps its empty default when its extra is absent.
	 */
	private String typeId = "", flag = "", carId = "";// flag 保险类型 id 保险id

	private Button btnOk;

	/**
	 * Selected coverages keyed by type code ("0" to "34", one per checkbox), each holding the last
	 * priced InsuranceType. A key appears only after a successful pricing reply that arrived while
	 * its box was still checked.
	 */
	private Map<String, InsuranceType> insuranceMap;

	/**
	 * Parcelable wrapper that receives insuranceMap only when the confirm button is pressed; it is
	 * then put in the result bundle as "infoMap".
	 */
	private InsuranceMap inseranceMap;

	/**
	 * Running sum of the discounts of priced coverages. setAmountView adds the new discount minus
	 * any replaced one, and cbCheckedFalse subtracts the value shown in the label.
	 */
	private double mTotalAmount;

	/**
	 * The "price" and "realPrice" extras, prefilled into edtBase1/edtAdd1 and edtBase4/edtAdd2
	 * respectively; they stay empty when the extras are missing.
	 */
	private String mCarPrice, mCarRealPrice;

	private XListView listView;

	/**
	 * Most recently opened option popup; the list click handler hides it after a choice.
	 */
	private PopupWindow popupWindow;

	/**
	 * Single adapter shared by every option picker; onClick clears and refills it before each
	 * popup, so it holds one picker's options at a time.
	 */
	private InsuranceTypeAdapter mAdapter;

	/**
	 * Content view inflated anew for each popup.
	 */
	private View layout;

	/**
	 * Sets defaults so the fields are usable even if onCreate finds no extras; the total starts at
	 * zero.
	 */
	public InsuranceTypeActivity() {
		insuranceMap = new HashMap<String, InsuranceType>();
		inseranceMap = new InsuranceMap();
		mTotalAmount = 0.00;
		mCarPrice = "";
		mCarRealPrice = "";

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application-wide activity list; onDestroy removes it again, so the
		// two calls must stay paired.
		ComplexApplication.getInstance().addActivity(this);
		// Extras are read before setContentView and initView because initView uses flag to pick
		// the visible section and uses the prices to prefill the amount fields.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				typeId = bundle.getString("id");
			}
			if (bundle.containsKey("flag")) {
				flag = bundle.getString("flag");
			}
			if (bundle.containsKey("carId")) {
				carId = bundle.getString("carId");
			}
			if (bundle.containsKey("price")) {
				mCarPrice = bundle.getString("price");
			}
			if (bundle.containsKey("realPrice")) {
				mCarRealPrice = bundle.getString("realPrice");
			}
		}
		setContentView(R.layout.activity_insurance_type);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	/**
	 * Binds every view, sets this activity as the checkbox, focus and click listener, and shows
	 * the section chosen by flag. Prefilling with setText fires neither the check nor the focus
	 * callbacks, so no pricing request is sent during setup.
	 */
	private void initView() {
		mAdapter = new InsuranceTypeAdapter(this);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("保险选择");
		findViewById(R.id.leftButton).setOnClickListener(this);
		btnOk = (Button) findViewById(R.id.btn_bottom);
		btnOk.setOnClickListener(this);
		btnOk.setText("确定");
		llBase = (LinearLayout) findViewById(R.id.ll_base);
		llAdd = (LinearLayout) findViewById(R.id.ll_add);
		llSpecial = (LinearLayout) findViewById(R.id.ll_special);
		// A flag other than "1", "2" or "3" leaves all three sections as the layout declares them.
		// "2" hides only the base section and does not touch the special one.
		if (flag.equals("1")) {
			llBase.setVisibility(View.VISIBLE);
			llAdd.setVisibility(View.GONE);
			llSpecial.setVisibility(View.GONE);
		} else if (flag.equals("2")) {
			llAdd.setVisibility(View.VISIBLE);
			llBase.setVisibility(View.GONE);
		} else if (flag.equals("3")) {
			llSpecial.setVisibility(View.VISIBLE);
			llBase.setVisibility(View.GONE);
			llAdd.setVisibility(View.GONE);
		}
		// 基本险
		cbBase1 = (CheckBox) findViewById(R.id.cb_base_1);
		cbBase1.setOnCheckedChangeListener(this);
		cbBase2 = (CheckBox) findViewById(R.id.cb_base_2);
		cbBase2.setOnCheckedChangeListener(this);
		cbBaseDriver = (CheckBox) findViewById(R.id.cb_base_driver);
		cbBaseDriver.setOnCheckedChangeListener(this);
		cbBasePassenger = (CheckBox) findViewById(R.id.cb_base_passenger);
		cbBasePassenger.setOnCheckedChangeListener(this);
		cbBase4 = (CheckBox) findViewById(R.id.cb_base_4);
		cbBase4.setOnCheckedChangeListener(this);

		tvBase1 = (TextView) findViewById(R.id.tv_base_1);
		tvBase2 = (TextView) findViewById(R.id.tv_base_2);
		tvBaseDriver = (TextView) findViewById(R.id.tv_base_driver);
		tvBasePassenger = (TextView) findViewById(R.id.tv_base_passenger);
		tvBase4 = (TextView) findViewById(R.id.tv_base_4);

		edtBase1 = (EditText) findViewById(R.id.ed_base_1);
		// The base amount fields start from the car price. Whatever these fields hold when the box
		// is checked is what cbCheckedTrue sends as the amount.
		edtBase1.setText(mCarPrice);
		edtBase1.setOnFocusChangeListener(this);
		edtBaseDriver = (EditText) findViewById(R.id.ed_base_driver);
		edtBaseDriver.setOnFocusChangeListener(this);
		edtBasePassenger = (EditText) findViewById(R.id.ed_base_passenger);
		edtBasePassenger.setOnFocusChangeListener(this);
		edtBase4 = (EditText) findViewById(R.id.ed_base_4);
		edtBase4.setText(mCarRealPrice);
		edtBase4.setOnFocusChangeListener(this);
		tvBaseType2 = (TextView) findViewById(R.id.tv_base_type_2);
		tvBaseType2.setOnClickListener(this);
		// 附加险
		cbAdd1 = (CheckBox) findViewById(R.id.cb_add);
		cbAdd1.setOnCheckedChangeListener(this);
		cbAdd2 = (CheckBox) findViewById(R.id.cb_add_2);
		cbAdd2.setOnCheckedChangeListener(this);
		cbAdd3 = (CheckBox) findViewById(R.id.cb_add_3);
		cbAdd3.setOnCheckedChangeListener(this);
		cbAdd4 = (CheckBox) findViewById(R.id.cb_add_4);
		cbAdd4.setOnCheckedChangeListener(this);
		cbAdd5 = (CheckBox) findViewById(R.id.cb_add_5);
		cbAdd5.setOnCheckedChangeListener(this);
		cbAdd6 = (CheckBox) findViewById(R.id.cb_add_6);
		cbAdd6.setOnCheckedChangeListener(this);
		cbAdd7 = (CheckBox) findViewById(R.id.cb_add_7);
		cbAdd7.setOnCheckedChangeListener(this);
		cbAdd8 = (CheckBox) findViewById(R.id.cb_add_8);
		cbAdd8.setOnCheckedChangeListener(this);
		cbAdd9 = (CheckBox) findViewById(R.id.cb_add_9);
		cbAdd9.setOnCheckedChangeListener(this);
		cbAdd10 = (CheckBox) findViewById(R.id.cb_add_10);
		cbAdd10.setOnCheckedChangeListener(this);
		cbAdd11 = (CheckBox) findViewById(R.id.cb_add_11);
		cbAdd11.setOnCheckedChangeListener(this);
		cbAdd12 = (CheckBox) findViewById(R.id.cb_add_12);
		cbAdd12.setOnCheckedChangeListener(this);
		cbAdd13 = (CheckBox) findViewById(R.id.cb_add_13);
		cbAdd13.setOnCheckedChangeListener(this);
		cbAdd14 = (CheckBox) findViewById(R.id.cb_add_14);
		cbAdd14.setOnCheckedChangeListener(this);
		tvAdd1 = (TextView) findViewById(R.id.tv_add_1);
		tvAdd2 = (TextView) findViewById(R.id.tv_add_2);
		tvAdd3 = (TextView) findViewById(R.id.tv_add_3);
		tvAdd4 = (TextView) findViewById(R.id.tv_add_4);
		tvAdd5 = (TextView) findViewById(R.id.tv_add_5);
		tvAdd6 = (TextView) findViewById(R.id.tv_add_6);
		tvAdd7 = (TextView) findViewById(R.id.tv_add_7);
		tvAdd8 = (TextView) findViewById(R.id.tv_add_8);
		tvAdd9 = (TextView) findViewById(R.id.tv_add_9);
		tvAdd10 = (TextView) findViewById(R.id.tv_add_10);
		tvAdd11 = (TextView) findViewById(R.id.tv_add_11);
		tvAdd12 = (TextView) findViewById(R.id.tv_add_12);
		tvAdd13 = (TextView) findViewById(R.id.tv_add_13);
		tvAdd14 = (TextView) findViewById(R.id.tv_add_14);
		tvAddType4 = (TextView) findViewById(R.id.tv_add_type_4);
		tvAddType4.setOnClickListener(this);
		tvAddType5 = (TextView) findViewById(R.id.tv_add_type_5);
		tvAddType5.setOnClickListener(this);
		tvAddType6 = (TextView) findViewById(R.id.tv_add_type_6);
		tvAddType6.setOnClickListener(this);
		tvAddType14 = (TextView) findViewById(R.id.tv_add_type_14);
		tvAddType14.setOnClickListener(this);
		edtAdd1 = (EditText) findViewById(R.id.ed_add_1);
		edtAdd1.setText(mCarPrice);
		// Both additional amount fields mirror the car prices and are disabled, so cb_add and
		// cb_add_2 are priced with the prefilled car prices.
		edtAdd1.setEnabled(false);
		edtAdd2 = (EditText) findViewById(R.id.ed_add_2);
		edtAdd2.setText(mCarRealPrice);
		edtAdd2.setEnabled(false);
		edtAdd7 = (EditText) findViewById(R.id.ed_add_7);
		edtAdd7.setOnFocusChangeListener(this);
		edtAdd8 = (EditText) findViewById(R.id.ed_add_8);
		edtAdd8.setOnFocusChangeListener(this);
		edtAdd9 = (EditText) findViewById(R.id.ed_add_9);
		edtAdd9.setOnFocusChangeListener(this);
		// 特别险
		cbSpecial1 = (CheckBox) findViewById(R.id.cb_special_1);
		cbSpecial1.setOnCheckedChangeListener(this);
		cbSpecial2 = (CheckBox) findViewById(R.id.cb_special_2);
		cbSpecial2.setOnCheckedChangeListener(this);
		cbSpecial3 = (CheckBox) findViewById(R.id.cb_special_3);
		cbSpecial3.setOnCheckedChangeListener(this);
		cbSpecial4 = (CheckBox) findViewById(R.id.cb_special_4);
		cbSpecial4.setOnCheckedChangeListener(this);
		cbSpecial5 = (CheckBox) findViewById(R.id.cb_special_5);
		cbSpecial5.setOnCheckedChangeListener(this);
		cbSpecial6 = (CheckBox) findViewById(R.id.cb_special_6);
		cbSpecial6.setOnCheckedChangeListener(this);
		cbSpecial7 = (CheckBox) findViewById(R.id.cb_special_7);
		cbSpecial7.setOnCheckedChangeListener(this);
		cbSpecial8 = (CheckBox) findViewById(R.id.cb_special_8);
		cbSpecial8.setOnCheckedChangeListener(this);
		cbSpecial9 = (CheckBox) findViewById(R.id.cb_special_9);
		cbSpecial9.setOnCheckedChangeListener(this);
		cbSpecial10 = (CheckBox) findViewById(R.id.cb_special_10);
		cbSpecial10.setOnCheckedChangeListener(this);
		cbSpecial11 = (CheckBox) findViewById(R.id.cb_special_11);
		cbSpecial11.setOnCheckedChangeListener(this);
		cbSpecial12 = (CheckBox) findViewById(R.id.cb_special_12);
		cbSpecial12.setOnCheckedChangeListener(this);
		cbSpecial13 = (CheckBox) findViewById(R.id.cb_special_13);
		cbSpecial13.setOnCheckedChangeListener(this);
		cbSpecial14 = (CheckBox) findViewById(R.id.cb_special_14);
		cbSpecial14.setOnCheckedChangeListener(this);
		cbSpecial15 = (CheckBox) findViewById(R.id.cb_special_15);
		cbSpecial15.setOnCheckedChangeListener(this);
		cbSpecial16 = (CheckBox) findViewById(R.id.cb_special_16);
		cbSpecial16.setOnCheckedChangeListener(this);

		tvSpecial1 = (TextView) findViewById(R.id.tv_special_1);
		tvSpecial2 = (TextView) findViewById(R.id.tv_special_2);
		tvSpecial3 = (TextView) findViewById(R.id.tv_special_3);
		tvSpecial4 = (TextView) findViewById(R.id.tv_special_4);
		tvSpecial5 = (TextView) findViewById(R.id.tv_special_5);
		tvSpecial6 = (TextView) findViewById(R.id.tv_special_6);
		tvSpecial7 = (TextView) findViewById(R.id.tv_special_7);
		tvSpecial8 = (TextView) findViewById(R.id.tv_special_8);
		tvSpecial9 = (TextView) findViewById(R.id.tv_special_9);
		tvSpecial10 = (TextView) findViewById(R.id.tv_special_10);
		tvSpecial11 = (TextView) findViewById(R.id.tv_special_11);
		tvSpecial12 = (TextView) findViewById(R.id.tv_special_12);
		tvSpecial13 = (TextView) findViewById(R.id.tv_special_13);
		tvSpecial14 = (TextView) findViewById(R.id.tv_special_14);
		tvSpecial15 = (TextView) findViewById(R.id.tv_special_15);
		tvSpecial16 = (TextView) findViewById(R.id.tv_special_16);

		// Option pickers. Tapping one opens a popup of choices, and the chosen text becomes the
		// amount for its paired checkbox.
		tvSpecialType7 = (TextView) findViewById(R.id.tv_special_type_7);
		tvSpecialType7.setOnClickListener(this);
		tvSpecialType8 = (TextView) findViewById(R.id.tv_special_type_8);
		tvSpecialType8.setOnClickListener(this);
		tvSpecialType11 = (TextView) findViewById(R.id.tv_special_type_11);
		tvSpecialType11.setOnClickListener(this);
		edtSpecial9 = (EditText) findViewById(R.id.ed_special_9);
		edtSpecial9.setOnFocusChangeListener(this);
		// For special coverage 13 the amount sent is the product of these two fields; here only
		// the day field gets the focus listener.
		edtSpecialAmount = (EditText) findViewById(R.id.ed_special_amout_13);
		edtSpecialDay = (EditText) findViewById(R.id.ed_special_day_13);
		edtSpecialDay.setOnFocusChangeListener(this);

	}

	/**
	 * Re-prices a coverage when the user leaves one of its amount fields, but only if its box is
	 * already checked. Each case passes the same type code and checkbox id that cbCheckedTrue uses
	 * for that box, so the reply replaces the existing map entry and setAmountView corrects the
	 * total by the difference.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acting on focus loss rather than on every keystroke sends one request per edit instead
		// of one per character.
		if (!hasFocus) {
			String amount = "";
			switch (v.getId()) {
			case R.id.ed_base_1:
				if (cbBase1.isChecked()) {
					amount = edtBase1.getText().toString();
					setAmount("0", amount, R.id.cb_base_1);
				}
				break;
			case R.id.ed_base_driver:
				if (cbBaseDriver.isChecked()) {
					amount = edtBaseDriver.getText().toString();
					setAmount("2", amount, R.id.cb_base_driver);
				}
				break;
			case R.id.ed_base_passenger:
				if (cbBasePassenger.isChecked()) {
					amount = edtBasePassenger.getText().toString();
					setAmount("3", amount, R.id.cb_base_passenger);
				}
				break;
			case R.id.ed_base_4:
				if (cbBase4.isChecked()) {
					amount = edtBase4.getText().toString();
					setAmount("4", amount, R.id.cb_base_4);
				}
				break;
			case R.id.ed_add_1:
				if (cbAdd1.isChecked()) {
					amount = edtAdd1.getText().toString();
					setAmount("5", amount, R.id.cb_add);
				}
				break;
			case R.id.ed_add_2:
				if (cbAdd2.isChecked()) {
					amount = edtAdd2.getText().toString();
					setAmount("6", amount, R.id.cb_add_2);
				}
				break;
			case R.id.ed_add_7:
				if (cbAdd7.isChecked()) {
					amount = edtAdd7.getText().toString();
					setAmount("11", amount, R.id.cb_add_7);
				}
				break;
			case R.id.ed_add_8:
				if (cbAdd8.isChecked()) {
					amount = edtAdd8.getText().toString();
					setAmount("12", amount, R.id.cb_add_8);
				}
				break;
			case R.id.ed_add_9:
				if (cbAdd9.isChecked()) {
					amount = edtAdd9.getText().toString();
					setAmount("13", amount, R.id.cb_add_9);
				}
				break;
			case R.id.ed_special_9:
				if (cbSpecial9.isChecked()) {
					amount = edtSpecial9.getText().toString();
					setAmount("27", amount, R.id.cb_special_9);
				}
				break;
			case R.id.ed_special_amout_13:
			case R.id.ed_special_day_13:
				// Both fields must be non-empty. For example, day "5" and amount "200" send
				// "1000". Unlike cbCheckedTrue, an empty field here sends nothing rather than a
				// zero amount.
				String day = edtSpecialDay.getText().toString();
				String amountD = edtSpecialAmount.getText().toString();
				if (cbSpecial13.isChecked() && !TextUtils.isEmpty(day) && !TextUtils.isEmpty(amountD)) {
					amount = String.valueOf(Integer.valueOf(day) * Integer.valueOf(amountD));
					setAmount("31", amount, R.id.cb_special_13);
				}
				break;
			}
		}
	}

	/**
	 * A picker tap loads that picker's string array into the shared adapter and opens the popup
	 * for the picker and its checkbox. The back button closes without a result, and the confirm
	 * button returns the selection.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each option array goes with the picker and checkbox of the same coverage: tv_base_type_2
		// with cb_base_2, tv_add_type_4 with cb_add_4, and so on.
		case R.id.tv_base_type_2:
			mAdapter.clearList();
			mAdapter.appendToList(getStringArray(R.array.insurance_base_2));
			showPopupWindow(tvBaseType2, cbBase2);
			break;
		case R.id.tv_add_type_4:
			mAdapter.clearList();
			mAdapter.appendToList(getStringArray(R.array.insuracne_add_4));
			showPopupWindow(tvAddType4, cbAdd4);
			break;
		case R.id.tv_add_type_5:
			mAdapter.clearList();
			mAdapter.appendToList(getStringArray(R.array.insuracne_add_5));
			showPopupWindow(tvAddType5, cbAdd5);
			break;
		case R.id.tv_add_type_6:
			mAdapter.clearList();
			mAdapter.appendToList(getStringArray(R.array.insuracne_add_6));
			showPopupWindow(tvAddType6, cbAdd6);
			break;
		case R.id.tv_add_type_14:
			mAdapter.clearList();
			mAdapter.appendToList(getStringArray(R.array.insuracne_add_14));
			showPopupWindow(tvAddType14, cbAdd14);
			break;
		case R.id.tv_special_type_7:
			mAdapter.clearList();
			mAdapter.appendToList(getStringArray(R.array.insurance_special_7));
			showPopupWindow(tvSpecialType7, cbSpecial7);
			break;
		case R.id.tv_special_type_8:
			mAdapter.clearList();
			mAdapter.appendToList(getStringArray(R.array.insurance_special_8));
			showPopupWindow(tvSpecialType8, cbSpecial8);
			break;
		case R.id.tv_special_type_11:
			mAdapter.clearList();
			mAdapter.appendToList(getStringArray(R.array.insurance_special_11));
			showPopupWindow(tvSpecialType11, cbSpecial11);
			break;
		case R.id.leftButton:
			finish();
			break;
		// If building the result throws, the exception is only printed and the activity stays open
		// without finishing.
		case R.id.btn_bottom:
			try {
				Intent intent = new Intent();
				// insuranceMap is copied into the parcelable only here, so the result holds the
				// entries present at the moment of the tap.
				inseranceMap.setInsuranceMap(insuranceMap);
				Bundle bundle = new Bundle();
				bundle.putParcelable("infoMap", inseranceMap);
				// The total is sent as the String form of a double; for example, 1234.5 becomes
				// "1234.5".
				bundle.putString("amount", String.valueOf(mTotalAmount));
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Builds a fresh popup on each call, sized to four fifths of the screen and centred in tv's
	 * window, listing whatever mAdapter holds. Picking an item writes it into tv and re-runs
	 * pricing for cb, so a checked coverage picks up the new option.
	 */
	public void showPopupWindow(final TextView tv, final CheckBox cb) {
		layout = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
		ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);
		listView.setAdapter(mAdapter);
		popupWindow = new PopupWindow(this);
		// The background drawable, together with outside-touchable and focusable, lets a tap
		// outside or the back key close the popup without a choice.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Example: a 1080 x 1920 display gives an 864 x 1536 popup; integer division truncates any
		// fraction.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
		popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() * 4 / 5);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation(tv, Gravity.CENTER, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen option is taken from the adapter's current list at the clicked
				// position.
				ArrayList<String> lists = mAdapter.getList();
				if (lists != null && !lists.isEmpty()) {
					String tpye = lists.get(position);
					if (tpye != null) {
						tv.setText(tpye);

						// Re-request the premium with the newly chosen option
						if (cb.isChecked()) {
							cbCheckedTrue(cb.getId());
						} else {
							// An unchecked box has no priced entry, so this path only clears its
							// label and map key. The option text stays in tv and is used as the
							// amount when the box is later ticked.
							cbCheckedFalse(cb.getId());
						}
						// The popup is hidden only when a non-null option was chosen.
						Tools.hidePopWindow(popupWindow);
					}
				}
			}
		});
	}

	/**
	 * Fires for user taps and for any programmatic setChecked. Checking prices the coverage;
	 * unchecking removes it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			cbCheckedTrue(buttonView.getId());
		} else {
			cbCheckedFalse(buttonView.getId());
		}
	}

	/**
	 * Undoes a coverage when its box is unchecked: clears the label, removes the map entry and
	 * subtracts the premium. Type codes follow the checkboxes in order. The base boxes (1, 2,
	 * driver, passenger, 4) are "0" to "4", cb_add and additional boxes 2 to 14 are "5" to "18",
	 * and special boxes 1 to 16 are "19" to "34".
	 */
	private void cbCheckedFalse(int viewId) {
		String strAmount = "";
		// "A" matches no coverage, so an unknown view id removes nothing and ends in the silent
		// catch below.
		String type = "A";
		switch (viewId) {
		// 基础险种
		case R.id.cb_add:
			strAmount = tvAdd1.getText().toString();
			tvAdd1.setText("");
			type = "5";
			break;
		case R.id.cb_base_1:
			strAmount = tvBase1.getText().toString();
			tvBase1.setText("");
			type = "0";
			break;
		case R.id.cb_base_2:
			strAmount = tvBase2.getText().toString();
			tvBase2.setText("");
			type = "1";
			break;
		case R.id.cb_base_driver:
			strAmount = tvBaseDriver.getText().toString();
			tvBaseDriver.setText("");
			type = "2";
			break;
		case R.id.cb_base_passenger:
			strAmount = tvBasePassenger.getText().toString();
			tvBasePassenger.setText("");
			type = "3";
			break;
		case R.id.cb_base_4:
			strAmount = tvBase4.getText().toString();
			tvBase4.setText("");
			type = "4";
			break;

		// 附加险
		case R.id.cb_add_2:
			strAmount = tvAdd2.getText().toString();
			tvAdd2.setText("");
			type = "6";
			break;
		case R.id.cb_add_3:
			strAmount = tvAdd3.getText().toString();
			tvAdd3.setText("");
			type = "7";
			break;
		case R.id.cb_add_4:
			strAmount = tvAdd4.getText().toString();
			tvAdd4.setText("");
			type = "8";
			break;
		case R.id.cb_add_5:
			strAmount = tvAdd5.getText().toString();
			tvAdd5.setText("");
			type = "9";
			break;
		case R.id.cb_add_6:
			strAmount = tvAdd6.getText().toString();
			tvAdd6.setText("");
			type = "10";
			break;
		case R.id.cb_add_7:
			strAmount = tvAdd7.getText().toString();
			tvAdd7.setText("");
			type = "11";
			break;
		case R.id.cb_add_8:
			strAmount = tvAdd8.getText().toString();
			tvAdd8.setText("");
			type = "12";
			break;
		case R.id.cb_add_9:
			strAmount = tvAdd9.getText().toString();
			tvAdd9.setText("");
			type = "13";
			break;
		case R.id.cb_add_10:
			strAmount = tvAdd10.getText().toString();
			tvAdd10.setText("");
			type = "14";
			break;
		case R.id.cb_add_11:
			strAmount = tvAdd11.getText().toString();
			tvAdd11.setText("");
			type = "15";
			break;
		case R.id.cb_add_12:
			strAmount = tvAdd12.getText().toString();
			tvAdd12.setText("");
			type = "16";
			break;

		case R.id.cb_add_13:
			strAmount = tvAdd13.getText().toString();
			tvAdd13.setText("");
			type = "17";
			break;

		case R.id.cb_add_14:
			strAmount = tvAdd14.getText().toString();
			tvAdd14.setText("");
			type = "18";
			break;

		// 特别险
		case R.id.cb_special_1:
			strAmount = tvSpecial1.getText().toString();
			tvSpecial1.setText("");
			type = "19";
			break;
		case R.id.cb_special_2:
			strAmount = tvSpecial2.getText().toString();
			tvSpecial2.setText("");
			type = "20";
			break;
		case R.id.cb_special_3:
			strAmount = tvSpecial3.getText().toString();
			tvSpecial3.setText("");
			type = "21";
			break;
		case R.id.cb_special_4:
			strAmount = tvSpecial4.getText().toString();
			tvSpecial4.setText("");
			type = "22";
			break;
		case R.id.cb_special_5:
			strAmount = tvSpecial5.getText().toString();
			tvSpecial5.setText("");
			type = "23";
			break;
		case R.id.cb_special_6:
			strAmount = tvSpecial6.getText().toString();
			tvSpecial6.setText("");
			type = "24";
			break;
		case R.id.cb_special_7:
			strAmount = tvSpecial7.getText().toString();
			tvSpecial7.setText("");
			type = "25";
			break;
		case R.id.cb_special_8:
			strAmount = tvSpecial8.getText().toString();
			tvSpecial8.setText("");
			type = "26";
			break;
		case R.id.cb_special_9:
			strAmount = tvSpecial9.getText().toString();
			tvSpecial9.setText("");
			type = "27";
			break;
		case R.id.cb_special_10:
			strAmount = tvSpecial10.getText().toString();
			tvSpecial10.setText("");
			type = "28";
			break;
		case R.id.cb_special_11:
			strAmount = tvSpecial11.getText().toString();
			tvSpecial11.setText("");
			type = "29";
			break;
		case R.id.cb_special_12:
			strAmount = tvSpecial12.getText().toString();
			tvSpecial12.setText("");
			type = "30";
			break;
		case R.id.cb_special_13:
			strAmount = tvSpecial13.getText().toString();
			tvSpecial13.setText("");
			type = "31";
			break;
		case R.id.cb_special_14:
			strAmount = tvSpecial14.getText().toString();
			tvSpecial14.setText("");
			type = "32";
			break;
		case R.id.cb_special_15:
			strAmount = tvSpecial15.getText().toString();
			tvSpecial15.setText("");
			type = "33";
			break;
		case R.id.cb_special_16:
			strAmount = tvSpecial16.getText().toString();
			tvSpecial16.setText("");
			type = "34";
			break;

		default:
			break;
		}
		// The premium is recovered from the label that setAmountView wrote. For example,
		// "折后保费:120.5" splits into two parts and 120.5 is subtracted. An empty label (never
		// priced) gives one part, so reading index 1 throws and the total is left alone.
		String[] sBuffer = strAmount.split("\\:");
		try {
			// The key is removed before parsing, so the entry disappears even when the label
			// cannot be parsed. reset is called only after a successful subtraction.
			insuranceMap.remove(type);
			double dAmount = Double.valueOf(sBuffer[1]);
			mTotalAmount -= dAmount;
			reset(type);
		} catch (Exception e) {
		}
	}

	/**
	 * Collects the amount for a newly checked or re-optioned coverage and sends it to setAmount.
	 * The amount comes from the box's edit field or from its picker's current text, or is "0" for
	 * coverages priced without an amount. The type codes match those in cbCheckedFalse.
	 */
	private void cbCheckedTrue(int viewId) {
		String amount = "";
		// This local flag hides the field of the same name, so the section flag from the intent is
		// not what gets sent; the value here is the coverage type code.
		String flag = "";
		switch (viewId) {
		case R.id.cb_add:
			amount = edtAdd1.getText().toString();
			flag = "5";
			break;
		case R.id.cb_base_1:
			amount = edtBase1.getText().toString();
			flag = "0";
			break;
		case R.id.cb_base_2:
			amount = tvBaseType2.getText().toString();
			flag = "1";
			break;
		case R.id.cb_base_driver:
			amount = edtBaseDriver.getText().toString();
			flag = "2";
			break;
		case R.id.cb_base_passenger:
			amount = edtBasePassenger.getText().toString();
			flag = "3";
			break;
		case R.id.cb_base_4:
			amount = edtBase4.getText().toString();
			flag = "4";
			break;
		case R.id.cb_add_2:
			amount = edtAdd2.getText().toString();
			flag = "6";
			break;
		case R.id.cb_add_3:
			amount = "0";
			flag = "7";
			break;
		case R.id.cb_add_4:
			amount = tvAddType4.getText().toString();
			flag = "8";
			break;
		case R.id.cb_add_5:
			amount = tvAddType5.getText().toString();
			flag = "9";
			break;
		case R.id.cb_add_6:
			amount = tvAddType6.getText().toString();
			flag = "10";
			break;
		case R.id.cb_add_7:
			amount = edtAdd7.getText().toString();
			flag = "11";
			break;
		case R.id.cb_add_8:
			amount = edtAdd8.getText().toString();
			flag = "12";
			break;
		case R.id.cb_add_9:
			amount = edtAdd9.getText().toString();
			flag = "13";
			break;
		case R.id.cb_add_10:
			amount = "0";
			flag = "14";
			break;
		case R.id.cb_add_11:
			amount = "0";
			flag = "15";
			break;
		case R.id.cb_add_12:
			amount = "0";
			flag = "16";
			break;
		case R.id.cb_add_13:
			amount = "0";
			flag = "17";
			break;
		case R.id.cb_add_14:
			amount = tvAddType14.getText().toString();
			flag = "18";
			break;

		// 特别险
		case R.id.cb_special_1:
			amount = "0";
			flag = "19";
			break;
		case R.id.cb_special_2:
			amount = "0";
			flag = "20";
			break;
		case R.id.cb_special_3:
			amount = "0";
			flag = "21";
			break;
		case R.id.cb_special_4:
			amount = "0";
			flag = "22";
			break;
		case R.id.cb_special_5:
			amount = "0";
			flag = "23";
			break;
		case R.id.cb_special_6:
			amount = "0";
			flag = "24";
			break;
		case R.id.cb_special_7:
			amount = tvSpecialType7.getText().toString();
			flag = "25";
			break;
		case R.id.cb_special_8:
			amount = tvSpecialType8.getText().toString();
			flag = "26";
			break;
		case R.id.cb_special_9:
			amount = edtSpecial9.getText().toString();
			flag = "27";
			break;
		case R.id.cb_special_10:
			amount = "0";
			flag = "28";
			break;
		case R.id.cb_special_11:
			amount = tvSpecialType11.getText().toString();
			flag = "29";
			break;
		case R.id.cb_special_12:
			amount = "0";
			flag = "30";
			break;
		case R.id.cb_special_13:
			// If either field is empty, both become "0", so the request still goes out; for
			// example, day "3" with an empty amount sends "0".
			String day = edtSpecialDay.getText().toString();
			String amountD = edtSpecialAmount.getText().toString();
			if (TextUtils.isEmpty(day) || TextUtils.isEmpty(amountD)) {
				day = "0";
				amountD = "0";
			}
			amount = String.valueOf(Integer.valueOf(day) * Integer.valueOf(amountD));
			flag = "31";
			break;
		case R.id.cb_special_14:
			amount = "0";
			flag = "32";
			break;
		case R.id.cb_special_15:
			amount = "0";
			flag = "33";
			break;
		case R.id.cb_special_16:
			amount = "0";
			flag = "34";
			break;
		}
		// An empty edit field or picker text is sent as "0" rather than as an empty parameter.
		if (amount == null || amount.equals("")) {
			amount = "0";
		}
		setAmount(flag, amount, viewId);
	}

	/**
	 * Tells the server that a coverage was deselected. The parameter named typeId holds the
	 * coverage type code and hides the field of the same name, so both "id" and "type" carry that
	 * code. The car goes as "otherId", and "flag" is fixed at "0".
	 */
	private void reset(String typeId) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", typeId);
		maps.put("otherId", carId);
		maps.put("flag", "0");
		maps.put("type", typeId);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.insurance-app.example:9100/165", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("提交订单===" + content);
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					// A missing "result" key does nothing, and a result other than "1" shows a
					// failure toast. The entry and total were already updated before this request,
					// so the reply changes no local state.
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {
							JSONArray jArray = jObject.getJSONArray("data");
							ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
							if (data != null && data.length != 0) {
								ReturnData reData = data[0];
								if (reData != null) {
									reData.getDataRes().equals("1");
								}
							}
						} else {
							Tools.showTost(InsuranceTypeActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

			// A network failure only shows a toast; the coverage stays removed locally.
			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(InsuranceTypeActivity.this, "请求超时，请检查网络");
			}
		});
		Tools.getUrl("http://api.insurance-app.example:9100/165", maps);
	}

	/**
	 * Requests the premium for one coverage with the user, car, insurance id, amount and type
	 * code. viewId must be a checkbox id, because the reply is applied only if that box is still
	 * checked. This drops a reply that arrives after the user unchecked the box, so the map and
	 * total do not regain a removed coverage.
	 */
	private void setAmount(final String flag, String amount, final int viewId) {
		Map<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("carId", carId);
		maps.put("id", typeId);
		maps.put("amount", amount);
		maps.put("flag", flag);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.insurance-app.example:9100/160", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// Result "1" with a "data" array is parsed into one InsuranceType. A missing
				// "data" key or a null parse result leaves everything unchanged.
				Tools.disDialog(cusDialog);
				Tools.addLog("======" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								InsuranceType type = InsuranceTypeFunctions.getInsuranceTypeDetail(jArray);
								if (type != null && ((CompoundButton) findViewById(viewId)).isChecked()) {
									setAmountView(flag, type, viewId);
								}
							}
						} else {
							// Any other result value shows a failure toast and leaves the coverage
							// unpriced, so its box stays checked with an empty label.
							Tools.showTost(InsuranceTypeActivity.this, "数据返回失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(InsuranceTypeActivity.this, "请检查网络，数据加载失败");
			}
		});
	}

	/**
	 * Records a priced coverage. It stores the coverage under its type code, moves the total by
	 * the difference in discount, and writes the discount into the checkbox's label, which
	 * cbCheckedFalse later parses.
	 */
	private void setAmountView(String flag, InsuranceType type, int viewId) {
		if (type != null) {
			try {

				// The colon in this prefix is the separator that cbCheckedFalse splits on, so the
				// prefix must not contain another colon.
				String strAmount = "折后保费:" + type.getDiscount();
				InsuranceType old = insuranceMap.put(flag, type);// 已选的险种换了保额，先减去原保费
				// Example: the total is 1000 and this code is already priced at 300; a new reply
				// of 350 replaces the entry and makes the total 1000 + 350 - 300 = 1050. If a
				// discount is not a number, the exception is caught after the map entry has
				// already been replaced, so the total and label keep their previous values.
				mTotalAmount += Double.valueOf(type.getDiscount()) - (old == null ? 0 : Double.valueOf(old.getDiscount()));
				switch (viewId) {
				// 基础险种
				case R.id.cb_add:
					tvAdd1.setText(strAmount);
					break;
				case R.id.cb_base_1:
					tvBase1.setText(strAmount);
					break;
				case R.id.cb_base_2:
					tvBase2.setText(strAmount);
					break;
				case R.id.cb_base_driver:
					tvBaseDriver.setText(strAmount);
					break;
				case R.id.cb_base_passenger:
					tvBasePassenger.setText(strAmount);
					break;
				case R.id.cb_base_4:
					tvBase4.setText(strAmount);
					break;

				// 附加险
				case R.id.cb_add_2:
					tvAdd2.setText(strAmount);
					break;
				case R.id.cb_add_3:
					tvAdd3.setText(strAmount);
					break;
				case R.id.cb_add_4:
					tvAdd4.setText(strAmount);
					break;
				case R.id.cb_add_5:
					tvAdd5.setText(strAmount);
					break;
				case R.id.cb_add_6:
					tvAdd6.setText(strAmount);
					break;
				case R.id.cb_add_7:
					tvAdd7.setText(strAmount);
					break;
				case R.id.cb_add_8:
					tvAdd8.setText(strAmount);
					break;
				case R.id.cb_add_9:
					tvAdd9.setText(strAmount);
					break;
				case R.id.cb_add_10:
					tvAdd10.setText(strAmount);
					break;
				case R.id.cb_add_11:
					tvAdd11.setText(strAmount);
					break;
				case R.id.cb_add_12:
					tvAdd12.setText(strAmount);
					break;

				case R.id.cb_add_13:
					tvAdd13.setText(strAmount);
					break;

				case R.id.cb_add_14:
					tvAdd14.setText(strAmount);
					break;
				// 特别险
				case R.id.cb_special_1:
					tvSpecial1.setText(strAmount);
					break;
				case R.id.cb_special_2:
					tvSpecial2.setText(strAmount);
					break;
				case R.id.cb_special_3:
					tvSpecial3.setText(strAmount);
					break;
				case R.id.cb_special_4:
					tvSpecial4.setText(strAmount);
					break;
				case R.id.cb_special_5:
					tvSpecial5.setText(strAmount);
					break;
				case R.id.cb_special_6:
					tvSpecial6.setText(strAmount);
					break;
				case R.id.cb_special_7:
					tvSpecial7.setText(strAmount);
					break;
				case R.id.cb_special_8:
					tvSpecial8.setText(strAmount);
					break;
				case R.id.cb_special_9:
					tvSpecial9.setText(strAmount);
					break;
				case R.id.cb_special_10:
					tvSpecial10.setText(strAmount);
					break;
				case R.id.cb_special_11:
					tvSpecial11.setText(strAmount);
					break;
				case R.id.cb_special_12:
					tvSpecial12.setText(strAmount);
					break;

				case R.id.cb_special_13:
					tvSpecial13.setText(strAmount);
					break;
				case R.id.cb_special_14:
					tvSpecial14.setText(strAmount);
					break;
				case R.id.cb_special_15:
					tvSpecial15.setText(strAmount);
					break;
				case R.id.cb_special_16:
					tvSpecial16.setText(strAmount);
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads a string-array resource that onClick uses as a picker's option list.
	 */
	private String[] getStringArray(int resId) {
		return getResources().getStringArray(resId);
	}

}
