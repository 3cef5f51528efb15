/*
 * Exercises tracking, where a creator invites a carrier to carry goods, through Robolectric. Tests
 * register users by logging them in and create tracks either with the invitation form or directly
 * with track. They then log in as each side to check lists, detail screens, status changes and
 * watchers chosen from contacts. Position uploads are checked by running GPSUploadService against
 * simulated fixes and the main looper's clock. State shared across screens lives in AppServer's
 * tables and in ComplexApplication's static isUpload and gLocation, which the upload test resets
 * at its end. Track positions here are shifted by one for the list's header.
 */
package com.evrofen.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.evrofen.main.activity.AddInvitedActivity;
import com.evrofen.main.activity.DealInvitedInfoActivity;
import com.evrofen.main.activity.LoginActivity;
import com.evrofen.main.activity.NextContactsActivity;
import com.evrofen.main.activity.TrackActivity;
import com.evrofen.main.activity.TrackConactActivity;
import com.evrofen.main.activity.TrackDetailActivity;
import com.evrofen.main.activity.TrackMapActivity;
import com.evrofen.main.service.GPSUploadService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.AppServer;

public class TrackTest extends AppTest {
	@Test
	public void aTrackingIsStartedAndListedOnBothSides() throws Exception {
		// The carrier logs in first so it exists when invited, and the creator logs in last and
		// stays the current user.
		loginAs("13400000102", "pwd");
		loginAs("13400000101", "pwd");
		TrackActivity list = open(TrackActivity.class, null);
		click(list, R.id.rightButton);
		AddInvitedActivity add = next(list, AddInvitedActivity.class);
		// The form checks in order: carrier empty, carrier is oneself, destination, date, then
		// whether the carrier is registered; each press shows only the first failure.
		click(add, R.id.btn_invit);
		assertEquals("请输入承运人", toast());
		type(add, R.id.edt_carrier, "13400000101");
		click(add, R.id.btn_invit);
		assertEquals("不能邀请自己,请重新输入", toast());
		type(add, R.id.edt_carrier, "13400000109");
		click(add, R.id.btn_invit);
		assertEquals("目的地不能为空", toast());
		type(add, R.id.et_goods_addr, "乌鲁木齐");
		click(add, R.id.btn_invit);
		assertEquals("请输入要求到达日期", toast());
		// DatePickerDialog months start at 0, so month 0 appears as -01- on the detail screen.
		pickDate(add, R.id.tv_Todate, 2030, 0, 15);
		click(add, R.id.btn_invit);
		assertEquals("邀请失败,邀请人未注册", toast());
		type(add, R.id.edt_carrier, "13400000102");
		type(add, R.id.edt_leaveword, "钢材20吨");
		click(add, R.id.btn_invit);
		assertEquals("邀请成功", toast());
		// A successful invitation moves on to choosing watchers.
		next(add, TrackConactActivity.class);

		// A newly opened list reloads from AppServer; the creator's row carries the shipper label,
		// while the carrier sees the same message with the carrier label.
		View row = row(open(TrackActivity.class, null), R.id.lv_matchinfo, 0);
		assertEquals("13400000102", text(row, R.id.tv_UserInfo));
		assertEquals("【托运信息】钢材20吨", text(row, R.id.tv_msg));
		assertEquals("等待处理", text(row, R.id.tv_state));
		loginAs("13400000102", "pwd");
		list = open(TrackActivity.class, null);
		assertEquals("【承运信息】钢材20吨", text(row(list, R.id.lv_matchinfo, 0), R.id.tv_msg));
		TrackDetailActivity detail = tap(list, 0, TrackDetailActivity.class);
		assertEquals("乌鲁木齐", text(detail, R.id.tv_cargo_addr));
		assertEquals("2030-01-15", text(detail, R.id.tv_cargo_todate));
	}

