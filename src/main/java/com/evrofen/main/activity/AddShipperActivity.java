/*
 * Shows a form for adding a shipper, or for editing one passed in as a ShipperDetail extra, then
 * checks the input and sends it to the server. The spinner listener sets shipperType to "0" or "1"
 * and shows the company rows only for "1". onClick reads shipperType to decide whether company
 * fields are blanked or checked. updateType is "1" only when an existing detail was loaded, and
 * saveData sends both flags with the fields as request parameters. The activity registers with
 * ComplexApplication on create and unregisters on destroy.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.ShipperDetail;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>文件描述：货主添加界面</p>
 */
public class AddShipperActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_save;
	private EditText edt_shipper;
	private EditText edt_companyName;
	private EditText edt_companyAddress;
	private EditText edt_companyTel;
	private EditText edt_companyFox;
	private EditText edt_LinkName;
	private EditText edt_LinkPhone;
	private EditText edt_email;
	private EditText edt_remark;
	private Spinner spinner;
	/**
	 * Shipper type sent as "cargoType": "1" shows and checks the company fields, and "0" hides and
	 * blanks them. It is written by the spinner listener and by a loaded detail, and read by
	 * onClick and saveData.
	 */
	private String shipperType = "0";
	private LinearLayout ll_company_name;
	private LinearLayout ll_company_address;
	private LinearLayout ll_company_phone;
	private LinearLayout ll_company_mobile;
	private TextView textview;
	/**
	 * Null when the activity starts with no extras or without the "shipperdetail" key, which keeps
	 * the screen in add mode; a non-null value switches it to edit mode.
	 */
	private ShipperDetail shipperDetail;
	/**
	 * Sent as the "type" parameter: "0" when adding a new shipper, "1" once an existing detail has
	 * filled the form.
	 */
	private String updateType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addshipper);
		ComplexApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing key yields null here, so the screen stays in add mode.
			shipperDetail = (ShipperDetail) bundle.getParcelable("shipperdetail");
		}
		// Must run after shipperDetail is read, because initView fills the fields from it.
		initView();
	}

	private void initView() {
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_add_shipper));
		findViewById(R.id.leftButton).setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_bottom_right);
		btn_save.setText(getString(R.string.str_save));
		btn_save.setOnClickListener(this);
		ll_company_name = (LinearLayout) findViewById(R.id.ll_companyname);
		ll_company_address = (LinearLayout) findViewById(R.id.ll_companyaddress);
		ll_company_phone = (LinearLayout) findViewById(R.id.ll_company_phone);
		ll_company_mobile = (LinearLayout) findViewById(R.id.ll_companymobile);
		spinner = (Spinner) findViewById(R.id.sp_shippertype);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.hwownertype,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only position 1 gives type "1"; any other position falls back to "0". The
				// setSelection calls in edit mode also land here, so the company rows end up
				// matching the loaded type.
				if (position == 1) {
					shipperType = "1";
					ll_company_name.setVisibility(View.VISIBLE);
					ll_company_address.setVisibility(View.VISIBLE);
					ll_company_phone.setVisibility(View.VISIBLE);
					ll_company_mobile.setVisibility(View.VISIBLE);
				} else {
					shipperType = "0";
					ll_company_name.setVisibility(View.GONE);
					ll_company_address.setVisibility(View.GONE);
					ll_company_phone.setVisibility(View.GONE);
					ll_company_mobile.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		edt_shipper = (EditText) findViewById(R.id.edt_shipper);
		edt_companyName = (EditText) findViewById(R.id.edt_company_name);
		edt_companyAddress = (EditText) findViewById(R.id.edt_company_address);
		edt_companyTel = (EditText) findViewById(R.id.edt_company_phone);
		edt_companyFox = (EditText) findViewById(R.id.edt_company_mobile);
		edt_LinkName = (EditText) findViewById(R.id.edt_linkpeople);
		edt_LinkPhone = (EditText) findViewById(R.id.edt_phone_num);
		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_remark = (EditText) findViewById(R.id.edt_remark);
		if (shipperDetail != null) {
			textview.setText(getString(R.string.str_edit_shipper));
			edt_shipper.setText(shipperDetail.getName());
			edt_companyName.setText(shipperDetail.getCompanyName());
			edt_companyAddress.setText(shipperDetail.getCompanyAddress());
			edt_companyTel.setText(shipperDetail.getCompanyTel());
			edt_companyFox.setText(shipperDetail.getCompanyFax());
			edt_LinkName.setText(shipperDetail.getLinkName());
			edt_LinkPhone.setText(shipperDetail.getLinkMobile());
			edt_email.setText(shipperDetail.getLinkEmail());
			edt_remark.setText(shipperDetail.getMark());
			shipperType = shipperDetail.getCargoType();
			updateType = "1";
			// A null or empty cargoType is treated as "0". Any other value selects position 1: for
			// example "2" selects position 1, and the listener then sets shipperType to "1".
			if (TextUtils.isEmpty(shipperType)) {
				shipperType = "0";
			}
			if (shipperType.equals("0")) {
				spinner.setSelection(0);
			} else {
				spinner.setSelection(1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each failed check below shows a toast and breaks out of the switch, so no dialog opens
		// and no request is sent.
		case R.id.btn_bottom_right:
			String shipper = edt_shipper.getText().toString();
			if (TextUtils.isEmpty(shipper)) {
				Tools.showTost(this, "货主不能够为空");
				break;
			}
			String companyName = edt_companyName.getText().toString();
			String companyAddress = edt_companyAddress.getText().toString();
			String companyTel = edt_companyTel.getText().toString();
			String companyFox = edt_companyFox.getText().toString();
			// Type "0" blanks the company values even if text was typed while type "1" was
			// selected, because the hidden rows keep their text.
			if (shipperType.equals("0")) {
				companyName = "";
				companyAddress = "";
				companyTel = "";
				companyFox = "";
			} else {
				if (TextUtils.isEmpty(companyName))
					companyName = "";
				if (TextUtils.isEmpty(companyAddress))
					companyAddress = "";
				// For company shippers the phone is required and must pass Tools.checkTel; the fax
				// is optional but is checked when filled in.
				if (TextUtils.isEmpty(companyTel)) {
					Tools.showTost(this, "公司电话不能为空");
					break;
				} else if (!Tools.checkTel(companyTel)) {
					Tools.showTost(this, "请输入正确电话号码");
					break;
				}
				if (TextUtils.isEmpty(companyFox)) {
					companyFox = "";
				} else if (!Tools.checkTel(companyFox)) {
					Tools.showTost(this, "请输入正确的传真号码");
					break;
				}
			}
			String linkName = edt_LinkName.getText().toString();
			if (TextUtils.isEmpty(linkName))
				linkName = "";
			String linkPhone = edt_LinkPhone.getText().toString();
			// The mobile number is required for both shipper types and must pass Tools.checkPhone.
			if (TextUtils.isEmpty(linkPhone)) {
				Tools.showTost(this, "手机号码不能够为空");
				break;
			}
			if (!Tools.checkPhone(linkPhone)) {
				Tools.showTost(this, "请输入正确的手机号码");
				break;
			}
			String email = edt_email.getText().toString();
			if (TextUtils.isEmpty(email))
				email = "";
			// The email is optional, and an empty value skips the format check.
			if (!TextUtils.isEmpty(email) && !Tools.isNameAdressFormat(email)) {
				Tools.showTost(this, "请输入正确的email");
				break;
			}
			String mark = edt_remark.getText().toString();
			if (TextUtils.isEmpty(mark))
				mark = "";
			// cusDialog is inherited from BaseActivity; it is shown before the request and
			// dismissed in both response callbacks.
			cusDialog = Tools.getDialog(this, R.string.str_saving);
			cusDialog.show();
			saveData(shipper, linkName, linkPhone, email, companyName, companyAddress, companyTel, companyFox, mark);
			break;
		case R.id.leftButton:
			finish();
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
	 * Builds the request from the checked fields plus shipperType, updateType and the logged-in
	 * username. The mobile number is sent twice, as "cargoUsername" and as "linkMobile".
	 */
	private void saveData(String name, String linkName, String linkMobile, String linkEmail, String companyName,
			String companyAddress, String companyTel, String companyFax, String mark) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("name", name);
		maps.put("cargoType", shipperType);
		maps.put("cargoUsername", linkMobile);
		maps.put("linkName", linkName);
		maps.put("linkMobile", linkMobile);
		maps.put("linkEmail", linkEmail);
		maps.put("companyName", companyName);
		maps.put("companyAddress", companyAddress);
		maps.put("companyTel", companyTel);
		maps.put("companyFax", companyFax);
		maps.put("mark", mark);
		maps.put("type", updateType);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://app-server.example:9100/7", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("智能匹配===" + content);
				// The dialog is dismissed before parsing, so a parse error cannot leave it open.
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					// If "result" is missing, or "data" is empty, or its first record is null, no
					// toast appears and the screen stays open. If "result" is "1", the first
					// record's dataRes of "1" finishes the activity, and any other dataRes gives
					// the duplicate-mobile toast. Any other result gives a generic failure toast.
					if (!jObject.isNull("result")) {
						if (jObject.getString("result").equals("1")) {
							JSONArray jArray = jObject.getJSONArray("data");
							ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
							if (data != null && data.length != 0) {
								ReturnData reData = data[0];
								if (reData != null) {
									if (reData.getDataRes().equals("1")) {
										Tools.showTost(AddShipperActivity.this, "保存成功");
										AddShipperActivity.this.finish();
									} else {
										Tools.showTost(AddShipperActivity.this, "该手机号码已经添加过了");
									}
								}
							}
						} else {
							Tools.showTost(AddShipperActivity.this, "其他原因添加失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On a network failure the form stays filled, so the user can tap save again.
				Tools.disDialog(cusDialog);
				Tools.showTost(AddShipperActivity.this, "请求超时，请检查网络");
			}
		});
		Tools.getUrl("http://app-server.example:9100/7", maps);
	}
}
