/*
 * Shows drivers with a photo, name, card number, level and phone, each text preceded by a label
 * from the string resources. The photo starts as a fixed placeholder and is replaced through the
 * image loader when the driver has a path. As in the other list adapters, only the constructor
 * that takes a ListView ties the inherited scroll listener to that list.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Driver;

/**
 * 司机信息适配器
 * 
 */
public class DriverAdapter extends ArrayListAdapter<Driver> {

	public DriverAdapter(Activity context) {
		super(context);
	}

	public DriverAdapter(Activity context, ListView lv) {
		super(context);
		this.mListView = lv;
		this.mListView.setOnScrollListener(onScrollListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.adapter_driver_item, null);
			holder = new ViewHolder();
			holder.imageview = (ImageView) row.findViewById(R.id.image_item);
			holder.nameTxt = (TextView) row.findViewById(R.id.tv_name);
			holder.cardTxt = (TextView) row.findViewById(R.id.tv_card);
			holder.levelTxt = (TextView) row.findViewById(R.id.tv_driverlevel);
			holder.phoneTxt = (TextView) row.findViewById(R.id.tv_phone);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		Driver driver = mList.get(position);
		if (driver != null) {
			holder.nameTxt.setText(driver.getDriverName());
			holder.cardTxt.setText(mContext.getString(R.string.str_card_no)
					+ driver.getCardID());
			String level = driver.getLevel();
			// Without this, string concatenation would print the label followed by "null" for a
			// missing level; the empty string leaves the label alone.
			if (TextUtils.isEmpty(level))
				level = "";
			holder.levelTxt.setText(mContext
					.getString(R.string.str_driver_level) + level);
			String phoneNo = driver.getPhoneNo();
			if (TextUtils.isEmpty(phoneNo))
				phoneNo = "";
			holder.phoneTxt.setText(mContext.getString(R.string.str_tel)
					+ phoneNo);
			// Reset to the placeholder on each bind so a recycled row drops the previous driver's
			// photo before any new load is queued.
			holder.imageview.setImageResource(R.drawable.iv_driver);
			String path = driver.getPath();
			if (!TextUtils.isEmpty(path))
				mImageLoader.addTask(path, holder.imageview);
		}
		return row;
	}

	class ViewHolder {
		ImageView imageview;
		TextView nameTxt;
		TextView cardTxt;
		TextView levelTxt;
		TextView phoneTxt;
	}
}
