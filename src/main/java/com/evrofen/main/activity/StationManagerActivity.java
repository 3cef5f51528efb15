/*
 * Hosts a three-page station screen (map, list, orders) for one of four service kinds chosen by
 * the "flag" extra, and feeds search results from the StationLBS singleton into its list and map
 * pages. onCreate reads the kind, measures the tab indicator offsets, then wires views, registers
 * mHandler with StationLBS and stores the query parameters there. Search responses come back as
 * MSG_NET_SUCC messages whose JSON is parsed into StationInfo items shared through StationLBS with
 * the list adapter and map fragment. Tab taps switch pages, and onPageSelected slides the
 * indicator image and recolours the tab titles. Returning from the submit screen jumps to the
 * orders page.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.StationManagerAdapter;
import com.evrofen.main.adapter.domain.StationInfo;
import com.evrofen.main.api.StationFunction;
import com.evrofen.main.lbs.StationLBS;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: StationManagerActivity.java	
 * Description: 加油站管理	
 *
 */
public class StationManagerActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	public static final int MSG_NET_SUCC = 1;// 网络返回成功
	public static final int MSG_NET_TIMEOUT = 100;// 网络超时
	public static final int MSG_NET_STATUS_ERROR = 200;// 网络僵死

	private int mFlag = 0;
	private RelativeLayout progress; // 进度条

	private TextView mMapTextView, mListTextView, mOrdersTextView;// 底部标题
	private ImageView mIvGuid; // 动画图片
	private CustomViewPager mPager; // 页卡内容
	private boolean isOrders = false; // 提交交易单的标志
	private TextView mTitleTextView; // 标题名称
	private Button mBtnCode; // 状态按钮

	private int mTotal;
	private boolean initSearchFlag = false;
	/**
	 * Only MSG_NET_SUCC is acted on; timeout and status-error codes fall through the switch and
	 * are ignored. A malformed payload is printed and dropped, leaving the pages unchanged.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_NET_SUCC: // 网络加载成功
				initSearchFlag = true;
				String result = msg.obj.toString();
				JSONObject json = null;
				try {
					json = new JSONObject(result);
					parser(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_manager);
		ComplexApplication.getInstance().addActivity(this); // 加入activity栈
		// mFlag must be read before initView, because setViewParam and StationLBS.setFlag both use
		// it; without the extra it stays 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("flag")) {
			mFlag = bundle.getInt("flag");
		}
		// Offsets are computed before any page change so onPageSelected has non-zero positions to
		// animate between.
		initWidth();
		initView();
	}

	protected void onRestart() {
		super.onRestart();
		// isOrders is set only by the right button, so coming back from the submit screen lands on
		// the orders page once, then the flag is cleared.
		if (isOrders) { // 跳转到交易单
			mPager.setCurrentItem(2);
			isOrders = false;
		}
	}

	private int marginLeft = 0;
	private int currIndex = 0;// 当前页卡编号

	/**
	 * 初始化多个按钮，并加载内容
	 */
	private void initView() {
		findViewById(R.id.leftButton).setOnClickListener(this);
		// From here on, search results delivered by StationLBS arrive in mHandler on this
		// activity.
		StationLBS.getInstance().setHandler(mHandler);
		StationLBS.getInstance().setFlag(mFlag);
		// 初始化底部的tab标题事件
		mListTextView = (TextView) findViewById(R.id.tv_station_list);
		mListTextView.setOnClickListener(this);
		mMapTextView = (TextView) findViewById(R.id.tv_station_map);
		mMapTextView.setOnClickListener(this);
		mOrdersTextView = (TextView) findViewById(R.id.tv_station_orders);
		mOrdersTextView.setOnClickListener(this);
		mIvGuid = (ImageView) findViewById(R.id.iv_guide);

		mTitleTextView = (TextView) findViewById(R.id.tvtitle);
		mTitleTextView.setText(R.string.str_station);
		mBtnCode = (Button) findViewById(R.id.rightButton);
		mBtnCode.setOnClickListener(this);
		mBtnCode.setText("我要加油");
		mBtnCode.setVisibility(View.VISIBLE);
		progress = (RelativeLayout) findViewById(R.id.progress);
		// UI的初始化工作
		mPager = (CustomViewPager) findViewById(R.id.vp_station_manager);
		mPager.setAdapter(new StationManagerAdapter(getSupportFragmentManager()));
		mPager.setScrollable(false);
		mPager.setOnPageChangeListener(this);
		// Runs last so the per-kind title and button text override the defaults set above.
		setViewParam();

	}

	/**
	 * 设置view参数
	 */
	private void setViewParam() {
		String tId = "";
		// Values outside 0–3 keep the defaults from initView and pass an empty geotable id to
		// getRequestParams.
		switch (mFlag) {
		case 0: // 加油站管理
			mTitleTextView.setText(R.string.str_station);
			mBtnCode.setText("我要加油");
			tId = "77160";
			break;
		case 1: // 餐饮管理
			mTitleTextView.setText("餐饮服务");
			mBtnCode.setText("我要就餐");
			tId = "89224";
			break;
		case 2: // 住宿管理
			mTitleTextView.setText("住宿服务");
			mBtnCode.setText("我要住宿");
			tId = "89223";
			break;
		case 3: // 车位管理
			mTitleTextView.setText("车位服务");
			mBtnCode.setVisibility(View.GONE);
			tId = "97428";
			break;
		}
		// The returned map is ignored; the call matters for storing the parameters in StationLBS.
		getRequestParams(tId);
	}

	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this); // 从activity栈中移除
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_station_map: // 地图版
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_station_list: // 列表版
			mPager.setCurrentItem(1);
			break;
		case R.id.tv_station_orders: // 交易单
			mPager.setCurrentItem(2);
			break;
		case R.id.leftButton: // 返回按钮
			finish();
			break;
		case R.id.rightButton: // 购买
			// Marks the trip to StationOrderSubmitActivity so onRestart opens the orders tab on
			// return.
			isOrders = true;
			Bundle bundle = new Bundle();
			bundle.putInt("flag", mFlag);
			Tools.openActivity(this, StationOrderSubmitActivity.class, bundle);
			break;

		}

	}

	private int position_one = 0;
	private int position_two = 0;;

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * 初始化距离
	 */
	private void initWidth() {
		// 获取取像素
		marginLeft = (int) getResources().getDimension(R.dimen.margin_size);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The indicator positions split the width inside the margins into quarters and halves;
		// e.g. screenW 1080 and marginLeft 20 give position_one = 1040/4 + 20 = 280 and
		// position_two = 1040/2 + 20 = 540.
		position_one = (screenW - 2 * marginLeft) / 4 + marginLeft;
		position_two = (screenW - 2 * marginLeft) / 2 + marginLeft;
	}

	@Override
	public void onPageSelected(int arg0) {
		Animation animation = null;
		// Each case animates from the previous tab's offset (chosen by currIndex) to the new one
		// and greys the previous title; reselecting the current page builds no animation and only
		// re-highlights its title.
		switch (arg0) {
		case 0: // 第一页
			if (currIndex == 1) {
				animation = new TranslateAnimation(position_one, marginLeft, 0,
						0);
				mListTextView.setTextColor(getResources()
						.getColor(R.color.text_color));
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(position_two, marginLeft, 0,
						0);
				mOrdersTextView.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			mMapTextView.setTextColor(getResources().getColor(
					R.color.text_num_color));
			break;
		case 1: // 第二页
			if (currIndex == 0) {
				animation = new TranslateAnimation(marginLeft, position_one, 0,
						0);
				mMapTextView.setTextColor(getResources().getColor(
						R.color.text_color));
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(position_two, position_one,
						0, 0);
				mOrdersTextView.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			mListTextView.setTextColor(getResources().getColor(
					R.color.text_num_color));
			break;
		case 2: // 第三页
			if (currIndex == 0) {
				animation = new TranslateAnimation(marginLeft, position_two, 0,
						0);
				mMapTextView.setTextColor(getResources().getColor(
						R.color.text_color));
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(position_one, position_two,
						0, 0);
				mListTextView.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			mOrdersTextView.setTextColor(getResources().getColor(
					R.color.text_num_color));
			break;
		}

		// currIndex must be updated after the switch, since the switch reads it as the page being
		// left.
		currIndex = arg0;
		if (animation != null) {
			// Without fillAfter the indicator would jump back to its layout position when the 300
			// ms slide ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			mIvGuid.startAnimation(animation);
		}
	}

	/***
	 * 解析从网络传回来的数据
	 * 
	 * @param json
	 */
	private void parser(JSONObject json) {
		List<StationInfo> list = StationLBS.getInstance().getList();
		JSONArray jArray;
		try {
			// A missing "total" or "contents" key throws and is caught below, so nothing is shown
			// for that response.
			this.mTotal = json.getInt("total");
			jArray = json.getJSONArray("contents");
			// An empty contents array skips everything, including clearing the refresh flag, so
			// the next non-empty response still clears the list first.
			if (jArray != null && jArray.length() > 0) {
				List<StationInfo> listInfos = StationFunction
						.getStationList(jArray);
				// On refresh both the adapter's list and the shared StationLBS list are emptied
				// before new items are added.
				if (StationLBS.getInstance().getIsRefresh()) { // 刷新
					StationLBS.getInstance().getsListAdapter().clearList();
					list.clear();
				}
				// Results are only applied once both the list and map fragments have registered
				// with StationLBS.
				if (StationLBS.getInstance().getsListFt() != null
						&& StationLBS.getInstance().getsMapFt() != null) {
					if (listInfos.size() > 0 && listInfos != null) {
						// The whole accumulated list, not just this page, is handed to the
						// adapter; the cast requires StationLBS to hold an ArrayList.
						list.addAll(listInfos);
						StationLBS.getInstance().getsListAdapter()
								.appendToList((ArrayList<StationInfo>) list); // 给ListView提交数据

						// 向地图重新添加下一页的mark标记;
						StationLBS.getInstance().getsMapFt()
								.removeAllMarker();
						// Markers are removed and re-added so the map reflects the full shared
						// list after each append.
						StationLBS.getInstance().getsMapFt()
								.addAllMarker();
					} else {
						// No items converted from a non-empty response turns off pull-to-load-more
						// on the list.
						StationLBS.getInstance().getsListFt().getmListView()
								.setPullLoadEnable(false);
					}
				}

				StationLBS.getInstance().setIsRefresh(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private HashMap<String, String> getRequestParams(String geotable_id) {
		HashMap<String, String> map = new HashMap<String, String>();
		String filter = "";
		// Fixed page size of 50 with empty query and filter; only geotable_id varies by service
		// kind.
		map.put("page_size", String.valueOf(50));
		map.put("q", "");
		map.put("coord_type", "3");
		map.put("filter", filter);
		map.put("geotable_id", geotable_id);
		StationLBS.getInstance().setFilterParams(map);
		return map;
	}

}
