/*
 * Shows contacts as rows with name and phone. A contact whose status is 1 gets a fixed
 * already-added label and no checkbox. Any other contact gets a checkbox driven by its select
 * flag. A click flips the ContactInfo's flag and sets the box to match. Because the flag lives in
 * the list item, a recycled row is redrawn from the data and does not keep a stale tick.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ContactInfo;

/**
 * 添加联系人适配器
 */
public class AddContactsAdapter extends ArrayListAdapter<ContactInfo> {
	public AddContactsAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.adapter_addcontacts_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) row.findViewById(R.id.tv_name);
			holder.checkView = (TextView) row.findViewById(R.id.tv_check);
			holder.phoneTxt = (TextView) row.findViewById(R.id.tv_phone);
			holder.cbCheck = (CheckBox) row.findViewById(R.id.cb_check);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		holder.nameTxt.setText(mList.get(position).getContactName());
		holder.phoneTxt.setText(mList.get(position).getContactTel());
		
		final ContactInfo info = mList.get(position);
		// Each branch sets the visibility of both the label and the checkbox, because a recycled
		// row may still show the other state.
		if (mList.get(position).getStatus() == 1) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.checkView.setText("已添加");
			holder.checkView.setFocusable(false);
			holder.cbCheck.setVisibility(View.GONE);
		}else{
			holder.cbCheck.setVisibility(View.VISIBLE);
			holder.checkView.setVisibility(View.GONE);
			if(info.isSelect()){
				holder.cbCheck.setChecked(true);
			}else{
				holder.cbCheck.setChecked(false);
			}
			// A new listener bound to this row's ContactInfo replaces any left on a recycled row,
			// so a click always toggles the item now shown.
			holder.cbCheck.setOnClickListener(new ClickListener(info));
		}
		return row;
	}

	static class ViewHolder {
		TextView nameTxt;
		TextView checkView;
		TextView phoneTxt;
		CheckBox cbCheck;
	}
	private class ClickListener implements View.OnClickListener{

		private ContactInfo info;
		
		public ClickListener(ContactInfo info){
			this.info = info;
		}
		@Override
		public void onClick(View v) {
			// v is the clicked checkbox, and findViewById returns the view itself when its own id
			// matches.
			checkBx = (CheckBox) v.findViewById(R.id.cb_check);
			info.isSelect();
			// The stored flag, not the box's current look, decides the new value, and the box is
			// then forced to agree with it.
			if(info.isSelect()){
				checkBx.setChecked(false);
				info.setSelect(false);
			}else{
				checkBx.setChecked(true);
				info.setSelect(true);
			}
		}
		
		CheckBox checkBx;
		
	}
}
