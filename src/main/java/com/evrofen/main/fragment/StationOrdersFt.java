/*
 * Shows a pull-to-refresh order list whose adapter and data source depend on StationLBS's flag: 0
 * for station orders and 3 for parking orders, both fetched over HTTP, and 1 or 2 for
 * ServerOrderAdapter filled by getOrderList. onResume starts a refresh, onRefresh restarts at page
 * 1, and onLoadMore asks for mPage, which grows by one after each non-empty page. The HTTP
 * handlers clear the adapter only for page 1, switch load-more on or off, and always end the
 * list's loading state. Row taps open a detail activity picked by the same flag.
 */
package com.evrofen.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.activity.FuelCardDetailActivity;
import com.evrofen.main.activity.ParkingOrderDetailActivity;
import com.evrofen.main.activity.StationOrderDetailActivity;
import com.evrofen.main.adapter.ParkingOrderAdapter;
import com.evrofen.main.adapter.ServerOrderAdapter;
import com.evrofen.main.adapter.StationOrdersAdapter;
import com.evrofen.main.adapter.domain.ParkingOrder;
import com.evrofen.main.adapter.domain.ServerOrders;
import com.evrofen.main.adapter.domain.StationOrders;
import com.evrofen.main.api.ParkingOrderFunctions;
import com.evrofen.main.api.StationOrderFunction;
import com.evrofen.main.lbs.StationLBS;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationOrdersFt extends BaseFt implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView mListView;
	private StationOrdersAdapter mAdapter;
	private ServerOrderAdapter mOrderAdapter ;
	private ParkingOrderAdapter mParkingOrderAdapter;
	
	/**
	 * Next page to request: set to 1 on refresh and incremented after each non-empty page.
	 */
	private int mPage = 0;
	private RelativeLayout ll_title;
	private int flag=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.station_listview, null);
		init(view);
		return view;
	}

	/* 初始化 */
	private void init(View view) {
		ll_title = (RelativeLayout) view.findViewById(R.id.ll_title_layout);
		ll_title.setVisibility(View.GONE);
		flag=StationLBS.getInstance().getFlag();
		mListView = (XListView) view.findViewById(R.id.xlv_station_list);
		
		mAdapter=new StationOrdersAdapter(getActivity());
		// A flag outside 0 to 3 leaves the list with no adapter.
		if (flag == 2 || flag == 1) {
			mOrderAdapter =new ServerOrderAdapter(getActivity(), flag);
			mListView.setAdapter(mOrderAdapter);
		}else if (flag == 0) {//加油站
			mAdapter = new StationOrdersAdapter(getActivity());
			mListView.setAdapter(mAdapter);
		}else if (flag == 3) {//停车
			mParkingOrderAdapter = new ParkingOrderAdapter(getActivity());
			mListView.setAdapter(mParkingOrderAdapter);
		}
		
		// Load-more stays off until a non-empty page has arrived.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		// A refresh always asks for page 1, which makes the handlers clear the list before
		// appending.
		mPage = 1;
		if (flag == 0) {//加油站
			getList(mPage);
		}else if (flag == 1 || flag == 2) {
			getOrderList(mPage);
		}else if (flag == 3) {//停车
			getParkingOrderList(mPage);
		}
		
	}

	/**
	 * Sends username and page as GET parameters and appends the returned parking orders to
	 * mParkingOrderAdapter.
	 */
	private void getParkingOrderList(final int page) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("page", String.valueOf(page));
		RequestParams reqParams = new RequestParams(maps);
		httpclient.get("http://server.example:9100/169", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("信息列表数据===" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						String result = jObject.getString("result");
						if (result.equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								// A first data element holding "dataRes" is treated as no data:
								// load-more is turned off with no message; an empty array throws
								// here and ends in the catch.
								if (!jArray.getJSONObject(0).has("dataRes")) {
									ParkingOrder[] gItems = ParkingOrderFunctions.getOrdersData(jArray);
									if (gItems != null && gItems.length != 0) {
										// page is the value captured when the request was made, so
										// only a refresh clears the list; loading more appends.
										if (page == 1) {
											mParkingOrderAdapter.clearList();
										}
										mPage++;
										mParkingOrderAdapter.appendToList(gItems);
										mListView.setPullLoadEnable(true);
									} else {
										mListView.setPullLoadEnable(false);
										// mPage still being 1 means the very first page came back
										// empty, so "no orders" is shown instead of "all loaded".
										if (mPage == 1) {
											Tools.showTost(getActivity(), "暂无订单信息");
										} else {
											Tools.showTost(getActivity(), "已加载全部");
										}
									}
								} else {
									mListView.setPullLoadEnable(false);
								}
							}
						} else {
							// Any result other than "1" turns off load-more and shows a failure
							// message; a missing result key shows nothing.
							mListView.setPullLoadEnable(false);
							Tools.showTost(getActivity(), "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every parsed or failed response, so the refresh and load-more
				// indicators always stop.
				onLoad(mListView);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Network failures stop the indicators and show a network error message; mPage is
				// unchanged, so the same page is asked for again next time.
				onLoad(mListView);
				Tools.showTost(getActivity(), "请检查网络，数据加载失败");
			}

		});
		String path = "http://server.example:9100/125";
		Tools.getUrl(path, maps);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Flag 0 starts its refresh through the list's own setRefresh, while the other flags call
		// onRefresh directly.
		if (flag == 0) {
			mListView.setRefresh();
		}else {
			onRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		// Loads mPage, which is 2 after a successful first page, then 3, and so on.
		if(flag==0){
			getList(mPage);
		}else if(flag==1|| flag==2){
			getOrderList(mPage);
		}else if (flag == 3) {
			getParkingOrderList(mPage);
		}
	}

	private void getOrderList(int page) {
		mOrderAdapter.clearList();
		ServerOrders orders =new ServerOrders();
		orders.setId("123");
		orders.setConten("标准套餐1，付款金额：100");
		orders.setDate("2014-12-24 10:00:12");
		orders.setName("中新");
		orders.setStatus("0");
		orders.setType("1");
		mOrderAdapter.appendToList(orders);
		onLoad(mListView);
	}

	/**
	 * Same request and parsing path as getParkingOrderList, with type "0" added, filling mAdapter
	 * with station orders.
	 */
	private void getList(final int page) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("page", String.valueOf(page));
		maps.put("type", "0");
		RequestParams reqParams = new RequestParams(maps);
		httpclient.get("http://server.example:9100/132", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.addLog("信息列表数据===" + content);
				try {
					JSONObject jObject = new JSONObject(content);
					if (!jObject.isNull("result")) {
						String result = jObject.getString("result");
						if (result.equals("1")) {
							if (!jObject.isNull("data")) {
								JSONArray jArray = jObject.getJSONArray("data");
								if (!jArray.getJSONObject(0).has("dataRes")) {
									StationOrders[] gItems = StationOrderFunction.getStationOrders(jArray);
									if (gItems != null && gItems.length != 0) {
										if (page == 1) {
											mAdapter.clearList();
										}
										if (gItems[0].getnCount() <= 10) {
											mListView.setPullLoadEnable(false);
										}
										mPage++;
										mAdapter.appendToList(gItems);
										mListView.setPullLoadEnable(true);
									} else {
										mListView.setPullLoadEnable(false);
										if (mPage == 1) {
											Tools.showTost(getActivity(), "暂无订单信息");
										} else {
											Tools.showTost(getActivity(), "已加载全部");
										}
									}
								} else {
									mListView.setPullLoadEnable(false);
								}
							}
						} else {
							mListView.setPullLoadEnable(false);
							Tools.showTost(getActivity(), "数据返回失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				onLoad(mListView);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				onLoad(mListView);
				Tools.showTost(getActivity(), "请检查网络，数据加载失败");
			}

		});
		String path = "http://server.example:9100/125";
		Tools.getUrl(path, maps);
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (flag == 0) {//加油站
			// List positions are one ahead of the adapter's list, so the row at position 1 maps to
			// element 0.
			StationOrders info = mAdapter.getList().get(position - 1);
			if (info != null) {
				String type=  info.getInfoType();
				Bundle bundle =new Bundle();
				// Info type "0" opens the order detail with the whole order; "1" opens the fuel
				// card detail with only the station ID; any other type does nothing.
				if (type.equals("0")) {
					bundle.putString("flag", "0");
					bundle.putParcelable("info", info);
					bundle.putInt("type", flag);
					Tools.openActivity(getActivity(), StationOrderDetailActivity.class, bundle);
				}else if (type.equals("1")) {
					bundle.putString("id", info.getStationID());
					Tools.openActivity(getActivity(), FuelCardDetailActivity.class, bundle);
				}
			}
		} else if (flag == 1 || flag == 2) {
			// Flags 1 and 2 both open the same order detail screen, told apart by the "type"
			// value.
			ServerOrders info = mOrderAdapter.getList().get(position - 1);
			if (info != null) {
				Bundle bundle =new Bundle();
				bundle.putString("flag", "0");
				bundle.putString("id", info.getId());
				bundle.putInt("type", flag);
				Tools.openActivity(getActivity(), StationOrderDetailActivity.class, bundle);
			}
		}else if (flag == 3) {//停车
			ParkingOrder info = mParkingOrderAdapter.getList().get(position - 1);
			if (info != null) {
				Bundle bundle =new Bundle();
				// Parking orders pass "3" under "flag" instead of "0" and open their own detail
				// activity.
				bundle.putString("flag", "3");
				bundle.putString("id", info.getId());
				bundle.putInt("type", flag);
				Tools.openActivity(getActivity(), ParkingOrderDetailActivity.class, bundle);
			}
		}
	}
	
}
