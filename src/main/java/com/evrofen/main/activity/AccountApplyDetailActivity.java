/*
 * Shows one withdrawal application. The id comes from the launching intent, onCreate builds the
 * views, and initView ends by requesting the record for the logged-in user. The asynchronous
 * response fills bank number, bank name, holder name, amount and submit time. It also sets a
 * status text mapped from a code, hiding the deal-time row while the application is unprocessed.
 * The screen stays in the application's activity list for its lifetime.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.AccountApply;
import com.evrofen.main.api.AccountApplyFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountApplyDetailActivity extends BaseActivity{
	/**
	 * Stays empty when the intent carries no "id" extra, and is sent as is.
	 */
	private String applyId = "";
	private TextView tvTitle,tvBankNo,tvBankName,tvName,tvAmount,tvStatus,tvDatetime,tvdeal;
	private LinearLayout ll_dealtime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("id")){
				applyId = bundle.getString("id");
			}
		}
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.activity_account_apply_detail);
		initView();
	}
	
	private void initView(){
		tvTitle = (TextView)findViewById(R.id.tvtitle);
		tvTitle.setText("提现详情");
		tvBankNo = (TextView)findViewById(R.id.tv_bank_no);
		tvBankName = (TextView)findViewById(R.id.tv_bank_name);
		tvName = (TextView)findViewById(R.id.tv_user_name);
		tvAmount = (TextView)findViewById(R.id.tv_user_money);
		tvStatus = (TextView)findViewById(R.id.tv_status);
		tvDatetime = (TextView)findViewById(R.id.tv_datetime);
		tvdeal = (TextView)findViewById(R.id.tv_dealtime);
		ll_dealtime = (LinearLayout)findViewById(R.id.ll_dealtime);
		findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs after every view field is assigned, since the response handler writes into them.
		getDetail();
	}
	
	private void getDetail(){
		// The linked map keeps username then id in insertion order.
		Map<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("id", applyId);
        RequestParams reqParams = new RequestParams(maps);
        httpClient.get("http://server.example:9100/137", reqParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
				// The dialog is dismissed before parsing, so it closes even when the JSON is
				// malformed.
				Tools.disDialog(cusDialog);
            	Tools.addLog("======"+content);
                try {
                    JSONObject jObject = new JSONObject(content);
                    // A missing result leaves the screen blank with no message; only a result
                    // other than "1" shows the failure toast.
                    if(!jObject.isNull("result")){
                    	if(jObject.getString("result").equals("1")){
                    		if (!jObject.isNull("data")) {
                    			JSONArray jArray = jObject.getJSONArray("data");
                    			AccountApply applies = AccountApplyFunctions.getApply(jArray);
                    			if(applies != null){
                    				tvBankNo.setText(applies.getBankNo());
                    				tvBankName.setText(applies.getBankname());
                    				tvName.setText(applies.getName());
                    				tvAmount.setText(applies.getAmount());
                    				tvDatetime.setText(Tools.StringToDateString(applies.getDate()));
                    				// Maps status codes to labels: 0 is submitted and waiting,
                    				// with the deal-time row hidden; 1 is processing; 2 is
                    				// rejected; 3 is paid into the account. Any other code leaves
                    				// the label empty. For example, status "2" fills the deal time
                    				// and shows rejected.
                    				String status = applies.getStatus();
                    				String strTemp = "";
                    				if(status.equals("0")){
                    					strTemp = "已提交，等待处理";
                    					ll_dealtime.setVisibility(View.GONE);
                    				}
                    				else {
                    					tvdeal.setText(Tools.StringToDateString(applies.getDealDate()));
                    					if(status.equals("1")){
                    						strTemp = "处理中";
                    					}
                    					else if(status.equals("2")){
                    						strTemp = "申请被拒绝";
                    					}
                    					else if(status.equals("3")){
                    						strTemp = "已打入账户";
                    					}
                    				}
                    				tvStatus.setText(strTemp);
								}
              				}
              			}
						else{
							Tools.showTost(AccountApplyDetailActivity.this,"数据返回失败");
						}
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

			@Override
            public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(AccountApplyDetailActivity.this,"请检查网络，数据加载失败");
            }
        });
		Tools.getUrl("http://server.example:9100/137",maps);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}
}
