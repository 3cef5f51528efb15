/*
 * Drives the gas-station screens through Robolectric. The tests cover the map and list search
 * around a GPS fix, a station's scores, prices and reviews, fuel and meal orders placed by
 * scanning a station's QR code, the form's refusals, and paging and rating of one's own orders.
 * Each test seeds AppServer either through the same numbered calls the app makes (dataRes) or by
 * editing its rows in place. It then acts on views and checks screen text, toasts and the rows
 * AppServer holds. qr builds the picture a station's code gives, and scan routes it through
 * CodeScanActivity's camera result back to the screen that opened the scanner, so scan must follow
 * the click that starts it.
 */
package com.evrofen.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.evrofen.main.activity.CodeScanActivity;
import com.evrofen.main.activity.OrderEvaluateActivity;
import com.evrofen.main.activity.OrderEvaluateListActivity;
import com.evrofen.main.activity.StationDetailActivity;
import com.evrofen.main.activity.StationManagerActivity;
import com.evrofen.main.activity.StationOrderDetailActivity;
import com.evrofen.main.activity.StationOrderSubmitActivity;
import com.evrofen.main.activity.StationOrdersActivity;
import com.evrofen.main.adapter.domain.StationInfo;
import com.evrofen.main.fragment.StationOrdersFt;
import com.evrofen.main.lbs.StationLBS;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stub.AppServer;

public class StationsTest extends AppTest {
	@Test
	public void browseGasStationsOnTheMapAndInTheList() {
		// The fix is set before the manager opens so that its first search runs around this point.
		at(39.915, 116.404);
		StationManagerActivity manager = open(StationManagerActivity.class, null);
		List<String> near = Arrays.asList("中石化东单加油站", "中石油王府井加油站");
		// Lets the search reply land in the list adapter before found reads it.
		settle();
		assertEquals(near, found());
		// dragging the map down brings the north into view, which is searched again
		MapView map = (MapView) manager.findViewById(R.id.bmapView);
		// Each touch settles after dispatch, so the search started by the drag has finished by the
		// time found is read; the pointer moves 300 pixels down between press and release.
		touch(map, MotionEvent.ACTION_DOWN, 160, 100);
		touch(map, MotionEvent.ACTION_MOVE, 160, 250);
		touch(map, MotionEvent.ACTION_UP, 160, 400);
		List<String> north = Arrays.asList("中石化安定门加油站");
		settle();
		assertEquals(north, found());
		// its marker opens the station, and so does its row
		Point marker = map.getMap().getProjection().toScreenLocation(new LatLng(39.948, 116.404));
		touch(map, MotionEvent.ACTION_DOWN, marker.x, marker.y - 20);
		touch(map, MotionEvent.ACTION_UP, marker.x, marker.y - 20);
		assertEquals("中石化安定门加油站", text(next(manager, StationDetailActivity.class), R.id.station_name));
		click(manager, R.id.tv_station_list);
		// The list and the map share StationLBS's single instance, so the list still holds the one
		// station the drag found, and clicking it opens that station's details.
		StationLBS.getInstance().getsListFt().getmListView().performItemClick(null, 1, 0);
		assertEquals("东城区安定门外大街5号", text(next(manager, StationDetailActivity.class), R.id.station_addr));
	}

