/*
 * A single-choice list of Car entries: each row shows the car's plate and a checkbox, and the
 * checkbox is ticked only on the row at clickPos. setClickPos moves the tick and redraws the list.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Car;

public class SelectCarAdapter extends ArrayListAdapter<Car>{
	/**
	 * -1 means no row is selected, since no adapter position equals it.
	 */
	private int clickPos = -1;
	
	public SelectCarAdapter(Activity context){
		super(context);
	}
	
	/**
	 * Redrawing the whole list clears the tick on the previously selected row as well as setting
	 * the new one.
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
		Car car = mList.get(position);   
		if(car!=null){ 
			holder.nameTxt.setText(car.getAddCarPlate());  
		} 
		// The checkbox is set both ways on every bind because recycled rows would otherwise keep
		// the tick from another position.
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
