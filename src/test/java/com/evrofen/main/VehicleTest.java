/*
 * Covers the car-source screens: adding, listing, paging, opening and editing cars, drivers and
 * lines, publishing capacity offers, the vehicle-status tab and the per-car calendar. Each test
 * seeds what a user already owns straight through AppServer.call (car, driver, offer), logs in,
 * then walks from the menu into tab fragments and the activities they start. It checks toasts,
 * stored rows and the text that rows render. Screens started for a result are completed by hand:
 * area runs AreaActivity and hands back its choice, photo uploads a picture and returns its
 * address, and back passes an edit screen's result to the detail screen. The list helpers count
 * one header row, so the positions they click are the row index plus one.
 */
package com.evrofen.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.activity.*;
import com.evrofen.main.fragment.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

import stub.AppServer;

/** Cars, drivers, lines, vehicle status, publishing capacity and its calendar. */
public class VehicleTest extends AppTest {

	@Test
	public void carsAreAddedListedPagedOpenedAndEdited() throws Exception {
		loginAs("13300000101", "pw");
		// Ten seeded cars plus the one added below make eleven, so the first page shows 10 and the
		// footer loads the 11th.
		for (int i = 0; i < 10; i++)
			car("13300000101", "沪B0010" + i);
		CarSourceActivity source = fromMenu(R.id.ll_car_source, CarSourceActivity.class);
		// Switches to the car tab so that tab can find its fragment.
		click(source, R.id.tv_car);
		tab(source, CarFt.class).findViewById(R.id.btn_bottom_middle).performClick();
		AddCarActivity add = next(source, AddCarActivity.class);
		type(add, R.id.edt_plate, "京A13301");
		type(add, R.id.edt_move_license, "XS-1");
		type(add, R.id.edt_drive_license, "YS-1");
		type(add, R.id.edt_carload, "10");
		type(add, R.id.edt_length, "9.6");
		type(add, R.id.edt_width, "2.4");
		type(add, R.id.edt_height, "2.5");
		click(add, R.id.tv_cartype);
		// Row 1 of the type picker is stored as type "2" and shown with that number after the type
		// name.
		pick(1);
		date(add, R.id.tv_buydate, "2020-05-01");
		// The chosen district is stored as its code in dockAdd, and the detail screen turns the
		// code back into names.
		area(add, R.id.edt_arriveaddress, "北京市", "北京市", "东城区");
		// The plate photo's address ends up in platePath and the licence photo's address in path.
		String plate = photo(add, R.id.btn_plate_camara), license = photo(add, R.id.btn_move_camara);
		type(add, R.id.edt_chassis_number, "LFV123");
		type(add, R.id.edt_engine_no, "E456");
		type(add, R.id.edt_people_name, "王师傅");
		type(add, R.id.edt_people_phone, "13300000199");
		click(add, R.id.btn_bottom);
		assertEquals("保存成功", toast());
		// The returned map is AppServer's row, so the checks after the edit read its current
		// values.
		Map<String, String> car = AppServer.one("fr_car", "plate", "京A13301");
		assertEquals("2", car.get("type"));
		assertEquals("110101", car.get("dockAdd"));
		assertEquals(plate, car.get("platePath"));
		assertEquals("13300000199", car.get("linkPhone"));

		click(source = fromMenu(R.id.ll_car_source, CarSourceActivity.class), R.id.tv_car);
		ListView list = (ListView) tab(source, CarFt.class).findViewById(R.id.ft_shipper);
		assertEquals(10, rows(list));
		// The new car is listed first, with plate, type, load and length*width*height in one text.
		assertTrue(row(list, 0).contains("京A13301平板货车,载重10吨体积：9.6*2.4*2.5"));
		// The footer click fetches page two and settle waits for it to be appended.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		settle();
		assertEquals(11, rows(list));

		CarDetailActivity detail = clickRow(source, list, 0, CarDetailActivity.class);
		assertEquals("平板货车,2", text(detail, R.id.tv_cartype));
		assertEquals("北京市东城区", text(detail, R.id.tv_stop_address));
		click(detail, R.id.rightButton);
		AddCarActivity edit = next(detail, AddCarActivity.class);
		type(edit, R.id.edt_carload, "12");
		click(edit, R.id.btn_bottom);
		// The edit result has to reach the detail screen before it shows the new load.
		back(detail, edit);
		assertEquals("12", text(detail, R.id.tv_carload));
		// Editing the load leaves the stored area code and licence photo address unchanged.
		assertEquals("110101", car.get("dockAdd"));
		assertEquals(license, car.get("path"));
	}

