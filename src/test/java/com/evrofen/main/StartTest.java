package com.evrofen.main;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class StartTest extends AppTest {
	/** The launcher, as the manifest's MAIN/LAUNCHER intent names it. */
	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		Activity a = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get();
		settle();
		return a;
	}

	@Test
	public void homeShowsAdsAndNews() throws Exception {
		Activity home = launch();
		assertEquals("未登录", text(home, R.id.tvuser));
		ListView news = (ListView) home.findViewById(R.id.lv_news);
		assertEquals(1 + 3, news.getAdapter().getCount() - 1);
	}
}
