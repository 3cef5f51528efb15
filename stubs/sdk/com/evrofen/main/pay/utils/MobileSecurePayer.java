package com.evrofen.main.pay.utils;

// Billing stand-in for the payment SDK's MobileSecurePayer, which can't be had here: it takes the
// order and answers unpaid; only a test's own call to answerPaid makes it answer paid.

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	private static final String UNPAID = "{\"ret_code\":\"1006\",\"ret_msg\":\"未支付\",\"result_pay\":\"\"}";
	private static final String PAID = "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}";
	private static boolean paid = false;

	/** For tests: whether the payments from now on answer paid. */
	public static void answerPaid(boolean yes) {
		paid = yes;
	}

	/** Answers the order, later on the handler's thread, as Message(what, JSON text). */
	public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestServer) {
		handler.obtainMessage(what, paid ? PAID : UNPAID).sendToTarget();
		return true;
	}
}
