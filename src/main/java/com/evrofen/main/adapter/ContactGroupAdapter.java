/*
 * Shows contact groups as a single-choice list in which each row has the group name and a check
 * box. clickPos holds the one checked position, with -1 meaning none, and setClickPos redraws the
 * list so the mark moves to the new row.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.GroupItem;

/**
 * 联系人分组选择适配器
 * 
 */
public class ContactGroupAdapter extends ArrayListAdapter<GroupItem> {

	public ContactGroupAdapter(Activity context) {
		super(context);
	}

	private int clickPos = -1;

	public void setClickPos(int cPos) {
		this.clickPos = cPos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.adapter_spinner_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) row
					.findViewById(R.id.tv_cartype_item);
			holder.checkBox = (CheckBox) row.findViewById(R.id.check);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		GroupItem groupItem = mList.get(position);
		if (groupItem != null) {
			holder.nameTxt.setText(groupItem.getGroupName());
		}
		// Both branches set the box explicitly because a recycled row may still carry the check
		// from the position it showed before.
		if (position == this.clickPos) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return row;
	}

	static class ViewHolder {
		TextView nameTxt;
		CheckBox checkBox;
	}
}