	@Test
	public void anotherUsersCarOpensReadOnly() throws Exception {
		// The car belongs to someone other than the user logged in below.
		car("13300000102", "京A13302");
		loginAs("13300000103", "pw");
		Bundle b = new Bundle();
		b.putString("plateNo", "京A13302");
		b.putString("portalUserName", "13300000102");
		b.putString("status", "0");
		CarDetailActivity detail = open(CarDetailActivity.class, b);
		// The edit button is hidden when the car is not the viewer's.
		assertFalse(shown(detail, R.id.rightButton));
		// The volume comes from the seeded 9.6, 2.4 and 2.5 joined by asterisks.
		assertEquals("9.6*2.4*2.5", text(detail, R.id.tv_carvolume));
	}

	@Test
	public void carFormRefusesMissingFieldsWrongPhoneAndTakenPlate() throws Exception {
		car("13300000104", "京A13304");
		loginAs("13300000105", "pw");
		AddCarActivity add = open(AddCarActivity.class, null);
		// The form checks in order: plate, car type, phone format, then whether the plate is
		// already registered.
		click(add, R.id.btn_bottom);
		assertEquals("车牌号不能够为空", toast());
		type(add, R.id.edt_plate, "京A13304");
		type(add, R.id.edt_move_license, "XS-5");
		type(add, R.id.edt_drive_license, "YS-5");
		type(add, R.id.edt_length, "9.6");
		type(add, R.id.edt_width, "2.4");
		type(add, R.id.edt_height, "2.5");
		click(add, R.id.btn_bottom);
		assertEquals("请选择好车辆类型", toast());
		click(add, R.id.tv_cartype);
		pick(0);
		date(add, R.id.tv_buydate, "2020-05-01");
		type(add, R.id.edt_chassis_number, "F5");
		type(add, R.id.edt_engine_no, "E5");
		type(add, R.id.edt_people_name, "李");
		type(add, R.id.edt_people_phone, "1330000");
		click(add, R.id.btn_bottom);
		// A seven-digit number is refused as a phone number.
		assertEquals("请输入正确的手机号码", toast());
		type(add, R.id.edt_people_phone, "13300000105");
		click(add, R.id.btn_bottom);
		assertEquals("此车牌已经存在", toast());
		// The refused save left the plate with its first owner.
		assertEquals("13300000104", AppServer.one("fr_car", "plate", "京A13304").get("username"));
	}

	@Test
	public void driversAreAddedListedOpenedAndEdited() throws Exception {
		loginAs("13300000106", "pw");
		CarSourceActivity source = fromMenu(R.id.ll_car_source, CarSourceActivity.class);
		click(source, R.id.tv_driver);
		tab(source, DriverFt.class).findViewById(R.id.btn_bottom_middle).performClick();
		AddDriverActivity add = next(source, AddDriverActivity.class);
		type(add, R.id.edt_phonenum, "13300000161");
		type(add, R.id.edt_drivername, "赵师傅");
		type(add, R.id.edt_personno, "110101198001010011");
		type(add, R.id.edt_drivernum, "JZ-161");
		((android.widget.Spinner) add.findViewById(R.id.sp_driverlevel)).setSelection(4);
		// Spinner index 4, set just above, appears as B2 in the driver row.
		String picture = photo(add, R.id.tv_camara);
		click(add, R.id.btn_bottom_right);
		assertEquals("保存成功", toast());

		click(source = fromMenu(R.id.ll_car_source, CarSourceActivity.class), R.id.tv_driver);
		ListView list = (ListView) tab(source, DriverFt.class).findViewById(R.id.ft_shipper);
		assertTrue(row(list, 0).contains("赵师傅"));
		assertTrue(row(list, 0).contains("B2"));
		DriverDetailActivity detail = clickRow(source, list, 0, DriverDetailActivity.class);
		assertEquals("13300000161", text(detail, R.id.tv_phonenum));
		assertEquals("JZ-161", text(detail, R.id.tv_drivernum));
		click(detail, R.id.rightButton);
		AddDriverActivity edit = next(detail, AddDriverActivity.class);
		type(edit, R.id.edt_drivername, "赵大师傅");
		click(edit, R.id.btn_bottom_right);
		back(detail, edit);
		assertEquals("赵大师傅", text(detail, R.id.tv_drivername));
		// Renaming the driver keeps the stored picture address.
		assertEquals(picture, AppServer.one("fr_driver", "driverUsername", "13300000161").get("path"));

		AddDriverActivity again = open(AddDriverActivity.class, null);
		type(again, R.id.edt_phonenum, "13300000161");
		type(again, R.id.edt_drivername, "另一个");
		click(again, R.id.btn_bottom_right);
		// For a second driver with the same phone, the licence number is checked before the
		// duplicate test.
		assertEquals("驾照号码不能够为空", toast());
		type(again, R.id.edt_drivernum, "JZ-2");
		click(again, R.id.btn_bottom_right);
		// A driver with this phone already exists, so the save is refused.
		assertEquals("驾驶员已经存在", toast());
	}

