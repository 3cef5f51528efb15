/*
 * Tests the insurance screens. Vehicles are registered with a brand and model picked on list
 * screens, and insurance data is entered for a vehicle. A quote is built from ticked coverages,
 * summed and submitted as an order, and orders are then listed and opened. Vehicles, insurance
 * data and orders are seeded through numbered AppServer calls, and pending coverage is read back
 * with held(). The private helpers at the end pass results between screens, set dates in dialogs
 * and read or tap rows of XListViews, whose position 0 is the header.
 */
package com.evrofen.main;

import static com.evrofen.main.VehicleTest.photo;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.activity.InsuranceAddActivity;
import com.evrofen.main.activity.InsuranceCarAddActivity;
import com.evrofen.main.activity.InsuranceCarListActivity;
import com.evrofen.main.activity.InsuranceCarTypeActivity;
import com.evrofen.main.activity.InsuranceOrderDetailActivity;
import com.evrofen.main.activity.InsuranceOrderListActivity;
import com.evrofen.main.activity.InsuranceOrderSubmitActivity;
import com.evrofen.main.activity.InsuranceTypeActivity;
import com.evrofen.main.adapter.domain.CarType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.AppServer;

public class InsuranceTest extends AppTest {
	@Test
	public void registersVehicleWithBrandAndModel() throws Exception {
		loginAs("13600000001", "pw1");
		Activity list = open(InsuranceCarListActivity.class, null);
		click(list, R.id.rightButton);
		Activity add = next(list, InsuranceCarAddActivity.class);
		type(add, R.id.edt_plate, "京A12345");
		type(add, R.id.edt_move_license, "110101001");
		type(add, R.id.edt_chassis_no, "LFV123");
		type(add, R.id.edt_engine_no, "E998");
		photo(add, R.id.btn_move_camara);
		// Months are zero-based: 2015, 2, 1 is saved as 2015-03-01.
		date(add, R.id.tv_buydate, 2015, 2, 1);
		click(add, R.id.tv_car_brand);
		Activity brands = next(add, InsuranceCarTypeActivity.class);
		row(brands, R.id.lv_account_user_bank, 1); // 解放: its series
		assertEquals("解放J6P", rowText(brands, R.id.lv_account_user_bank, 1, R.id.tv_info));
		// The second tap, now on a series row, picks it.
		row(brands, R.id.lv_account_user_bank, 1);
		// Hands the chosen brand back to the form.
		back(add, brands);
		click(add, R.id.tv_car_models);
		Activity models = next(add, InsuranceCarTypeActivity.class);
		row(models, R.id.lv_account_user_bank, 1);
		back(add, models);
		// The brand field shows the chosen series' name.
		assertEquals("解放J6P", text(add, R.id.tv_car_brand));
		click(add, R.id.btn_bottom);
		assertEquals("保存成功", toast());
		assertTrue(add.isFinishing());
		Map<String, String> car = AppServer.one("insCar", "username", "13600000001");
		// The stored brand and model codes are those of the picked rows.
		assertEquals("京A12345 110101001 2015-03-01 1101 1201", car.get("plateNo") + " " + car.get("license") + " "
				+ car.get("date") + " " + car.get("brand") + " " + car.get("models"));
		list = open(InsuranceCarListActivity.class, null);
		assertEquals("车牌号：京A12345", rowText(list, R.id.lv_account_user_bank, 1, R.id.tv_UserPhone));
		assertEquals("未添加保险信息，请点击进行添加", rowText(list, R.id.lv_account_user_bank, 1, R.id.tv_msg));
		vehicle("13600000001", "京A54321"); // no photo: scrolled to, it reuses the row of the car with one
		list = open(InsuranceCarListActivity.class, null);
		ListView cars = (ListView) list.findViewById(R.id.lv_account_user_bank);
		// Builds row 2 first, then hands its view back as the recycled view for row 1. Row 1 must
		// then show the default car drawable, not the picture left on the reused view.
		View row = cars.getAdapter().getView(2, null, cars);
		settle();
		ImageView image = (ImageView) cars.getAdapter().getView(1, row, cars).findViewById(R.id.image_User);
		assertEquals(list.getDrawable(R.drawable.iv_car).getConstantState(), image.getDrawable().getConstantState());
	}

