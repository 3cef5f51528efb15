/*
 * Robolectric tests that drive the account screens as a user would, typing into fields and
 * clicking views, then check the toast shown and the rows AppServer holds. They cover registration
 * and activation by SMS code, resets and changes of the login and wallet passwords, profile
 * editing with the door type popup and photos, area picking and the avatar. Each test works on its
 * own phone number. The helpers read server rows, pass an activity result back, pick list rows by
 * name and log in afresh.
 */
package com.evrofen.main;

import static com.evrofen.main.VehicleTest.photo;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrofen.main.activity.AccountManagerActivity;
import com.evrofen.main.activity.ActivationActivity;
import com.evrofen.main.activity.AreaActivity;
import com.evrofen.main.activity.CardNumActivity;
import com.evrofen.main.activity.CaremaActivity;
import com.evrofen.main.activity.ImageShower;
import com.evrofen.main.activity.LoginActivity;
import com.evrofen.main.activity.NameActivity;
import com.evrofen.main.activity.PasswordForgotActivity;
import com.evrofen.main.activity.PasswordResetActivity;
import com.evrofen.main.activity.RegistActivity;
import com.evrofen.main.activity.UserActivity;
import com.evrofen.main.db.domain.Citys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import stub.AppServer;

public class AccountTest extends AppTest {
	/** The last code the server "sent by SMS" to the user for that purpose. */
	private static String sms(String username, String purpose) {
		return AppServer.one("code", "username", username, "purpose", purpose).get("code");
	}

	private static Map<String, String> server(String table, String username) {
		return AppServer.one(table, "username", username);
	}

	/** Hands the result `to` finished with back to `from`, as Android does. */
	private static void back(Activity from, Activity to) {
		// The callee must already be finishing; its starting intent tells Robolectric which
		// startActivityForResult call the result code and intent answer, and settle then lets the
		// resulting work run.
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		settle();
	}

