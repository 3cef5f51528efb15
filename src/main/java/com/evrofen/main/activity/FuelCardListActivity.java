/*
 * Shows the user's fuel cards in a pull-to-refresh list. The cards are fetched page by page from
 * an HTTP endpoint and appended to FuelCardAdapter. Refresh and restart reset the page to 1, and
 * the adapter is cleared when that page's answer arrives. Load-more reuses mPage, which the
 * success handler advances after each non-empty page. A short page of under 10 items, or an answer
 * with no cards, turns load-more off. When the screen is opened with the extra "from" set to 0,
 * tapping a card returns it to the caller as a Parcelable result.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.FuelCardAdapter;
import com.evrofen.main.adapter.domain.FuelCard;
import com.evrofen.main.api.FuelCardFunction;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：我的油卡列表类
 */
public class FuelCardListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private Button btnAdd;
    private FuelCardAdapter mAdapter;
    private XListView mListView;
    private TextView tvTitle;
    /**
     * Next page to request. It starts at 0, but every reset path sets it to 1 before fetching, and
     * each non-empty page adds one.
     */
    private int mPage = 0;
    /**
     * Stays -1 unless the caller passed an int extra "from"; only the value 0 makes item taps
     * return a card.
     */
    private int mFrom = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComplexApplication.getInstance().addActivity(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("from"))
            mFrom = bundle.getInt("from");

        setContentView(R.layout.activity_account_bank_list);
        initView();
    }

    /**
     * 功能：初始化view
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvTitle.setText("我的油卡");
        btnAdd = (Button) findViewById(R.id.rightButton);
        btnAdd.setText("添加油卡");
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(this);
        findViewById(R.id.leftButton).setOnClickListener(this);

        mAdapter = new FuelCardAdapter(this);
        mListView = (XListView) findViewById(R.id.lv_account_user_bank);
        mListView.setAdapter(mAdapter);
        // Load-more stays off until a first page of results turns it on in getList.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setFooterDividersEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setRefresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1 on return, so the list reflects changes made while this activity was
        // stopped.
        mPage = 1;
        getList(mPage);
    }

    /**
     * 功能：获取油卡列表
     */
    private void getList(final int page) {

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("username", ComplexApplication.username);
        maps.put("page", String.valueOf(page));

        // 创建一个参数封装对象
        RequestParams reqParams = new RequestParams(maps);
        httpClient.get("http://api.service.example:9100/153", reqParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Tools.addLog("信息列表数据===" + content);
                try {
                    JSONObject jObject = new JSONObject(content);
                    if (!jObject.isNull("result")) {
                        // Only result "1" counts as success. Any other value shows the failure
                        // toast, and a missing result key shows nothing.
                        if (jObject.getString("result").equals("1")) {
                            // Clearing waits for the first page's answer, so the old list stays
                            // visible while a refresh is pending.
                            if (page == 1) {
                                mAdapter.clearList();
                            }
                            if (!jObject.isNull("data")) {
                                JSONArray jArray = jObject.getJSONArray("data");
                                // A first element carrying "dataRes" marks an answer with no
                                // cards. An empty data array makes getJSONObject(0) throw, and the
                                // catch below absorbs it.
                                if (!jArray.getJSONObject(0).has("dataRes")) {

                                    FuelCard[] gItems = FuelCardFunction.getFuelCards(jArray);

                                    if (gItems != null && gItems.length != 0) {
                                        // Page 1 (the list was cleared above) turns load-more
                                        // back on; later pages append.
                                        if (page == 1) {
                                            mListView.setPullLoadEnable(true);
                                        }
                                        // A page shorter than 10 is taken as the last. For
                                        // example, page 1 with 10 cards enables load-more and
                                        // moves mPage to 2. If page 2 then brings 4 cards,
                                        // load-more turns off and the toast shows, and the 4 cards
                                        // are still appended.
                                        if (gItems.length < 10) {
                                            mListView.setPullLoadEnable(false);
                                            Tools.showTost(FuelCardListActivity.this, "已加载全部");
                                        }

                                        // Advanced before appending; onLoadMore requests whatever
                                        // this value is next.
                                        mPage = mPage + 1;
                                        mAdapter.appendToList(gItems);
                                    } else {
                                        mListView.setPullLoadEnable(false);
                                        Tools.showTost(FuelCardListActivity.this, "已加载全部");
                                    }
                                } else {
                                    mListView.setPullLoadEnable(false);
                                    Tools.showTost(FuelCardListActivity.this, "已加载全部");
                                }
                            }
                        } else {
                            Tools.showTost(FuelCardListActivity.this, "数据返回失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so every answer reaches onLoad, parsed or not, just as
                // failures do in onFailure.
                onLoad(mListView);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                onLoad(mListView);
                Tools.showTost(FuelCardListActivity.this, "请检查网络，数据加载失败");
            }
        });
        Tools.getUrl("http://api.service.example:9100/153", maps);
    }

    protected void onDestroy() {
        super.onDestroy();
        ComplexApplication.getInstance().removeActivity(this);
    }

    /**
     * 功能：下拉刷新
     */
    public void onRefresh() {
        mPage = 1;
        getList(mPage);
    }

    /**
     * 功能：加载更多
     */
    public void onLoadMore() {
        getList(mPage);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.leftButton:
                finish();

                break;
            // 添加新油卡
            case R.id.rightButton:
                Bundle bundle = new Bundle();
                // Uses the same "from" key this class reads in onCreate, with value 0.
                bundle.putInt("from", 0);
                Tools.openActivity(this, FuelCardAddActivity.class, bundle);
                break;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mFrom == 0) {
            // List positions are one ahead of the adapter's list, so position 1 picks its first
            // card.
            FuelCard uInfo = mAdapter.getList().get(position - 1);
            if (uInfo != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("info", uInfo);
                intent.putExtras(bundle);
                // The chosen card goes back to the caller under "info" with RESULT_OK, and this
                // screen closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
