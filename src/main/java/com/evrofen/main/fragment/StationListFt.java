/*
 * Shows stations held by the StationLBS singleton in an XListView and opens a detail screen for a
 * tapped one. init registers this fragment and its adapter with StationLBS, reads the shared flag
 * and fills the adapter from the list the singleton already holds; it sends no request itself.
 * mPage records which page getStationList asks for: onRefresh sets it to 1, and onLoadMore derives
 * it from the count of stations already held. getStationList sends the request through
 * StationCloudSearch with the handler of StationLBS, the same singleton that holds this adapter.
 */
package com.evrofen.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.activity.StationDetailActivity;
import com.evrofen.main.adapter.StationListAdapter;
import com.evrofen.main.adapter.domain.StationInfo;
import com.evrofen.main.lbs.StationCloudSearch;
import com.evrofen.main.lbs.StationLBS;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StationListFt extends BaseFt implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private View rootView;
	private RelativeLayout ll_title;
	private XListView mListView;
	public StationListAdapter mAdapter;
	private Button btn_right;
	private TextView tvTitel;
	private View view;
	/**
	 * 1-based page for the next getStationList call. init and onRefresh set it to 1.
	 */
	private int mPage = 0;
	/**
	 * Copied from StationLBS in init and passed to both the adapter and the detail screen.
	 */
	private int flag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.station_listview, null);
		init(rootView);
		return rootView;
	}

	private void init(View view) {
		// Registers the fragment and, below, its adapter with StationLBS so the singleton can
		// reach them.
		StationLBS.getInstance().setsListFt(this);
		flag = StationLBS.getInstance().getFlag();
		ll_title = (RelativeLayout)view.findViewById(R.id.ll_title_layout);
		ll_title.setVisibility(View.GONE);
		mAdapter = new StationListAdapter(getActivity(),flag);
		StationLBS.getInstance().setsListAdapter(mAdapter);
		mListView = (XListView) view.findViewById(R.id.xlv_station_list);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		// Both pull gestures start disabled here.
		mListView.setPullRefreshEnable(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);		
		mPage = 1;
		
		List<StationInfo> list = StationLBS.getInstance().getList();
		// Fills the adapter with stations StationLBS already holds. The cast requires that list to
		// be an ArrayList.
		if(list!=null && list.size()>0)
		{
			mAdapter.appendToList((ArrayList<StationInfo>)list);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 maps to the first station, so position minus one is the adapter index.
		StationInfo sInfo = mAdapter.getList().get(position-1);
		if(sInfo!=null)
		{
			Bundle bundle = new Bundle();
			bundle.putParcelable("info",sInfo);
			bundle.putInt("flag", flag);
			Tools.openActivity(getActivity(), StationDetailActivity.class,
					bundle);
		}
	}

	@Override
	public void onRefresh() {
		// Only resets the page. No request is sent from here.
		mPage = 1;
	}

	@Override
	public void onLoadMore() {
		// 更改是否为刷新属性，为加载
		StationLBS.getInstance().setIsRefresh(false);
		// Marks the next StationLBS result as a load-more, not a refresh, before the page is
		// worked out.
		int nsize = StationLBS.getInstance().getListSize();

		// Example: with 25 stations held, 25 / 10 + 1 gives page 3. With exactly 20 it also gives
		// 3.
		mPage = nsize / 10 + 1;
	}

	public XListView getmListView() {
		return mListView;
	}

	public void setmListView(XListView mListView) {
		this.mListView = mListView;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onLoad(XListView listview) {
		// Ends both refresh and load-more, then stamps the list with the current local time.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis())));
	}

	public void getStationList() {
		HashMap<String, String> filterParams = StationLBS.getInstance()
				.getFilterParams();

		// Without filter parameters no request is made. StationLBS is only told that its filter
		// parameters still need setting up.
		if (filterParams == null) {
			StationLBS.getInstance().setIsInitFilterParams(true);
		} else {
			// Page 1 is sent as a refresh with 1 as the first argument. Any later page clears the
			// refresh flag, writes page_index into the filter map and passes -1.
			if (mPage == 1) {
				StationLBS.getInstance().setIsRefresh(true);
				StationCloudSearch.request(1, filterParams,StationLBS.getInstance().getHandler(),ComplexApplication.networkType);
			} else {
				StationLBS.getInstance().setIsRefresh(false);
				filterParams.put(
						"page_index",
						mPage + "");
				StationCloudSearch.request(-1, filterParams,StationLBS.getInstance().getHandler(),ComplexApplication.networkType);
			}
		}
	}

	public int getmPage() {
		return mPage;
	}

	public void setmPage(int mPage) {
		this.mPage = mPage;
	}
}