	@Test
	public void watchersAreChosenListedAndRemoved() throws Exception {
		loginAs("13400000112", "pwd");
		loginAs("13400000113", "pwd");
		loginAs("13400000111", "pwd");
		// Puts the third user into the creator's contacts under a display name, so the chooser has
		// exactly one row.
		call(66, "username", "13400000111", "contact", "13400000113", "contactName", "货主甲", "tag1", "", "tag2", "", "tag3", "", "groupId", "0", "status", "0");
		String id = track("13400000111", "13400000112");
		Bundle extras = new Bundle();
		extras.putString("id", id);
		// Opened with the track id; the drawn row 0 is then clicked at position 1 past the header.
		TrackConactActivity choose = open(TrackConactActivity.class, extras);
		((ListView) choose.findViewById(R.id.lv_contactList)).performItemClick(row(choose, R.id.lv_contactList, 0), 1, 0);
		click(choose, R.id.btn_bottom_middle);
		assertEquals("添加成功", toast());
		// A successful add finishes the chooser.
		assertTrue(choose.isFinishing());
		call(124, "username", "13400000112", "id", id, "flag", "1");

		loginAs("13400000113", "pwd");
		// The watcher now sees the creator's track in its own list.
		assertEquals("【托运信息】运货", text(row(open(TrackActivity.class, null), R.id.lv_matchinfo, 0), R.id.tv_msg));
		loginAs("13400000112", "pwd");
		TrackDetailActivity detail = tap(open(TrackActivity.class, null), 0, TrackDetailActivity.class);
		click(detail, R.id.rightButton);
		NextContactsActivity watchers = next(detail, NextContactsActivity.class);
		// For the carrier the add row of the watcher screen is hidden.
		assertFalse(shown(watchers, R.id.ll_add));
		assertEquals("货主甲", text(row(watchers, R.id.lv_nextcontacts, 0), R.id.tv_msg));

		loginAs("13400000111", "pwd");
		TrackActivity list = open(TrackActivity.class, null);
		// Long-pressing opens a popup, and its contact-group button leads the creator to the
		// watcher list.
		longPress(list, 0, R.id.btn_contact_group);
		watchers = next(list, NextContactsActivity.class);
		assertEquals("13400000113", text(row(watchers, R.id.lv_nextcontacts, 0), R.id.tv_UserPhone));
		row(watchers, R.id.lv_nextcontacts, 0).findViewById(R.id.iv_dele).performClick();
		// Deleting asks for confirmation; the positive button sends it and settle waits for the
		// reply.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(0, count(watchers, R.id.lv_nextcontacts));
	}

	@Test
	public void theCarrierAcceptsStartsAndFinishes() throws Exception {
		loginAs("13400000122", "pwd");
		loginAs("13400000121", "pwd");
		track("13400000121", "13400000122");
		loginAs("13400000122", "pwd");
		TrackDetailActivity detail = tap(open(TrackActivity.class, null), 0, TrackDetailActivity.class);
		assertEquals("未处理", text(detail, R.id.tv_cargo_status));
		// Accepting succeeds on the server first and then asks for planned dates.
		click(detail, R.id.btn_bottom_right);
		assertEquals("操作成功", toast());
		DealInvitedInfoActivity deal = next(detail, DealInvitedInfoActivity.class);
		click(deal, R.id.btn_invit);
		assertEquals("计划发车日期不能为空！", toast());
		// Departure date is checked before arrival date.
		pickDate(deal, R.id.edt_begdate, 2030, 0, 10);
		click(deal, R.id.btn_invit);
		assertEquals("计划到达日期不能为空！", toast());
		pickDate(deal, R.id.edt_todate, 2030, 0, 14);
		// Clears earlier starts so the service checked next is the one this submission started.
		shadowOf(deal).clearStartedServices();
		click(deal, R.id.btn_invit);
		assertEquals("操作成功", toast());
		assertEquals(GPSUploadService.class.getName(), shadowOf(deal).getNextStartedService().getComponent().getClassName());

		detail = tap(open(TrackActivity.class, null), 0, TrackDetailActivity.class);
		assertEquals("已同意", text(detail, R.id.tv_cargo_status));
		assertEquals("2030-01-10", text(detail, R.id.tv_cargo_plan));
		// Once accepted the middle button starts the trip, and pressed again after departure it
		// finishes it.
		assertEquals("开始发车", text(detail, R.id.btn_bottom_middle));
		click(detail, R.id.btn_bottom_middle);
		detail = tap(open(TrackActivity.class, null), 0, TrackDetailActivity.class);
		assertEquals("已发车", text(detail, R.id.tv_cargo_status));
		click(detail, R.id.btn_bottom_middle);
		assertEquals("已结束", text(row(open(TrackActivity.class, null), R.id.lv_matchinfo, 0), R.id.tv_state));
		// The creator's list shows the same ended state.
		loginAs("13400000121", "pwd");
		assertEquals("已结束", text(row(open(TrackActivity.class, null), R.id.lv_matchinfo, 0), R.id.tv_state));
	}

