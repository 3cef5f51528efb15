/*
 * Feeds a two-level expandable list of contact groups and their contacts from a list of GroupItem
 * objects, each holding its contacts in getgItem(). Group rows show the name and a bracketed
 * count; child rows show name, phone, a supply count and an avatar that the ImageLoader fills in
 * asynchronously. When built with a ListView, the adapter also locks the ImageLoader while that
 * list scrolls or flings and unlocks it when scrolling stops. setData swaps the backing list
 * without calling notifyDataSetChanged, so the view only refreshes once that is called.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.GroupItem;
import com.evrofen.main.adapter.domain.Item;
import com.evrofen.utils.asyncimage.ImageLoader;

import java.util.List;

public class ContactAdapter extends BaseExpandableListAdapter {
	/**
	 * Obtained in every constructor; the scroll listener at the end locks and unlocks this
	 * reference.
	 */
	protected ImageLoader mImageLoader;
	private Activity mContext;
	private List<GroupItem> mData = null;
	/**
	 * Only the three-argument constructor sets this; with the other two it stays null and no
	 * scroll listener is attached.
	 */
	private ListView mListView;

	public ContactAdapter(Activity ctx) {
		this.mContext = ctx;
		mImageLoader = ImageLoader.getInstance(ctx);
	}

	public ContactAdapter(Activity ctx, List<GroupItem> list) {
		this.mContext = ctx;
		mImageLoader = ImageLoader.getInstance(ctx);
		this.mData = list;
	}

	public ContactAdapter(Activity ctx, List<GroupItem> list, ListView lView) {
		this.mContext = ctx;
		mImageLoader = ImageLoader.getInstance(ctx);
		this.mData = list;
		mListView = lView;
		// Because the listener is registered only here, image loading follows the scroll state
		// only for adapters built with a ListView.
		mListView.setOnScrollListener(onScrollListener);
	}

	public void setData(List<GroupItem> list) {
		this.mData = list;
	}

	/*
	 * 重写父类的相关方法
	 */
	@Override
	public int getGroupCount() {
		// A null list counts as empty, so the view shows no groups until data is supplied.
		if (mData == null) {
			return 0;
		} else {
			return mData.size();
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (mData == null) {
			return 0;
		} else {
			GroupItem groupItem = mData.get(groupPosition);
			// The child count is the size of the group's own contact list.
			return groupItem.getgItem().size();
		}
	}

	@Override
	public GroupItem getGroup(int groupPosition) {
		if (mData == null)
			return null;
		else
			return mData.get(groupPosition);
	}

	@Override
	public Item getChild(int groupPosition, int childPosition) {
		Item rItem = null;
		if (mData != null) {
			GroupItem groupItem = mData.get(groupPosition);
			// A group whose contact list is null yields a null child, which getChildView then
			// skips without filling the row.
			if (groupItem.getgItem() != null)
				rItem = mData.get(groupPosition).getgItem().get(childPosition);
		}
		return rItem;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds returns false, so an id is not tied to a
		// particular group or contact.
		return mData == null ? 0 : groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return mData == null ? 0 : childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 组信息对应的view实例
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final LayoutInflater inflater = mContext.getLayoutInflater();
		if (convertView == null) {
			// A recycled group row is reused; a new one is inflated only when none is offered.
			convertView = inflater.inflate(R.layout.group_item_layout, null);
		}
		GroupItem groupItem = mData.get(groupPosition);
		GroupViewHolder holder = new GroupViewHolder();
		if (groupItem != null) {
			holder.mGroupName = (TextView) convertView
					.findViewById(R.id.group_name);
			holder.mGroupName.setText(groupItem.getGroupName());
			holder.mGroupCount = (TextView) convertView
					.findViewById(R.id.group_count);
			// The count is wrapped in brackets, e.g. a count of 12 displays as "[12]".
			holder.mGroupCount.setText("[" + groupItem.getGroupCount() + "]");
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * 子项对应的View实例
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = mContext.getLayoutInflater();
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_item_layout, null);
			holder = new ChildViewHolder();
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.contac_img);
			holder.mChildName = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.mDetail = (TextView) convertView
					.findViewById(R.id.item_detail);
			holder.mGoods = (TextView) convertView
					.findViewById(R.id.item_goods);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final Item mItem = getChild(groupPosition, childPosition);
		if (mItem != null) {
			holder.mChildName.setText(mItem.getName());
			holder.mDetail.setText(mItem.getPhoneStr());
			// The label is followed by the item's gCount in parentheses, e.g. a gCount of 3 gives
			// "货源条数(3)".
			String goodsString = "货源条数(" + mItem.getgCount() + ")";
			holder.mGoods.setText(goodsString);
			String strPath = mItem.getPathString();
			// The default image is set before any load is queued so a recycled row does not keep
			// the previous contact's avatar; a contact with no path keeps the default.
			holder.mIcon.setImageResource(R.drawable.img);
			if (!TextUtils.isEmpty(strPath))
				mImageLoader.addTask(strPath, holder.mIcon);
		}
		return convertView;
	}

	/**
	 * 当选择子节点的时候，调用该方法
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupViewHolder {
		TextView mGroupName;
		TextView mGroupCount;
	}

	private class ChildViewHolder {
		TextView mChildName;
		TextView mDetail;
		TextView mGoods;
		ImageView mIcon;
	}

	/*
	 * 滚动时的监听器
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling and flinging both lock the loader, and only the idle state unlocks
			// it.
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

		// Nothing happens per scroll position; only changes of scroll state matter here.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
}
