/*
 * Backs a four-page pager with fresh fragments: car info, car, driver and line-info list, in that
 * order. The Fragment constructor uses that fragment's child fragment manager, so the pages are
 * owned by the hosting fragment rather than the activity.
 */
package com.evrofen.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrofen.main.fragment.BaseFt;
import com.evrofen.main.fragment.CarFt;
import com.evrofen.main.fragment.CarInfoFt;
import com.evrofen.main.fragment.DriverFt;
import com.evrofen.main.fragment.LineInfoListFt;

public class CarResourcePagerAdapter extends FragmentPagerAdapter {

	public CarResourcePagerAdapter(Fragment fragment) {
		super(fragment.getChildFragmentManager());

	}

	public CarResourcePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		BaseFt fragment;
		switch (position) {
		case 0:
			fragment = new CarInfoFt();
			break;
		case 1:
			fragment = new CarFt();
			break;
		case 2:
			fragment = new DriverFt();
			break;
		case 3:
			fragment = new LineInfoListFt();
			break;
		// Positions outside 0 to 3 throw instead of returning null. getCount must stay at 4 to
		// match these cases.
		default:
			throw new IllegalStateException("No fragment at position "
					+ position);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 4;
	}

}
