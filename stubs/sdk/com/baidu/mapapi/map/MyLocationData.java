package com.baidu.mapapi.map;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

/**
 * The position dot: the stand-in map draws none, so nothing is kept.
 */
public class MyLocationData {

	public static class Builder {
		public Builder latitude(double lat) {
			return this;
		}

		public Builder longitude(double lng) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