	@Test
	public void linesArePublishedListedOpenedAndEdited() throws Exception {
		loginAs("13300000107", "pw");
		CarSourceActivity source = fromMenu(R.id.ll_car_source, CarSourceActivity.class);
		click(source, R.id.tv_line_info);
		tab(source, LineInfoListFt.class).findViewById(R.id.btn_bottom_middle).performClick();
		AddLineInfoActivity add = next(source, AddLineInfoActivity.class);
		type(add, R.id.edt_linename, "浙闽专线");
		area(add, R.id.tv_linefromaddress, "浙江省", "杭州市", "上城区");
		area(add, R.id.tv_linetoaddress, "福建省", "福州市", "鼓楼区");
		area(add, R.id.tv_stopmidway, "江西省", "南昌市", "东湖区");
		type(add, R.id.edt_installaddress, "外高桥码头");
		type(add, R.id.edt_installtel, "021-5555666");
		type(add, R.id.edt_uninstalladdress, "东城货场");
		type(add, R.id.edt_uninstalltel, "010-6666777");
		type(add, R.id.edt_volume, "30吨");
		click(add, R.id.btn_bottom_right);
		// All other fields are filled, and the link phone is still required.
		assertEquals("请输入联系电话", toast());
		type(add, R.id.edt_linkphone, "13300000107");
		click(add, R.id.btn_bottom_right);
		assertEquals("发布成功", toast());

		click(source = fromMenu(R.id.ll_car_source, CarSourceActivity.class), R.id.tv_line_info);
		ListView list = (ListView) tab(source, LineInfoListFt.class).findViewById(R.id.ft_shipper);
		assertTrue(row(list, 0).startsWith("线路信息：浙闽专线，浙江省杭州市上城区→福建省福州市鼓楼区"));
		LineInfoDetailActivity detail = clickRow(source, list, 0, LineInfoDetailActivity.class);
		assertEquals("东城货场", text(detail, R.id.tv_uninstalladdress));
		// Each midway stop is followed by a newline, and editing leaves it as it was.
		assertEquals("江西省南昌市东湖区\n", text(detail, R.id.tv_stopmidway));
		// Without a price the line shows the negotiable text, and once a price is saved it shows
		// that price.
		assertEquals("面议", text(detail, R.id.tv_price));
		click(detail, R.id.rightButton);
		AddLineInfoActivity edit = next(detail, AddLineInfoActivity.class);
		assertEquals("30吨", text(edit, R.id.edt_volume));
		type(edit, R.id.edt_price, "8000元");
		click(edit, R.id.btn_bottom_right);
		back(detail, edit);
		assertEquals("8000元", text(detail, R.id.tv_price));
		assertEquals("江西省南昌市东湖区\n", text(detail, R.id.tv_stopmidway));
	}

