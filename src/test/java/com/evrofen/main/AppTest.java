package com.evrofen.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrofen.utils.MD5;
import com.evrofen.utils.http.AsyncHttpResponseHandler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stub.AppServer;

/** What the tests share: the replacement server, and using the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@BeforeClass
	public static void startServer() throws Exception {
		AppServer.start();
	}

	@Before
	public void loggedOut() {
		// The login state is held in static fields, so it is reset before each test to stop one
		// test's login from leaking into the next.
		ComplexApplication.username = "";
		ComplexApplication.gStatus = false;
		ComplexApplication.isUpload = false;
	}

	/** Lets the app's calls reach the server and their answers reach the screens. */
	protected static void settle() {
		int quiet = 0;
		// Stops once three rounds in a row find nothing going on, and any busy round resets the
		// count. It gives up after 400 rounds, about 6 s of sleeps, so a call that never finishes
		// cannot hang a test.
		for (int i = 0; i < 400 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// A round is quiet only if the server has been idle for 40, no thread is inside an
			// HTTP call, and every response handler has finished.
			quiet = AppServer.quietFor(40) && !calling() && AsyncHttpResponseHandler.allFinished() ? quiet + 1 : 0;
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle delivers anything posted to the main thread during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether a thread of the app is in the middle of an HTTP call. */
	private static boolean calling() {
		// Checks every live thread's stack for a frame of the async HTTP library's request or the
		// JDK's HTTP connection; a single match counts as a call in flight.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement f : stack)
				if (f.getClassName().startsWith("com.loopj.android.http.AsyncHttpRequest")
						|| f.getClassName().startsWith("sun.net.www.protocol.http"))
					return true;
		return false;
	}

	/** Starts a screen as its caller does, with these extras, and lets its first calls answer. */
	protected static <T extends Activity> T open(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extras != null)
			intent.putExtras(extras);
		return opened(screen, intent);
	}

	/** Starts the screen that `from` has just asked to start, with the intent it gave. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Robolectric takes this intent off the queue, so a second call sees only later starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no screen started", intent);
		org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
		return opened(screen, intent);
	}

	private static <T extends Activity> T opened(Class<T> screen, Intent intent) {
		// setup() runs the screen through create, start and resume before its first calls are
		// answered.
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return a;
	}

	/** Opens a screen from the home screen's side menu, where a logged-in user finds it. */
	protected static <T extends Activity> T fromMenu(int id, Class<T> screen) throws Exception {
		Activity home = StartTest.launch();
		org.junit.Assert.assertTrue(shown(home, id));
		click(home, id);
		return next(home, screen);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String md5md5(String plain) {
		// Hashes twice, the second time over the text of the first digest, which is the form sent
		// as pwd.
		return MD5.strMD5(MD5.strMD5(plain.getBytes()).getBytes());
	}

	/** Calls endpoint n of the server with these params (key, value, ...): what a user has already done. */
	protected static String call(int n, String... kv) throws Exception {
		return AppServer.call(n, new HashMap<String, String>(AppServer.row(kv)));
	}

	/** Registers a user on the server (endpoint 1) and logs the app in as them, as LoginActivity does. */
	protected static void loginAs(String username, String password) throws Exception {
		call(1, "username", username, "pwd", md5md5(password));
		// The static state is set directly, so the login screen is not driven here.
		ComplexApplication.username = username;
		ComplexApplication.gStatus = true;
	}
}
