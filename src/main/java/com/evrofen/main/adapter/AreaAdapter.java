/*
 * Lists Citys names. With type 1, each row also shows a select label. Tapping it broadcasts the
 * action "com.select.area" with the row position under the key "position", so a receiver can pick
 * that entry. Any other type hides the label, including the default 0 set by the one-argument
 * constructor.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.db.domain.Citys;

public class AreaAdapter extends ArrayListAdapter<Citys> {
	/**
	 * Set only by a constructor; 1 turns on the select label in every row.
	 */
	private int type = 0;
	public AreaAdapter(Activity activity) {
		super(activity);
	}
	public AreaAdapter(Activity activity,int type) {
		super(activity);
		this.type = type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.adapter_area_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) row.findViewById(R.id.tv_name);
			holder.tvSelect = (TextView) row.findViewById(R.id.tv_select);
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		holder.nameTxt.setText(mList.get(position).getNames());
		if(type == 1){
			holder.tvSelect.setVisibility(View.VISIBLE);
			// The listener captures this call's position and is replaced on each bind, so a
			// recycled row reports the position it currently shows.
			holder.tvSelect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					
					Intent intent = new Intent("com.select.area");
					intent.putExtras(bundle);
					mContext.sendBroadcast(intent);
					
				}
			});
		}else{
			holder.tvSelect.setVisibility(View.GONE);
		}
		return row;
	}

	static class ViewHolder {
		TextView nameTxt;
		TextView tvSelect;
	}
}
