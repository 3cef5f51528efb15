/*
 * Tests the wallet screens: opening the wallet with its own password, binding bank cards,
 * withdrawing, and the bill list with its detail screens. Each test logs in a fresh phone number
 * and seeds or edits the AppServer wallet and bill rows so that screens read known values. It then
 * reads those rows back to check what the app wrote. A click starts an activity, next() fetches
 * it, and back() hands a result back, because Robolectric delivers no onActivityResult on its own.
 * Lists carry a header, so item-click positions are one higher than data row indexes.
 */
package com.evrofen.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.activity.AccountApplyDetailActivity;
import com.evrofen.main.activity.AccountBankAddActivity;
import com.evrofen.main.activity.AccountBankListActivity;
import com.evrofen.main.activity.AccountBillActivity;
import com.evrofen.main.activity.AccountMainActivity;
import com.evrofen.main.activity.AccountManagerActivity;
import com.evrofen.main.activity.PasswordResetActivity;
import com.evrofen.main.activity.StationOrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stub.AppServer;

public class WalletTest extends AppTest {
	/** A logged-in user whose wallet has this password (98, as PasswordResetActivity sets it). */
	private static void walletUser(String username, String walletPwd) throws Exception {
		// The login password is fixed and only the wallet password varies per test.
		loginAs(username, "abc123");
		// The wallet password is stored as md5md5 of the plain text, so the plain text typed into
		// the dialog matches only if the app hashes it the same way.
		AppServer.call(98, AppServer.row("username", username, "password", md5md5(walletPwd), "type", "0"));
	}

	private static Map<String, String> wallet(String username) {
		// The returned row is what the server serves next, so put() on it changes the balance or
		// flag a screen then shows, and get() reads what the app wrote.
		return AppServer.one("wallet", "username", username);
	}

	/** Opens "my account" from the account menu and answers its password dialog. */
	private static AccountMainActivity openWallet(String pwd) {
		// The wallet is reached through the account menu, so the password dialog it shows is the
		// latest one when answer() runs.
		AccountManagerActivity menu = open(AccountManagerActivity.class, null);
		click(menu, R.id.ll_myaccount);
		AccountMainActivity main = next(menu, AccountMainActivity.class);
		answer(pwd);
		return main;
	}

	private static void answer(String pwd) {
		// This takes the most recent alert dialog, so call it right after the password dialog
		// appears and before any other dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.edit_password)).setText(pwd);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The password check completes after the click; settling puts its toast and the dialog
		// state in place for the caller.
		settle();
	}

