/*
 * Robolectric tests of fuel-card management, card top-ups and their payment, and parking bookings,
 * each driven through the app's screens as a logged-in user. Server data is seeded through
 * AppTest.call or StationsTest.dataRes, which returns the new row's id. Picks, row reading,
 * location and the orders page come from StationsTest, and VehicleTest.back returns a list
 * screen's choice to its caller. Results are checked through toasts, view text, and AppServer's
 * topup and parkingorder tables. MobileSecurePayer.answerPaid is shared state that decides the
 * payment answer, so the one test that sets it resets it in a finally block.
 */
package com.evrofen.main;

import static com.evrofen.main.StationsTest.at;
import static com.evrofen.main.StationsTest.dataRes;
import static com.evrofen.main.StationsTest.ordersPage;
import static com.evrofen.main.StationsTest.pick;
import static com.evrofen.main.StationsTest.rows;
import static com.evrofen.main.VehicleTest.back;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evrofen.main.activity.AccountBankListActivity;
import com.evrofen.main.activity.FuelCardAddActivity;
import com.evrofen.main.activity.FuelCardChargeActivity;
import com.evrofen.main.activity.FuelCardDetailActivity;
import com.evrofen.main.activity.FuelCardListActivity;
import com.evrofen.main.activity.ParkingOrderDetailActivity;
import com.evrofen.main.activity.ParkingOrderSubmitActivity;
import com.evrofen.main.activity.PayOrderSubmitActivity;
import com.evrofen.main.activity.StationDetailActivity;
import com.evrofen.main.activity.StationManagerActivity;
import com.evrofen.main.activity.StationOrdersActivity;
import com.evrofen.main.adapter.domain.StationInfo;
import com.evrofen.main.lbs.StationLBS;
import com.evrofen.main.pay.utils.MobileSecurePayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stub.AppServer;

/**
 * Each test logs in under its own number, so data seeded by one test never shows up in another
 * test's lists.
 */
public class FuelTest extends AppTest {
	@Test
	public void addFuelCardsListThemPagedAndPickOne() throws Exception {
		loginAs("13500000501", "123456");
		// Ten cards are seeded with numbers 9000000000000000 to 9000000000000009. With the one
		// added through the screen, the account holds eleven cards.
		for (int i = 0; i < 10; i++)
			dataRes(151, "username", "13500000501", "id", "2", "cardNo", "900000000000000" + i, "name", "李四");
		FuelCardChargeActivity charge = open(FuelCardChargeActivity.class, null);
		click(charge, R.id.iv_cardlist);
		FuelCardListActivity cards = next(charge, FuelCardListActivity.class);
		click(cards, R.id.rightButton);
		FuelCardAddActivity add = next(cards, FuelCardAddActivity.class);
		click(add, R.id.tv_fuel_card_type);
		pick(0);
		type(add, R.id.ed_fuel_cardno, "1000113200001234");
		type(add, R.id.ed_fuel_name, "张三");
		click(add, R.id.btn_bottom);
		assertEquals("保存成功", toast());
		assertTrue(add.isFinishing());
		// onRestart is called directly on the list screen, as it would run when the add screen
		// closes. settle() lets the reload reach the list.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(cards);
		settle();
		ListView list = (ListView) cards.findViewById(R.id.lv_account_user_bank);
		// Only ten of the eleven cards appear until the footer loads the next page. The newest
		// card comes first.
		assertEquals(10, rows(list).size());
		assertEquals("中国石化加油卡 卡号：1000113200001234 姓名：张三", rows(list).get(0));
		click(cards, R.id.xlistview_footer_content);
		assertEquals(11, rows(list).size());
		// Position 1 is the first row, the card just added. back() then hands that choice to the
		// charge screen, which fills the card type and number from it.
		list.performItemClick(null, 1, 0);
		back(charge, cards);
		assertEquals("1000113200001234", text(charge, R.id.ed_fuel_cardno));
		assertEquals("中国石化加油卡", text(charge, R.id.tv_fuel_card_type));
	}

	@Test
	public void topUpACardCreatesAnOrderAwaitingPayment() throws Exception {
		loginAs("13500000601", "123456");
		FuelCardChargeActivity charge = open(FuelCardChargeActivity.class, null);
		click(charge, R.id.tv_fuel_card_type);
		pick(1);
		type(charge, R.id.ed_fuel_cardno, "9000000000001111");
		click(charge, R.id.tv_user_bank_type);
		pick(0);
		// A lone "." counts as no amount, the same as an empty field.
		type(charge, R.id.edt_account_amount, ".");
		click(charge, R.id.btn_bottom);
		assertEquals("请输入金额", toast());
		type(charge, R.id.edt_account_amount, "300");
		click(charge, R.id.btn_bottom);
		PayOrderSubmitActivity pay = next(charge, PayOrderSubmitActivity.class);
		// The amount 300 is shown with two decimals on the payment screen.
		assertEquals("300.00", text(pay, R.id.tv_pay_money));
		assertEquals("银行卡快捷支付", text(pay, R.id.tv_pay_type));
		// The orders screen is opened on its own. It lists the new top-up as awaiting payment, and
		// its detail shows the same order number as the payment screen.
		StationOrdersActivity orders = open(StationOrdersActivity.class, null);
		ListView list = (ListView) orders.findViewById(R.id.xlv_station_list);
		assertEquals(Arrays.asList("油卡类型：中国石油加油卡 卡号：9000000000001111 充值金额：300.00元  订单状态:待支付"), rows(list));
		list.performItemClick(null, 1, 0);
		FuelCardDetailActivity detail = next(orders, FuelCardDetailActivity.class);
		assertEquals(text(pay, R.id.tv_order_no), text(detail, R.id.tv_order_no));
		assertEquals("银行卡快捷支付", text(detail, R.id.tv_bank_type));
		assertEquals("待支付", text(detail, R.id.tv_status));
	}

