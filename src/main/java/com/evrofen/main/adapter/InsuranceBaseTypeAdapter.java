/*
 * Lists InsuranceBase entries by description, each with a checkbox that marks a single chosen row.
 * setClickPos stores the chosen position and refreshes the list. getView checks only the row whose
 * position equals the stored one, so the initial -1 leaves every box unchecked.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.InsuranceBase;

/**
 * 保险类型适配器
 *
 */
public class InsuranceBaseTypeAdapter extends ArrayListAdapter<InsuranceBase> {
	private int clickPos=-1;

	public InsuranceBaseTypeAdapter(Activity context) {
		super(context);
	}

	public void setClickPos(int pos){
		clickPos=pos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_spinner_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_cartype_item);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InsuranceBase type =  mList.get(position);
		if (type!=null) {
			holder.nameTxt.setText(type.getTypeDesc());
		}

		// Both branches are needed because views are recycled; without the else, a reused row
		// could keep an earlier check.
		if (position==clickPos) {
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}

    static class ViewHolder {
        TextView nameTxt;
        CheckBox checkBox;
    }
}
