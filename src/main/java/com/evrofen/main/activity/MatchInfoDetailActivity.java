/*
 * Shows the details of one matched listing and lets the user send a request against it. onCreate
 * reads from the intent extras the listing id, its type, the user's own listing id and type, and
 * the other party's username. It rewrites type "20" to "3", looks up the views in initView, shows
 * a loading dialog and calls getData. getData's callback stores the first parsed Info in the info
 * field and uses that listing's own type to pick which group of rows to reveal and fill; for type
 * "3" it also parses a CarDetail, which the image-link clicks read later. The bottom-right button
 * does nothing until info is set; after that it calls requestData, which closes the screen when
 * the server reports success.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarDetail;
import com.evrofen.main.adapter.domain.Info;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.InfoFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.CustomDialog;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchInfoDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView texTitle;
	private Button mAddContactbtn;
	private Button btn_sendRequset;
	private TextView tv_portal;
	private TextView tv_license_number;
	private TextView tv_driver;
	private TextView tv_price;
	private TextView tv_docktime;
	private TextView tv_car_now_address;
	private TextView tv_carowner;
	private TextView tv_intent_stop_address;
	private TextView tv_destination;
	private TextView tv_origin;
	private TextView tv_departure_date;
	private TextView tv_arrival_date;
	private TextView tv_vehicle_capacity;
	private TextView tv_volume;
	private TextView tv_remark;
	private TextView tv_goodsName;// 货物名称
	private TextView tv_goodsType;// 货物类型
	private TextView tv_goodsWeight;
	private TextView tv_goodsVolume;
	private TextView tv_infoexpire;
	private TextView tv_goodsowner;
	private TextView tv_returnAdd, tv_returnDate;
	private TextView tv_havegoods, tv_havecapacity, tv_linename,
			tv_linefromadd, tv_linetoadd, tv_installtel, tv_unstalladd,
			tv_unstalltel, tv_mlocation;
	private TextView tv_installadd;// 装货地点
	private LinearLayout ll_bottom;
	private LinearLayout ll_goodsName, ll_licensenumber, ll_goodsType, ll_goodsWeight,
			ll_goodsVolume, ll_infoexpire, ll_goodsowner, ll_price,
			ll_car, ll_plate_path, ll_carvolume, ll_load, ll_license,
			ll_path, ll_dock_add, ll_purchase_date, ll_frame_no, ll_link_name,
			ll_link_phone;
	private LinearLayout ll_vehiclecapacity, ll_driver, ll_carnowaddress,
			ll_carowner, ll_returnAdd, ll_returnDate, ll_docktime,
			ll_dockadd, ll_havegoods, ll_havecapacity, ll_linename,
			ll_linefromadd, ll_linetoadd, ll_installadd, ll_installtel,
			ll_unstalladd, ll_unstalltel, ll_mlocation;
	private LinearLayout ll_destination, ll_origin, ll_departuredate,
			ll_arrivaldate;
	private LinearLayout ll_palte, ll_vehicle_type, ll_road_linsce,
			ll_road_path;
	private TextView tv_palte, tv_vehicle_type, tv_carvolume, tv_load,
			tv_license, tv_path, tv_road_linsce, tv_road_path, tv_dock_add,
			tv_purchase_date, tv_frame_no, tv_link_name, tv_link_phone, tv_plate_path;

	/**
	 * One reference shared by the loading dialog and the request dialog; each callback dismisses
	 * whichever dialog it holds at the moment it runs.
	 */
	private CustomDialog cusDialog;
	/**
	 * Type of the other party's listing from the extras, with "20" rewritten to "3"; sent as
	 * "type" by getData and as "otherType" by requestData.
	 */
	private String type = "";
	/**
	 * Id of the other party's listing; sent as "id" by getData and as "otherInfoID" by
	 * requestData.
	 */
	private String id = "";
	/**
	 * Id of the user's own listing; used only as "myInfoID" in requestData.
	 */
	private String myId = "";
	/**
	 * Type of the user's own listing, with the same "20" to "3" rewrite; sent as "infoType" in
	 * requestData.
	 */
	private String myType = "";
	/**
	 * Username of the listing owner from the extras; it is the query key in getData, the
	 * self-request check in onClick and the contact number passed to ContactAddActivity.
	 */
	private String otherUsername = "";
	/**
	 * First listing parsed by getData; it stays null until a successful response arrives, and
	 * onClick uses that null as the sign that loading has not finished.
	 */
	private Info info;
	/**
	 * Vehicle detail, set only when the response listing has type "3"; the three image-link clicks
	 * read their paths from it.
	 */
	private CarDetail carDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matchinfodetail);
		ComplexApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		type = bundle.getString("type");
		myId = bundle.getString("myid");
		myType = bundle.getString("mytype");
		// Both type values get the same rewrite, so getData and requestData send "3" wherever the
		// extras carried "20".
		if (type.equals("20")) {
			type = "3";
		}
		if (myType.equals("20")) {
			myType = "3";
		}
		otherUsername = bundle.getString("usename");
		Tools.addLog("otherUsername=====" + otherUsername);
		// A null or empty username becomes "", so the request map and the underlined portal text
		// hold an empty string instead of null.
		if (TextUtils.isEmpty(otherUsername)) {
			otherUsername = "";
		}
		// initView must run before getData, because the response callback writes straight into the
		// view fields it assigns.
		initView();
		// The dialog is shown before the request starts; both onSuccess and onFailure of getData
		// dismiss it.
		cusDialog = Tools.getDialog(this, R.string.xlistview_header_hint_loading);
		cusDialog.show();
		getData();
	}

	/**
	 * Looks up every row container (ll_*) and value view (tv_*) once. The callbacks later only
	 * toggle container visibility and set text, so any row that is never revealed keeps the
	 * visibility the layout declares.
	 */
	private void initView() {
		texTitle = (TextView) findViewById(R.id.tvtitle);
		texTitle.setText(getString(R.string.str_info));
		mAddContactbtn = (Button) findViewById(R.id.rightButton);
		mAddContactbtn.setVisibility(View.VISIBLE);
		mAddContactbtn.setOnClickListener(this);
		// The top-right button is relabelled "add to contacts" and made visible; its click opens
		// ContactAddActivity for the other party.
		mAddContactbtn.setText("添加到通讯录");
		btn_sendRequset = (Button) findViewById(R.id.btn_bottom_right);
		btn_sendRequset.setOnClickListener(this);
		btn_sendRequset.setText(getString(R.string.str_send_request));
		// INVISIBLE keeps the space of the bottom-left button in the bar, so the request button
		// stays in the same place.
		findViewById(R.id.btn_bottom_left).setVisibility(View.INVISIBLE);
		findViewById(R.id.leftButton).setOnClickListener(this);

		tv_portal = (TextView) findViewById(R.id.tv_portal);
		tv_license_number = (TextView) findViewById(R.id.tv_license_number);
		tv_destination = (TextView) findViewById(R.id.tv_destination);
		tv_origin = (TextView) findViewById(R.id.tv_origin);
		tv_departure_date = (TextView) findViewById(R.id.tv_departure_date);
		tv_arrival_date = (TextView) findViewById(R.id.tv_arrival_date);
		tv_vehicle_capacity = (TextView) findViewById(R.id.tv_vehicle_capacity);
		tv_volume = (TextView) findViewById(R.id.tv_volume);
		tv_intent_stop_address = (TextView) findViewById(R.id.tv_intent_stop_address);
		tv_car_now_address = (TextView) findViewById(R.id.tv_car_now_address);
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_goodsName = (LinearLayout) findViewById(R.id.ll_goodsname);
		tv_goodsName = (TextView) findViewById(R.id.tv_goodsname);
		ll_licensenumber=(LinearLayout) findViewById(R.id.ll_licensenumber);
		ll_goodsType = (LinearLayout) findViewById(R.id.ll_goodstype);
		tv_goodsType = (TextView) findViewById(R.id.tv_goodstype);
		ll_goodsWeight = (LinearLayout) findViewById(R.id.ll_goodsweight);
		tv_goodsWeight = (TextView) findViewById(R.id.tv_goodsweight);
		ll_goodsVolume = (LinearLayout) findViewById(R.id.ll_goodsvolume);
		tv_goodsVolume = (TextView) findViewById(R.id.tv_goodsvolume);
		ll_infoexpire = (LinearLayout) findViewById(R.id.ll_infoexpire);
		tv_infoexpire = (TextView) findViewById(R.id.tv_infoexpire);
		ll_goodsowner = (LinearLayout) findViewById(R.id.ll_goodsowner);
		tv_goodsowner = (TextView) findViewById(R.id.tv_goodsowner);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		tv_price = (TextView) findViewById(R.id.tv_price);
		ll_vehiclecapacity = (LinearLayout) findViewById(R.id.ll_vehiclecapacity);
		ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
		tv_driver = (TextView) findViewById(R.id.tv_driver);
		ll_carnowaddress = (LinearLayout) findViewById(R.id.ll_carnowaddress);
		ll_carowner = (LinearLayout) findViewById(R.id.ll_carowner);
		tv_carowner = (TextView) findViewById(R.id.tv_carowner);
		ll_returnAdd = (LinearLayout) findViewById(R.id.ll_returnadd);
		tv_returnAdd = (TextView) findViewById(R.id.tv_returnadd);
		ll_returnDate = (LinearLayout) findViewById(R.id.ll_returndate);
		tv_returnDate = (TextView) findViewById(R.id.tv_returndate);
		ll_docktime = (LinearLayout) findViewById(R.id.ll_docktime);
		tv_docktime = (TextView) findViewById(R.id.tv_docktime);
		ll_dockadd = (LinearLayout) findViewById(R.id.ll_intentstopaddress);
		ll_havegoods = (LinearLayout) findViewById(R.id.ll_havegoods);
		tv_havegoods = (TextView) findViewById(R.id.tv_havegoods);
		ll_havecapacity = (LinearLayout) findViewById(R.id.ll_havecapacity);
		tv_havecapacity = (TextView) findViewById(R.id.tv_havecapacity);
		// 路线名称
		ll_linename = (LinearLayout) findViewById(R.id.ll_linename);
		tv_linename = (TextView) findViewById(R.id.tv_linename);
		// 路线出发地
		ll_linefromadd = (LinearLayout) findViewById(R.id.ll_linefromadd);
		tv_linefromadd = (TextView) findViewById(R.id.tv_linefromadd);
		// 路线目的地
		ll_linetoadd = (LinearLayout) findViewById(R.id.ll_linetoadd);
		tv_linetoadd = (TextView) findViewById(R.id.tv_linetoadd);
		// 路线装货地点
		ll_installadd = (LinearLayout) findViewById(R.id.ll_installadd);
		tv_installadd = (TextView) findViewById(R.id.tv_installadd);
		// 装货联系电话
		ll_installtel = (LinearLayout) findViewById(R.id.ll_installtel);
		tv_installtel = (TextView) findViewById(R.id.tv_installtel);
		// 卸货地点
		ll_unstalladd = (LinearLayout) findViewById(R.id.ll_unstalladd);
		tv_unstalladd = (TextView) findViewById(R.id.tv_unstalladd);
		// 卸货联系电话
		ll_unstalltel = (LinearLayout) findViewById(R.id.ll_unstalltel);
		tv_unstalltel = (TextView) findViewById(R.id.tv_unstalltel);
		// 沿途取货点
		ll_mlocation = (LinearLayout) findViewById(R.id.ll_mlocation);
		tv_mlocation = (TextView) findViewById(R.id.tv_mlocation);

		ll_destination = (LinearLayout) findViewById(R.id.ll_destination);
		ll_origin = (LinearLayout) findViewById(R.id.ll_origin);
		ll_departuredate = (LinearLayout) findViewById(R.id.ll_departuredate);
		ll_arrivaldate = (LinearLayout) findViewById(R.id.ll_arrivaldate);
		ll_car = (LinearLayout) findViewById(R.id.ll_car);
		ll_palte = (LinearLayout) findViewById(R.id.ll_plate);
		ll_plate_path = (LinearLayout) findViewById(R.id.ll_plate_path);
		ll_vehicle_type = (LinearLayout) findViewById(R.id.ll_vehicle_type);
		ll_carvolume = (LinearLayout) findViewById(R.id.ll_carvolume);
		ll_load = (LinearLayout) findViewById(R.id.ll_load);
		ll_license = (LinearLayout) findViewById(R.id.ll_license);
		ll_path = (LinearLayout) findViewById(R.id.ll_path);
		ll_road_linsce = (LinearLayout) findViewById(R.id.ll_road_linsce);
		ll_road_path = (LinearLayout) findViewById(R.id.ll_road_path);
		ll_dock_add = (LinearLayout) findViewById(R.id.ll_dock_add);
		ll_purchase_date = (LinearLayout) findViewById(R.id.ll_purchase_date);
		ll_frame_no = (LinearLayout) findViewById(R.id.ll_frame_no);
		ll_link_name = (LinearLayout) findViewById(R.id.ll_link_name);
		ll_link_phone = (LinearLayout) findViewById(R.id.ll_link_phone);

		tv_palte = (TextView) findViewById(R.id.tv_palte);
		// The plate, license and road-license values are clickable; onClick opens an image for
		// each one only when carDetail holds the matching path.
		tv_palte.setOnClickListener(this);
		tv_plate_path = (TextView) findViewById(R.id.tv_plate_path);
		tv_vehicle_type = (TextView) findViewById(R.id.tv_vehicle_type);
		tv_carvolume = (TextView) findViewById(R.id.tv_carvolume);
		tv_load = (TextView) findViewById(R.id.tv_load);
		tv_license = (TextView) findViewById(R.id.tv_license);
		tv_license.setOnClickListener(this);
		tv_path = (TextView) findViewById(R.id.tv_path);
		tv_road_linsce = (TextView) findViewById(R.id.tv_road_linsce);
		tv_road_linsce.setOnClickListener(this);
		tv_road_path = (TextView) findViewById(R.id.tv_road_path);
		tv_dock_add = (TextView) findViewById(R.id.tv_dock_add);
		tv_purchase_date = (TextView) findViewById(R.id.tv_purchase_date);
		tv_frame_no = (TextView) findViewById(R.id.tv_frame_no);
		tv_link_name = (TextView) findViewById(R.id.tv_link_name);
		tv_link_phone = (TextView) findViewById(R.id.tv_link_phone);
	}

	@Override
	public void onClick(View v) {
		Bundle urlBd;
		switch (v.getId()) {
		case R.id.btn_bottom_right:
			// Taps before getData has stored info are ignored, so a request is never built from a
			// missing listing.
			if (info != null) {
				// Compares the logged-in username with the owner's username from the extras and
				// shows "cannot invite yourself" when they match.
				if (ComplexApplication.username.equals(otherUsername)) {
					Tools.showTost(this, "不能够邀约自己");
				} else {
					// Replaces cusDialog with a "requesting" dialog; requestData's callbacks
					// dismiss this one.
					cusDialog = Tools.getDialog(this, "请求中");
					cusDialog.show();
					requestData(info);
				}
			}
			break;
		// 添加联系人
		case R.id.rightButton:
			// Passes the owner's username as "phoneStr" together with flag "0".
			Bundle bundle = new Bundle();
			bundle.putString("phoneStr", otherUsername);
			bundle.putString("flag", "0");
			Tools.openActivity(this, ContactAddActivity.class, bundle);
			break;
		case R.id.leftButton:
			finish();
			break;
		// 车牌
		case R.id.tv_palte:
			// Each image case opens ImageShower with the path under "url", and only when carDetail
			// was parsed (type "3") and that particular path is non-empty.
			if (carDetail != null && !TextUtils.isEmpty(carDetail.getPlatePath())) {
				Bundle urlBdP = new Bundle();
				urlBdP.putString("url", carDetail.getPlatePath());
				Tools.openActivity(this, ImageShower.class, urlBdP);
			}
			break;
		case R.id.tv_license:
			if (carDetail != null && !TextUtils.isEmpty(carDetail.getPath())) {
				Bundle urlBdL = new Bundle();
				urlBdL.putString("url", carDetail.getPath());
				Tools.openActivity(this, ImageShower.class, urlBdL);
			}
			break;
		case R.id.tv_road_linsce:
			if (carDetail != null && !TextUtils.isEmpty(carDetail.getRoadPath())) {
				urlBd = new Bundle();
				urlBd.putString("url", carDetail.getRoadPath());
				Tools.openActivity(this, ImageShower.class, urlBd);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the application's activity list drops this screen
		// when it is destroyed.
		ComplexApplication.getInstance().removeActivity(this);
	}

	/**
	 * Requests the listing by owner username, type and id, then fills the screen in the callback.
	 */
	private void getData() {
		// A LinkedHashMap keeps the three parameters in insertion order.
		Map<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("username", otherUsername);
		maps.put("type", type);
		maps.put("id", id);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/14", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The dialog is dismissed before parsing starts, so it closes even when the JSON
				// is malformed or the result is not "1".
				Tools.disDialog(cusDialog);
				Tools.addLog("======" + content);
				JSONObject jObject;
				String result;

				try {
					jObject = new JSONObject(content);
					// The screen is filled only when result is "1" and data is present; any other
					// result, or a missing data key, leaves the screen unchanged with no message.
					if (!jObject.isNull("result")) {
						result = jObject.getString("result");
						if (result.equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject
										.getJSONArray("data");
								Info[] infos = InfoFunctions.getInfo(jArray);
								if (infos != null && infos.length != 0) {
									// Only the first listing is used; any further elements in the
									// array are ignored.
									info = infos[0];
									if (info != null) {
										// The origin is split on commas; only the type "0" branch
										// reads the parts, and only when there are exactly two.
										String fromadd = info.getFromAdd();
										String[] fromadds = null;
										if(!TextUtils.isEmpty(fromadd)){
											//分割地址
											fromadds = fromadd.split(",");
										} 
										String toadd = info.getToAdd();
										String[] toadds = null;
										if(!TextUtils.isEmpty(toadd)){
											//分割目的地址
											toadds = toadd.split(",");
										} 
										// Weights default to "吨"; a vehicle type of "1" switches
										// the unit to "KG".
										String unit="吨";
										String vType = info.getVehicleType();
										if(!TextUtils.isEmpty(vType)&&vType.equals("1")){
											unit="KG";
										}
										// This local shadows the type field and comes from the
										// response, not the extras, so no "20" to "3" rewrite
										// applies here. A "20" in the response would match none of
										// the branches below.
										String type = info.getType();
										if(!TextUtils.isEmpty(type)){
											// Type "2": reveals the goods rows and the price row.
											if (type.equals("2")) {
												//货物信息
												ll_goodsName.setVisibility(View.VISIBLE);
												tv_goodsName.setText(info.getGoodsName());
												ll_goodsType.setVisibility(View.VISIBLE);
												tv_goodsType.setText(info.getGoodsType());
												ll_goodsWeight.setVisibility(View.VISIBLE);
												tv_goodsWeight.setText(info.getLoad()+unit);
												ll_goodsVolume.setVisibility(View.VISIBLE);
												tv_goodsVolume.setText(info.getVolume());
												ll_infoexpire.setVisibility(View.VISIBLE);
												// An expire type of "1" shows "单次"; any other value,
												// including an empty one, shows "长期".
												String expireType="长期";
												String eType = info.getExpireType();
												if(!TextUtils.isEmpty(eType)&&eType.equals("1")){
													expireType = "单次";
												}
												tv_infoexpire.setText(expireType);
												ll_goodsowner.setVisibility(View.VISIBLE);
												tv_goodsowner.setText(info.getCargo());
												ll_price.setVisibility(View.VISIBLE);
												
											} else if(type.equals("1")||type.equals("15")){
												//车源信息
												//判断是否需要显示货物信息
												String goodsflag = info.getGoodsFlag();
												// An empty goods flag leaves both the have-goods row
												// and its text untouched.
												if(!TextUtils.isEmpty(goodsflag)){
													if(goodsflag.equals("0")){
														//无货
														tv_havegoods.setText("无货");
														ll_price.setVisibility(View.GONE);
													}else{
														//有货
														ll_vehiclecapacity.setVisibility(View.VISIBLE);
														tv_havegoods.setText("有货");
														ll_havegoods.setVisibility(View.VISIBLE);
													}
												}
												//判断是否需要显示剩余运力
												String capacityflag = info.getCapecityFlag();
												// This check runs after the goods check, so a
												// non-"0" capacity flag hides the have-goods row
												// even when the goods branch has just shown it. A
												// missing flag sets the "no remaining capacity" text
												// but leaves the return rows hidden.
												if(!TextUtils.isEmpty(capacityflag)){
													if(capacityflag.equals("0")){
														//无剩余运力
														ll_returnAdd.setVisibility(View.VISIBLE);
														tv_returnAdd.setText(info.getReturnLocation());
														ll_returnDate.setVisibility(View.VISIBLE);
														tv_returnDate.setText(info.getReturnDate());
														tv_havecapacity.setText("无剩余运力");
													}else{
														//有剩余运力
														ll_havegoods.setVisibility(View.GONE);
														tv_havecapacity.setText("有剩余运力");
														ll_docktime.setVisibility(View.VISIBLE);
														ll_dockadd.setVisibility(View.VISIBLE);
													}
												}else{
													//无剩余运力
													tv_havecapacity.setText("无剩余运力");
												}
												// The capacity row is shown whatever the capacity
												// flag says; only its text varies.
												ll_havecapacity.setVisibility(View.VISIBLE);
												ll_licensenumber.setVisibility(View.VISIBLE);
												// The plate is wrapped in <u> and rendered through
												// Html.fromHtml so it appears underlined.
												tv_license_number.setText(Html.fromHtml("<u>"+info.getPlate()+"</u>"));
												System.out.println(info.getPlate()+"plate+++++++++++++++++");
												tv_vehicle_capacity.setText(info.getLoad()+unit);
												ll_driver.setVisibility(View.VISIBLE);
												tv_driver.setText(info.getDriverList());
												ll_carnowaddress.setVisibility(View.VISIBLE);
												tv_car_now_address.setText(info.getLocation());
												ll_carowner.setVisibility(View.VISIBLE);
												tv_carowner.setText(info.getCargo());
												ll_price.setVisibility(View.VISIBLE);
												//停靠信息：地点,…,时间
												String dockvalue = info.getDock();
												if(!TextUtils.isEmpty(dockvalue)){
													String[] values = dockvalue.split(",");
													if(values!=null&&values.length == 3){
														tv_docktime.setText(values[2]);
														tv_intent_stop_address.setText(values[0]);
													}
												}
												
											} else if(type.equals("0")){
												//路线信息
												//隐藏无关信息
												ll_destination.setVisibility(View.GONE);
												ll_origin.setVisibility(View.GONE);
												ll_departuredate.setVisibility(View.GONE);
												ll_arrivaldate.setVisibility(View.GONE);
												//显示路线相关信息
												ll_linename.setVisibility(View.VISIBLE);
												tv_linename.setText(info.getLineName());
												ll_linefromadd.setVisibility(View.VISIBLE);
												// For example, an origin of "X,Y" shows "X"; an
												// origin with one or three parts leaves the route
												// start text unset.
												if(fromadds!=null&&fromadds.length==2){
													tv_linefromadd.setText(fromadds[0]);
												}
												ll_linetoadd.setVisibility(View.VISIBLE);
												if(toadds!=null&&toadds.length==2){
													tv_linetoadd.setText(toadds[0]);
												}
												ll_installadd.setVisibility(View.VISIBLE);
												tv_installadd.setText(info.getFromDock());
												ll_installtel.setVisibility(View.VISIBLE);
												tv_installtel.setText(info.getLoadContact());
												ll_unstalladd.setVisibility(View.VISIBLE);
												tv_unstalladd.setText(info.gettDock());
												ll_unstalltel.setVisibility(View.VISIBLE);
												tv_unstalltel.setText(info.getUnloadContact());
												ll_mlocation.setVisibility(View.VISIBLE);
												tv_mlocation.setText(info.getDockLaoctions());
												
											}else if(type.equals("3")){
												//车车源
												carDetail = parserData(jArray);
												if(carDetail!=null){
													//隐藏无关视图
													ll_destination.setVisibility(View.GONE);
													ll_origin.setVisibility(View.GONE);
													ll_departuredate.setVisibility(View.GONE);
													ll_arrivaldate.setVisibility(View.GONE);
													//显示车辆相关信息
													ll_car.setVisibility(View.VISIBLE);
													ll_palte.setVisibility(View.VISIBLE);
													ll_vehicle_type.setVisibility(View.VISIBLE);
													ll_carvolume.setVisibility(View.VISIBLE);
													ll_load.setVisibility(View.VISIBLE);
													ll_license.setVisibility(View.VISIBLE);
													ll_road_linsce.setVisibility(View.VISIBLE);
													ll_dock_add.setVisibility(View.VISIBLE);
													ll_purchase_date.setVisibility(View.VISIBLE);
													ll_frame_no.setVisibility(View.VISIBLE);
													ll_link_name.setVisibility(View.VISIBLE);
													ll_link_phone.setVisibility(View.VISIBLE);
													
													
													//设置值
													String strTemp="<u>"+carDetail.getPlate()+"(可查看)</u>";
													tv_palte.setText(Html.fromHtml(strTemp));
													tv_vehicle_type.setText(carDetail.getType());
													// The dimensions are joined as length*width*height,
													// for example 6*2*2.
													tv_carvolume.setText(carDetail.getLength()+"*"+carDetail.getWidth()+"*"+carDetail.getHeight());
													tv_load.setText(carDetail.getLoad());
													
													strTemp="<u>"+carDetail.getLicense()+"(可查看)</u>";
													tv_license.setText(Html.fromHtml(strTemp));
													strTemp="<u>"+carDetail.getRoadLinsce()+"(可查看)</u>";
													tv_road_linsce.setText(Html.fromHtml(strTemp));
													tv_dock_add.setText(carDetail.getDockAdd());
													tv_purchase_date.setText(carDetail.getPurchaseDate());
													tv_frame_no.setText(carDetail.getFrameNo());
													tv_link_name.setText(carDetail.getLinkName());
													tv_link_phone.setText(carDetail.getLinkPhone());
												}
											}
											// For type "3" the portal shows the username from the
											// extras; for every other type it shows the username
											// from the response.
											if(type.equals("3")){
												tv_portal.setText(Html.fromHtml("<u>" + otherUsername + "</u>"));
											}else{
												tv_portal.setText(Html.fromHtml("<u>" + info.getUsername() + "</u>"));
											}
											// A price of "0" becomes "面议"; an empty or null price
											// is passed to setText unchanged.
											String uPrice=info.getPrice();
											if(!TextUtils.isEmpty(uPrice)){
												if(uPrice.equals("0")){
													uPrice = "面议";
												}
											}
											tv_price.setText(uPrice);
											// These shared values are set for every type,
											// including rows that a branch above has hidden.
											tv_destination.setText(info.getToAdd());
											tv_origin.setText(info.getFromAdd());
											tv_departure_date.setText(info.getFromDate());
											tv_arrival_date.setText(info.getToDate());
											tv_volume.setText(info.getVolume());
											String mark = info.getMark();
											// An empty remark is shown as "无".
											if(TextUtils.isEmpty(mark)){
												mark="无";
											}
											tv_remark.setText(mark);
										}
									}
								} else {
									// Reached only when the data array parses to no listings; a
									// missing data key or a result other than "1" shows nothing.
									Tools.showTost(MatchInfoDetailActivity.this, "数据返回失败");
								}
							}
						}
					}
				} catch (JSONException e) {
					// A parse error is only printed; the dialog is already closed, so the user
					// sees no message.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A network failure dismisses the loading dialog and shows a load-failed toast.
				Tools.disDialog(cusDialog);
				Tools.showTost(MatchInfoDetailActivity.this, "请检查网络，数据加载失败");
			}
		});
		Tools.getUrl("http://server.example:9100/14", maps);
	}
	
	/**
	 * Builds a CarDetail from the first array element only, and returns null for a null or empty
	 * array. Each key is copied only when it is present, not JSON null and non-empty; otherwise
	 * the field keeps whatever CarDetail holds by default. getJSONObject and getString throw
	 * JSONException, which reaches getData's catch.
	 */
	private CarDetail parserData(JSONArray jArray) throws JSONException {
		CarDetail carDetail=null;
		int n = 0;
		if (jArray == null) {
			return carDetail;
		}
		n = jArray.length();
		if (n == 0) {
			return carDetail;
		}
		JSONObject jobject = jArray.getJSONObject(0);
		if (jobject != null) {
			carDetail = new CarDetail();
		}
		if (!jobject.isNull("dockAdd")) {
			String dockAdd = jobject.getString("dockAdd");
			if (!TextUtils.isEmpty(dockAdd)) {
				carDetail.setDockAdd(dockAdd);
			}
		}
		if (!jobject.isNull("engineNo")) {
			String engineNo = jobject.getString("engineNo");
			if (!TextUtils.isEmpty(engineNo)) {
				carDetail.setEngineNo(engineNo);
			}
		}
		if (!jobject.isNull("frameNo")) {
			String frameNo = jobject.getString("frameNo");
			if (!TextUtils.isEmpty(frameNo)) {
				carDetail.setFrameNo(frameNo);
			}
		}
		if (!jobject.isNull("height")) {
			String height = jobject.getString("height");
			if (!TextUtils.isEmpty(height)) {
				carDetail.setHeight(height);
			}
		}
		if (!jobject.isNull("length")) {
			String length = jobject.getString("length");
			if (!TextUtils.isEmpty(length)) {
				carDetail.setLength(length);
			}
		}
		if (!jobject.isNull("license")) {
			String license = jobject.getString("license");
			if (!TextUtils.isEmpty(license)) {
				carDetail.setLicense(license);
			}
		}
		if (!jobject.isNull("linkName")) {
			String linkName = jobject.getString("linkName");
			if (!TextUtils.isEmpty(linkName)) {
				carDetail.setLinkName(linkName);
			}
		}
		if (!jobject.isNull("linkPhone")) {
			String linkPhone = jobject.getString("linkPhone");
			if (!TextUtils.isEmpty(linkPhone)) {
				carDetail.setLinkPhone(linkPhone);
			}
		}
		if (!jobject.isNull("load")) {
			String load = jobject.getString("load");
			if (!TextUtils.isEmpty(load)) {
				carDetail.setLoad(load);
			}
		}
		if (!jobject.isNull("mark")) {
			String mark = jobject.getString("mark");
			if (!TextUtils.isEmpty(mark)) {
				carDetail.setMark(mark);
			}
		}
		if (!jobject.isNull("path")) {
			String path = jobject.getString("path");
			if (!TextUtils.isEmpty(path)) {
				carDetail.setPath(path);
			}
		}
		if (!jobject.isNull("plate")) {
			String plate = jobject.getString("plate");
			if (!TextUtils.isEmpty(plate)) {
				carDetail.setPlate(plate);
			}
		}
		if (!jobject.isNull("platePath")) {
			String platePath = jobject.getString("platePath");
			if (!TextUtils.isEmpty(platePath)) {
				carDetail.setPlatePath(platePath);
			}
		}
		if (!jobject.isNull("purchaseDate")) {
			String purchaseDate = jobject.getString("purchaseDate");
			if (!TextUtils.isEmpty(purchaseDate)) {
				carDetail.setPurchaseDate(purchaseDate);
			}
		}
		if (!jobject.isNull("roadLinsce")) {
			String roadLinsce = jobject.getString("roadLinsce");
			if (!TextUtils.isEmpty(roadLinsce)) {
				carDetail.setRoadLinsce(roadLinsce);
			}
		}
		if (!jobject.isNull("roadPath")) {
			String roadPath = jobject.getString("roadPath");
			if (!TextUtils.isEmpty(roadPath)) {
				carDetail.setRoadPath(roadPath);
			}
		}
		// The response key "vehicleType" is stored through setType, and getData shows it in the
		// vehicle-type row.
		if (!jobject.isNull("vehicleType")) {
			String type = jobject.getString("vehicleType");
			System.out.println("type++++++++++++"+type);
			if (!TextUtils.isEmpty(type)) {
				carDetail.setType(type);
			}
		}
		if (!jobject.isNull("width")) {
			String width = jobject.getString("width");
			if (!TextUtils.isEmpty(width)) {
				carDetail.setWidth(width);
			}
		}
		return carDetail;
	}

	/**
	 * Sends the logged-in user's request linking their own listing (myId, myType) to the other
	 * listing (id, type). The other party's name comes from the loaded Info rather than the
	 * extras.
	 */
	private void requestData(Info info) {
		Map<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("myInfoID", myId);
		maps.put("otherInfoID", id);
		maps.put("otherName", info.getUsername());
		maps.put("infoType", myType);
		maps.put("otherType", type);
		// plateList is always sent empty and tradeFrom always "1" from this screen.
		maps.put("plateList", "");
		maps.put("tradeFrom", "1");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/15", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.disDialog(cusDialog);
				Tools.addLog("======" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						// Success requires result "1" and a first ReturnData whose dataRes is "1";
						// only then does the screen show "请求成功", hide the bottom bar and finish.
						if (jObject.getString("result").equals("1")) {
							JSONArray jArray = jObject.getJSONArray("data");
							ReturnData[] data = ReturnDataFunctions
									.getReturnData(jArray);
							if (data != null && data.length != 0) {
								ReturnData reData = data[0];
								if (reData != null) {
									if (reData.getDataRes().equals("1")) {
										Tools.showTost(
												MatchInfoDetailActivity.this,
												"请求成功");
										ll_bottom.setVisibility(View.GONE);
										finish();
									} else {
										Tools.showTost(
												MatchInfoDetailActivity.this,
												"请求失败");
									}
								}
							}
						} else {
							Tools.showTost(MatchInfoDetailActivity.this,
									"请求超时，请检查网络");
						}
					}
				} catch (Exception e) {
					// Any exception during parsing, not only JSONException, is caught and printed,
					// and the screen stays open.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The request dialog is dismissed on failure as well, so the user can tap the
				// button again.
				Tools.disDialog(cusDialog);
				Tools.showTost(MatchInfoDetailActivity.this, "请求超时，请检查网络");
			}
		});
		Tools.getUrl("http://server.example:9100/15", maps);
	}
}
