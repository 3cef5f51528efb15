/*
 * Renders each TrackInfo as a row with the user's name, a message with a bracketed type prefix, a
 * status text and an avatar. Tapping the avatar opens UserActivity with that row's username under
 * the key "username". trackFlag "2" picks one prefix, "1" and "0" share another, and any other
 * trackFlag gives no prefix. Status codes "0" to "4" and "A" map to labels. Any other code leaves
 * tvState with whatever a recycled row held.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.activity.UserActivity;
import com.evrofen.main.adapter.domain.TrackInfo;
import com.evrofen.main.util.Tools;

public class TrackInfoAdapter extends ArrayListAdapter<TrackInfo> {

	public TrackInfoAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = mContext.getLayoutInflater();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_trackinfo_item,
					null);
		}
		TrackInfo tItem = mList.get(position);
		viewHoer holder = new viewHoer();
		holder.ivImg = (ImageView) convertView.findViewById(R.id.image_User);
		// A new listener bound to this position's item is set on every call, replacing the one
		// from the row's earlier use.
		holder.ivImg.setOnClickListener(new myOnclickListenter(tItem));
		holder.tvUser = (TextView) convertView.findViewById(R.id.tv_UserInfo);

		holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
		holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);

		convertView.setTag(holder);
		if (tItem != null) {
			// The default image is set before the loader task, so a recycled row shows the default
			// image rather than the previous user's picture until the loader replaces it.
			holder.ivImg.setImageResource(R.drawable.img);
			holder.tvUser.setText(tItem.getUsername());
			String goods = "";
			String flag = tItem.getTrackFlag();
			if (flag.equals("2") || flag == "2") {
				goods = "【承运信息】";
			} else if (flag.equals("1") || flag == "1") {
				goods = "【托运信息】";
			} else if (flag.equals("0") || flag == "0") {
				goods = "【托运信息】";
			}
			goods += tItem.getMsg();
			holder.tvMsg.setText(goods);
			String strPath = tItem.getPath();
			if (!TextUtils.isEmpty(strPath))
				mImageLoader.addTask(strPath, holder.ivImg);
			String state = tItem.getFlag();
			if (state.equals("0") || state == "0") {
				holder.tvState.setText("等待处理");
			} else if (state.equals("1") || state == "1") {
				holder.tvState.setText("已同意");
			} else if (state.equals("2") || state == "2") {
				holder.tvState.setText("已拒绝");
			} else if (state.equals("A") || state == "A") {
				holder.tvState.setText("已结束");
			} else if (state.equals("3") || state == "3") {
				holder.tvState.setText("已发车");
			} else if (state.equals("4") || state == "4") {
				holder.tvState.setText("已取消");
			}
		}
		return convertView;
	}

	/**
	 * Holds the item it was created for, so onClick reads that item's username at click time.
	 */
	public class myOnclickListenter implements View.OnClickListener {
		private TrackInfo myTack;

		public myOnclickListenter(TrackInfo tack) {
			myTack = tack;
		}

		@Override
		public void onClick(View v) {
			String usString = myTack.getUsername();
			Bundle bundle = new Bundle();
			bundle.putString("username", usString);
			Tools.openActivity(mContext, UserActivity.class, bundle);
		}
	}

	static class viewHoer {
		TextView tvUser;
		TextView tvMsg;
		TextView tvState;
		ImageView ivImg;
	}
}
