/*
 * Lays the menu and the content side by side inside a horizontal scroll and shows the menu by
 * scrolling: scrollX 0 shows it, scrollX equal to the menu width shows only the content. onMeasure
 * sizes both children once, onLayout jumps to the current state after a layout change, and
 * releasing a drag snaps open or shut with a smooth scroll.
 */
package com.evrofen.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.evrofen.main.R;
import com.evrofen.utils.DensityUtil;

/**
 * 侧滑菜单：唯一的子布局里放两个子控件，先菜单后内容。
 * 菜单宽度为屏幕宽度减去 rightPadding，内容宽度为屏幕宽度；开始时菜单是关闭的。
 */
public class SlidingMenu extends HorizontalScrollView {
	private int mScreenWidth;
	private int mMenuRightPadding;
	private int mMenuWidth;
	private boolean once = false;
	private boolean isOpen = false;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		mMenuRightPadding = a.getDimensionPixelSize(
				R.styleable.SlidingMenu_rightPadding, DensityUtil.dip2px(context, 50));
		a.recycle();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The widths are written only on the first measure, before super measures with them; the
		// screen width was read once in the constructor.
		if (!once) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			mMenuWidth = mScreenWidth - mMenuRightPadding;
			wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = mScreenWidth;
			once = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed)
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手时拉出一半以上就打开，否则关闭
			if (getScrollX() > mMenuWidth / 2)
				closeMenu();
			else
				openMenu();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void toggle() {
		if (isOpen)
			closeMenu();
		else
			openMenu();
	}

	private void openMenu() {
		smoothScrollTo(0, 0);
		isOpen = true;
	}

	private void closeMenu() {
		smoothScrollTo(mMenuWidth, 0);
		isOpen = false;
	}
}
