/*
 * Loads one goods listing by id and type from an HTTP endpoint and fills a detail screen from the
 * first Info in the answer, with a loading dialog shown during the request. The edit button passes
 * the loaded Info and id to AddGoodsActivity with request code 1. A RESULT_OK answer to that
 * request calls getData again, so the screen shows the edited values. Raw server fields become
 * display text: comma-separated address and shipper fields are split, unit and validity codes
 * become words, and a price of "0" becomes 面议.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.Info;
import com.evrofen.main.api.InfoFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：货源详情页面
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView texTitle;
    private Button btn_top_right;
    private TextView tv_goodsname;
    private TextView tv_goodstype;
    private TextView tv_goodsvolume;
    private TextView tv_goodsweight;
    private TextView tv_infovalidity;
    private TextView tv_shipper;
    private TextView tv_goodsfrom;
    private TextView tv_goodsto;
    private TextView tv_goodssenddate;
    private TextView tv_arrivedate;
    private TextView tv_price;
    private TextView tv_phone;
    private TextView tv_mark;
    private LinearLayout ll_fromdate;
    private LinearLayout ll_todate;
    /**
     * Both stay empty unless the launching Intent has extras. Both are sent as query parameters,
     * and id is also passed on to the editor.
     */
    private String id = "";
    private String type = "";

    /**
     * Set from the first parsed item of a successful answer. It stays null until then, and the
     * edit button checks for that.
     */
    private Info info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsinfodetail);
        ComplexApplication.getInstance().addActivity(this);
        initView();

        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made, so info stays null and the edit button only shows the
        // wait toast.
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");
            cusDialog = Tools.getDialog(this, R.string.xlistview_header_hint_loading);
            cusDialog.show();
            getData();
        }
    }

    private void initView() {
        texTitle = (TextView) findViewById(R.id.tvtitle);
        texTitle.setText("货物详情");
        btn_top_right = (Button) findViewById(R.id.rightButton);
        btn_top_right.setVisibility(View.VISIBLE);
        btn_top_right.setOnClickListener(this);
        btn_top_right.setText(getString(R.string.str_edit));
        findViewById(R.id.leftButton).setOnClickListener(this);

        tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        tv_goodstype = (TextView) findViewById(R.id.tv_goodstype);
        tv_goodsvolume = (TextView) findViewById(R.id.tv_goodsvolume);
        tv_goodsweight = (TextView) findViewById(R.id.tv_goodsweight);
        tv_infovalidity = (TextView) findViewById(R.id.tv_infovalidity);
        tv_shipper = (TextView) findViewById(R.id.tv_shipper);
        tv_goodsfrom = (TextView) findViewById(R.id.tv_goodsfrom);
        tv_goodsto = (TextView) findViewById(R.id.tv_goodsto);
        tv_goodssenddate = (TextView) findViewById(R.id.tv_goodssenddate);
        tv_arrivedate = (TextView) findViewById(R.id.tv_arrivaldate);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_phone = (TextView) findViewById(R.id.tv_tel);
        tv_mark = (TextView) findViewById(R.id.tv_mark);
        ll_fromdate = (LinearLayout) findViewById(R.id.ll_fromdate);
        ll_todate = (LinearLayout) findViewById(R.id.ll_todate);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.leftButton:
                finish();
                break;

            case R.id.rightButton:
                // Blocks the editor before the answer arrives, or when the answer had no items.
                if (info == null) {
                    Tools.showTost(GoodsDetailActivity.this, "数据未加载完,请稍等");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("info", info);
                bundle.putString("id", id);
                Tools.openResultActivity(GoodsDetailActivity.this, AddGoodsActivity.class, bundle, 1);
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        ComplexApplication.getInstance().removeActivity(this);
    }

    private void getData() {
        // LinkedHashMap keeps the insertion order username, id, type in the map handed to
        // RequestParams.
        Map<String, String> maps = new LinkedHashMap<String, String>();
        maps.put("username", ComplexApplication.username);
        maps.put("id", id);
        maps.put("type", type);


        RequestParams reqParams = new RequestParams(maps);
        httpClient.get("http://api.service.example:9100/14", reqParams, new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                // The dialog is dismissed before parsing, so it closes even if the JSON is
                // malformed.
                Tools.disDialog(cusDialog);
                Tools.addLog("======" + content);
                try {
                    JSONObject jObject = new JSONObject(content);
                    if (!jObject.isNull("result")) {
                        String result = jObject.getString("result");
                        if (result.equals("1")) {
                            if (!jObject.isNull("data")) {
                                JSONArray jArray = jObject.getJSONArray("data");
                                // Only the first parsed item is shown; any further items are
                                // ignored.
                                Info[] infos = InfoFunctions.getInfo(jArray);

                                if (infos != null && infos.length != 0) {
                                    info = infos[0];
                                    if (info != null) {
                                        String fromadd = info.getFromAdd();
                                        String[] fromadds = null;
                                        if (!TextUtils.isEmpty(fromadd)) {
                                            // Addresses are comma-separated and only the first
                                            // part is displayed, so "A,B" shows "A". An empty
                                            // address leaves the array null, and 未填写 is shown
                                            // below.
                                            fromadds = fromadd.split(",");
                                        }
                                        String toadd = info.getToAdd();
                                        String[] toadds = null;
                                        if (!TextUtils.isEmpty(toadd)) {
                                            toadds = toadd.split(",");
                                        }

                                        tv_goodsname.setText(info.getGoodsName());
                                        tv_goodstype.setText(info.getGoodsType());
                                        tv_goodsvolume.setText(info.getVolume());
                                        String strUnit = info.getUnitType();
                                        String unit = "吨";
                                        // Unit code "1" means 公斤. Anything else, including empty
                                        // or null, keeps 吨, so load "5" with code "2" reads "5吨".
                                        if (!TextUtils.isEmpty(strUnit)) {
                                            if (strUnit.equals("1"))
                                                unit = "公斤";    // 1 公斤  2吨
                                        }
                                        tv_goodsweight.setText(info.getLoad() + unit);

                                        String strvalidity = info.getExpireType();  // 信息有效期 1长期2单次
                                        String validity = "长期";
                                        // The date rows start hidden, and only code "2" (单次) shows
                                        // them. The dates are still written below whatever the
                                        // code is.
                                        ll_fromdate.setVisibility(View.GONE);
                                        ll_todate.setVisibility(View.GONE);
                                        if (!TextUtils.isEmpty(strvalidity)) {
                                            if (strvalidity.equals("2")) {
                                                validity = "单次";
                                                ll_fromdate.setVisibility(View.VISIBLE);
                                                ll_todate.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        tv_infovalidity.setText(validity);

                                        String cargo = info.getCargo();
                                        if (TextUtils.isEmpty(cargo)) {
                                            cargo = "未填写";
                                        } else {
                                            // With more than two parts, the first is the phone and
                                            // the second the shipper, so "a,b,c" gives phone a and
                                            // shipper b. With one or two parts, both fields get
                                            // the first part, so "a,b" shows a twice. An empty
                                            // cargo leaves the phone untouched and shows 未填写 as
                                            // shipper.
                                            String[] cargos = cargo.split(",");
                                            if (cargos != null && cargos.length > 2) {
                                                tv_phone.setText(cargos[0]);
                                                cargo = cargos[1];
                                            } else {
                                                tv_phone.setText(cargos[0]);
                                                cargo = cargos[0];
                                            }
                                        }

                                        tv_shipper.setText(cargo);

                                        if (fromadds != null && fromadds.length != 0) {
                                            tv_goodsfrom.setText(fromadds[0]);
                                        } else {
                                            tv_goodsfrom.setText("未填写");
                                        }
                                        if (toadds != null && toadds.length != 0) {
                                            tv_goodsto.setText(toadds[0]);
                                        } else {
                                            tv_goodsto.setText("未填写");
                                        }
                                        tv_goodssenddate.setText(info.getFromDate());
                                        tv_arrivedate.setText(info.getToDate());
                                        String pricer = info.getPrice();
                                        // Only the exact string "0" becomes 面议; an empty or null
                                        // price is passed to setText unchanged.
                                        if (!TextUtils.isEmpty(pricer)) {
                                            if (pricer.equals("0")) {
                                                pricer = "面议";
                                            }
                                        }
                                        tv_price.setText(pricer);
                                        tv_mark.setText(info.getMark());

                                    }
                                }
                            }
                        } else {
                            // Any result other than "1" shows this toast; a missing result key
                            // shows nothing.
                            Tools.showTost(GoodsDetailActivity.this, "数据返回失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Throwable error, String content) {
                // A network failure also dismisses the dialog before the toast.
                Tools.disDialog(cusDialog);
                Tools.showTost(GoodsDetailActivity.this, "请检查网络，数据加载失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches only when the editor opened with request code 1 reports RESULT_OK with data;
        // cancelling leaves the shown values as they are.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    getData();
                }
            }

        }
    }


}
