/*
 * Lists GroupItem names, one text line per row, inflated from the activity_chose_group layout.
 * Rows are reused through a ViewHolder in the view tag. setClickPos stores a position and asks the
 * list to redraw.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.GroupItem;

public class ChoseGroupAdapter extends ArrayListAdapter<GroupItem> {

	public ChoseGroupAdapter(Activity context) {
		super(context);
	}
	private int clickPos = -1;//选中那行
	public void setClickPos(int clickPos)
	{
		this.clickPos=clickPos;
		// Triggers getView for the visible rows.
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.activity_chose_group, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) row.findViewById(R.id.tv_chose_group);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		GroupItem groupItem = mList.get(position);
		// A null item skips binding, so a recycled row keeps the group name it last showed.
		if (groupItem != null) {
			holder.nameTxt.setText(groupItem.getGroupName());
		}
		
		
		return row;
	}

	static class ViewHolder {
		TextView nameTxt;
	}
}