	@Test
	public void stationDetailsShowRatingsPricesAndReviews() throws Exception {
		// Two ratings of one station; the detail screen shows their averages, (5.0 + 4.0) / 2 =
		// 4.5 and (4.0 + 3.0) / 2 = 3.5.
		review("13500000201", "S002", "5.0", "4.0", "服务热情");
		review("13500000202", "S002", "4.0", "3.0", "价格实惠");
		// Only the id and name are filled in, so the scores, prices and reviews asserted below
		// come from what the screen loads for S002.
		StationInfo station = new StationInfo();
		station.setStationID("S002");
		station.setName("中石油王府井加油站");
		Bundle extras = new Bundle();
		extras.putParcelable("info", station);
		extras.putInt("flag", 0);
		StationDetailActivity detail = open(StationDetailActivity.class, extras);
		assertEquals("4.5", text(detail, R.id.station_score));
		assertEquals("3.5", text(detail, R.id.station_score1));
		assertEquals(Arrays.asList("92#汽油 价格：7.60优惠后价格：7.40"), rows((ListView) detail.findViewById(R.id.station_price)));
		click(detail, R.id.rightButton);
		OrderEvaluateListActivity reviews = next(detail, OrderEvaluateListActivity.class);
		// Reviewer numbers keep their first three digits and mask the rest, and the later review
		// is listed first.
		assertEquals(Arrays.asList("135********:价格实惠", "135********:服务热情"), rows((ListView) reviews.findViewById(R.id.xlv_order)));
		for (int i = 0; i < 10; i++) // 12 reviews: the last 2 come with 查看更多
			review("13500000203", "S002", "5.0", "5.0", "第" + i + "条");
		// A fresh review list is opened, because the one above was loaded before the ten extra
		// reviews existed.
		click(detail, R.id.rightButton);
		reviews = next(detail, OrderEvaluateListActivity.class);
		// The footer click fetches the next page and appends it, so the row count covers both
		// pages.
		click(reviews, R.id.xlistview_footer_content);
		assertEquals(12, rows((ListView) reviews.findViewById(R.id.xlv_order)).size());
	}

	@Test
	public void fuelOrderByScanningTheStationsQrCode() throws Exception {
		// Logging in first ties the orders below to this user, which the bill lookups rely on.
		loginAs("13500000301", "123456");
		StationManagerActivity manager = open(StationManagerActivity.class, null);
		click(manager, R.id.rightButton);
		StationOrderSubmitActivity submit = next(manager, StationOrderSubmitActivity.class);
		click(submit, R.id.tv_station_type);
		// The popup shown by the fuel-type click must be open before pick; row 0 is the fuel named
		// on the detail screen.
		pick(0);
		type(submit, R.id.ed_station_amount, "200");
		type(submit, R.id.ed_station_oil, "26");
		// This click opens the scanner, which scan then needs.
		click(submit, R.id.btn_bottom);
		// The code holds S001 encrypted with AppServer's key, so the app only learns the station
		// after decrypting it.
		scan(submit, qr("S001"));
		assertEquals("订单提交成功", toast());
		StationOrderDetailActivity detail = next(submit, StationOrderDetailActivity.class);
		assertEquals("中石化东单加油站", text(detail, R.id.tv_station_name));
		assertEquals("92#汽油", text(detail, R.id.tv_oil_name));
		assertEquals("已提交", text(detail, R.id.tv_status));
		// The bill's item joins the order kind, station name, fuel and amount.
		assertEquals("【加油订单】中石化东单加油站 92#汽油 200元", AppServer.one("bill", "username", "13500000301").get("item"));
		// my orders, on the gas stations' orders page
		click(manager, R.id.tv_station_orders);
		assertEquals(Arrays.asList("中石化东单加油站 油品：92#汽油付款：200元  订单状态:已提交"), rows(ordersPage(manager)));
		// a meal: the amount alone
		Bundle extras = new Bundle();
		// Flag 1 opens the same form for a meal, where only the amount is typed and no fuel is
		// picked.
		extras.putInt("flag", 1);
		submit = open(StationOrderSubmitActivity.class, extras);
		type(submit, R.id.ed_station_amount, "100");
		click(submit, R.id.btn_bottom);
		scan(submit, qr("C001"));
		assertEquals("订单提交成功", toast());
		// find lists this user's bills with the fuel bill first, so the meal bill is at index 1.
		assertEquals("【餐饮订单】东来顺王府井店 100元", AppServer.find("bill", "username", "13500000301").get(1).get("item"));
	}

