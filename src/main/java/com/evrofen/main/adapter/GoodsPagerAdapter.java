/*
 * Supplies a two-page pager in which position 0 creates a GoodsFt, position 1 creates a ShipperFt,
 * and any other position throws. The fragment-based constructor uses that fragment's child
 * manager, so the pages nest inside it.
 */
package com.evrofen.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrofen.main.fragment.BaseFt;
import com.evrofen.main.fragment.GoodsFt;
import com.evrofen.main.fragment.ShipperFt;

public class GoodsPagerAdapter extends FragmentPagerAdapter {

	public GoodsPagerAdapter(Fragment fragment) {
		super(fragment.getChildFragmentManager());
	}

	public GoodsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		BaseFt ft = null;
		switch (position) {
		case 0:
			ft = new GoodsFt();
			break;
		case 1:
			ft = new ShipperFt();
			break;
		default:
			throw new IllegalStateException("No fragment at position " + position);
		}
		return ft;
	}

	@Override
	public int getCount() {
		// Must stay in step with the cases in getItem, because a position without a case throws.
		return 2;
	}

}
