/*
 * Builds a two-page pager of bill lists. Each page is a new AccountBillFt whose arguments carry a
 * "flag" string: "0" for page 0 and "1" for page 1.
 */
package com.evrofen.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrofen.main.fragment.AccountBillFt;

public class AccountBillAdapter extends FragmentPagerAdapter {

	public AccountBillAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		AccountBillFt fragment = new AccountBillFt();
		Bundle bundle = new Bundle();
		switch (position) {
		case 0:// 收入
			bundle.putString("flag", "0");
			break;
		case 1:// 支出
			bundle.putString("flag", "1");

			break;

		}

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// The count must match the cases in getItem, or a page would get an empty bundle with no
		// flag.
		return 2;
	}

}
