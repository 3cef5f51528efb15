/*
 * Drives the app from its launcher under Robolectric and checks the home screen's ads and news,
 * login, auto-login from saved preferences, the tiles and menu behind the login check, and log-out
 * and exit. Most tests start through launch(), which resolves the launcher from the manifest
 * instead of naming a class. Each test adds or edits AppServer rows before the screen reads them.
 * The AppTest helpers (loginAs, open, next, click, type, toast, settle) carry the UI steps. The
 * static ComplexApplication.gStatus and username are the login state the tests assert on.
 */
package com.evrofen.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrofen.main.activity.*;
import com.evrofen.utils.PreferencesTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.List;

import stub.AppServer;

public class StartTest extends AppTest {
	/** The launcher, as the manifest's MAIN/LAUNCHER intent names it. */
	static Activity launch() throws Exception {
		// setPackage limits the query to this app's own manifest entries.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Exactly one launcher must be declared; with none or two the choice would be ambiguous,
		// so the test fails here.
		assertEquals(1, found.size());
		// The intent is made explicit, so the activity's getIntent() carries the same component
		// the system would set.
		main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		// setup() takes the activity through create, start, resume and visible. The class comes
		// from the manifest entry, so this follows the launcher if it changes.
		Activity a = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get();
		// Work the activity posts while starting has to run before callers read its views.
		settle();
		return a;
	}

	/**
	 * Takes the WebViewActivity that the given activity started next and returns the URL its web
	 * view last loaded.
	 */
	static String urlOpened(Activity from) {
		WebView web = (WebView) next(from, WebViewActivity.class).findViewById(R.id.webview);
		return shadowOf(web).getLastLoadedUrl();
	}

