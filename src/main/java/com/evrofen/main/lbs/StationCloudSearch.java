/*
 * Sends Baidu LBS cloud geosearch GET requests and passes the raw response text to a caller's
 * Handler. Both request overloads share one static AsyncHttpClient, created on first use, and one
 * static busy flag, so only one search runs at a time; a call made before the previous one
 * finishes returns false and sends nothing. The first overload picks its endpoint from a search
 * type and uses the caller's filter map. The second always queries the bound endpoint with the
 * filter map held by the StationLBS singleton, which must be set first.
 */
package com.evrofen.main.lbs;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.evrofen.utils.http.AsyncHttpClient;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StationCloudSearch {

	private static String mTAG = "NetWorkManager";
	/**
	 * Last explicit search type given to the first overload, read back when that overload gets -1;
	 * it starts at 0, which matches none of the SEARCH_TYPE constants.
	 */
	private static int currSearchType = 0;
	private static String ak = "YOUR_BAIDU_AK";
	private static String geotable_id = "YOUR_GEOTABLE_ID";

	private HashMap<String, String> filterParams;
	protected static AsyncHttpClient httpclient;
	private static int TIME_OUT = 12000;
	private static int retry = 3;
	/**
	 * Set before a request is dispatched and cleared only in the response callbacks; while it is
	 * true, every request call returns false at once.
	 */
	private static boolean IsBusy = false;

	public static final int SEARCH_TYPE_NEARBY = 1;
	public static final int SEARCH_TYPE_LOCAL = 2;
	public static final int SEARCH_TYPE_BOUND = 3;
	private static final String SEARCH_URI_NEARBY = "http://api.map.baidu.com/geosearch/v3/nearby";
	private static final String SEARCH_URI_LOCAL = "http://api.map.baidu.com/geosearch/v2/local?";
	private static final String SEARCH_URL_BOUND = "http://api.map.baidu.com/geosearch/v3/bound?";

	/**
	 * 发起云检索请求，结果通过 handler 以 what=1 发送
	 * 
	 * @return 正在请求或参数为空时返回 false
	 */
	public static boolean request(int searchtype,
			HashMap<String, String> filterParams, final Handler handler,
			String networkType) {
		boolean bHasNetWork = true;
		if (IsBusy || filterParams == null)
			return false;
		IsBusy = true;
		String strQueryType = "";
		// searchtype 为 -1 时使用上次的检索类型
		if (searchtype == -1) {
			if (currSearchType == SEARCH_TYPE_NEARBY) {
				strQueryType = SEARCH_URI_NEARBY;
			} else if (currSearchType == SEARCH_TYPE_LOCAL) {
				strQueryType = SEARCH_URI_LOCAL;
			}
		} else {
			if (searchtype == SEARCH_TYPE_NEARBY) {
				strQueryType = SEARCH_URI_NEARBY;
			} else if (searchtype == SEARCH_TYPE_LOCAL) {
				strQueryType = SEARCH_URI_LOCAL;
			} else if (searchtype == SEARCH_TYPE_BOUND) {
				strQueryType = SEARCH_URL_BOUND;
			}
			// Only explicit types are remembered, so a later -1 call repeats this endpoint.
			currSearchType = searchtype;
		}
		if (httpclient == null) {
			httpclient = new AsyncHttpClient();
		}
		// These keys go into the caller's own map, so they stay in it after the call and overwrite
		// any earlier values.
		filterParams.put("ak", ak);
		filterParams.put("geotable_id", geotable_id);

		RequestParams params = new RequestParams(filterParams);
		Log.d("DuanZuLog", "request url:" + strQueryType);
		httpclient.get(strQueryType, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Message msgTmp = handler.obtainMessage(1);
				msgTmp.obj = content;
				msgTmp.sendToTarget();
				// The busy flag is cleared only after the message has been posted to the handler's
				// thread.
				IsBusy = false;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failed request only clears the busy flag; the handler gets no message, so a
				// failure reaches the caller as silence.
				IsBusy = false;
			}
		});

		return bHasNetWork;
	}

	/**
	 * 按矩形区域 (p1, p2) 分页检索，结果通过 handler 以 what=1 发送
	 * 
	 * @return 正在请求或未设置过滤参数时返回 false
	 */
	public static boolean request(int pageIndex, LatLng p1, LatLng p2,
			final Handler handler, String networkType) {
		boolean bHasNetWork = true;
		// The filter map comes from the singleton; until StationLBS.setFilterParams has been
		// called it is null and the method returns false.
		StationLBS mLBS = StationLBS.getInstance();
		HashMap<String, String> filterParams = mLBS.getFilterParams();
		if (IsBusy || filterParams == null)
			return false;
		IsBusy = true;
		String strBound = "";
		if (httpclient == null) {
			httpclient = new AsyncHttpClient();
		}

		// Formats the rectangle as lng,lat;lng,lat, so p1 (116.3, 39.9) and p2 (116.5, 40.1) give
		// "116.3,39.9;116.5,40.1".
		strBound = String.valueOf(p1.longitude) + "," + p1.latitude + ";"
				+ p2.longitude + "," + p2.latitude;
		// These puts change the singleton's shared map, so bounds and page_index persist for later
		// readers; geotable_id is not added here, unlike the other overload.
		filterParams.put("bounds", strBound);
		filterParams.put("ak", ak);
		filterParams.put("page_index", String.valueOf(pageIndex));

		RequestParams params = new RequestParams(filterParams);
		Log.d("DuanZuLog", "request url:" + SEARCH_URL_BOUND);
		httpclient.get(SEARCH_URL_BOUND, params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Message msgTmp = handler.obtainMessage(1);
				msgTmp.obj = content;
				msgTmp.sendToTarget();
				IsBusy = false;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				IsBusy = false;
			}
		});
		// 日志中不输出 ak
		HashMap<String, String> logParams = new HashMap<String, String>(filterParams);
		logParams.remove("ak");
		Log.d("DuanZuLog", "request url:" + SEARCH_URL_BOUND + new RequestParams(logParams));
		return bHasNetWork;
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
				// The status code is read and dropped, and any exception is printed and swallowed,
				// so the call is fire-and-forget and always returns null.
				response.getStatusLine().getStatusCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

}
