package com.baidu.mapapi.map;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between view pixels and coordinates around the map's centre, on a plain linear scale
 * of 360 / (256 * 2^zoom) degrees per pixel on both axes.
 */
public final class Projection {
	private MapStatus status;
	private int width;
	private int height;
	private double degreesPerPixel;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
		// One scale serves both axes, unlike the SDK's Mercator map.
		degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
	}

	public LatLng fromScreenLocation(Point point) {
		return fromScreenLocation(point.x, point.y);
	}

	LatLng fromScreenLocation(double x, double y) {
		return new LatLng(status.target.latitude - (y - height / 2.0) * degreesPerPixel,
				status.target.longitude + (x - width / 2.0) * degreesPerPixel);
	}

	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round(width / 2.0 + (latLng.longitude - status.target.longitude) / degreesPerPixel),
				(int) Math.round(height / 2.0 - (latLng.latitude - status.target.latitude) / degreesPerPixel));
	}
}
