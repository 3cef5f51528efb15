/*
 * Shows each InsuranceType as a label, made from its type plus a yuan suffix, with its amount
 * beside it, reusing rows through a public static holder.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.InsuranceType;

/**保险订单款项
 */
public class InsuranceOrderTypeAdapter extends ArrayListAdapter<InsuranceType> {
	
	public InsuranceOrderTypeAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeViewHolder holder = null;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_detaile_item, null);
			holder = new TypeViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDistoun = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (TypeViewHolder) convertView.getTag();
		}
		InsuranceType info = mList.get(position);
		if(info!=null){
			// A type "X" gives the label "X(元): ", and the amount string is shown as it is in the
			// second field.
			holder.tvName.setText(info.getType()+"(元): ");
			holder.tvDistoun.setText(info.getAmount());
		}
		return convertView;
	}



	public static  class TypeViewHolder{
		TextView tvName,tvDistoun;
	}
}
