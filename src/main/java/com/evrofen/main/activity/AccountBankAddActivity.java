/*
 * Collects a bank card's type, number and holder name and submits them in one of two modes chosen
 * by the "flag" extra. One mode binds a card. The other is a withdrawal application that also
 * takes an amount, checked against the balance passed as "amount". Bank types are fetched when the
 * screen opens and fill the adapter behind a popup list, and picking one sets mType. In withdrawal
 * mode an icon opens the saved-card list, whose result prefills type, number and name. The save
 * button validates the inputs and calls the matching saveData overload, which closes the screen
 * when the server reports success.
 */
package com.evrofen.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.StationGasTypeAdapter;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.UserBankInfo;
import com.evrofen.main.api.CarTypeFunctions;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountBankAddActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvTitle,tvType;
	/**
	 * Holds the selected bank type; only its type id is sent, and a null value blocks saving. It
	 * is set by the popup list or rebuilt from a card picked in the list screen.
	 */
	private CarType mType;
	private Button mSave;
	private StationGasTypeAdapter mAdapter = null;
	private EditText edtBankNo,edtName,edtAmount;
	/**
	 * "1" switches to withdrawal mode; any other value, including the default "0", binds a card.
	 */
	private String flag = "0";
	/**
	 * Holds the account balance as text, used as the upper limit for the withdrawal amount.
	 */
	private String mAmount = "";
	private LinearLayout llAmount;
	private ImageView ivBank;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_account_bank_add);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("flag")) {
				flag = bundle.getString("flag");
			}
			if (bundle.containsKey("amount")) {
				mAmount = bundle.getString("amount");
			}
		}
		initView();
		// Started after initView so the adapter exists when the types arrive.
		getBankType();
	}
	
	private void initView(){
		tvTitle = (TextView)findViewById(R.id.tvtitle);
		tvTitle.setText("绑定银行卡");
		tvType = (TextView)findViewById(R.id.tv_user_bank_type);
		tvType.setOnClickListener(this);
		mSave = (Button)findViewById(R.id.btn_bottom);
		mSave.setText("确定");
		mSave.setOnClickListener(this);
		findViewById(R.id.leftButton).setOnClickListener(this);
		mAdapter = new StationGasTypeAdapter(this);
		edtBankNo = (EditText)findViewById(R.id.ed_account_bankno);
		edtName = (EditText)findViewById(R.id.ed_account_name);
		llAmount = (LinearLayout)findViewById(R.id.ll_amount);
		edtAmount = (EditText)findViewById(R.id.edt_account_amount);
		ivBank = (ImageView)findViewById(R.id.iv_banklist);
		// Withdrawal mode shows the amount row and the card-list icon; only then does the icon get
		// a click listener.
		if (flag.equals("1")) {
			tvTitle.setText("提现申请");
			llAmount.setVisibility(View.VISIBLE);
			ivBank.setVisibility(View.VISIBLE);
			ivBank.setOnClickListener(this);
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}
	
	@Override
	public void onClick(View v){
		Bundle bundle;
		switch (v.getId()) {
		case R.id.iv_banklist: {
			Tools.showTost(this, "选择银行卡");
			bundle = new Bundle();
			bundle.putInt("from", 0);
			// Uses request code 0; the chosen card comes back through onActivityResult.
			Tools.openResultActivity(this,AccountBankListActivity.class,bundle,0);
		}
			break;
		case R.id.tv_user_bank_type:
			showBankType();
			break;
		case R.id.leftButton:
			finish();
			break;
		case R.id.btn_bottom: {
			// Checks run in the order type, number, name, then amount, and the first failing one
			// shows its prompt and stops.
			if (mType == null) {
				Tools.showTost(this, "请选择银行类型");
				return;
			}
			 // 银行类型
			String bankId = mType.getTypeId();
			String bankNo = edtBankNo.getText().toString();
			if (bankNo == null || TextUtils.isEmpty(bankNo)) {
				Tools.showTost(this, "请输入银行账号");
				return;
			}
			String bankName = edtName.getText().toString();
			if (bankName == null || TextUtils.isEmpty(bankName)) {
				Tools.showTost(this, "请输入开户人姓名");
				return;
			}
			if (flag.equals("1")) { // 提现申请时
				String amount = edtAmount.getText().toString();
				if (amount == null || TextUtils.isEmpty(amount)) {
					Tools.showTost(this,"请输入金额");
					return;
				} else {
					double value;
					try {
						// A non-numeric amount such as "12a" gets the same prompt as an empty one.
						value = Double.valueOf(amount);
					} catch (NumberFormatException e) {
						Tools.showTost(this, "请输入金额");
						return;
					}
					// Example: with balance "100", an input of 0 or -5 is rejected as not above
					// zero and 150 as above the balance, while 100 or 99.5 goes to saveData. The
					// typed text is sent, not the parsed double.
					if (value <= 0) {
						Tools.showTost(this, "取款金额必须大于0");
						return;
					} else if(value > Double.valueOf(mAmount)){
						Tools.showTost(this, "取款金额不能大于账户余额");
						return;
					}
					else {
						saveData(bankId, bankNo, bankName, amount);
					}
				}
			}
			else{
				saveData(bankId, bankNo, bankName);
			}
			}
			break;
		default:
			break;
		}
	}
	
	// 返回绑定银行卡数据
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, and the card arrives as a parcelable under "info"; cancelling
		// leaves the form as it was.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();

			if (bundle != null) {
				UserBankInfo uInfo = bundle.getParcelable("info");
				if (uInfo != null) {
					// A fresh type holding only the id is enough, because saving reads nothing
					// else from mType; the shown label comes from the card's type description.
					mType = new CarType();
					mType.setTypeId(uInfo.getTypeID());
					edtBankNo.setText(uInfo.getBankNo());
					edtName.setText(uInfo.getName());
					tvType.setText(uInfo.getTypeDes());
				}
			}
		}
	}
	
	/**
	 * Sends the withdrawal request: username, card number, type id, holder name and amount.
	 */
	private void saveData(String bankId,String bankNo,String bankName,String amount) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("username", ComplexApplication.username);
        maps.put("bankNO", bankNo);
        maps.put("bankType", bankId);
        maps.put("realName", bankName);
        maps.put("amount", amount);
        RequestParams reqParams = new RequestParams(maps);
        httpClient.get("http://server.example:9100/26", reqParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
            	Tools.addLog("提交订单==="+content);
				Tools.disDialog(cusDialog);
                try {
                    JSONObject jObject = new JSONObject(content);
                    if(!jObject.isNull("result")){
                    	String result = jObject.getString("result");
                    	JSONArray jArray = jObject.getJSONArray("data");
                    	ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
            			// An empty data array ends handling silently, before the result code is
            			// checked.
            			if(data == null || data.length == 0){
            				return;
            			}
            			ReturnData reData = data[0];
                    	// Success needs both result "1" and a data result of "1" on the first
                    	// entry; then it toasts and closes. With any other result, an entry result
                    	// of "1" is reported as amount over balance, and anything else as a
                    	// generic failure.
                    	if(result.equals("1")){
                    		if(reData != null && reData.getDataRes().equals("1")){
                    			Tools.showTost(AccountBankAddActivity.this, getString(R.string.str_save_success));
                    			finish();
                    		}
                    	}
                    	else{
                    		if(reData.getDataRes().equals("1")){
                        		Tools.showTost(AccountBankAddActivity.this, "提现金额不能大于账户余额");
                        	}
                    		else{
                    			Tools.showTost(AccountBankAddActivity.this,"数据返回失败");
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
				Tools.showTost(AccountBankAddActivity.this, "请求超时，请检查网络");
            }
        });
		Tools.getUrl("http://server.example:9100/131", maps);
	}

	/**
	 * Card binding sends the number as bankAccount, the holder as accountName and an empty
	 * bankName, to a different endpoint than the withdrawal request.
	 */
	private void saveData(String bankId, String bankNo, String bankName) {
		Map<String, String> maps = new HashMap<String, String>();
        maps.put("username", ComplexApplication.username);
        maps.put("bankAccount", bankNo);
        maps.put("bankType", bankId);
        maps.put("accountName", bankName);
        maps.put("bankName", "");
        RequestParams reqParams = new RequestParams(maps);
        httpClient.get("http://server.example:9100/97", reqParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
            	Tools.addLog("提交订单==="+content);
				Tools.disDialog(cusDialog);
                try {
                    JSONObject jObject = new JSONObject(content);
                    if(!jObject.isNull("result")){
                    	String result = jObject.getString("result");
                    	// Here the data array is read only after result "1"; other results give
                    	// the generic failure toast.
                    	if(result.equals("1")){
                    		JSONArray jArray = jObject.getJSONArray("data");
                        	ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
                			if(data == null || data.length == 0){
                				return;
                			}
                			ReturnData reData = data[0];
                    		if(reData != null && reData.getDataRes().equals("1")){
                    			Tools.showTost(AccountBankAddActivity.this, getString(R.string.str_save_success));
                    			finish();
                    		}
                    	}
                    	else{
                    		Tools.showTost(AccountBankAddActivity.this,"数据返回失败");
                    	}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

			@Override
            public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(AccountBankAddActivity.this, "请求超时，请检查网络");
            }
        });
		Tools.getUrl("http://server.example:9100/97", maps);
	}
	
	private PopupWindow popupWindow;
	private View layout;
	/**
	 * Builds a new popup on each call over the shared adapter, sized to four fifths of the screen
	 * each way, for example 864 by 1536 on a 1080 by 1920 display. The empty background drawable
	 * with outside touch enabled lets a tap outside close it.
	 */
	private void showBankType() {
		layout = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
		ListView listView = (ListView)layout.findViewById(R.id.lv_spinner);
		listView.setAdapter(mAdapter);
		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth()*4/5);
		popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight()*4/5);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation((View) findViewById(R.id.tv_user_bank_type), Gravity.CENTER, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The adapter is told the tapped position first. mType is cleared so that an empty
				// list leaves no earlier choice selected.
				mAdapter.setClickPos(arg2);
				mType = null;
				ArrayList<CarType> lists = mAdapter.getList();
				if (lists == null || lists.isEmpty()) {
					return;
				}
				if (lists != null) {
					mType = lists.get(arg2);
				}
				if (mType != null) {
					tvType.setText(mType.getTypeName());
					// The popup closes only once a type is picked.
					Tools.hidePopWindow(popupWindow);
				}
			}
		});
	}
	
	/**
	 * 获取银行类型
	 */
	private void getBankType() {
		Map<String, String> maps = new HashMap<String, String>();
        maps.put("username", ComplexApplication.username);
        RequestParams reqParams = new RequestParams(maps);
        // Types in the response are appended to the adapter; a failure or a result other than "1"
        // leaves the list as it was and shows nothing.
        httpClient.get("http://server.example:9100/136", reqParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jObject = new JSONObject(content);
                	if(!jObject.isNull("result")){
                		String results = jObject.getString("result");
                		if(results.equals("1")){
                			JSONArray jArray = jObject.getJSONArray("data");
            				CarType[] data = CarTypeFunctions.getCarType(jArray);
            				if(data == null || data.length ==0){
                        		return;
                        	}
            				mAdapter.appendToList(data);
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
}
