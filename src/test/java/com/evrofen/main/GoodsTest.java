/*
 * Drives the freight-goods screens end to end under Robolectric against the in-process AppServer
 * stub. Each test seeds shippers, goods, vehicle offers, lines and trade requests straight through
 * numbered AppServer calls, logs in, taps through activities and their fragments, and checks both
 * the screen texts and the rows the stub holds. UI driving comes from helpers inherited from
 * AppTest or imported from VehicleTest, such as car and offer. The private helpers at the end
 * build server rows in the shape the screens send, plus the intent extras a match detail screen
 * expects.
 */
package com.evrofen.main;

import static com.evrofen.main.VehicleTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.evrofen.main.activity.*;
import com.evrofen.main.fragment.*;

import org.junit.Test;

import java.util.Map;

import stub.AppServer;

/** Goods, shippers, the freight menu, matching and trade requests. */
public class GoodsTest extends AppTest {

	/**
	 * Seeds ten goods, then publishes an eleventh through the form. The list loads a page of ten,
	 * so the eleventh only appears after the footer loads the next page. The same row is then
	 * opened and edited.
	 */
	@Test
	public void goodsArePublishedListedPagedOpenedAndEdited() throws Exception {
		// The shipper's mobile is what pick(0) on the cargo popup later stores as the goods'
		// cargo.
		shipper("13300000201", "13300000291", "孙老板");
		for (int i = 0; i < 10; i++)
			goods("13300000201", "木材" + i, "130102", "320102", "");
		loginAs("13300000201", "pw");
		GoodsSourceActivity source = fromMenu(R.id.ll_goods_source, GoodsSourceActivity.class);
		// The add button belongs to the goods tab fragment, so it is found on that fragment's view
		// rather than on the activity.
		tab(source, GoodsFt.class).findViewById(R.id.btn_bottom_middle).performClick();
		AddGoodsActivity add = next(source, AddGoodsActivity.class);
		type(add, R.id.edt_goodsname, "钢材");
		click(add, R.id.tv_goodstype);
		pick(1);
		type(add, R.id.edt_goodsweight, "12");
		area(add, R.id.tv_goodsfromaddress, "河北省", "石家庄市", "长安区");
		area(add, R.id.tv_goodsgoaddress, "江苏省", "南京市", "玄武区");
		click(add, R.id.tv_cargo);
		pick(0);
		date(add, R.id.tv_goodsfromdate, "2030-05-01");
		date(add, R.id.tv_goodstodate, "2030-05-03");
		type(add, R.id.edt_offerinfo, "5000");
		click(add, R.id.btn_bottom_right);
		assertEquals("保存成功", toast());
		Map<String, String> goods = AppServer.one("fr_info", "goodsName", "钢材", "username", "13300000201");
		// The type popup's second entry (index 1) is stored as "2".
		assertEquals("2", goods.get("goodsType"));
		assertEquals("13300000291", goods.get("cargo"));
		// Both dates were set, so the entry is saved as single-use ("2"). The next test shows the
		// long-term choice saving "1".
		assertEquals("2", goods.get("expireType"));

		// Reopened from the menu so the list is fetched again and includes the new row.
		source = fromMenu(R.id.ll_goods_source, GoodsSourceActivity.class);
		ListView list = (ListView) tab(source, GoodsFt.class).findViewById(R.id.ft_shipper);
		// Eleven rows are stored, but only the first page of ten is shown.
		assertEquals(10, rows(list));
		// The goods published last sits at row 0, and its match count is 0.
		assertTrue(row(list, 0).startsWith("货源信息：钢材，河北省石家庄市长安区→江苏省南京市玄武区（0）条匹配信息"));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// Settles before counting so the next-page load has finished.
		settle();
		assertEquals(11, rows(list));
		GoodsDetailActivity detail = clickRow(source, list, 0, GoodsDetailActivity.class);
		assertEquals("危险品", text(detail, R.id.tv_goodstype));
		assertEquals("单次", text(detail, R.id.tv_infovalidity));
		assertEquals("河北省石家庄市长安区", text(detail, R.id.tv_goodsfrom));
		assertEquals("12吨", text(detail, R.id.tv_goodsweight));
		// The right button reopens the add form in edit mode, prefilled from this goods.
		click(detail, R.id.rightButton);
		AddGoodsActivity edit = next(detail, AddGoodsActivity.class);
		assertEquals("孙老板", text(edit, R.id.tv_cargo));
		type(edit, R.id.edt_goodsweight, "15");
		click(edit, R.id.btn_bottom_right);
		// The edit screen's result goes back to the detail, which shows the new weight and keeps
		// the untouched type.
		back(detail, edit);
		assertEquals("15吨", text(detail, R.id.tv_goodsweight));
		assertEquals("危险品", text(detail, R.id.tv_goodstype));
	}

