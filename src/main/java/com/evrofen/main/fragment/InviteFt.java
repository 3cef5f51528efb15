/*
 * Shows the details of one posted entry and, for invitations the user can answer, lets them accept
 * or refuse it. onCreateView binds every row of the layout, decides from the fragment arguments
 * whether the accept/refuse bar is shown, then calls getData. getData fetches the entry; its
 * success handler picks which rows to show from the type the server returns and fills them. For
 * type "3" the handler also keeps a CarDetail from parserData, which onClick later uses to open
 * plate, license and road-permit images. The two bottom buttons call requestData with status "1"
 * or "0", and they share the progress dialog in cusDialog with its response handler.
 */
package com.evrofen.main.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.activity.CarDetailActivity;
import com.evrofen.main.activity.ImageShower;
import com.evrofen.main.activity.UserActivity;
import com.evrofen.main.adapter.domain.CarDetail;
import com.evrofen.main.adapter.domain.Info;
import com.evrofen.main.api.InfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.CustomDialog;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请应答界面
 * */
public class InviteFt extends BaseFt implements View.OnClickListener {

	/**
	 * The tv_ fields here are filled from the response in getData. tv_license_number and tv_portal
	 * also take clicks, and onClick reads their text back.
	 */
	private TextView tv_license_number;
	private TextView tv_portal;
	private TextView tv_destination;
	private TextView tv_arrival_date;
	private TextView tv_departure_date;
	private TextView tv_origin;
	private TextView tv_vehicle_capacity;
	private TextView tv_volume;
	private TextView tv_intent_stop_address;
	private TextView tv_car_now_address;
	private TextView tv_remark;
	
	/**
	 * The accept/refuse button bar. onCreateView shows it only for the argument combination that
	 * marks an invitation this user can answer.
	 */
	private LinearLayout ll_bottom;
	/**
	 * Id of the entry. getData sends it as "id", requestData sends it as "intendId", and
	 * requestData compares it with the server's "dataRes" to decide whether the answer succeeded.
	 */
	private String id = "";
	/**
	 * Progress dialog created and shown in onClick and dismissed by requestData's success or
	 * failure handler, so only the latest one is kept.
	 */
	private CustomDialog cusDialog;
	
	/**
	 * Optional rows, all hidden or shown by the type branches in getData. Each row that shows a
	 * value has a matching tv_ field below, filled in the same branch.
	 */
	private LinearLayout ll_goodsName, ll_goodsType, ll_goodsWeight, ll_goodsVolume, ll_infoexpire, ll_goodsowner, ll_price,
						ll_vehiclecapacity, ll_driver, ll_carnowaddress, ll_carowner, ll_returnAdd, ll_returnDate, ll_docktime, ll_dockadd, ll_havegoods, ll_havecapacity,
						ll_linename, ll_linefromadd, ll_linetoadd, ll_installadd, ll_installtel, ll_unstalladd, ll_unstalltel, ll_mlocation, ll_licensenumber;
	
	/**
	 * Route rows shown for most types. Branches "0" and "3" hide them because those entries
	 * describe a line or a vehicle instead of a single trip.
	 */
	private LinearLayout ll_destination, ll_origin, ll_departuredate, ll_arrivaldate;
	
	private TextView tv_goodsName, tv_goodsType, tv_goodsWeight, tv_goodsVolume, tv_infoexpire, tv_goodsowner, tv_price, 
						tv_driver, tv_carowner, tv_returnAdd, tv_returnDate, tv_docktime, tv_havegoods, tv_havecapacity,
						tv_linename, tv_linefromadd, tv_linetoadd, tv_installadd, tv_installtel, tv_unstalladd, tv_unstalltel, tv_mlocation;
	
	/**
	 * Vehicle-detail rows and values, used only when the response type is "3".
	 */
	private LinearLayout ll_car,ll_path, ll_palte, ll_plate_path, ll_vehicle_type, ll_carvolume, ll_load, ll_license, ll_road_linsce, ll_road_path, ll_dock_add, ll_purchase_date, ll_frame_no, ll_link_name, ll_link_phone;
	private TextView  tv_path, tv_palte, tv_plate_path, tv_vehicle_type, tv_carvolume, tv_load, tv_license, tv_road_linsce, tv_road_path, tv_dock_add, tv_purchase_date, tv_frame_no, tv_link_name, tv_link_phone;
	
