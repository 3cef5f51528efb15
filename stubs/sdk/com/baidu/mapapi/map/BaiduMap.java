package com.baidu.mapapi.map;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map shown by a MapView: its status (centre and zoom), markers, listeners and settings.
 */
public class BaiduMap {
	private MapView mMapView;
	/* Beijing at zoom 12 until the status is first changed */
	private MapStatus mMapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private List<Marker> mMarkers = new ArrayList<Marker>();
	private UiSettings mUiSettings = new UiSettings();
	private OnMapStatusChangeListener mStatusListener;
	private OnMarkerClickListener mMarkerListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public final Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		return marker;
	}

	public final void clear() {
		mMarkers.clear();
	}

	/**
	 * Applies the update on the main thread once what is already queued there (such as the map
	 * view's layout) is done, telling the listener start, change and finish.
	 */
	public final void animateMapStatus(final MapStatusUpdate update) {
		// The SDK's map moves there gradually; here the status jumps in a single change between
		// start and finish.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				changeStart();
				changeTo(update.status);
				changeFinish();
			}
		});
	}

	public final MapStatus getMapStatus() {
		return mMapStatus;
	}

	public final Projection getProjection() {
		return new Projection(mMapStatus, mMapView.getWidth(), mMapView.getHeight());
	}

	public final UiSettings getUiSettings() {
		return mUiSettings;
	}

	/* The stand-in map draws no position dot. */
	public final void setMyLocationData(MyLocationData data) {
	}

	public final void setMyLocationEnabled(boolean enabled) {
	}

	public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusListener = listener;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerListener = listener;
	}

	void changeStart() {
		if (mStatusListener != null) {
			mStatusListener.onMapStatusChangeStart(mMapStatus);
		}
	}

	void changeTo(MapStatus status) {
		mMapStatus = status;
		if (mStatusListener != null) {
			mStatusListener.onMapStatusChange(mMapStatus);
		}
	}

	void changeFinish() {
		if (mStatusListener != null) {
			mStatusListener.onMapStatusChangeFinish(mMapStatus);
		}
	}

	/** Moves the map with a finger dragged by (dx, dy) pixels. */
	void scrollBy(float dx, float dy) {
		LatLng target = getProjection().fromScreenLocation(mMapView.getWidth() / 2.0 - dx,
				mMapView.getHeight() / 2.0 - dy);
		changeTo(new MapStatus(target, mMapStatus.zoom));
	}

	/** Clicks the topmost marker whose icon covers the point. */
	void tap(float x, float y) {
		Projection projection = getProjection();
		for (int i = mMarkers.size() - 1; i >= 0; i--) {
			Marker marker = mMarkers.get(i);
			Point point = projection.toScreenLocation(marker.position);
			Bitmap icon = marker.icon.bitmap;
			if (x >= point.x - icon.getWidth() / 2f && x <= point.x + icon.getWidth() / 2f
					&& y >= point.y - icon.getHeight() && y <= point.y) {
				if (mMarkerListener != null) {
					mMarkerListener.onMarkerClick(marker);
				}
				return;
			}
		}
	}

	public interface OnMapStatusChangeListener {
		public void onMapStatusChangeStart(MapStatus status);

		public void onMapStatusChange(MapStatus status);

		public void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		public boolean onMarkerClick(Marker marker);
	}
}