	@Test
	public void capacityIsPublishedForOneOfMyCarsAndDrivers() throws Exception {
		car("13300000108", "京A13308");
		driver("13300000108", "13300000181", "钱师傅");
		loginAs("13300000108", "pw");
		CarSourceActivity source = fromMenu(R.id.ll_car_source, CarSourceActivity.class);
		// The vehicle-status tab's add button opens the offer form titled for a plan.
		tab(source, CarInfoFt.class).findViewById(R.id.btn_bottom_middle).performClick();
		AddInfoActivity add = next(source, AddInfoActivity.class);
		assertEquals("发布计划信息", text(add, R.id.tvtitle));
		click(add, R.id.btn_bottom_right);
		assertEquals("请选择车辆", toast());
		// Each pick(0) takes the only car and the only driver seeded for this user.
		click(add, R.id.select_add_car);
		pick(0);
		click(add, R.id.select_driver);
		pick(0);
		area(add, R.id.tv_goaddress, "安徽省", "合肥市", "瑶海区");
		click(add, R.id.btn_bottom_right);
		assertEquals("请选择到达地", toast());
		area(add, R.id.tv_arriveaddress, "河南省", "郑州市", "中原区");
		date(add, R.id.tv_godate, "2030-03-01");
		date(add, R.id.tv_arrivedate, "2030-03-03");
		click(add, R.id.edt_showaddress);
		// The stop address refuses to open until a stop time is chosen.
		assertEquals("请先选择停靠时间", toast());
		date(add, R.id.tv_stoptime, "2030-03-02");
		area(add, R.id.edt_showaddress, "江苏省", "南京市", "玄武区");
		type(add, R.id.edt_capacity, "8");
		type(add, R.id.edt_car_address, "上海市外高桥");
		click(add, R.id.btn_bottom_right);
		assertEquals("发布成功", toast());

		Map<String, String> offer = AppServer.one("fr_info", "plate", "京A13308");
		// The form stores a plan offer as type "1", the driver by name, and the stop as district
		// code and date joined by a comma.
		assertEquals("1", offer.get("type"));
		assertEquals("钱师傅", offer.get("driverList"));
		assertEquals("320102,2030-03-02", offer.get("dock"));
		MatchInfoActivity mine = open(MatchInfoActivity.class, null);
		// MatchInfoActivity lists the offer with plate, route and departure date.
		assertTrue(row((ListView) mine.findViewById(R.id.lv_matchinfo), 0).startsWith("计划信息：京A13308，安徽省合肥市瑶海区→河南省郑州市中原区，2030-03-01"));
	}

	@Test
	public void vehicleStatusShowsEachCarsLatestOfferAndOpensItsCalendar() throws Exception {
		car("13300000109", "京A13309");
		car("13300000109", "京A13310");
		// The plan offer comes first and the real-time one ("15", with goods) comes after, and the
		// status row shows the later one.
		offer("13300000109", "1", "京A13309", "0", "310101", "110101", "2030-04-01", "2030-04-02");
		offer("13300000109", "15", "京A13309", "1", "310101", "110101", "2030-04-05", "2030-04-06");
		loginAs("13300000109", "pw");
		CarSourceActivity source = fromMenu(R.id.ll_car_source, CarSourceActivity.class);
		ListView list = (ListView) tab(source, CarInfoFt.class).findViewById(R.id.xlv_carinfo);
		assertEquals(2, rows(list));
		// The car without offers is listed first with default texts; texts joins the texts with no
		// separators, so the expected strings run together.
		assertEquals("京A13310当前位置：未确定计划：无状态：空置司机:无", row(list, 0));
		assertEquals("京A13309当前位置：上海市外高桥计划：实时信息：京A13309，上海市黄浦区→北京市东城区，2030-04-05 状态：有货状态：途中司机:钱师傅",
				row(list, 1));
		// Row 1 opens the calendar of that car, titled with its plate.
		CalendarActivity calendar = clickRow(source, list, 1, CalendarActivity.class);
		assertEquals("京A13309", text(calendar, R.id.tvtitle));
	}

