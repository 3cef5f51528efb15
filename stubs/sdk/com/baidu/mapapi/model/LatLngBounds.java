package com.baidu.mapapi.model;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

public final class LatLngBounds {

	/** The app adds the points and never builds the box, so nothing is kept. */
	public static final class Builder {
		public Builder include(LatLng point) {
			return this;
		}
	}
}