	/**
	 * Parsed vehicle for type "3" responses. It stays null for other types, and onClick checks for
	 * null before opening any image from it.
	 */
	private CarDetail carDetail;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent. Its root layout params are therefore not taken
		// from the container.
		View view = inflater.inflate(R.layout.view_info, null);
		initView(view);
		// getArguments() must not be null, because "from", "type", "flag" and "id" are all read
		// from it. The fragment has to be created with a Bundle.
		String from = getArguments().getString("from");
		String type = getArguments().getString("type");
		// The bar is visible only when from is "2", flag is "0" and type is "B". For example, from
		// "2", flag "0", type "A" hides it, and so does a missing "from". Every other combination
		// falls to one of the three GONE branches.
		if(!TextUtils.isEmpty(from) && from.equals("2")){
			String flag = getArguments().getString("flag");
			if(!TextUtils.isEmpty(flag) && flag.equals("0")){
				if(!TextUtils.isEmpty(type) && type.equals("B")){
					ll_bottom.setVisibility(View.VISIBLE);
				}else{
					ll_bottom.setVisibility(View.GONE);
				}
			}else{
				ll_bottom.setVisibility(View.GONE);
			}
		}else{
			ll_bottom.setVisibility(View.GONE);
		}
		// The argument "type" goes to the server unchanged. The layout, however, is chosen later
		// from the type inside the response, not from this value.
		id = getArguments().getString("id");
		Tools.addLog("----" + id);
		getData(type, id);
		return view;
	}

	/**
	 * Looks up each view in the inflated layout and stores it in its field. It also registers this
	 * fragment as click listener on the two bottom buttons and on the four text views that open
	 * other screens (portal, license number, plate, license, road licence). It must run before
	 * getData, whose handler writes into these fields.
	 */
	private void initView(View view) {
		tv_portal = (TextView) view.findViewById(R.id.tv_portal);
		tv_portal.setOnClickListener(this);
		tv_license_number = (TextView) view.findViewById(R.id.tv_license_number);
		tv_license_number.setOnClickListener(this);
		tv_destination = (TextView) view.findViewById(R.id.tv_destination);
		tv_origin = (TextView) view.findViewById(R.id.tv_origin);
		tv_departure_date = (TextView) view.findViewById(R.id.tv_departure_date);
		tv_arrival_date = (TextView) view.findViewById(R.id.tv_arrival_date);
		tv_vehicle_capacity = (TextView) view.findViewById(R.id.tv_vehicle_capacity);
		tv_volume = (TextView) view.findViewById(R.id.tv_volume);
		tv_intent_stop_address = (TextView) view.findViewById(R.id.tv_intent_stop_address);
		tv_car_now_address = (TextView) view.findViewById(R.id.tv_car_now_address);
		tv_remark = (TextView) view.findViewById(R.id.tv_remark);
		view.findViewById(R.id.btn_bottom_left).setOnClickListener(this);
		view.findViewById(R.id.btn_bottom_right).setOnClickListener(this);
		ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		
		ll_goodsName = (LinearLayout) view.findViewById(R.id.ll_goodsname);
		tv_goodsName = (TextView) view.findViewById(R.id.tv_goodsname);
		
		ll_licensenumber =  (LinearLayout) view.findViewById(R.id.ll_licensenumber);
		
		ll_goodsType = (LinearLayout) view.findViewById(R.id.ll_goodstype);
		tv_goodsType = (TextView) view.findViewById(R.id.tv_goodstype);
		
		ll_goodsWeight = (LinearLayout) view.findViewById(R.id.ll_goodsweight);
		tv_goodsWeight = (TextView) view.findViewById(R.id.tv_goodsweight);
		
		ll_goodsVolume = (LinearLayout) view.findViewById(R.id.ll_goodsvolume);
		tv_goodsVolume = (TextView) view.findViewById(R.id.tv_goodsvolume);
		
		ll_infoexpire = (LinearLayout) view.findViewById(R.id.ll_infoexpire);
		tv_infoexpire = (TextView) view.findViewById(R.id.tv_infoexpire);
		
		ll_goodsowner = (LinearLayout) view.findViewById(R.id.ll_goodsowner);
		tv_goodsowner = (TextView) view.findViewById(R.id.tv_goodsowner);
		
		ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		
		ll_vehiclecapacity = (LinearLayout) view.findViewById(R.id.ll_vehiclecapacity);
		
		ll_driver = (LinearLayout) view.findViewById(R.id.ll_driver);
		tv_driver = (TextView) view.findViewById(R.id.tv_driver);
		
		ll_carnowaddress = (LinearLayout) view.findViewById(R.id.ll_carnowaddress);
		
		ll_carowner = (LinearLayout) view.findViewById(R.id.ll_carowner);
		tv_carowner = (TextView) view.findViewById(R.id.tv_carowner);
		
		ll_returnAdd = (LinearLayout) view.findViewById(R.id.ll_returnadd);
		tv_returnAdd = (TextView) view.findViewById(R.id.tv_returnadd);
		
		ll_returnDate = (LinearLayout) view.findViewById(R.id.ll_returndate);
		tv_returnDate = (TextView) view.findViewById(R.id.tv_returndate);
		
		
		ll_docktime = (LinearLayout) view.findViewById(R.id.ll_docktime);
		tv_docktime = (TextView) view.findViewById(R.id.tv_docktime);
		
		// ll_dockadd is bound to the intended-stop-address row. That row holds
		// tv_intent_stop_address, which the type "1"/"15" branch fills from the dock string.
		ll_dockadd = (LinearLayout) view.findViewById(R.id.ll_intentstopaddress);
		
		ll_havegoods = (LinearLayout) view.findViewById(R.id.ll_havegoods);
		tv_havegoods = (TextView) view.findViewById(R.id.tv_havegoods);
		
		ll_havecapacity = (LinearLayout) view.findViewById(R.id.ll_havecapacity);
		tv_havecapacity = (TextView) view.findViewById(R.id.tv_havecapacity);
		
		ll_linename = (LinearLayout) view.findViewById(R.id.ll_linename);
		tv_linename = (TextView) view.findViewById(R.id.tv_linename);
		
		ll_linefromadd = (LinearLayout) view.findViewById(R.id.ll_linefromadd);
		tv_linefromadd = (TextView) view.findViewById(R.id.tv_linefromadd);
		
		ll_linetoadd = (LinearLayout) view.findViewById(R.id.ll_linetoadd);
		tv_linetoadd = (TextView) view.findViewById(R.id.tv_linetoadd);
		
		ll_installadd = (LinearLayout) view.findViewById(R.id.ll_installadd);
		tv_installadd = (TextView) view.findViewById(R.id.tv_installadd);
		
		ll_installtel = (LinearLayout) view.findViewById(R.id.ll_installtel);
		tv_installtel = (TextView) view.findViewById(R.id.tv_installtel);
		
		ll_unstalladd = (LinearLayout) view.findViewById(R.id.ll_unstalladd);
		tv_unstalladd = (TextView) view.findViewById(R.id.tv_unstalladd);
		
		ll_unstalltel = (LinearLayout) view.findViewById(R.id.ll_unstalltel);
		tv_unstalltel = (TextView) view.findViewById(R.id.tv_unstalltel);
		
		ll_mlocation = (LinearLayout) view.findViewById(R.id.ll_mlocation);
		tv_mlocation = (TextView) view.findViewById(R.id.tv_mlocation);
		
		
		ll_destination = (LinearLayout) view.findViewById(R.id.ll_destination);
		ll_origin = (LinearLayout) view.findViewById(R.id.ll_origin);
		ll_departuredate = (LinearLayout) view.findViewById(R.id.ll_departuredate);
		ll_arrivaldate = (LinearLayout) view.findViewById(R.id.ll_arrivaldate);
		
		ll_car = (LinearLayout) view.findViewById(R.id.ll_car);
		ll_palte = (LinearLayout) view.findViewById(R.id.ll_plate);
		ll_plate_path = (LinearLayout) view.findViewById(R.id.ll_plate_path);
		ll_vehicle_type = (LinearLayout) view.findViewById(R.id.ll_vehicle_type);
		ll_carvolume = (LinearLayout) view.findViewById(R.id.ll_carvolume);
		ll_load = (LinearLayout) view.findViewById(R.id.ll_load);
		ll_license = (LinearLayout) view.findViewById(R.id.ll_license);
		ll_path = (LinearLayout) view.findViewById(R.id.ll_path);
		ll_road_linsce = (LinearLayout) view.findViewById(R.id.ll_road_linsce);
		ll_road_path = (LinearLayout) view.findViewById(R.id.ll_road_path);
		ll_dock_add = (LinearLayout) view.findViewById(R.id.ll_dock_add);
		ll_purchase_date = (LinearLayout) view.findViewById(R.id.ll_purchase_date);
		ll_frame_no = (LinearLayout) view.findViewById(R.id.ll_frame_no);
		ll_link_name = (LinearLayout) view.findViewById(R.id.ll_link_name);
		ll_link_phone = (LinearLayout) view.findViewById(R.id.ll_link_phone);
		
		tv_palte = (TextView) view.findViewById(R.id.tv_palte);
		tv_palte.setOnClickListener(this);
		tv_plate_path = (TextView) view.findViewById(R.id.tv_plate_path);
		tv_vehicle_type = (TextView) view.findViewById(R.id.tv_vehicle_type);
		tv_carvolume = (TextView) view.findViewById(R.id.tv_carvolume);
		tv_load = (TextView) view.findViewById(R.id.tv_load);
		tv_license = (TextView) view.findViewById(R.id.tv_license);
		tv_license.setOnClickListener(this);
		tv_path = (TextView) view.findViewById(R.id.tv_path);
		tv_road_linsce = (TextView) view.findViewById(R.id.tv_road_linsce);
		tv_road_linsce.setOnClickListener(this);
		tv_road_path = (TextView) view.findViewById(R.id.tv_road_path);
		tv_dock_add = (TextView) view.findViewById(R.id.tv_dock_add);
		tv_purchase_date = (TextView) view.findViewById(R.id.tv_purchase_date);
		tv_frame_no = (TextView) view.findViewById(R.id.tv_frame_no);
		tv_link_name = (TextView) view.findViewById(R.id.tv_link_name);
		tv_link_phone = (TextView) view.findViewById(R.id.tv_link_phone);
		
	}

	/**
	 * Sends username, type and id as query parameters and fills the screen in the asynchronous
	 * success handler. Nothing is shown unless "result" is "1" and "data" holds at least one
	 * parsable entry. A JSONException anywhere in parsing is only printed, which can leave the
	 * screen half filled.
	 */
	private void getData(final String type, String id) {
		// LinkedHashMap keeps the parameters in insertion order, so the request and the logged URL
		// list them in the same order.
		Map<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", type);
		maps.put("id", id);
		RequestParams reqParams = new RequestParams(maps);
		httpclient.get("http://complex.example:9100/14", reqParams, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				Tools.addLog("======" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					if(!jObject.isNull("result")){
						String result = jObject.getString("result");
						if(result.equals("1")){
							if(!jObject.isNull("data")){
								JSONArray jArray = jObject.getJSONArray("data");
								// Only the first Info is used, even when the array holds several
								// entries.
								Info[] infos = InfoFunctions.getInfo(jArray);
								if(infos == null || infos.length == 0){
									return;
								}
								
								Info info = infos[0];
								if(info == null){
									return;
								}
								
								// Weight unit for load values. It stays the default unit unless
								// vehicleType is "1", in which case it becomes "KG". For example,
								// load "5" with vehicleType "1" shows "5KG".
								String unit = "吨";
								String vType = info.getVehicleType();
								if(!TextUtils.isEmpty(vType) && vType.equals("1")){
									unit = "KG";
								}
								
								// This local type comes from the response and shadows the method
								// parameter. All branches below test it, not the requested type.
								String type = info.getType();
								if(!TextUtils.isEmpty(type)){
									// Goods entry: shows the goods rows and the price row. The
									// expiry row shows a one-time label when expireType is "1" and
									// a long-term label for any other value, including empty.
									if(type.equals("2")){//货找车
										ll_goodsName.setVisibility(View.VISIBLE);
										tv_goodsName.setText(info.getGoodsName());
										
										ll_goodsType.setVisibility(View.VISIBLE);
										tv_goodsType.setText(info.getGoodsType());
										
										ll_goodsWeight.setVisibility(View.VISIBLE);
										tv_goodsWeight.setText(info.getLoad() + unit);
										
										ll_goodsVolume.setVisibility(View.VISIBLE);
										tv_goodsVolume.setText(info.getVolume());
										
										ll_infoexpire.setVisibility(View.VISIBLE);
										String expireType = "长期";
										String eType = info.getExpireType();
										if(!TextUtils.isEmpty(eType) && eType.equals("1")){
											expireType = "单次";
										}
										tv_infoexpire.setText(expireType);
										
										ll_goodsowner.setVisibility(View.VISIBLE);
										tv_goodsowner.setText(info.getCargo());
										
										ll_price.setVisibility(View.VISIBLE);
										
									}else if(type.equals("1") || type.equals("15")){//车找货
										String goodsflag = info.getGoodsFlag();
										if(!TextUtils.isEmpty(goodsflag)){
											if(goodsflag.equals("0")){
												tv_havegoods.setText("无货");
												ll_price.setVisibility(View.GONE);
											}else{
												ll_vehiclecapacity.setVisibility(View.VISIBLE);
												tv_havegoods.setText("有货");
												ll_havegoods.setVisibility(View.VISIBLE);
											}
										}
										// capacityFlag "0" shows return place and date. Any other
										// non-empty value hides the goods row again and shows the
										// dock rows. An empty flag only sets the no-capacity text.
										String capacityflag = info.getCapecityFlag();
										if(!TextUtils.isEmpty(capacityflag)){
											if(capacityflag.equals("0")){
												ll_returnAdd.setVisibility(View.VISIBLE);
												tv_returnAdd.setText(info.getReturnLocation());
												
												ll_returnDate.setVisibility(View.VISIBLE);
												tv_returnDate.setText(info.getReturnDate());
												tv_havecapacity.setText("无剩余运力");
											}else{
												ll_havegoods.setVisibility(View.GONE);
												tv_havecapacity.setText("有剩余运力");
												ll_docktime.setVisibility(View.VISIBLE);
												ll_dockadd.setVisibility(View.VISIBLE);
											}
										}else{
											tv_havecapacity.setText("无剩余运力");
										}
										
										ll_havecapacity.setVisibility(View.VISIBLE);
										
										ll_licensenumber.setVisibility(View.VISIBLE);
										// The plate is wrapped in underline markup to mark it as
										// clickable. onClick reads it back through
										// getText().toString(), which drops the span and returns
										// the plain plate text.
										tv_license_number.setText(Html.fromHtml("<u>" + info.getPlate() + "</u>"));
										
										tv_vehicle_capacity.setText(info.getLoad() + unit);
										
										ll_driver.setVisibility(View.VISIBLE);
										tv_driver.setText(info.getDriverList());
										
										ll_carnowaddress.setVisibility(View.VISIBLE);
										tv_car_now_address.setText(info.getLocation());
										
										ll_carowner.setVisibility(View.VISIBLE);
										tv_carowner.setText(info.getCargo());
										
										ll_price.setVisibility(View.VISIBLE);
										
										// The dock string is used only when it splits into exactly
										// three comma-separated parts: part 2 is the dock time and
										// part 0 the stop address. For example, "Depot A,x,08:00"
										// shows "08:00" and "Depot A". Any other number of parts
										// leaves both views unchanged.
										String dockvalue = info.getDock();
										if(!TextUtils.isEmpty(dockvalue)){
											String[] values = dockvalue.split(",");
											if(values != null && values.length == 3){
												tv_docktime.setText(values[2]);
												tv_intent_stop_address.setText(values[0]);
											}
										}
										
									}else if(type.equals("0")){//投标信息
										ll_destination.setVisibility(View.GONE);
										ll_origin.setVisibility(View.GONE);
										ll_departuredate.setVisibility(View.GONE);
										ll_arrivaldate.setVisibility(View.GONE);
										
										ll_linename.setVisibility(View.VISIBLE);
										tv_linename.setText(info.getLineName());
										
										ll_linefromadd.setVisibility(View.VISIBLE);
										String fromAdd = info.getFromAdd();
										if(!TextUtils.isEmpty(fromAdd)){
											// Only an address with exactly two comma-separated
											// parts is used, and only part 0 is shown.
											// "City,detail" shows "City"; a value with no comma or
											// with three parts leaves the view unchanged.
											String[] fromAdds = fromAdd.split(",");
											if(fromAdds != null && fromAdds.length == 2){
												tv_linefromadd.setText(fromAdds[0]);
											}
										}
										
										ll_linetoadd.setVisibility(View.VISIBLE);
										String toAdd = info.getToAdd();
										if(!TextUtils.isEmpty(toAdd)){
											String[] toAdds = toAdd.split(",");
											if(toAdds != null && toAdds.length == 2){
												tv_linetoadd.setText(toAdds[0]);
											}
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
										
									}else if(type.equals("3")){//车辆信息
										// Vehicle entry: parses the same data array again into a
										// CarDetail, because Info does not carry these fields. The
										// rows are shown only if parsing returned an object.
										carDetail = parserData(jArray);
										if(carDetail != null){
											ll_destination.setVisibility(View.GONE);
											ll_origin.setVisibility(View.GONE);
											ll_departuredate.setVisibility(View.GONE);
											ll_arrivaldate.setVisibility(View.GONE);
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
											
											// The suffix marks the plate, license and road licence
											// values as viewable. Tapping them opens the image
											// path stored in carDetail.
											String strTemp = "<u>" + carDetail.getPlate() + "(可查看)" + "</u>";
											tv_palte.setText(Html.fromHtml(strTemp));
											
											tv_vehicle_type.setText(carDetail.getType());
											// Dimensions are joined as length*width*height. A
											// field the server left empty stays unset in
											// CarDetail, and its getter's value is joined as it
											// is.
											tv_carvolume.setText(carDetail.getLength() + "*" + carDetail.getWidth() + "*" + carDetail.getHeight());
											tv_load.setText(carDetail.getLoad());
											
											strTemp = "<u>" + carDetail.getLicense() + "(可查看)" + "</u>";
											tv_license.setText(Html.fromHtml(strTemp));
											
											strTemp = "<u>" + carDetail.getRoadLinsce() + "(可查看)" + "</u>";
											tv_road_linsce.setText(Html.fromHtml(strTemp));
											
											tv_dock_add.setText(carDetail.getDockAdd());
											tv_purchase_date.setText(carDetail.getPurchaseDate());
											tv_frame_no.setText(carDetail.getFrameNo());
											tv_link_name.setText(carDetail.getLinkName());
											tv_link_phone.setText(carDetail.getLinkPhone());
										}
										
										
									}
									
									if(type.equals("3")){
										tv_portal.setText(Html.fromHtml("<u>" + carDetail.getUsername() + "</u>"));
									}else{
										tv_portal.setText(Html.fromHtml("<u>" + info.getUsername() + "</u>"));
									}
								}
								
								
								// A price of exactly "0" is replaced with a fixed negotiable-price
								// label. Any other value, including empty, is shown as it is.
								String uPrice = info.getPrice();
								if(!TextUtils.isEmpty(uPrice) && uPrice.equals("0")){
									uPrice = "面议";
								}
								
								tv_price.setText(uPrice);
								tv_portal.setText(Html.fromHtml("<u>" + info.getUsername() + "</u>"));
								
								// The route below is filled for every type, hidden or not, and
								// uses the same two-part comma rule: only part 0 is shown.
								String toAdd = info.getToAdd();
								if(!TextUtils.isEmpty(toAdd)){
									String[] toAdds = toAdd.split(",");
									if(toAdds != null && toAdds.length == 2){
										tv_destination.setText(toAdds[0]);
									}
								}
								
								String fromAdd = info.getFromAdd();
								if(!TextUtils.isEmpty(fromAdd)){
									String[] fromAdds = fromAdd.split(",");
									if(fromAdds != null && fromAdds.length == 2){
										tv_origin.setText(fromAdds[0]);
									}
								}
								tv_departure_date.setText(info.getFromDate());
								tv_arrival_date.setText(info.getToDate());
								tv_volume.setText(info.getVolume());
								
								tv_remark.setText(info.getMark());
							}
						}else{
							// A result other than "1" shows a load-failure toast. When "result" is
							// missing or null, nothing is shown.
							Tools.showTost(getActivity(), "数据返回失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Network or HTTP failure: shows a toast telling the user to check the network, and
			// the screen stays empty.
			@Override
			public void onFailure(Throwable error, String content) {
				Tools.showTost(getActivity(), "请检查网络，数据加载失败");
			}
			
		});
		// Called after the request is queued, with the same URL and parameter map.
		Tools.getUrl("http://complex.example:9100/14", maps);
	}

	/**
	 * Builds a CarDetail from only the first object in the data array, or returns null when the
	 * array is null or empty. Each key is copied only when it is present, not JSON null and not an
	 * empty string, so any other key leaves that CarDetail field as it was after construction. The
	 * server key "vehicleType" is stored through setType. A non-object first element raises
	 * JSONException, which getData's handler catches.
	 */
	private CarDetail parserData(JSONArray jArray) throws JSONException {
		if(jArray == null){
			return null;
		}
		
		int n = jArray.length();
		if(n == 0){
			return null;
		}
		
		CarDetail carDetail = null;
		JSONObject jobject = jArray.getJSONObject(0);
		if(jobject != null){
			carDetail = new CarDetail();
		}
		
		if(!jobject.isNull("dockAdd")){
			String dockAdd = jobject.getString("dockAdd");
			if(!TextUtils.isEmpty(dockAdd)){
				carDetail.setDockAdd(dockAdd);
			}
		}
		
		if(!jobject.isNull("engineNo")){
			String engineNo = jobject.getString("engineNo");
			if(!TextUtils.isEmpty(engineNo)){
				carDetail.setEngineNo(engineNo);
			}
		}
		
		if(!jobject.isNull("frameNo")){
			String frameNo = jobject.getString("frameNo");
			if(!TextUtils.isEmpty(frameNo)){
				carDetail.setFrameNo(frameNo);
			}
		}
		
		if(!jobject.isNull("height")){
			String height = jobject.getString("height");
			if(!TextUtils.isEmpty(height)){
				carDetail.setHeight(height);
			}
		}
		
		if(!jobject.isNull("length")){
			String length = jobject.getString("length");
			if(!TextUtils.isEmpty(length)){
				carDetail.setLength(length);
			}
		}
		
		if(!jobject.isNull("license")){
			String license = jobject.getString("license");
			if(!TextUtils.isEmpty(license)){
				carDetail.setLicense(license);
			}
		}
		
		if(!jobject.isNull("linkName")){
			String linkName = jobject.getString("linkName");
			if(!TextUtils.isEmpty(linkName)){
				carDetail.setLinkName(linkName);
			}
		}
		
		if(!jobject.isNull("linkPhone")){
			String linkPhone = jobject.getString("linkPhone");
			if(!TextUtils.isEmpty(linkPhone)){
				carDetail.setLinkPhone(linkPhone);
			}
		}
		
		if(!jobject.isNull("load")){
			String load = jobject.getString("load");
			if(!TextUtils.isEmpty(load)){
				carDetail.setLoad(load);
			}
		}
		
		if(!jobject.isNull("mark")){
			String mark = jobject.getString("mark");
			if(!TextUtils.isEmpty(mark)){
				carDetail.setMark(mark);
			}
		}
		
		if(!jobject.isNull("path")){
			String path = jobject.getString("path");
			if(!TextUtils.isEmpty(path)){
				carDetail.setPath(path);
			}
		}
		
		if(!jobject.isNull("plate")){
			String plate = jobject.getString("plate");
			if(!TextUtils.isEmpty(plate)){
				carDetail.setPlate(plate);
			}
		}
		
		if(!jobject.isNull("platePath")){
			String platePath = jobject.getString("platePath");
			if(!TextUtils.isEmpty(platePath)){
				carDetail.setPlatePath(platePath);
			}
		}
		
		if(!jobject.isNull("purchaseDate")){
			String purchaseDate = jobject.getString("purchaseDate");
			if(!TextUtils.isEmpty(purchaseDate)){
				carDetail.setPurchaseDate(purchaseDate);
			}
		}
		
		if(!jobject.isNull("roadLinsce")){
			String roadLinsce = jobject.getString("roadLinsce");
			if(!TextUtils.isEmpty(roadLinsce)){
				carDetail.setRoadLinsce(roadLinsce);
			}
		}
		
		if(!jobject.isNull("roadPath")){
			String roadPath = jobject.getString("roadPath");
			if(!TextUtils.isEmpty(roadPath)){
				carDetail.setRoadPath(roadPath);
			}
		}
		
		if(!jobject.isNull("vehicleType")){
			String type = jobject.getString("vehicleType");
			System.out.println("type++++++++++++" + type);
			if(!TextUtils.isEmpty(type)){
				carDetail.setType(type);
			}
		}
		
		if(!jobject.isNull("width")){
			String width = jobject.getString("width");
			if(!TextUtils.isEmpty(width)){
				carDetail.setWidth(width);
			}
		}
		
		if(!jobject.isNull("username")){
			String username = jobject.getString("username");
			if(!TextUtils.isEmpty(username)){
				carDetail.setUsername(username);
			}
		}
		
		return carDetail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom_left:
			// The portal name comes from the view, and getText().toString() strips the underline
			// markup. The check refuses to answer one's own entry, and nothing happens while the
			// portal text is still empty because data has not loaded.
			String username = tv_portal.getText().toString();
			if(!TextUtils.isEmpty(username)){
				if(username.equals(ComplexApplication.username)){
					Tools.showTost(getActivity(), "不能够应答自己");
					return;
				}
				
				cusDialog = Tools.getDialog(getActivity(), "同意中");
				cusDialog.show();
				// "1" is sent as the accept status. The dialog must be assigned before
				// requestData, because the response handler dismisses whatever cusDialog holds.
				requestData("1");
			}
			
			break;
			
		case R.id.btn_bottom_right:
			String name = tv_portal.getText().toString();
			if(!TextUtils.isEmpty(name)){
				if(name.equals(ComplexApplication.username)){
					Tools.showTost(getActivity(), "不能够拒绝自己");
					return;
				}
				cusDialog = Tools.getDialog(getActivity(), "拒绝中");
				cusDialog.show();
				// "0" is sent as the refuse status. requestData uses the same value to pick the
				// success text.
				requestData("0");
			}
			
			break;
			
		// Opens the user screen for the username currently shown in tv_portal. It does nothing
		// before data has loaded.
		case R.id.tv_portal: {
			String uname = tv_portal.getText().toString();
			Tools.addLog("---1111---" + uname);
			if(!TextUtils.isEmpty(uname)){
				Bundle bundle = new Bundle();
				bundle.putString("username", uname);
				Tools.openActivity(getActivity(), UserActivity.class, bundle);
			}
			break;
		}
			
		case R.id.tv_palte:
			
			// Image links work only after a type "3" response has filled carDetail and the
			// matching path is non-empty. The plate opens platePath, the license opens path, and
			// the road licence opens roadPath.
			if(carDetail != null && !TextUtils.isEmpty(carDetail.getPlatePath())){
				Bundle urlBdP = new Bundle();
				urlBdP.putString("url", carDetail.getPlatePath());
				
				Tools.openActivity(getActivity(), ImageShower.class, urlBdP);
			}
			
			break;
			
			
		case R.id.tv_license:
			if(carDetail != null && !TextUtils.isEmpty(carDetail.getPath())){
				Bundle urlBdL = new Bundle();
				urlBdL.putString("url", carDetail.getPath());
				
				Tools.openActivity(getActivity(), ImageShower.class, urlBdL);
			}
			break;
			
		case R.id.tv_road_linsce:
			if(carDetail != null && !TextUtils.isEmpty(carDetail.getRoadPath())){
				Bundle urlBd = new Bundle();
				urlBd.putString("url", carDetail.getRoadPath());
				Tools.openActivity(getActivity(), ImageShower.class, urlBd);
			}
			break;
			
		// Passes the plain plate text and the portal username to the vehicle detail screen with
		// status "0". Before any type "1"/"15" data has loaded, the plate view may hold only its
		// layout text.
		case R.id.tv_license_number: {
			String plateNo = tv_license_number.getText().toString();
			String portal = tv_portal.getText().toString();
			
			if(!TextUtils.isEmpty(plateNo)){
				Bundle bundle = new Bundle();
				bundle.putString("plateNo", plateNo);
				bundle.putString("portalUserName", portal);
				bundle.putString("status", "0");
				
				Tools.openActivity(getActivity(), CarDetailActivity.class, bundle);
			}
			
			break;
		}
			
		default:
			break;
		}
	}

	/**
	 * Sends the user's answer for the entry in id. The request counts as successful only when
	 * result is "1" and the first data object's "dataRes" equals id. A mismatch or a result other
	 * than "1" shows the already-answered toast. Both handlers dismiss cusDialog first, so it is
	 * never left open after a reply.
	 */
	private void requestData(final String status) {
			Map<String, String> maps = new LinkedHashMap<String, String>();
			maps.put("username", ComplexApplication.username);
			maps.put("intendId", id);
			maps.put("status", status);
			RequestParams reqParams = new RequestParams(maps);
			httpclient.get("http://complex.example:9100/16", reqParams, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					// The dialog is dismissed before parsing, so a parse error below still clears
					// it. Every exception is caught here, not only JSONException.
					Tools.disDialog(cusDialog);
					
					Tools.addLog("======" + content);
					try {
						JSONObject jObject = new JSONObject(content);
						if(!jObject.isNull("result")){
							String result = jObject.getString("result");
							
							if(result.equals("1")){
								JSONArray jArray = jObject.getJSONArray("data");
								if(jArray != null && jArray.length() != 0){
									JSONObject jt = jArray.getJSONObject(0);
									if(jt != null && !jt.isNull("dataRes")){
										String reStr = jt.getString("dataRes");
										Tools.addLog("========" + reStr + "id===" + id);
										if(!TextUtils.isEmpty(reStr) && reStr.equals(id)){
											String str = "应答成功";
											// status "0" picks the refuse-success text, and any
											// other status picks the accept-success text.
											if(status.equals("0")){
												str = "拒绝成功";
											}
											
											// The success text is passed to Tools.getDialog, the
											// same helper used for the progress dialog.
											Tools.getDialog(getActivity(), str);
										}else{
											Tools.showTost(getActivity(), "已经同意或者拒绝过了");
										}
									}
								}
							}else{
								Tools.showTost(getActivity(), "已经同意或者拒绝过了");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					// On failure the dialog is dismissed and a timeout/network toast is shown. No
					// retry is made.
					Tools.disDialog(cusDialog);
					Tools.showTost(getActivity(), "请求超时，请检查网络");
				}
			});
			// Called after the request is queued, with the same URL and map, as in getData.
			Tools.getUrl("http://complex.example:9100/16", maps);
	}
}
