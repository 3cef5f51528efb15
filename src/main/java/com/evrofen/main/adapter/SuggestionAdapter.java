/*
 * Keeps a list of Suggestion entries and renders each as the suggestion text and date. A reply
 * block is shown only when the reply text is non-empty. The array and list forms of appendToList
 * insert the new entries at the front and then sort the whole list by suggestion date, so the
 * shown order follows those dates, not insertion order. The single-item form appends at the end
 * without sorting. Every append that changes the list calls notifyDataSetChanged, so the list
 * redraws.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Suggestion;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class SuggestionAdapter extends BaseAdapter {
	private LinkedList<Suggestion> mList = new LinkedList<Suggestion>();
	private Activity mContext;
	private ListView mListView;

	public SuggestionAdapter(Activity context) {
		mContext = context;
	}

	/**
	 * Compares the date strings as text with String.compareTo. The order is therefore
	 * chronological only when every string uses the same fixed-width format with the largest unit
	 * first.
	 */
	public class TreeNodeComparator implements Comparator<Suggestion> {

		@Override
		public int compare(Suggestion o1, Suggestion o2) {
			return o1.getSuggestDate().compareTo(o2.getSuggestDate());
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.adapter_suggestion_item, null);
			holder = new ViewHolder();
			holder.ll_reply = (LinearLayout) row.findViewById(R.id.reply);
			holder.content = (TextView) row.findViewById(R.id.tv_replycontent);
			holder.time = (TextView) row.findViewById(R.id.tv_replytime);
			holder.scontent = (TextView) row
					.findViewById(R.id.tv_suggestioncontent);
			holder.stime = (TextView) row.findViewById(R.id.tv_suggestiontime);
			holder.ll_suggestion = (LinearLayout) row
					.findViewById(R.id.suggestion);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		Suggestion suggestion = mList.get(position);
		holder.scontent.setText(suggestion.getSuggestContent());
		holder.stime.setText(suggestion.getSuggestDate());
		String reply = suggestion.getReplyContent();
		// TextUtils.isEmpty treats both null and "" as no reply. The block is then hidden, and any
		// reply text left from a recycled row stays in it but is not visible.
		if (!TextUtils.isEmpty(reply)) {
			holder.ll_reply.setVisibility(View.VISIBLE);
			holder.content.setText(reply);
			holder.time.setText(suggestion.getReplyDate());
		} else
			holder.ll_reply.setVisibility(View.GONE);
		return row;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		LinearLayout ll_reply;
		LinearLayout ll_suggestion;
		TextView content;
		TextView time;
		TextView scontent;
		TextView stime;

	}

	public void appendToList(Suggestion[] lists) {
		if (lists != null) {
			LinkedList<Suggestion> arrayList = new LinkedList<Suggestion>();
			for (Suggestion t : lists) {
				arrayList.add(t);
			}
			appendToList(arrayList);
		}
	}

	public void appendToList(Suggestion t) {
		mList.add(t);
		notifyDataSetChanged();
	}

	public void appendToList(LinkedList<Suggestion> lists) {
		if (lists != null) {
			mList.addAll(0, lists);
			Collections.sort(mList, new TreeNodeComparator());
			notifyDataSetChanged();
		}
	}

}
