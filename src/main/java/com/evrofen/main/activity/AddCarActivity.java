/*
 * Collects a vehicle's details in a form and sends them to a freight server, either as a new
 * vehicle or as an edit of one passed in through the launching intent. onCreate builds the views,
 * fills them from a CarDetail when edit extras are present, and starts loading the vehicle-type
 * list into the adapter behind the type popup. Photo paths, the type id and the area code come
 * back through the picker popup and onActivityResult and are kept in fields until save. The save
 * button checks the fields in order, shows a progress dialog, and saveData sends everything as one
 * GET request; a good reply closes the screen.
 */
package com.evrofen.main.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.CarTypeAdapter;
import com.evrofen.main.adapter.domain.CarDetail;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.Info;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.CarTypeFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCarActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Vehicle passed in for editing; it stays null in add mode.
	 */
	private CarDetail carDetail;
	/**
	 * Sent to the server as "status": "0" for a new vehicle, "1" once onCreate finds edit extras;
	 * it also decides whether a plate number is returned to the caller.
	 */
	private String status="0";
	/**
	 * Id of the chosen vehicle type, set from the popup or from the "name,id" type string in edit
	 * mode; save is refused while it is empty.
	 */
	private String typeId="";
	/**
	 * Photo paths start empty and are sent as empty strings when no photo was taken.
	 */
	private String strPlatePath=""; //车牌照
	private String strMovePath="",strDriverPath="";//行驶证照，司机证照
	private String mark="";
	/**
	 * Area id from the area picker; it is sent in place of the area's shown name.
	 */
	private String arriveaddressCode="";
	private EditText edt_plate,edt_move_license,edt_drive_license;
	private EditText edt_carload,edt_length,edt_width,edt_height,edt_insurance;
	private EditText edt_chassis_number,edt_engine_no,edt_people_name,edt_people_phone;
	private TextView tv_cartype,tv_buydate,edt_arriveAddress;
	private Button btn_save;
	private TextView textview;
	private PopupWindow popupWindow; //车辆类型
	private View layout;
	/**
	 * Stays null until the type request returns a non-empty list, so tapping the type field does
	 * nothing before then.
	 */
	private CarType[] carTypes = null;
	private Info info;
	private CarTypeAdapter carTypeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcar);
		ComplexApplication.getInstance().addActivity(this);
		initView();
		// Any extras bundle switches the screen into edit mode, even if it holds no "carDetail"
		// entry.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			carDetail=bundle.getParcelable("carDetail");
			status="1";
			// In edit mode the plate, engine, chassis and license fields, which identify the
			// vehicle, are made unfocusable so they can't be typed into.
			edt_plate.setFocusable(false);
			showData();
			edt_engine_no.setFocusable(false);
			edt_chassis_number.setFocusable(false);
			edt_plate.setFocusable(false);
			
			edt_move_license.setFocusable(false);
			edt_arriveAddress.setFocusable(false);
		}
		// The adapter must exist before getCarType, because its success callback writes the list
		// into it.
		carTypeAdapter=new CarTypeAdapter(this);
		 getCarType();
	}

	private void initView(){
		textview=(TextView)findViewById(R.id.tvtitle);
		textview.setText(getString(R.string.str_add_car));
		findViewById(R.id.leftButton).setOnClickListener(this);
		btn_save=(Button)findViewById(R.id.btn_bottom);
		btn_save.setText(getString(R.string.str_save));
		btn_save.setOnClickListener(this);
		tv_cartype=(TextView)findViewById(R.id.tv_cartype);
		tv_cartype.setOnClickListener(this);
		tv_buydate=(TextView)findViewById(R.id.tv_buydate);
		tv_buydate.setOnClickListener(this);
		findViewById(R.id.btn_plate_camara).setOnClickListener(this);
		findViewById(R.id.btn_move_camara).setOnClickListener(this);
		findViewById(R.id.btn_drive_camara).setOnClickListener(this);
		
		edt_plate=(EditText)findViewById(R.id.edt_plate);
		edt_move_license=(EditText)findViewById(R.id.edt_move_license);
		edt_drive_license=(EditText)findViewById(R.id.edt_drive_license);
		edt_carload=(EditText)findViewById(R.id.edt_carload);
		edt_length=(EditText)findViewById(R.id.edt_length);
		edt_width=(EditText)findViewById(R.id.edt_width);
		edt_height=(EditText)findViewById(R.id.edt_height);
		edt_arriveAddress=(TextView)findViewById(R.id.edt_arriveaddress);
		edt_arriveAddress.setOnClickListener(this);
		edt_insurance=(EditText)findViewById(R.id.edt_insurance);
		edt_chassis_number=(EditText)findViewById(R.id.edt_chassis_number);
		edt_engine_no=(EditText)findViewById(R.id.edt_engine_no);
		edt_people_name=(EditText)findViewById(R.id.edt_people_name);
		edt_people_phone=(EditText)findViewById(R.id.edt_people_phone);
	}
	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_plate_camara:
			// Request codes 1, 2 and 3 tell onActivityResult which photo path (plate, license,
			// driver) the camera's returned path belongs to.
			Bundle bundle = new Bundle();   
			bundle.putInt("from", 1);
			Tools.openResultActivity(AddCarActivity.this, CaremaActivity.class, bundle, 1);
			break;
        case R.id.btn_move_camara:
        	Bundle bdl = new Bundle();   
			bdl.putInt("from", 1);
			Tools.openResultActivity(AddCarActivity.this, CaremaActivity.class, bdl, 2);
			break;
		case R.id.btn_drive_camara:
			Bundle bd = new Bundle();   
			bd.putInt("from", 1);
			Tools.openResultActivity(AddCarActivity.this, CaremaActivity.class, bd, 3);
			break;
		case R.id.tv_cartype:
			// The popup only opens once the type list has loaded and holds at least one entry.
			if(carTypes!=null&&carTypes.length!=0){
			     showPopupWindow();
			}
			break;
		case R.id.tv_buydate:
			// The date dialog opens on today's date; the picked value comes back through
			// onDateListener.
			Calendar cdar = Calendar.getInstance();
			int mYear = cdar.get(Calendar.YEAR);
			int mMonth = cdar.get(Calendar.MONTH);
			int mDay = cdar.get(Calendar.DAY_OF_MONTH);
			new DatePickerDialog(AddCarActivity.this, onDateListener,mYear, mMonth, mDay).show();
			break;
		case R.id.edt_arriveaddress:
			// Request code 4 marks the area picker's result in onActivityResult.
			Tools.openResultActivity(AddCarActivity.this,AreaActivity.class,4);
			break;
		case R.id.leftButton:
			finish();
			break;
		case R.id.btn_bottom:
		    // Fields are checked in screen order and the first empty required one shows its
		    // message and stops the save; load and insurance are optional and stay empty strings.
		    String strPlate=edt_plate.getText().toString(); //车牌号
		    if(TextUtils.isEmpty(strPlate)){
		    	Tools.showTost(AddCarActivity.this, "车牌号不能够为空");
		    	return;
		    }
		    String strMoveLicese=edt_move_license.getText().toString(); //行驶证号
		    if(TextUtils.isEmpty(strMoveLicese)){
		    	Tools.showTost(AddCarActivity.this, "行驶证不能够为空");
		    	return;
		    }
		    String str_driveLicense=edt_drive_license.getText().toString(); //运输证号
		    if(TextUtils.isEmpty(str_driveLicense)){
		    	Tools.showTost(AddCarActivity.this, "运输许可证不能够为空");
		    	return;
		    }
		    String strCarLoad=edt_carload.getText().toString(); //载重
		    if(TextUtils.isEmpty(strCarLoad)){
		    	strCarLoad="";
		    }
		    String strLength=edt_length.getText().toString(); //车辆长度
		    if(TextUtils.isEmpty(strLength)){
		    	Tools.showTost(AddCarActivity.this, "长度不能够为空");
		    	return;
		    }
		    String strWidth=edt_width.getText().toString();
		    if(TextUtils.isEmpty(strWidth)){
		    	Tools.showTost(AddCarActivity.this, "宽度不能够为空");
		    	return;
		    }
		    String strHeight=edt_height.getText().toString();
		    if(TextUtils.isEmpty(strHeight)){
		    	Tools.showTost(AddCarActivity.this, "高度不能够为空");
		    	return;
		    }
		    
		    if(TextUtils.isEmpty(typeId)){
		    	Tools.showTost(AddCarActivity.this, "请选择好车辆类型");
		    	return;
		    }
		    String strBuyDate=tv_buydate.getText().toString();
		    if(TextUtils.isEmpty(strBuyDate)){
		    	Tools.showTost(AddCarActivity.this, "购买日期不能够为空");
		    	return;
		    }
		    String strarriveAddress=edt_arriveAddress.getText().toString();//到达地域
		    // A shown area name is swapped for its stored code; an empty name is sent as it is.
		    if(!TextUtils.isEmpty(strarriveAddress)){  //区域编号
		    	strarriveAddress=arriveaddressCode;
		    }
		    String strInsurance=edt_insurance.getText().toString();
		    if(TextUtils.isEmpty(strInsurance)){
		    	strInsurance="";
		    }
		    String strChassisNumber=edt_chassis_number.getText().toString();
		    if(TextUtils.isEmpty(strChassisNumber)){
		    	Tools.showTost(AddCarActivity.this, "车架号不能够为空");
		    	return;
		    }
		    String strEngineNo=edt_engine_no.getText().toString();
		    if(TextUtils.isEmpty(strEngineNo)){
		    	Tools.showTost(AddCarActivity.this, "发动机号不能够为空");
		    	return;
		    } 
		    String strPeopleName=edt_people_name.getText().toString();
		    if(TextUtils.isEmpty(strPeopleName)){
		    	Tools.showTost(AddCarActivity.this, "联系人姓名不能够为空");
		    	return;
		    }
		    String strPeoplePhone=edt_people_phone.getText().toString();
		    if(TextUtils.isEmpty(strPeoplePhone)){
		    	Tools.showTost(AddCarActivity.this, "手机号码不能够为空");
		    	return;
		    }else{
		    	if(!Tools.checkPhone(strPeoplePhone)){
		    		Tools.showTost(AddCarActivity.this, "请输入正确的手机号码");
			    	return;
		    	}
		    }
		    // The dialog is dismissed in both request callbacks, so it stays up for as long as the
		    // request runs.
		    cusDialog=Tools.getDialog(AddCarActivity.this, R.string.str_saving);
			cusDialog.show();
		    Tools.addLog("---"+strPlate+"-"+typeId+strLength+"-"+strWidth+"-"+strHeight+"-"+strCarLoad
		    		      +"-"+strMoveLicese+"-"+str_driveLicense+"-"+strarriveAddress+"-"+strBuyDate
		    		      +"-"+strChassisNumber+"-"+strEngineNo+"-"+strPeoplePhone+"-"+strPeopleName
		    		      +"-"+strInsurance);
			// The insurance text goes in as the last argument, which saveData sends under the
			// "mark" key.
			saveData(strPlate,typeId,strLength,strWidth,strHeight,strCarLoad,
					strMoveLicese, str_driveLicense, strarriveAddress, strBuyDate, strChassisNumber, strEngineNo, 
					strPeoplePhone, strPeopleName,strInsurance);
			break;
		default:
			break;
		}
	}
	
	//时间监听
	DatePickerDialog.OnDateSetListener onDateListener =new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String mm = "";
			String dd = "";// 保证是两位
			// monthOfYear counts from 0, so 1 is added and single digits get a leading zero: index
			// 8 becomes "09", index 9 becomes "10"; a day of 7 becomes "07", giving year-MM-DD
			// text.
			if (monthOfYear < 9)
				mm = "0" + (monthOfYear+1);
			else
				mm = String.valueOf(monthOfYear+1);
			if (dayOfMonth <= 9)
				dd = "0" + dayOfMonth;
			else
				dd = String.valueOf(dayOfMonth);
			tv_buydate.setText(new StringBuilder().append(String.valueOf(year)).append("-").
					append(mm).append("-").append(dd).toString());
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the application's activity list doesn't keep this
		// finished screen.
		ComplexApplication.getInstance().removeActivity(AddCarActivity.this);
	}
	
	/**
	 * Builds one parameter map from the arguments plus the fields (photo paths, status, logged-in
	 * user name) and sends it as a GET request; the request code on the caller's side learns of
	 * success only through the result set here.
	 */
	private void saveData(String plate,String type,String length,String width,String height,
			String load,String license,String roadLinsce,String dockAdd,String purchaseDate,String frameNo,
			String engineNo,String linkNo,String linkName,String mark){
		 Map<String, String> maps=new HashMap<String, String>();
		 maps.put("username", ComplexApplication.username);
		 maps.put("plate", plate);
		 maps.put("platePath", strPlatePath);
		 maps.put("type", type);
		 maps.put("length", length);
		 maps.put("width", width);
		 maps.put("height", height);
		 maps.put("load", load);
		 maps.put("license", license);
		 maps.put("path", strMovePath);
		 maps.put("roadLinsce", roadLinsce);
		 maps.put("roadPath", strDriverPath);
		 maps.put("dockAdd", dockAdd);
		 maps.put("purchaseDate", purchaseDate);
		 maps.put("mark",mark);
		 maps.put("frameNo", frameNo);
		 maps.put("engineNo", engineNo);
		 maps.put("linkNo", linkNo);
		 maps.put("linkName", linkName);
		 maps.put("status", status);
		 RequestParams reqParams = new RequestParams(maps);
		 // The reply counts as saved only when "result" is "1" and the first entry of "data" has a
		 // result of "1"; any other entry result is shown as the plate already existing.
		 httpClient.get("http://api.freight.example:9100/44", reqParams,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				Tools.addLog("添加车辆==="+content);
				// The dialog is closed before parsing so a parse error can't leave it on screen;
				// exceptions are only printed.
				Tools.disDialog(cusDialog);
				try{
					JSONObject jObject=new JSONObject(content);
					if(!jObject.isNull("result")){
						if(jObject.getString("result").equals("1")){
							JSONArray jArray=jObject.getJSONArray("data");
							ReturnData[] data= ReturnDataFunctions.getReturnData(jArray);
							if(data!=null&&data.length!=0){
							    ReturnData reData=data[0];
							    if(reData!=null){
							    	if(reData.getDataRes().equals("1")){
							    		Tools.showTost(AddCarActivity.this,getString(R.string.str_save_success));
							    		Intent mIntent=new Intent();
							    		// Only an edit returns RESULT_OK with the plate number; a
							    		// new vehicle just closes the screen.
							    		if(status.equals("1")){
							    		    mIntent.putExtra("plateNo", edt_plate.getText().toString());
							    		    setResult(RESULT_OK, mIntent);
							    		}
							    		finish();
							    	}else{
							    		Tools.showTost(AddCarActivity.this,"此车牌已经存在");
							    	}
							    }
							}
						}else{
							Tools.showTost(AddCarActivity.this, "数据返回失败");
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				// Every failure, whatever its cause, is reported to the user as a network timeout.
				Tools.showTost(AddCarActivity.this,"请求超时，请检查网络");
			}
		});
		 Tools.getUrl("http://api.freight.example:9100/39", maps);
	}
	
	/**
	 * Loads the vehicle types once per screen; a failed or empty reply leaves carTypes null and
	 * the type field inactive.
	 */
	private void getCarType(){
		Map<String, String> maps=new HashMap<String, String>();
		// The list is requested under a fixed user name, not the logged-in one.
		maps.put("username", "Freight");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.freight.example:9100/43",reqParams,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				try{
					JSONObject jObject=new JSONObject(content);
					if(!jObject.isNull("result")){
						if(jObject.getString("result").equals("1")){
							JSONArray jArray=jObject.getJSONArray("data");
							CarType[] data= CarTypeFunctions.getCarType(jArray);
							if(data!=null&&data.length!=0){
							    carTypes=data;
							    carTypeAdapter.setList(carTypes);
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
			}
		});
	}
	
	/**
	 * Builds a fresh popup on each tap, sized to four fifths of the screen in each direction (a
	 * 1080-pixel-wide display gives 864), centred over the type field.
	 */
	public void showPopupWindow() {
		 layout = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
		 ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);
		 listView.setAdapter(carTypeAdapter);
		 popupWindow = new PopupWindow(this);
		 // A background drawable together with outside-touchable lets a tap outside the popup
		 // close it.
		 popupWindow.setBackgroundDrawable(new BitmapDrawable());
		 popupWindow.setWidth((getWindowManager().getDefaultDisplay().getWidth() * 4 / 5));
		 popupWindow.setHeight((getWindowManager().getDefaultDisplay().getHeight() * 4 / 5));
		 popupWindow.setOutsideTouchable(true);
		 popupWindow.setFocusable(true);
		 popupWindow.setContentView(layout);
		 popupWindow.showAtLocation((View) findViewById(R.id.tv_cartype), Gravity.CENTER, 0, 0);
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			    // Marks the tapped row in the adapter, then copies that type's name and id into
			    // the form and closes the popup.
			    carTypeAdapter.setClickPos(position);
			    ArrayList<CarType> lists=carTypeAdapter.getList();
			    if(lists!=null&&!lists.isEmpty()){
			    	CarType tpye=lists.get(position);
			    	if(tpye!=null){
			    		tv_cartype.setText(tpye.getTypeName());
			    		typeId=tpye.getTypeId();
			    		Tools.hidePopWindow(popupWindow);
			    	}
			    }
			}
		});
	}
	
	/**
	 * Copies the passed vehicle into the form; the insurance field is filled from the vehicle's
	 * mark.
	 */
	private void showData(){ //修改车辆信息
		if(carDetail!=null){
			edt_plate.setText(carDetail.getPlate());
			edt_move_license.setText(carDetail.getLicense());
			edt_drive_license.setText(carDetail.getRoadLinsce());
			edt_carload.setText(carDetail.getLoad());
			edt_length.setText(carDetail.getLength());
			edt_width.setText(carDetail.getWidth());
			edt_height.setText(carDetail.getHeight());
			edt_arriveAddress.setText(carDetail.getDockAdd());
			edt_chassis_number.setText(carDetail.getFrameNo());
			tv_buydate.setText(carDetail.getPurchaseDate());
			edt_engine_no.setText(carDetail.getEngineNo());
			edt_people_name.setText(carDetail.getLinkName());
			edt_people_phone.setText(carDetail.getLinkPhone());
			edt_insurance.setText(carDetail.getMark());
			String strType=carDetail.getType();
			if(!TextUtils.isEmpty(strType)){
				// The type is stored as "name,id"; a string that doesn't split into exactly two
				// parts leaves the type unset, so save will ask for one.
				String[] types=strType.split(",");
				if(types!=null&&types.length==2){
					tv_cartype.setText(types[0]);
					typeId=types[1];
				}
			   // The photo paths are only copied when the type string is non-empty, and null or
			   // empty paths become empty strings.
			   strPlatePath=carDetail.getPlatePath();
			   if(TextUtils.isEmpty(strPlatePath)){
				   strPlatePath="";
			   }
			   strMovePath=carDetail.getPath();
			   if(TextUtils.isEmpty(strMovePath)){
				   strMovePath="";
			   }
			   strDriverPath=carDetail.getRoadPath();
			   if(TextUtils.isEmpty(strDriverPath)){
				   strDriverPath="";
			   }
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// Camera results carry the saved photo path under "resultData"; an empty path leaves
			// the earlier one in place.
			String name=data.getStringExtra("resultData");
			if(TextUtils.isEmpty(name)){
			}else{
				  if(requestCode==1){
					  strPlatePath=name;
				  }else if(requestCode==2){
					  strMovePath=name;
				  }else if(requestCode==3){
					  strDriverPath=name;
				  }
			}
		}
		// The area picker returns both the shown name and its id; the id is what saveData sends.
		if(data!=null&&resultCode==RESULT_OK&&requestCode==4){
			String result=data.getStringExtra("area");
			String areaCode=data.getStringExtra("areaId");
			edt_arriveAddress.setText(result);
			arriveaddressCode=areaCode;
		}
	}

}