	@Test
	public void calendarCountsACarsOffersPerDayAndOpensTheDay() throws Exception {
		// Offers fall on the 1st and 2nd of the current month, which is the month the calendar
		// opens on.
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		car("13300000110", "京A13311");
		// The real-time offer covers the 1st and the 2nd, and the plan offer with no end date
		// covers only the 2nd, which gives counts of 1, 2 and none for the 3rd.
		offer("13300000110", "15", "京A13311", "1", "210102", "220102", first.toString(), first.plusDays(1).toString());
		offer("13300000110", "1", "京A13311", "0", "210102", "220102", first.plusDays(1).toString(), "");
		loginAs("13300000110", "pw");
		Bundle b = new Bundle();
		b.putString("plateNo", "京A13311");
		CalendarActivity calendar = open(CalendarActivity.class, b);
		android.widget.GridView grid = (android.widget.GridView) calendar.findViewById(R.id.gridview);
		// Seven cells come before the first week, and getValue % 7 puts Sunday in column 0; a
		// month starting on a Wednesday puts the 1st at 7 + 3 = 10.
		int day1 = 7 + first.getDayOfWeek().getValue() % 7;
		assertEquals("1\n1条", grid.getAdapter().getItem(day1));
		assertEquals("2\n2条", grid.getAdapter().getItem(day1 + 1));
		assertEquals("3", grid.getAdapter().getItem(day1 + 2));

		// Clicking the 2nd lists both offers of that day.
		grid.performItemClick(null, day1 + 1, 0);
		DefinitinfoActivity day = next(calendar, DefinitinfoActivity.class);
		ListView list = (ListView) day.findViewById(R.id.lv_definite);
		assertEquals(2, rows(list));
		assertTrue(row(list, 0).contains("计划信息：京A13311"));
		assertTrue(row(list, 0).contains("智能匹配（0）"));
		// The plan offer has no matches, so opening it only shows a toast.
		list.performItemClick(null, 1, 0);
		assertEquals("没有具体的匹配信息", toast());

		// The month's first Saturday is at the 1st's cell plus its day of month minus one; for a
		// Wednesday start that is the 4th at 10 + 3 = 13.
		LocalDate saturday = first.with(java.time.temporal.TemporalAdjusters.nextOrSame(java.time.DayOfWeek.SATURDAY));
		grid.performItemClick(null, day1 + saturday.getDayOfMonth() - 1, 0);
		// The title is the ISO date, an ideographic space and the weekday.
		assertEquals(saturday + "　星期六", text(next(calendar, DefinitinfoActivity.class), R.id.tv_date));

		// This button moves the calendar forward by one month.
		click(calendar, R.id.iv_nextyear);
		assertEquals(first.plusMonths(1).toString().substring(0, 7), text(calendar, R.id.tv_month));
		// The next month's 1st shows no count, since every offer falls in the current month.
		assertFalse(grid.getAdapter().getItem(7 + first.plusMonths(1).getDayOfWeek().getValue() % 7).toString().contains("条"));
	}

	// ---- what a user has already done, and using the screens; GoodsTest uses these too ----

	static void car(String user, String plate) throws Exception {
		// The dimensions 9.6, 2.4 and 2.5 are what the read-only detail test expects, and the
		// owner's number doubles as the link number.
		AppServer.call(44, AppServer.row("username", user, "plate", plate, "platePath", "", "type", "1", "length", "9.6",
				"width", "2.4", "height", "2.5", "load", "20", "license", "XS", "path", "", "roadLinsce", "YS", "roadPath", "",
				"dockAdd", "", "purchaseDate", "2020-01-01", "mark", "", "frameNo", "F", "engineNo", "E", "linkNo", user,
				"linkName", "车主", "status", "0"));
	}

	static void driver(String user, String mobile, String name) throws Exception {
		// The licence level A1 is fixed, and so is the licence number.
		AppServer.call(39, AppServer.row("username", user, "driverUsername", mobile, "driverName", name, "driverCard", "",
				"addr", "", "licenseNo", "JZ", "licenseLev", "A1", "mark", "", "path", "", "status", "0"));
	}

