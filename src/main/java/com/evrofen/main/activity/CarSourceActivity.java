/*
 * Shows four tabs over a ViewPager and keeps a sliding indicator image and the tab text colours
 * matched to the selected page. Tab taps and swipes both end in onPageSelected, because tapping
 * only changes the pager's current item. InitWidth splits the screen width, less a margin on each
 * side, into four equal columns and stores each column's left X offset. onPageSelected animates
 * the indicator from the old page's offset to the new one, then records the new page in currIndex
 * for the next move.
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
import com.evrofen.main.adapter.CarResourcePagerAdapter;

/**
 * @FileName: com.evrofen.main.activity.CarSourceActivity.java
 * @Description: 汽车信息、驾驶员信息，车辆信息，线路信息等
 */

public class CarSourceActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private TextView tvMore, tv_info, tv_car, tv_driver, tv_lineInfo;
	private ImageView ivGuide, ivHelp;
	/**
	 * Left margin read from a dimension resource; it is the indicator's X offset for page 0 and
	 * the inset on both sides when the width is split.
	 */
	private int marginLeft = 0;
	private ViewPager pager;
	/**
	 * position_one to position_three are the X offsets for pages 1 to 3 and stay 0 until InitWidth
	 * runs. currIndex is the page the indicator is under and starts at 0, the pager's first page.
	 */
	private int position_one, position_two, position_three, currIndex = 0;
	private TextView tvHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list; onDestroy removes it again.
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.fragment_carresource);
		initView();
		// Runs after initView but still inside onCreate, so the offsets are set before the user
		// can change page.
		InitWidth();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	private void initView() {
		tvMore = (TextView) findViewById(R.id.tvtitle);
		tvMore.setText(R.string.str_carmanager);
		findViewById(R.id.leftButton).setOnClickListener(this);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setOnClickListener(this);
		tv_driver = (TextView) findViewById(R.id.tv_driver);
		tv_driver.setOnClickListener(this);
		tv_car = (TextView) findViewById(R.id.tv_car);
		tv_car.setOnClickListener(this);
		tv_lineInfo = (TextView) findViewById(R.id.tv_line_info);
		tv_lineInfo.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.vp_carresource);
		pager.setAdapter(new CarResourcePagerAdapter(getSupportFragmentManager()));
		// Because this activity listens for page changes, swipes and tab taps both reach
		// onPageSelected.
		pager.setOnPageChangeListener(this);
	

		ivGuide = (ImageView) findViewById(R.id.iv_guide);
	}

	@Override
	public void onClick(View v) {
		// Pages in order are info 0, car 1, driver 2, line info 3; onPageSelected uses the same
		// indices to pick the tab to recolour.
		switch (v.getId()) {
		case R.id.tv_info:
			pager.setCurrentItem(0);
			break;
		case R.id.tv_car:
			pager.setCurrentItem(1);
			break;
		case R.id.tv_driver:
			pager.setCurrentItem(2);
			break;
		case R.id.tv_line_info:
			pager.setCurrentItem(3);
			break;
		case R.id.leftButton:
			finish();
			break;
		}
	}

	/**
	 * Empty because only the final selected page moves the indicator; the interface requires this
	 * method.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Example: screenW 1080 and marginLeft 20 leave 1040 pixels, so position_one is 20 + 260 =
	 * 280, position_two is 20 + 520 = 540 and position_three is 20 + 780 = 800.
	 */
	@SuppressWarnings("deprecation")
	private void InitWidth() {
		marginLeft = (int) getResources().getDimension(R.dimen.margin_size);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		position_one = marginLeft + (screenW - 2 * marginLeft) / 4;
		position_two = marginLeft + (screenW - 2 * marginLeft) / 2;
		// The multiply by 3 happens before the integer divide, so only one rounding step applies:
		// 1040 * 3 / 4 gives 780.
		position_three = marginLeft + (screenW - 2 * marginLeft) * 3 / 4;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Stays null when arg0 equals currIndex because no branch matches, so the indicator does
		// not move, but the tab is still set to the selected colour.
		Animation animation = null;
		switch (arg0) {
		case 0:
			// Each case starts the move from the old page's offset and gives the old tab the
			// normal colour; the new tab then gets the highlight colour.
			if (currIndex == 1) {
				animation = new TranslateAnimation(position_one, marginLeft, 0,
						0);
				tv_car.setTextColor(getResources().getColor(R.color.text_color));
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(position_two, marginLeft, 0,
						0);
				tv_driver.setTextColor(getResources().getColor(
						R.color.text_color));
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(position_three, marginLeft,
						0, 0);
				tv_lineInfo.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			tv_info.setTextColor(getResources().getColor(R.color.text_num_color));
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(marginLeft, position_one, 0,
						0);
				tv_info.setTextColor(getResources().getColor(
						R.color.text_color));
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(position_two, position_one,
						0, 0);
				tv_driver.setTextColor(getResources().getColor(
						R.color.text_color));
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(position_three, position_one,
						0, 0);
				tv_lineInfo.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			tv_car.setTextColor(getResources().getColor(R.color.text_num_color));
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(marginLeft, position_two, 0,
						0);
				tv_info.setTextColor(getResources().getColor(
						R.color.text_color));
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(position_one, position_two,
						0, 0);
				tv_car.setTextColor(getResources().getColor(R.color.text_color));
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(position_three, position_two,
						0, 0);
				tv_lineInfo.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			tv_driver.setTextColor(getResources().getColor(
					R.color.text_num_color));
			break;
		case 3:
			if (currIndex == 0) {
				animation = new TranslateAnimation(marginLeft, position_three,
						0, 0);
				tv_info.setTextColor(getResources().getColor(
						R.color.text_color));
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(position_one,
						position_three, 0, 0);
				tv_car.setTextColor(getResources().getColor(R.color.text_color));
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(position_two,
						position_three, 0, 0);
				tv_driver.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			tv_lineInfo.setTextColor(getResources().getColor(
					R.color.text_num_color));
			break;
		}
		// Set only after the switch, because the switch needs the old page to find where the move
		// starts.
		currIndex = arg0;
		if (animation != null) {
			// A view animation does not move the view itself, so fill-after keeps the indicator
			// drawn at the end offset instead of snapping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivGuide.startAnimation(animation);
		}
	}
}
