/*
 * Edits one credential of a user profile: the ID card, the company licence or the road transport
 * licence, chosen by the "from" extra "1", "2" or "3". onCreate reads the user and "from" from the
 * intent, and initView relabels the screen and fills in the stored values and photo. Tapping the
 * image opens CaremaActivity; the path it returns is shown and written into the user. Save checks
 * the fields, writes them into the user and sends the whole profile to the server. On a confirmed
 * success it returns a comma-joined "resultData" string to the caller with RESULT_OK.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.adapter.domain.User;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.asyncimage.ImageLoader;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardNumActivity extends BaseActivity implements View.OnClickListener {
	private EditText edtNum, edtName;
	private Button btn_save;
	/**
	 * Profile passed in by the caller. It is changed in place by save and by a returned photo, and
	 * all of it is sent to the server.
	 */
	private User user = null;
	/**
	 * Selects the credential being edited. Without extras it stays "", no branch in initView or
	 * save matches, and the default labels stay.
	 */
	private String from = "";
	private ImageView img;
	private TextView textview, tvToast, tvName,tvNum;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardnum);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			user = (User) b.getSerializable("user");
			from = b.getString("from");
		}
		ComplexApplication.getInstance().addActivity(this);
		mImageLoader = ImageLoader.getInstance(this);
		initView();
	}

	private void initView() {
		textview = (TextView) findViewById(R.id.tvtitle);
		tvToast = (TextView) findViewById(R.id.tv_toast);
		tvName = (TextView) findViewById(R.id.tv_name);
		edtName = (EditText) findViewById(R.id.edt_name);
		tvNum = (TextView) findViewById(R.id.tv_number);
		edtNum = (EditText) findViewById(R.id.edt_number);
		img = (ImageView) findViewById(R.id.img_show);
		img.setOnClickListener(this);
		// For "3" the name label and field are hidden, so only the licence number is edited.
		if (user != null && !TextUtils.isEmpty(from)) {
			if (from.equals("1")) {
				tvNum.setText("身份证号码：");
				tvName.setText("身份证姓名：");
				textview.setText("更改身份证");
				tvToast.setText("身份证号码有助于提高你信息的可信度");
				edtName.setText(user.getIdcardName());
				edtNum.setText(user.getCardId());
				String imgPath = user.getIdcardPath();
				if (!TextUtils.isEmpty(imgPath)) {
					mImageLoader.addTask(imgPath, img);
				}
			} else if (from.equals("2")) {
				tvNum.setText("执照号码：");
				tvName.setText("公司名称：");
				textview.setText("更改公司营业执照");
				tvToast.setText("执照内容有助于提高你信息的可信度");
				edtName.setText(user.getCompanyName());
				edtNum.setText(user.getCompanyLicense());
				String imgPath = user.getCompanyPath();
				if (!TextUtils.isEmpty(imgPath)) {
					mImageLoader.addTask(imgPath, img);
				}
			} else if (from.equals("3")) {
				tvName.setVisibility(View.GONE);
				textview.setText("更改线路运输许可证");
				tvNum.setText("线路运输许可证：");
				tvToast.setText("正确填写门户名称有助于提高您开展商业活动");
				edtNum.setText(user.getRoadLicense());
				edtName.setVisibility(View.GONE);
				String imgPath = user.getRoadPath();
				if (!TextUtils.isEmpty(imgPath)) {
					mImageLoader.addTask(imgPath, img);
				}
			}
		}
		findViewById(R.id.leftButton).setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_bottom_right);
		btn_save.setText(getString(R.string.str_save));
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_show:
			Bundle bundle = new Bundle();
			// The photo screen gets "from" as an int, with request code 0.
			bundle.putInt("from", Integer.parseInt(from));
			Tools.openResultActivity(this, CaremaActivity.class,
					bundle, 0);
			break;
		case R.id.btn_bottom_right:
			String name="";
			// The name is checked only while its field is visible; for "3" it stays "" and is not
			// written to the user.
			if(edtName.isShown()){
				 name = edtName.getText().toString();
				if (TextUtils.isEmpty(name)) {
					Tools.showTost(CardNumActivity.this, "请输入更该内容");
					return;
				}	
			}
			String num = edtNum.getText().toString();
			if (TextUtils.isEmpty(num)) {
				Tools.showTost(CardNumActivity.this, "请输入更该内容");
				return;
			}
			// With no user, nothing is saved and no progress dialog appears.
			if (user != null) {
				if (from.equals("1")) {
					user.setIdcardName(name);
					user.setCardId(num);
				} else if (from.equals("2")) {
					user.setCompanyName(name);
					user.setCompanyLicense(num);
				} else if (from.equals("3")) {
					user.setRoadLicense(num);
				}
				// Both response handlers close this dialog.
				cusDialog = Tools.getDialog(this, R.string.str_saving);
				cusDialog.show();
				saveData();
			}
			break;
		case R.id.leftButton:
			Intent mIntent = new Intent();
			setResult(RESULT_CANCELED, mIntent);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	private void saveData() {
		// The map is built from the user after the setters in onClick have run, so it holds the
		// new values and any new photo path, along with every other profile field.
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
		httpClient.get("http://server.example:9100/56", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// Closed before parsing, so the dialog goes away whatever the response
						// holds.
						Tools.disDialog(cusDialog);
						Tools.addLog("智能匹配===" + content);
						JSONObject jObject;
						try {
							jObject = new JSONObject(content);
							// If "result" is absent or null, no message is shown and the screen
							// stays open.
							if (!jObject.isNull("result")) {
								if (jObject.getString("result").equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");
									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									// An empty or missing data array ends silently, with the
									// dialog already closed.
									if (data == null || data.length == 0) {
										return;
									}
									ReturnData reData = data[0];
									if (reData != null) {
										if (reData.getDataRes().equals("1")) {
											Tools.showTost(
													CardNumActivity.this, "修改成功");
											Intent mIntent = new Intent();
											// Example: number A1, name B and path c.jpg give
											// "A1,B,c.jpg"; for "3" the string is only the licence
											// and the path.
											if (from.equals("1")) {
												mIntent.putExtra(
														"resultData",
														user.getCardId()
																+ ","
																+ user.getIdcardName()+","+user
																.getIdcardPath());
											} else if (from.equals("2")) {
												mIntent.putExtra(
														"resultData",
														user.getCompanyLicense()
																+ ","
																+ user.getCompanyName()+","+user
																.getCompanyPath());
											} else if (from.equals("3")) {
												mIntent.putExtra("resultData",
														user.getRoadLicense()+","+user.getRoadPath());
											}

											setResult(RESULT_OK, mIntent);
											CardNumActivity.this.finish();
										} else {
											Tools.showTost(CardNumActivity.this,
													"修改失败");
										}
									}
								} else {
									Tools.showTost(CardNumActivity.this, "修改失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Tools.disDialog(cusDialog);
						Tools.showTost(CardNumActivity.this,
								"请检查网络，数据加载失败");
					}
				});

		Tools.getUrl("http://server.example:9100/56", maps);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. A non-empty returned path changes the image and the
		// in-memory user only, and reaches the server with the next save.
		if (resultCode == RESULT_OK) {
			String str = data.getStringExtra("resultData");
			if (!TextUtils.isEmpty(str)) {
				mImageLoader.addTask(str, img);
				if (from.equals("1")) {
					user.setIdcardPath(str);
				} else if (from.equals("2")) {
					user.setCompanyPath(str);
				} else if (from.equals("3")) {
					user.setRoadPath(str);
				}
			}
		}
	}
}
