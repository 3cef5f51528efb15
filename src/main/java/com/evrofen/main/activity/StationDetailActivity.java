/*
 * Shows the details of one station that arrives in the intent extras "info" and "flag", and loads
 * its scores and a paged list from the server. onCreate reads the extras, then initView binds the
 * views and picks the adapter from flag: flag 3 uses the parking fee adapter and shows the booking
 * bar, and any other value uses the price adapter. When the station has an ID, initView fetches
 * the scores and refreshes the list, and onRefresh sends that to getParkingFeeList or getPriceList
 * with page 1. Both loaders share mPage, and each response handler ends by calling onLoad on the
 * list.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.ParkingFeeAdater;
import com.evrofen.main.adapter.StationPriceAdapter;
import com.evrofen.main.adapter.domain.CarType;
import com.evrofen.main.adapter.domain.StationInfo;
import com.evrofen.main.adapter.domain.StationOilInfo;
import com.evrofen.main.api.CarTypeFunctions;
import com.evrofen.main.api.StationFunction;
import com.evrofen.main.api.StationOilFuntion;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 站点详情activity
 */
public class StationDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Header image, whose drawable is chosen from flag at the end of initView; flag 0 and unknown
     * values leave the layout's image.
     */
    private ImageView mImageView;//站点头部图片
    private TextView mStationName;
    private TextView mAddr;
    private TextView mScore;
    private TextView mScore1;
    private Button btnEvList;
    private TextView tvTitle;
    /**
     * Station parceled under the "info" extra; stays null when that extra is absent, and onClick
     * and all three loaders read its station ID.
     */
    private StationInfo mInfo = null;
    /**
     * Page that onLoadMore will request. onRefresh sets it to 1 and each non-empty page increments
     * it, e.g. a refresh asks for page 1, mPage becomes 2, and the next load-more asks for page 2.
     */
    private int mPage = 0;

    private XListView listView;
    private StationPriceAdapter mAdapter;
    private ParkingFeeAdater mParkingAdapter;

    private RatingBar ratingBarServer, ratingBarQualityBar;

    private LinearLayout ll_serverScore, ll_qualityScore, ll_bottom;

    /**
     * Mode from the "flag" extra, 0 by default; it picks the header image and the adapter, and is
     * sent as "type" for scores and as a string "flag" to the evaluation list.
     */
    private int flag = 0;

    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);
        // Registers with the application's activity list; onDestroy removes it again.
        ComplexApplication.getInstance().addActivity(this);
        // If the intent carries no extras, bundle is null and containsKey throws; the catch below
        // swallows it, leaving flag 0 and mInfo null.
        Bundle bundle = getIntent().getExtras();
        try {
            if (bundle.containsKey("flag"))
                flag = bundle.getInt("flag");
            if (bundle.containsKey("info"))
                mInfo = (StationInfo)bundle.getParcelable("info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after the extras are read, because the adapter choice, the images and the
        // request parameters all depend on flag and mInfo.
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvTitle.setText("详细信息");
        findViewById(R.id.leftButton).setOnClickListener(this);
        btnEvList = (Button) findViewById(R.id.rightButton);
        btnEvList.setText("查看评价");
        btnEvList.setOnClickListener(this);
        mImageView = (ImageView)findViewById(R.id.station_head);
        mStationName = (TextView)findViewById(R.id.station_name);
        mAddr = (TextView)findViewById(R.id.station_addr);
        mScore = (TextView)findViewById(R.id.station_score);
        mScore1 = (TextView) findViewById(R.id.station_score1);

        ll_serverScore = (LinearLayout) findViewById(R.id.ll_server_socre);
        ll_qualityScore = (LinearLayout) findViewById(R.id.ll_quality_socre);
        ratingBarServer = (RatingBar) findViewById(R.id.ratingbar_server);
        ratingBarQualityBar = (RatingBar) findViewById(R.id.ratingbar_quality);
        // Only the quality bar is set to five stars here; the server bar uses whatever its layout
        // defines.
        ratingBarQualityBar.setMax(5);
        ratingBarQualityBar.setNumStars(5);

        // Stays empty when mInfo is null, which skips score loading and the list refresh below.
        String sidString = "";

        ll_bottom = (LinearLayout) findViewById(R.id.bottom_layout);

        btnSubmit = (Button) findViewById(R.id.btn_bottom);
        btnSubmit.setText("我要预定车位");
        btnSubmit.setOnClickListener(this);

        if (mInfo != null) {
            mStationName.setText(mInfo.getName());
            mAddr.setText(mInfo.getAddr());
            sidString = mInfo.getStationID();
        }
        // Both adapters are always built, though only one is attached; the fixed entry below
        // always goes into mAdapter.
        mAdapter = new StationPriceAdapter(this,flag);
        mParkingAdapter = new ParkingFeeAdater(this);

        listView = (XListView)findViewById(R.id.station_price);
        // Both pulls start disabled; refresh is enabled only for a station with an ID, and
        // load-more only by a loader after a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(this);

        if (flag != 3)
            listView.setAdapter(mAdapter);
        else
            listView.setAdapter(mParkingAdapter);

        // Scores and list pages are loaded only for a station with a non-empty ID, since every
        // request sends that ID.
        if (sidString != null && sidString.length() > 0) {
            btnEvList.setVisibility(View.VISIBLE);
            getScoreData();
            listView.setPullRefreshEnable(true);
            listView.setRefresh();
        }
        // For any non-zero flag a fixed offer row is added to the price adapter; with flag 3 that
        // adapter is not shown, and a page-1 price load clears the row again.
        if (flag != 0){
            StationOilInfo info = new StationOilInfo();
            info.setOil("套餐1");
            info.setPrice("满100送10元");
            mAdapter.appendToList(info);
        }

        // The booking button bar appears only in parking mode.
        if (flag == 3)
            ll_bottom.setVisibility(View.VISIBLE);

        switch (flag) {
            case 0:
                break;
            case 1:
                mImageView.setImageResource(R.drawable.ic_catering);
                break;
            case 2:
                mImageView.setImageResource(R.drawable.ic_hotel);
                break;
            case 3:
                mImageView.setImageResource(R.drawable.parking);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application list does not keep a finished
        // activity.
        ComplexApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.rightButton:
                // Opens the evaluation list with the station ID and the flag as a String rather
                // than an int.
                String id = mInfo.getStationID();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("flag", String.valueOf(flag));
                Tools.openActivity(this,OrderEvaluateListActivity.class, bundle);
                break;
            case R.id.btn_bottom:
                // Booking is offered only for a station with a non-empty ID; the whole StationInfo
                // is forwarded under "info", otherwise a toast says booking is not supported.
                if (mInfo.getStationID() != null && !mInfo.getStationID().equals("")) {
                    Bundle orderBundle = new Bundle();
                    orderBundle.putParcelable("info", mInfo);
                    Tools.openActivity(this, ParkingOrderSubmitActivity.class, orderBundle);
                }else {
                    Tools.showTost(this,"该停车场暂不支持预定车位");
                }

                break;
            default:
                break;
        }
    }

    //XListView ： 下拉和加载
    @Override
    public void onRefresh() {
        // Starting again at page 1 makes the loader clear the adapter before appending, so a
        // refresh replaces rows.
        mPage = 1;
        if (flag == 3) {
            getParkingFeeList(mPage);
        }else {
            getPriceList(mPage);
        }
    }

    @Override
    public void onLoadMore() {
        // Sends mPage unchanged, since the last successful page already advanced it.
        if (flag == 3) {
            getParkingFeeList(mPage);
        }else {
            getPriceList(mPage);
        }
    }
    //获取评分信息
    private void getScoreData(){
        // Score request carries the logged-in username, the station ID and the flag as "type".
        final Map<String, String> values = new HashMap<String, String>();
        values.put("username", ComplexApplication.username);
        values.put("id", mInfo.getStationID());
        values.put("type", String.valueOf(flag));
        RequestParams	params = new RequestParams(values);
        httpClient.get("http://service.example:9100/143", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                Tools.addLog("信息列表数据===" + json);
                try {
                    JSONObject jObject = new JSONObject(json);
                    if (!jObject.isNull("result")) {
                        String result = jObject.getString("result");
                        if (result.equals("1")) {
                            if (!jObject.isNull("data")) {
                                JSONArray jArray = jObject.getJSONArray("data");
                                // A first element with a "dataRes" key is treated as no data and
                                // nothing is shown; an empty array throws here and lands in the
                                // catch.
                                if (!jArray.getJSONObject(0).has("dataRes")) {
                                    StationInfo info = StationFunction.getStationDetail(jArray);
                                    if (info != null) {
                                        // Score rows stay hidden until a station detail parses.
                                        ll_serverScore.setVisibility(View.VISIBLE);
                                        ll_qualityScore.setVisibility(View.VISIBLE);
                                        String strServer = info.getServerScore();
                                        String strQuality = info.getQualityScore();
                                        mScore.setText(strServer);
                                        mScore1.setText(strQuality);
                                        // A value like "4.5" gives 4.5 stars; a null or
                                        // non-numeric score throws, is caught below, and leaves
                                        // only the text set.
                                        ratingBarServer.setRating(Float.valueOf(strServer));
                                        ratingBarQualityBar.setRating(Float.valueOf(strQuality));
                                    }
                                }
                            }
                        }else {
                            // Shown only when "result" is present but not "1"; a missing "result"
                            // shows nothing.
                            Tools.showTost(StationDetailActivity.this,"数据返回失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after parsing whether or not it threw, because every exception is caught
                // above.
                onLoad(listView);
            }

            @Override
            public void onFailure(Throwable error, String msg){
                onLoad(listView);
                Tools.showTost(StationDetailActivity.this, "请检查网络，数据加载失败");
            }
        });
        Tools.getUrl("http://service.example:9100/125",values);
    }

    //获取停车收费标准列表
    private void getParkingFeeList(final int page) {
        // Parameters match the score request, except that the page number takes the place of the
        // type.
        final Map<String, String> values = new HashMap<String, String>();
        values.put("username", ComplexApplication.username);
        values.put("id", mInfo.getStationID());
        values.put("page", String.valueOf(page));

        RequestParams	params = new RequestParams(values);
        httpClient.get("http://service.example:9100/172", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                Tools.addLog("信息列表数据===" + json);
                try {
                    JSONObject jObject = new JSONObject(json);
                    if (!jObject.isNull("result")) {
                        String result = jObject.getString("result");
                        if (result.equals("1")) {
                            if (!jObject.isNull("data")) {
                                JSONArray jArray = jObject.getJSONArray("data");
                                // A "dataRes" first element means no further rows, so load-more is
                                // disabled in the else branch.
                                if (!jArray.getJSONObject(0).has("dataRes")) {
                                    CarType[] gItems = CarTypeFunctions.getCarType(jArray);
                                    // An empty page disables load-more but leaves the adapter
                                    // uncleared, so rows already shown stay.
                                    if (gItems == null || gItems.length == 0) {
                                        listView.setPullLoadEnable(false);
                                        Tools.showTost(StationDetailActivity.this, "暂无收费标准");
                                    }
                                    else {
                                        // Page 1 clears the old rows first, so a refresh does not
                                        // duplicate entries.
                                        if (page == 1)
                                            mParkingAdapter.clearList();

                                        int count = gItems.length;
                                        // Fewer than ten items is taken as the last page: 7 items
                                        // disables load-more, while 10 enables another request.
                                        if (count < 10) {
                                            listView.setPullLoadEnable(false);
                                            Tools.showTost(StationDetailActivity.this, "已加载全部");
                                        } else {
                                            listView.setPullLoadEnable(true);
                                        }
                                        // Advances only after a non-empty page, so an empty or
                                        // failed response asks for the same page again.
                                        mPage++;
                                        mParkingAdapter.appendToList(gItems);
                                    }
                                }else {
                                    listView.setPullLoadEnable(false);
                                    Tools.showTost(StationDetailActivity.this, "已加载全部");
                                }
                            }
                        }else {
                            Tools.showTost(StationDetailActivity.this,"数据返回失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onLoad(listView);
            }

            @Override
            public void onFailure(Throwable error, String msg){
                // On network failure mPage is unchanged, so the next pull retries the same page.
                onLoad(listView);
                Tools.showTost(StationDetailActivity.this, "请检查网络，数据加载失败");
            }
        });
        Tools.getUrl("http://service.example:9100/172",values);
    }

    //获取优惠价格列表
    private void getPriceList(final int page) {
        // Works like getParkingFeeList, but parses offers with StationOilFuntion into mAdapter.
        final Map<String, String> values = new HashMap<String, String>();
        values.put("username", ComplexApplication.username);
        values.put("id", mInfo.getStationID());
        values.put("page", String.valueOf(page));
        RequestParams	params = new RequestParams(values);
        httpClient.get("http://service.example:9100/138", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                Tools.addLog("信息列表数据===" + json);
                try {
                    JSONObject jObject = new JSONObject(json);
                    if (!jObject.isNull("result")) {
                        String result = jObject.getString("result");
                        if (result.equals("1")) {
                            if (!jObject.isNull("data")) {
                                JSONArray jArray = jObject.getJSONArray("data");
                                if (!jArray.getJSONObject(0).has("dataRes")) {
                                    StationOilInfo[] gItems = StationOilFuntion.getOilInfos(jArray);
                                    // An empty offer page disables load-more and shows a "no
                                    // offers" toast, keeping the rows already listed.
                                    if (gItems == null || gItems.length == 0) {
                                        listView.setPullLoadEnable(false);
                                        Tools.showTost(StationDetailActivity.this, "暂无优惠");
                                    }
                                    else {
                                        // Clearing here also removes the fixed offer row added in
                                        // initView.
                                        if (page == 1)
                                            mAdapter.clearList();

                                        gItems[0].getnCount();
                                        // Uses the same ten-item threshold as the parking list to
                                        // decide whether more pages are requested.
                                        if (gItems.length < 10) {
                                            listView.setPullLoadEnable(false);
                                            Tools.showTost(StationDetailActivity.this, "已加载全部");
                                        } else {
                                            listView.setPullLoadEnable(true);
                                        }
                                        // Advances only after a non-empty page of offers, just as
                                        // the parking loader does.
                                        mPage++;
                                        mAdapter.appendToList(gItems);
                                    }
                                }else {
                                    listView.setPullLoadEnable(false);
                                    Tools.showTost(StationDetailActivity.this, "已加载全部");
                                }
                            }
                        }else {
                            // Shown only when "result" is present but not "1"; a missing "result"
                            // shows nothing.
                            Tools.showTost(StationDetailActivity.this,"数据返回失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the list's loading state after every parsed response, including ones that
                // threw and were caught.
                onLoad(listView);
            }

            @Override
            public void onFailure(Throwable error, String msg){
                // onLoad runs before the toast, so the list leaves its loading state even when the
                // request fails.
                onLoad(listView);
                Tools.showTost(StationDetailActivity.this, "请检查网络，数据加载失败");
            }
        });
        Tools.getUrl("http://service.example:9100/125",values);
    }
}
