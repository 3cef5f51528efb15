package com.baidu.mapapi;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

import android.content.Context;

public class SDKInitializer {
	/** There is no SDK engine to initialise. */
	public static void initialize(Context context) {
	}
}
