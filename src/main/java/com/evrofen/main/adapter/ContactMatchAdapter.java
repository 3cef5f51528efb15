/*
 * Lists match records with coloured leading text, a publish time and a check box, allowing at most
 * one checked row. mPosition holds that row, -1 for none; onMyCheckListener toggles it and redraws
 * the list, while setmPosition changes it without redrawing.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.MatchInfo;

/**
 * 联系人匹配适配器
 * 
 */
public class ContactMatchAdapter extends ArrayListAdapter<MatchInfo> {

	public ContactMatchAdapter(Activity context) {
		super(context);
	}

	private int mPosition = -1;

	public int getmPosition() {
		return this.mPosition;
	}

	public void setmPosition(int position) {
		this.mPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.contact_match_item, null);
			holder = new ViewHolder();
			holder.mTextView = (TextView) row
					.findViewById(R.id.tv_info);
			holder.mTimeView = (TextView) row.findViewById(R.id.tv_time);
			holder.mCheckBox = (CheckBox) row.findViewById(R.id.ck_contact_match);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		MatchInfo info = mList.get(position);
		if (info != null) {
			// Setting the box in both branches clears a check left over on a recycled row.
			if(position == mPosition)
				holder.mCheckBox.setChecked(true);
			else
				holder.mCheckBox.setChecked(false);
			
			String content = info.getItem();
			String time = info.getPubDate();
			SpannableStringBuilder style = new SpannableStringBuilder(content);
			// Only the first six characters are coloured; Math.min keeps the end inside the text,
			// e.g. a four-character string is coloured from 0 to 4, because an end past the length
			// would make setSpan throw.
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
					R.color.item_start_color)), 0, Math.min(6, style.length()),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			holder.mTextView.setText(style);
			holder.mTimeView.setVisibility(View.VISIBLE);
			// The time is shown after a fixed prefix, with no separator added.
			holder.mTimeView.setText("发布时间" + time);
		}
		return row;
	}

	class ViewHolder {
		TextView mTextView;
		TextView mTimeView;
		CheckBox mCheckBox;
	}

	/**
	 * Stores a row position and its box; clicking the selected row clears the selection, clicking
	 * any other row selects it. E.g. with mPosition 2, a click on row 2 sets -1, a click on row 5
	 * sets 5, and notifyDataSetChanged then unchecks row 2.
	 */
	public class onMyCheckListener implements View.OnClickListener {
		private int listenP;
		private CheckBox cb;

		public onMyCheckListener(int position, CheckBox checkBox) {
			this.listenP = position;
			this.cb = checkBox;
		}

		@Override
		public void onClick(View v) {
			if(listenP == mPosition) {
				cb.setChecked(false);
				mPosition = -1;
			}
			else {
				cb.setChecked(true);
				mPosition = listenP;
			}
			notifyDataSetChanged();
		}

	}
}
