/*
 * Shows the text of each MatchInfo in a single-TextView textview_item row and colours the first
 * six characters with item_start_color. A holder kept in the tag caches the TextView.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.MatchInfo;

/**
 * 记录跟踪货源或车货主返回的信息
 */
public class ShipperAdapter extends ArrayListAdapter<MatchInfo> {
	 
	public ShipperAdapter(Activity context) {
		super(context); 
	} 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder; 
		if (row == null) 
		{
			LayoutInflater inflater = mContext.getLayoutInflater();   
			// This layout has only tv_info, so the holder caches just that one view.
			row = inflater.inflate(R.layout.textview_item, null);   
			holder = new ViewHolder(); 
			holder.nameTxt = (TextView)row.findViewById(R.id.tv_info);   
	        
			row.setTag(holder); 
		}    
		else 
			holder = (ViewHolder)row.getTag();
		String content = mList.get(position).getItem();
		// When the item text is empty, the row is left as it was and setText is not called.
		if(!TextUtils.isEmpty(content)){
			SpannableStringBuilder style=new SpannableStringBuilder(content);
			// 颜色区间是前 6 个字符，内容更短时不着色
			if(content.length()>=6){
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.item_start_color)), 0, 6,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The spannable is passed straight to setText so the colour span is kept on screen.
			holder.nameTxt.setText(style);
		}		
		return row;
	}
	
	static class ViewHolder    
	{     
		TextView nameTxt; 
	}
}
