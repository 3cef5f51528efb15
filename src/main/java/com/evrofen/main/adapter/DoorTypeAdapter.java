/*
 * Single-choice list of strings where the row whose position equals the stored selection shows a
 * ticked box; setClickPos moves the tick and redraws. Rows are recycled through a ViewHolder kept
 * in each row's tag.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;

/**
 * 门户类型单选列表，选中的那行打勾。
 */
public class DoorTypeAdapter extends ArrayListAdapter<String> {

	public DoorTypeAdapter(Activity context) {
		super(context);
	}

	/**
	 * -1 matches no position, so no row is ticked until setClickPos is called.
	 */
	private int clickPos = -1;// 选中那行

	public void setClickPos(int clickPos) {
		this.clickPos = clickPos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		// A null convertView means a new row must be inflated and its holder attached; recycled
		// rows reuse the holder and skip findViewById.
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.adapter_spinner_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) row.findViewById(R.id.tv_cartype_item);
			holder.checkBox = (CheckBox) row.findViewById(R.id.check);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		holder.nameTxt.setText(mList.get(position));
		// The checked state is set on every bind, false included, so a recycled row does not keep
		// the previous row's tick.
		holder.checkBox.setChecked(position == clickPos);
		return row;
	}

	static class ViewHolder {
		TextView nameTxt;
		CheckBox checkBox;
	}
}
