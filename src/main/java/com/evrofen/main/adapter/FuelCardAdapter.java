/*
 * Renders fuel cards as one line with the type, card number and name, plus a date line, reusing a
 * generic info row whose image is hidden. The card's date string is passed through
 * Tools.StringToDateString before it is shown.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.FuelCard;
import com.evrofen.main.util.Tools;

public class FuelCardAdapter extends ArrayListAdapter<FuelCard> {

	public FuelCardAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.adapter_info_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) row.findViewById(R.id.tv_info);
			holder.timeTxt = (TextView) row.findViewById(R.id.tv_time);
			holder.img = (ImageView) row.findViewById(R.id.image_item);
			// Hidden only when the row is inflated; recycled rows were created the same way, so
			// the image stays hidden.
			holder.img.setVisibility(View.GONE);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		FuelCard info = mList.get(position);
		if (info != null) {
			String user = info.getType();
			// E.g. type T, card 123 and name N give "T 卡号：123 姓名：N".
			user += " 卡号：" + info.getCardNo() + " 姓名：" + info.getName();
			holder.nameTxt.setText(user);
			holder.timeTxt.setVisibility(View.VISIBLE);
			holder.timeTxt.setText(Tools.StringToDateString(info.getDate()));
		}
		return row;
	}

	class ViewHolder {
		TextView nameTxt;
		TextView timeTxt;
		ImageView img;
	}

}
