/*
 * Renders each UserBankInfo as two text lines: the account number on top, and the bank description
 * with the holder's real name below. The row uses a contact-style layout whose delete and user
 * images are hidden. Rows are recycled through the holder kept in the row tag, so the hiding is
 * done once per inflated row.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.UserBankInfo;
import com.evrofen.utils.http.AsyncHttpClient;

public class UserBankAdapter extends ArrayListAdapter<UserBankInfo> {

	/**
	 * Not assigned by this class's constructor or by getView, so it stays null unless it is set
	 * elsewhere.
	 */
	protected AsyncHttpClient httpClient;

	public UserBankAdapter(Activity context) {
		super(context);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		viewHoer holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.adapter_nextcontact_item, null);
			holder = new viewHoer();
			holder.ivDel = (ImageView) row.findViewById(R.id.iv_dele);
			holder.ivDel.setVisibility(View.GONE);
			holder.ivImg = (ImageView) row.findViewById(R.id.image_User);
			holder.ivImg.setVisibility(View.GONE);
			holder.tvUser = (TextView) row.findViewById(R.id.tv_UserPhone);
			holder.tvMsg = (TextView) row.findViewById(R.id.tv_msg);
			row.setTag(holder);
		} else {
			holder = (viewHoer) row.getTag();
		}

		UserBankInfo userBankInfo = mList.get(position);
		if (userBankInfo != null) {
			holder.tvUser.setText("账号：" + userBankInfo.getBankNo());
			String string = "银行：" + userBankInfo.getTypeDes() + " 真实姓名："
					+ userBankInfo.getName();
			holder.tvMsg.setText(string);
		}
		return row;
	}

	static class viewHoer {
		public TextView tvUser;
		public TextView tvMsg;
		public ImageView ivImg;
		public ImageView ivDel;
	}
}