	private static void pick(Activity a, int list, String name) {
		ListView lv = (ListView) a.findViewById(list);
		// Scans the adapter for the Citys row whose getNames matches and clicks it at that
		// position; fail(name) reports a name missing from the list.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (name.equals(((Citys) lv.getAdapter().getItem(i)).getNames())) {
				lv.performItemClick(null, i, i);
				settle();
				return;
			}
		fail(name);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static boolean logsIn(String username, String password) {
		// gStatus is cleared first, so a true return can only come from this login.
		ComplexApplication.gStatus = false;
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edt_account, username);
		type(login, R.id.edt_password, password);
		click(login, R.id.btnlogin);
		return ComplexApplication.gStatus;
	}

	private static void setPasswords(Activity a, String old, String pwd) {
		type(a, R.id.edt_old_pwd, old);
		type(a, R.id.edt_new_pwd, pwd);
		type(a, R.id.edt_sure_pwd, pwd);
		click(a, R.id.btn_pwd_reset);
	}

	@Test
	public void registerThenActivate() {
		String phone = "13100000001";
		RegistActivity regist = open(RegistActivity.class, null);
		type(regist, R.id.etaccount, phone);
		click(regist, R.id.btn_code_send);
		assertEquals("请求发送成功", toast());
		type(regist, R.id.edt_code, sms(phone, "0"));
		type(regist, R.id.etpassword, "abc123");
		type(regist, R.id.etconfirmpassword, "abc123");
		click(regist, R.id.cbagreeprotocol);
		click(regist, R.id.btnregister);
		assertEquals("注册成功", toast());
		// The server keeps md5md5 of the password, not the password itself, and a new wallet
		// starts at flag 2.
		assertEquals(md5md5("abc123"), server("user", phone).get("pwd"));
		assertEquals("2", server("wallet", phone).get("flag"));

		ActivationActivity activation = next(regist, ActivationActivity.class);
		click(activation, R.id.btn_code_send);
		type(activation, R.id.edt_verification_code, sms(phone, "0"));
		click(activation, R.id.btnverification);
		assertEquals("激活成功", toast());
		// Activation with a fresh purpose 0 code moves the wallet flag from 2 to 1.
		assertEquals("1", server("wallet", phone).get("flag"));
		assertTrue(logsIn(phone, "abc123"));
	}

	@Test
	public void registerAndActivateRefuseWrongInput() throws Exception {
		String phone = "13100000002";
		// loginAs has already set this number up with abc123, so the last attempt, with every
		// field right, is refused as a repeat and the stored hash stays that of abc123.
		loginAs(phone, "abc123");
		RegistActivity regist = open(RegistActivity.class, null);
		type(regist, R.id.etaccount, phone);
		click(regist, R.id.cbagreeprotocol);
		click(regist, R.id.btnregister); // no code asked for yet
		assertEquals("验证码不正确，请重新输入", toast());
		click(regist, R.id.btn_code_send);
		// Picks a six-digit value sure to differ from the real code: when the code is 000000 the
		// wrong one is 111111.
		String wrong = sms(phone, "0").equals("000000") ? "111111" : "000000";
		type(regist, R.id.edt_code, wrong);
		click(regist, R.id.btnregister);
		assertEquals("验证码不正确，请重新输入", toast());
		type(regist, R.id.edt_code, sms(phone, "0"));
		// The password rules are checked in order: a leading letter first, then a mix of letters
		// and digits.
		type(regist, R.id.etpassword, "123abc");
		click(regist, R.id.btnregister);
		assertEquals("密码应该以字母开始", toast());
		type(regist, R.id.etpassword, "abcdef");
		click(regist, R.id.btnregister);
		assertEquals("密码必须由数字和字母组成", toast());
		type(regist, R.id.etpassword, "abc456");
		type(regist, R.id.etconfirmpassword, "abc456");
		click(regist, R.id.btnregister);
		assertEquals("重复注册", toast());
		assertEquals(md5md5("abc123"), server("user", phone).get("pwd"));

		Bundle b = new Bundle();
		b.putString("phoneNum", phone);
		// Activation is opened straight with the number in phoneNum, without going through
		// registration.
		ActivationActivity activation = open(ActivationActivity.class, b);
		// Both an empty code and a wrong one are refused, and the wallet flag stays 2.
		click(activation, R.id.btnverification);
		assertEquals("验证码不能够为空", toast());
		type(activation, R.id.edt_verification_code, wrong);
		click(activation, R.id.btnverification);
		assertEquals("验证码不正确，请重新输入或者重新发送验证码", toast());
		assertEquals("2", server("wallet", phone).get("flag"));
	}

	@Test
	public void forgottenLoginPasswordResetWithCode() throws Exception {
		String phone = "13100000003";
		loginAs(phone, "abc123");
		ComplexApplication.gStatus = false;
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edt_account, phone);
		click(login, R.id.pwdForgot);
		PasswordForgotActivity forgot = next(login, PasswordForgotActivity.class);
		click(forgot, R.id.btn_code_send);
		assertEquals("验证码发送成功", toast());
		// Forgot password uses purpose 1 codes.
		type(forgot, R.id.edt_code, sms(phone, "1"));
		click(forgot, R.id.btn_pwd_ok);
		PasswordResetActivity reset = next(forgot, PasswordResetActivity.class);
		// The reset reached from forgot password is given an empty old password and still
		// succeeds.
		setPasswords(reset, "", "xyz789");
		assertEquals("密码重置成功，请重新登陆！", toast());
		next(reset, LoginActivity.class);
		assertFalse(logsIn(phone, "abc123"));
		assertTrue(logsIn(phone, "xyz789"));

		// an unknown user gets no code; a used code resets nothing
		type(forgot, R.id.edt_username, "13100000009");
		click(forgot, R.id.btn_code_send);
		assertEquals("用户未注册，请检查用户名", toast());
		// Reopening the reset screen with the earlier extras retries a reset; it fails, and the
		// hash stays that of xyz789.
		reset = open(PasswordResetActivity.class, reset.getIntent().getExtras());
		setPasswords(reset, "", "qqq111");
		assertEquals("密码重置失败，请重新设置", toast());
		assertEquals(md5md5("xyz789"), server("user", phone).get("pwd"));
	}

	@Test
	public void passwordsChangedWithTheOldOne() throws Exception {
		String phone = "13100000004";
		loginAs(phone, "abc123");
		UserActivity user = open(UserActivity.class, null);
		click(user, R.id.ll_pwd);
		PasswordResetActivity reset = next(user, PasswordResetActivity.class);
		// A wrong old password is refused; the right one changes the login password and closes the
		// screen.
		setPasswords(reset, "wrong1", "new123");
		assertEquals("原密码错误", toast());
		setPasswords(reset, "abc123", "new123");
		assertEquals("密码重置成功！", toast());
		assertTrue(reset.isFinishing());
		assertFalse(logsIn(phone, "abc123"));
		assertTrue(logsIn(phone, "new123"));

		// the wallet's log-in password, once set (98), changed (4)
		AppServer.call(98, AppServer.row("username", phone, "password", md5md5("pay111"), "type", "0"));
		// Reached from the account manager, the same reset screen checks the wallet password set
		// above and stores md5md5 of the new one as loginPwd.
		AccountManagerActivity manager = open(AccountManagerActivity.class, null);
		click(manager, R.id.ll_modify_pwd);
		reset = next(manager, PasswordResetActivity.class);
		setPasswords(reset, "pay111", "pay222");
		assertEquals("密码重置成功！", toast());
		assertEquals(md5md5("pay222"), server("wallet", phone).get("loginPwd"));
	}

	@Test
	public void walletPasswordResetBySms() throws Exception {
		String phone = "13100000005";
		loginAs(phone, "abc123");
		AccountManagerActivity manager = open(AccountManagerActivity.class, null);
		click(manager, R.id.ll_reset_pwd);
		ActivationActivity activation = next(manager, ActivationActivity.class);
		click(activation, R.id.btn_code_send);
		// Wallet reset codes use purpose 2, and after verification the reset needs no old
		// password.
		type(activation, R.id.edt_verification_code, sms(phone, "2"));
		click(activation, R.id.btnverification);
		assertEquals("验证成功", toast());
		PasswordResetActivity reset = next(activation, PasswordResetActivity.class);
		setPasswords(reset, "", "pay333");
		assertEquals("密码重置成功！", toast());
		assertEquals(md5md5("pay333"), server("wallet", phone).get("loginPwd"));
		// The reset marks isLoginPwd 1 but leaves the wallet flag at 2.
		assertEquals("1", server("wallet", phone).get("isLoginPwd"));
		assertEquals("2", server("wallet", phone).get("flag"));
	}

	@Test
	public void profileEditedAndShownAgain() throws Exception {
		String phone = "13100000006";
		loginAs(phone, "abc123");
		UserActivity user = open(UserActivity.class, null);
		// A new profile shows the personal door type.
		assertEquals("个人", text(user, R.id.tv_doortype));
		click(user, R.id.ll_name);
		NameActivity name = next(user, NameActivity.class);
		// An empty name is refused before anything is saved.
		type(name, R.id.edt_name, "");
		click(name, R.id.btn_bottom);
		assertEquals("请输入更该内容", toast());
		type(name, R.id.edt_name, "张三");
		click(name, R.id.btn_bottom);
		assertEquals("修改成功", toast());
		back(user, name);

		// A company licence needs door type company first; picking row 1 of the door type popup
		// sets it, and the licence screen then opens.
		click(user, R.id.ll_companylicense);
		assertEquals("请先选择门户类型为公司", toast());
		click(user, R.id.ll_doortype);
		ListView types = (ListView) popup().getContentView().findViewById(R.id.lv_spinner);
		types.performItemClick(null, 1, 1);
		settle();
		click(user, R.id.ll_companylicense);
		CardNumActivity card = next(user, CardNumActivity.class);
		type(card, R.id.edt_name, "运输公司");
		type(card, R.id.edt_number, "L-001");
		// The licence photo comes from the gallery: the camera screen's right button starts
		// ACTION_GET_CONTENT, answered with a registered content uri that yields a 64x48 JPEG.
		click(card, R.id.img_show);
		CaremaActivity camera = next(card, CaremaActivity.class);
		click(camera, R.id.btn_bottom_right);
		Intent gallery = shadowOf(camera).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
		shadowOf(camera).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		click(camera, R.id.btn_upload);
		// Results go back in order, camera to licence screen, then licence screen to profile.
		back(card, camera);
		click(card, R.id.btn_bottom_right);
		back(user, card);

		// The server saves userType 1 and the company name; a new profile screen shows them, hides
		// the card number row and loads the 64 px wide picture.
		Map<String, String> saved = server("user", phone);
		assertEquals("1", saved.get("userType"));
		assertEquals("运输公司", saved.get("companyName"));
		user = open(UserActivity.class, null);
		assertEquals("张三", text(user, R.id.tv_name));
		assertEquals("公司", text(user, R.id.tv_doortype));
		assertEquals("L-001", text(user, R.id.tv_companylicense));
		assertFalse(shown(user, R.id.ll_cardnum));
		click(user, R.id.ll_companylicense);
		assertEquals(64, width(next(user, CardNumActivity.class), R.id.img_show));

		// someone else's profile is shown, not edited
		Bundle b = new Bundle();
		b.putString("username", phone);
		// The logged-in user becomes another number, so the profile in the extras belongs to
		// someone else and tapping the name starts nothing.
		ComplexApplication.username = "13100000016";
		UserActivity other = open(UserActivity.class, b);
		assertEquals("张三", text(other, R.id.tv_name));
		click(other, R.id.ll_name);
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void roadLicencePhotoReplacedIsKeptByTheNextSave() throws Exception {
		String phone = "13100000010";
		loginAs(phone, "abc123");
		// call(56, …) puts a company profile with road licence R-001 and an old photo url on the
		// server.
		call(56, "username", phone, "userType", "1", "roadLicense", "R-001", "roadPath", "http://server.example:9100/photo/old.jpg");
		UserActivity user = open(UserActivity.class, null);
		click(user, R.id.ll_roadlicense);
		Parcel parcel = Parcel.obtain(); // on a device CardNumActivity gets a copy of the profile's user
		// Writing the extras into a Parcel and reading them back gives the licence screen its own
		// copy, not the profile screen's objects.
		parcel.writeBundle(shadowOf(user).getNextStartedActivity().getExtras());
		parcel.setDataPosition(0);
		CardNumActivity card = open(CardNumActivity.class, parcel.readBundle(CardNumActivity.class.getClassLoader()));
		// url is what photo from VehicleTest reports for img_show; after saving and then changing
		// the door type, roadPath on the server must still equal it.
		String url = photo(card, R.id.img_show);
		click(card, R.id.btn_bottom_right);
		back(user, card);
		click(user, R.id.ll_doortype);
		((ListView) popup().getContentView().findViewById(R.id.lv_spinner)).performItemClick(null, 1, 1);
		settle();
		assertEquals(url, server("user", phone).get("roadPath"));
	}

	@Test
	public void areaPickedFromTheLocalDatabase() throws Exception {
		String phone = "13100000007";
		loginAs(phone, "abc123");
		UserActivity user = open(UserActivity.class, null);
		click(user, R.id.ll_area);
		AreaActivity area = next(user, AreaActivity.class);
		// The local database lists 31 provinces.
		assertEquals(31, ((ListView) area.findViewById(R.id.listprovince)).getAdapter().getCount());
		pick(area, R.id.listprovince, "广东省");
		pick(area, R.id.listcity, "深圳市");
		pick(area, R.id.listarea, "南山区");
		// Guangdong, Shenzhen, Nanshan returns areaId 440305, and the joined names become both the
		// profile's area text and the server's address.
		assertEquals("440305", shadowOf(area).getResultIntent().getStringExtra("areaId"));
		back(user, area);
		assertEquals("广东省深圳市南山区", text(user, R.id.tv_area));
		assertEquals("广东省深圳市南山区", server("user", phone).get("address"));

		// a municipality is named once; a city row's "select" ends the pick at the city
		area = open(AreaActivity.class, null);
		pick(area, R.id.listprovince, "北京市");
		pick(area, R.id.listcity, "北京市");
		pick(area, R.id.listarea, "海淀区");
		assertEquals("北京市海淀区", shadowOf(area).getResultIntent().getStringExtra("area"));
		area = open(AreaActivity.class, null);
		pick(area, R.id.listprovince, "江苏省");
		ListView cities = (ListView) area.findViewById(R.id.listcity);
		// The row view is built from the adapter directly, and its tv_select is clicked rather
		// than the row itself.
		cities.getAdapter().getView(1, null, cities).findViewById(R.id.tv_select).performClick();
		settle();
		assertEquals("江苏省苏州市", shadowOf(area).getResultIntent().getStringExtra("area"));
		assertEquals("320500", shadowOf(area).getResultIntent().getStringExtra("areaId"));
	}

	@Test
	public void avatarTakenUploadedAndShown() throws Exception {
		String phone = "13100000008";
		loginAs(phone, "abc123");
		UserActivity user = open(UserActivity.class, null);
		click(user, R.id.ll_head);
		// The head popup's camera button opens the camera screen; its left button starts
		// ACTION_IMAGE_CAPTURE, answered with a 48x32 bitmap in the data extra.
		popup().getContentView().findViewById(R.id.btn_carema).performClick();
		CaremaActivity camera = next(user, CaremaActivity.class);
		click(camera, R.id.btn_bottom_left);
		Intent capture = shadowOf(camera).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888)));
		click(camera, R.id.btn_upload);
		// The uploaded url comes back in resultData and is stored as the user's path.
		String url = shadowOf(camera).getResultIntent().getStringExtra("resultData");
		back(user, camera);
		assertEquals(url, server("user", phone).get("path"));

		user = open(UserActivity.class, null);
		// A new profile screen and the enlarged view both show the 48 px wide picture.
		assertEquals(48, width(user, R.id.iv_userhead));
		click(user, R.id.ll_head);
		popup().getContentView().findViewById(R.id.btn_bigger).performClick();
		ImageShower shower = next(user, ImageShower.class);
		assertEquals(48, width(shower, R.id.imageview));
	}

	/** The width of the picture an ImageView shows. */
	private static int width(Activity a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 64x48 JPEG, the picture the gallery returns in the profile test.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
