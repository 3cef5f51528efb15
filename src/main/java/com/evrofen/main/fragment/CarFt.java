/*
 * Shows the user's cars in a paged, pull-to-refresh XListView backed by CarAdapter, with a bottom
 * button that opens AddCarActivity. Refresh resets page to 1 and load-more re-sends the current
 * page; both go through getData. getData replaces the list on page 1, appends on later pages, and
 * decides from the server's total count whether more pages remain. Tapping a row opens
 * CarDetailActivity with that car's plate number.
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
import com.evrofen.main.activity.AddCarActivity;
import com.evrofen.main.activity.CarDetailActivity;
import com.evrofen.main.adapter.CarAdapter;
import com.evrofen.main.adapter.domain.Car;
import com.evrofen.main.api.CarFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarFt extends BaseFt implements AdapterView.OnItemClickListener ,XListView.IXListViewListener,View.OnClickListener{
    
	private XListView listview;
	private CarAdapter adapter;
	private Button btnAdd;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shipper, null);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		listview = (XListView) view.findViewById(R.id.ft_shipper);
		// The adapter gets the list view as well as the activity.
		adapter = new CarAdapter(getActivity(), listview);
		listview.setAdapter(adapter);
		// Load-more stays off until getData receives a full page of ten.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setFooterDividersEnabled(false);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setRefresh();
		
		// The layout's middle bottom button is reused as the "add car" button by setting its label
		// here.
		btnAdd = (Button) view.findViewById(R.id.btn_bottom_middle);
		btnAdd.setText(getString(R.string.str_add_car));
		btnAdd.setOnClickListener(this);

	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<Car> drivers = adapter.getList();
		if(drivers != null && !drivers.isEmpty()){
			Bundle bundle = new Bundle();
			// The tapped position is treated as one ahead of the adapter's list, so position-1
			// indexes it; the emptiness check above keeps this from running on an empty list.
			String plateNo = drivers.get(position-1).getPlateNo();
			bundle.putString("plateNo", plateNo);
			Tools.openActivity(getActivity(), CarDetailActivity.class, bundle);
		}
	}
	
	/**
	 * Next page to request; getData increments it only after a reply of exactly ten cars.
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
		maps.put("page", String.valueOf(pageValue));
		
		RequestParams reqParams = new RequestParams(maps); 
		// Sends username and page as query parameters; the handler below parses the reply into Car
		// objects.
		httpclient.get("http://api.example:9100/50", reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Tools.addLog("车辆---"+content);
						try {
							JSONObject jObject = new JSONObject(content);
							if (!jObject.isNull("result")) {
								String result = jObject.getString("result");
								if (result.equals("1")) {
									if (!jObject.isNull("data")) {
										JSONArray jArray = jObject
												.getJSONArray("data");
										Car[] cars = CarFunctions
												.getCar(jArray);

										// A null or empty car array clears the list on page 1,
										// switches load-more off and shows the "all loaded" toast.
										if (cars == null || cars.length == 0) {
											listview.setPullLoadEnable(false);
											if(page == 1){
												adapter.clearList();
											}
											Tools.showTost(getActivity(), "已加载全部");
										}else {
											// The field page, not the pageValue argument, decides
											// whether to clear. Because it is only incremented
											// further down, it still reads 1 while the first
											// page's reply is handled.
											if(page == 1){
												adapter.clearList();
											}
											// The total comes as a string on the first car. If it
											// is empty, this page is not appended at all. A
											// non-numeric total makes parseInt throw, which the
											// catch below absorbs.
											String total=cars[0].getCount();
											if(!TextUtils.isEmpty(total)){
												int size=Integer.parseInt(total);
												int pageSize = (size % 10);
												// size % 10 is the size of the last page. Example:
												// total 14 means the second reply has 4 cars, so 4
												// == 4 stops paging and shows the toast because page
												// is 2.
												if (cars.length == pageSize) {
													listview.setPullLoadEnable(false);
													if (page != 1) {
														Tools.showTost(
																getActivity(),
																"已加载全部");
													}
												} else if (cars.length == 10) {
													// Ten cars means a further page may exist, so
													// load-more is enabled and page moves to the next
													// number.
													listview.setPullLoadEnable(true);
													page++;
												}
												adapter.appendToList(cars);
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
						// onLoad runs after every success path, parsed or not.
						onLoad(listview);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onLoad(listview);
						Tools.showTost(getActivity(), "请检查网络，数据加载失败");
					}

				});
		
		Tools.getUrl("http://api.example:9100/50", maps);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_bottom_middle:
            // Only the add button registers this listener, so this is the only case handled.
            Tools.openActivity(getActivity(), AddCarActivity.class);
			break;
		}
	
	}
}
