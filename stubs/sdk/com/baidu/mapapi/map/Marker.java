package com.baidu.mapapi.map;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker on the map: its icon's bottom centre sits at its position.
 */
public final class Marker {
	final LatLng position;
	final BitmapDescriptor icon;
	private Bundle extraInfo;

	Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		extraInfo = options.extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
