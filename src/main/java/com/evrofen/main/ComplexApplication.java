/*
 * Holds process-wide state: static login fields, the last location, status flags, and a list of
 * open activities that screens add in onCreate and drop in onDestroy. On start it initialises the
 * map SDK and records a network type label once. exitApp finishes every registered activity, stops
 * the GPS upload service and ends the process. The version helpers read the package info and fall
 * back to fixed values.
 */
package com.evrofen.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.evrofen.main.service.GPSUploadService;
import com.evrofen.main.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class ComplexApplication extends Application{
	/**
	 * Set by the constructor, so once the system creates the Application, getInstance returns that
	 * object.
	 */
	private static ComplexApplication instance;
	
	public static String username = "";
	public static String userLoginDate = "";
	public static String TAG = "LogisticsApplication";
	public static BDLocation gLocation;
	public static boolean gStatus = false;
	public static String networkType;
	public static boolean isUpload = false;
	
	public ComplexApplication() {
		instance = this;
	}
	
	public static ComplexApplication getInstance(){
		if(instance == null){
			instance = new ComplexApplication();
		}
		return instance;
	}
	
	/**
	 * Filled by addActivity from each screen's onCreate; exitApp walks it to finish them all.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	
	public void addActivity(Activity activity){
		activityList.add(activity);
	}
	
	public void removeActivity(Activity activity){
		if(activityList.contains(activity)){
			activityList.remove(activity);
		}
	}
	
	public void exitApp(){
		for(Activity aa : activityList){
			aa.finish();
		}
		Intent intents = new Intent(ComplexApplication.this, GPSUploadService.class);
    	stopService(intents);
		System.exit(0);
		gStatus = false;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		SDKInitializer.initialize(ComplexApplication.this);
		// Computed once at start, so later connectivity changes do not update networkType.
		networkType = setNetworkType();
	}
	
	/**
	 * Returns "" when no network is active or available, "ctwap" for a ctwap access point, "cmwap"
	 * for cmwap, uniwap or 3gwap, and "wifi" otherwise, including null extra info. For example, "
	 * UNIWAP " trims and lowercases to uniwap and yields "cmwap". It reads the static instance,
	 * which the constructor has set before onCreate runs.
	 */
	private String setNetworkType(){
		String networkType = "wifi";
		ConnectivityManager manager = (ConnectivityManager)instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
		if (netWrokInfo == null || !netWrokInfo.isAvailable()) {
			networkType = "";
			return networkType;
		}
		String info = netWrokInfo.getExtraInfo();
		if (info != null) {
			if (info.trim().toLowerCase().equals("cmwap") || info.trim().toLowerCase().equals("uniwap")
					|| info.trim().toLowerCase().equals("3gwap") || info.trim().toLowerCase().equals("ctwap")) {
				if(info.trim().toLowerCase().equals("ctwap")){
					networkType = "ctwap";
				}
				else{
					networkType = "cmwap";
				}
			} 
		} 
		return networkType;
	}
	
	public String getVersion(){
		// Returned unchanged if the package lookup fails.
		String version = "0.0.0";
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(),0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Tools.addLog("版本号:====="+version);
		return version;
	}
	
	public String getVersionCode(){
		// Fallback when the lookup fails; the int version code is returned as a string.
		String code = "1";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 16384);
			code = pi.versionCode+"";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}
}
