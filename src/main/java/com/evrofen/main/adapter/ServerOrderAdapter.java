/*
 * Shows ServerOrders in adapter_info_item rows with a fixed orders icon, the formatted date, and a
 * message built according to mFlag. In modes 1 and 2 the message joins the name, the amount in
 * yuan and a status text mapped from the status code.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ServerOrders;
import com.evrofen.main.util.Tools;

public class ServerOrderAdapter extends ArrayListAdapter<ServerOrders> {
	/**
	 * Stays 0 with the one-argument constructor; the switch then matches no case, and rows show
	 * only the date with an empty message.
	 */
	private int mFlag;

	public ServerOrderAdapter(Activity context) {
		super(context);
	}

	public ServerOrderAdapter(Activity context, int flag) {
		super(context);
		mFlag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHoer holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.adapter_info_item, null);
			holder = new ViewHoer();
			holder.ivImg = ((ImageView) row.findViewById(R.id.image_item));
			// The icon is set only when a row is inflated; recycled rows keep it because no other
			// image is ever set.
			holder.ivImg.setImageResource(R.drawable.menu_orders);
			holder.tvMsg = ((TextView) row.findViewById(R.id.tv_info));
			holder.tvState = ((TextView) row.findViewById(R.id.tv_time));
			row.setTag(holder);
		} else {
			holder = (ViewHoer) row.getTag();
		}
		ServerOrders tItem = mList.get(position);
		if (tItem != null) {

			String sDate = tItem.getDate();

			holder.tvState.setText(Tools.StringToDateString(sDate));
			holder.tvState.setVisibility(View.VISIBLE);

			String msString = "";
			// Modes 1 and 2 share one format. Name "A", amount "100", status "3" and return amount
			// "50" give "A 100元  订单状态:已返还 返还金额：50元".
			switch (mFlag) {
			case 1:
			case 2: {
				msString = tItem.getName()+" "+tItem.getConten()+"元" ;
				msString+="  订单状态:";
				String flagString = tItem.getStatus();
				// Codes 0–3 map to submitted, accepted, refused and returned. Any other code
				// leaves the message ending at the status prefix.
				if (flagString.equals("0")) {
					msString += "已提交";
				} else if (flagString.equals("1")) {
					msString += "已同意";
				} else if (flagString.equals("2")) {
					msString += "已拒绝";
				} else if (flagString.equals("3")) {
					msString += "已返还 ";
					msString += "返还金额："+ tItem.getReturnAmount()+"元";
				}
				break;
			}
			}
			holder.tvMsg.setText(msString);
		}
		return row;
	}

	static class ViewHoer {
		ImageView ivImg;
		TextView tvUser;
		TextView tvMsg;
		TextView tvState;
	}
}
