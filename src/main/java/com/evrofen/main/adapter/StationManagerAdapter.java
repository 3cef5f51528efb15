/*
 * Supplies a pager with three fixed pages: a map fragment at position 0, a list fragment at 1 and
 * an orders fragment at 2. getItem builds a new fragment instance each time it is called for a
 * position.
 */
package com.evrofen.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrofen.main.fragment.BaseFt;
import com.evrofen.main.fragment.StationListFt;
import com.evrofen.main.fragment.StationMapFt;
import com.evrofen.main.fragment.StationOrdersFt;

import java.util.ArrayList;

public class StationManagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments;

	private int mFlag = 0;

	public StationManagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public StationManagerAdapter(FragmentManager fm, int flag) {
		super(fm);
		mFlag = flag;
	}

	public StationManagerAdapter(FragmentManager fm,
			ArrayList<Fragment> arrayList) {
		super(fm);
		mFragments = arrayList;
	}

	@Override
	public int getCount() {
		// Must stay in step with the cases in getItem, because any position from 3 up throws
		// IllegalStateException.
		return 3;
	}

	@Override
	public Fragment getItem(int arg0) {
		BaseFt ft;
		switch (arg0) {
		case 0:
			ft = new StationMapFt();
			break;
		case 1:
			ft = new StationListFt();
			break;
		case 2:
			ft = new StationOrdersFt();
			break;
		default:
			throw new IllegalStateException("No fragment at position " + arg0);
		}

		return ft;
	}

}
