package com.baidu.location;

// Plain stand-in for the Baidu location SDK class, which can't be had here.

/**
 * LocationClient reads the scan span; the other options do nothing here.
 */
public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	/**
	 * Ignored here: positions stay in Android's WGS84 coordinates rather than being converted as
	 * the SDK does.
	 */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disableCache) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void setPoiDistance(float poiDistance) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}
}
