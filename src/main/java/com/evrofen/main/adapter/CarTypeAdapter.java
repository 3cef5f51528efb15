/*
 * Shows CarType names in spinner-item rows, each with a checkbox. Only the row whose position
 * equals clickPos is checked. setClickPos stores a new position and redraws the list.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarType;

public class CarTypeAdapter extends ArrayListAdapter<CarType> {

	public CarTypeAdapter(Activity context) {
		super(context);
	}
	/**
	 * -1, or any value outside the list, leaves every row unchecked.
	 */
	private int clickPos = -1;//选中那行
	public void setClickPos(int clickPos)
	{
		this.clickPos=clickPos;
		// The redraw is needed because check state is applied only in getView.
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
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
		CarType cartype = mList.get(position);
		if (cartype != null) {
			holder.nameTxt.setText(cartype.getTypeName());
		}
		
		// Each row sets its checkbox both ways, so a recycled row never keeps an old tick.
		if(position==clickPos){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		
		return row;
	}

	static class ViewHolder {
		TextView nameTxt;
		CheckBox checkBox;
	}
}
