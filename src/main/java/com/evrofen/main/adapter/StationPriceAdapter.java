/*
 * Renders each StationOilInfo as one text line on a row whose image is hidden, reusing views
 * through the holder stored in the row's tag. With mFlag 0 the line lists the oil, the price and
 * the sale price. Any other flag lists the oil and shows getPrice under a different label. mFlag
 * is fixed at construction and defaults to 0.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.StationOilInfo;

public class StationPriceAdapter extends ArrayListAdapter<StationOilInfo> {

	private int mFlag;

	public StationPriceAdapter(Activity context) {
		super(context);
	}

	public StationPriceAdapter(Activity context, int flag) {
		super(context);
		mFlag = flag;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		viewHoer holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.adapter_info_item, null);
			holder = new viewHoer();
			holder.ivImg = (ImageView) row.findViewById(R.id.image_item);
			// The image is hidden only when the row is first inflated. Recycled rows from this
			// adapter keep that state.
			holder.ivImg.setVisibility(View.GONE);
			holder.tvMsg = (TextView) row.findViewById(R.id.tv_info);
			holder.tvState = (TextView) row.findViewById(R.id.tv_time);
			row.setTag(holder);
		} else {
			holder = (viewHoer) row.getTag();
		}

		StationOilInfo stationOilInfo = mList.get(position);
		if (stationOilInfo != null) {
			try {
				String string = "";
				if (mFlag == 0) {
					string = stationOilInfo.getOil() + " 价格："
							+ stationOilInfo.getPrice() + "优惠后价格："
							+ stationOilInfo.getSalePrice();
				} else {
					string = stationOilInfo.getOil() + "优惠方式："
							+ stationOilInfo.getPrice();
				}

				holder.tvMsg.setText(string);
			} catch (Exception e) {
			}
		}
		return row;
	}

	static class viewHoer {
		public TextView tvUser;
		public TextView tvMsg;
		public TextView tvState;
		public ImageView ivImg;
	}

}
