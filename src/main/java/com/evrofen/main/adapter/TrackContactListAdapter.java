/*
 * Renders each contact Item as a name, a phone number and a check box that mirrors the item's
 * isSelect flag. Rows are recycled through a ViewHolder kept in the row tag. mIsShow is fixed at
 * construction, is true by default, and decides whether the check box is visible at all.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Item;

public class TrackContactListAdapter extends ArrayListAdapter<Item> {

	private boolean mIsShow = true;

	public static class ViewHolder {
		public TextView nameTxt;
		public TextView checkView;
		public TextView phoneTxt;
		public CheckBox cbCheck;
	}

	public TrackContactListAdapter(Activity context) {
		super(context);
		mIsShow = true;
	}

	public TrackContactListAdapter(Activity context, boolean isShow) {
		super(context);
		mIsShow = isShow;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.adapter_addcontacts_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) row.findViewById(R.id.tv_name);
			holder.checkView = (TextView) row.findViewById(R.id.tv_check);
			holder.phoneTxt = (TextView) row.findViewById(R.id.tv_phone);
			holder.cbCheck = (CheckBox) row.findViewById(R.id.cb_check);
			// The check box neither takes focus nor handles clicks, so taps go to the list row.
			// Its checked state changes only when the item's isSelect value is bound again in
			// getView.
			holder.cbCheck.setFocusable(false);
			holder.cbCheck.setClickable(false);
			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}
		Item info = mList.get(position);

		holder.nameTxt.setText(info.getName());
		holder.phoneTxt.setText(info.getPhoneStr());
		holder.cbCheck.setChecked(info.isSelect());
		if (mIsShow) {
			holder.cbCheck.setVisibility(View.VISIBLE);
		} else {
			holder.cbCheck.setVisibility(View.GONE);
		}
		return row;
	}
}
