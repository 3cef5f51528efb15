/*
 * Displays a flat list of contacts from the base class's mList, each row showing name, phone and
 * an asynchronously loaded avatar, using the same layout the expandable contact list uses for its
 * children. Only the constructor that takes a ListView attaches the inherited scroll listener to
 * that list.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Item;

/**
 * 联系人列表适配器
 * 
 */
public class ContactAdapterList extends ArrayListAdapter<Item> {

	public ContactAdapterList(Activity context) {
		super(context);
	}

	public ContactAdapterList(Activity context, ListView lv) {
		super(context);
		mListView = lv;
		mListView.setOnScrollListener(onScrollListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = mContext.getLayoutInflater();
		ChildViewHolder holder;
		// Child views are looked up once per inflated row and cached in the tag, which the else
		// branch reads back for recycled rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_item_layout, null);
			holder = new ChildViewHolder();
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.contac_img);
			holder.mChildName = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.mDetail = (TextView) convertView
					.findViewById(R.id.item_detail);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final Item mItem = mList.get(position);
		if (mItem != null) {
			holder.mChildName.setText(mItem.getName());
			holder.mDetail.setText(mItem.getPhoneStr());
			// The placeholder is set first so a recycled row never shows a previous contact's
			// picture; an empty path leaves only the placeholder.
			holder.mIcon.setImageResource(R.drawable.img);
			String strPath = mItem.getPathString();
			if (!TextUtils.isEmpty(strPath))
				mImageLoader.addTask(strPath, holder.mIcon);
		}
		return convertView;
	}

	/*
	 * 列表内容描述信息
	 */
	private class ChildViewHolder {
		TextView mChildName;
		TextView mDetail;
		ImageView mIcon;
	}
}
