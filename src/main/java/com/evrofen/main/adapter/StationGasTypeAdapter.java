/*
 * Renders each CarType as a row with its type name and a check box. Only the row whose position
 * equals clickPos is checked. setClickPos stores the chosen position and asks the list to redraw,
 * and getView then checks that row and clears the box on every other row, recycled ones included.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarType;

public class StationGasTypeAdapter extends ArrayListAdapter<CarType> {

	/**
	 * -1 matches no row position, so no row is checked until setClickPos is called.
	 */
	private int clickPos = -1;

	static class ViewHolder {

		TextView nameTxt;
		CheckBox checkBox;
	}

	public StationGasTypeAdapter(Activity context) {
		super(context);
	}

	public void setClickPos(int pos) {
		this.clickPos = pos;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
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

		CarType gasType = mList.get(position);
		if (gasType != null) {
			holder.nameTxt.setText(gasType.getTypeName());
		}
		if (position == clickPos) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return row;
	}
}
