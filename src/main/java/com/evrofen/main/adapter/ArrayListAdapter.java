/*
 * Base list adapter that keeps its rows in an ArrayList and reports size, items and position-based
 * IDs to the list view. Each mutating method ends with notifyDataSetChanged so the list redraws.
 * Subclasses supply getView and can use the shared ImageLoader, which the scroll listener locks
 * while the list moves and unlocks once it settles.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evrofen.utils.asyncimage.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 列表适配器的基类，数据放在 mList 里；改动数据的方法都会刷新列表。
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected Activity mContext;
	/**
	 * Starts empty, so getCount returns 0 until data is set.
	 */
	protected ArrayList<T> mList = new ArrayList<T>();
	protected ImageLoader mImageLoader;
	protected ListView mListView;

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
		mImageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so IDs shift whenever rows are removed or inserted.
		return position;
	}

	/**
	 * Returns the live list itself; changes made through it need a manual notifyDataSetChanged.
	 */
	public ArrayList<T> getList() {
		return mList;
	}

	public void clearList() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void appendToList(T[] list) {
		mList.addAll(Arrays.asList(list));
		notifyDataSetChanged();
	}

	public void appendToList(ArrayList<T> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void appendToList(T item) {
		mList.add(item);
		notifyDataSetChanged();
	}

	public void setList(ArrayList<T> list) {
		// Keeps the caller's list object as the backing list, so later edits by the caller reach
		// the adapter without a refresh call.
		this.mList = list;
		notifyDataSetChanged();
	}

	public void setList(T[] list) {
		// The array is wrapped in a new ArrayList because Arrays.asList gives a fixed-size list
		// that would reject later append and remove calls.
		mList = new ArrayList<T>(Arrays.asList(list));
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// A position outside 0 to size-1 throws IndexOutOfBoundsException.
		mList.remove(position);
		notifyDataSetChanged();
	}

	/*
	 * 滚动时暂停加载图片，停下后继续
	 */
	protected AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// TOUCH_SCROLL and FLING both lock the loader; only IDLE unlocks it.
			switch (scrollState) {
			// 空闲状态
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mImageLoader.unlock();
				break;
			// 滚动状态
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mImageLoader.lock();
				break;
			// 触摸后滚动
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mImageLoader.lock();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
}
