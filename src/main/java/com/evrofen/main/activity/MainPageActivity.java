/*
 * Drives the home screen: a sliding side menu, an auto-advancing ad carousel, a single fixed ad
 * image, service tiles and a paged news list. initView wires the views and click handlers.
 * getInitData then fires the news and ad requests, whose asynchronous callbacks fill the list
 * adapter and rebuild the carousel. If auto-login is saved in preferences, saveloginData runs, and
 * on success it calls getUserData to switch the header to the logged-in state. Login state lives
 * in the static ComplexApplication.gStatus and username, which onResume and the tile handlers
 * read. A Handler re-posts mRunnable every five seconds to advance the pager through num until
 * onDestroy removes it.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.AdvertisementAdpter;
import com.evrofen.main.adapter.domain.Advertisement;
import com.evrofen.main.adapter.domain.LoginRes;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.User;
import com.evrofen.main.api.AdvertisementFunctions;
import com.evrofen.main.api.LoginResFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.api.UserFunctions;
import com.evrofen.main.service.GPSUploadService;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.CircleImageView;
import com.evrofen.main.widget.RefreshableView;
import com.evrofen.main.widget.SlidingMenu;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.MD5;
import com.evrofen.utils.PreferencesTools;
import com.evrofen.utils.asyncimage.ImageLoader;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页面
 * 
 */
