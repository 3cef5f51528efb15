/*
 * Holds app-wide station-search state in one shared instance: the current device location, the
 * station list and its adapter, the list and map fragments, the search filter map and a few flags.
 * getInstance creates the object on its first call with a plain null check and returns that same
 * object afterwards. StationCloudSearch reads the filter map from here for its bound search and
 * writes bounds, ak and page_index into it, so the map stored here changes after each such search.
 */
package com.evrofen.main.lbs;

import android.os.AsyncTask;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.evrofen.main.adapter.StationListAdapter;
import com.evrofen.main.adapter.domain.StationInfo;
import com.evrofen.main.fragment.StationListFt;
import com.evrofen.main.fragment.StationMapFt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StationLBS {
	private Handler handler;
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	public BDLocation currlocation = null;
	private static StationLBS instance;
	private StationListAdapter sListAdapter;
	/**
	 * Starts as an empty list, so getListSize returns 0 before any setList call.
	 */
	private List<StationInfo> list = new ArrayList<StationInfo>();
	private StationListFt sListFt;
	private StationMapFt sMapFt;
	/**
	 * Null until setFilterParams is called; while it is null, the bound search in
	 * StationCloudSearch refuses to run.
	 */
	private HashMap<String, String> filterParams;
	private boolean mIsRefresh = true;
	private boolean mIsInitFilterParams = false;
	private int mFlag;
	
	public BDLocation getCurrlocation() {
		return currlocation;
	}

	public void setCurrlocation(BDLocation currlocation) {
		this.currlocation = currlocation;
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers show up in getListSize.
	 */
	public List<StationInfo> getList() {
		return list;
	}

	public int getListSize() {
		return list.size();
	}

	/**
	 * Replaces the reference; the previous list is neither cleared nor merged.
	 */
	public void setList(List<StationInfo> list) {
		this.list = list;
	}

	public StationListAdapter getsListAdapter() {
		return sListAdapter;
	}

	public void setsListAdapter(StationListAdapter sListAdapter) {
		this.sListAdapter = sListAdapter;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public StationListFt getsListFt() {
		return sListFt;
	}

	public void setsListFt(StationListFt sFragement) {
		this.sListFt = sFragement;
	}

	public StationMapFt getsMapFt() {
		return sMapFt;
	}

	public void setsMapFt(StationMapFt sMapFt) {
		this.sMapFt = sMapFt;
	}
	
	public HashMap<String, String> getFilterParams() {
		return filterParams;
	}

	/**
	 * Stores the map by reference, so later puts by StationCloudSearch land in this same map.
	 */
	public void setFilterParams(HashMap<String, String> filterParams) {
		this.filterParams = filterParams;
	}

	public static StationLBS getInstance() {
		if (instance == null) {
			instance = new StationLBS();
		}
		return instance;
	}

	public void callStatistics() {
		// A new task is built on each call because an AsyncTask instance can execute only once.
		StatisticsTask myAsyncTask = new StatisticsTask();
		String url = "http://api.map.baidu.com/images/blank.gif?t=92248538&platform=android&logname=lbsyunduanzu";
		myAsyncTask.execute(url);
	}
	
	/**
	 * 第一个参数为异步线程执行参数,这里是String类型,这个String参数是传给doInBackground方法的参数也就是url
	 * 第二个参数为异步线程执行过程参数,这里是Integer类型,这个Integer参数是传给执行过程方法的参数也就是下载进度
	 * 第三个参数为异步线程执行结束后的返回类型,这里是String类型,返回执行结果的信息
	 */
	class StatisticsTask extends AsyncTask<String, Integer, String> {
		// 开始前执行的方法
		@Override
		protected void onPreExecute() {
		}

		// 执行中在界面显示当前进度
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		// 执行完毕后，在主线程更新UI
		@Override
		protected void onPostExecute(String result) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		// 这里的String参数对应AsyncTask中的第一个参数
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);// 此处传入url->params[0]
				HttpResponse response = client.execute(get);
				// The status is read and dropped; errors are printed and swallowed, and null is
				// always returned.
				response.getStatusLine().getStatusCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}
	
	public boolean getIsRefresh() {
		return mIsRefresh;
	}

	public void setIsRefresh(boolean aIsRefresh) {
		this.mIsRefresh = aIsRefresh;
	}
	
	/**
	 * Returns the flag written by setIsInitFilterParams, which stays false until that setter is
	 * called.
	 */
	public boolean getInitFilterParams() {
		return mIsInitFilterParams;
	}

	public void setIsInitFilterParams(boolean aIsInitFilterParams) {
		this.mIsInitFilterParams = aIsInitFilterParams;
	}
	
	public int getFlag() {
		return mFlag;
	}
	public void setFlag(int aFlag) {
		this.mFlag = aFlag;
	}
}
