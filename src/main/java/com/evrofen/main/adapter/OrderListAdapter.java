/*
 * Shows each Orders entry in an adapter_info_item row: one text line made of a possibly masked
 * username followed by the content, and the formatted date under it. The image is hidden, and view
 * lookups happen once per inflated row through a holder kept in the tag.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Orders;
import com.evrofen.main.util.Tools;

/**
 * 订单列表包括货源货主司机对应所有订单信息
 */
public class OrderListAdapter extends ArrayListAdapter<Orders> {
	 
	public OrderListAdapter(Activity context) {
		super(context); 
	} 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder; 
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
		Orders info = mList.get(position);   
		if(info!=null){ 
			String user = info.getUsername();
			// Usernames longer than 10 characters are masked: "13812345678" (11 chars) becomes
			// "138********:" and the content follows. Shorter names are joined to the content with
			// no separator.
			if(user!=null&&user.length()>10){
				user = user.substring(0,3)+"********:";
			}
			user +=info.getContent();
			holder.nameTxt.setText(user);  
			 
             holder.timeTxt.setVisibility(View.VISIBLE);
             // The raw date string is converted by Tools.StringToDateString before display.
             holder.timeTxt.setText(Tools.StringToDateString(info.getDate()));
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
