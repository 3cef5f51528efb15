/*
 * Binds Advertisement items to list rows. Each row shows the title, a date formatted by
 * Tools.StringToDateString, and a photo queued on the inherited mImageLoader. Row views are reused
 * through a ViewHolder kept in the view tag.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Advertisement;
import com.evrofen.main.util.Tools;

public class AdvertisementAdpter extends ArrayListAdapter<Advertisement> {

	public AdvertisementAdpter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.adapter_info_item, null);
			holder = new ViewHolder();
			holder.tvUser = (TextView) row.findViewById(R.id.tv_info);
			holder.tvState = (TextView) row.findViewById(R.id.tv_time);
			holder.ivImg = (ImageView) row.findViewById(R.id.image_item);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// A null item skips all binding, so a recycled row keeps whatever title, date and image it
		// last showed.
		Advertisement info = mList.get(position);
		if (info != null) {
			String user = info.getTitle();
			holder.tvUser.setText(user);
			// The date view is made visible on every bind instead of relying on the layout's
			// default.
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setText(Tools
					.StringToDateString(info.getDate()));
			String urlString = info.getPhoto();
			// Without a URL no load is queued, so the image view is cleared instead of keeping
			// whatever a recycled row last showed.
			if (!TextUtils.isEmpty(urlString))
				mImageLoader.addTask(urlString, holder.ivImg);
			else
				holder.ivImg.setImageDrawable(null);

		}

		return row;
	}

	static class ViewHolder {
		TextView tvMsg;
		TextView tvUser;
		TextView tvState;
		ImageView ivImg;
	}

}
