/*
 * Renders MatchInfo messages in a format chosen by the string type code. Rows with an empty type
 * or empty item text are returned as they are, so a recycled view keeps its previous content.
 * Codes "1", "15", "0" and "2" append a full-width space and a publish-time label to the message,
 * colour its first six characters and hide the image. Code "8" sets plain text and an image
 * resource without changing the image's visibility, and any other code leaves the row unchanged.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.MatchInfo;

/**
 * 经济人消息适配器
 *
 */
public class InfoAdapter extends ArrayListAdapter<MatchInfo> {

	public InfoAdapter(Activity context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_info_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_info);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img = (ImageView)convertView.findViewById(R.id.image_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MatchInfo info = mList.get(position);
		if(info!=null){
			String type=info.getType();
			if(TextUtils.isEmpty(type)){
				return convertView;
			}
			String msg=info.getItem();
			String time=info.getPubDate();

			if(!TextUtils.isEmpty(msg)){
				SpannableStringBuilder style;
				// Codes 1 and 15 share the text formatting and differ only in the image resource,
				// which is set before the view is hidden.
				if (type.equals("15")||type.equals("1")) {
					if (type.equals("1")) {
						holder.img.setImageResource(R.drawable.pic_trade);
					}else{
						holder.img.setImageResource(R.drawable.pic_shishi);
					}
					holder.img.setVisibility(View.GONE);
					// Inserts a line break before each status label, so "A状态：B" displays as "A"
					// with "状态：B" on the next line.
					msg=msg.replace("状态：", "\n状态：");
					StringBuffer sb =new StringBuffer();
					sb.append(msg).append("　").append("发布时间：");
					sb.append(time);
					msg=sb.toString();
					style=new SpannableStringBuilder(msg);
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.item_start_color)), 0,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
					holder.nameTxt.setText(style);
				}else if(type.equals("0")){
					// An empty time becomes an empty string, so nothing follows the label.
					if(TextUtils.isEmpty(time)){
						time="";
					}
					StringBuffer sb =new StringBuffer();
					sb.append(msg).append("　").append("发布时间：");
					sb.append(time);
					msg=sb.toString();
					style=new SpannableStringBuilder(msg);
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.item_start_color)), 0,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
					holder.nameTxt.setText(style);
					holder.img.setVisibility(View.GONE);
					holder.img.setImageResource(R.drawable.pic_line);
				}else if (type.equals("2")) {
					holder.img.setVisibility(View.GONE);
					StringBuffer sb =new StringBuffer();
					sb.append(msg).append("　").append("发布时间：");
					msg=sb.toString();
					style=new SpannableStringBuilder(msg+time);
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.item_start_color)), 0,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
					holder.nameTxt.setText(style);
				}else if (type.equals("8")) {
					StringBuffer sb =new StringBuffer();
					sb.append(msg).append("　").append("发布时间：");
					msg=sb.toString();
					// Code 8 sets a plain string, so none of its characters are coloured.
					holder.nameTxt.setText(msg+time);
					holder.img.setImageResource(R.drawable.pic_ruyue);
				}
			}
		}
		return convertView;
	}


	class ViewHolder {
		TextView nameTxt,timeTxt;
		ImageView img;
	}
}
