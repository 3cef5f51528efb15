/*
 * Renders MatchInfo rows into an inflated item layout and reuses each row's views through a
 * ViewHolder kept in the view's tag. The type chosen at construction picks one of two renderings.
 * Type 0 builds a line from the item text, the match count in full-width brackets, a string
 * resource and the publish time, and colours the first six characters and the bracketed count.
 * Type 1 shows only the item text, colours its first six characters when it has that many, and
 * hides the arrow. Any other type leaves the recycled views as they were.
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
 * 推荐货源信息适配器
 *
 */
public class GoodsAdapter extends ArrayListAdapter<MatchInfo> {
	/**
	 * Rendering mode fixed at construction; the one-argument constructor keeps 0.
	 */
	private int type=0;

	public GoodsAdapter(Activity context) {
		super(context);
	}
	public GoodsAdapter(Activity context, int type) {
		super(context);
		this.type=type;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The holder is built only for freshly inflated views and is read back from the tag
			// when a view is recycled.
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_goods_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_info);
			holder.image = (ImageView) convertView.findViewById(R.id.image_item);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// phone and num fall back to "" so the span offsets below can use their lengths.
		String phone=mList.get(position).getItem();
		String num=mList.get(position).getMatchCount();
		if(TextUtils.isEmpty(phone)){
			phone="";
		}
		if(num==null){
			num="";
		}
		String time=mList.get(position).getPubDate();
		if (type==0) {
			StringBuffer sbuffer=new StringBuffer();
			sbuffer.append(phone).append("（").append(num).append("）")
			.append(mContext.getString(R.string.str_marchinfo))
			.append("　").append("发布时间：").append(time);
			SpannableStringBuilder style=new SpannableStringBuilder(sbuffer.toString());
			// This span and the one below both need the text to be long enough for their end
			// offsets.
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.item_start_color)), 0,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
			// Colours from the end of phone through the closing bracket. For an 11-character phone
			// and num "3", the span covers 11 to 14, which is exactly "（3）".
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.item_start_color)), phone.length(),phone.length()+num.length()+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
			holder.nameTxt.setText(style);
			holder.image.setImageResource(R.drawable.pic_huoyuan);
		}else if (type==1) {
			SpannableStringBuilder style=new SpannableStringBuilder(phone);
			// The guard keeps the six-character span inside the text, so shorter item texts stay
			// uncoloured.
			if (phone.length()>=6) {
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.item_start_color)), 0,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
			}
			holder.nameTxt.setText(style);
			holder.ivArrow.setVisibility(View.GONE);
			holder.image.setImageResource(R.drawable.iv_intent_trade);
		}

		return convertView;
	}
    static class ViewHolder {
        TextView nameTxt;
        ImageView image,ivArrow;
    }
}
