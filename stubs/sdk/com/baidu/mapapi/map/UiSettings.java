package com.baidu.mapapi.map;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

/**
 * Keeps the settings it is given; the stand-in map has no rotation, overlooking or compass.
 */
public final class UiSettings {
	private boolean rotateGesturesEnabled = true;
	private boolean overlookingGesturesEnabled = true;
	private boolean compassEnabled = true;

	UiSettings() {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
