/*
 * Shows one row per PublishInfo: a count, plus a label and icon chosen from the entry's type code.
 * Rows are inflated from adapter_publishinfo_item, and a holder stored in the tag keeps lookups to
 * once per row.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.PublishInfo;

/**
 * 我已经发布的信息列表
 * 
 */
public class PublishInfoAdapter extends ArrayListAdapter<PublishInfo> {

	public PublishInfoAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.adapter_publishinfo_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) row.findViewById(R.id.tv_info_name);
			holder.image = (ImageView) row.findViewById(R.id.image_item);
			holder.countTxt = (TextView) (row.findViewById(R.id.tv_info_count));
			row.setTag(holder);
		} else
			holder = (ViewHolder) row.getTag();

		holder.countTxt.setText(mList.get(position).getCount());

		String type = mList.get(position).getType();
		// When the type is empty, the icon and label are left untouched and only the count is
		// updated.
		if (!TextUtils.isEmpty(type)) {
			String name = "";

			// The default is the pic_shishi icon with an empty label, so any code other than "0",
			// "1", "2" or "15" shows that icon with no text.
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.pic_shishi);
			// Code map: "0" line info, "1" plan info, "2" goods info, "15" real-time info, each
			// with its own string and drawable.
			if (type.equals("0")) {
				name = mContext.getString(R.string.str_lineinfo_publish);
			    drawable = mContext.getResources().getDrawable(R.drawable.pic_line);
			} else if (type.equals("1")) {
				name = mContext.getString(R.string.str_planinfo_publish);
				drawable = mContext.getResources().getDrawable(R.drawable.pic_trade);
			} else if (type.equals("2")) {
				name = mContext.getString(R.string.str_goodsinfo_publish);
				drawable = mContext.getResources().getDrawable(R.drawable.pic_huoyuan);
			}else if(type.equals("15")){
				name = mContext.getString(R.string.str_nowinfo_publish);
				drawable = mContext.getResources().getDrawable(R.drawable.pic_shishi);
			}
			holder.image.setImageDrawable(drawable);
			holder.nameTxt.setText(name);
		}

		return row;
	}

	static class ViewHolder {
		TextView nameTxt;
		ImageView image;
		TextView countTxt;
	}

}
