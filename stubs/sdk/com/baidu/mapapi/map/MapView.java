package com.baidu.mapapi.map;

// Plain stand-in for the Baidu map SDK class, which can't be had here.

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Shows its BaiduMap as a plain background (no tiles). A tap clicks the marker under it; a drag
 * moves the map's centre.
 */
public final class MapView extends ViewGroup {
	private BaiduMap mBaiduMap = new BaiduMap(this);
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private float mLastY;
	private boolean mDragging = false;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setBackgroundColor(Color.rgb(245, 243, 240));
	}

	public final BaiduMap getMap() {
		return mBaiduMap;
	}

	/* There is no rendering engine or controls, so the lifecycle calls and control switches do nothing. */
	public final void onResume() {
	}

	public final void onPause() {
	}

	public final void onDestroy() {
	}

	public final void showZoomControls(boolean show) {
	}

	public final void showScaleControl(boolean show) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Only one-finger drags and taps are handled; pinching does not zoom here, as it does on
		// the SDK's map.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			mDownY = mLastY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
				mDragging = true;
				mBaiduMap.changeStart();
			}
			if (mDragging && (x != mLastX || y != mLastY)) {
				mBaiduMap.scrollBy(x - mLastX, y - mLastY);
				mLastX = x;
				mLastY = y;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mDragging) {
					mBaiduMap.changeFinish();
				} else {
					mBaiduMap.tap(x, y);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mBaiduMap.changeFinish();
			}
			break;
		}
		return true;
	}
}