	/**
	 * Sends one downward drag to the view, from y 10 to 400 over 100 ms with x fixed at 50. Every
	 * event shares down time t, as one gesture needs.
	 */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 50, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 50, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		settle();
	}

	@Test
	public void homeShowsAdsAndNewsRefreshesAndOpensThem() throws Exception {
		Activity home = launch();
		assertEquals("未登录", text(home, R.id.tvuser));
		ListView news = (ListView) home.findViewById(R.id.lv_news);
		int rows = news.getAdapter().getCount();
		assertTrue(rows > 2);
		// The pager click below can open ad 1 or ad 2, depending on the current page, so its URL
		// is matched with a pattern.
		assertEquals(2, ((android.view.ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());

		click(home, R.id.img_ad);
		assertEquals("http://www.example.com/ad/3", urlOpened(home));
		((ViewPager) home.findViewById(R.id.viewPager)).getChildAt(0).performClick();
		assertTrue(urlOpened(home).matches("http://www.example.com/ad/[12]"));
		news.performItemClick(null, 1, 0);
		assertEquals("http://www.example.com/news/1", urlOpened(home));

		// A row added after the first load appears only after a pull, so a count one higher shows
		// the refresh reloaded from the server.
		AppServer.add("news", AppServer.row("title", "港口集卡预约须知", "url", "http://www.example.com/news/9", "date", "1764806400000"));
		pull(home.findViewById(R.id.refresh_root));
		assertEquals(rows + 1, news.getAdapter().getCount());
	}

	@Test
	public void logInWithTheRightPasswordOnly() throws Exception {
		// The account with password abc123 exists before the screen is used. loggedOut is called
		// so gStatus starts false for the wrong-password check.
		loginAs("13000000001", "abc123");
		loggedOut();
		Activity login = open(LoginActivity.class, null);
		// The checks run in order: empty account, then empty password, then the server's password
		// check. Each toast names the first check that fails.
		click(login, R.id.btnlogin);
		assertEquals("用户名不能够为空", toast());
		type(login, R.id.edt_account, "13000000001");
		click(login, R.id.btnlogin);
		assertEquals("密码不能够为空", toast());
		type(login, R.id.edt_password, "abc124");
		click(login, R.id.btnlogin);
		assertEquals("用户名或者密码不正确", toast());
		assertFalse(ComplexApplication.gStatus);

		type(login, R.id.edt_password, "abc123");
		// With auto-login ticked, a successful login also stores str_auto_login and the password
		// in preferences.
		click(login, R.id.cbautologin);
		click(login, R.id.btnlogin);
		assertTrue(login.isFinishing());
		assertTrue(ComplexApplication.gStatus);
		assertEquals("13000000001", ComplexApplication.username);
		PreferencesTools prefs = PreferencesTools.getInstance();
		assertTrue(prefs.getBoolean(login, "str_auto_login"));
		assertEquals("abc123", prefs.get(login, "str_account_password"));

		// The register and forgot-password links each start their own activity.
		click(login, R.id.btnregister);
		next(login, RegistActivity.class);
		click(login, R.id.pwdForgot);
		next(login, PasswordForgotActivity.class);
	}

	@Test
	public void homeLogsInByItselfWithSavedPreferences() throws Exception {
		loginAs("13000000002", "abc123");
		loggedOut();
		// The response's data[0].dataRes is stored as the user's path, so the home screen has an
		// avatar to load.
		String picture = new org.json.JSONObject(AppServer.call(200, AppServer.row("photo", "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7")))
				.getJSONArray("data").getJSONObject(0).getString("dataRes");
		AppServer.one("user", "username", "13000000002").put("path", picture);
		PreferencesTools prefs = PreferencesTools.getInstance();
		// str_auto_login and str_account_password are the keys the login screen writes when
		// auto-login is ticked.
		prefs.put(RuntimeEnvironment.getApplication(), "str_auto_login", true);
		prefs.put(RuntimeEnvironment.getApplication(), "str_account_name", "13000000002");
		prefs.put(RuntimeEnvironment.getApplication(), "str_account_password", "abc123");
		Activity home = launch();
		assertEquals("13000000002", ComplexApplication.username);
		assertTrue(ComplexApplication.gStatus);
		assertFalse(shown(home, R.id.tvuser));
		assertTrue(shown(home, R.id.iv_myinfo));
		assertNotNull(((ImageView) home.findViewById(R.id.iv_userhead)).getDrawable());
		assertTrue(shown(home, R.id.ll_car_source) && shown(home, R.id.ll_goods_source));
		// A login date on the server row shows the auto-login went through the server, not only
		// the saved flag.
		assertFalse(AppServer.one("user", "username", "13000000002").get("loginDate").isEmpty());
	}

	@Test
	public void tilesAndMenuOpenTheirScreensBehindTheLoginCheck() throws Exception {
		Activity home = launch();
		// While logged out, a tile tap shows the please-log-in toast and starts LoginActivity, and
		// so does tapping the user label.
		assertFalse(shown(home, R.id.ll_car_source) || shown(home, R.id.ll_goods_source));
		click(home, R.id.rl_1);
		assertEquals("未登录，请先登录", toast());
		next(home, LoginActivity.class);
		click(home, R.id.tvuser);
		next(home, LoginActivity.class);

		loginAs("13000000003", "abc123");
		// Each pair is a clickable view and the activity it must start. rl_2 and rl_6 both open
		// StationManagerActivity, and rl_6 is told apart by its flag extra of 3.
		Object[][] opens = { { R.id.rl_1, LogisticActivity.class }, { R.id.rl_2, StationManagerActivity.class },
				{ R.id.rl_3, InsuranceOrderSubmitActivity.class }, { R.id.rl_6, StationManagerActivity.class },
				{ R.id.rl_7, FuelCardChargeActivity.class }, { R.id.rl_8, StationOrdersActivity.class },
				{ R.id.iv_help_exit, HelpActivity.class }, { R.id.ll_myinfo, UserActivity.class },
				{ R.id.ll_myaccount, AccountManagerActivity.class }, { R.id.ll_card, FuelCardListActivity.class },
				{ R.id.ll_my_card_charge, FuelCardChargeActivity.class },
				{ R.id.ll_myinsurance, InsuranceOrderListActivity.class }, { R.id.ll_myorders, StationOrdersActivity.class } };
		for (Object[] o : opens) {
			home.findViewById((Integer) o[0]).performClick();
			// getNextStartedActivity consumes the intent, so each loop step sees only the one its
			// own click started.
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) o[1]).getName(), started.getComponent().getClassName());
			if (o[0].equals(R.id.rl_6))
				assertEquals(3, started.getIntExtra("flag", 0));
		}
		// rl_5 starts no activity and only shows the not-yet-open toast.
		click(home, R.id.rl_5);
		assertEquals("暂未开放，敬请期待", toast());
	}

	@Test
	public void logOutAndExit() throws Exception {
		loginAs("13000000004", "abc123");
		// Auto-login is turned on before launch, so the test can check that logging out turns it
		// off.
		PreferencesTools.getInstance().put(RuntimeEnvironment.getApplication(), "str_auto_login", true);
		Activity home = launch();
		assertTrue(shown(home, R.id.ll_car_source));
		// Logging out clears gStatus, hides the logged-in tiles, resets auto-login and starts the
		// login screen.
		click(home, R.id.btncancel);
		assertFalse(ComplexApplication.gStatus);
		assertFalse(shown(home, R.id.ll_car_source) || shown(home, R.id.ll_goods_source));
		assertFalse(PreferencesTools.getInstance().getBoolean(home, "str_auto_login"));
		next(home, LoginActivity.class);

		click(home, R.id.btnExit);
		// Confirming this dialog exits the JVM. A security manager whose checkExit throws turns
		// the exit into an exception that carries the status.
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Every other permission is allowed here, so the replacement manager does not refuse
			// the test's own work.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			// Reaching this line means no exit was attempted.
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The old manager is restored in finally, so later tests run without the throwing
			// checkExit.
			System.setSecurityManager(before);
		}
		assertTrue(home.isFinishing());
	}
}
