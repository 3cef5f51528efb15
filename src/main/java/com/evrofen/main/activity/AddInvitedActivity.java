/*
 * Collects an invitee name, a message, a destination and a required arrival date, then sends them
 * to the server as an invitation request. onCreate loads the layout and initView binds the
 * widgets. onClick sends each tap to the date picker, to validation and submission, or to closing
 * the screen. The date listener writes a yyyy-MM-dd string into the date field, which onClick
 * reads back when submitting. saveData sends the values as an asynchronous GET and, from the
 * parsed JSON reply, reports failure or stores the returned id and closes the screen.
 */
package com.evrofen.main.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 承运人页面
 */
public class AddInvitedActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 承运人
	 */
	private EditText edt_carrier;
	/**
	 * 留言
	 */
	private EditText edt_leaveword;
	/**
	 * 邀请
	 */
	private Button btn_invit;
	/**
	 * 拒绝
	 */
	private Button btn_refuse;
	private LinearLayout ll_edtcarrier;
	private LinearLayout ll_edtleaveword;
	private LinearLayout ll_tvcarrier;
	private LinearLayout ll_tvleaveword;
	/**
	 * 承运人名称
	 */
	private String invitor = "";
	/**
	 * 邀请留言
	 */
	private String leaveMsg = "";
	/**
	 * 邀请信息ID
	 */
	private String invitedInfoId = "";

	private EditText mEtGoodsAddr;

	private EditText mEtMsg;

	private TextView mTvDate;

	private Button leftButton;

	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_add_invited);
		initView();
	}

	private void initView() {
		ll_edtcarrier = (LinearLayout) findViewById(R.id.ll_edtcarrier);
		ll_edtleaveword = (LinearLayout) findViewById(R.id.ll_edtleaveword);
		ll_tvcarrier = (LinearLayout) findViewById(R.id.ll_tvcarrier);
		ll_tvleaveword = (LinearLayout) findViewById(R.id.ll_tvleaveword);
		// Shows the editable carrier and message rows and hides the read-only message row, so the
		// screen opens in input mode.
		ll_edtcarrier.setVisibility(View.VISIBLE);
		ll_edtleaveword.setVisibility(View.VISIBLE);
		ll_tvleaveword.setVisibility(View.GONE);

		edt_carrier = (EditText) findViewById(R.id.edt_carrier);
		edt_leaveword = (EditText) findViewById(R.id.edt_leaveword);
		btn_invit = (Button) findViewById(R.id.btn_invit);
		btn_refuse = (Button) findViewById(R.id.btn_refuse);
		// The invite button is relabelled as the submit step, and the refuse button is hidden so
		// submitting is the only action.
		btn_invit.setText("下一步");
		btn_invit.setOnClickListener(this);
		btn_refuse.setVisibility(View.GONE);
		mEtGoodsAddr = (EditText) findViewById(R.id.et_goods_addr);
		// This looks up the same id as edt_leaveword, so mEtMsg and edt_leaveword refer to one
		// EditText.
		mEtMsg = (EditText) findViewById(R.id.edt_leaveword);
		mTvDate = (TextView) findViewById(R.id.tv_Todate);
		mTvDate.setOnClickListener(this);

		leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tvtitle);
		title.setText("发起跟踪");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Todate:
			Calendar cdar = Calendar.getInstance();
			int mYear = cdar.get(Calendar.YEAR); // 获取当前年份
			int mMonth = cdar.get(Calendar.MONTH);// 获取当前月份
			int mDay = cdar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
			// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so the picker
			// opens on today's date without any conversion.
			DatePickerDialog dialog = new DatePickerDialog(this, onDateListener, mYear, mMonth, mDay);
			dialog.show();

			break;
		// The checks run in order: carrier not empty, carrier not the logged-in user, destination
		// not empty, date chosen. The first failure shows a toast and breaks without sending
		// anything, while an empty message is allowed.
		case R.id.btn_invit:
			invitor = edt_carrier.getText().toString();
			if (TextUtils.isEmpty(invitor)) {
				Tools.showTost(this, "请输入承运人");
				break;
			}

			// equals already decides the match; the == clause only adds a reference comparison.
			if (invitor.equals(ComplexApplication.username) || invitor == ComplexApplication.username) {
				Tools.showTost(this, "不能邀请自己,请重新输入");

				break;
			}

			leaveMsg = mEtMsg.getText().toString();

			String addr = mEtGoodsAddr.getText().toString();
			if (addr == null || TextUtils.isEmpty(addr)) {
				Tools.showTost(this, "目的地不能为空");

				break;
			}
			String tvdateStr = mTvDate.getText().toString();
			if (tvdateStr == null || TextUtils.isEmpty(tvdateStr)) {
				Tools.showTost(this, "请输入要求到达日期");

				break;
			}

			saveData(invitor, leaveMsg, addr, tvdateStr);
			break;
		case R.id.leftButton:
			finish();
			break;
		default:
			break;
		}

	}

	DatePickerDialog.OnDateSetListener onDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int day) {
			String mm;
			if (monthOfYear <= 8)
				mm = "0" + (monthOfYear + 1);
			else
				mm = String.valueOf(monthOfYear + 1);
			String dd;
			if (day <= 9)
				dd = "0" + day;
			else
				dd = String.valueOf(day);
			mTvDate.setText(new StringBuilder(String.valueOf(year)).append("-").append(mm).append("-").append(dd));
		}
	};

	/**
	 * 发送邀请信息
	 * @param invited
	 *            被邀请人名称
	 * @param msg
	 *            邀请留言
	 * @param addr
	 *            目的地
	 * @param toDate
	 *            要求到达日期
	 */
	private void saveData(String invited, String msg, String addr, String toDate) {
		// The id and type keys are sent as empty strings, and the destination travels under the
		// key "add".
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("invited", invited);
		maps.put("msg", msg);
		maps.put("id", "");
		maps.put("type", "");
		maps.put("add", addr);
		maps.put("toDate", toDate);
		RequestParams params = new RequestParams(maps);

		// cusDialog is dismissed on both the success and the failure path before any other
		// handling.
		httpClient.get("http://server.example:9100/122", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Tools.addLog("发布信息===" + content);
				Tools.disDialog(cusDialog);

				try {
					JSONObject jObject = new JSONObject(content);
					// If "result" is absent nothing happens. If "data" is missing or not an array,
					// the exception is caught and only printed.
					if (!jObject.isNull("result")) {
						String result = jObject.getString("result");

						JSONArray jArray = jObject.getJSONArray("data");
						ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
						// For result "1", empty data returns silently. A dataRes of "0" means
						// failure, and any other value is treated as the new invitation id.
						// finish() only schedules closing, so the lines after it still pass that
						// id under "id" to TrackConactActivity.
						if (result.equals("1")) {
							if (data == null || data.length == 0)
								return;
							ReturnData reData = data[0];
							if (reData != null)
								if (reData.getDataRes().equals("0")) {
									Tools.showTost(AddInvitedActivity.this, "邀请失败");
								} else {
									invitedInfoId = reData.getDataRes();
									Tools.showTost(AddInvitedActivity.this, "邀请成功");

									finish();
									Bundle bundle = new Bundle();
									bundle.putString("id", invitedInfoId);
									Tools.openActivity(AddInvitedActivity.this, TrackConactActivity.class, bundle);
								}
						}

						else {
							// For any other result, dataRes "1" means the invitee is not
							// registered and "0" means a general failure. Any other value is
							// stored as the id and the screen closes without opening the tracking
							// screen.
							ReturnData reData = data[0];
							if (reData != null)
								if (reData.getDataRes().equals("1")) {
									Tools.showTost(AddInvitedActivity.this, "邀请失败,邀请人未注册");
								} else if (reData.getDataRes().equals("0")) {
									Tools.showTost(AddInvitedActivity.this, "邀请失败");
								} else {
									invitedInfoId = reData.getDataRes();
									Tools.showTost(AddInvitedActivity.this, "邀请成功");
									finish();
								}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Every transport failure shows the same network timeout message, whatever the
				// cause.
				Tools.disDialog(cusDialog);
				Tools.showTost(AddInvitedActivity.this, "请求超时，请检查网络");
			}

		});

		// This runs as soon as the asynchronous request has been started, before any response
		// arrives.
		Tools.getUrl("http://server.example:9100/122", maps);
	}
}
