package com.baidu.mapapi.model;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
