/*
 * Shows a paged, pull-to-refresh list of the current user's bills, filtered by the "flag" argument
 * given to the fragment. onCreateView reads that argument, and init binds the XListView to a
 * BillFtAdapter and registers the fragment as its refresh and load-more listener. Both callbacks
 * lead into getBills, which sends username, page and type to the server. On a good reply it
 * replaces the rows for page 1 and appends them for later pages. mAllPage holds the next page to
 * ask for and moves forward only when a full page of ten arrives.
 */
package com.evrofen.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.BillFtAdapter;
import com.evrofen.main.adapter.domain.AccountBill;
import com.evrofen.main.api.UserBillFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountBillFt extends BaseFt implements XListView.IXListViewListener {
	
	private XListView mListView;
	private LinearLayout mLayout;
	private BillFtAdapter mAdapter;
	/**
	 * Stays "" when no "flag" argument is given; the same value goes to the adapter and to every
	 * request as "type".
	 */
	private String flag = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_consignor_ft, null);
		Bundle bundle = getArguments();
		// The containsKey check keeps flag at "" instead of the null that Bundle.getString returns
		// for a missing key.
		if (bundle.containsKey("flag"))
			flag = bundle.getString("flag");
		init(view);
		return view;
	}
	
	private void init(View view) {
		
		mAdapter = new BillFtAdapter(getActivity(), flag);
		mListView = (XListView) view.findViewById(R.id.ft_consignor_track);
		mListView.setAdapter(mAdapter);
		// Load-more starts off; getBills turns it on only after a full page of ten rows.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setXListViewListener(this);
		mListView.setRefresh();
		
		mLayout = (LinearLayout) view.findViewById(R.id.lbottom);
		mLayout.setVisibility(View.GONE);
	}

	/**
	 * Stays 0 until the first refresh sets it to 1; onLoadMore sends it as is, so it must already
	 * point at the page after the last full one.
	 */
	private int mAllPage = 0;

	@Override
	public void onRefresh() {

		mAllPage = 1;
		getBills(mAllPage);

	}

	@Override
	public void onLoadMore() {
		// No increment here; getBills advanced mAllPage when the previous page came back full.
		getBills(mAllPage);
	}
	
	private void getBills(final int page) {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("page", String.valueOf(page));
		maps.put("type", flag);

		RequestParams reqParams = new RequestParams(maps);
		httpclient.get("http://api.example:9100/96",
				reqParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {

						Tools.addLog("信息列表数据===" + content);

						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								if (result.equals("1")) {

									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										// entries carrying a "dataRes" field are not bill records
										if (jArray.length() == 0) {
											// An empty array on page 1 clears old rows; on later
											// pages the rows already shown are kept and load-more
											// is switched off.
											if (page == 1) {
												mAdapter.clearList();
											}
											mListView.setPullLoadEnable(false);
											Tools.showTost(getActivity(), "已加载全部");
										} else if (!jArray.getJSONObject(0).has("dataRes")) {
											AccountBill[] gItems = UserBillFunctions
													.getUser(jArray);

											if (gItems == null
													|| gItems.length == 0) {
												Tools.showTost(getActivity(),
														"已加载全部");
											} else {
												if (page == 1) {
													mAdapter.clearList();
												}

												// The total record count is read from the first
												// item, and size % 10 is how many rows the last page
												// should have. Example: total 23 gives 3, so a 3-row
												// reply on page 3 stops paging.
												int size = gItems[0].getnCount();
												int pageSize = (size % 10);
												// A reply as long as the remainder is the last page.
												// The toast is skipped on page 1, where a short list
												// needs no notice. When the total is a multiple of
												// ten the remainder is 0, so paging instead ends on
												// the empty-array branch.
												if (gItems.length == pageSize) {
													mListView
															.setPullLoadEnable(false);
													if (page != 1) {
														Tools.showTost(
																getActivity(),
																"已加载全部");
													}
												} else if (gItems.length == 10) {
													// Exactly ten rows means more may follow, so
													// load-more is re-enabled and the next page number
													// is stored.
													mListView
															.setPullLoadEnable(true);
													mAllPage++;
												}

												mAdapter.appendToList(gItems);
											}
										}
									}

								} else {
									Tools.showTost(getActivity(), "数据返回失败");
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after every success path, including a reply that was not "1" and a
						// parse exception caught above.
						onLoad(mListView);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A network failure also hands the list to onLoad, then shows a "check the
						// network" toast.
						onLoad(mListView);
						Tools.showTost(getActivity(), "请检查网络，数据加载失败");
					}
				});

		Tools.getUrl("http://api.example:9100/125",
				maps);

	}
}
