/*
 * Shows on a Baidu map the latest position reported for one tracked item. onCreate reads the
 * TrackInfo passed under the "info" extra, binds the views and at once starts the position
 * request. The response handler parses the JSON, and when a latitude is present showPosition drops
 * a car marker, animates the map onto it and writes the reported date into the date label. The
 * lifecycle methods forward resume, pause and destroy to the MapView and add or remove this
 * activity in the shared ComplexApplication instance.
 */
package com.evrofen.main.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.TrackData;
import com.evrofen.main.adapter.domain.TrackInfo;
import com.evrofen.main.api.TrackDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 跟踪地图：承运人最新上报的位置
 */
public class TrackMapActivity extends BaseActivity implements View.OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView mTvDate;
	private TrackInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_map);
		// mInfo must be set before getTrackData runs, because its ID is sent in the request;
		// without an "info" extra it stays null.
		mInfo = (TrackInfo) getIntent().getSerializableExtra("info");
		((TextView) findViewById(R.id.tvtitle)).setText("跟踪位置");
		// The left button is the only view given this listener, so onClick closes the screen
		// without checking which view was clicked.
		findViewById(R.id.leftButton).setOnClickListener(this);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// The map is kept in a field so showPosition can add overlays when the asynchronous
		// response arrives later.
		mBaiduMap = mMapView.getMap();
		getTrackData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/** 获取承运人最新位置 */
	private void getTrackData() {
		Map<String, String> maps = new HashMap<String, String>();
		// The request carries two parameters: the user name held statically on ComplexApplication
		// and the tracked item's ID.
		maps.put("username", ComplexApplication.username);
		maps.put("id", mInfo.getInfoID());
		httpClient.get("http://server.example:9100/126", new RequestParams(maps), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("跟踪位置===" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					// Only a "result" of "1" counts as success. A missing key or malformed JSON
					// throws and ends in the catch below, which prints the stack trace and shows
					// nothing to the user.
					if (jObject.getString("result").equals("1")) {
						TrackData data = TrackDataFunctions.getTrackData(jObject.getJSONArray("data"));
						// Only the latitude is checked here. showPosition parses both lat and lng
						// with Double.parseDouble and runs inside this try, so a parse error there
						// is also caught below.
						if (data != null && data.getLat() != null) {
							showPosition(data);
						} else {
							Tools.showTost(TrackMapActivity.this, "暂无位置信息");
						}
					} else {
						Tools.showTost(TrackMapActivity.this, "数据返回失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Network and HTTP failures end here with a message, and the request is not
				// retried.
				Tools.showTost(TrackMapActivity.this, "请检查网络，数据加载失败");
			}
		});
		Tools.getUrl("http://server.example:9100/126", maps);
	}

	private void showPosition(TrackData data) {
		LatLng latLng = new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()));
		mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_car))));
		// newLatLngZoom moves the centre onto the marker and sets zoom level 15 in one animated
		// step. getTrackData is only called from onCreate, so one marker is added per screen.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 15));
		mTvDate.setText(data.getDate());
	}
}
