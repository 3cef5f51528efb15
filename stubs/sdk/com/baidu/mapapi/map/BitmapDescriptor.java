package com.baidu.mapapi.map;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

import android.graphics.Bitmap;

/**
 * A marker icon; its size is the marker's tap area.
 */
public final class BitmapDescriptor {
	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
