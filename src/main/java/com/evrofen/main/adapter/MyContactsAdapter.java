/*
 * Lists contacts by name and phone, with a label that reads 已选 or 邀请 depending on each entry's
 * selection flag. Tapping the label marks that contact selected, refreshes the list, and writes
 * the number of selected contacts into the TextView given to the two-argument constructor.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ContactInfo;

import java.util.ArrayList;

public class MyContactsAdapter extends ArrayListAdapter<ContactInfo> {
	/**
	 * Counter display updated by the click listener; the one-argument constructor leaves it null.
	 */
	private TextView tv;

	public MyContactsAdapter(Activity context) {
		super(context);
	}
	
	public MyContactsAdapter(Activity context,TextView tv) {
		super(context);
		this.tv = tv;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_contacts_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_name);
			holder.checkTxt = (TextView) convertView.findViewById(R.id.tv_check);
			holder.phoneTxt = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.nameTxt.setText(mList.get(position).getContactName());
		holder.phoneTxt.setText(mList.get(position).getContactTel());
		
		final ContactInfo info = mList.get(position);
		
		if (info.isSelect()) {
			holder.checkTxt.setText("已选");
		}else {
			holder.checkTxt.setText("邀请");
		}
		
		// A new listener on each bind ties the label to the entry at this position, so a recycled
		// row never acts on the contact it showed before.
		holder.checkTxt.setOnClickListener(new ClickListener(info));

		return convertView;
	}
	
	private class ClickListener implements View.OnClickListener{
		private ContactInfo info;
		
		public ClickListener(ContactInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			info.setSelect(true);
			notifyDataSetChanged();
			
			ArrayList<ContactInfo> lists = getList();
			// Recounts over the whole list instead of incrementing, so repeated taps on an already
			// selected contact do not raise the total. With three entries of which two are
			// selected, the text reads "2个已选".
			int count = 0;
			for (ContactInfo contactInfo : lists) {
				if (contactInfo.isSelect()) {
					count++;
				}
			}
			tv.setText(count+"个已选");

		}
		
	}

    static class ViewHolder {
        TextView nameTxt;
        TextView phoneTxt;
        TextView checkTxt;
    }
}
