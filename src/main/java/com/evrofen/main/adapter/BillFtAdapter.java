/*
 * Renders AccountBill entries in the info-item layout. Each row has one line with the amount
 * worded as income or expenditure, chosen by the flag, plus the occur date. The layout's image
 * view is hidden when a row is first inflated.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.AccountBill;

public class BillFtAdapter extends ArrayListAdapter<AccountBill> {

	/**
	 * Compared with "0" in getView: "0" words the amount as income, and any other value words it
	 * as expenditure.
	 */
	private String mFlag;

	public BillFtAdapter(Activity context,String flag) {
		super(context);
		mFlag = flag;
	
	}
	public BillFtAdapter(Activity context) {
		super(context);
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.adapter_info_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) row.findViewById(R.id.tv_info);
			holder.timeTxt = (TextView) row.findViewById(R.id.tv_time);
			holder.img = (ImageView) row.findViewById(R.id.image_item);
			// Hidden only at inflation. Nothing in getView shows it again, so recycled rows keep
			// it hidden.
			holder.img.setVisibility(View.GONE);
			row.setTag(holder);
			
			
		} else {
			holder = (ViewHolder) row.getTag();
		}
		AccountBill info = mList.get(position);
		if (info != null) {
			String content = info.getAmount();
			String time = info.getOccurDate();
			// For example, amount "50" with flag "0" gives 收入50元, while flag "1" gives 支出50元.
			if(mFlag.equals("0")){
				content = "收入" + content +"元";
			}else{
				content = "支出" + content +"元";
			}
			holder.nameTxt.setText(content);
			holder.timeTxt.setText(time);
		}
		return row;
	}

	class ViewHolder {
		TextView nameTxt;
		ImageView img;
		TextView timeTxt;
	}

}
