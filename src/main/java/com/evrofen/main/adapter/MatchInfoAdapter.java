/*
 * Renders MatchInfo rows as coloured item text plus a publish-time line. Rows with an empty type
 * or empty item are returned untouched. With flag 1, the default, the text gets a trailing
 * match-count suffix whose count defaults to "0" and which is coloured as well. With other flags
 * only the item is shown, with its leading characters coloured.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.MatchInfo;

/**
 * 经济人订单以及车型列表适配器
 *
 */
public class MatchInfoAdapter extends ArrayListAdapter<MatchInfo> {
	private int flag = 1;

	public MatchInfoAdapter(Activity context) {
		super(context);
	}

	public MatchInfoAdapter(Activity context, int type) {
		super(context);
		flag = type;
	}

	@Override
	public View getView(int position, View convertView,
					ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater()
							.inflate(R.layout.adapter_matchinfo_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_info);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MatchInfo info = mList.get(position);
		if (info != null) {
			String type = info.getType();
			if (TextUtils.isEmpty(type)) {
				return convertView;
			}
			String msg = info.getItem();
			if (!TextUtils.isEmpty(msg)) {
				int len = 0;
				int nlen = 0;
				if (flag == 1) {
					String ncount = info.getMatchCount();
					if (TextUtils.isEmpty(ncount)) {
						ncount = "0";
					}
					len = msg.length();
					// The suffix has six characters before the count (a full-width space, the
					// label and the opening bracket) and one after it, so the span from len over
					// nlen covers the whole suffix. For item "ABCDEFGH" and count "12", len is 8,
					// nlen is 9, and the span covers 8 to 17.
					nlen = ncount.length() + 7;
					msg += "　智能匹配（" + ncount + "）";
				}
				SpannableStringBuilder style = new SpannableStringBuilder(
							msg);
				// The first six characters are coloured, or the whole message when it is shorter.
				style.setSpan(new ForegroundColorSpan(mContext
							.getResources().getColor(
							R.color.item_start_color)), 0, Math.min(6, msg.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				if (flag == 1) {
					style.setSpan(new ForegroundColorSpan(mContext
							.getResources().getColor(
							R.color.item_start_color)), len,
							len + nlen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}

				holder.nameTxt.setText(style);
				holder.timeTxt.setText(mList.get(position).getPubDate()
							+ "发布");

			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt, timeTxt;
	}
}
