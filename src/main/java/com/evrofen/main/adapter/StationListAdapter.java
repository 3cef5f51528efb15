/*
 * Renders each StationInfo as a row with its name, its address, an icon and a label/value pair
 * whose wording depends on mFlag, which is fixed at construction. For mFlag 0 the value is the
 * price followed by a unit suffix. For 1, 2 and 3 the value is the evaluate description, and each
 * case has its own icon and label. Any other flag leaves the icon, label and value as the layout
 * or the recycled row had them. Finally a non-empty image URL is queued with the image loader,
 * which can replace the icon.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.StationInfo;

public class StationListAdapter extends ArrayListAdapter<StationInfo> {

	/**
	 * Defaults to 0, so the one-argument constructor gives the price layout.
	 */
	private int mFlag = 0;

	public StationListAdapter(Activity context) {
		super(context);
	}

	public StationListAdapter(Activity context, int mFlag) {
		super(context);
		this.mFlag = mFlag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = mContext.getLayoutInflater();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_trackinfo_item,
					null);
		}
		StationInfo tItem = mList.get(position);
		viewHoer holder = new viewHoer();
		holder.ivImg = (ImageView) convertView.findViewById(R.id.image_User);
		holder.tvUser = (TextView) convertView.findViewById(R.id.tv_UserInfo);
		holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
		holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
		holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		convertView.setTag(holder);
		if (tItem != null) {
			holder.tvUser.setText(tItem.getName());
			holder.tvMsg.setText(tItem.getAddr());
			// A null description becomes an empty string, so setText never gets null in cases 1 to
			// 3.
			String content = "";
			if (tItem.getEvaluateDesc() == null)
				content = "";
			else
				content = tItem.getEvaluateDesc();
			switch (mFlag) {
			case 0:
				holder.ivImg.setImageResource(R.drawable.ic_gas);
				holder.tvPrice.setText("价格:");
				holder.tvState.setText(tItem.getPrice() + "元/升");
				break;
			case 1:
				holder.ivImg.setImageResource(R.drawable.ic_catering);
				holder.tvPrice.setText("优惠:");
				holder.tvState.setText(content);
				break;
			case 2:
				holder.ivImg.setImageResource(R.drawable.ic_hotel);
				holder.tvPrice.setText("优惠:");
				holder.tvState.setText(content);
				break;
			case 3:
				holder.ivImg.setImageResource(R.drawable.parking);
				holder.tvPrice.setText("收费:");
				holder.tvState.setText(content);
				break;
			default:
				break;
			}
			String strPath = tItem.getImageurl();
			if (!TextUtils.isEmpty(strPath))
				mImageLoader.addTask(strPath, holder.ivImg);
		}
		return convertView;
	}

	static class viewHoer {
		TextView tvUser;
		TextView tvMsg;
		TextView tvState;
		TextView tvPrice;
		ImageView ivImg;
	}
}