	@Test
	public void fuelOrdersAreRefusedAsTheRulesSay() throws Exception {
		loginAs("13500000302", "123456");
		Bundle extras = new Bundle();
		extras.putInt("flag", 0);
		StationOrderSubmitActivity submit = open(StationOrderSubmitActivity.class, extras);
		// The form checks fuel type before amount, and each refusal stops before the scanner
		// opens, as the null next activity shows.
		click(submit, R.id.btn_bottom);
		assertEquals("油品类型不能为空", toast());
		assertNull(shadowOf(submit).getNextStartedActivity());
		click(submit, R.id.tv_station_type);
		pick(0);
		type(submit, R.id.ed_station_oil, "26");
		click(submit, R.id.btn_bottom);
		assertEquals("金额不能为空", toast());
		assertNull(shadowOf(submit).getNextStartedActivity());
		type(submit, R.id.ed_station_amount, "200");
		click(submit, R.id.btn_bottom);
		// S003 passes the form but is refused after the scan; the leading space is part of the
		// toast text.
		scan(submit, qr("S003"));
		assertEquals(" 该加油站暂无优惠", toast());
		click(submit, R.id.tv_station_type);
		// Row 1 is another fuel, which S002 accepts as a station but refuses for this fuel.
		pick(1);
		click(submit, R.id.btn_bottom);
		scan(submit, qr("S002"));
		assertEquals(" 该油品没有参加优惠", toast());
		click(submit, R.id.btn_bottom);
		// An empty bitmap holds no QR code, so decoding fails and the scanner asks again.
		scan(submit, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		assertEquals("未识别到二维码，请重新扫描", toast());
		// None of the refused attempts stored an order row for this user.
		assertTrue(AppServer.find("stationorder", "username", "13500000302").isEmpty());
	}

	@Test
	public void myOrdersArePagedAndAReturnedOrderIsRated() throws Exception {
		loginAs("13500000401", "123456");
		// Eleven fuel orders plus the card recharge below make twelve, one more than two pages
		// would need if there were ten, so the second page holds two.
		for (int i = 0; i < 11; i++)
			dataRes(131, "username", "13500000401", "stationId", "S001", "gasType", "1", "amount", "100", "oil", "13");
		dataRes(154, "username", "13500000401", "bankNo", "", "bankType", "1", "realName", "", "amount", "100", "cardNo", "1000113200001234", "cardType", "1");
		// The map returned is the row AppServer keeps, so the edits below change the order the
		// screen loads, and the later flag check reads the same row.
		Map<String, String> first = AppServer.find("stationorder", "username", "13500000401").get(0);
		first.put("status", "3"); // the station has returned the offer
		first.put("return", "8.00");
		StationOrdersActivity orders = open(StationOrdersActivity.class, null);
		ListView list = (ListView) orders.findViewById(R.id.xlv_station_list);
		assertEquals(10, rows(list).size());
		// The recharge was placed last and heads the list.
		assertEquals("油卡类型：中国石化加油卡 卡号：1000113200001234 充值金额：100.00元  订单状态:待支付", rows(list).get(0));
		click(orders, R.id.xlistview_footer_content);
		assertEquals(12, rows(list).size());
		// The edited first order comes last, with status 3 shown as returned together with its
		// amount.
		assertEquals("中石化东单加油站 油品：92#汽油付款：100元  订单状态:已返还 返还金额：8.00元", rows(list).get(11));
		// Row 11 sits at position 12 because position 0 is the list's header.
		list.performItemClick(null, 12, 0);
		StationOrderDetailActivity detail = next(orders, StationOrderDetailActivity.class);
		assertEquals("8.00", text(detail, R.id.tv_return_money));
		click(detail, R.id.btn_bottom);
		OrderEvaluateActivity rate = next(detail, OrderEvaluateActivity.class);
		((RatingBar) rate.findViewById(R.id.ratingbar_server)).setRating(5);
		((RatingBar) rate.findViewById(R.id.ratingbar_quality)).setRating(4);
		type(rate, R.id.ed_order_evalute, "加油快，返还及时");
		click(rate, R.id.btn_bottom);
		assertEquals("评价成功", toast());
		// Rating the order set its flag on the same row edited above.
		assertEquals("1", first.get("flag"));
		Bundle extras = new Bundle();
		extras.putString("id", "S001");
		// Here the flag extra is a String, while the detail screen earlier took an int flag.
		extras.putString("flag", "0");
		OrderEvaluateListActivity reviews = open(OrderEvaluateListActivity.class, extras);
		assertEquals("135********:加油快，返还及时", rows((ListView) reviews.findViewById(R.id.xlv_order)).get(0));
	}

	/** The device's GPS reports this place. */
	static void at(double lat, double lng) {
		// Only the last-known fix is set; no update reaches listeners, so the app sees it only
		// when it asks for the last location.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** The names of the stations the last search found, as the list shows them. */
	private static List<String> found() {
		List<String> names = new ArrayList<String>();
		// Reads the list fragment's adapter through the StationLBS singleton, so it reflects
		// whichever search finished last, in adapter order.
		for (StationInfo s : StationLBS.getInstance().getsListAdapter().getList())
			names.add(s.getName());
		return names;
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0; the settle after each event keeps the
		// gesture's effects in step.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		settle();
	}

	/** The texts of a list's rows. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Header and footer positions are skipped; with one header and one footer and getCount 12,
		// i runs from 1 to 10. Each row is drawn fresh with a null convertView, and its tv_info
		// text is read.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_info)).getText().toString());
		return rows;
	}

	static ListView ordersPage(StationManagerActivity manager) {
		// Returns null until the orders fragment has been added, so the orders tab must be clicked
		// first.
		for (Fragment f : manager.getSupportFragmentManager().getFragments())
			if (f instanceof StationOrdersFt)
				return (ListView) f.getView().findViewById(R.id.xlv_station_list);
		return null;
	}

	/** Picks row i of the popup list just shown. */
	static void pick(int i) {
		// Uses the most recent popup window, so the click that shows the picker must come right
		// before this call.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.lv_spinner)).performItemClick(null, i, i);
		settle();
	}

	/** The scanner `from` has opened photographs this picture with the camera, and returns. */
	private static void scan(Activity from, Bitmap picture) {
		// The screen must have just started CodeScanActivity; next returns that scanner.
		Activity scanner = next(from, CodeScanActivity.class);
		// The scanner asks for a camera picture as it starts, and this intent is that request.
		Intent camera = shadowOf(scanner).getNextStartedActivity();
		// The picture goes back under the "data" extra with RESULT_OK, as a camera thumbnail
		// would.
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		// Whatever result the scanner set after decoding is delivered to the opener under the
		// scanner's own intent.
		shadowOf(from).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		settle();
	}

	/** A station's QR code: its id, encrypted with the key the operator's data holds. */
	private static Bitmap qr(String stationId) throws Exception {
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key is the bytes of the stationqr row's key string, so its UTF-8 length must be 16,
		// 24 or 32 for AES.
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AppServer.one("stationqr").get("key").getBytes("UTF-8"), "AES"));
		StringBuilder hex = new StringBuilder();
		// A four-byte id is padded to one 16-byte block, which gives 32 lowercase hex characters,
		// two per byte.
		for (byte b : aes.doFinal(stationId.getBytes("UTF-8")))
			hex.append(String.format("%02x", b));
		BitMatrix code = new QRCodeWriter().encode(hex.toString(), BarcodeFormat.QR_CODE, 200, 200);
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// Each set module of the 200 by 200 matrix becomes a black pixel and each other one white.
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
		return picture;
	}

	/** A user's fuel order at the station, rated. */
	private static void review(String user, String station, String score, String score1, String content) throws Exception {
		// The id returned by the order call is the id the rating call refers to.
		String id = dataRes(131, "username", user, "stationId", station, "gasType", "1", "amount", "100", "oil", "13");
		dataRes(140, "username", user, "id", id, "type", "0", "score", score, "score1", score1, "content", content);
	}

	/** Calls the server as the app does; gives the answer's dataRes. */
	/** The dataRes of a call. */
	static String dataRes(int n, String... kv) throws Exception {
		// Takes dataRes from the first element of the reply's data array; a reply without it
		// throws JSONException.
		return new JSONObject(call(n, kv)).getJSONArray("data").getJSONObject(0).getString("dataRes");
	}
}
