/*
 * Puts a 60 dp header above the content, hidden by a negative top margin equal to its height, and
 * shows it by raising that margin. onInterceptTouchEvent takes the gesture once the content is at
 * its top and the finger has moved down past the touch slop; onTouchEvent then follows the finger,
 * and on release either starts a refresh and calls the listener or hides the header again. While
 * refreshing, touches are refused until finishRefresh.
 */
package com.evrofen.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新容器：内容滚到顶部后继续下拉，露出顶部的提示栏；拉出整个提示栏后松手即刷新，
 * 刷新完成后调用 finishRefresh() 收起。
 */
public class RefreshableView extends LinearLayout {
	private View mHeader;
	private TextView mHint;
	private TextView mTime;
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mDownY;
	private boolean mRefreshing = false;
	private RefreshListener mListener;

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = DensityUtil.dip2px(context, 60);
		mHeader = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, null);
		mHint = (TextView) mHeader.findViewById(R.id.refresh_hint);
		mTime = (TextView) mHeader.findViewById(R.id.refresh_time);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		// Index 0 makes the header the first child, so the content added from the layout file
		// becomes child 1, the view onInterceptTouchEvent checks.
		addView(mHeader, 0, lp);
	}

	public void setRefreshListener(RefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新完成：收起提示栏并记下刷新时间
	 */
	@SuppressLint("SimpleDateFormat")
	public void finishRefresh() {
		mRefreshing = false;
		mTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		mHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderMargin(-mHeaderHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			View content = getChildAt(1);
			// 内容已在顶部且向下拉时才接管触摸
			if (!mRefreshing && ev.getY() - mDownY > mTouchSlop
					&& content != null && !content.canScrollVertically(-1))
				return true;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Half the finger travel moves the header: with a 120 px header, pulling 300 px gives
			// 150 - 120 = 30, so the header is fully out with 30 px spare and the hint reads
			// ready; the stored margin is kept between -120 and 120.
			int margin = (int) ((ev.getY() - mDownY) / 2) - mHeaderHeight;
			setHeaderMargin(Math.max(-mHeaderHeight, Math.min(margin, mHeaderHeight)));
			mHint.setText(margin >= 0 ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a margin of zero or more, that is a fully shown header, refreshes; the header
			// then rests at margin 0 until finishRefresh hides it.
			if (getHeaderMargin() >= 0) {
				mRefreshing = true;
				setHeaderMargin(0);
				mHint.setText(R.string.xlistview_header_hint_loading);
				if (mListener != null)
					mListener.onRefresh(this);
			} else {
				setHeaderMargin(-mHeaderHeight);
			}
			break;
		}
		return true;
	}

	private int getHeaderMargin() {
		return ((LayoutParams) mHeader.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = margin;
		mHeader.setLayoutParams(lp);
	}
}
