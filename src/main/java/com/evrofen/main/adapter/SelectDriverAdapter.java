/*
 * A single-choice list of Driver entries: each row shows the driver's name with a checkbox, and
 * only the row at position clickPos is ticked. setClickPos changes the selection and triggers a
 * full redraw.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Driver;

public class SelectDriverAdapter extends ArrayListAdapter<Driver>{
	/**
	 * Starts at -1, which no position equals, so no row is ticked until setClickPos is called.
	 */
	private int clickPos = -1;
	
	public SelectDriverAdapter(Activity context){
		super(context);
	}
	
	/**
	 * notifyDataSetChanged rebinds every visible row, so the old tick disappears when the new one
	 * is set.
	 */
	public void setClickPos(int clickPos){
		this.clickPos = clickPos;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;   
		if (row == null) 
		{
			LayoutInflater inflater = mContext.getLayoutInflater();   
			row = inflater.inflate(R.layout.adapter_spinner_item, null);   
			holder = new ViewHolder(); 
			holder.nameTxt = (TextView)row.findViewById(R.id.tv_cartype_item);   
			holder.checkBox = (CheckBox)row.findViewById(R.id.check);
			row.setTag(holder); 
		}    
		else 
			holder = (ViewHolder)row.getTag(); 
		Driver driver = mList.get(position);   
		if(driver!=null){ 
			holder.nameTxt.setText(driver.getDriverName());  
		} 
		// Both branches are needed because a reused row view may still carry the tick from the
		// position it showed before.
		if(position == clickPos){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		return row;
	}

	static class ViewHolder    
	{     
		TextView nameTxt; 
		CheckBox checkBox;
	}
}
