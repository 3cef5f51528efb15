/*
 * Shows each ParkingOrder in an adapter_info_item row: the name and park type joined into one
 * line, with the formatted submit date below and the image hidden. A holder stored in the row's
 * tag keeps view lookups to once per inflated row.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ParkingOrder;
import com.evrofen.main.util.Tools;

/**
 * 停车时支付的订单列表
 */
public class ParkingOrderAdapter extends ArrayListAdapter<ParkingOrder> {
	 
	public ParkingOrderAdapter(Activity context) {
		super(context); 
	} 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder; 
		// A new holder is made only when a row is inflated; a recycled row reuses its tag, so the
		// image stays hidden.
		if (row == null) 
		{
			LayoutInflater inflater = mContext.getLayoutInflater();   
			row = inflater.inflate(R.layout.adapter_info_item, null);   
			holder = new ViewHolder(); 
			holder.nameTxt = (TextView)row.findViewById(R.id.tv_info);   
			holder.timeTxt = (TextView)row.findViewById(R.id.tv_time);    
	        holder.img = (ImageView)row.findViewById(R.id.image_item);
	        holder.img.setVisibility(View.GONE);
	        
			row.setTag(holder); 
		}    
		else 
			holder = (ViewHolder)row.getTag(); 
		ParkingOrder info = mList.get(position);   
		if(info!=null){ 
			String user = info.getName();
			
			// Name and park type are joined directly, with no separator.
			user +=info.getParkType();
			holder.nameTxt.setText(user);  
			 
             holder.timeTxt.setVisibility(View.VISIBLE);
             // The submit date goes through Tools.StringToDateString before it is shown.
             holder.timeTxt.setText(Tools.StringToDateString(info.getSubmitDate()));
		} 
		
		return row;
	}
	
	class ViewHolder    
	{     
		TextView nameTxt; 

		TextView timeTxt; 
		
		ImageView img;
	}
}
