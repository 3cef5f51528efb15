/*
 * Shows a user's profile fetched from the server by username and lets the signed-in user edit it.
 * onCreate takes the username from the intent extra, or from ComplexApplication.username if that
 * is empty. It then binds views in initView, shows a loading dialog and calls getData, whose
 * response fills the labels and switches between the personal and company rows. Clicks open editor
 * activities for a request code, a photo popup or a user-type popup. onActivityResult and the type
 * popup write results into the shared user field, and the photo, area and type changes call
 * saveData to send the whole profile.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.DoorTypeAdapter;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.User;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.api.UserFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.DensityUtil;
import com.evrofen.utils.asyncimage.ImageLoader;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Title bar text, set once in initView.
	 */
	private TextView textview;
	private View layout;
	private ImageView headImg;
	private Button btn_carema, btn_cancel;
	private TextView tvName, tvDoorName, tvArea, tvEmail, tvDoorType,
			tvcardNum, tvCompanyLicense, tvRoadLicense, tvCompanyMoney;

	/**
	 * User-type chooser popup; a new one is built on each showPopupWindow call.
	 */
	private PopupWindow pwindow;
	/**
	 * Head-photo action popup (take photo, enlarge, cancel); rebuilt by initPopuptWindow whenever
	 * it is null or not showing.
	 */
	private PopupWindow popupWindow;
	/**
	 * First record parsed by getData; null until that response arrives, so openNameActivity and
	 * the type checks in onClick do nothing useful before then.
	 */
	private User user;
	private LinearLayout ll_cardNum, ll_companyLicense, ll_companyMoney,
			ll_roadLicense, ll_pwd;

	/**
	 * Adapter for the user-type list; setClickPos marks the selected row, set to 1 when the loaded
	 * type is company.
	 */
	private DoorTypeAdapter typeAdapter;
	/**
	 * The row index doubles as the userType code: picking index 0 stores "0", index 1 stores "1",
	 * and only "1" is treated as company elsewhere.
	 */
	private static final String[] types = { "个人", "公司" };
	private ImageLoader mImageLoader;
	/**
	 * Current head image path; filled from the server or the camera result and handed to
	 * ImageShower by the enlarge button.
	 */
	private String url = "";
	private ImageView iv_cardNum, iv_companylicense;
	/**
	 * Profile being shown; isUpdateUser compares it with the signed-in name to decide whether
	 * edits are allowed.
	 */
	private String username = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		ComplexApplication.getInstance().addActivity(this);
		typeAdapter = new DoorTypeAdapter(this);
		typeAdapter.setList(types);
		mImageLoader = ImageLoader.getInstance(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			username = bundle.getString("username");
		}
		Tools.addLog("------" + username);
		// A missing or empty extra falls back to the signed-in user, so opening this screen
		// without extras shows the caller's own editable profile.
		if (TextUtils.isEmpty(username)) {
			username = ComplexApplication.username;
		}

		Tools.addLog("----22--" + username);
		// Views must be bound before getData, because its response handler writes straight into
		// them.
		initView();
		// The dialog is dismissed in both the success and failure callbacks of getData.
		cusDialog = Tools.getDialog(this, R.string.xlistview_header_hint_loading);
		cusDialog.show();
		getData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Keeps references to the rows whose visibility depends on user type: the card-number row for
	 * personal, and the licence, road-licence and capital rows for company.
	 */
	private void initView() {
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_personinfo));
		findViewById(R.id.leftButton).setOnClickListener(this);
		headImg = (ImageView) findViewById(R.id.iv_userhead);
		headImg.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvDoorName = (TextView) findViewById(R.id.tv_doorname);
		tvArea = (TextView) findViewById(R.id.tv_area);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		tvDoorType = (TextView) findViewById(R.id.tv_doortype);
		tvcardNum = (TextView) findViewById(R.id.tv_cardnum);
		tvCompanyLicense = (TextView) findViewById(R.id.tv_companylicense);
		tvRoadLicense = (TextView) findViewById(R.id.tv_roadlicense);
		tvCompanyMoney = (TextView) findViewById(R.id.tv_companymoney);
		findViewById(R.id.ll_head).setOnClickListener(this);
		findViewById(R.id.ll_name).setOnClickListener(this);
		findViewById(R.id.ll_doorname).setOnClickListener(this);
		findViewById(R.id.ll_area).setOnClickListener(this);
		findViewById(R.id.ll_email).setOnClickListener(this);
		findViewById(R.id.ll_doortype).setOnClickListener(this);
		ll_cardNum = (LinearLayout) findViewById(R.id.ll_cardnum);
		ll_cardNum.setOnClickListener(this);
		ll_companyLicense = (LinearLayout) findViewById(R.id.ll_companylicense);
		ll_companyLicense.setOnClickListener(this);
		findViewById(R.id.ll_roadlicense).setOnClickListener(this);
		ll_companyMoney = (LinearLayout) findViewById(R.id.ll_companymoney);
		ll_companyMoney.setOnClickListener(this);
		ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
		ll_pwd.setOnClickListener(this);
		iv_cardNum = (ImageView) findViewById(R.id.iv_cardnum);
		iv_companylicense = (ImageView) findViewById(R.id.iv_companylicense);
		ll_roadLicense = (LinearLayout) findViewById(R.id.ll_roadlicense);
	}

	/**
	 * Profile rows open editors through openNameActivity with a mode string and a request code
	 * that onActivityResult matches. The codes are: name 1, capital 2, portal 3, email 4, card 5,
	 * company licence 6, road licence 7, area 8, photo 0.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle;

		switch (v.getId()) {
		// The head row and the head image both open the same photo popup, and only if none is
		// already showing.
		case R.id.ll_head:
			if (isUpdateUser()) {
				if (popupWindow == null || !popupWindow.isShowing()) {
					// 创建一个PopuptWindow对象
					initPopuptWindow();
					// 显示PopupWindow
					popupWindow.showAtLocation((View) findViewById(R.id.ll_head),
							Gravity.BOTTOM, 0, 0);
					popupWindow.update();
				}
			}
			break;
		case R.id.iv_userhead:
			if (isUpdateUser()) {
				if (popupWindow == null || !popupWindow.isShowing()) {
					// 创建一个PopuptWindow对象
					initPopuptWindow();
					// 显示PopupWindow
					popupWindow.showAtLocation((View) findViewById(R.id.ll_head),
							Gravity.BOTTOM, 0, 0);
					popupWindow.update();
				}
			}
			break;
		case R.id.ll_name:
			if (isUpdateUser()) {
				openNameActivity(NameActivity.class, "1", 1);
			}
			break;
		case R.id.ll_pwd:
			if (isUpdateUser()) {
				bundle = new Bundle();
				// The signed-in name is sent; it equals username here because isUpdateUser passed.
				bundle.putString("user", ComplexApplication.username);
				bundle.putString("flag", "3");
				Tools.openActivity(this, PasswordResetActivity.class, bundle);
			}
			break;
		case R.id.ll_doorname:
			if (isUpdateUser()) {
				openNameActivity(NameActivity.class, "3", 3);
			}
			break;
		case R.id.ll_area:
			if (isUpdateUser()) {
				Tools.openResultActivity(this, AreaActivity.class, 8);
			}
			break;
		case R.id.ll_email:
			if (isUpdateUser()) {
				openNameActivity(NameActivity.class, "4", 4);
			}
			break;
		case R.id.ll_doortype:
			if (isUpdateUser()) {
				showPopupWindow();
			}
			break;
		case R.id.ll_cardnum:
			if (isUpdateUser()) {
				openNameActivity(CardNumActivity.class, "1", 5);
			}
			break;
		// The company licence can be edited only when userType is "1"; an empty or any other type
		// shows a toast asking for the company type first, and a null user does nothing.
		case R.id.ll_companylicense:
			if (isUpdateUser()) {
				if (user != null) {
					String type = user.getUserType();
					if (TextUtils.isEmpty(type) || !type.equals("1")) {
						Tools.showTost(this, "请先选择门户类型为公司");
					} else {
						openNameActivity(CardNumActivity.class, "2", 6);
					}
				}
			}
			break;
		case R.id.ll_roadlicense:
			if (isUpdateUser()) {
				openNameActivity(CardNumActivity.class, "3", 7);
			}
			break;
		case R.id.ll_companymoney:
			if (isUpdateUser()) {
				if (user != null) {
					String type = user.getUserType();
					if (TextUtils.isEmpty(type) || !type.equals("1")) {
						Tools.showTost(this, "请先选择门户类型为公司");
					} else {
						openNameActivity(NameActivity.class, "2", 2);
					}
				}
			}
			break;
		case R.id.leftButton:// 退出
			finish();
			break;
		// btn_bigger, btn_carema and cancel_btn live in the photo popup and get this listener in
		// initPopuptWindow.
		case R.id.btn_bigger:// 查看图片
			bundle = new Bundle();
			bundle.putString("url", url);
			Tools.openActivity(this, ImageShower.class, bundle);
			break;
		// The popup is hidden before the camera activity starts; its result comes back as request
		// code 0.
		case R.id.btn_carema:// 拍照选择
			if (isUpdateUser()) {
				Tools.hidePopWindow(popupWindow);
				bundle = new Bundle();
				bundle.putInt("from", 0);
				Tools.openResultActivity(this, CaremaActivity.class, bundle, 0);
			}
			break;
		case R.id.cancel_btn:// 取消
			Tools.hidePopWindow(popupWindow);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	/**
	 * Requests the profile with the username parameter. Only a "result" of "1" with a non-empty
	 * data array sets user from its first element. Any other result shows a failure toast, a
	 * missing "result" key does nothing, and parse exceptions are only printed.
	 */
	private void getData() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", username);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.portal.example:9100/55", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("用户信息===" + content);
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										User[] users = UserFunctions
												.getUser(jArray);
										if (users != null
												&& users.length != 0) {
											user = users[0];
											if (user != null) {
												tvName.setText(user.getName());
												tvDoorName.setText(user
														.getPortal());
												// "+" characters are removed from the stored address
												// before display.
												tvArea.setText(user
														.getAddress().replace(
																"+", ""));
												tvEmail.setText(user.getEmail());
												tvDoorType.setText(user
														.getUserType());
												tvcardNum.setText(user
														.getCardId());
												tvCompanyLicense.setText(user
														.getCompanyLicense());
												tvRoadLicense.setText(user
														.getRoadLicense());
												tvCompanyMoney.setText(user
														.getRegisteredCapital());
												String type = user
														.getUserType();
												// The raw type code set just above is replaced by
												// the label. For example, type "1" shows 公司, selects
												// adapter row 1 and shows the company rows; null, ""
												// or "0" shows 个人 with the card-number rows.
												String tp = "个人";
												if (TextUtils.isEmpty(type)
														|| !type.equals("1")) {
													iv_cardNum
															.setVisibility(View.VISIBLE);
													ll_roadLicense
															.setVisibility(View.GONE);
													ll_companyMoney
															.setVisibility(View.GONE);
													ll_companyLicense
															.setVisibility(View.GONE);
													ll_cardNum
															.setVisibility(View.VISIBLE);
													iv_companylicense
															.setVisibility(View.GONE);
												} else {
													tp = "公司";
													typeAdapter.setClickPos(1);
													ll_cardNum
															.setVisibility(View.GONE);
													iv_cardNum
															.setVisibility(View.GONE);
													ll_companyMoney
															.setVisibility(View.VISIBLE);
													ll_companyLicense
															.setVisibility(View.VISIBLE);
													iv_companylicense
															.setVisibility(View.VISIBLE);
													ll_roadLicense
															.setVisibility(View.VISIBLE);
												}
												tvDoorType.setText(tp);
											}
											// The image is loaded into the head view
											// asynchronously by ImageLoader.
											url = user.getPath();
											mImageLoader.addTask(url, headImg);
										}
									}
								} else {
									Tools.showTost(UserActivity.this, "数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						Tools.showTost(UserActivity.this, "请检查网络，数据加载失败");
					}
				});
	}

	/**
	 * Acts only on RESULT_OK with a non-empty "resultData". Codes 1–7 change only the local user
	 * and its label; since saveData sends every field, those values go out with the next save.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String name = (data.getStringExtra("resultData")).toString();
			if (!TextUtils.isEmpty(name)) {
				switch (requestCode) {
				case 0:
					Tools.addLog("--path-----" + name);
					url = name;
					mImageLoader.addTask(name, headImg);
					if (user != null) {
						user.setPath(name);
						saveData();
					}
					break;
				case 1:
					user.setName(name);
					tvName.setText(name);
					break;
				case 2:
					user.setRegisteredCapital(name);
					tvCompanyMoney.setText(name);
					break;
				case 3:
					user.setPortal(name);
					tvDoorName.setText(name);
					break;
				case 4:
					user.setEmail(name);
					tvEmail.setText(name);
					break;
				case 5:
					// The card result is "number,name,path"; for example "A1,B,/p.jpg" sets cardId
					// "A1", idcardName "B" and idcardPath "/p.jpg". Any other part count is
					// ignored.
					String[] cnames = name.split(",");
					if (cnames != null && cnames.length == 3) {
						user.setCardId(cnames[0]);
						user.setIdcardName(cnames[1]);
						user.setIdcardPath(cnames[2]);
						tvcardNum.setText(cnames[0]);
					}
					break;
				case 6:
					String[] names = name.split(",");
					if (names != null && names.length == 3) {
						user.setCompanyLicense(names[0]);
						user.setCompanyName(names[1]);
						user.setCompanyPath(names[2]);
						tvCompanyLicense.setText(names[0]);
					}
					break;
				case 7:
					String[] rnames = name.split(",");
					// The road licence result has two parts, "licence,path".
					if (rnames != null && rnames.length == 2) {
						user.setRoadLicense(rnames[0]);
						user.setRoadPath(rnames[1]);
						tvRoadLicense.setText(rnames[0]);
					}
					break;
				case 8:
					Tools.addLog("尽然没有进来");
					if (user != null) {
						Tools.addLog("尽然333333进来");
						// The area arrives in a separate "area" extra. Spaces are stripped, and
						// the result is saved only if something remains.
						String result = data.getStringExtra("area");
						result = result.replace(" ", "");
						if (!TextUtils.isEmpty(result)) {
							tvArea.setText(result);
							user.setAddress(result);
							saveData();
						}
					}
					break;
				}
			}
		}
	}

	// 跳转界面
	private void openNameActivity(Class<?> pclass,
			String from, int rcode) {
		if (user == null) {
			Tools.showTost(UserActivity.this, "数据未加载好,请稍等");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("from", from);
			bundle.putSerializable("user", user);
			Tools.openResultActivity(this, pclass, bundle, rcode);
		}
	}

	// 设置popwindow
	protected void initPopuptWindow() {
		LayoutInflater inflater = getLayoutInflater();
		View popupWindowView = inflater.inflate(R.layout.invoice_pop_layout,
				null, false);
		btn_carema = (Button) popupWindowView.findViewById(R.id.btn_carema);
		btn_carema.setOnClickListener(this);
		btn_cancel = (Button) popupWindowView.findViewById(R.id.cancel_btn);
		btn_cancel.setOnClickListener(this);
		popupWindowView.findViewById(R.id.btn_bigger).setOnClickListener(this);
		popupWindow = new PopupWindow(popupWindowView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setOutsideTouchable(true);
	}

	// 保存数据到服务器
	private void saveData() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);

		maps.put("name", user.getName());
		maps.put("portal", user.getPortal());
		maps.put("address", user.getAddress());
		maps.put("email", user.getEmail());
		maps.put("path", user.getPath());
		maps.put("district", user.getDistrict());
		maps.put("cardID", user.getCardId());
		maps.put("idcardName", user.getIdcardName());
		maps.put("idcardPath", user.getIdcardPath());
		maps.put("userType", user.getUserType());
		maps.put("companyName", user.getCompanyName());
		maps.put("companyLicense", user.getCompanyLicense());
		maps.put("companyPath", user.getCompanyPath());
		maps.put("roadLicense", user.getRoadLicense());
		maps.put("roadPath", user.getRoadPath());
		maps.put("registeredCapital", user.getRegisteredCapital());
		maps.put("mark", user.getMark());

		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.portal.example:9100/56", reqParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						// This also closes the loading dialog if it is still open.
						Tools.disDialog(cusDialog);
						Tools.addLog("智能匹配===" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");
									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data != null && data.length != 0) {
										ReturnData reData = data[0];
										if (reData != null) {
											reData.getDataRes().equals("1");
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
		// The same URL and parameter map are also passed to Tools.getUrl.
		Tools.getUrl("http://api.portal.example:9100/56", maps);
	}

	/**
	 * 弹出门户类型选择
	 */
	public void showPopupWindow() {
		layout = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
		ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);
		listView.setAdapter(typeAdapter);
		pwindow = new PopupWindow(this);
		pwindow.setBackgroundDrawable(new BitmapDrawable());
		// The width is four fifths of the display width, for example 864 px on a 1080 px display;
		// the height is 120 dp converted to pixels.
		pwindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
		pwindow.setHeight(DensityUtil.dip2px(this, 120));
		pwindow.setOutsideTouchable(true);
		pwindow.setFocusable(true);
		pwindow.setContentView(layout);
		pwindow.showAtLocation((View) findViewById(R.id.ll_doortype), Gravity.CENTER,
				0, 0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 (personal) shows the card-number row. Any other position hides it and
				// shows the company rows.
				if (position == 0) {
					ll_companyMoney.setVisibility(View.GONE);
					ll_roadLicense.setVisibility(View.GONE);
					ll_companyLicense.setVisibility(View.GONE);
					ll_cardNum.setVisibility(View.VISIBLE);
					iv_companylicense.setVisibility(View.GONE);
					iv_cardNum.setVisibility(View.VISIBLE);
				} else {
					iv_cardNum.setVisibility(View.GONE);
					ll_cardNum.setVisibility(View.GONE);
					ll_roadLicense.setVisibility(View.VISIBLE);
					ll_companyMoney.setVisibility(View.VISIBLE);
					ll_companyLicense.setVisibility(View.VISIBLE);
					iv_companylicense.setVisibility(View.VISIBLE);
				}
				typeAdapter.setClickPos(position);
				tvDoorType.setText(types[position]);
				if (user != null) {
					// The chosen index becomes the stored userType and is saved at once; the label
					// and adapter update even if user is null.
					user.setUserType(String.valueOf(position));
					saveData();
				}
				Tools.hidePopWindow(pwindow);
			}
		});
	}

	/**
	 * 是否更新用户信息
	 */
	private boolean isUpdateUser() {
		return username.equals(ComplexApplication.username);
	}
}