	@Test
	public void goodsFormRefusesMissingFieldsAndLateDatesAndSavesLongTermWithoutDates() throws Exception {
		shipper("13300000202", "13300000292", "周老板");
		loginAs("13300000202", "pw");
		AddGoodsActivity add = open(AddGoodsActivity.class, null);
		click(add, R.id.btn_bottom_right);
		assertEquals("货物名称不能够为空", toast());
		type(add, R.id.edt_goodsname, "水泥");
		click(add, R.id.btn_bottom_right);
		assertEquals("请选择货物类型", toast());
		click(add, R.id.tv_goodstype);
		pick(0);
		click(add, R.id.btn_bottom_right);
		assertEquals("请选择货物出发地", toast());
		area(add, R.id.tv_goodsfromaddress, "河北省", "石家庄市", "长安区");
		area(add, R.id.tv_goodsgoaddress, "江苏省", "南京市", "玄武区");
		click(add, R.id.btn_bottom_right);
		assertEquals("请选择货主名称", toast());
		click(add, R.id.tv_cargo);
		pick(0);
		date(add, R.id.tv_goodsfromdate, "2030-06-05");
		// The departure date is after the arrival date, so the save is refused.
		date(add, R.id.tv_goodstodate, "2030-06-01");
		click(add, R.id.btn_bottom_right);
		assertEquals("发货日期不能够晚于到达日期", toast());
		((Spinner) add.findViewById(R.id.sp_infovalidity_date)).setSelection(1);
		// After the long-term choice the reversed dates no longer block the save, and the dates
		// are stored empty.
		click(add, R.id.btn_bottom_right);
		assertEquals("保存成功", toast());
		Map<String, String> goods = AppServer.one("fr_info", "goodsName", "水泥");
		assertEquals("1", goods.get("expireType"));
		assertEquals("", goods.get("fromDate"));
	}

	@Test
	public void shippersAreAddedListedOpenedAndEdited() throws Exception {
		loginAs("13300000203", "pw");
		GoodsSourceActivity source = fromMenu(R.id.ll_goods_source, GoodsSourceActivity.class);
		click(source, R.id.tv_shipper);
		tab(source, ShipperFt.class).findViewById(R.id.btn_bottom_middle).performClick();
		AddShipperActivity add = next(source, AddShipperActivity.class);
		type(add, R.id.edt_shipper, "吴老板");
		((Spinner) add.findViewById(R.id.sp_shippertype)).setSelection(1);
		// Lets the spinner's selection take effect before the company fields are filled.
		settle();
		type(add, R.id.edt_company_name, "吴氏物流");
		type(add, R.id.edt_phone_num, "13300000293");
		click(add, R.id.btn_bottom_right);
		// The company kind also demands a company phone, which plain fields alone don't satisfy.
		assertEquals("公司电话不能为空", toast());
		type(add, R.id.edt_company_phone, "021-66667777");
		click(add, R.id.btn_bottom_right);
		assertEquals("保存成功", toast());

		source = fromMenu(R.id.ll_goods_source, GoodsSourceActivity.class);
		click(source, R.id.tv_shipper);
		ListView list = (ListView) tab(source, ShipperFt.class).findViewById(R.id.ft_shipper);
		// Name and phone are joined by a full-width space.
		assertEquals("吴老板　13300000293", row(list, 0));
		ShipperDetailActivity detail = clickRow(source, list, 0, ShipperDetailActivity.class);
		assertEquals("公司", text(detail, R.id.tv_shippertype));
		assertEquals("吴氏物流", text(detail, R.id.tv_companyname));
		click(detail, R.id.rightButton);
		AddShipperActivity edit = next(detail, AddShipperActivity.class);
		type(edit, R.id.edt_linkpeople, "吴小姐");
		click(edit, R.id.btn_bottom_right);
		assertEquals("保存成功", toast());
		// Editing updates the row keyed by the shipper's phone instead of adding a new one.
		assertEquals("吴小姐", AppServer.one("fr_shipper", "cargoUsername", "13300000293").get("linkName"));

		AddShipperActivity again = open(AddShipperActivity.class, null);
		type(again, R.id.edt_shipper, "吴老板");
		type(again, R.id.edt_phone_num, "13300000293");
		click(again, R.id.btn_bottom_right);
		// A second shipper with the same phone number is refused.
		assertEquals("该手机号码已经添加过了", toast());
	}

