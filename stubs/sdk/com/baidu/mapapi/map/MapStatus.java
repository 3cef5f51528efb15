package com.baidu.mapapi.map;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

import com.baidu.mapapi.model.LatLng;

/**
 * The map's centre and zoom level at one moment.
 */
public final class MapStatus {
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
