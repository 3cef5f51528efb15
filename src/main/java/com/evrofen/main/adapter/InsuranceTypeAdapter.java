/*
 * Lists plain strings in the spinner item layout. The layout's checkbox is hidden at inflation, so
 * rows show only the text, and a null entry leaves the recycled text as it was.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;

/**
 * 保险类型适配器
 *
 */
public class InsuranceTypeAdapter extends ArrayListAdapter<String> {

	public InsuranceTypeAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_spinner_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_cartype_item);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.check);
			// Hidden once per inflated view; getView never shows it again, so recycled views keep
			// it hidden.
			holder.checkBox.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String type =  mList.get(position);
		if (type!=null) {
			holder.nameTxt.setText(type);
		}
		return convertView;
	}

    static class ViewHolder {
        TextView nameTxt;
        CheckBox checkBox;
    }
}
