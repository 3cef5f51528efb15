/*
 * Lists CarType names, each with an image queued through the image loader from the entry's path.
 * The mode string given at construction, "0" by default, decides only whether the image view is
 * hidden. With "1" it is hidden when a row is first inflated, and because the mode never changes,
 * recycled rows stay consistent.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarType;

/**
 * 车型信息适配器
 *
 */
public class InsuranceCarTypeAdapter extends ArrayListAdapter<CarType> {
	private String mType = "0";

	public InsuranceCarTypeAdapter(Activity context) {
		super(context);
	}
	public InsuranceCarTypeAdapter(Activity context, String type) {
		super(context);
		mType=type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_info_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_info);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.tv_time);
			// This list has no use for the info layout's time field, so it is hidden once at
			// inflation.
			holder.timeTxt.setVisibility(View.GONE);
			holder.img = (ImageView)convertView.findViewById(R.id.image_item);
			if (mType.equals("1")) {
				holder.img.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarType info =  mList.get(position);
		if (info!=null) {
			String type=info.getTypeName();
			holder.nameTxt.setText(type);
			mImageLoader.addTask(info.getPath(), holder.img);
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt,timeTxt;
		ImageView img;
	}
}