	/** A real-time ("15") or plan ("1") offer as AddInfoActivity sends it. */
	static Map<String, String> offer(String user, String type, String plate, String goodsFlag, String fromAdd, String toAdd,
			String from, String to) throws Exception {
		// Every offer names the same driver and location, which is what the status row shows.
		AppServer.call(52, AppServer.row("username", user, "type", type, "plate", plate, "driverList", "钱师傅", "goodsFlag",
				goodsFlag, "capecityFlag", "1", "fromAdd", fromAdd, "toAdd", toAdd, "fromDate", from, "toDate", to,
				"returnLocation", "", "returnDate", "", "load", "8", "volume", "", "dock", "", "location", "上海市外高桥",
				"cargo", "", "price", "0"));
		Map<String, String> last = null;
		// The last fr_info row of the user is the offer just added, or null if the user has none.
		for (Map<String, String> i : AppServer.find("fr_info", "username", user))
			last = i;
		return last;
	}

	/** The view of a tab's fragment (the tab must be the current one or beside it). */
	static View tab(FragmentActivity a, Class<? extends Fragment> ft) {
		// Only fragments the manager has created are found; any other throws AssertionError.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (ft.isInstance(f))
				return f.getView();
		throw new AssertionError("no " + ft.getSimpleName());
	}

	static int rows(ListView list) {
		// The wrapped adapter counts data rows only, and the cast holds only for lists that have a
		// header or footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The texts a list's row i shows (the list has one header row). */
	static String row(ListView list, int i) {
		// Position i + 1 skips the one header row.
		return texts(list.getAdapter().getView(i + 1, null, list));
	}

	/** Hands the result of a screen started for a result back to the screen that started it. */
	static void back(Activity from, Activity done) {
		// The edit screen's own intent and result are delivered to the screen it reports to, then
		// settled.
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle();
	}

	static <T extends Activity> T clickRow(Activity a, ListView list, int i, Class<T> screen) {
		// Position i + 1 skips the header, and next returns the screen the click started.
		list.performItemClick(null, i + 1, 0);
		return next(a, screen);
	}

	static String texts(View v) {
		// A hidden TextView adds nothing, and every TextView, buttons and edit boxes included,
		// adds its text.
		if (v instanceof TextView)
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
		String s = "";
		// Children are read depth-first in child order and concatenated without separators.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** Picks row i of the pop-up list just shown. */
	static void pick(int i) {
		ListView list = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_spinner);
		// Uses the latest popup, so it must come right after the click that opened the picker.
		list.performItemClick(null, i, 0);
		settle();
	}

	/** Sets a date through the date picker the view opens. */
	static void date(Activity a, int id, String date) {
		click(a, id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate d = LocalDate.parse(date);
		// Picker months are zero-based, so month 5 of the string becomes 4.
		dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Picks province, city and district in the AreaActivity the view opens, and hands its answer back. */
	static void area(Activity a, int id, String... names) {
		// The click must start AreaActivity, which is then built from that same intent and set up.
		click(a, id);
		Intent started = shadowOf(a).getNextStartedActivity();
		AreaActivity area = org.robolectric.Robolectric.buildActivity(AreaActivity.class, started).setup().get();
		int[] lists = { R.id.listprovince, R.id.listcity, R.id.listarea };
		// Province, city and district are clicked in that order, each list being searched after
		// the previous click; a name that is absent ends the search with an exception.
		for (int k = 0; k < names.length; k++) {
			ListView list = (ListView) area.findViewById(lists[k]);
			int i = 0;
			while (!((com.evrofen.main.db.domain.Citys) list.getAdapter().getItem(i)).getNames().equals(names[k]))
				i++;
			list.performItemClick(null, i, 0);
		}
		// The area screen's result is delivered under the intent that started it.
		shadowOf(a).receiveResult(started, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		settle();
	}

	/** Stands in for CaremaActivity: a picture is sent (200) and its address comes back as resultData. */
	static String photo(Activity a, int id) throws Exception {
		click(a, id);
		Intent started = shadowOf(a).getNextStartedActivity();
		// The click must have started CaremaActivity.
		assertEquals(CaremaActivity.class.getName(), started.getComponent().getClassName());
		// Call 200 uploads a fixed small image, and its dataRes is the address the screen
		// receives.
		String url = new org.json.JSONObject(AppServer.call(200, AppServer.row("photo", "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7")))
				.getJSONArray("data").getJSONObject(0).getString("dataRes");
		// The address comes back under resultData with RESULT_OK, and the caller compares it with
		// what the server stored.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("resultData", url));
		return url;
	}
}
