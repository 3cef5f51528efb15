package com.baidu.mapapi.map;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

/**
 * The status the map takes when the update is applied.
 */
public final class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
