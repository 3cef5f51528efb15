/*
 * Lists car information entries in a paged, pull-to-refresh XListView backed by CarInfoAdapter,
 * with three bottom buttons that open the screens for adding entries. Refresh sets page to 1 and
 * load-more re-sends the current page; both call getData, which sends username and pageNo. getData
 * replaces rows on page 1, appends them otherwise, and uses the server's total count to switch
 * load-more on or off. Tapping a row opens CalendarActivity with that entry's plate.
 */
package com.evrofen.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.activity.AddInfoActivity;
import com.evrofen.main.activity.AddLineInfoActivity;
import com.evrofen.main.activity.CalendarActivity;
import com.evrofen.main.adapter.CarInfoAdapter;
import com.evrofen.main.adapter.domain.CarInfo;
import com.evrofen.main.api.CarInfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarInfoFt extends BaseFt implements AdapterView.OnItemClickListener ,XListView.IXListViewListener,View.OnClickListener{
    
	private XListView listview;
	private CarInfoAdapter adapter;
	private Button btnPublishNowInfo, btnPublishPlanInfo, btnPublishLineInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_carinfo, null);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		listview = (XListView) view.findViewById(R.id.xlv_carinfo);
		// The adapter is given the list view as well as the activity.
		adapter = new CarInfoAdapter(getActivity(), listview);
		listview.setAdapter(adapter);
		// Load-more starts disabled; getData enables it after a full page of ten.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setFooterDividersEnabled(false);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setRefresh();
		
		// All three bottom buttons share this fragment as their click listener; onClick tells them
		// apart by view id.
		btnPublishNowInfo = (Button) view.findViewById(R.id.btn_bottom_left);
		btnPublishNowInfo.setText(getString(R.string.str_nowinfo_publish_one));
		btnPublishNowInfo.setOnClickListener(this);
		
		btnPublishPlanInfo = (Button) view.findViewById(R.id.btn_bottom_middle);
		btnPublishPlanInfo.setText(getString(R.string.str_planinfo_publish_one));
		btnPublishPlanInfo.setOnClickListener(this);
		
		btnPublishLineInfo = (Button) view.findViewById(R.id.btn_bottom_right);
		btnPublishLineInfo.setText(getString(R.string.str_lineinfo_publish_one));
		btnPublishLineInfo.setOnClickListener(this);

	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The row position is taken as one ahead of the adapter list, so position-1 selects the
		// tapped entry. There is no empty-list check here, unlike the other list fragments.
		CarInfo carInfo = adapter.getList().get(position-1);
		bundle.putString("plateNo", carInfo.getPlate());
		Tools.openActivity(getActivity(), CalendarActivity.class, bundle);
	}
	
	/**
	 * Next page to send as "pageNo"; advanced only in getData after exactly ten entries arrive.
	 */
	private int page = 1;

	@Override
	public void onRefresh() {
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		getData(page);
	}
	
	private void getData(final int pageValue){
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		// This request names the page parameter "pageNo", not "page" as the other lists do.
		maps.put("pageNo", String.valueOf(pageValue));
		RequestParams reqParams = new RequestParams(maps);
		httpclient.get("http://api.example:9100/10", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								if (result.equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										CarInfo[] infos = CarInfoFunctions
												.getCarInfo(jArray);

										// Null or empty data only shows the "all loaded" toast.
										// The list is not cleared and the load-more state is left
										// as it was.
										if (infos == null || infos.length == 0) {
											Tools.showTost(getActivity(), "已加载全部");
										}else {
											// Checks the field page, which still holds 1 for a
											// refresh because it is only incremented after this
											// point.
											if(page == 1){
												adapter.clearList();
											}
											// The total count is a string read from the first
											// entry. If it is empty, nothing from this reply is
											// appended. If it is not a number, parseInt throws and
											// the catch below handles it.
											String total=infos[0].getCount();
											if(!TextUtils.isEmpty(total)){
												int size=Integer.parseInt(total);
												int pageSize = (size % 10);
												// size % 10 is the expected length of the last page.
												// Example: total 7 gives 7, so a 7-entry first reply
												// disables load-more without a toast because page is
												// 1.
												if (infos.length == pageSize) {
													listview.setPullLoadEnable(false);
													if (page != 1) {
														Tools.showTost(
																getActivity(),
																"已加载全部");
													}
												} else if (infos.length == 10) {
													// A full page of ten enables load-more and advances
													// page, so the next onLoadMore asks for the
													// following page.
													listview.setPullLoadEnable(true);
													page++;
												}
												adapter.appendToList(infos);
											}
												
											
										}
									}

								}else{
									Tools.showTost(getActivity(), "数据返回失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Called after every success path, including a reply that was not "1" and
						// a caught exception.
						onLoad(listview);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(listview);
						Tools.showTost(getActivity(), "请检查网络，数据加载失败");
					}

				});
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_bottom_left:
			// The left button opens AddInfoActivity with type "0"; the middle button opens the
			// same activity with type "1".
			Bundle bundle = new Bundle();
			bundle.putString("type", "0");
        	Tools.openActivity(getActivity(), AddInfoActivity.class, bundle);
			break;
		case R.id.btn_bottom_right:
        	// The right button opens AddLineInfoActivity without any arguments.
        	Tools.openActivity(getActivity(), AddLineInfoActivity.class);
			break;
		case R.id.btn_bottom_middle:
        	Bundle bd = new Bundle();
        	bd.putString("type", "1");
        	Tools.openActivity(getActivity(), AddInfoActivity.class, bd);
			break;
		}
	}
}
