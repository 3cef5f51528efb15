package com.baidu.location;

// Plain stand-in for the Baidu location SDK interface, which can't be had here.

public interface BDLocationListener {
	public void onReceiveLocation(BDLocation location);

	public void onReceivePoi(BDLocation poiLocation);
}
