/*
 * Shows the match list for one date and plate number, headed by the date and its weekday, and lets
 * the user open an entry's match list or the publish screen. Pull-to-refresh resets page to 1, and
 * getData requests that page with the stored username, plate and date. The response handler uses
 * the total count in the first entry to decide whether more pages exist and advances page only
 * after a full page of ten. A row click opens MatchInfoListActivity only for an entry whose match
 * count parses to a non-zero number.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.MatchInfoAdapter;
import com.evrofen.main.adapter.domain.MatchInfo;
import com.evrofen.main.api.MatchInfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.main.widget.XListView.IXListViewListener;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 智能匹配列表。
public class DefinitinfoActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, IXListViewListener {

	private TextView textview;
	private Button btn_top_right;

	/**
	 * Both fields start as empty strings, but a bundle that lacks a key sets that field to null.
	 */
	private String date = "";// 日期
	private String plate = ""; // plate 车牌
	private TextView tvDate;
	private XListView listview;
	private MatchInfoAdapter adapter;

	/**
	 * Page to request next; onRefresh resets it to 1, and it grows only when a response returns
	 * ten entries that do not match the expected last-page size.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_definiteinfo);
		ComplexApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			date = bundle.getString("date");
			plate = bundle.getString("plate");
		}

		initView();

	}

	private void initView() {
		adapter = new MatchInfoAdapter(this, 1);
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText("具体");
		btn_top_right = (Button) findViewById(R.id.rightButton);
		btn_top_right.setVisibility(View.VISIBLE);
		btn_top_right.setOnClickListener(this);
		btn_top_right.setText("发布实时信息");
		findViewById(R.id.leftButton).setOnClickListener(this);

		listview = (XListView) findViewById(R.id.lv_definite);
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setFooterDividersEnabled(false);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setRefresh();
		tvDate = (TextView) findViewById(R.id.tv_date);
		// The raw date is followed by a full-width space and the weekday text, which is empty when
		// date is empty or does not split into three parts.
		tvDate.setText(date + "　" + getWeek());
	}

	// 根据时间，获取日期，周几
	private String getWeek() {
		String weekString = "星期";
		if (!TextUtils.isEmpty(date)) {
			// Expects date as year-month-day with numeric parts; Calendar months count from zero,
			// so a month part of 3 is set as index 2.
			String dates[] = date.split("-");
			if (dates != null && dates.length == 3) {
				Calendar c = Calendar.getInstance();
				c.set(Integer.parseInt(dates[0]),
						Integer.parseInt(dates[1]) - 1,
						Integer.parseInt(dates[2]));
				int weekpos = c.get(Calendar.DAY_OF_WEEK);
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value is mapped
				// to its Chinese day character.
				switch (weekpos) {
				case 7:
					return weekString + "六";

				case 1:
					return weekString + "日";
				case 2:
					return weekString + "一";

				case 3:
					return weekString + "二";

				case 4:
					return weekString + "三";

				case 5:
					return weekString + "四";

				case 6:
					return weekString + "五";

				default:
					break;
				}
			}
		}

		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.rightButton:
			Tools.openActivity(this, PublishCarActivity.class);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<MatchInfo> infos = adapter.getList();
		if (infos != null && !infos.isEmpty()) {
			// position - 1 turns the list's click position into an index in the adapter's list; an
			// empty or unparsable match count counts as zero, so no list screen opens for it.
			String marchCount = infos.get(position - 1).getMatchCount();
			if (TextUtils.isEmpty(marchCount)) {
				marchCount = "0";
			}
			try {
				if (Integer.parseInt(marchCount) == 0) {
					Tools.showTost(DefinitinfoActivity.this, "没有具体的匹配信息");
					return;
				}
			} catch (Exception e) {
				Tools.showTost(DefinitinfoActivity.this, "没有具体的匹配信息");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("id", infos.get(position - 1).getId());
			bundle.putString("type", infos.get(position - 1)
					.getType());
			Tools.openActivity(this, MatchInfoListActivity.class, bundle);
		}
	}

	private void getData(final int page) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("plate", plate);
		maps.put("date", date);
		maps.put("page", String.valueOf(page));
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.server.example:9100/51", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Tools.addLog("智能匹配===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {

										JSONArray jArray = jObject
												.getJSONArray("data");
										MatchInfo[] infos = MatchInfoFunctions
												.getMatchInfo(jArray);
										if (infos != null && infos.length != 0) {
											if (DefinitinfoActivity.this.page == 1)
												adapter.clearList();
											// The total is read from the first entry only; with
											// pages of ten, the total modulo 10 is taken as the
											// size of the last page.
											String total = infos[0].getnCount();
											if (!TextUtils.isEmpty(total)) {
												int size = Integer
														.parseInt(total);
												// For a total of 23, pageSize is 3: two responses of
												// 10 rows raise page to 3 and keep load-more on,
												// then a response of 3 rows turns load-more off and,
												// since page is not 1, shows the all-loaded notice.
												int pageSize = size % 10;

												// 本次获取的数量等于总数除以10的余数时，判断加载完毕
												if (infos.length == pageSize) {
													listview.setPullLoadEnable(false);
													// 如果不为第一页则提示加载完毕
													if (DefinitinfoActivity.this.page != 1)
														Tools.showTost(
																DefinitinfoActivity.this,
																"已加载全部");
												} else if (infos.length == 10){
													// 如果未加载完全部数据，而获取到的数量为10条，则当前页面+1
													listview.setPullLoadEnable(true);
													DefinitinfoActivity.this.page++;
												}
												// Appending sits inside the total check, so no rows
												// are added when the first entry has an empty total.
												adapter.appendToList(infos);
											}
										} else {
											// A null or empty parsed array is reported as
											// everything loaded.
											Tools.showTost(
													DefinitinfoActivity.this,
													"已加载全部");
										}

									}

								} else {
									Tools.showTost(DefinitinfoActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try/catch, so the list's refresh or load state is also
						// ended when parsing throws.
						onLoad(listview);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(listview);
						Tools.showTost(DefinitinfoActivity.this, "请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://api.server.example:9100/12", maps);
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 lets the handler clear the old rows when the first page arrives.
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		getData(page);
	}
}
