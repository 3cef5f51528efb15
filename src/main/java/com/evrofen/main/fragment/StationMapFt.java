/*
 * Shows a Baidu map centred on the device's location and draws station markers for the visible
 * area. onCreateView registers the fragment with the StationLBS singleton and copies its flag,
 * then initView wires the map and a LocationClient whose listener moves the location dot and
 * recentres the camera while isFirstShow is set. Every finished pan or zoom calls getStation,
 * which sends a cloud search for the screen's corner coordinates through StationLBS's handler and
 * saves the camera in mMapStatus for onResume. addAllMarker turns StationLBS's station list into
 * markers whose icons are views rendered to bitmaps; tapping a marker opens the detail screen with
 * that marker's bundle.
 */
package com.evrofen.main.fragment;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.activity.StationDetailActivity;
import com.evrofen.main.activity.StationOrderSubmitActivity;
import com.evrofen.main.adapter.domain.StationInfo;
import com.evrofen.main.lbs.StationCloudSearch;
import com.evrofen.main.lbs.StationLBS;
import com.evrofen.main.util.Tools;

import java.util.List;

/**
 * 加油站地图界面
 */
public class StationMapFt extends BaseFt implements View.OnClickListener {
	public BaiduMap mBaiduMap = null;
	public MapView mMapView = null;
	private UiSettings mUiSettings;
	public Button btn_location;
	private Button  btn_right;
	private TextView tvTitel;
	/* 定位相关 */
	private LocationClient mLocationClient;
	public MyLocationListener myListener = new MyLocationListener();
	public BDLocation mPOI = null;

	/**
	 * Zoom level applied when the camera recentres on a location fix.
	 */
	private float zoomLevel = 14f;
	private View rootView = null;

	private int page = 0;

	/**
	 * Copied from StationLBS once at creation; it picks the icon set in setIcon and is added to
	 * the bundle sent on a marker tap.
	 */
	private int flag = 0;
	private ImageView mImageView;