	@Test
	public void theCarrierRefusesTheCreatorCancelsAndDeletes() throws Exception {
		loginAs("13400000132", "pwd");
		loginAs("13400000131", "pwd");
		track("13400000131", "13400000132");
		// Two invitations give rows 0 and 1.
		track("13400000131", "13400000132");
		loginAs("13400000132", "pwd");
		TrackActivity list = open(TrackActivity.class, null);
		// The left button refuses track 0.
		click(tap(list, 0, TrackDetailActivity.class), R.id.btn_bottom_left);
		assertEquals("操作成功", toast());
		// This detail screen is opened before the creator cancels track 1, so it still offers
		// accepting.
		TrackDetailActivity late = tap(list, 1, TrackDetailActivity.class);
		loginAs("13400000131", "pwd");
		// The creator's modify button on row 1 cancels that track.
		longPress(open(TrackActivity.class, null), 1, R.id.btn_contact_modify);
		assertEquals("操作成功", toast());
		loginAs("13400000132", "pwd");
		// Accepting from the screen opened before the cancel is now refused.
		click(late, R.id.btn_bottom_right);
		assertEquals("操作失败", toast());

		loginAs("13400000131", "pwd");
		list = open(TrackActivity.class, null);
		assertEquals("已拒绝", text(row(list, R.id.lv_matchinfo, 0), R.id.tv_state));
		assertEquals("已取消", text(row(list, R.id.lv_matchinfo, 1), R.id.tv_state));
		// Deleting the refused track leaves one row.
		longPress(list, 0, R.id.btn_contact_del);
		assertEquals("操作成功", toast());
		assertEquals(1, count(list, R.id.lv_matchinfo));
	}

	@Test
	public void theCarriersPositionIsUploaded() throws Exception {
		loginAs("13400000142", "pwd");
		loginAs("13400000141", "pwd");
		String id = track("13400000141", "13400000142");
		loginAs("13400000142", "pwd");
		// Accepting straight from the detail screen starts GPSUploadService and sets isUpload.
		click(tap(open(TrackActivity.class, null), 0, TrackDetailActivity.class), R.id.btn_bottom_right);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GPSUploadService.class.getName(), started.getComponent().getClassName());
		assertTrue(ComplexApplication.isUpload);

