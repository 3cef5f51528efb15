/*
 * Hosts a two-page ViewPager whose adapter gets the "id", "flag" and "from" intent extras. Two tab
 * labels switch pages, with tvGoods on page 0 and tvShip on page 1. When a page is selected, a
 * guide image slides between two horizontal offsets that InitWidth computes from the screen width.
 * The selected tab's label is recoloured at the same time.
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
import com.evrofen.main.adapter.InviteInfoPagerAdapter;

public class InviteInfoActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private TextView tvTitle;
	private TextView tvShip;
	private TextView tvGoods;
	private ImageView ivGuide;

	/**
	 * Horizontal offset of the guide image under the second tab, set by InitWidth.
	 */
	private int position_one;
	private int marginLeft = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inviteinfo);
		ComplexApplication.getInstance().addActivity(this);
		initView();
		InitWidth();
	}

	private void InitWidth() {

		marginLeft = (int) getResources().getDimension(R.dimen.margin_size);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;
		// The width inside both margins is split into quarters. Example: a 1080 px screen with a
		// 20 px margin gives (1080 - 40) / 4 + 20 = 280.
		position_one = (screenW - marginLeft * 2) / 4 + marginLeft;

	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvTitle.setText(R.string.str_offer_information);
		findViewById(R.id.leftButton).setOnClickListener(this);
		tvShip = (TextView) findViewById(R.id.tv_shipper);
		tvShip.setOnClickListener(this);
		tvGoods = (TextView) findViewById(R.id.tv_goods);
		tvGoods.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.vp_goodsmanager);

		pager.setAdapter(new InviteInfoPagerAdapter(
				getSupportFragmentManager(), getIntent().getStringExtra("id"),
				getIntent().getStringExtra("flag"), getIntent().getStringExtra(
						"from")));
		pager.setOnPageChangeListener(this);
		ivGuide = (ImageView) findViewById(R.id.iv_guide);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_shipper:
			pager.setCurrentItem(1);
			break;

		case R.id.tv_goods:
			pager.setCurrentItem(0);
			break;
		case R.id.leftButton:
			finish();
			break;

		default:
			break;
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int index) {
		Animation animation = null;
		switch (index) {
		case 0:

			// Translation deltas are relative to the image's laid-out position, so page 0 slides
			// it back from position_one to marginLeft.
			animation = new TranslateAnimation(position_one, marginLeft, 0, 0);
			// The selected tab's label takes text_num_color and the other takes text_color.
			tvShip.setTextColor(getResources().getColor(R.color.text_color));
			tvGoods.setTextColor(getResources().getColor(
					R.color.text_num_color));

			break;

		case 1:
			animation = new TranslateAnimation(marginLeft, position_one, 0, 0);
			tvShip.setTextColor(getResources().getColor(
					R.color.text_num_color));
			tvGoods.setTextColor(getResources().getColor(R.color.text_color));

			break;

		default:
			break;
		}

		// Fill-after keeps the image at its end offset, so the next animation starts where this
		// one stopped.
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivGuide.startAnimation(animation);

	}

}
