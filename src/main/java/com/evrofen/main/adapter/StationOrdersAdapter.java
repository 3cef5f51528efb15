/*
 * Turns each StationOrders record into one text line plus a formatted date, shown under a fixed
 * orders icon. An infoType of "0" selects the fuel-order wording, built from the name, gas type
 * and price. Every other infoType is treated as a card top-up, where the name is shown after the
 * card-number label. The status code then appends a status label. For fuel status "3" and top-up
 * status "1" it also appends the amount from getReString.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.StationOrders;
import com.evrofen.main.util.Tools;

public class StationOrdersAdapter extends ArrayListAdapter<StationOrders> {
	public StationOrdersAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = mContext.getLayoutInflater();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_info_item, null);
		}
		StationOrders tItem = mList.get(position);
		viewHoer holder = new viewHoer();
		holder.ivImg = (ImageView) convertView.findViewById(R.id.image_item);
		holder.ivImg.setImageResource(R.drawable.menu_orders);
		holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_info);
		holder.tvState = (TextView) convertView.findViewById(R.id.tv_time);

		convertView.setTag(holder);
		if (tItem != null) {
			String infoType = tItem.getInfoType();
			String msString = "";
			String sDate = tItem.getOccurDate();
			String dString = Tools.StringToDateString(sDate);
			holder.tvState.setText(dString);
			holder.tvState.setVisibility(View.VISIBLE);
			String flagString = tItem.getStatus();
			if (infoType.equals("0")) {// 油加
				msString = tItem.getName() + " 油品：" + tItem.getGasType()
						+ "付款：" + tItem.getPrice() + "元" + "  " + "订单状态:";
				// A status outside "0" to "3" leaves the message ending at the status label with
				// nothing after it.
				if (flagString.equals("0")) {// 0 提交
					msString += "已提交";
				} else if (flagString.equals("1")) {// 1：同意
					msString += "已同意";
				} else if (flagString.equals("2")) {// 2 ：拒绝
					msString += "已拒绝";
				} else if (flagString.equals("3")) {// 3 ：退货
					msString += "已返还 ";
					msString += "返还金额：" + tItem.getReString() + "元";
				}
			} else {// 卡充值
				msString = "油卡类型：" + tItem.getGasType() + " 卡号：" + tItem.getName()
						+ " 充值金额：" + tItem.getPrice() + "元" + "  " + "订单状态:";
				// Codes "0" and "2" append the same label. A code outside "0" to "4" appends no
				// label at all.
				if (flagString.equals("0")) {// 0 :提交
					msString += "待支付";
				} else if (flagString.equals("1")) {// 1：支付成功
					msString += "支付成功";
					msString += " 卡上充值金额：" + tItem.getReString() + "元";
				} else if (flagString.equals("2")) {// 2 ：待支付
					msString += "待支付";
				} else if (flagString.equals("3")) {// 3 ：支付失败
					msString += "支付失败";
				} else if (flagString.equals("4")) {// 4：支付超时
					msString += "支付超时";
				}
			}
			holder.tvMsg.setText(msString);
		}
		return convertView;
	}

	static class viewHoer {
		TextView tvUser;
		TextView tvMsg;
		TextView tvState;
		ImageView ivImg;
	}
}
