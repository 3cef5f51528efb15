package com.baidu.mapapi.map;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

/**
 * The stand-in map has no rotation, overlooking or compass, so the switches do nothing.
 */
public final class UiSettings {

	UiSettings() {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}
}