	@Test
	public void vehicleRules() throws Exception {
		loginAs("13600000002", "pw2");
		vehicle("13600000002", "京B00001");
		Activity list = open(InsuranceCarListActivity.class, null);
		click(list, R.id.rightButton);
		Activity add = next(list, InsuranceCarAddActivity.class);
		click(add, R.id.btn_bottom);
		assertEquals("车牌号不能够为空", toast());
		type(add, R.id.edt_plate, "京B00001");
		click(add, R.id.btn_bottom);
		assertEquals("购买日期不能够为空", toast());
		date(add, R.id.tv_buydate, 2016, 5, 20);
		click(add, R.id.btn_bottom);
		assertEquals("车架号不能够为空", toast());
		type(add, R.id.edt_chassis_no, "LFV9");
		click(add, R.id.tv_car_brand);
		// Feeds the brand and model straight back as a CarType result instead of tapping through
		// the list screens.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, picked("1103", "东风天龙"));
		click(add, R.id.tv_car_models);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, picked("1204", "6×4牵引车 450马力"));
		click(add, R.id.btn_bottom);
		assertEquals("发动机号不能够为空", toast());
		type(add, R.id.edt_engine_no, "E1");
		click(add, R.id.btn_bottom);
		assertEquals("此车牌已经存在", toast());
		// The refused duplicate leaves only the seeded vehicle.
		assertEquals(1, AppServer.find("insCar", "username", "13600000002").size());

