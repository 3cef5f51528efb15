/*
 * Lets the user fill in insurance details for a car received through the launching intent, then
 * saves them to a remote service. On creation it loads one flat list of insurance options, which
 * getTypes sorts by flag into a parent and child structure. Each picker text view loads the
 * matching option list into one shared adapter and opens a popup, and mFlag tells the tap handler
 * which field gets the chosen option. The pickers depend on each other: a base option must be
 * chosen before its car nature and commercial type, and a commercial type before its own car
 * nature. Saving checks every field in screen order and then sends the ids of the chosen options.
 */
package com.evrofen.main.activity;

import android.app.DatePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.InsuranceBaseTypeAdapter;
import com.evrofen.main.adapter.domain.InsuranceBase;
import com.evrofen.main.adapter.domain.InsuranceBaseType;
import com.evrofen.main.adapter.domain.InsuranceCar;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.InsuranceBaseTypeFuntions;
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

/**
 * Acts as the click listener for every picker, the back button and the save button, and as the
 * selection listener for the glass spinner.
 */
public class InsuranceAddActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    private EditText edtPrice,edtSeat;
    private TextView tvType , tvTypeCar , tvDate , tvType1 , tvTypeCar1 , tvUse;
    private ArrayAdapter<CharSequence> adapter;
    private Spinner spGlass;
    
    /**
     * Car read from the "car" extra; savaData sends its id.
     */
    private InsuranceCar mCar;
    /**
     * Options chosen in the popup: mBase comes from the flag 0 list, mBaseCar from flag 1,
     * mBaseType from flag 2, mBaseTypeCar from flag 3 and mUse from flag 4. Each stays null until
     * it is picked, and savaData reads all of them.
     */
    private InsuranceBase mBase, mUse, mBaseCar, mBaseType, mBaseTypeCar;
    /**
     * One adapter serves every popup; its list is cleared and refilled before each show, so its
     * rows match the current mFlag.
     */
    private InsuranceBaseTypeAdapter mAdapter;
    
    /**
     * typeID is sent as the "type" parameter to the option request and as "typeId" on save.
     */
    private String typeID = "" , carID = "";
    /**
     * Which list the popup is showing, 0 to 4, matching the option flags. It is set just before
     * showPopupWindow and read when an item is tapped, to decide which field receives it.
     */
    private int mFlag = -1;//标识区分
    /**
     * Glass origin from the spinner: 0 or 1 for its first two positions and -1 until one of those
     * is reported. Save refuses to go on while it is -1.
     */
    private int mGlass = -1;

    /**
     * Holds one entry per base option, in the same order as mBaseLst, with that base's car-nature
     * children and commercial-type children, so index i here belongs to mBaseLst index i.
     */
    private ArrayList<InsuranceBaseType> mBaselistChild = new ArrayList<InsuranceBaseType>();//基本
    private ArrayList<InsuranceBase> mBaseLst = new ArrayList<InsuranceBase>();//基本
    /**
     * Options with flag 4, offered by the use picker.
     */
    private ArrayList<InsuranceBase> mUseList = new ArrayList<InsuranceBase>();//被保险车辆使用性质
    /**
     * Maps the id of each commercial-type option to its commercial car-nature children. Every
     * commercial type gets a key, with an empty list when it has no children.
     */
    private Map<String , ArrayList<InsuranceBase>> mBaseTypeChildMap = new HashMap<String, ArrayList<InsuranceBase>>();//商业
    
    /**
     * Index of the chosen base in mBaseLst, used to find its children in mBaselistChild; it stays
     * -1 until a base is picked.
     */
    private int mBasePosion = -1;
    private int mBaseTypePosion = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application; onDestroy removes it again, so the two calls
        // must stay paired.
        ComplexApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_insurance_add);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("car")) {
                mCar = bundle.getParcelable("car");
            }
        }
        initView();
        
        // Loads the options asynchronously; until the response is parsed the lists are empty and
        // the pickers open nothing.
        getInsuranceType();
        
    }
    /**
     * 初始化UI
     */
    private TextView tvTitle;
    private View layout;
    private PopupWindow popupWindow;
    private Button btnSave;
    private void initView(){
        findViewById(R.id.leftButton).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvTitle.setText("添加车辆保险信息");
        
        edtPrice = (EditText) findViewById(R.id.ed_price);
        edtSeat = (EditText) findViewById(R.id.ed_seat);
        
        tvType = (TextView) findViewById(R.id.tv_insurance_type);
        tvType.setOnClickListener(this);
        tvTypeCar = (TextView) findViewById(R.id.tv_insurance_type_car);
        tvTypeCar.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the dependent pickers are switched off
        // after it. Choosing a base turns tvTypeCar and tvType1 back on, and choosing a commercial
        // type turns on tvTypeCar1.
        tvTypeCar.setClickable(false);
        tvType1 = (TextView) findViewById(R.id.tv_insurance_type1);
        tvType1.setOnClickListener(this);
        tvType1.setClickable(false);
        tvTypeCar1 = (TextView) findViewById(R.id.tv_insurance_type_car1);
        tvTypeCar1.setOnClickListener(this);
        tvTypeCar1.setClickable(false);
        
        // Spinner entries come from the glasstype array; onItemSelected maps only its first two
        // positions.
        adapter = ArrayAdapter.createFromResource(this, R.array.glasstype, android.R.layout.simple_spinner_item);  
        spGlass = (Spinner) findViewById(R.id.sp_glass );  
        spGlass.setOnItemSelectedListener(this);
        spGlass.setAdapter(adapter);  
        
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvDate.setOnClickListener(this);
        mAdapter = new InsuranceBaseTypeAdapter(this);
        
        btnSave = (Button) findViewById(R.id.btn_bottom);
        btnSave.setOnClickListener(this);
        btnSave.setText("保存");
        
        tvUse = (TextView) findViewById(R.id.tv_insurance_use);
        tvUse.setOnClickListener(this);
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ComplexApplication.getInstance().removeActivity(this);
    }
    
    
    
    
    /**
     * Requests every option for the current user and typeID. On result "1" the data array is
     * parsed into InsuranceBase objects and passed to getTypes; any other result, or a parse
     * error, leaves the lists empty and only logs.
     */
    private void getInsuranceType(){
    	Map<String, String> maps=new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("type", typeID);
		
		RequestParams reqParams=new RequestParams(maps);
		httpClient.get("http://service.example:9100/163", reqParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				Tools.addLog("添加车辆==="+content);
				// The dialog is dismissed on both success and failure before the response is
				// handled.
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject=new JSONObject(content);
					if (!jObject.isNull("result")&&jObject.getString("result").equals("1")) {
						JSONArray jArray=jObject.getJSONArray("data");
						InsuranceBase[] mBases = InsuranceBaseTypeFuntions.getInsuranceBases(jArray);
						
						if (mBases!=null&&mBases.length!=0) {
							getTypes(mBases);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(InsuranceAddActivity.this, "请求超时，请检查网络");
			}
		});
		Tools.getUrl("http://service.example:9100/163", maps);
    }
    /**
     * Splits the options by flag and links children to parents by comparing parentId with the
     * parent's id. Example: base A (flag 0, id "5"), car option B (flag 1, parentId "5") and
     * commercial C (flag 2, parentId "5") give one mBaselistChild entry with car list [B] and base
     * list [C]. A flag 3 option D whose parentId is C's id lands in mBaseTypeChildMap under C's
     * id.
     */
    private void getTypes(InsuranceBase[] mBases) {
        ArrayList<InsuranceBase> carList = new ArrayList<InsuranceBase>();//交强险车辆使用性质
        ArrayList<InsuranceBase> typeList = new ArrayList<InsuranceBase>();//商业险使用性质
        ArrayList<InsuranceBase> typeCarList = new ArrayList<InsuranceBase>();//商业险车辆使用性质

        String flag = "";
        if (mBases!=null) {
        	for (InsuranceBase insuranceBase : mBases) {
        		flag= insuranceBase.getFlag();
        		// Options with a flag outside "0" to "4" fall through every branch and are
        		// dropped.
        		if (flag.equals("0")) {
					mBaseLst.add(insuranceBase);
				}else if (flag.equals("1")) {
					carList.add(insuranceBase);
				}else if (flag.equals("2")) {
					typeList.add(insuranceBase);
				}else if (flag.equals("3")) {
					typeCarList.add(insuranceBase);
				}else if (flag.equals("4")) {
					mUseList.add(insuranceBase);
				} 
			}
        	//车辆险 
        	for (InsuranceBase type : mBaseLst) {
                String idString = type.getId();
                InsuranceBaseType typeBase = new InsuranceBaseType();
                for (InsuranceBase typeCar : carList) {
                    if (idString.equals(typeCar.getParentId())) {
                        typeBase.getmBaseCarList().add(typeCar);
                    }
                }
                for (InsuranceBase typeB : typeList) {
                    if (idString.equals(typeB.getParentId())) {
                        typeBase.getmBaseList().add(typeB);
                    }
                }
                mBaselistChild.add(typeBase);
            }
        	 //商业险。。  
        	for (InsuranceBase typeB : typeList) {
                ArrayList<InsuranceBase> typeCarListTemp = new ArrayList<InsuranceBase>();
                for (InsuranceBase typeCar : typeCarList) {
                    if (typeB.getId().equals(typeCar.getParentId())) {//找到typeCarList中的基本商业险车险类型
                        typeCarListTemp.add(typeCar);
                    }
                }
                mBaseTypeChildMap.put(typeB.getId(), typeCarListTemp);
            }
        	
        			
        	
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                // The picker opens on today's date.
                Calendar cdar=Calendar.getInstance();
                int mYear=cdar.get(Calendar.YEAR);
                int mMonth=cdar.get(Calendar.MONTH);
                int mDay=cdar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDialog=new DatePickerDialog(InsuranceAddActivity.this, onDateListener, mYear, mMonth, mDay);
                mDialog.show();
                break;
            case R.id.tv_insurance_type:
                // Resets the adapter's highlighted row to the first item before each popup.
                mAdapter.setClickPos(0);
                // Changing the base clears all four dependent texts. Because save checks these
                // texts, the child options must be picked again under the new base.
                tvType.setText("");
                tvTypeCar.setText("");
                tvType1.setText("");
                tvTypeCar1.setText("");
                // mFlag is set only when there is something to show; with an empty list no popup
                // opens and mFlag keeps its old value.
                if (mBaseLst != null&&mBaseLst.size()>=1) {
                    mFlag=0;
                    mAdapter.clearList();
                    mAdapter.appendToList(mBaseLst);
                    showPopupWindow();
                }
                break;
                
            case R.id.tv_insurance_type_car:
                mAdapter.setClickPos(0);
                // mBasePosion indexes mBaselistChild, which is why this picker starts unclickable
                // until a base is chosen.
                if (mBaselistChild.get(mBasePosion).getmBaseCarList()!=null&&mBaselistChild.get(mBasePosion).getmBaseCarList().size() >= 1) {
                    mFlag=1;
                    mAdapter.clearList();
                    mAdapter.appendToList(mBaselistChild.get(mBasePosion).getmBaseCarList());
                    showPopupWindow();
                }
                break;
            case R.id.tv_insurance_type1:
                mAdapter.setClickPos(0);
                if (mBaselistChild.get(mBasePosion).getmBaseList() != null&&mBaselistChild.get(mBasePosion).getmBaseList().size()>=1) {
                    mFlag=2;
                    mAdapter.clearList();
                    mAdapter.appendToList(mBaselistChild.get(mBasePosion).getmBaseList());
                    showPopupWindow();
                }
                break;
                
            case R.id.tv_insurance_type_car1:
                mAdapter.setClickPos(0);
                // Children of the chosen commercial type are looked up in the map by that type's
                // id.
                ArrayList<InsuranceBase> tempList = mBaseTypeChildMap.get(mBaseType.getId());
                if (tempList != null&&tempList.size()>=1) {
                    mFlag=3;
                    mAdapter.clearList();
                    mAdapter.appendToList(mBaseTypeChildMap.get(mBaseType.getId()));
                    showPopupWindow();
                }
                break;
            case R.id.tv_insurance_use:
                mAdapter.setClickPos(0);
                if (mUseList != null&&mUseList.size()>=1) {
                    mFlag = 4;
                    mAdapter.clearList();
                    mAdapter.appendToList(mUseList);
                    showPopupWindow();
                }
                break;
                
            case R.id.leftButton:
                finish();
                break;
            case R.id.btn_bottom:
                // Fields are checked in screen order and only the first empty one is reported. The
                // glass check comes last, and savaData is called only when every check passes.
                String price = edtPrice.getText().toString();
                if (price != null&&!TextUtils.isEmpty(price)) {
                    String seat = edtSeat.getText().toString();
                    if (price != null&&!TextUtils.isEmpty(seat)) {
                        String base = tvType.getText().toString();
                        if (base != null && !TextUtils.isEmpty(base)) {
                            String baseCar = tvTypeCar.getText().toString();
                            if (baseCar != null && !TextUtils.isEmpty(baseCar)) {
                                String baseType = tvType1.getText().toString();
                                if (baseType != null && !TextUtils.isEmpty(baseType)) {
                                    String baseTypeCar = tvTypeCar1.getText().toString();
                                    if (baseTypeCar != null && !TextUtils.isEmpty(baseTypeCar)) {
                                        String use = tvUse.getText().toString();
                                        if (use != null && !TextUtils.isEmpty(use)) {
                                            String date = tvDate.getText().toString();
                                            if (date != null && !TextUtils.isEmpty(date)) {
                                                if (mGlass == -1) {
                                                    Tools.showTost(InsuranceAddActivity.this, "请选择玻璃产地");
                                                    return;
                                                }
                                                //保存。。
                                                savaData(price, seat, date);
                                            }else{
                                                Tools.showTost(InsuranceAddActivity.this, "车辆购入日期不能为空");
                                            }
                                        }else{
                                            Tools.showTost(InsuranceAddActivity.this, "车辆用途不能为空");
                                        }
                                    }else{
                                        Tools.showTost(InsuranceAddActivity.this, "商业险车辆使用性质不能为空");
                                    }
                                }else{
                                    Tools.showTost(InsuranceAddActivity.this, "商业险使用性质不能为空");
                                }
                            }else{
                                Tools.showTost(InsuranceAddActivity.this, "交强险车辆使用性质不能为空");
                            }
                        }else{
                            Tools.showTost(InsuranceAddActivity.this, "交强险使用性质不能为空");
                        }
                    }else{
                        Tools.showTost(InsuranceAddActivity.this, "核定座位不能为空");
                    }
                }else{
                    Tools.showTost(InsuranceAddActivity.this, "车辆购入价格不能为空");
                }
                
                             
                break;

            default:
                break;
        }
    }
    /**
     * Sends the ids of all five chosen options together with price, seats, date, glass and the car
     * id. A success toast and finish happen only when result is "1" and the first ReturnData has
     * dataRes "1".
     */
    private void savaData(String price,String seat,String date){
    	Map<String, String> maps=new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", mCar.getId());
		maps.put("typeId", typeID);
		maps.put("buyDate", date);
		maps.put("trafficId", mBase.getId());
		maps.put("trafficCarId", mBaseCar.getId());
		maps.put("businessId", mBaseType.getId());
		maps.put("businessCarId", mBaseTypeCar.getId());
		maps.put("use", mUse.getId());
		maps.put("seats", seat);
		maps.put("price", price);
		maps.put("glass", String.valueOf(mGlass));
		maps.put("flag", "0");
		
		RequestParams reqParams=new RequestParams(maps);
		httpClient.get("http://service.example:9100/157", reqParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				Tools.addLog("添加车辆==="+content);
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject=new JSONObject(content);
					if (!jObject.isNull("result")) {
						
						
						// A result other than "1" shows a failure toast. A missing result, an
						// empty data array or a dataRes other than "1" shows nothing and keeps the
						// screen open.
						if (jObject.getString("result").equals("1")) {
						    JSONArray jArray=jObject.getJSONArray("data");
                            ReturnData[] resluts = ReturnDataFunctions.getReturnData(jArray);
                            
                            if (resluts != null && resluts.length != 0) {
                               ReturnData reData = resluts[0];
                               if (reData != null && reData.getDataRes().equals("1")) {
                                   Tools.showTost(InsuranceAddActivity.this, getString(R.string.str_save_success));
                                   finish();
                               }
                            }
                            
                            
						}else{
							Tools.showTost(InsuranceAddActivity.this, "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(InsuranceAddActivity.this, "请求超时，请检查网络");
			}
		});
		Tools.getUrl("http://service.example:9100/39", maps);
    }
    
    /**
     * Builds a new popup around the shared adapter on each call. It is sized to four fifths of the
     * display in each direction, so 1080 by 1920 gives 864 by 1536, and shown centred with
     * ed_price as the anchor view.
     */
    public void showPopupWindow() {
        layout = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);

        ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);
        listView.setAdapter(mAdapter);

        popupWindow = new PopupWindow(this);
        // A background drawable is set so that the outside touches enabled below can dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setWidth(getWindowManager().getDefaultDisplay()
                .getWidth()*4/5);
        popupWindow.setHeight(getWindowManager().getDefaultDisplay()
                .getHeight()*4/5);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setContentView(layout);
        popupWindow.showAtLocation((View) findViewById(R.id.ed_price), Gravity.CENTER, 0, 0);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
                
                // Highlights the tapped row in the shared adapter.
                mAdapter.setClickPos(position);
                ArrayList<InsuranceBase> lists = mAdapter.getList();
                if (lists != null && !lists.isEmpty()) {
                    InsuranceBase type = lists.get(position);
                    if (type != null) {
                        // mFlag decides which field takes the tapped option. For flag 0 the
                        // position is also stored, so the child pickers can find the matching
                        // mBaselistChild entry.
                        switch (mFlag) {
                            case 0:
                                mBasePosion = position;
                                mBase = type;
                                tvType.setText(mBase.getTypeDesc());
                                tvTypeCar.setClickable(true);
                                tvType1.setClickable(true);
                                break;
                            case 1:
                                mBaseCar = type;
                                tvTypeCar.setText(mBaseCar.getTypeDesc());
                                break;
                            case 2:
                                mBaseType = type;
                                tvType1.setText(mBaseType.getTypeDesc());
                                tvTypeCar1.setClickable(true);
                                break;
                            case 3:
                                mBaseTypeCar = type;
                                tvTypeCar1.setText(mBaseTypeCar.getTypeDesc());
                                break;
                            case 4:
                                mUse = type;
                                tvUse.setText(mUse.getTypeDesc());
                            default:
                                break;
                        }
                        // The popup closes only after a non-null option has been taken.
                        Tools.hidePopWindow(popupWindow);
                    }
                }
            }
        });
    }
    /**
     * Writes the picked date into tvDate as year-MM-dd.
     */
    DatePickerDialog.OnDateSetListener onDateListener=new DatePickerDialog.OnDateSetListener() {
        
        @Override
        public void onDateSet(DatePicker datePicker, int mYear, int mMonth,
                int mDay) {
            String month,day ;
            // DatePicker months start at zero, so one is added: month 8 becomes "09" and 9 becomes
            // "10". Days below 10 get a leading zero, so 5 becomes "05".
            if (mMonth<9) {
                month = "0"+(mMonth+1);
            }else{
                month=String.valueOf(mMonth+1);
            }
            if (mDay<=9) {
                day = "0"+mDay;
            }else{
                day =String.valueOf(mDay);
            }
            tvDate.setText(new StringBuilder().append(String.valueOf(mYear)).append("-").append(month).append("-").append(day));
        }
    };
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions past 1 leave mGlass unchanged.
        if (position==0) {
            mGlass = 0;
        }else if (position==1) {
            mGlass = 1;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
}
