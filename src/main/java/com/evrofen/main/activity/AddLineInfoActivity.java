/*
 * Shows a form for entering a shipping line's details (name, origin, destination, load and unload
 * docks, contact phones, volume, price, intermediate stops, remarks) and submits them to a server.
 * When launched with an Info parcelable, it pre-fills the form, changes the title and sets status
 * to "1"; otherwise status stays "0". Origin, destination and stops are picked in AreaActivity
 * under request codes 1, 2 and 3, and onActivityResult stores each returned name and code. On
 * save, onClick validates fields in order and shows a progress dialog, then saveData sends a
 * parameter map by HTTP GET; the response handler closes the dialog and finishes the activity on
 * success.
 */
package com.evrofen.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Info;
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
 * 添加船货行周期页面
 * @ClassName: AddLineInfoActivity
 */

public class AddLineInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 发布
	 */
	private Button btn_save;

	/**
	 * Display names of intermediate stops, each followed by "\n", kept in step with
	 * sBufferAddressCode, whose codes are each followed by ",". Both only grow, through prefill
	 * and each stop pick; nothing removes entries. For example, two picks give "A\nB\n" and
	 * "12,34,".
	 */
	private StringBuffer sBufferAddress;
	private StringBuffer sBufferAddressCode;

	/**
	 * Empty until an area is picked or prefilled; save refuses to continue while either code is
	 * empty.
	 */
	private String strFromAddressCode = "";
	private String strToAddressCode = "";
	/**
	 * 信息更新ID
	 */
	private String infoId = "";

	/**
	 * 起点
	 */
	private TextView tvFromAddress;
	/**
	 * 到达终点
	 */
	private TextView tvToAddress;
	/**
	 * 停靠中途
	 */
	private TextView tvStopMidWay;
	/**
	 * 名称
	 */
	private EditText edt_lineName;
	/**
	 * 装载码头
	 */
	private EditText tvInstallAddress;
	/**
	 * 装载联系人电话
	 */
	private EditText edt_installTel;
	/**
	 * 卸载码头
	 */
	private EditText tvUnstallAddress;
	/**
	 * 卸载联系人电话
	 */
	private EditText edt_unstallTel;
	/**
	 * 预计运输量
	 */
	private EditText edt_volume;
	/**
	 * 中停地址
	 */
	private EditText edt_showAddress;
	/**
	 * 运价
	 */
	private EditText edt_price;
	/**
	 * 常用联系人电话
	 */
	private EditText edt_linkPhone;
	/**
	 * 其他说明
	 */
	private EditText edt_lineInfoExplain;

	private TextView textview;

	/**
	 * Sent as the status parameter: "0" for a new entry, "1" once onCreate finds an Info to edit.
	 */
	private String status = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lineinfo);
		ComplexApplication.getInstance().addActivity(this);
		// Both buffers must exist before the prefill loop below appends to them.
		sBufferAddress = new StringBuffer();
		sBufferAddressCode = new StringBuffer();
		// initView must run before the prefill because it binds every view written below.
		initView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getString gives null when "id" is absent; TextUtils.isEmpty in onSuccess
			// treats null and empty alike.
			infoId = bundle.getString("id");
			Info info = bundle.getParcelable("info");
			if (info != null) {
				textview.setText("修改线路信息");
				status = "1";
				edt_lineName.setText(info.getLineName());
				edt_installTel.setText(info.getLoadContact());
				edt_unstallTel.setText(info.getUnloadContact());
				edt_volume.setText(info.getVolume());
				edt_linkPhone.setText(info.getLinkPhone());
				edt_lineInfoExplain.setText(info.getMark());
				String fromadd = info.getFromAdd();
				String[] fromadds = null;
				if (!TextUtils.isEmpty(fromadd)) {
					// Expected shape is "name,code"; only an exact two-part split fills the view
					// and code, e.g. "Port,4201" shows Port and stores 4201. Any other shape
					// leaves the code empty, so save asks for the origin again.
					fromadds = fromadd.split(",");
				}

				String toadd = info.getToAdd();
				String[] toadds = null;
				if (!TextUtils.isEmpty(toadd)) {
					toadds = toadd.split(",");
				}
				if (fromadds != null && fromadds.length == 2) {
					tvFromAddress.setText(fromadds[0]);
					strFromAddressCode = fromadds[1];
				}
				if (toadds != null && toadds.length == 2) {
					tvToAddress.setText(toadds[0]);
					strToAddressCode = toadds[1];
				}
				tvInstallAddress.setText(info.getFromDock());
				tvUnstallAddress.setText(info.gettDock());
				edt_price.setText(info.getPrice());
				// A ";"-separated list of "name,code" pairs. For "A,1;B,2" the buffers become
				// "A\nB\n" and "1,2,", the same shape stop picks produce, so later picks append
				// after the prefilled stops. Pairs that do not split into exactly two parts are
				// skipped.
				String dock = info.getDockLaoctions();
				if (!TextUtils.isEmpty(dock)) {
					String[] docks = dock.split(";");
					if (docks != null && docks.length != 0) {
						for (String string : docks) {
							if (!TextUtils.isEmpty(string)) {
								String[] strs = string.split(",");
								if (strs != null && strs.length == 2) {
									sBufferAddressCode.append(strs[1]).append(",");
									sBufferAddress.append(strs[0]).append("\n");
								}
							}
						}
						edt_showAddress.setText(sBufferAddress);

					}
				}

			}
		}

	}

	private void initView() {
		// The title set here is replaced in onCreate when an Info is being edited.
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_lineinfo_publish_one));
		findViewById(R.id.leftButton).setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_bottom_right);
		btn_save.setOnClickListener(this);
		btn_save.setText("保存");

		tvFromAddress = (TextView) findViewById(R.id.tv_linefromaddress);
		tvFromAddress.setOnClickListener(this);
		tvToAddress = (TextView) findViewById(R.id.tv_linetoaddress);
		tvToAddress.setOnClickListener(this);
		tvInstallAddress = (EditText) findViewById(R.id.edt_installaddress);
		tvUnstallAddress = (EditText) findViewById(R.id.edt_uninstalladdress);
		tvStopMidWay = (TextView) findViewById(R.id.tv_stopmidway);
		tvStopMidWay.setOnClickListener(this);

		edt_lineName = (EditText) findViewById(R.id.edt_linename);
		edt_installTel = (EditText) findViewById(R.id.edt_installtel);
		edt_unstallTel = (EditText) findViewById(R.id.edt_uninstalltel);
		edt_volume = (EditText) findViewById(R.id.edt_volume);
		edt_showAddress = (EditText) findViewById(R.id.edt_showaddress);
		edt_price = (EditText) findViewById(R.id.edt_price);
		edt_linkPhone = (EditText) findViewById(R.id.edt_linkphone);
		edt_lineInfoExplain = (EditText) findViewById(R.id.edt_lineinfoexplain);
	}

	@Override
	public void onClick(View v) {

		// In the save branch each check runs in order; the first failure shows a toast and returns
		// before any request or dialog.
		switch (v.getId()) {
		case R.id.btn_bottom_right:
			/**
			 * 线路名称
			 */
			String lineName = edt_lineName.getText().toString();
			if (TextUtils.isEmpty(lineName)) {
				Tools.showTost(this, "请输入线路名称");
				return;
			}

			// Origin and destination are checked by their codes, not by the text shown in the
			// views.
			if (TextUtils.isEmpty(strFromAddressCode)) {
				Tools.showTost(this, "请选择线路出发地点");
				return;
			}

			/**
			 * 到达地点
			 */
			if (TextUtils.isEmpty(strToAddressCode)) {
				Tools.showTost(this, "请选择线路到达地点");
				return;
			}

			/**
			 * 装载码头
			 */
			String strinstallAddress = tvInstallAddress.getText().toString();
			if (TextUtils.isEmpty(strinstallAddress)) {
				Tools.showTost(this, "请选择装载地点");
				return;
			}

			/**
			 * 装载地点联系人电话
			 */
			String installTel = edt_installTel.getText().toString();
			if (TextUtils.isEmpty(installTel)) {
				Tools.showTost(this, "请输入装载联系电话");
				return;
			}

			/**
			 * 卸载码头电话
			 */
			String unstallTel = edt_unstallTel.getText().toString();
			if (TextUtils.isEmpty(unstallTel)) {
				Tools.showTost(this, "请输入卸载联系电话");
				return;
			}

			/**
			 * 卸载地址
			 */
			String strunstallAddress = tvUnstallAddress.getText().toString();
			if (TextUtils.isEmpty(strunstallAddress)) {
				Tools.showTost(this, "请选择卸载地点");
				return;
			}

			/**
			 * 预计运输量
			 */
			String volume = edt_volume.getText().toString();
			if (TextUtils.isEmpty(volume)) {
			}

			/**
			 * 运价
			 */
			String price = edt_price.getText().toString();
			// An empty price is sent as the word for "negotiable" instead of being rejected.
			if (TextUtils.isEmpty(price)) {
				price = "面议";

			}
			/**
			 * 常用联系人电话
			 */
			String linkPhone = edt_linkPhone.getText().toString();
			if (TextUtils.isEmpty(linkPhone)) {
				Tools.showTost(this, "请输入联系电话");
				return;
			}
			// The contact phone must pass at least one of Tools.checkPhone or Tools.checkTel.
			if (!Tools.checkPhone(linkPhone) && !Tools.checkTel(linkPhone)) {
				Tools.showTost(this, "请输入正确的装载联系电话");
				return;
			}
			/**
			 * 其他说明
			 */
			String lineInfoExplain = edt_lineInfoExplain.getText().toString();
			// Empty remarks are sent as the word for "none".
			if (TextUtils.isEmpty(lineInfoExplain)) {
				lineInfoExplain = "无";

			}
			// The dialog is dismissed in both the success and the failure callback of saveData.
			cusDialog = Tools.getDialog(this, "发布中");
			cusDialog.show();
			// Arguments are positional; range, load, count and vehicle-type fields are not
			// collected on this screen and go as empty strings. Stops are sent as the code buffer,
			// trailing comma included.
			saveData(strFromAddressCode, strToAddressCode, "", strinstallAddress, "", strunstallAddress, "", "", "", price, "",
					sBufferAddressCode.toString(), lineInfoExplain, lineName, linkPhone, installTel, unstallTel);
			break;
		case R.id.tv_linefromaddress:
			// The request code picks which field onActivityResult fills with the chosen area.
			Tools.openResultActivity(AddLineInfoActivity.this, AreaActivity.class, 1);
			break;
		case R.id.tv_linetoaddress:
			Tools.openResultActivity(AddLineInfoActivity.this, AreaActivity.class, 2);
			break;
		case R.id.tv_stopmidway:
			Tools.openResultActivity(AddLineInfoActivity.this, AreaActivity.class, 3);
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
		// Pairs with the addActivity call in onCreate.
		ComplexApplication.getInstance().removeActivity(this);
	}

	/**
	 * 保存信息 lineType 船货行周期为1
	 */

	private void saveData(final String fromAdd, final String toAdd, String fromRange, String fromDock, String toRange,
			String tDock, String minLoad, String maxLoad, String nCount, String linePrice, String vehicleType,
			String dockLaoctions, String mark, String lineName, String linkPhone, String loadContact, String unloadContact) {
		// Volume is read straight from its field rather than passed in, username comes from the
		// application, and lineType is always "1". infoID is empty for a new entry.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("lineType", "1");
		maps.put("fromAdd", fromAdd);
		maps.put("toAdd", toAdd);
		maps.put("fromRange", fromRange);
		maps.put("fromDock", fromDock);
		maps.put("toRange", toRange);
		maps.put("toDock", tDock);
		maps.put("minLoad", minLoad);
		maps.put("maxLoad", maxLoad);
		maps.put("nCount", nCount);
		maps.put("linePrice", linePrice);
		maps.put("vehicleType", vehicleType);
		maps.put("dockLaoctions", dockLaoctions);
		maps.put("mark", mark);
		maps.put("lineName", lineName);
		maps.put("linkPhone", linkPhone);
		maps.put("loadContact", loadContact);
		maps.put("unloadContact", unloadContact);
		maps.put("volume", edt_volume.getText().toString());
		maps.put("infoID", infoId);
		maps.put("status", status);

		RequestParams reqParams = new RequestParams(maps);

		// Parameters travel in the query of a GET; the handler below runs when the request
		// completes or fails.
		httpClient.get("http://server.example:9100/11", reqParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Tools.addLog("发布信息===" + content);
				// The dialog is closed first so it disappears on every path below, including parse
				// errors.
				Tools.disDialog(cusDialog);

				try {
					JSONObject jObject = new JSONObject(content);
					// Success needs the top-level "result" to be "1" and then the first data
					// item's getDataRes() to be "1". A missing "result" key or an empty data array
					// ends silently, leaving the form open.
					if (!jObject.isNull("result")) {
						String result = jObject.getString("result");
						if (result.equals("1")) {
							JSONArray jArray = jObject.getJSONArray("data");
							ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
							if (data == null || data.length == 0)
								return;
							ReturnData reData = data[0];
							if (reData != null)
								if (reData.getDataRes().equals("1")) {
									Tools.showTost(AddLineInfoActivity.this, "发布成功");
									// RESULT_OK is set only when an existing entry was edited; a
									// new entry finishes with the default result.
									if (!TextUtils.isEmpty(infoId)) {
										Intent intent = new Intent();
										setResult(Activity.RESULT_OK, intent);
									}
									finish();
								} else {
									Tools.showTost(AddLineInfoActivity.this, "发布失败");
								}
						} else {
							Tools.showTost(AddLineInfoActivity.this, "数据返回失败");

						}
					}
				} catch (Exception e) {
					// JSON errors are only printed; the user sees no message and the screen stays
					// open.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(AddLineInfoActivity.this, "请求超时，请检查网络");
			}

		});

		Tools.getUrl("http://server.example:9100/11", maps);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no data, so nothing changes.
		if (data == null)
			return;
		if (resultCode == Activity.RESULT_OK) {
			String result = data.getStringExtra("area");
			String areaCode = data.getStringExtra("areaId");

			// Codes 1 and 2 replace the origin or destination; code 3 appends one more stop to
			// both buffers and redraws the stop list.
			if (requestCode == 1) {
				tvFromAddress.setText(result);
				strFromAddressCode = areaCode;
			} else if (requestCode == 2) {
				tvToAddress.setText(result);
				strToAddressCode = areaCode;
			} else if (requestCode == 3) {
				sBufferAddress.append(result).append("\n");
				sBufferAddressCode.append(areaCode).append(",");
				edt_showAddress.setText(sBufferAddress.toString());

			}
		}
	}
}
