/*
 * Lists the device's contacts that have a phone number, ten per page in locale order of display
 * name, and marks each one with status 1 when its number is already in the local t_links table.
 * The user can select or clear every loaded entry. Import cleans up each selected number, sends it
 * with the name and a group id from the launching intent to a remote service, and stores the
 * number in t_links. ContactActivity opens when at least one number was accepted. initView must
 * run first, because it opens db and creates the adapter that every other method uses.
 */
package com.evrofen.main.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.AddContactsAdapter;
import com.evrofen.main.adapter.domain.ContactInfo;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.db.DBManager;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择通讯录联系人
 */
public class ChoseContactsActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private XListView mListView;
	private AddContactsAdapter adapter;
	/**
	 * Holds the last "number,name;" string built by importContacts, which is the payload sent for
	 * that contact.
	 */
	String content = "";
	/**
	 * Opened in initView; importContacters closes it after each batch, so getContactStaus and
	 * importContacters reopen it whenever it is closed.
	 */
	private DBManager db;

	private Button btnConfirm, btnCancel, leftBtn;
	private TextView textview, tvright;
	private ImageView iv_import;
	private Inflater inflater;

	/**
	 * Number of the next page to load; getContacts increments it after every query, so onLoadMore
	 * asks for the following ten rows.
	 */
	private int mPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.contact_view);
		initView();
	}

	private void initView() {
		db = new DBManager(this);
		db.openDatabase();
		db.CreateLinks();
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText("选择联系人");
		iv_import = (ImageView) findViewById(R.id.iv_import);
		iv_import.setVisibility(View.VISIBLE);
		iv_import.setOnClickListener(this);
		tvright = (TextView) findViewById(R.id.tvright);
		tvright.setText("全选");
		tvright.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btn_bottom_left);
		btnCancel.setText("重新选择");
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.btn_bottom_right);
		btnConfirm.setText("导入");
		btnConfirm.setOnClickListener(this);
		leftBtn = (Button) findViewById(R.id.leftButton);
		leftBtn.setOnClickListener(this);
		adapter = new AddContactsAdapter(this);
		mListView = (XListView) findViewById(R.id.lv_contacts);
		mListView.setAdapter(adapter);
		// Pull-to-load stays off until getContacts finds a non-empty page, and it is switched off
		// again once a page comes back empty.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setXListViewListener(this);
		mPage = 1;
		getContacts(mPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom_left:
			// Clears the selection on every loaded entry, then redraws the list.
			ArrayList<ContactInfo> lists = adapter.getList();
			if (lists != null) {
				for (ContactInfo info : lists) {
					info.setSelect(false);
				}
				adapter.notifyDataSetChanged();
			}

			break;

		case R.id.btn_bottom_right:
			importContacts();
			break;
		case R.id.leftButton:
			this.finish();
			break;

		case R.id.tvright:
			// Select-all reaches only the pages loaded so far, not contacts that have not been
			// fetched yet.
			ArrayList<ContactInfo> list = adapter.getList();
			if (list != null) {
				for (ContactInfo info : list) {
					info.setSelect(true);
				}
				adapter.notifyDataSetChanged();
			}
			break;

		}

	}

	/**
	 * 导入联系人
	 */
	private void importContacts() {
		// Each selected entry is handled on its own, with one request and one local insert per
		// contact; every unselected entry shows a prompt toast.
		ArrayList<ContactInfo> contactInfoList = adapter.getList();
		ArrayList<String> contacterTels = new ArrayList<String>();
		for (ContactInfo contactInfo : contactInfoList) {
			StringBuffer sb = new StringBuffer();
			if (contactInfo.isSelect()) {
				// The full-width comma is removed from the name and spaces are removed from the
				// number. For example, "+86 138-0000-0000" becomes "+86138-0000-0000" here, and
				// then con becomes "13800000000".
				String contactName = contactInfo.getContactName().replace("，",
						"");
				String contactTel = contactInfo.getContactTel()
						.replaceAll(" ", "");

				System.out.println(contactTel + contactName);
				String con = "";
				if (contactTel.contains("+86")) {
					con = contactTel.replace("+86", "").replace("-", "");

				} else if (contactTel.contains("-")) {
					con = contactTel.replace("-", "");
				}else{
					con = contactTel;
				}
				// A number that still holds anything other than digits, such as parentheses, is
				// rejected: a toast is shown, the entry is deselected, and it is neither sent nor
				// stored.
				if (!con.matches("[0-9]+")) {
					Tools.showTost(ChoseContactsActivity.this, "联系人信息有误,请核对电话号码格式");
					contactInfo.setSelect(false);
					continue;
				}
				
				// sb is created fresh for each contact, so content is a single pair such as
				// "13800000000,Name;".
				sb.append(con).append(",").append(contactName).append(";");
				content = sb.toString();

				Bundle bundle = this.getIntent().getExtras();
				// Defaults to "0" when the activity starts without extras; ChoseGroupActivity puts
				// the chosen group's id under "groupId".
				String groupId = "0";
				if (bundle != null) {
					groupId = bundle.getString("groupId");
				}

				// Holds one number: the spaced-stripped original when it contained +86, otherwise
				// the digits-only form, so t_links keeps the same form that getContactStaus
				// compares against.
				ArrayList<String> lists = new ArrayList<String>();
				// 如果存的是+86，那么添加的时候也要有+86
				if (contactTel.contains("+86")) {
					lists.add(contactTel);
				} else {
					lists.add(con);
				}

				// 如果单选,就执行以下方法,如果数量大于50,就执行分隔
				if (lists.size() > 50) {
					lists.add(contactTel+","+contactName+";");
					List groupNum = groupNum(lists.size());
					System.out.println(groupNum.size() + "num");
					String s = lists.get(0);
					for (int i = 0; i <= groupNum.size(); i++) {
						addContacts(lists.get(0), groupId);
						groupNum.clear();
					}
				} else {
					addContacts(content, groupId);
				}

				// 将联系人写入本地sqlite数据库
				// 如果存的是+86，那么存储的时候也要有+86
				importContacters(lists);
				// Only numbers that passed the digit check are added here, and this list decides
				// whether ContactActivity opens.
				contacterTels.add(con);
			} else {
				Tools.showTost(ChoseContactsActivity.this, "请选择联系人");
			}
		}
		if (!contacterTels.isEmpty()) {
			Tools.openActivity(ChoseContactsActivity.this,
					ContactActivity.class);
		}
	}

	/**
	 * 获取联系人
	 */
	private void getContacts(int page) {
		// The offset and row limit are appended to the sort-order argument. For page 3 the offset
		// is 20, giving "display_name COLLATE LOCALIZED ASC limit 20,10", which returns rows 21 to
		// 30.
		int postion = (page - 1) * 10;
		String posString = String.valueOf(postion);
		String valueString = " COLLATE LOCALIZED ASC limit " + posString
				+ ",10";

		Cursor cur = this.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI,
				null,
				null,
				null,
				ContactsContract.Contacts.DISPLAY_NAME + valueString);
		// An empty page means everything is loaded, so a toast is shown and pull-to-load is
		// disabled.
		if (cur.moveToFirst()) {
			int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
			int displayNameColumn = cur
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			do {
				ContactInfo info = new ContactInfo();
				String contactId = "";
				if (cur != null) {
					contactId = cur.getString(idColumn);
					String disPlayName = cur.getString(displayNameColumn);
					info.setContactName(disPlayName);
					int phoneCount = cur.getInt(cur
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// Contacts without a phone number are skipped, so a page can add fewer than
					// ten entries.
					if (phoneCount > 0) {
						Cursor phones = this
								.getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = " + contactId, null, null);
						if (phones.moveToFirst()) {
							// Each phone row overwrites contactTel, so a contact with several
							// numbers keeps the last one the provider returns.
							do {
								String phoneNumber = phones
										.getString(phones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								info.setContactTel(phoneNumber);
							} while (phones.moveToNext());

						}
						int status = getContactStaus(info.getContactTel());
						info.setStatus(status);
						adapter.appendToList(info);

					}
				}

			} while (cur.moveToNext());
			mListView.setPullLoadEnable(true);
		} else {
			Tools.showTost(ChoseContactsActivity.this, "已加载全部");
			mListView.setPullLoadEnable(false);
		}
		if (cur != null) {
			cur.close();
		}
		onLoad(mListView);
		// The page number advances even after an empty page.
		mPage++;
	}

	/**
	 * 获取联系人状态
	 */
	private int getContactStaus(String contactTel) {
		// Returns 1 if any t_links row has a phonenum equal to the given string, otherwise 0. The
		// match is exact, so "+8613800000000" and "13800000000" count as different numbers.
		String strSql = "Select * from t_links" + " where phonenum=?";

		if (!db.getDatabase().isOpen()) {
			db.openDatabase();
		}
		Cursor cursor = db.getDatabase().rawQuery(strSql,
				new String[] { String.valueOf(contactTel) });
		if (cursor.moveToFirst()) {
			return 1;
		}
		return 0;
	}

	/**
	 * 添加联系人
	 */
	private void addContacts(String contactData, String groupId) {

		// Sends the username from ComplexApplication, one "number,name;" payload and the group id.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("contactData", contactData);
		maps.put("groupID", groupId);
		RequestParams reqParams = new RequestParams(maps);
		// Sent as a GET request through the inherited httpClient; the result is only reported by a
		// toast in the callbacks.
		httpClient.get("http://service.example:9100/120", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("导入联系人===" + content);
						Tools.disDialog(cusDialog);
						try {
							JSONObject jObject = new JSONObject(content);
							// A missing "result" key does nothing. If result is "1", the first
							// ReturnData decides between the success toast and the failure toast;
							// any other result shows a data error toast. Parse errors are only
							// printed.
							if (!jObject.isNull("result")) {
								// 数据返回正常
								String result = jObject.getString("result");

								if (result.equals("1")) {
									JSONArray jArray = jObject
											.getJSONArray("data");
									ReturnData[] data = ReturnDataFunctions
											.getReturnData(jArray);
									if (data == null || data.length == 0) {
										return;
									}
									ReturnData reData = data[0];
									if (reData != null) {
										String strResult = reData.getDataRes();
										if (strResult.equals("1")) {
											Tools.showTost(
													ChoseContactsActivity.this,
													"添加成功");
										} else {
											Tools.showTost(
													ChoseContactsActivity.this,
													"添加失败,请检查联系人是否已存在");
										}
									}

								} else {
									// 数据返回错误,失败
									Tools.showTost(ChoseContactsActivity.this,
											"数据返回失败");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {

						// On a network failure the dialog is dismissed and a timeout toast is
						// shown.
						Tools.disDialog(cusDialog);
						Tools.showTost(ChoseContactsActivity.this, "请求超时，请检查网络");
					}

				});

		Tools.getUrl("http://service.example:9100/120", maps);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	/**
	 * 保存联系人到本地数据库
	 */

	private void importContacters(ArrayList<String> sltPhone) {
		if (!db.getDatabase().isOpen()) {
			db.openDatabase();
		}
		// Inserts every string as a new row inside one transaction, commits it, then closes the
		// database, so later lookups have to reopen it.
		String strSql = "insert into t_links(phonenum)"
				+ " values (?)";
		SQLiteStatement statement = db.getDatabase().compileStatement(strSql);
		db.getDatabase().beginTransaction();
		for (String mstr : sltPhone) {
			statement.bindString(1, mstr);
			statement.executeInsert();
		}

		db.getDatabase().setTransactionSuccessful();
		db.getDatabase().endTransaction();
		db.closeDatabase();
	}

	/**
	 * Splits the indices 0 to num-1 into 50-slot arrays. For example, num 120 gives three arrays
	 * holding 0 to 49, 50 to 99, and 100 to 119, with the last 30 slots left at zero.
	 */
	private List groupNum(int num) {
		int[] conts = new int[num];
		for (int i = 0; i < conts.length; i++) {
			conts[i] = i;
		}
		List list = new ArrayList();
		int[] conts50 = new int[50];
		int k = 0;
		for (int i = 0; i < conts.length; i++) {
			if (k < conts50.length) {
				conts50[k] = conts[i];
				k++;
			} else {
				list.add(conts50);
				conts50 = new int[50];
				conts50[0] = conts[i];
				k = 1;
			}
		}
		list.add(conts50);
		return list;
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1 and empties the adapter before reloading.
		mPage = 1;
		adapter.clearList();
		getContacts(mPage);
	}

	@Override
	public void onLoadMore() {
		// mPage was already advanced by the previous load, so this fetches the next page.
		this.getContacts(mPage);
	}

}