		// A second vehicle, this time with an order, whose row shows its insurer and premium.
		order("13600000002", quotable("13600000002", "京B00002"));
		list = open(InsuranceCarListActivity.class, null);
		assertEquals("投保公司：人保财险 保费 ：5966.40", rowText(list, R.id.lv_account_user_bank, 1, R.id.tv_msg));
		row(list, R.id.lv_account_user_bank, 1);
		// A vehicle already insured is refused and the list stays open.
		assertEquals("该车已经参保", toast());
		assertFalse(list.isFinishing());
	}

	@Test
	public void recordsInsuranceData() throws Exception {
		loginAs("13600000003", "pw3");
		String id = vehicle("13600000003", "京C00001");
		Activity list = open(InsuranceCarListActivity.class, null);
		row(list, R.id.lv_account_user_bank, 1);
		Activity data = next(list, InsuranceAddActivity.class);
		type(data, R.id.ed_price, "300000");
		type(data, R.id.ed_seat, "3");
		click(data, R.id.tv_insurance_type);
		pick(0); // 营业
		click(data, R.id.tv_insurance_type_car);
		pick(1); // 营业挂车
		click(data, R.id.tv_insurance_type1);
		pick(0); // 营业货车商业险
		click(data, R.id.tv_insurance_type_car1);
		pick(2); // 10吨以上
		click(data, R.id.tv_insurance_use);
		pick(1); // 冷链运输
		assertEquals("10吨以上", text(data, R.id.tv_insurance_type_car1));
		date(data, R.id.tv_date, 2016, 9, 12);
		// Month 9 is October; the date is then re-set to January, which is the one stored.
		assertEquals("2016-10-12", text(data, R.id.tv_date));
		date(data, R.id.tv_date, 2016, 0, 15);
		click(data, R.id.btn_bottom);
		assertEquals("保存成功", toast());
		Map<String, String> car = AppServer.one("insCar", "id", id);
		// Each pick stores a code: index 0 gives 3001 and 3021, index 1 gives 3012 and 3042, and
		// index 2 gives 3033. flag becomes "1" once data is saved.
		assertEquals("1 300000 3 3001 3012 3021 3033 3042 2016-01-15", car.get("flag") + " " + car.get("price") + " " + car.get("seats") + " "
				+ car.get("trafficId") + " " + car.get("trafficCarId") + " " + car.get("businessId") + " " + car.get("businessCarId") + " "
				+ car.get("use") + " " + car.get("buyDate"));
		assertTrue(Double.parseDouble(car.get("realPrice")) < 300000);
		list = open(InsuranceCarListActivity.class, null);
		// The vehicle has insurance data but no order yet.
		assertEquals("未参与投保或者保险过期", rowText(list, R.id.lv_account_user_bank, 1, R.id.tv_msg));
	}

	@Test
	public void insuranceDataRules() throws Exception {
		loginAs("13600000004", "pw4");
		vehicle("13600000004", "京D00001");
		Activity list = open(InsuranceCarListActivity.class, null);
		row(list, R.id.lv_account_user_bank, 1);
		Activity data = next(list, InsuranceAddActivity.class);
		click(data, R.id.btn_bottom);
		assertEquals("车辆购入价格不能为空", toast());
		type(data, R.id.ed_price, "200000");
		click(data, R.id.btn_bottom);
		assertEquals("核定座位不能为空", toast());
		type(data, R.id.ed_seat, "2");
		click(data, R.id.btn_bottom);
		assertEquals("交强险使用性质不能为空", toast());
		// The refused form leaves flag at "0".
		assertEquals("0", AppServer.one("insCar", "username", "13600000004").get("flag"));
	}

	@Test
	public void quotesAndOrders() throws Exception {
		loginAs("13600000005", "pw5");
		String id = quotable("13600000005", "京E00001");
		Activity submit = open(InsuranceOrderSubmitActivity.class, null);
		chooseCar(submit);
		assertEquals("京E00001", text(submit, R.id.tv_car));
		assertEquals("300000", text(submit, R.id.tv_buy));
		// 0.3% of 300000 is 900; × 1.6 is 1440; × 0.85 is 1224.00.
		assertEquals("1224.00", text(submit, R.id.tv_rab_discount)); // 不计免赔: 0.3% of the price x 1.6 (10吨以上) x 85% (人保财险)

		click(submit, R.id.cb_base);
		Activity base = next(submit, InsuranceTypeActivity.class);
		type(base, R.id.ed_base_1, "300000");
		click(base, R.id.cb_base_1);
		// 459 + 3270 is 3729; × 1.6 is 5966.40; × 0.85 is 5071.44.
		assertEquals("折后保费:5071.44", text(base, R.id.tv_base_1)); // (459 + 1.09% of 300000) x 1.6 x 85%
		type(base, R.id.ed_base_driver, "50000");
		click(base, R.id.cb_base_driver);
		click(base, R.id.tv_base_type_2);
		pick(1); // 100000
		click(base, R.id.cb_base_2);
		// Ticking an item holds a pending entry for the car under the item's code, here "1".
		assertNotNull(held(id, "1"));
		click(base, R.id.tv_base_type_2);
		pick(0); // 50000: priced anew, in place of 100000
		click(base, R.id.cb_base_2); // unticked: no longer held
		assertNull(held(id, "1"));
		// An unticked item shows no premium.
		assertEquals("", text(base, R.id.tv_base_2));
		click(base, R.id.btn_bottom);
		back(submit, base);
		click(submit, R.id.cb_driver); // 司机座位险 unticked: not ordered
		assertEquals("5071.44", text(submit, R.id.tv_base_discount));

		click(submit, R.id.cb_add);
		Activity extra = next(submit, InsuranceTypeActivity.class);
		assertEquals("300000", text(extra, R.id.ed_add_1));
		click(extra, R.id.cb_add);
		click(extra, R.id.btn_bottom);
		back(submit, extra);
		// The additional coverage's discounted premium.
		assertEquals("612.00", text(submit, R.id.tv_add_discount));
		// 5071.44 + 612.00 + 1224.00 is 6907.44.
		assertEquals("6907.44", text(submit, R.id.tv_total_amount));

		click(submit, R.id.btn_bottom_left);
		assertEquals("保存成功", toast());
		Map<String, String> order = AppServer.one("insOrder", "username", "13600000005");
		assertEquals("6907.44", order.get("discount"));
		// One insLine row for each of the three amounts summed.
		assertEquals(3, AppServer.find("insLine", "orderId", order.get("id")).size());
		// An ordered vehicle's flag becomes "2".
		assertEquals("2", AppServer.one("insCar", "id", id).get("flag"));
	}

	@Test
	public void quoteRules() throws Exception {
		loginAs("13600000006", "pw6");
		String id = quotable("13600000006", "京F00001");
		Activity submit = open(InsuranceOrderSubmitActivity.class, null);
		click(submit, R.id.btn_bottom_left);
		assertEquals("请先选择投保车辆！", toast());
		chooseCar(submit);
		click(submit, R.id.cb_base);
		Activity base = next(submit, InsuranceTypeActivity.class);
		type(base, R.id.ed_base_4, "200000");
		click(base, R.id.cb_base_4);
		click(base, R.id.btn_bottom);
		back(submit, base);
		click(submit, R.id.btn_bottom_right); // cancel: nothing is held any more
		assertEquals("0", text(submit, R.id.tv_total_amount));
		assertTrue(AppServer.find("insPending", "carId", id).isEmpty());
		click(submit, R.id.btn_bottom_left);
		// With nothing chosen after the cancel, the submit fails and stores no order.
		assertEquals("数据返回失败", toast());
		assertNull(AppServer.one("insOrder", "username", "13600000006"));
		click(submit, R.id.cb_base); // chosen anew: 不计免赔 is no longer in the total
		base = next(submit, InsuranceTypeActivity.class);
		click(base, R.id.cb_base_4);
		click(base, R.id.btn_bottom);
		back(submit, base);
		// Only the re-ticked item remains in the total.
		assertEquals("163.20", text(submit, R.id.tv_total_amount));
		click(submit, R.id.btn_bottom_left);
		assertEquals("163.20", AppServer.one("insOrder", "username", "13600000006").get("discount"));
	}

	@Test
	public void listsOrdersAndShowsOne() throws Exception {
		loginAs("13600000007", "pw7");
		// Eleven orders: one more than a page.
		for (int i = 10; i < 21; i++)
			order("13600000007", quotable("13600000007", "京G000" + i));
		InsuranceOrderListActivity list = open(InsuranceOrderListActivity.class, null);
		assertEquals(10, rows(list, R.id.lv_matchinfo));
		// onLoadMore is called directly, as a pull-up would.
		list.onLoadMore(); // pulled up: the next page
		settle();
		assertEquals(11, rows(list, R.id.lv_matchinfo));
		Map<String, String> order = AppServer.one("insOrder", "plate", "京G00020");
		// Row 1 is the first data row, and it shows the order placed last.
		assertEquals("车险订单：京G00020 人保财险 保费" + order.get("discount") + "元", rowText(list, R.id.lv_matchinfo, 1, R.id.tv_info));
		row(list, R.id.lv_matchinfo, 1);
		Activity detail = next(list, InsuranceOrderDetailActivity.class);
		assertEquals(order.get("orderNo") + " 人保财险 京G00020 " + order.get("amount") + " " + order.get("discount"),
				text(detail, R.id.tv_order_no) + " " + text(detail, R.id.tv_insuracne_name) + " " + text(detail, R.id.tv_plate) + " "
						+ text(detail, R.id.tv_money) + " " + text(detail, R.id.tv_discount));
		assertEquals("订单已提交，等待处理...", text(detail, R.id.tv_status));
		// An order not yet processed hides its processing time.
		assertFalse(shown(detail, R.id.tv_dealtime));
		// One row for each ordered item; order() adds only one.
		assertEquals(1, rows(detail, R.id.lsv_insurance));
		assertEquals("车辆损失险(元): " + order.get("amount"), rowText(detail, R.id.lsv_insurance, 1, R.id.tv_name)
				+ rowText(detail, R.id.lsv_insurance, 1, R.id.tv_type));
	}

	// ---- helpers ----

	/** A vehicle registered through 166, as InsuranceCarAddActivity leaves it; its id. */
	private static String vehicle(String user, String plate) throws Exception {
		// The frame and engine numbers are derived from the plate, so each vehicle differs. The
		// brand and model codes match what the form stores.
		AppServer.call(166, AppServer.row("username", user, "plate", plate, "license", "", "path", "", "dockAdd", "", "frameNo", "LFV" + plate,
				"engineNo", "E" + plate, "date", "2015-03-01", "brand", "1101", "models", "1201", "status", "0"));
		// Looks the vehicle up by owner and plate to get its id.
		return AppServer.one("insCar", "username", user, "plateNo", plate).get("id");
	}

	/** A vehicle with its insurance data (157), as InsuranceAddActivity leaves it; its id. */
	private static String quotable(String user, String plate) throws Exception {
		String id = vehicle(user, plate);
		// Stores data with price 300000, two seats and flag "0", the values the quote screen
		// prices from.
		AppServer.call(157, AppServer.row("username", user, "id", id, "typeId", "", "buyDate", "2015-03-01", "trafficId", "3001",
				"trafficCarId", "3011", "businessId", "3021", "businessCarId", "3033", "use", "3041", "seats", "2", "price", "300000",
				"glass", "0", "flag", "0"));
		return id;
	}

	/** An order of one item (车辆损失险) for a quotable vehicle, as InsuranceOrderSubmitActivity sends it. */
	private static void order(String user, String carId) throws Exception {
		// Call 160 holds item 2001 at 300000 for the car. Call 158 then orders it, quoting the
		// held entry's id in insuranceData. Calling held() before call 160 finds no entry, returns
		// null, and .get throws.
		AppServer.call(160, AppServer.row("username", user, "carId", carId, "id", "2001", "amount", "300000", "flag", "0"));
		AppServer.call(158, AppServer.row("username", user, "id", "2001", "vehicleId", carId, "driver", "1", "passenger", "1",
				"insuranceData", "0," + held(carId, "0").get("id") + ",0,0;"));
	}

	private static Map<String, String> held(String carId, String code) {
		// Null when nothing is held for that car and code.
		return AppServer.one("insPending", "carId", carId, "code", code);
	}

	/** On the quote screen, picks the vehicle from my vehicles, as the user does. */
	private static void chooseCar(Activity submit) {
		// Row 1 is the first vehicle, just below the header.
		click(submit, R.id.tv_car);
		Activity cars = next(submit, InsuranceCarListActivity.class);
		row(cars, R.id.lv_account_user_bank, 1);
		back(submit, cars);
	}

	/** Hands what a screen started for a result set back to the screen that started it. */
	private static void back(Activity from, Activity screen) {
		// Requires the started screen to have finished before its result is passed back to the
		// screen that started it.
		assertTrue(screen.isFinishing());
		// Replays the screen's own intent with its result code and data into the starting
		// activity.
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		settle();
	}

	private static Intent picked(String id, String name) {
		Bundle b = new Bundle();
		// The result a type list returns: a CarType parcel under "info".
		b.putParcelable("info", new CarType(id, name, ""));
		return new Intent().putExtras(b);
	}

	/** Sets a date in the date dialog that a tap on the view opens. */
	private static void date(Activity a, int id, int year, int month, int day) {
		click(a, id);
		// The dialog just opened by the click; the month given is zero-based.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Taps row `pos` of a list (0 is an XListView's header). */
	private static void row(Activity a, int list, int pos) {
		((ListView) a.findViewById(list)).performItemClick(null, pos, 0);
		settle();
	}

	private static int rows(Activity a, int list) {
		// Unwraps the header adapter so the header is not counted.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(list)).getAdapter()).getWrappedAdapter().getCount();
	}

	private static String rowText(Activity a, int list, int pos, int id) {
		ListView lv = (ListView) a.findViewById(list);
		// Uses the header-wrapped adapter, so pos 1 is the first data row; the row view is built
		// anew.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	/** Picks row `pos` in the popup list just shown. */
	private static void pick(int pos) {
		// The latest popup window shown in the app; its list is lv_spinner.
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_spinner);
		lv.performItemClick(null, pos, 0);
		settle();
	}
}
