/*
 * Hosts a ViewPager of goods-management pages with two tab labels and a guide bar under them.
 * Tapping a label selects page 1 or page 0. Each page selection slides the bar between two x
 * offsets computed in InitWidth and recolours the labels. InitWidth must run before any page is
 * selected, because both offsets start at 0.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.GoodsPagerAdapter;

/**
 * 货源管理类
 */
public class GoodsSourceActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

    private ViewPager pager;
    private TextView tvMore;
    private TextView tvShip;
    private TextView tvGoods;
    private TextView tvHelp;
    private ImageView ivGuide;
    private ImageView ivHelp;
    private int marginLeft=0;
    private int position_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goodsmanager);
        ComplexApplication.getInstance().addActivity(this);
        initView();
        InitWidth();
    }

    protected void onDestroy() {
        super.onDestroy();
        ComplexApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        tvMore = (TextView) findViewById(R.id.tvtitle);
        tvMore.setText(R.string.str_goods_manger);
        findViewById(R.id.leftButton).setOnClickListener(this);
        //跳转货主
        tvShip = (TextView) findViewById(R.id.tv_shipper);
        tvShip.setOnClickListener(this);
        // 跳转货物
        tvGoods = (TextView) findViewById(R.id.tv_goods);
        tvGoods.setOnClickListener(this);
        // 分页视图
        pager = (ViewPager) findViewById(R.id.vp_goodsmanager);
        pager.setAdapter(new GoodsPagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(this);
        //底部横杠
        ivGuide=(ImageView) findViewById(R.id.iv_guide);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 跳转货主
            case R.id.tv_shipper:
                // The shipper label selects page 1 and the goods label selects page 0.
                pager.setCurrentItem(1);
                break;
            // 跳转货物
            case R.id.tv_goods:
                pager.setCurrentItem(0);
                break;
            case R.id.leftButton:
                finish();
                break;
        }
    }

    public void onPageScrollStateChanged(int state) {

    }
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Converts the margin dimension to whole pixels and derives the bar's second position from the
     * screen width.
     */
    private void InitWidth(){
        marginLeft = (int) getResources().getDimension(R.dimen.margin_size);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // A quarter of the width between the margins, plus the left margin. With a 1080-pixel
        // screen and a 20-pixel margin, (1080 - 40) / 4 + 20 = 280.
        position_one = (screenW-2*marginLeft) / 4 +marginLeft;
    }
    @Override
    public void onPageSelected(int position) {
        Animation animation =null;
        switch(position){
            case 0:
                // The animation moves along x only: from position_one back to marginLeft for page
                // 0, and the reverse for page 1. Fill-after keeps the bar at its end point once
                // the 300 ms run ends.
                animation = new TranslateAnimation(position_one, marginLeft, 0,0);	break;
            case 1:
                animation = new TranslateAnimation(marginLeft, position_one, 0,0);	break;
        }
        animation.setFillAfter(true);
        animation.setDuration(300);
        ivGuide.startAnimation(animation);
        // Page 0 gives tvShip text_color and tvGoods text_num_color; page 1 swaps them.
        tvShip.setTextColor(position==0?getResources().getColor(R.color.text_color)
                :getResources().getColor(R.color.text_num_color));
        tvGoods.setTextColor(position==1?getResources().getColor(R.color.text_color)
                :getResources().getColor(R.color.text_num_color));
    }
}
