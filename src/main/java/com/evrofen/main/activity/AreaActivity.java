/*
 * Lets the user pick a place by drilling down from a province list to a city list to a district
 * list, all read from the t_district table of a local database, and returns the choice to the
 * calling activity. onCreate reads the optional date and direction extras, opens the database and
 * fills the province list. onItemClick then fills each next level from the tapped row's id prefix,
 * and the broadcast receiver can end the pick at city level. The title text records the current
 * level, so goBack and the click handlers share it as navigation state. Selections build up in
 * fields until one result intent is set.
 */
package com.evrofen.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.AreaAdapter;
import com.evrofen.main.db.DBManager;
import com.evrofen.main.db.domain.Citys;
import com.evrofen.main.util.Tools;

import java.util.ArrayList;

/**
 * 获取地点的省,市,区
 * 
 */
public class AreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Three stacked lists, one per level; the code keeps exactly one of them visible and sets the
	 * title to match it.
	 */
	private ListView lv_privince, lv_city, lv_area;

	private AreaAdapter privinceAdapter, cityAdapter, areaAdapter;
	private DBManager dbMananger;
	private TextView textview;
	private Button btn_top_right;
	private String strDate = "";
	/**
	 * When it is 0, a province tap returns that province at once; any other value, including this
	 * default when no extra is given, goes on to the city and district levels.
	 */
	private int direction = -1; // 代表无选择

	private MyReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		ComplexApplication.getInstance().addActivity(this);

		privinceAdapter = new AreaAdapter(this);
		cityAdapter = new AreaAdapter(this, 1);
		areaAdapter = new AreaAdapter(this);

		// Extras are optional; a missing or empty "date" leaves strDate as "", and that decides
		// whether a date prefix and a ",date" suffix appear in the result.
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			strDate = bd.getString("date");
			if (TextUtils.isEmpty(strDate)) {
				strDate = "";
			}
			direction = bd.getInt("direction", -1);
		}

		// 注册广播接收者
		receiver = new MyReceiver();
		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("com.select.area");
		registerReceiver(receiver, msgFilter);

		initView();
		// The database must be open before getCitys runs, so this comes before the province list
		// is loaded.
		dbMananger = new DBManager(this);
		dbMananger.openDatabase();

		privinceAdapter.setList(getCitys(PROVINCE_SQL));
	}

	// 查询省的sql语句
	private static final String PROVINCE_SQL = "Select * from t_district where substr(id,1,2)<>'00' and substr(id,3,4)='0000'";

	/**
	 * 查询城市或者地点
	 *
	 * 
	 */
	private ArrayList<Citys> getCitys(String strSql) {
		// Each row's id and dname go into a Citys; with no rows it returns null rather than an
		// empty list, which is why every caller checks for null as well as empty.
		ArrayList<Citys> cityList = null;
		Cursor cursor = dbMananger.getDatabase().rawQuery(strSql, null);
		if (cursor.moveToFirst()) {
			cityList = new ArrayList<Citys>();
			do {
				Citys citys = new Citys();
				citys.setId(cursor.getString(cursor.getColumnIndex("id")));
				citys.setNames(cursor.getString(cursor.getColumnIndex("dname")));
				cityList.add(citys);
			} while (cursor.moveToNext());
		}
		return cityList;
	}

	/**
	 *
	 * 设置头部的title
	 * 
	 */
	private void initView() {
		// The title text also serves as the current level, read by goBack to decide which list to
		// show.
		textview = (TextView) findViewById(R.id.tvtitle);
		textview.setText("省");
		findViewById(R.id.leftButton).setOnClickListener(this);

		lv_privince = (ListView) findViewById(R.id.listprovince);
		lv_privince.setOnItemClickListener(this);
		lv_privince.setAdapter(privinceAdapter);

		lv_city = (ListView) findViewById(R.id.listcity);
		lv_city.setOnItemClickListener(this);
		lv_city.setAdapter(cityAdapter);

		lv_area = (ListView) findViewById(R.id.listarea);
		lv_area.setOnItemClickListener(this);
		lv_area.setAdapter(areaAdapter);

		btn_top_right = (Button) findViewById(R.id.rightButton);
		btn_top_right.setOnClickListener(this);
		btn_top_right.setText("确定");
		btn_top_right.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		dbMananger.closeDatabase();
		ComplexApplication.getInstance().removeActivity(this);
	}

	/**
	 * Selections build up over taps: province at level one, strCity at level two and area at level
	 * three, and all are joined into the returned address.
	 */
	private String province = "";// 选择的省
	private String strCity = "";// 选择的市或者区
	private String area = "";// 选择的地点
	private String provinceId = ""; // 选择省的ID

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

		if (parent == lv_privince) {
			ArrayList<Citys> list = privinceAdapter.getList();
			if (list == null || list.isEmpty()) {
				return;
			}

			// 根据direction的值区分直接选择到省还是选择到市区和地点
			if (direction == 0) {
				Intent intent = new Intent();
				String address = list.get(position).getNames();
				intent.putExtra("area", address);
				intent.putExtra("areaId", list.get(position).getId().trim());
				setResult(RESULT_OK, intent);
				defaultFinish();

			} else {

				Citys citys = list.get(position);

				if (citys != null) {
					province = citys.getNames();
					lv_privince.setVisibility(View.GONE);
					lv_area.setVisibility(View.GONE);
					lv_city.setVisibility(View.VISIBLE);
					textview.setText("市");

					provinceId = list.get(position).getId();
					if (!TextUtils.isEmpty(provinceId)) {
						// substr(c1,1,2) 字符列 c1 从正数第一个字符开始,截取2个字符
						String strSql = "Select * from t_district where substr(id,1,2)='" + provinceId.substring(0, 2) + "' and substr(id,5,2)='00' and substr(id,3,2)<>'00' ";
						cityAdapter.setList(getCitys(strSql));
					}
				}

			}
		} else if (parent == lv_city) {

			ArrayList<Citys> list = cityAdapter.getList();
			if (list == null || list.isEmpty()) {
				return;
			}
			Citys citys = list.get(position);
			if (citys != null) {
				strCity = citys.getNames();
				lv_privince.setVisibility(View.GONE);
				lv_area.setVisibility(View.VISIBLE);
				lv_city.setVisibility(View.GONE);
				textview.setText("区");
				btn_top_right.setVisibility(View.GONE);

				String strcityId = list.get(position).getId();

				if (!TextUtils.isEmpty(provinceId)) {
					// The district query adds the tapped city's characters 3 to 4 and needs
					// characters 5 to 6 not "00", so city "350200" yields rows like "350203".
					String strSql = "Select * from t_district where substr(id,1,2)='" + provinceId.substring(0, 2) + "' and substr(id,3,2)='" + strcityId.substring(2, 4) + "' and substr(id,5,2)<>'00'";
					areaAdapter.setList(getCitys(strSql));
				}
			}

		} else if (parent == lv_area) {
			ArrayList<Citys> list = areaAdapter.getList();
			if (list == null || list.isEmpty()) {
				return;
			}
			Citys citys = list.get(position);
			if (citys != null) {

				area = citys.getNames();
				Tools.addLog("地区编码=======" + citys.getId());
				Intent intent = new Intent();

				// For these four province names the province is cleared, so the address starts at
				// the city name.
				if (province.equals("北京市") || province.trim().equals("天津市") || province.equals("上海市") || province.equals("重庆市")) {
					province = "";
				}

				String address;

				// With province "P", city "C" and area "A", an empty date gives "PCA", or "CA"
				// when the province was cleared; a non-empty date is put in front, e.g. "DPCA".
				if (!TextUtils.isEmpty(strDate)) {
					if (!TextUtils.isEmpty(province)) {
						address = strDate + province + strCity + area;
					} else {
						address = strDate + strCity + area;
					}
				} else {
					if (!TextUtils.isEmpty(province)) {
						address = strDate + province + strCity + area;
					} else {
						address = strCity + area;
					}
				}
				intent.putExtra("resultData", address);
				intent.putExtra("area", address);
				// For id "350203" and date "D" this gives "350203,D"; with no date only the
				// trimmed id is sent.
				if (!TextUtils.isEmpty(strDate)) { // 时间不是为空说明想要有时间
					intent.putExtra("areaId", citys.getId().trim() + "," + strDate);
				} else {
					intent.putExtra("areaId", citys.getId().trim());
				}

				setResult(RESULT_OK, intent);
				defaultFinish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is consumed; other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			flag = true;
		}
		return flag;
	}

	/**
	 * 
	 * 返回操作
	 * 
	 */
	private void goBack() {
		// Goes back one level per call: district to city, city to province, and at province it
		// closes without setting a result.
		String text = textview.getText().toString();
		if (text.equals("区")) {
			textview.setText("市");
			lv_privince.setVisibility(View.GONE);
			lv_area.setVisibility(View.GONE);
			lv_city.setVisibility(View.VISIBLE);
		} else if (text.equals("市")) {
			btn_top_right.setVisibility(View.GONE);
			textview.setText("省");
			lv_privince.setVisibility(View.VISIBLE);
			lv_area.setVisibility(View.GONE);
			lv_city.setVisibility(View.GONE);
		} else if (text.equals("省")) {
			this.finish();
		}
	}

	/**
	 * The broadcast's "position" extra (default 0) indexes the current city list, and out-of-range
	 * values are ignored. The result address stops at the city and follows the same municipality
	 * and date rules as a district tap.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				int position = intent.getIntExtra("position", 0);

				Tools.addLog("点击的位置====" + position);

				ArrayList<Citys> list = cityAdapter.getList();
				if (list == null || list.isEmpty()) {
					return;
				}
				if (position < 0 || position >= list.size()) {
					return;
				}
				Citys citys = list.get(position);
				if (citys != null) {
					strCity = citys.getNames();
					Intent myintent = new Intent();

					if (province.equals("北京市") || province.trim().equals("天津市") || province.equals("上海市") || province.equals("重庆市")) {
						province = "";
					}
					String address;
					if (!TextUtils.isEmpty(strDate)) {
						if (!TextUtils.isEmpty(province)) {
							address = strDate + province + strCity;
						} else {
							address = strDate + strCity;
						}
					} else {
						if (!TextUtils.isEmpty(province)) {
							address = strDate + province + strCity;
						} else {
							address = strCity;
						}
					}
					myintent.putExtra("resultData", address);
					myintent.putExtra("area", address);
					if (!TextUtils.isEmpty(strDate)) { // 时间不是为空说明想要有时间
						myintent.putExtra("areaId", citys.getId().trim() + "," + strDate);
					} else {
						myintent.putExtra("areaId", citys.getId().trim());
					}
					AreaActivity.this.setResult(RESULT_OK, myintent);
					defaultFinish();

				}

			}
		}

	}
}