public class MainPageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener,
		XListView.IXListViewListener {
	private ImageLoader mImageLoader; // 图片加载工具类
	private XListView mListview;// 新闻ListView
	private SlidingMenu menu; // 侧滑菜单
	private ViewPager viewPager; // 用于显示广告图片
	/**
	 * Ads with flag "0" from the ad response; their count drives the carousel pages, the dots and
	 * the image cache.
	 */
	private ArrayList<Advertisement> mAdList = new ArrayList<Advertisement>();//广告图集
	/**
	 * Ads with any non-null flag other than "0" or "1"; cleared and refilled on each ad load.
	 */
	private ArrayList<Advertisement> mMeList = new ArrayList<Advertisement>();//其他图集
	/**
	 * The single fixed ad (flag "1") shown in img_Ad; when several arrive in one response, the
	 * last one wins.
	 */
	private Advertisement mAd = null;
	private ViewGroup group; // 底部页码布局
	/**
	 * Next news page to request: reset to 1 on refresh and incremented after each non-empty page.
	 */
	private int mPage = 0;// 列表页码
	private AdvertisementAdpter mAdpter;// 数据适配器
	/**
	 * Mirrors whether the login-only menu entries are shown; set by showOpened.
	 */
	private Boolean mIsShow = false; // 判断登陆用户是否有查询权限
	private TextView tvUser; // 点击用户进行登陆
	private ImageView ivHelp; // 帮助与退出
	private ImageView ivHead; // 用户头像
	private LinearLayout ll_my;// 点击显示个人信息界面
	private TextView tvUserInfo; // 点击用户显示用户的信息
	private CircleImageView cvUser; // 用户头像
	private TextView tvHelp; // 帮助事件监听
	private PopupWindow pWindow; // 弹出窗口
	private RefreshableView mRefreshableView;// 自定义刷新
	/**
	 * Indicator dots, one per carousel ad, rebuilt in setImageView and indexed by the real ad
	 * index.
	 */
	private ImageView[] tips; // 存放底部显示页码图片
	private ScrollView mSvMain;// 整体界面控制
	private TextView tvCancel; // 登出点击事件
	private RelativeLayout rl_logic, rl_fuel, rl_insurance,rl_message; // 首页四大板块
	private ImageView img_Ad; // 广告图（没有翻页，独立出来显示的）
	/**
	 * Virtual pager position: onPageSelected stores the current item here, and mRunnable
	 * increments it to advance the carousel.
	 */
	int num = 0; // 记录viewpager滑动的位置

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//实现自动滚动viewpager
		mHandler.postDelayed(mRunnable, 5000);
		
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.fragment_mainpage);
		initView();
	}

	private void initView() { // 初始化控件
		mImageLoader = ImageLoader.getInstance(this);
		
		tvUser = (TextView) findViewById(R.id.tvuser);
		tvUser.setOnClickListener(this);
		mSvMain = (ScrollView)findViewById(R.id.scv_main);
		mSvMain.smoothScrollTo(0, 0);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		
		img_Ad = (ImageView) findViewById(R.id.img_ad);
		img_Ad.setOnClickListener(this);
		
		//四个按钮初始化并设置监听
		rl_logic = (RelativeLayout) findViewById(R.id.rl_1);
		rl_logic.setOnClickListener(this);
		rl_fuel = (RelativeLayout) findViewById(R.id.rl_2);
		rl_fuel.setOnClickListener(this);
		rl_insurance = (RelativeLayout) findViewById(R.id.rl_3);
		rl_insurance.setOnClickListener(this);
		rl_message = (RelativeLayout) findViewById(R.id.rl_4);
		rl_message.setOnClickListener(this);
		
		//其余项目点击监听
		findViewById(R.id.rl_5).setOnClickListener(this);
		findViewById(R.id.rl_6).setOnClickListener(this);
		findViewById(R.id.rl_7).setOnClickListener(this);
		findViewById(R.id.rl_8).setOnClickListener(this);
		mAdpter = new AdvertisementAdpter(this);
		mListview = (XListView) findViewById(R.id.lv_news);
		mListview.setReset(true); //设置滑动不回弹
		mListview.setAdapter(mAdpter);
		// Pull-to-load and pull-to-refresh on the list start off; getNewList turns load-more on
		// once page 1 returns data.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(false);
		mListview.setFooterDividersEnabled(false);
		mListview.setHeaderDividersEnabled(false);
		mListview.setOnItemClickListener(this);
		mListview.setXListViewListener(this);
		cvUser = (CircleImageView) findViewById(R.id.iv_myinfo);
		cvUser.setOnClickListener(this);
		
		ivHelp = (ImageView)findViewById(R.id.iv_help_exit);
		ivHelp.setOnClickListener(this);
		
		menu = (SlidingMenu) findViewById(R.id.slm_menu);
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		// The outer RefreshableView reloads both the news, from page 1, and the ads; passing true
		// makes getAdList call finishRefresh when its response arrives.
		mRefreshableView.setRefreshListener(new RefreshableView.RefreshListener() {
			@Override
			public void onRefresh(RefreshableView view) {
				getInitData(true);
			}
		});
		// Initial load without a refresh gesture, so finishRefresh is not called.
		getInitData(false);
		
		ivHead = (ImageView)findViewById(R.id.iv_userhead);
		ivHead.setBackgroundResource(R.drawable.img);
		tvUserInfo = (TextView)findViewById(R.id.tv_UserInfo);
		
		ll_my = (LinearLayout) findViewById(R.id.ll_my);
		ll_my.setOnClickListener(this);
		findViewById(R.id.ll_myinfo).setOnClickListener(this);
		findViewById(R.id.ll_card).setOnClickListener(this);
		findViewById(R.id.ll_car_source).setOnClickListener(this);
		findViewById(R.id.ll_goods_source).setOnClickListener(this);
		findViewById(R.id.ll_myaccount).setOnClickListener(this);
		findViewById(R.id.btncancel).setOnClickListener(this);
		findViewById(R.id.btnExit).setOnClickListener(this);
		findViewById(R.id.ll_myorders).setOnClickListener(this);
		findViewById(R.id.ll_my_card_charge).setOnClickListener(this);
		findViewById(R.id.ll_myinsurance).setOnClickListener(this);
		
		// 未登录时，隐藏开通的功能
		if (!mIsShow){
			findViewById(R.id.ll_car_source).setVisibility(View.GONE);
			findViewById(R.id.ll_goods_source).setVisibility(View.GONE);
			findViewById(R.id.ll_logic).setVisibility(View.GONE);
		}
		
		// 登陆按钮初始化
		tvUser.setText("未登录");
		tvUser.setVisibility(View.VISIBLE);
		findViewById(R.id.cir_red).setVisibility(View.GONE);
		cvUser.setVisibility(View.GONE);
		
		//判断用户设置是否保存账号密码，设置了自动登录
		if (pTools.getBoolean(this, "str_auto_login")) { 
			String name = pTools.get(this, "str_account_name");
			String password = pTools.get(this, "str_account_password");
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
				// The dialog is dismissed in both saveloginData callbacks.
				cusDialog = Tools.getDialog(this, R.string.str_logining);
				cusDialog.show();
				// The stored password is hashed twice: the bytes of the first MD5.strMD5 result
				// are hashed again before being sent as pwd.
				saveloginData(name, MD5.strMD5(MD5.strMD5(password.getBytes())
						.getBytes()));
			}
		}
	}

	private void getInitData(boolean isRefresh) { //获取主界面的总数据
		mPage = 1;
		getNewList(mPage);
		getAdList(isRefresh);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from LoginActivity or any other screen refreshes the header and avatar
		// whenever the global login flag is set.
		if (ComplexApplication.gStatus)
			getUserData(ComplexApplication.username);
	}

	@Override
	protected void onDestroy() {
		// Stops the self-reposting carousel runnable so it no longer fires after the activity is
		// gone.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Most tiles first close an open side menu and stop there, so a tap on the content only
		// dismisses the menu. They then send logged-out users to LoginActivity with a toast before
		// opening their own screen.
		switch (v.getId()) {
		case R.id.ll_myaccount:
			Tools.openActivity(MainPageActivity.this, AccountManagerActivity.class);
			break;
		// rl_1 checks login before the menu state, so a logged-out tap opens login even while the
		// menu is open.
		case R.id.rl_1:
			if (!ComplexApplication.gStatus) {
				Tools.showTost(MainPageActivity.this, "未登录，请先登录");
				Tools.openActivity(MainPageActivity.this, LoginActivity.class);
				break;
			}
			if (menu.isOpen()) {
				menu.toggle();
				break;
			}
			Tools.openActivity(MainPageActivity.this, LogisticActivity.class);
			break;
		case R.id.rl_2:
			if (menu.isOpen()) {
				menu.toggle();
				break;
			}
			if (!ComplexApplication.gStatus) {
				Tools.showTost(MainPageActivity.this, "未登录，请先登录");
				Tools.openActivity(MainPageActivity.this, LoginActivity.class);
				break;
			}
			Tools.openActivity(MainPageActivity.this, StationManagerActivity.class);
			break;
			
		case R.id.ll_card:
			Tools.openActivity(MainPageActivity.this, FuelCardListActivity.class);
			break;
		case R.id.iv_myinfo: //左滑左菜单事件监听 
			menu.toggle();
			break;
		case R.id.tvuser: //点击进入登录界面
			Tools.openActivity(MainPageActivity.this, LoginActivity.class);
			break;
		case R.id.iv_help_exit: //点击进入帮助界面
			Tools.openActivity(MainPageActivity.this,HelpActivity.class);
			break;
			
			//点击广告进行跳转 
		case R.id.img_ad:
			if (menu.isOpen()) {
				menu.toggle();
				break;
			}
			// The fixed ad is optional; with no ad or no URL the tap does nothing.
			if (mAd != null && mAd.getUrl() != null) {
				String string = mAd.getUrl();
				Bundle bundle = new Bundle();
				bundle.putString("url", string);
				Tools.openActivity(this, WebViewActivity.class, bundle);
			}
			break;
		case R.id.rl_6://停车费用支付
			if (menu.isOpen()) {
				menu.toggle();
				break;
			}
			if (!ComplexApplication.gStatus) {
				Tools.showTost(MainPageActivity.this, "未登录，请先登录");
				Tools.openActivity(MainPageActivity.this, LoginActivity.class);
				break;
			}
			Bundle parkBundle = new Bundle();
			// Opens the same screen as rl_2, but with flag 3 in the extras.
			parkBundle.putInt("flag",3);
			Tools.openActivity(MainPageActivity.this,
					StationManagerActivity.class, parkBundle);
			break;
	
        case R.id.rl_5://路桥费用
        	if (menu.isOpen()) {
				menu.toggle();
				break;
			}
        	Tools.showTost(MainPageActivity.this,"暂未开放，敬请期待");
			break;
		case R.id.rl_3:
			if (menu.isOpen()) {
				menu.toggle();
				break;
			}
			if (!ComplexApplication.gStatus) {
				Tools.showTost(MainPageActivity.this, "未登录，请先登录");
				Tools.openActivity(MainPageActivity.this, LoginActivity.class);
				break;
			}
			Tools.openActivity(MainPageActivity.this,InsuranceOrderSubmitActivity.class);
			break;
		// rl_4 only toasts and opens login for logged-out users; a logged-in tap does nothing
		// further.
		case R.id.rl_4:
			if (menu.isOpen()) {
				menu.toggle();
				break;
			}
			
			if (!ComplexApplication.gStatus) {
				Tools.showTost(MainPageActivity.this, "未登录，请先登录");
				Tools.openActivity(MainPageActivity.this, LoginActivity.class);
				
			}
			break;
		case R.id.rl_7:
			if (menu.isOpen()) {
                menu.toggle();
                break;
            }
			if (!ComplexApplication.gStatus) {
                Tools.showTost(MainPageActivity.this, "未登录，请先登录");
                Tools.openActivity(MainPageActivity.this, LoginActivity.class);
                break;
            }
			Tools.openActivity(MainPageActivity.this,FuelCardChargeActivity.class);
			break;
		case R.id.rl_8:
			if (menu.isOpen()) {
                menu.toggle();
                break;
            }
            if (!ComplexApplication.gStatus) {
                Tools.showTost(MainPageActivity.this, "未登录，请先登录");
                Tools.openActivity(MainPageActivity.this, LoginActivity.class);
                break;
            }
			Tools.openActivity(MainPageActivity.this,StationOrdersActivity.class);
			break;
		case R.id.ll_my://左菜单，登录信息事件监听
			// For a logged-in user this entry does nothing.
			if (!ComplexApplication.gStatus)
				Tools.openActivity(MainPageActivity.this, LoginActivity.class);
			break;
		case R.id.ll_myinfo:
			Tools.openActivity(MainPageActivity.this, UserActivity.class);
			break;
		case R.id.ll_my_card_charge:
			Tools.openActivity(MainPageActivity.this, FuelCardChargeActivity.class);
			break;
		case R.id.ll_car_source:
			Tools.openActivity(MainPageActivity.this, CarSourceActivity.class);
			break;
		case R.id.ll_goods_source:
			Tools.openActivity(MainPageActivity.this, GoodsSourceActivity.class);
        	break;
		case R.id.ll_myinsurance:
			Tools.openActivity(MainPageActivity.this, InsuranceOrderListActivity.class);
			break;
			
		case R.id.ll_myorders:
			Tools.openActivity(MainPageActivity.this, StationOrdersActivity.class);
			break;
		case R.id.btncancel:
		case R.id.tv_cancel:// 退出登录
			// Logout clears the global flag and hides the login-only entries. It also turns off
			// auto-login so the next onCreate will not log in again, then opens LoginActivity.
			ComplexApplication.gStatus = false;
			showOpened(false);
			Tools.hidePopWindow(pWindow);
			PreferencesTools.getInstance().put(this, "str_auto_login", false);
			Tools.openActivity(MainPageActivity.this, LoginActivity.class);
			break;
		case R.id.btnExit:
			showExitTipsDialog();
			break;
		}
	}

	private void showOpened(boolean isShow) { // 登录后显示开通的功能，注销后隐藏
		// Called with true from getUserData and with false on logout; ll_logic is not touched
		// here.
		mIsShow = isShow;
		findViewById(R.id.ll_car_source).setVisibility(mIsShow ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_goods_source).setVisibility(mIsShow ? View.VISIBLE : View.GONE);
	}

	private void initPopView() {
		View popupWindowView = getLayoutInflater().inflate(
				R.layout.pop_userclick, null, false);
		tvHelp = (TextView) popupWindowView.findViewById(R.id.tv_help);
		tvHelp.setOnClickListener(this);
		tvCancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(this);
		// 窗口大小
		pWindow = new PopupWindow(popupWindowView,
				(int) getResources().getDimension(R.dimen.pop_width),
				(int) getResources().getDimension(R.dimen.pop_height), true);
		pWindow.setAnimationStyle(android.R.style.Animation_Dialog); // 加入动画加转换
		pWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置窗口外透明部分
		pWindow.setOutsideTouchable(false); // 设置窗口失去焦点及不可点击
	}

	/**
	 * Requests ads of type "A" for the current user; setAdParameters then splits the response into
	 * carousel ads, the fixed ad and other ads.
	 */
	private void getAdList(final boolean isRefresh) { //获取广告并设置到主页面上
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", "A");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/148", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);
						// Ends the pull-to-refresh animation before parsing, so it stops even if
						// the body fails to parse.
						if (isRefresh)
							mRefreshableView.finishRefresh();
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										// A first element carrying dataRes is treated as an empty
										// result and leaves the current ads in place.
										if (jArray.getJSONObject(0).has(
												"dataRes"))
											return;
										Advertisement[] gItems = AdvertisementFunctions
												.getAdvertisements(jArray);
										if (gItems == null)
											return;
										setAdParameters(gItems);
									}
								} else {
									Tools.showTost(MainPageActivity.this,
											"数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (isRefresh)
							mRefreshableView.finishRefresh();
						Tools.showTost(MainPageActivity.this, "请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://server.example:9100/148", maps);
	}

	protected void setAdParameters(Advertisement[] items) { //给广告传递相应的参数
		// Both lists are cleared so a reload replaces rather than appends; ads with a null flag
		// are dropped.
		mAdList.clear();
		mMeList.clear();
		for (Advertisement advertisement : items) {
			String type = advertisement.getFlag();
			if (type != null) {
				if (type.equals("0")) { //如果是图集广告
					mAdList.add(advertisement);
				} else if (type.equals("1")) { //单个不翻的广告
					mAd = advertisement;
				} else {
					mMeList.add(advertisement);
				}
			}
		}
		setImageView();
	}

	private void setImageView() { //对主页面的图片进行设置
		// Dots and page views are rebuilt from scratch on every ad load.
		group.removeAllViews();
		
		//设置底部页码图片
		tips = new ImageView[mAdList.size()]; 
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			// Dot size is given in raw pixels, not dp.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			tips[i] = imageView;
			if (i == 0) { //首先是默认图片
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(imageView);
		}

		// Cache of one view per ad, indexed like mAdList; MyAdapter reuses these.
		mImageViews.clear();
		
		for (int i = 0; i < mAdList.size(); i++) {
			mImageViews.add(createAdImageView(i));
		}
		if (mAd != null && mAd.getPhoto() != null)
			mImageLoader.addTask(mAd.getPhoto(), img_Ad);
		
		//设置viewpager的监听
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		// Starts far from zero, on a multiple of the ad count, so the user can swipe backwards and
		// the first ad is shown. With 3 ads the item is 300, and 300 % 3 = 0; with no ads the
		// adapter is empty.
		viewPager.setCurrentItem(mAdList.size()*100);
	}

	// 广告图点击事件监听
	public class myListener implements View.OnClickListener {
		/**
		 * Index into mAdList captured when the view was created; the views and their listeners are
		 * rebuilt together on each ad load.
		 */
		int mPosition = 0;

		public myListener(int i) {
			mPosition = i;
		}

		@Override
		public void onClick(View v) {
			// While the side menu is open, a tap on an ad only closes it.
			if (menu.isOpen()) {
				menu.toggle();
				return;
			}
			
			String string = mAdList.get(mPosition).getUrl();
			Bundle bundle = new Bundle();
			bundle.putString("url", string);
			Tools.openActivity(MainPageActivity.this, WebViewActivity.class,bundle);
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (menu.isOpen()) {
			menu.toggle();
		} else {
			// The list position is taken as one past the adapter index: position 1 opens the first
			// news item.
			Advertisement advertisement = mAdpter.getList().get(arg2 - 1);
			String string = advertisement.getUrl();
			Bundle bundle = new Bundle();
			bundle.putString("url", string);
			Tools.openActivity(MainPageActivity.this, WebViewActivity.class, bundle);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Maps the virtual position back to an ad, so with 3 ads item 301 lights dot 1. num
		// follows user swipes, so the timer continues from the page shown.
		setImageBackground(arg0 % mAdList.size());
		num = arg0;
	}

	/**
	 * 设置选中的页面的图片
	 */
	private void setImageBackground(int selectItems) { // 滑动原点的变化图片
		// tips has mAdList.size() entries, since both are rebuilt together in setImageView.
		for (int i = 0; i < mAdList.size(); i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	@Override
	public void onRefresh() {
		// XListView refresh restarts at page 1; load-more requests mPage, which already points at
		// the next page.
		mPage = 1;
		getNewList(mPage);
	}

	@Override
	public void onLoadMore() {
		getNewList(mPage);
	}

	/**
	 * Fetches one news page: page 1 replaces the adapter contents, and later pages append to it.
	 */
	private void getNewList(final int page) { //获取新闻列表数据
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("distinct", "000000");
		maps.put("page", String.valueOf(page));
		maps.put("type", "0");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/149", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("信息列表数据===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										// A first element with dataRes means there are no more
										// pages.
										if (jArray.getJSONObject(0).has("dataRes")) {
											mListview.setPullLoadEnable(false);
											Tools.showTost(MainPageActivity.this, "已全部加载");
										} else {
											Advertisement[] gItems = AdvertisementFunctions
													.getAdvertisements(jArray);
											if (gItems != null
													&& gItems.length != 0) {
												// Only the first page clears the list and re-enables
												// load-more, which an earlier short page may have
												// turned off.
												if (page == 1) {
													mListview.setPullLoadEnable(true);
													mAdpter.clearList();
												}
												gItems[0].getnCount();
												// Pages hold up to 10 items, so a shorter page is
												// the last. For example, page 1 with 10 items sets
												// mPage to 2 and keeps load-more; page 2 with 4
												// items turns it off and sets mPage to 3.
												if (gItems.length < 10) {
													mListview
															.setPullLoadEnable(false);
													Tools.showTost(
															MainPageActivity.this,
															"已全部加载");
												}
												// The page counter advances only when items arrived,
												// so an empty reply leaves mPage on the same page.
												mPage++;
												mAdpter.appendToList(gItems);
											} else {
										    	mListview.setPullLoadEnable(false);
												Tools.showTost(MainPageActivity.this, "暂无新闻");
												
											}
										}
									}
								} else {
									Tools.showTost(MainPageActivity.this,
											"数据返回失败");
								}
							}
							// onLoad(mListview) is reached on the success, parse-error and
							// network-failure paths.
							onLoad(mListview);
						} catch (Exception e) {
							e.printStackTrace();
						}
						onLoad(mListview);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(mListview);
						Tools.showTost(MainPageActivity.this, "请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://server.example:9100/149", maps);
	}

	private void getUserData(String username) {
		// Marks the user as logged in and switches the header before the profile request returns,
		// so the UI changes even if that request fails.
		ComplexApplication.gStatus = true;
		tvUser.setVisibility(View.GONE);
		cvUser.setVisibility(View.VISIBLE);
		showOpened(true);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", username);
		RequestParams reqParams = new RequestParams(maps);
		// Only the avatar is taken from the profile; a failed request leaves the default head
		// image.
		httpClient.get("http://server.example:9100/55", reqParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject.getJSONArray("data");
										User[] users = UserFunctions.getUser(jArray);
										if (users != null && users.length != 0) {
											User user = users[0];
											if (user != null) {
												String url = user.getPath();
												if (!TextUtils.isEmpty(url))
													mImageLoader.addTask(url,ivHead);
												mImageLoader.addTask(url,cvUser);
											}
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
                }
		});

	}

	/**
	 * 登陆并保存登陆信息
	 */
	private void saveloginData(final String name, String pwd) { // 登陆并保存登陆信息
		// Sends the name and hashed password. On result "1" with data, it records the login date,
		// sets up GPS upload, stores the username and loads the profile; otherwise it restores the
		// logged-out header and shows a toast based on dataRes.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", name);
		maps.put("pwd", pwd);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/2", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("登录===" + content);
						// The logging-in dialog from initView closes before parsing, whatever the
						// body holds.
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								JSONArray jArray = jObject.getJSONArray("data"); // 获取登陆成功后的所有返回数据
								ReturnData[] data = ReturnDataFunctions.getReturnData(jArray); 
								//根据返回数据的result执行对应事件
								if (result.equals("1")) {
									if (data != null && data.length != 0) {
										ReturnData reData = data[0];
										if (reData == null)
											return;
										LoginRes[] loginRes = LoginResFunctions.getLoginRes(jArray);
										if(loginRes!=null&&loginRes.length!=0){
											ComplexApplication.userLoginDate = loginRes[0].getLoginDate();
											String flag = loginRes[0].getFlag();
											// Flag "1" turns on GPS upload and starts
											// GPSUploadService; "0" turns it off; any other value
											// leaves isUpload unchanged.
											if(flag.equals("1")||flag == "1"){
												ComplexApplication.isUpload = true;
												startService(new Intent(MainPageActivity.this, GPSUploadService.class));
											}else if(flag.equals("0")||flag == "0"){
												ComplexApplication.isUpload = false;
											}
										}
										// 登录成功
										ComplexApplication.username = name;
										getUserData(ComplexApplication.username);
										tvUser.setVisibility(View.GONE);
										cvUser.setVisibility(View.VISIBLE);
										findViewById(R.id.cir_red).setVisibility(View.VISIBLE);
									}
								} else {
									// 登录不成功
									tvUser.setVisibility(View.VISIBLE);
									cvUser.setVisibility(View.GONE);
									findViewById(R.id.cir_red).setVisibility(View.GONE);
									ReturnData reData = data[0];
									if (reData == null)
										return;
									// dataRes "0" and "1" each pick a toast; other values show
									// nothing.
									if (reData.getDataRes().equals("0")) {
										Tools.showTost(MainPageActivity.this,
												"网络错误");
									} else if (reData.getDataRes()
											.equals("1")) {
										Tools.showTost(MainPageActivity.this,
												"用户名或者密码不正确");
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
						Tools.showTost(MainPageActivity.this, "请检查网络，数据加载失败");
					}
				});
		Tools.getUrl("http://server.example:9100/2", maps);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so it posts to the main looper
	 * and mRunnable may touch views.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Re-posts itself first, giving one tick every 5000 ms until onDestroy removes it;
			// each tick moves the pager one page forward from num.
			mHandler.postDelayed(mRunnable, 5000);
			num++;
			if(viewPager!=null)
			viewPager.setCurrentItem(num);
		}
	};

	/**
	 * Each call makes a new view and queues its image load; used both to fill mImageViews and to
	 * make duplicates in instantiateItem.
	 */
	private ImageView createAdImageView(int i) { // 广告图的图片控件，点击打开广告链接
		ImageView imageView = new ImageView(this);
		mImageLoader.addTask(mAdList.get(i).getPhoto(), imageView);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setOnClickListener(new myListener(i));
		return imageView;
	}

	
	private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
	/**
	 * Endless pager over mAdList: it reports a huge count when ads exist and maps each virtual
	 * position to an ad by modulo.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Returns zero when there are no ads, so instantiateItem never takes a modulo by a
			// zero ad count.
			return mAdList.size() == 0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The pages are the ImageViews themselves, as returned from instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Turns the virtual position into an ad index, so with 3 ads position 302 uses ad 2.
			position %= mAdList.size();
			ImageView imageView = null;
			try {
				imageView = mImageViews.get(position);
				// The pager keeps neighbouring pages attached, so one ad can be needed twice at
				// once. With 2 ads, pages 199 and 201 both map to index 1, and the second gets a
				// fresh view because the cached one already has a parent.
				if (imageView.getParent() != null)
					imageView = createAdImageView(position);
				((ViewPager) container).addView(imageView, 0);
			} catch (Exception e) {
			}
			return imageView;
		}
	}
}
