package com.evrofen.main.pay.utils;

import android.app.Activity;
import android.os.Handler;

// PLACEHOLDER: written for real by its area's work.
public class MobileSecurePayer {
	public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestServer) {
		return false;
	}
}
