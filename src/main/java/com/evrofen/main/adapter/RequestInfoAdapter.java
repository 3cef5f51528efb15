/*
 * Shows MatchInfo items as adapter_info_item rows. The item text is coloured in fixed character
 * ranges that depend on nType and, in mode 1, on the item's type. The publish date appears under
 * the text, and the image is always hidden. Rows whose type is empty are not bound at all.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.MatchInfo;

/**
 * 货源匹配，类似货源那样的信息
 */
public class RequestInfoAdapter extends ArrayListAdapter<MatchInfo> {
	private int nType = 0;//0是走货匹配，1是匹配司机信息
	public RequestInfoAdapter(Activity context) {
		super(context); 
		nType = 0;
	} 
	/**
	 * Any nType other than 0 or 1 leaves the text uncoloured.
	 */
	public RequestInfoAdapter(Activity context,int type) {
		super(context); 
		nType = type;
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
			row.setTag(holder); 
		}    
		else 
			holder = (ViewHolder)row.getTag(); 
		MatchInfo info = mList.get(position);   
		if(info!=null){
			String type = info.getType();
			if (!TextUtils.isEmpty(type)) {
				// 设置MATCH  后。前面的字符串有不同的颜色 区分头部
				String content = info.getItem();
				if(!TextUtils.isEmpty(content)){
					SpannableStringBuilder style=new SpannableStringBuilder(content);
					// Mode 0 on a 30-char item: characters 0–5 take item_start_color and 10–21
					// take blue, while 6–9 and 22 onward keep the default colour.
					if(nType ==0){
						// Needs at least 22 characters because the second span ends at index 22;
						// shorter text is shown without colour.
						if(content.length()>21){
							style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
									R.color.item_start_color)), 0, 6,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
									R.color.blue)), 10, 22,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}else	if(nType ==1){
						// Mode 1 needs more than 6 characters. Type "0" colours the first six with
						// item_start_color, type "1" with blue, and any other type leaves them
						// plain.
						if(content.length()>6){
							if (type.equals("0")) {
								style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
										R.color.item_start_color)), 0, 6,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else if (type.equals("1")) {
								style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
										R.color.blue)), 0, 6,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}					
					holder.nameTxt.setText(style);
				}
				// The image is hidden on every bound row, so the ic2 resource set next is never
				// visible.
				holder.img.setVisibility(View.GONE);
				holder.img.setImageResource(R.drawable.ic2);
				holder.timeTxt.setVisibility(View.VISIBLE);
				// getPubDate is shown as returned, with no date conversion.
				holder.timeTxt.setText(info.getPubDate());
			}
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
