/*
 * Runs the location client for the life of the service: onCreate registers a listener, sets the
 * options and starts it, and onDestroy stops it. Each fix is stored in
 * ComplexApplication.gLocation. When ComplexApplication.isUpload is true, upload sends the
 * username, coordinates and current time as one GET request and logs the URL and the reply.
 */
package com.evrofen.main.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrofen.main.ComplexApplication;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpClient;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 定位服务：保持 ComplexApplication.gLocation 为最新位置，isUpload 时按定位间隔上报承运人的经纬度
 */
public class GPSUploadService extends Service {
	// 上报间隔
	private static final int UPLOAD_SPAN = 60000;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private LocationClient mLocationClient;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix is dropped and the previous gLocation stays in place.
				if (location == null) {
					return;
				}
				ComplexApplication.gLocation = location;
				if (ComplexApplication.isUpload) {
					upload(location);
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// This is the same value as the upload interval, so uploads follow the fix rate: about one
		// every 60000 ms while isUpload stays true.
		option.setScanSpan(UPLOAD_SPAN);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public void onDestroy() {
		// Stops further callbacks, so no uploads run after the service is destroyed.
		mLocationClient.stop();
		super.onDestroy();
	}

	@SuppressLint("SimpleDateFormat")
	private void upload(BDLocation location) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("lat", String.valueOf(location.getLatitude()));
		maps.put("lng", String.valueOf(location.getLongitude()));
		// The timestamp is the device clock at send time in the default zone, not the time of the
		// fix.
		maps.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		httpClient.get("http://server.example:9100/123", new RequestParams(maps), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("上报位置===" + content);
			}
		});
		// Logs the same URL and parameters with the query string, for debugging.
		Tools.getUrl("http://server.example:9100/123", maps);
	}
}
