/*
 * Shows one month of a vehicle's listings as a grid and opens the details for a day. month always
 * sits on the 1st. The arrow buttons move it by a month, and getData requests that month's per-day
 * counts. showMonth then rebuilds the cell strings behind the grid, and it draws the grid without
 * counts when the request fails. Tapping a day cell turns its text back into a date and opens
 * DefinitinfoActivity with that date and the plate.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.DateInfo;
import com.evrofen.main.api.DateInfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车辆日历：一个月里每天发布的信息条数，点某天看当天的信息
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Plate from the launching intent, used both as the title and as a request parameter.
	 */
	private String plateNo = "";
	/**
	 * The yyyy-MM of the month shown. It is set before each request, so taps and cell dates use
	 * the month on display.
	 */
	private String strMonth = "";
	private Calendar month = Calendar.getInstance();
	private TextView tv_month;
	/**
	 * Cell texts the grid adapter is bound to: seven weekday headers, then blanks before the 1st,
	 * then one cell per day.
	 */
	private ArrayList<String> days = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		ComplexApplication.getInstance().addActivity(this);
		plateNo = getIntent().getStringExtra("plateNo");
		((TextView) findViewById(R.id.tvtitle)).setText(plateNo);
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.iv_previousyear).setOnClickListener(this);
		findViewById(R.id.iv_nextyear).setOnClickListener(this);
		tv_month = (TextView) findViewById(R.id.tv_month);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ArrayAdapter<String>(this, R.layout.adapter_calendar_item, days);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Pinning the day to the 1st makes DAY_OF_WEEK give the weekday the month starts on, which
		// showMonth needs for the leading blanks.
		month.set(Calendar.DAY_OF_MONTH, 1);
		getData();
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
		case R.id.iv_previousyear:
			month.add(Calendar.MONTH, -1);
			getData();
			break;
		case R.id.iv_nextyear:
			month.add(Calendar.MONTH, 1);
			getData();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String day = days.get(position);
		// Header cells and leading blanks are ignored. A day cell reads like "5" or "5\n3条", and
		// its first line is the day number, so tapping the fifth yields strMonth followed by
		// "-05".
		if (position < WEEK.length || day.length() == 0) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("date", String.format("%s-%02d", strMonth, Integer.parseInt(day.split("\n")[0])));
		bundle.putString("plate", plateNo);
		Tools.openActivity(this, DefinitinfoActivity.class, bundle);
	}

	/**
	 * 本月每天的信息条数：date（yyyy-MM-dd）、nCount
	 */
	private void getData() {
		// The new month label shows at once; the grid only refreshes when the response arrives.
		strMonth = new SimpleDateFormat("yyyy-MM").format(month.getTime());
		tv_month.setText(strMonth);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("plate", plateNo);
		maps.put("month", strMonth);
		httpClient.get("http://api.example:9100/53", new RequestParams(maps), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				DateInfo[] infos = null;
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result") && jObject.getString("result").equals("1")) {
						infos = DateInfoFunctions.getDateInfo(jObject.getJSONArray("data"));
					} else {
						Tools.showTost(CalendarActivity.this, "数据返回失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when the result is not "1" or parsing fails, so the grid is still
				// drawn, just with no counts.
				showMonth(infos);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.showTost(CalendarActivity.this, "请检查网络，数据加载失败");
				showMonth(null);
			}
		});
	}

	/**
	 * 星期一行，月初前空格，每天一格，有信息的日子加上条数
	 */
	private void showMonth(DateInfo[] infos) {
		days.clear();
		days.addAll(Arrays.asList(WEEK));
		// Calendar counts Sunday as 1. A month starting on Wednesday (4) therefore gets three
		// blanks after the headers, which puts the 1st in the fourth column.
		for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			days.add("");
		}
		int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= max; d++) {
			String text = String.valueOf(d);
			String date = String.format("%s-%02d", strMonth, d);
			// Each day's yyyy-MM-dd is compared with every entry's date, and each match appends
			// its count on a second line.
			if (infos != null) {
				for (DateInfo info : infos) {
					if (date.equals(info.getDate())) {
						text += "\n" + info.getnCount() + "条";
					}
				}
			}
			days.add(text);
		}
		adapter.notifyDataSetChanged();
	}
}