	/** The rows a list shows under its header, as their first text line. */
	private static String rows(Activity a, int list, int line) {
		ListView lv = (ListView) a.findViewById(list);
		// The header makes the list's adapter a HeaderViewListAdapter. The wrapped adapter holds
		// only the data rows, indexed from 0.
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++)
			s.append(((TextView) ad.getView(i, null, lv).findViewById(line)).getText()).append('|');
		return s.toString();
	}

	private static void tapRow(Activity a, int list, int row) {
		ListView lv = (ListView) a.findViewById(list);
		// The header takes position 0, so data row 0 is position 1; the same number is passed as
		// the id.
		lv.performItemClick(null, row + 1, row + 1);
		settle();
	}

	/** Hands the result `to` finished with back to `from`, as Android does. */
	private static void back(Activity from, Activity to) {
		// The picker must have finished, or it has set no result yet.
		assertTrue(to.isFinishing());
		// The result code and data that `to` set are delivered to `from`, matched by the intent
		// that started `to`.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		settle();
	}

	@Test
	public void walletOpensWithItsPassword() throws Exception {
		walletUser("13200000011", "666888");
		wallet("13200000011").put("balance", "88.50");
		AccountMainActivity main = openWallet("666888");
		assertEquals("登陆成功！", toast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The balance put on the server row is what tv_amount shows once the right password closes
		// the dialog.
		assertEquals("88.50", text(main, R.id.tv_amount));
	}

	@Test
	public void walletRefusesWrongPasswordAndAsksForOneWhenUnset() throws Exception {
		walletUser("13200000012", "666888");
		// A wrong password leaves the dialog open for another try.
		AccountMainActivity main = openWallet("123456");
		assertEquals("密码不正确，请重新输入", toast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		answer("666888");
		// Without the wallet flag set to 1, applying to withdraw is refused with the verification
		// message.
		click(main, R.id.ll_apply);
		assertEquals("账户未验证,请先进行账户验证", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		main = open(AccountMainActivity.class, null);
		// Backing out of the password dialog finishes the wallet screen itself.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed(); // no password given: the wallet is left
		settle();
		assertTrue(main.isFinishing());

		// This user has no wallet password, so the wallet screen starts PasswordResetActivity with
		// flag "1" and finishes.
		loginAs("13200000013", "abc123");
		AccountMainActivity unset = open(AccountMainActivity.class, null);
		assertEquals("1", next(unset, PasswordResetActivity.class).getIntent().getStringExtra("flag"));
		assertTrue(unset.isFinishing());
	}

	@Test
	public void bindACardAndListIt() throws Exception {
		loginAs("13200000014", "abc123");
		AccountBankListActivity list = open(AccountBankListActivity.class, null);
		click(list, R.id.rightButton);
		AccountBankAddActivity add = next(list, AccountBankAddActivity.class);
		click(add, R.id.tv_user_bank_type);
		// The bank-type popup is found through the application's latest popup window, not the
		// activity's view tree.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_spinner);
		types.performItemClick(null, 1, 1);
		assertEquals("中国建设银行", text(add, R.id.tv_user_bank_type));
		type(add, R.id.ed_account_bankno, "6217000010001234");
		type(add, R.id.ed_account_name, "王强");
		click(add, R.id.btn_bottom);
		assertEquals(add.getString(R.string.str_save_success), toast());
		assertTrue(add.isFinishing());

		// A new list activity reloads from the server, so these rows show the card was stored
		// there.
		AccountBankListActivity again = open(AccountBankListActivity.class, null);
		assertEquals("账号：6217000010001234|", rows(again, R.id.lv_account_user_bank, R.id.tv_UserPhone));
		assertEquals("银行：中国建设银行 真实姓名：王强|", rows(again, R.id.lv_account_user_bank, R.id.tv_msg));
	}

	@Test
	public void withdrawToAPickedCardShowsInBillsAndDetail() throws Exception {
		String me = "13200000015";
		walletUser(me, "666888");
		// With flag "1", ll_apply opens the withdrawal form instead of the verification dialog
		// shown in the previous test.
		wallet(me).put("flag", "1"); // activated
		wallet(me).put("balance", "500");
		// The card is put on the server with bankType 1, which the form later shows as 中国工商银行.
		AppServer.call(97, AppServer.row("username", me, "bankAccount", "6222020000001111", "bankType", "1", "accountName", "李明", "bankName", ""));
		AccountMainActivity main = openWallet("666888");
		click(main, R.id.ll_apply);
		AccountBankAddActivity apply = next(main, AccountBankAddActivity.class);
		click(apply, R.id.iv_banklist);
		AccountBankListActivity picker = next(apply, AccountBankListActivity.class);
		// Picking the card finishes the picker with a result; back() delivers it, so the form
		// fills in the number and bank.
		tapRow(picker, R.id.lv_account_user_bank, 0);
		back(apply, picker);
		assertEquals("6222020000001111", text(apply, R.id.ed_account_bankno));
		assertEquals("中国工商银行", text(apply, R.id.tv_user_bank_type));
		type(apply, R.id.edt_account_amount, "120");
		click(apply, R.id.btn_bottom);
		assertTrue(apply.isFinishing());
		// The starting balance of 500 minus the 120 withdrawn leaves 380 on the server row.
		assertEquals("380", wallet(me).get("balance"));

		AccountBillActivity bills = open(AccountBillActivity.class, null);
		assertEquals("【提现申请】120元 中国工商银行|", rows(bills, R.id.xlv_bill, R.id.tv_info));
		tapRow(bills, R.id.xlv_bill, 0);
		AccountApplyDetailActivity detail = next(bills, AccountApplyDetailActivity.class);
		assertEquals("6222020000001111", text(detail, R.id.tv_bank_no));
		assertEquals("李明", text(detail, R.id.tv_user_name));
		assertEquals("120", text(detail, R.id.tv_user_money));
		assertEquals("已提交，等待处理", text(detail, R.id.tv_status));
		// A pending application has no deal time, so that row stays hidden.
		assertFalse(shown(detail, R.id.ll_dealtime));
	}

	@Test
	public void withdrawalAboveTheBalanceIsRefused() throws Exception {
		String me = "13200000016";
		loginAs(me, "abc123");
		wallet(me).put("balance", "50");
		Bundle extras = new Bundle();
		extras.putString("flag", "1");
		extras.putString("amount", "100");
		// The form is opened with extras flag "1" and amount "100", while the server balance is
		// 50.
		AccountBankAddActivity apply = open(AccountBankAddActivity.class, extras);
		click(apply, R.id.btn_bottom);
		assertEquals("请选择银行类型", toast());
		AppServer.call(97, AppServer.row("username", me, "bankAccount", "6222020000002222", "bankType", "4", "accountName", "赵敏", "bankName", ""));
		click(apply, R.id.iv_banklist);
		AccountBankListActivity picker = next(apply, AccountBankListActivity.class);
		tapRow(picker, R.id.lv_account_user_bank, 0);
		back(apply, picker);
		type(apply, R.id.edt_account_amount, "0");
		click(apply, R.id.btn_bottom);
		assertEquals("取款金额必须大于0", toast());
		// A lone "." is not a number and is reported as no amount entered.
		type(apply, R.id.edt_account_amount, ".");
		click(apply, R.id.btn_bottom);
		assertEquals("请输入金额", toast());
		// 150 is above the amount extra of 100 and gets one message. 80 is within 100 but above
		// the balance of 50 and gets a different one.
		type(apply, R.id.edt_account_amount, "150");
		click(apply, R.id.btn_bottom);
		assertEquals("取款金额不能大于账户余额", toast());
		type(apply, R.id.edt_account_amount, "80");
		click(apply, R.id.btn_bottom);
		assertEquals("提现金额不能大于账户余额", toast());
		// None of the refused attempts changed the balance or wrote a bill.
		assertEquals("50", wallet(me).get("balance"));
		assertTrue(AppServer.find("bill", "username", me).isEmpty());
	}

	@Test
	public void billsAllOrOngoingOpenTheirDetail() throws Exception {
		String me = "13200000017";
		loginAs(me, "abc123");
		wallet(me).put("balance", "300");
		// A withdrawal of 100 to a bankType 2 card creates this user's only bill so far. Status 3
		// and a deal date then mark it as paid in.
		AppServer.call(26, AppServer.row("username", me, "bankNO", "6222020000003333", "bankType", "2", "realName", "周杰", "amount", "100"));
		Map<String, String> paid = AppServer.one("bill", "username", me);
		paid.put("status", "3");
		paid.put("dealDate", "1767225600000");
		// A fuel order of 200 adds a second bill of type 1. Its item text is read from that row
		// instead of being written out here.
		AppServer.call(131, AppServer.row("username", me, "stationId", "S001", "gasType", "1", "amount", "200", "oil", "27.2"));
		Map<String, String> fuel = AppServer.one("bill", "username", me, "type", "1");

		AccountBillActivity bills = open(AccountBillActivity.class, null);
		assertEquals(fuel.get("item") + "|【提现申请】100元 中国建设银行|", rows(bills, R.id.xlv_bill, R.id.tv_info));
		// The ongoing tab hides the status-3 withdrawal and keeps the fuel bill.
		click(bills, R.id.rb_bill_ongoing);
		assertEquals(fuel.get("item") + "|", rows(bills, R.id.xlv_bill, R.id.tv_info));
		tapRow(bills, R.id.xlv_bill, 0);
		// The fuel bill opens StationOrderDetailActivity with the bill's id and flag "1", checked
		// on the started intent.
		Intent order = shadowOf(bills).getNextStartedActivity();
		assertEquals(StationOrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(fuel.get("id"), order.getStringExtra("id"));
		assertEquals("1", order.getStringExtra("flag"));

		click(bills, R.id.rb_bill_all);
		tapRow(bills, R.id.xlv_bill, 1);
		AccountApplyDetailActivity detail = next(bills, AccountApplyDetailActivity.class);
		assertEquals("已打入账户", text(detail, R.id.tv_status));
		// The expected text goes through the same Tools.StringToDateString conversion the screen
		// uses, not a fixed date string.
		assertEquals(com.evrofen.main.util.Tools.StringToDateString("1767225600000"), text(detail, R.id.tv_dealtime));
		// Once the fuel bill also has status 3, the ongoing tab has no rows left after reloading
		// from the server.
		fuel.put("status", "3"); // nothing ongoing any more
		click(bills, R.id.rb_bill_ongoing);
		assertEquals("", rows(bills, R.id.xlv_bill, R.id.tv_info));
	}
}