	@Test
	public void topUpWithASavedBankCardGoesOnToPayment() throws Exception {
		loginAs("13500000602", "123456");
		// A bank card saved beforehand is picked from the bank list. Its bank name then fills the
		// charge screen's payment type.
		call(97, "username", "13500000602", "bankAccount", "6227000000002222", "bankType", "2", "accountName", "李四", "bankName", "");
		FuelCardChargeActivity charge = open(FuelCardChargeActivity.class, null);
		click(charge, R.id.tv_fuel_card_type);
		pick(1);
		type(charge, R.id.ed_fuel_cardno, "9000000000002222");
		click(charge, R.id.iv_banklist);
		AccountBankListActivity banks = next(charge, AccountBankListActivity.class);
		((ListView) banks.findViewById(R.id.lv_account_user_bank)).performItemClick(null, 1, 0);
		back(charge, banks);
		assertEquals("中国建设银行", text(charge, R.id.tv_user_bank_type));
		type(charge, R.id.edt_account_amount, "200");
		click(charge, R.id.btn_bottom);
		PayOrderSubmitActivity pay = next(charge, PayOrderSubmitActivity.class);
		assertEquals("200.00", text(pay, R.id.tv_pay_money));
		click(pay, R.id.btn_bottom);
		// Without answerPaid(true) the payment comes back unpaid, and the screen shows the status
		// code in an alert.
		assertEquals("未支付，交易状态码:1006", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aTopUpIsPaidOnlyWhenThePaymentServiceSaysSo() throws Exception {
		loginAs("13500000701", "123456");
		// dataRes returns the new top-up's id, and the detail screen is opened with it in the "id"
		// extra.
		String id = dataRes(154, "username", "13500000701", "bankNo", "", "bankType", "1", "realName", "", "amount", "50", "cardNo", "1000113200005678", "cardType", "1");
		Bundle extras = new Bundle();
		extras.putString("id", id);
		FuelCardDetailActivity detail = open(FuelCardDetailActivity.class, extras);
		click(detail, R.id.btn_bottom);
		PayOrderSubmitActivity pay = next(detail, PayOrderSubmitActivity.class);
		click(pay, R.id.btn_bottom);
		assertEquals("未支付，交易状态码:1006", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// An unpaid answer leaves the stored top-up at status "0".
		assertEquals("0", AppServer.one("topup", "id", id).get("status"));
		MobileSecurePayer.answerPaid(true);
		// The finally block resets the payer to unpaid even if the click throws, so later tests
		// start from an unpaid answer.
		try {
			click(pay, R.id.btn_bottom);
		} finally {
			MobileSecurePayer.answerPaid(false);
		}
		assertEquals("保存成功", toast());
		// A fresh detail screen reloads from the server and shows the paid status.
		assertEquals("支付成功，订单处理中", text(open(FuelCardDetailActivity.class, extras), R.id.tv_status));
	}

	@Test
	public void bookAParkingSpaceFromTheParkingLotsPage() throws Exception {
		loginAs("13500000801", "123456");
		// The location is set before the page opens. The page is opened with flag 3, the same
		// extra used when it is reopened below.
		at(39.915, 116.404);
		Bundle flag = new Bundle();
		flag.putInt("flag", 3);
		StationManagerActivity manager = open(StationManagerActivity.class, flag);
		click(manager, R.id.tv_station_list);
		// The lot list lives in the StationLBS singleton's list fragment, so it is reached there
		// rather than through the activity.
		StationLBS.getInstance().getsListFt().getmListView().performItemClick(null, 1, 0);
		StationDetailActivity station = next(manager, StationDetailActivity.class);
		assertEquals("东单地下停车场", text(station, R.id.station_name));
		assertEquals(Arrays.asList("小型车：首小时10元，之后每小时5元", "大型车：每小时15元"), rows((ListView) station.findViewById(R.id.station_price)));
		// After a pull-to-refresh the price list must still hold the same two rows, with no rows
		// added twice.
		StartTest.pull(station.findViewById(R.id.station_price));
		assertEquals(Arrays.asList("小型车：首小时10元，之后每小时5元", "大型车：每小时15元"), rows((ListView) station.findViewById(R.id.station_price)));
		click(station, R.id.btn_bottom);
		ParkingOrderSubmitActivity book = next(station, ParkingOrderSubmitActivity.class);
		assertEquals("10", text(book, R.id.tv_carParking_money));
		// Entry at 8:00 and exit at 18:00 on the same day, both set through the date-time dialog.
		time(book, R.id.tv_carIn_time, 8);
		time(book, R.id.tv_carOut_time, 18);
		click(book, R.id.btn_sure);
		assertEquals("订单提交成功", toast());
		// my parking orders, when the parking page opens again
		manager = open(StationManagerActivity.class, flag);
		click(manager, R.id.tv_station_orders);
		ListView orders = ordersPage(manager);
		assertEquals(Arrays.asList("东单地下停车场地面车位"), rows(orders));
		orders.performItemClick(null, 1, 0);
		ParkingOrderDetailActivity detail = next(manager, ParkingOrderDetailActivity.class);
		assertEquals("小型车 地面车位", text(detail, R.id.tv_park_type_name));
		assertEquals("已提交", text(detail, R.id.tv_status));
		// The booked entry time must come back unchanged in the order detail.
		assertEquals(text(book, R.id.tv_carIn_time), text(detail, R.id.tv_begtime));
	}

	@Test
	public void cardsAndTopUpsAreCheckedAsTheRulesSay() throws Exception {
		loginAs("13500000901", "123456");
		// The card is seeded first, so the last save on the add screen hits the already-added
		// check.
		dataRes(151, "username", "13500000901", "id", "1", "cardNo", "1000113200009999", "name", "王五");
		FuelCardAddActivity add = open(FuelCardAddActivity.class, null);
		click(add, R.id.btn_bottom);
		assertEquals("请选择油卡类型", toast());
		click(add, R.id.tv_fuel_card_type);
		pick(0);
		click(add, R.id.btn_bottom);
		assertEquals("请输入油卡号", toast());
		type(add, R.id.ed_fuel_cardno, "1000113200009999");
		click(add, R.id.btn_bottom);
		assertEquals("请输入姓名", toast());
		type(add, R.id.ed_fuel_name, "王五");
		click(add, R.id.btn_bottom);
		assertEquals("该油卡已添加", toast());

		FuelCardChargeActivity charge = open(FuelCardChargeActivity.class, null);
		click(charge, R.id.btn_bottom);
		assertEquals("请选择油卡类型", toast());
		click(charge, R.id.tv_fuel_card_type);
		pick(0);
		click(charge, R.id.btn_bottom);
		assertEquals("请输入油卡号", toast());
		type(charge, R.id.ed_fuel_cardno, "1000113200009999");
		click(charge, R.id.btn_bottom);
		assertEquals("请选择支付类型", toast());
		click(charge, R.id.tv_user_bank_type);
		pick(0);
		click(charge, R.id.btn_bottom);
		assertEquals("请输入金额", toast());
		// An amount of 0 is refused. The empty topup query proves that none of these refused
		// attempts reached the server.
		type(charge, R.id.edt_account_amount, "0");
		click(charge, R.id.btn_bottom);
		assertEquals("充值金额必须大于0", toast());
		assertTrue(AppServer.find("topup", "username", "13500000901").isEmpty());
	}

	@Test
	public void parkingTimesAreChecked() throws Exception {
		loginAs("13500001001", "123456");
		// The lot is built by hand and passed as the "info" extra, so the booking screen opens
		// without the station screens.
		StationInfo lot = new StationInfo();
		lot.setStationID("P001");
		lot.setFlag2("1");
		lot.setFlag3("10");
		Bundle extras = new Bundle();
		extras.putParcelable("info", lot);
		ParkingOrderSubmitActivity book = open(ParkingOrderSubmitActivity.class, extras);
		// With only the entry time set, booking is refused as an empty time. An exit at 8 before
		// an entry at 18 is refused as leaving before entering.
		time(book, R.id.tv_carIn_time, 18);
		click(book, R.id.btn_sure);
		assertEquals("时间不能为空", toast());
		time(book, R.id.tv_carOut_time, 8);
		click(book, R.id.btn_sure);
		assertEquals("离开时间不能早于进入时间", toast());
		assertTrue(AppServer.find("parkingorder", "username", "13500001001").isEmpty());
	}

	/** Sets a time through the screen's date and time dialog: 2030-01-01 at the hour. */
	private static void time(Activity a, int id, int hour) {
		// click() settles after opening the dialog. The month argument 0 is January, because
		// DatePicker counts months from 0. The sure click is not settled here; the caller's next
		// click() settles it.
		click(a, id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.dp_date)).updateDate(2030, 0, 1);
		((TimePicker) dialog.findViewById(R.id.tp_time)).setCurrentHour(hour);
		dialog.findViewById(R.id.btn_time_sure).performClick();
	}
}
