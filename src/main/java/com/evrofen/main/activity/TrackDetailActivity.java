/*
 * Shows one tracking invitation, received as the serializable "info" extra, and lets the user
 * change its status. initView fills in the fields and picks which bottom buttons and plan rows are
 * visible from mFlag. onClick turns each button into a target flag for saveDate, which sends it to
 * the server. When an agree succeeds, saveDate starts GPSUploadService and opens
 * DealInvitedInfoActivity before closing this screen.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.TrackInfo;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.service.GPSUploadService;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跟踪详细信息
 *
 */
public class TrackDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle; //标题
	private TextView tvName, tvPhone, tvAddr, tvTodate, tvGoods; //货主名称，电话， 地址， 日期，货物
	private TextView tvPlan, tvPlanTo; //计划出发时间，到达时间
	private TextView tvStatus; //状态
	private Button btnCargo; //查看货主按钮
	private Button btnRefuse, btnMiddle, btnAgree; //拒绝，  发车/结束, 同意
	private LinearLayout layPlan, layPlanTo; //控制出发时间， 到达时间的布局
	private String mFlag; // 状态 0 未处理 1 同意 2拒绝 3出发 4取消 A录入结束
	private TrackInfo mInfo; //跟踪信息
	private String mInfoID; //跟踪ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_track_detail);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("info")) {
			// If the extra is missing, mInfo stays null, initView skips filling in the fields, and
			// mFlag and mInfoID remain null.
			mInfo = (TrackInfo) bundle.getSerializable("info");
		}
		initView();
	}

	/** 初始化View */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("邀请详细信息");
		findViewById(R.id.leftButton).setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_cargo_name);
		tvPhone = (TextView) findViewById(R.id.tv_cargo_phone);
		tvAddr = (TextView) findViewById(R.id.tv_cargo_addr);
		tvTodate = (TextView) findViewById(R.id.tv_cargo_todate);
		tvGoods = (TextView) findViewById(R.id.tv_cargo_goods);
		tvPlan = (TextView) findViewById(R.id.tv_cargo_plan);
		tvPlanTo = (TextView) findViewById(R.id.tv_cargo_plan_to);
		tvStatus = (TextView) findViewById(R.id.tv_cargo_status);
		layPlan = (LinearLayout) findViewById(R.id.ll_cargo_plan);
		layPlanTo = (LinearLayout) findViewById(R.id.ll_cargo_plan_to);
		//拒绝，  发车/结束, 同意
		btnAgree = (Button) findViewById(R.id.btn_bottom_right);
		btnAgree.setOnClickListener(this);
		btnMiddle = (Button) findViewById(R.id.btn_bottom_middle);
		btnMiddle.setOnClickListener(this);
		btnRefuse = (Button) findViewById(R.id.btn_bottom_left);
		btnRefuse.setOnClickListener(this);
		//查看货主
		btnCargo = (Button) findViewById(R.id.rightButton);
		btnCargo.setText("查看货主");
		btnCargo.setVisibility(View.VISIBLE);
		btnCargo.setOnClickListener(this);
		if (mInfo != null) {
			mFlag = mInfo.getFlag();
			tvName.setText(mInfo.getName());
			tvPhone.setText(mInfo.getUsername());
			tvAddr.setText(mInfo.getAddr());
			String tDate = mInfo.getToDate();
			// Drops the last 9 characters, so a 19-character value keeps its first 10. The value
			// must have at least 9 characters.
			tvTodate.setText(tDate == null ? "" : tDate.substring(0, tDate.length() - 9));
			tvGoods.setText(mInfo.getMsg());
			String planDate = mInfo.getPlanDate();
			String planTo = mInfo.getPlanToDate();
			tvPlan.setText(planDate == null ? "" : planDate.substring(0, planDate.length() - 9));
			tvPlanTo.setText(planTo == null ? "" : planTo.substring(0, planTo.length() - 9));
			mInfoID = mInfo.getInfoID();
			// Flag "0" shows agree and refuse and hides the plan rows. "1" and "3" show only the
			// middle button, as start or finish. "2" and "4" hide the whole bottom bar and the
			// plan rows. "A" hides the bar but keeps the plans. Any other value leaves the layout
			// defaults.
			if (mFlag == "0" || mFlag.equals("0")) {
				tvStatus.setText("未处理");
				btnAgree.setText("同意");
				btnMiddle.setVisibility(View.GONE);
				btnRefuse.setText("拒绝");
				layPlan.setVisibility(View.GONE);
				layPlanTo.setVisibility(View.GONE);
			} else if (mFlag == "1" || mFlag.equals("1")) {
				tvStatus.setText("已同意");
				btnAgree.setVisibility(View.GONE);
				btnMiddle.setText("开始发车");
				btnRefuse.setVisibility(View.GONE);
			} else if (mFlag == "3" || mFlag.equals("3")) {
				tvStatus.setText("已发车");
				btnAgree.setVisibility(View.GONE);
				btnMiddle.setText("结束");
				btnRefuse.setVisibility(View.GONE);
			} else if (mFlag == "2" || mFlag.equals("2")) {
				tvStatus.setText("已拒绝");
				findViewById(R.id.bottom_layout).setVisibility(View.GONE);
				layPlan.setVisibility(View.GONE);
				layPlanTo.setVisibility(View.GONE);
			} else if (mFlag == "4" || mFlag.equals("4")) {
				tvStatus.setText("已取消");
				findViewById(R.id.bottom_layout).setVisibility(View.GONE);
				layPlan.setVisibility(View.GONE);
				layPlanTo.setVisibility(View.GONE);
			} else if (mFlag == "A" || mFlag.equals("A")) {
				tvStatus.setText("已结束");
				findViewById(R.id.bottom_layout).setVisibility(View.GONE);
			}
		}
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
		case R.id.rightButton:
			Bundle bundle = new Bundle();
			// Reads mInfo directly, so this needs the "info" extra to have been present.
			bundle.putString("id", mInfo.getInfoID());
			bundle.putString("type", mInfo.getTrackFlag());
			Tools.openActivity(this, NextContactsActivity.class, bundle);
			break;
		case R.id.btn_bottom_left:
			// Refuse sends "0" and agree sends "1" as the new flag.
			saveDate("0"); // 拒绝
			break;
		case R.id.btn_bottom_right:
			saveDate("1");
			break;
		case R.id.btn_bottom_middle: // 当前为发车状态时候应该是结束
			// Maps "1" to "3" and "3" to "2". Any other current flag sends "".
			String flag = "";
			if (mFlag.equals("1")) {
				flag = "3";
			} else if (mFlag.equals("3")) {
				flag = "2";
			}
			saveDate(flag);
			break;
		default:
			break;
		}
	}

	/**
	 * 保存数据
	 * 
	 * @param flag
	 *            要设置的状态
	 */
	private void saveDate(final String flag) {
		// The request carries the username, the target flag and the invitation id.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("flag", flag);
		maps.put("id", mInfoID);
		RequestParams params = new RequestParams(maps);
		httpClient.get("http://api.logistics.example:9100/124", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("邀请状态设置=====" + content);
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						String result = jObject.getString("result");
						JSONArray jArray = jObject.getJSONArray("data");
						ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
						// An operation counts as done only when result is "1" and the first data
						// element's dataRes is "1". The screen closes after either dataRes
						// outcome, but stays open when result is not "1" or data is empty.
						if (result.equals("1")) {
							if (data != null && data.length != 0) {
								ReturnData reData = data[0];
								if (reData.getDataRes().equals("1")) {
									Tools.showTost(TrackDetailActivity.this, "操作成功");
									if (flag.equals("1") || flag == "1") {//同意
										// Only an agree sets the shared upload flag and starts
										// location reporting under the current username.
										ComplexApplication.isUpload = true;
										Intent i = new Intent(TrackDetailActivity.this, GPSUploadService.class);
										i.putExtra("name",ComplexApplication.username);
										startService(i);//开始上报经纬度
										Bundle bundle = new Bundle();
										bundle.putString("id", mInfoID);
										Tools.openActivity(TrackDetailActivity.this, DealInvitedInfoActivity.class,
												bundle);
									}
									finish();
								} else {
									Tools.showTost(TrackDetailActivity.this, "操作失败");
									finish();
								}
							}
						} else {
							Tools.showTost(TrackDetailActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A network failure shows a toast and leaves the screen open, so the user can try
				// again.
				Tools.showTost(TrackDetailActivity.this, "请检查网络，数据加载失败");
			}
		});
		Tools.getUrl("http://api.logistics.example:9100/124", maps);
	}
}
