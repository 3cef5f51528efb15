/*
 * Lists invited people by name and phone, with a checkbox that mirrors each entry's selection
 * flag. When the adapter is constructed with a non-zero value, the checkbox is hidden in every
 * row, but the flag is still applied to the hidden box.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.InviteFriend;

/**被邀请人适配器
 */
public class InviteFriendAdapter extends ArrayListAdapter<InviteFriend> {
	
	/**
	 * Zero, the default, keeps the checkboxes visible; any other value hides them.
	 */
	private int value = 0;
	
	public InviteFriendAdapter(Activity context) {
		super(context);
	}
	
	public InviteFriendAdapter(Activity context,int value) {
		super(context);
		this.value = value;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_inviterecord_item, null);
            holder = new ViewHolder();
            holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone=(TextView) convertView.findViewById(R.id.tv_phone);
            holder.cb=(CheckBox) convertView.findViewById(R.id.cb_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviteFriend invitefriend = mList.get(position);
        holder.tv_name.setText(invitefriend.getInvitedName());
        holder.tv_phone.setText(invitefriend.getInvitedPhone());
        
        if (value != 0) {
        	holder.cb.setVisibility(View.GONE);
		}
        // Set on every bind because rows are recycled; the adapter reads the selection flag but
        // never writes it.
        holder.cb.setChecked(mList.get(position).isSelect());
        return convertView;
    }
	
	/**
	 * Public with a public checkbox, so code holding a row view can reach the box through its tag.
	 */
	public class ViewHolder{
		TextView tv_name;
		TextView tv_phone;
		public CheckBox cb;
	}
}