	@Test
	public void freightMenuCountsWhatTheServerHoldsAndOpensEachCategory() throws Exception {
		car("13300000205", "京A13325");
		// A vehicle offer on the same route codes and dates as the goods, so the two match.
		Map<String, String> theirs = offer("13300000205", "15", "京A13325", "0", "420102", "430102", "2030-07-01", "2030-07-02");
		// A request from the car owner about this goods gives the goods owner one request and one
		// trade.
		request("13300000205", theirs, goods("13300000204", "纸箱", "420102", "430102", "2030-07-01"));
		loginAs("13300000204", "pw");
		LogisticActivity menu = open(LogisticActivity.class, null);
		assertEquals("1", text(menu, R.id.tv_match_count));
		assertEquals("1", text(menu, R.id.tv_request_count));
		assertEquals("1", text(menu, R.id.tv_trade_count));
		assertFalse(shown(menu, R.id.tv_good_count));
		// Added while the menu is open: the request count changes only after the pull-to-refresh,
		// and the hint returns to its resting text.
		request("13300000205", theirs, goods("13300000204", "纸板", "420102", "430102", "2030-07-01"));
		StartTest.pull(menu.findViewById(R.id.refresh_root));
		assertEquals("2", text(menu, R.id.tv_request_count));
		assertEquals("下拉刷新", text(menu, R.id.refresh_hint));
		// Parallel arrays: each menu item and the activity its click must start, checked in turn
		// through the next started intent.
		int[] items = { R.id.rl_car, R.id.rl_good, R.id.rl_match, R.id.rl_request, R.id.rl_intenttrade };
		Class<?>[] screens = { PublishCarActivity.class, AddGoodsActivity.class, MatchInfoActivity.class,
				RequestInfoListsActivity.class, IntentTradeActivity.class };
		for (int i = 0; i < items.length; i++) {
			click(menu, items[i]);
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void goodsMatchVehicleOffersAndLinesOnRouteAndDates() throws Exception {
		goods("13300000206", "家具", "120101", "140105", "2030-08-02");
		car("13300000207", "京A13327");
		// This offer covers the goods' date and route, and full() marks it as returning empty.
		full(offer("13300000207", "15", "京A13327", "0", "120101", "140105", "2030-08-01", "2030-08-03"), "120101", "2030-08-05");
		// Same route, but its dates are a month later, so it is not matched.
		offer("13300000207", "1", "京A13327", "0", "120101", "140105", "2030-09-01", "2030-09-03");
		// Its destination code differs from the goods', so it is not matched.
		offer("13300000207", "15", "京A13327", "0", "120101", "140106", "2030-08-01", "2030-08-03");
		line("13300000207", "冀晋线", "130102", "140000", "120000,");
		// Runs the goods' route in reverse, and it is not among the matches.
		line("13300000207", "晋津回程", "140105", "120101", "");
		loginAs("13300000206", "pw");
		MatchInfoActivity mine = open(MatchInfoActivity.class, null);
		ListView list = (ListView) mine.findViewById(R.id.lv_matchinfo);
		assertTrue(row(list, 0).contains("货源信息：家具，天津市和平区→山西省太原市小店区　智能匹配（2）"));
		MatchInfoListActivity matches = clickRow(mine, list, 0, MatchInfoListActivity.class);
		list = (ListView) matches.findViewById(R.id.lv_matchinfo);
		// One line and one offer: the line row comes first, then the offer.
		assertEquals(2, rows(list));
		assertTrue(row(list, 0).startsWith("线路信息：冀晋线，河北省石家庄市长安区→山西省"));
		assertTrue(row(list, 1).startsWith("实时信息：京A13327，天津市和平区→山西省太原市小店区，2030-08-01"));
		MatchInfoDetailActivity detail = clickRow(matches, list, 1, MatchInfoDetailActivity.class);
		assertEquals("13300000207", text(detail, R.id.tv_portal));
		assertEquals("京A13327", text(detail, R.id.tv_license_number));
		assertEquals("上海市外高桥", text(detail, R.id.tv_car_now_address));
		// The offer's price argument was "0", and the detail shows the negotiable text.
		assertEquals("面议", text(detail, R.id.tv_price));
		assertEquals("天津市和平区", text(detail, R.id.tv_returnadd));
		// The return place and date are the ones full() put on the offer.
		assertEquals("2030-08-05", text(detail, R.id.tv_returndate));
	}

	@Test
	public void aTradeRequestIsSentAnsweredOnceAndShownToBothSidesButNotToMyself() throws Exception {
		Map<String, String> goods = goods("13300000208", "饮料", "440103", "450102", "");
		car("13300000209", "京A13329");
		Map<String, String> offer = full(offer("13300000209", "15", "京A13329", "0", "440103", "450102", "2030-10-01", ""), "440103", "2030-10-04");
		loginAs("13300000208", "pw");
		// A detail built from the user's own goods as the other info refuses the invitation.
		click(open(MatchInfoDetailActivity.class, match(goods, goods)), R.id.btn_bottom_right);
		assertEquals("不能够邀约自己", toast());
		MatchInfoDetailActivity detail = open(MatchInfoDetailActivity.class, match(offer, goods));
		click(detail, R.id.rightButton);
		// The right button starts contact adding, with the other side's number as "phoneStr".
		Intent contact = shadowOf(detail).getNextStartedActivity();
		assertEquals(ContactAddActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals("13300000209", contact.getStringExtra("phoneStr"));
		click(detail, R.id.btn_bottom_right);
		assertEquals("请求成功", toast());
		// A sent request closes the detail.
		assertTrue(detail.isFinishing());

		// Switches to the car owner, who receives the request.
		loginAs("13300000209", "pw");
		RequestInfoListsActivity requests = open(RequestInfoListsActivity.class, null);
		ListView list = (ListView) requests.findViewById(R.id.lv_matchinfo);
		assertTrue(row(list, 0).startsWith("收到交易请求，来自：13300000208，货源信息：饮料"));
		InviteInfoActivity invite = clickRow(requests, list, 0, InviteInfoActivity.class);
		// The invite screen holds two InviteFt fragments, told apart by their "type" argument.
		View theirs = side(invite, "B"), mine = side(invite, "A");
		assertEquals("饮料", ((android.widget.TextView) theirs.findViewById(R.id.tv_goodsname)).getText().toString());
		assertEquals("京A13329", ((android.widget.TextView) mine.findViewById(R.id.tv_license_number)).getText().toString());
		assertEquals("2030-10-04", ((android.widget.TextView) mine.findViewById(R.id.tv_returndate)).getText().toString());
		// Accept and refuse buttons are shown on the other side's panel.
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.ll_bottom).getVisibility());
		theirs.findViewById(R.id.btn_bottom_left).performClick();
		settle();
		// Accepting sets the trade's state to "1".
		assertEquals("1", AppServer.one("fr_trade", "myInfoID", goods.get("id")).get("state"));
		theirs.findViewById(R.id.btn_bottom_right).performClick();
		settle();
		// A second answer is refused once the request has been answered.
		assertEquals("已经同意或者拒绝过了", toast());

		IntentTradeActivity trades = open(IntentTradeActivity.class, null);
		// The receiver sees the trade as coming from the requester, phrased with 来自 and the goods.
		assertTrue(row((ListView) trades.findViewById(R.id.lv_matchinfo), 0).startsWith("意向交易（已同意）：来自13300000208，货源信息：饮料"));
		loginAs("13300000208", "pw");
		trades = open(IntentTradeActivity.class, null);
		// The requester sees the same trade as sent to the car owner, phrased with 发往 and the
		// offer.
		assertTrue(row((ListView) trades.findViewById(R.id.lv_matchinfo), 0).startsWith("意向交易（已同意）：发往13300000209，实时信息：京A13329"));
	}

	/** The extras MatchInfoListActivity gives to show an info matched with one of mine. */
	private static Bundle match(Map<String, String> info, Map<String, String> mine) {
		// The info to show goes under id, type and its owner's name; the user's own info goes
		// under myid and mytype.
		Bundle b = new Bundle();
		b.putString("id", info.get("id"));
		b.putString("type", info.get("type"));
		b.putString("usename", info.get("username"));
		b.putString("myid", mine.get("id"));
		b.putString("mytype", mine.get("type"));
		return b;
	}

	/** One side of a trade request: "B" the other side's info, "A" mine. */
	private static View side(InviteInfoActivity a, String type) {
		// Searches all fragments of the support manager by their "type" argument. An
		// AssertionError naming the type is thrown when none matches.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof InviteFt && type.equals(f.getArguments().getString("type")))
				return f.getView();
		throw new AssertionError(type);
	}

	/** The car of an offer has no spare capacity: it returns empty, from there on that day. */
	private static Map<String, String> full(Map<String, String> offer, String returnLocation, String returnDate) {
		// Puts the three fields on the given map and returns it, so a call can wrap offer(...)
		// directly.
		offer.put("capecityFlag", "0");
		offer.put("returnLocation", returnLocation);
		offer.put("returnDate", returnDate);
		return offer;
	}

	private static void shipper(String user, String mobile, String name) throws Exception {
		// Registers a shipper through call 7. The mobile is both the cargo user name and the
		// contact's number, and the company fields are left empty.
		AppServer.call(7, AppServer.row("username", user, "name", name, "cargoType", "0", "cargoUsername", mobile,
				"linkName", name, "linkMobile", mobile, "linkEmail", "", "companyName", "", "companyAddress", "",
				"companyTel", "", "companyFax", "", "mark", "", "type", "0"));
	}

	/** A goods offer as AddGoodsActivity sends it; with a date, for that one day, else long-term. */
	private static Map<String, String> goods(String user, String name, String from, String to, String date) throws Exception {
		// An empty date gives expireType "1" (long-term); any date gives "2", with that date as
		// both fromDate and toDate. Example: goods(u, "n", a, b, "") stores "1" and empty dates.
		AppServer.call(8, AppServer.row("username", user, "goodsName", name, "cargo", "", "goodsType", "1", "vehicleType", "1",
				"load", "5", "unitType", "0", "volume", "", "expireType", date.isEmpty() ? "1" : "2", "fromAdd", from,
				"toAdd", to, "fromDate", date, "toDate", date, "price", "", "mark", "", "status", "0", "infoID", ""));
		// Looks the stored row up by name and owner, so the caller gets its id and type.
		return AppServer.one("fr_info", "goodsName", name, "username", user);
	}

	private static void line(String user, String name, String from, String to, String stops) throws Exception {
		// A line with a negotiable price, empty docks and the given stops string, for example
		// "120000,".
		AppServer.call(11, AppServer.row("username", user, "lineType", "1", "fromAdd", from, "toAdd", to, "fromDock", "",
				"toDock", "", "linePrice", "面议", "dockLaoctions", stops, "lineName", name, "status", "0", "infoID", ""));
	}

	private static void request(String user, Map<String, String> mine, Map<String, String> other) throws Exception {
		// mine is the requester's info and other the target's; the target's owner goes in
		// otherName.
		AppServer.call(15, AppServer.row("username", user, "myInfoID", mine.get("id"), "otherInfoID", other.get("id"),
				"otherName", other.get("username"), "infoType", mine.get("type"), "otherType", other.get("type"),
				"plateList", "", "tradeFrom", "1"));
	}
}