	/**
	 * While true, the next location fix moves the camera to the device; it is set at start, by the
	 * location button and on a resume with no saved camera.
	 */
	private boolean isFirstShow = true;
	/**
	 * Last camera state after a pan or zoom finished; it stays null until the first change, which
	 * tells onResume whether to restore or recentre.
	 */
	private MapStatus mMapStatus = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The flag must be read before any marker is drawn, because setIcon switches on it.
		StationLBS.getInstance().setsMapFt(this);
		flag = StationLBS.getInstance().getFlag();
		rootView = inflater.inflate(R.layout.fragment_stationmap, null);
		initView(rootView);
		initMapView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Location updates stop before the map is destroyed; any late callback is also dropped by
		// the listener's mMapView null check.
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);

		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		// 获取定位
		mLocationClient.start();
		// With no saved camera the next fix recentres; otherwise the saved camera is restored and
		// markers are redrawn from StationLBS's current list.
		if (mMapStatus == null) {
			isFirstShow = true;
		} else {
			MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.animateMapStatus(update);
			addAllMarker();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		mLocationClient.stop();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initView(View view) {
		btn_location = (Button) view.findViewById(R.id.btn_location);
		btn_location.setOnClickListener(this);

		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setOverlookingGesturesEnabled(false);
		mUiSettings.setCompassEnabled(false);
		mBaiduMap.setMyLocationEnabled(true);
		/* 定位 */
		mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		setLocationOption();
		mLocationClient.start();

	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		// Coordinates come back in bd09ll, the same system the map's LatLng values use, so fixes
		// can be shown without conversion.
		option.setCoorType("bd09ll");
		// Requests a location fix every 6000 ms.
		option.setScanSpan(6000);
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * Takes the map view's bottom-left and top-right pixels, e.g. (0, 1600) and (1080, 0) on a
	 * 1080x1600 view, turns them into coordinates, and sends them as the search bounds with page
	 * reset to 0.
	 */
	public void getStation() {
		page = 0;
		StationLBS.getInstance().setIsRefresh(true);
		//取界面左下角和右上角的经纬坐标
		Point leftPoint = new Point(0, mMapView.getHeight());
		Point reghtPoint = new Point(mMapView.getWidth(),0);
		LatLng ll_rightup = mBaiduMap.getProjection().fromScreenLocation(reghtPoint);
		LatLng ll_leftdown = mBaiduMap.getProjection().fromScreenLocation(leftPoint);

		/* 发送请求 */
		StationCloudSearch.request(page, ll_leftdown, ll_rightup, StationLBS.getInstance().getHandler(), ComplexApplication.networkType);

	}

	/* 定位的监听 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so callbacks arriving later are ignored.
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude())
					.build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix after isFirstShow is set moves the camera; later fixes just move
			// the location dot, so the user's own panning is kept.
			if (isFirstShow) {
				isFirstShow = false;
				/* 显示当前位置 */
				LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(center, zoomLevel);
				mBaiduMap.animateMapStatus(update);
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/* 事件的监听 */
	private void initMapView() {
		/* 覆盖物点击事件 */
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// The bundle is the one addAllMarker attached, holding the station under "info";
				// returning true marks the tap as handled.
				Bundle bundle = marker.getExtraInfo();
				bundle.putInt("flag", flag);
				Tools.openActivity(getActivity(), StationDetailActivity.class, bundle);
				return true;
			}
		});
		/* 地图状态改变相关的监听 */
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// Each finished camera move searches again for the newly visible area and saves
				// the camera state for onResume.
				getStation();
				mMapStatus = mBaiduMap.getMapStatus();
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_location:
			// Only rearms recentring; the camera moves when the next location callback arrives.
			isFirstShow = true;
			break;
		case R.id.rightButton:
			Tools.openActivity(getActivity(), StationOrderSubmitActivity.class);
			break;
		default:
			break;
		}
	}

	public void removeAllMarker() {
		mBaiduMap.clear();

	}

	/** 添加Marker */
	public void addAllMarker() {
		if (StationLBS.getInstance() == null || mBaiduMap == null || mMapView == null) {
			return;
		}
		List<StationInfo> list = StationLBS.getInstance().getList();
		System.out.println("****" + String.valueOf(list == null ? 0 : list.size()));
		// A null or empty list returns early and leaves the markers already on the map.
		if (list == null || list.size() <= 0) {
			return;
		} else {
			// Removes every overlay before adding new ones, so markers from an earlier search do
			// not pile up.
			mBaiduMap.clear();
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (StationInfo content : list) {
				StationInfo sInfo = content;
				/* 位置 */
				LatLng latLng = new LatLng(content.getLatitude(), content.getLongitude());
				/* 图标 */
				BitmapDescriptor icon = getDescriptor(sInfo);
				/* 附加信息 */
				Bundle bundle = new Bundle();
				// Read back under the same "info" key when the marker is tapped.
				bundle.putParcelable("info", sInfo);
				MarkerOptions markerOptions = new MarkerOptions().icon(icon).position(latLng).extraInfo(bundle);
				mBaiduMap.addOverlay(markerOptions);
				builder.include(latLng);
				
			}
		}

	}

	/**
	 * Builds one marker icon per station: it inflates marker_pop, sets the station name, lets
	 * setIcon fill the shared mImageView, and renders the view to a bitmap.
	 */
	private BitmapDescriptor getDescriptor(StationInfo sInfo) {
		View item = LayoutInflater.from(getActivity()).inflate(R.layout.marker_pop, null);
		TextView textV = (TextView) item.findViewById(R.id.text_pop);
		mImageView = (ImageView) item.findViewById(R.id.img_station);
		
		String type = sInfo.getImageurl();
		String flag = sInfo.getFlag();
		// setIcon runs first so the check below can replace its choice; the local String flag here
		// is the station's, while setIcon reads the fragment's int flag.
		setIcon(type);
		String strId = sInfo.getStationID();
		
		// For example, a station with ID "A1" and flag "0" gets station0 whatever its image code,
		// while ID "A1" with a null flag keeps the icon setIcon picked.
		if (strId == null || strId.equals("") || (flag != null && !flag.equals("1"))) {
			mImageView.setImageResource(R.drawable.station0);
		}
		
		String text = sInfo.getName();

		textV.setText(text);
		Bitmap bitmap = convertViewToBitMap(item);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
	
	
	private void setIcon(String type) {
		// With flag 0 the station's image code picks among five drawables; unmatched codes, a null
		// code, or a flag outside 0 to 3 leave the layout's own image.
		switch (flag) {
		case 0:
			if (type != null) {
				if (type.equals("001")) {
					mImageView.setImageResource(R.drawable.station2);
				} else if (type.equals("002")) {
					
					mImageView.setImageResource(R.drawable.station1);
				} else if (type.equals("003")) {
					mImageView.setImageResource(R.drawable.station3);
				} else if (type.equals("004")) {
					mImageView.setImageResource(R.drawable.station4);
				}
				if (type.equals("005")) {
					mImageView.setImageResource(R.drawable.station5);
				}
			}
			break;
		case 1:// 美食
			mImageView.setImageResource(R.drawable.ic_catering);
			break;
		case 2:// 住宿
			mImageView.setImageResource(R.drawable.ic_hotel);
			break;
		case 3:// 停车
			mImageView.setImageResource(R.drawable.parking);
			break;
		}
	}

	/** 将我们自定义的view转换成bitmap **/
	@SuppressWarnings("deprecation")
	private Bitmap convertViewToBitMap(View view) {
		view.setDrawingCacheEnabled(true);
		// An inflated view that is never attached has no size, so it is measured at exactly 54x90
		// px and laid out before the drawing cache is built; without this the bitmap would be
		// empty.
		view.measure(View.MeasureSpec.makeMeasureSpec(54, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));// 固定大小
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

}
