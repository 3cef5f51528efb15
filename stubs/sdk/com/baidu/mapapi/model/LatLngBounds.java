package com.baidu.mapapi.model;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

public final class LatLngBounds {

	/** Grows a box around the points it is given. */
	public static final class Builder {
		private double north;
		private double south;
		private double east;
		private double west;
		private boolean empty = true;

		public Builder include(LatLng point) {
			if (empty) {
				north = south = point.latitude;
				east = west = point.longitude;
				empty = false;
			} else {
				north = Math.max(north, point.latitude);
				south = Math.min(south, point.latitude);
				east = Math.max(east, point.longitude);
				west = Math.min(west, point.longitude);
			}
			return this;
		}
	}
}
