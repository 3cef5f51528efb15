/*
 * Shows the logistics hub screen: a grid of tiles that each open another screen, plus badge counts
 * loaded from the server for the current user. On creation the activity registers with the
 * application, binds every tile to the shared onClick switch and fetches the counts once. Pulling
 * the RefreshableView fetches them again, and the response ends the refresh animation. Each
 * returned record carries a type code that getPersonalData maps to one badge, and setCount decides
 * from the numeric value whether that badge is visible.
 */
package com.evrofen.main.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.PersonData;
import com.evrofen.main.api.PersonDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.RefreshableView;
import com.evrofen.utils.PreferencesTools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:配载信息
 *
 */
public class LogisticActivity extends BaseActivity implements View.OnClickListener,RefreshableView.RefreshListener {

	/**
	 * Popup built by initPopView; the tv_cancel branch of onClick hides it.
	 */
	private PopupWindow pWindow;

	private TextView tvTile;
	private TextView tvHelp, tvCancel;

	private RelativeLayout rl_car, rl_good, rl_match, rl_requestinfo, rl_trace,
			rl_intenttrade, rl_service, rl_help, rl_contacts, rl_station, rl_catering,
			rl_hotel;

	/**
	 * Badge views filled by setCount; each keeps its layout state until a response brings a record
	 * of its type.
	 */
	private TextView tv_trace, tv_requestcount;
	private TextView tv_trace_count, tv_good_count, tv_match_count,
			tv_intenttrade_count, tv_service_count;