		// The fix is set before the service is created; once it has started and settled, the fix
		// is in gLocation and one point is stored for this track.
		position(43.825, 87.617);
		ServiceController<GPSUploadService> service = Robolectric.buildService(GPSUploadService.class, started).create().startCommand(0, 1);
		settle();
		assertEquals(43.825, ComplexApplication.gLocation.getLatitude(), 1e-9);
		assertEquals("87.617", AppServer.one("track_point", "track", id).get("lng"));
		position(43.9, 87.7);
		// Advancing the main looper by a minute produces the second upload.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		settle();
		assertEquals(2, AppServer.find("track_point", "track", id).size());
		// With isUpload off the service still records fixes but stores no more points.
		ComplexApplication.isUpload = false;
		position(44.0, 87.8);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		settle();
		assertEquals(44.0, ComplexApplication.gLocation.getLatitude(), 1e-9);
		assertEquals(2, AppServer.find("track_point", "track", id).size());
		service.destroy();

		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edt_account, "13400000142");
		type(login, R.id.edt_password, "pwd");
		click(login, R.id.cbautologin);
		// Logging in through the screen, with auto-login ticked, turns uploading back on for this
		// carrier and starts the service.
		click(login, R.id.btnlogin);
		assertTrue(ComplexApplication.isUpload);
		assertEquals(GPSUploadService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
		loggedOut();
		// After logging out, launching the app again restarts uploading.
		Activity home = StartTest.launch();
		assertTrue(ComplexApplication.isUpload);
		assertEquals(GPSUploadService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
		// Reset so the static flag does not carry into other tests.
		ComplexApplication.isUpload = false;
	}

	@Test
	public void theCreatorSeesTheLatestPositionOnTheMap() throws Exception {
		loginAs("13400000152", "pwd");
		loginAs("13400000151", "pwd");
		String id = track("13400000151", "13400000152");
		// The carrier sends call 124 for the track with flag 1, the same call the watcher test
		// makes before the watcher checks.
		call(124, "username", "13400000152", "id", id, "flag", "1");
		TrackActivity list = open(TrackActivity.class, null);
		tap(list, 0, TrackMapActivity.class);
		// With no stored points the map screen only reports that there is no position.
		assertEquals("暂无位置信息", toast());
		call(123, "username", "13400000152", "lat", "43.8", "lng", "87.6", "date", "2030-01-10 08:00:00");
		// Of the two points sent, the map centres on the later one and shows its time.
		call(123, "username", "13400000152", "lat", "43.825", "lng", "87.617", "date", "2030-01-10 08:30:00");
		TrackMapActivity map = tap(list, 0, TrackMapActivity.class);
		MapStatus at = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus();
		assertEquals(43.825, at.target.latitude, 1e-9);
		assertEquals(87.617, at.target.longitude, 1e-9);
		assertEquals("2030-01-10 08:30:00", text(map, R.id.tv_date));
	}

	/** A track the creator has invited the carrier to (122): its id. */
	private static String track(String creator, String carrier) throws Exception {
		// Call 122 with empty id and type creates a track with a fixed message, destination and
		// date, and returns its id as data[0].dataRes.
		return new JSONObject(call(122, "username", creator, "invited", carrier, "msg", "运货", "id", "", "type", "", "add", "乌鲁木齐", "toDate", "2030-01-15"))
				.getJSONArray("data").getJSONObject(0).getString("dataRes");
	}

	private static void position(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// simulateLocation delivers the fix to registered listeners and does not only set the
		// last-known value.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** Row i of a list (after its header), as the list draws it. */
	private static View row(Activity a, int list, int i) {
		ListView l = (ListView) a.findViewById(list);
		// The row is drawn fresh with a null convertView at index i plus the header count.
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	private static int count(Activity a, int list) {
		ListView l = (ListView) a.findViewById(list);
		// With one header, one footer and one track the adapter counts 3, which gives 3 - 1 - 1 =
		// 1.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static String text(View v, int id) {
		// Throws ClassCastException when the view with that id is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps track i of the list and opens the screen it starts. */
	private static <T extends Activity> T tap(TrackActivity list, int i, Class<T> screen) {
		((ListView) list.findViewById(R.id.lv_matchinfo)).performItemClick(null, i + 1, 0);
		// The click above used position i + 1, position 0 being the list's header; next returns
		// the screen it started.
		return next(list, screen);
	}

	/** Long-presses track i of the list and presses a button of the popup. */
	private static void longPress(TrackActivity list, int i, int button) {
		ListView l = (ListView) list.findViewById(R.id.lv_matchinfo);
		// The long-click listener is called directly with the list as the view, and the latest
		// popup is assumed to be the one it showed.
		l.getOnItemLongClickListener().onItemLongClick(l, l, i + 1, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		settle();
	}

	private static void pickDate(Activity a, int id, int year, int month, int day) {
		a.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here, as in DatePickerDialog.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the date listener update the field before the caller goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
