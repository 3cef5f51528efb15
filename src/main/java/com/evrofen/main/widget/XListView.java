/*
 * Extends ListView with a pull-down header and a tap-to-load footer. The header sits in a wrapper
 * row, and its height is how much shows; onTouchEvent grows it while the first row is on screen
 * and on release either starts a refresh or collapses it, while showHeader keeps arrow, progress
 * and hint in step with that height. stopRefresh ends a refresh, and stopLoadMore or
 * setPullLoadEnable(false) ends a load; until then pulling, or further footer taps, are ignored.
 */
package com.evrofen.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.R;

/**
 * 下拉刷新、点击加载更多的列表。
 * 列表第0行是下拉提示栏，所以数据第 i 项在第 i+1 行；最后一行是“查看更多”，开启加载更多时才显示。
 */
public class XListView extends ListView {
	private View mHeaderView;
	private View mHeaderContent;
	private View mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderHeight;

	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private View mFooterHint;
	private boolean mIsFooterReady = false;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private boolean mReset = false;
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// The full header height is the content's layout height, so the layout file must give it a
		// fixed size, not a match or wrap constant.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// 提示栏放在一个外层布局里，改变它的高度就是露出多少
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// isSelectable false keeps the header row from being clicked or selected.
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 页脚只加一次，放在数据之后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Turning loading off also ends any load in progress, so a later enable starts idle with
		// the hint shown.
		if (!enable)
			mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(View.INVISIBLE);
		mFooterHint.setVisibility(View.VISIBLE);
	}

	/**
	 * true: 列表按全部行的高度显示，自己不滚动也不回弹（放在ScrollView里时用）
	 */
	public void setReset(boolean reset) {
		mReset = reset;
		requestLayout();
	}

	/**
	 * 开始刷新：显示刷新中并立即回调 onRefresh()
	 */
	public void setRefresh() {
		// Unlike a pull, this calls onRefresh even when pull refresh is off; only the header
		// display is skipped.
		if (mEnablePullRefresh) {
			mPullRefreshing = true;
			showHeader(mHeaderHeight, R.string.xlistview_header_hint_loading);
		}
		if (mListViewListener != null)
			mListViewListener.onRefresh();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			showHeader(0, R.string.xlistview_header_hint_normal);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.INVISIBLE);
			mFooterHint.setVisibility(View.VISIBLE);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		if (mPullLoading || !mEnablePullLoad)
			return;
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.INVISIBLE);
		if (mListViewListener != null)
			mListViewListener.onLoadMore();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		showHeader(mHeaderHeight, R.string.xlistview_header_hint_loading);
		if (mListViewListener != null)
			mListViewListener.onRefresh();
	}

	/**
	 * 设置提示栏露出的高度和提示文字
	 */
	private void showHeader(int height, int hintResId) {
		boolean loading = hintResId == R.string.xlistview_header_hint_loading;
		mHeaderArrow.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(hintResId == R.string.xlistview_header_hint_ready ? 180 : 0);
		mHeaderProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(hintResId);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView
				.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a MeasureSpec;
		// with AT_MOST the ListView measures its rows and takes their total height, so the list
		// can be shown whole inside a scrolling parent.
		if (mReset)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While disabled, refreshing or in reset mode, touches go straight to normal list
		// scrolling.
		if (!mEnablePullRefresh || mPullRefreshing || mReset)
			return super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 marks no last position, set after each gesture ends; a move that arrives without
			// a down starts from its own position, so its first delta is zero.
			if (mLastY == -1)
				mLastY = ev.getRawY();
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderView.getLayoutParams().height;
			// 在顶部下拉，或提示栏已露出时，拉动改变提示栏高度
			if (getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				// Each 1.8 px of drag adds 1 px: with a 180 px header, a 360 px pull in one move
				// shows 200 px, past 180, so the hint turns ready; the height never drops below 0.
				height = Math.max(0, height + (int) (deltaY / 1.8f));
				showHeader(height, height > mHeaderHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// setSelection(0) and returning true keep the list pinned at the header row
				// instead of scrolling with the finger.
				setSelection(0);
				return true;
			}
			break;
		// Any other action, UP and CANCEL included, ends the pull: past the full height it
		// refreshes and snaps to that height, otherwise any shown part collapses.
		default:
			mLastY = -1;
			int visible = mHeaderView.getLayoutParams().height;
			if (visible > mHeaderHeight) {
				startRefresh();
			} else if (visible > 0) {
				showHeader(0, R.string.xlistview_header_hint_normal);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
