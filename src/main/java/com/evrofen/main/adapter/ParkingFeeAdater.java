/*
 * Lists CarType entries in adapter_info_item rows and shows only each type's name in the tv_info
 * view. A newly inflated row has its image hidden and its views cached in a holder stored as the
 * tag.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarType;

public class ParkingFeeAdater extends ArrayListAdapter<CarType> {

	public ParkingFeeAdater(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		// Lookups and hiding the image happen only on inflation; a recycled row gets its holder
		// back from the tag, and the image stays hidden.
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.adapter_info_item, null);
			holder = new ViewHolder();
			holder.ivImg = ((ImageView) row.findViewById(R.id.image_item));
			holder.ivImg.setVisibility(View.GONE);
			holder.tvMsg = ((TextView) row.findViewById(R.id.tv_info));
			holder.tvState = ((TextView) row.findViewById(R.id.tv_time));
			row.setTag(holder);
		} else
			holder = (ViewHolder) row.getTag();
		CarType cartype = mList.get(position);
		if (cartype != null) {
			// The type name is the only value bound; tv_time is cached but left as the layout
			// defines it.
			holder.tvMsg.setText(cartype.getTypeName());
		}

		return row;
	}

	static class ViewHolder {
		ImageView ivImg;
		TextView tvUser;
		TextView tvMsg;
		TextView tvState;
	}
}
