/*
 * Collects a car's insurance details and submits them to a remote service, either as a new car or
 * as an edit of a CarDetail passed in the "info" extra. Child screens (camera, area, brand and
 * model pickers) are opened for a result with request codes 1 to 5, and onActivityResult stores
 * what they return in the fields that saveData later reads. The save button validates the form and
 * then calls saveData, which sends one HTTP GET and handles the reply asynchronously. In edit mode
 * a successful save hands the plate number back to the caller.
 */
package com.evrofen.main.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarDetail;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceCarAddActivity extends BaseActivity implements View.OnClickListener {

    private Button btnOk;
    private TextView tvTitle;
    private TextView tvAddress;
    private TextView tvBrandType;
    private TextView tvModelsType;
    private TextView tvRegDate;
    private EditText edtPlate;
    private EditText edtdriveLicense;
    private EditText edtChassisNo;
    private EditText edtngineNo;
    private CarType modelType;
    private CarType brandType;
    /**
     * Sent as the "status" parameter; "0" means a new car and onCreate switches it to "1" when an
     * existing car is passed in, which also makes a successful save return the plate to the
     * caller.
     */
    private String status = "0";
    private CarDetail carDetail;

    /**
     * Area id returned by the area picker; when an area name is shown, this code is what gets
     * submitted in place of the name.
     */
    private String arriveaddressCode = "";

    /**
     * Formats the picked date as year-MM-dd; monthOfYear is zero-based, so monthOfYear 0 with
     * dayOfMonth 5 gives "-01-05" and monthOfYear 9 gives "10" without padding.
     */
    DatePickerDialog.OnDateSetListener onDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String mm = "";
            if (monthOfYear < 9) {
                mm = "0" + (monthOfYear + 1);
            } else {
                mm = String.valueOf(monthOfYear + 1);
            }

            String dd = "";
            if (dayOfMonth <= 9) {
                dd = "0" + dayOfMonth;
            } else {
                dd = String.valueOf(dayOfMonth);
            }

            tvRegDate.setText(String.valueOf(year) + "-" + mm + "-" + dd);

        }
    };
    private String strPlatePath = "";
    /**
     * Image paths returned by the camera screen for request codes 1 and 2; strDriverPath is put
     * into the save request as "path".
     */
    private String strDriverPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again.
        ComplexApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_insuracne_car_add);
        // initView must run before showData, because showData writes into the views it looks up.
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("info")) {
                carDetail = (CarDetail) bundle.getParcelable("info");
                status = "1";
                // In edit mode the plate field cannot take focus, so the loaded plate stays as
                // submitted.
                edtPlate.setFocusable(false);
                showData();
            }
        }
    }

    /**
     * Copies the passed car into the form; brand, model and license are not restored, so brandType
     * and modelType stay null and saving does nothing until both are picked again.
     */
    private void showData() {
        edtPlate.setText(carDetail.getPlate());
        tvAddress.setText(carDetail.getDockAdd());
        edtChassisNo.setText(carDetail.getFrameNo());
        tvRegDate.setText(carDetail.getPurchaseDate());
        edtngineNo.setText(carDetail.getEngineNo());

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvTitle.setText("添加保险车辆");

        // Both camera buttons open the same screen with "from" set to 1; only the request code (1
        // or 2) tells onActivityResult which path field to fill.
        findViewById(R.id.btn_plate_camara).setOnClickListener(this);
        findViewById(R.id.btn_move_camara).setOnClickListener(this);
        tvBrandType = (TextView) findViewById(R.id.tv_car_brand);
        tvBrandType.setOnClickListener(this);
        tvModelsType = (TextView) findViewById(R.id.tv_car_models);
        tvModelsType.setOnClickListener(this);

        tvAddress = (TextView) findViewById(R.id.edt_arriveaddress);
        tvAddress.setOnClickListener(this);

        tvRegDate = (TextView) findViewById(R.id.tv_buydate);
        tvRegDate.setOnClickListener(this);
        edtPlate = (EditText) findViewById(R.id.edt_plate);
        edtdriveLicense = (EditText) findViewById(R.id.edt_move_license);
        edtChassisNo = (EditText) findViewById(R.id.edt_chassis_no);
        edtngineNo = (EditText) findViewById(R.id.edt_engine_no);
        btnOk = (Button) findViewById(R.id.btn_bottom);
        btnOk.setText("保存");
        btnOk.setOnClickListener(this);
        findViewById(R.id.leftButton).setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ComplexApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_plate_camara:
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                Tools.openResultActivity(this, CaremaActivity.class, bundle, 1);
                break;
            case R.id.btn_move_camara:
                Bundle bdl = new Bundle();
                bdl.putInt("from", 1);
                Tools.openResultActivity(this, CaremaActivity.class, bdl, 2);
                break;
            case R.id.tv_buydate:
                Calendar cdar = Calendar.getInstance();
                int mYear = cdar.get(Calendar.YEAR); // 获取当前年份
                int mMonth = cdar.get(Calendar.MONTH);// 获取当前月份
                int mDay = cdar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
                // The dialog opens on today's date; Calendar.MONTH is zero-based, as
                // DatePickerDialog expects.
                DatePickerDialog dia = new DatePickerDialog(this, onDateListener, mYear, mMonth, mDay);
                dia.show();

                break;
            case R.id.edt_arriveaddress:
                Tools.openResultActivity(this, AreaActivity.class, 3);
                break;
            case R.id.tv_car_brand:
                Tools.openResultActivity(this, InsuranceCarTypeActivity.class, 4);
                break;
            case R.id.tv_car_models:
                // The model picker is given the chosen brand's type id as "id"; with no brand
                // chosen the tap is ignored.
                if (brandType != null) {
                    Bundle bundleM = new Bundle();
                    bundleM.putString("id", brandType.getTypeId());
                    Tools.openResultActivity(this, InsuranceCarTypeActivity.class, bundleM, 5);
                }
                break;
            case R.id.leftButton:
                finish();
                break;
            // Checks run in order plate, purchase date, chassis number, engine number; the first
            // empty one shows a toast and break skips the save, while the license field may be
            // empty.
            case R.id.btn_bottom:
                String strPlate = edtPlate.getText().toString();
                if (TextUtils.isEmpty(strPlate)) {
                    Tools.showTost(this, "车牌号不能够为空");
                    break;
                }
                String str_driveLicense = edtdriveLicense.getText().toString();

                String strBuyDate = tvRegDate.getText().toString();
                if (TextUtils.isEmpty(strBuyDate)) {
                    Tools.showTost(this, "购买日期不能够为空");
                    break;
                }

                String strarriveAddress = tvAddress.getText().toString();
                // Replaces the displayed area name with its id; if no area was picked the value
                // stays an empty string.
                if (!TextUtils.isEmpty(strarriveAddress)) {
                    strarriveAddress = arriveaddressCode;
                }

                String strChassisNumber = edtChassisNo.getText().toString();
                if (TextUtils.isEmpty(strChassisNumber)) {
                    Tools.showTost(this, "车架号不能够为空");
                    break;
                }

                // Without both a brand and a model the save is skipped with no message.
                if (brandType != null && modelType != null) {
                    String strEngineNo = edtngineNo.getText().toString();
                    if (TextUtils.isEmpty(strEngineNo)) {
                        Tools.showTost(this, "发动机号不能够为空");
                        break;
                    }
                    saveData(strPlate, str_driveLicense, strBuyDate, strarriveAddress, strChassisNumber, strEngineNo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request parameters from the form values, the picked brand and model ids, the
     * logged-in username and the current status, then sends them with an asynchronous GET; the
     * callbacks below run when the reply arrives.
     */
    private void saveData(String strPlate, String license, String strBuyDate, String strarriveAddress,
            String strChassisNumber, String strEngineNo) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("username", ComplexApplication.username);
        maps.put("plate", strPlate);
        maps.put("license", license);
        maps.put("path", strDriverPath);
        maps.put("dockAdd", strarriveAddress);
        maps.put("frameNo", strChassisNumber);
        maps.put("engineNo", strEngineNo);
        maps.put("date", strBuyDate);
        maps.put("brand", brandType.getTypeId());
        maps.put("models", modelType.getTypeId());
        maps.put("status", status);// 默认为0，修改为1
        RequestParams reqParams = new RequestParams(maps);
        httpClient.get("http://service.example:9100/166", reqParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Tools.addLog("添加车辆===" + content);
                // The progress dialog is dismissed on both success and failure.
                Tools.disDialog(cusDialog);
                try {
                    JSONObject jObject = new JSONObject(content);
                    // A "result" of "1" with a first ReturnData whose dataRes is "1" means saved;
                    // any other dataRes shows the duplicate-plate toast, a result other than "1"
                    // shows a failure toast, and parse errors are only printed.
                    if (!jObject.isNull("result")) {
                        if (jObject.getString("result").equals("1")) {
                            JSONArray jArray = jObject.getJSONArray("data");
                            ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
                            if(data == null || data.length == 0){
                                return ;
                            }
                            ReturnData reData = data[0];
                            if(reData != null){
                                if (reData.getDataRes().equals("1")) {
                                    Tools.showTost(InsuranceCarAddActivity.this, getString(R.string.str_save_success));
                                    Intent mIntent = new Intent();
                                    // Only in edit mode is the plate returned with RESULT_OK;
                                    // after an add the screen just finishes.
                                    if(status.equals("1")){
                                        mIntent.putExtra("plateNo", edtPlate.getText().toString());
                                        setResult(RESULT_OK, mIntent);
                                    }
                                    finish();
                                } else {
                                    Tools.showTost(InsuranceCarAddActivity.this, "此车牌已经存在");
                                }
                            }
                        } else {
                            Tools.showTost(InsuranceCarAddActivity.this, "数据返回失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Tools.disDialog(cusDialog);
                Tools.showTost(InsuranceCarAddActivity.this, "请求超时，请检查网络");
            }
        });
        Tools.getUrl("http://service.example:9100/166", maps);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, and each key is checked on its own, so one returned
        // Intent can fill several fields.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Camera results: code 1 fills the plate path, code 2 the driver path, and an empty
            // path is ignored.
            if (bundle.containsKey("resultData")) {
                String name = data.getStringExtra("resultData");
                if (!TextUtils.isEmpty(name)) {
                    if (requestCode == 1) {
                        strPlatePath = name;
                    } else if (requestCode == 2) {
                        strDriverPath = name;
                    }
                }
            }

            if (bundle.containsKey("area")) {
                String result = data.getStringExtra("area");
                tvAddress.setText(result);
            }
            if (bundle.containsKey("areaId")) {
                arriveaddressCode = data.getStringExtra("areaId");
            }

            if (bundle.containsKey("info")) {
                CarType carType = (CarType) bundle.getParcelable("info");
                // Request code 4 sets the brand; any other code carrying "info" (the model picker
                // uses 5) sets the model.
                if (requestCode == 4) {
                    brandType = carType;
                    tvBrandType.setText(carType.getTypeName());
                } else {
                    modelType = carType;
                    tvModelsType.setText(carType.getTypeName());
                }

            }

        }
    }
}