	private RefreshableView mRefreshableView;
	private LinearLayout ll_four;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so the application's activity list follows
		// this screen's lifetime.
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_logistic);

		initView();
	}

	private void initView() {
		tvTile = (TextView) findViewById(R.id.tvtitle);
		tvTile.setText("配载");
		findViewById(R.id.leftButton).setOnClickListener(this);

		ll_four = (LinearLayout) findViewById(R.id.ll_four);

		rl_car = (RelativeLayout) findViewById(R.id.rl_car);
		rl_car.setOnClickListener(this);
		rl_good = (RelativeLayout) findViewById(R.id.rl_good);
		rl_good.setOnClickListener(this);
		rl_match = (RelativeLayout) findViewById(R.id.rl_match);
		rl_match.setOnClickListener(this);
		rl_intenttrade = (RelativeLayout) findViewById(R.id.rl_intenttrade);
		rl_intenttrade.setOnClickListener(this);
		rl_requestinfo = (RelativeLayout) findViewById(R.id.rl_request);
		rl_requestinfo.setOnClickListener(this);
		rl_service = (RelativeLayout) findViewById(R.id.rl_service);
		rl_service.setOnClickListener(this);
		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		rl_help.setOnClickListener(this);
		rl_contacts = (RelativeLayout) findViewById(R.id.rl_contacts);
		rl_contacts.setOnClickListener(this);
		rl_trace = (RelativeLayout) findViewById(R.id.rl_trace);
		rl_trace.setOnClickListener(this);
		rl_station = (RelativeLayout) findViewById(R.id.rl_station);
		rl_station.setOnClickListener(this);
		rl_catering = (RelativeLayout) findViewById(R.id.rl_catering);
		rl_catering.setOnClickListener(this);
		rl_hotel = (RelativeLayout) findViewById(R.id.rl_hotel);
		rl_hotel.setOnClickListener(this);

		tv_trace_count = (TextView) findViewById(R.id.tv_trace_count);
		tv_good_count = (TextView) findViewById(R.id.tv_good_count);
		tv_match_count = (TextView) findViewById(R.id.tv_match_count);
		tv_intenttrade_count = (TextView) findViewById(R.id.tv_trade_count);
		tv_service_count = (TextView) findViewById(R.id.tv_service_count);
		tv_requestcount = (TextView) findViewById(R.id.tv_request_count);

		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(this);
		// The first load passes false, so neither callback calls finishRefresh for a pull that
		// never started.
		getPersonalData(false);
	}

	/**
	 * 请求个人数据明细
	 */
	private void getPersonalData(boolean isRefresh) {
		// Sends a GET carrying only the current username; isRefresh only decides whether the
		// callbacks stop the pull-to-refresh animation.
		String request = "http://api.example:9100/9";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);

		RequestParams reqParams = new RequestParams(maps);	
		httpClient.get(request, reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The animation is stopped before parsing, so it ends even if the parsing below
				// throws.
				if (isRefresh) {
					mRefreshableView.finishRefresh();
				}
				// 数据解析
				try {
					JSONObject jObject = new JSONObject(content);
					// A body without result is ignored without any message; only result "1" counts
					// as success, and any other value shows the failure toast.
					if (!jObject.isNull("result")) {
						String result = jObject.getString("result");
						if (result.equals("1")) {
							if (!jObject.isNull("data")) {	
								JSONArray jArray = jObject.getJSONArray("data");
								PersonData[] persons = PersonDataFunctions.getPersonData(jArray);
								// Records with an unlisted type code match no branch and change
								// nothing; if two records share a code, the later one's count is
								// what remains.
								if (persons != null && persons.length != 0) {
									for (PersonData personData : persons) {
										String count = personData.getCount();
										if (personData.getType().equals("14")) {
											setCount(count, tv_match_count); // 找货
										} else if (personData.getType().equals("F")) {
											setCount(count, tv_intenttrade_count); // 意向交易
										} else if (personData.getType().equals("G")) {
											setCount(count, tv_service_count); // 服务商
										} else if (personData.getType().equals("H")) {
											setCount(count, tv_trace_count); // 轨迹查询
										} else if (personData.getType().equals("A")) {
											// Type A is consumed without a badge, since setCount
											// returns at once for a null view.
											setCount(count, null);
										} else if (personData.getType().equals("2")) {
											setCount(count, tv_good_count); // 货源
											// The goods badge gets its text and visibility from
											// setCount and is then hidden, so it never shows on
											// screen whatever the count.
											tv_good_count.setVisibility(View.GONE);
										} else if (personData.getType().equals("4")) {
											setCount(count, tv_requestcount); // 需求
										}
									}
								}
							}
						} else {
							Tools.showTost(LogisticActivity.this, "数据返回失败");
						}
					}
				} catch (JSONException e) {
					// Only JSON errors are caught here; they are logged and no toast is shown.
					Tools.addLog("数据解析失败");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A network failure gives no message; it only stops the refresh animation when one
				// is running.
				if (isRefresh) {
					mRefreshableView.finishRefresh();
				}
			}
		});
		Tools.getUrl(request, maps);
	}

	/**
	 * Builds a focusable popup (third PopupWindow argument true) sized from dimension resources,
	 * whose two items are routed through onClick like the tiles.
	 */
	private void initPopView() {
		View popupWindowView = getLayoutInflater().inflate(R.layout.pop_userclick, null, false);
		tvHelp = (TextView) popupWindowView.findViewById(R.id.tv_help);
		tvHelp.setOnClickListener(this);
		tvCancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(this);
		pWindow = new PopupWindow(popupWindowView,
				(int) getResources().getDimension(R.dimen.pop_width),
				(int) getResources().getDimension(R.dimen.pop_height), true);
		// 设置动画效果
		pWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		pWindow.setBackgroundDrawable(new BitmapDrawable());
		pWindow.setOutsideTouchable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Routes both the tiles and the popup items by view id; rl_help and tv_help share one case
		// by falling through.
		switch (v.getId()) {
		case R.id.rl_car: // 车源
			Tools.openActivity(this, PublishCarActivity.class);
			break;
		case R.id.rl_good: // 货源
			Tools.openActivity(this, AddGoodsActivity.class);
			break;
		case R.id.rl_match: // 找货
			Tools.openActivity(this, MatchInfoActivity.class);
			break;
		case R.id.rl_request: // 求载信息
			Tools.openActivity(this, RequestInfoListsActivity.class);
			break;
		case R.id.rl_intenttrade: // 意向交易
			Tools.openActivity(this, IntentTradeActivity.class);
			break;
		case R.id.rl_trace: // 轨迹查询
			Tools.openActivity(this, TrackActivity.class);
			break;
		case R.id.rl_contacts: // 货运人员
			Bundle cBundle = new Bundle();
			cBundle.putString("fromType", "9");
			Tools.openActivity(this, ContactActivity.class);
			break;
		// Hotel and catering both open StationManagerActivity and differ only in the int extra
		// flag (2 and 1); rl_station opens it with no bundle.
		case R.id.rl_hotel: // 客运
			Bundle rhBundle = new Bundle();	
			rhBundle.putInt("flag", 2);
			Tools.openActivity(this, StationManagerActivity.class, rhBundle);
			break;
		case R.id.rl_catering: // 货运
			Bundle  rcBundle = new Bundle();
			rcBundle.putInt("flag", 1);
			Tools.openActivity(this, StationManagerActivity.class, rcBundle);
			break;
		case R.id.rl_station: // 物流站管理
			Tools.openActivity(this, StationManagerActivity.class);
			break;
		case R.id.rl_service: // 服务商
			Bundle  bundle = new Bundle();
			bundle.putString("fromType", "8");
			Tools.showTost(this, "暂未开放");
			break;
		case R.id.rl_help: // 帮助说明
		case R.id.tv_help:
			Tools.openActivity(this, HelpMainActivity.class);
			break;
		case R.id.leftButton:
			finish(); 
			break;
		// Logging out: hides the popup, stores false under str_auto_login in preferences, then
		// opens LoginActivity.
		case R.id.tv_cancel:
			 Tools.hidePopWindow(pWindow);
			 pTools = PreferencesTools.getInstance();
             pTools.put(this, "str_auto_login", false);
			 Tools.openActivity(this, LoginActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows count on tview when it parses to a positive int and hides it otherwise; the text is
	 * set even when the view is hidden. For example, "3" makes the badge visible and reading 3,
	 * "0" sets the text 0 but leaves it invisible, and "x" throws NumberFormatException so the
	 * catch hides the view. An empty count or a null view returns without touching anything, so
	 * the catch never receives a null view.
	 */
	private void setCount(String count, TextView tview) {
		boolean empty = TextUtils.isEmpty(count);
		try {
			if (!empty && tview != null) {
				int icount = Integer.parseInt(count);	
				if (icount > 0) {
					tview.setVisibility(View.VISIBLE);
				} else {
					tview.setVisibility(View.INVISIBLE);
				}		
				tview.setText(count);
			} 
		} catch (NumberFormatException e) {
			e.printStackTrace();
			tview.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The pull gesture requests again with isRefresh true, so the matching callback calls
	 * finishRefresh.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		getPersonalData(true);
	}
}
