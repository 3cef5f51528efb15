/*
 * Collects a fuel-card top-up request and submits it as an order. On creation it fetches two lists
 * of type options, fuel-card types and payment types, into one shared adapter. Tapping a type
 * label refills that adapter with the matching array and shows it in a popup. The card and payment
 * choices can also come back from two picker screens through onActivityResult, which overwrites
 * cardType or bankType. The confirm button checks the fields in order and sends them to the
 * server, and a successful reply opens the payment screen with the new order id and closes this
 * one.
 */
package com.evrofen.main.activity;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.StationGasTypeAdapter;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.FuelCard;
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

// 加油卡充值
public class FuelCardChargeActivity extends BaseActivity implements View.OnClickListener {

	private EditText edt_cardNo, edtBankNo, edtName,edtAmount;
	private TextView tvCardType, tvBankType;
	private TextView tvTitle;
	private Button btnSave;
	private ImageView ivCardList,ivBankList;
	private View layout;
	private PopupWindow popupWindow;
	
	/**
	 * Shared by both type lists, so it holds whichever list was loaded or shown last; showType
	 * refills it each time before display.
	 */
	private StationGasTypeAdapter mAdapter;
	/**
	 * Current selections used on confirm; only their type ids are read when submitting, and they
	 * are set either from the popup or from a picker result.
	 */
	private CarType cardType;
	private CarType bankType;
	/**
	 * Option arrays filled by the two type requests; they stay null until a reply with result "1"
	 * arrives.
	 */
	private CarType[] card, bank;
	/**
	 * Set from the dataRes of the first data element in a successful submit reply and passed on as
	 * the order id.
	 */
	private String orderId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_fuel_card_charge);
		initView();
		// Both requests run asynchronously and both clear the shared adapter, so their replies may
		// arrive in either order; showType does not depend on which came last.
		getCardType();
		getbankType();
	}

	private void initView() {
		findViewById(R.id.leftButton).setOnClickListener(this);
		 mAdapter = new StationGasTypeAdapter(this);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText("我要充值");
		
		edt_cardNo = (EditText) findViewById(R.id.ed_fuel_cardno);
		ivCardList = (ImageView) findViewById(R.id.iv_cardlist);
		ivCardList.setOnClickListener(this);
		tvCardType = (TextView) findViewById(R.id.tv_fuel_card_type);
		tvCardType.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this must come after it; the label stays
		// inert until its options have loaded.
		tvCardType.setClickable(false);
		
		edtBankNo = (EditText) findViewById(R.id.ed_account_bankno);
		ivBankList = (ImageView) findViewById(R.id.iv_banklist);
		ivBankList.setOnClickListener(this);
		tvBankType = (TextView) findViewById(R.id.tv_user_bank_type);
		tvBankType.setOnClickListener(this);
		// As with the card label, this stays disabled until the payment-type request succeeds.
		tvBankType.setClickable(false);
		edtName = (EditText) findViewById(R.id.ed_account_name);
		
		edtAmount = (EditText) findViewById(R.id.edt_account_amount);
		
		btnSave = (Button) findViewById(R.id.btn_bottom);
		btnSave.setOnClickListener(this);
		btnSave.setText("确定");
		
	}
	
	// 银行卡类型
		private void getbankType() {

			Map<String, String> maps = new HashMap<String, String>();
			maps.put("username", ComplexApplication.username);
			// The type value "1" is what sets this request's parameters apart from the fuel-card
			// type request, which sends only the user name.
			maps.put("type", "1");
			RequestParams reqParams = new RequestParams(maps);
			httpClient.get("http://api.example:9100/161", reqParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							try {
								JSONObject jObject = new JSONObject(content);
								if (!jObject.isNull("result")) {
									String result = jObject.getString("result");
									if (result.equals("1")) {
										mAdapter.clearList();
										// A reply without a data array throws here, before the
										// label is enabled, so the label stays unclickable.
										JSONArray jArray = jObject
												.getJSONArray("data");
										
										// Because the label is enabled only here, showType(1) can
										// only be reached after the server answered with result
										// "1".
										tvBankType.setClickable(true);
										bank = CarTypeFunctions.getCarType(jArray);
										if (bank != null && bank.length != 0) {
											mAdapter.appendToList(bank);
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

		// 获取油卡类型
		private void getCardType() {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("username", ComplexApplication.username);
			RequestParams reqParams = new RequestParams(maps);
			httpClient.get("http://api.example:9100/152", reqParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							try {
								JSONObject jObject = new JSONObject(content);
								if (!jObject.isNull("result")) {
									String result = jObject.getString("result");
									if (result.equals("1")) {
										mAdapter.clearList();
										JSONArray jArray = jObject
												.getJSONArray("data");
										tvCardType.setClickable(true);
										card = CarTypeFunctions.getCarType(jArray);
										if(card != null && card.length != 0){
											mAdapter.appendToList(card);
											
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
	
	private void showType(final int flag) {
		// Refilling here makes the popup show the right list regardless of which type request last
		// wrote to the adapter; position 0 is marked as the initial highlight.
		mAdapter.clearList();
		mAdapter.setClickPos(0);
		if(flag == 0){
			mAdapter.appendToList(card);
		}else{
			mAdapter.appendToList(bank);
		}

		layout = LayoutInflater.from(FuelCardChargeActivity.this).inflate(
				R.layout.pop_listview, null);
		ListView listView = (ListView) layout.findViewById(R.id.lv_spinner);

		listView.setAdapter(mAdapter);
		popupWindow = new PopupWindow(FuelCardChargeActivity.this);

		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup takes 4/5 of the screen in each direction; for example, a 1080x1920 display
		// gives 864x1536.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth()
				 * 4 / 5);
		popupWindow
				.setHeight(getWindowManager().getDefaultDisplay().getHeight()
						* 4 / 5);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setContentView(layout);
		// The popup is anchored to the payment label's window but centred on screen for both
		// lists.
		popupWindow.showAtLocation((View) findViewById(R.id.tv_user_bank_type),
				Gravity.CENTER, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mAdapter.setClickPos(arg2);
				ArrayList<CarType> lists = mAdapter.getList();
				if (lists == null || lists.isEmpty())
					return;
				// flag is captured from the showType call, so the same listener writes either the
				// card or the payment selection; the chosen CarType replaces any earlier one,
				// including one built from a picker result.
				if(flag == 0){
					cardType = lists.get(arg2);
					tvCardType
					.setText(cardType.getTypeName());
				}else{
					bankType = lists.get(arg2);
					tvBankType
					.setText(bankType.getTypeName());
				}
				
				Tools.hidePopWindow(popupWindow);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {

		// One bundle is reused by both picker branches; request codes 0 and 1 are what
		// onActivityResult uses to tell the fuel-card result from the bank result.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.iv_banklist: // 选择银行卡
			Tools.showTost(this, "选择银行卡");
			bundle.clear();
			bundle.putInt("from", 0);
			Tools.openResultActivity(this, AccountBankListActivity.class,bundle,1);
			break;
		case  R.id.tv_user_bank_type :
			showType(1);
			break;
		case R.id.tv_fuel_card_type:
			showType(0);
			break;
		case R.id.iv_cardlist:
			bundle.clear();
			Tools.showTost(this, "选择油卡卡");
			bundle.putInt("from", 0);
			Tools.openResultActivity(this, FuelCardListActivity.class,bundle,0);
			break;
		case R.id.leftButton:
		{
			finish();
			break;
		}
		case R.id.btn_bottom :// 确定充值
		{
			// Checks run in a fixed order and stop at the first failure, each with its own toast.
			if(cardType == null){
				Tools.showTost(FuelCardChargeActivity.this, "请选择油卡类型");
				return;
			}
			
			String cardNo = edt_cardNo.getText().toString();
			if(TextUtils.isEmpty(cardNo)){
				Tools.showTost(FuelCardChargeActivity.this, "请输入油卡号");
				return;
			}
			
			if(bankType == null){
				Tools.showTost(FuelCardChargeActivity.this, "请选择支付类型");
				return;
			}
			
			String amount = edtAmount.getText().toString();
			if(amount == null || TextUtils.isEmpty(amount)){
				Tools.showTost(FuelCardChargeActivity.this, "请输入金额");
				return;
			}
			
			// Parsing only validates: "abc" fails with NumberFormatException, "0" or "-5" fails
			// the positive check, and "12.50" passes; the original string, not the parsed double,
			// is what gets sent.
			double value;
			try {
				value = Double.valueOf(amount);
			} catch (NumberFormatException e) {
				Tools.showTost(FuelCardChargeActivity.this, "请输入金额");
				return;
			}
			if(value <= 0){
				Tools.showTost(FuelCardChargeActivity.this, "充值金额必须大于0");
				return;
			}
			// Bank number and account name are sent as empty strings here, so values a bank picker
			// result put into those fields are not submitted.
			saveDate(cardType.getTypeId(),cardNo,bankType.getTypeId(),"","",amount);
		 
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The parameter order differs from the request keys: the first argument goes out as cardType,
	 * and the fourth and fifth go out as bankNo and realName.
	 */
	private void saveDate(String cardType,String cardNo,String strBankType,String bankNo,String bankName,String amount) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("bankNo", bankNo);
		maps.put("bankType", strBankType);
		maps.put("realName", bankName);
		maps.put("amount", amount);
		maps.put("cardNo", cardNo);
		maps.put("cardType", cardType);
		
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/154", reqParams,
				new AsyncHttpResponseHandler() {

					
					@Override
					public void onSuccess(String content) {
						Tools.addLog("提交订单===" + content);
						// The dialog is dismissed on both success and failure, so it does not stay
						// up after the reply.
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
						
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								// When result is present a data array is required; if it is
								// missing or the JSON is malformed, the exception is caught below
								// and no message is shown.
								JSONArray jArray = jObject
										.getJSONArray("data");
							ReturnData[] data = ReturnDataFunctions.getReturnData(jArray);
							if(data != null && data.length != 0){
								ReturnData reData = data[0];
								// Only result "1" with a non-null first element continues to
								// payment, passing the order id, the fixed type "0", the typed
								// card number and the selected payment type as a Parcelable.
								if (result.equals("1")) {
									if (reData != null) {
										orderId = reData.getDataRes();
										Tools.showTost(FuelCardChargeActivity.this,
												getString(R.string.str_save_success));
										Bundle bundle = new Bundle();
										bundle.putString("id", orderId);
										bundle.putString("type", "0");
										bundle.putString("cardno", cardNo);
										bundle.putParcelable("payType", bankType);
										Tools.openActivity(
												FuelCardChargeActivity.this,
												PayOrderSubmitActivity.class,
												bundle);
										// Closing here removes this form from the back stack once
										// an order exists.
										finish();
									}
								}else{
									// For any other result, a dataRes of "1" is reported as an
									// amount larger than the balance, and every other value as a
									// generic failure.
									if (reData.getDataRes().equals("1")) {
										Tools.showTost(
												FuelCardChargeActivity.this,
												"提现金额不能大于账户余额");
									} else {
										Tools.showTost(
												FuelCardChargeActivity.this,
												"数据返回失败");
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
						Tools.disDialog(cusDialog);
						Tools.showTost(FuelCardChargeActivity.this, "请求超时，请检查网络");
					}
				});
		Tools.getUrl("http://api.example:9100/131", maps);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker leaves the current selections and fields untouched.
		if(resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				// Request code 0 is the fuel-card picker; any other code is treated as the bank
				// picker.
				if(requestCode == 0){
					FuelCard fuelCard =  bundle.getParcelable("info");
					if(fuelCard != null){
						// A fresh CarType carrying only the type id is enough, since submission
						// reads nothing else from cardType.
						cardType = new CarType();
						cardType.setTypeId(fuelCard.getTypeId());
						edt_cardNo.setText(fuelCard.getCardNo());
						tvCardType.setText(fuelCard.getType());
					}
				}else{
					UserBankInfo uInfo =  bundle.getParcelable("info");
					if(uInfo != null){
						// Likewise only the type id is set here; the bank number and name go into
						// their fields for display.
						bankType = new CarType();
						bankType.setTypeId(uInfo.getTypeID());
						edtBankNo.setText(uInfo.getBankNo());
						edtName.setText(uInfo.getName());
						tvBankType.setText(uInfo.getTypeDes());
					}
				}
			}
		}
	}
	

}
