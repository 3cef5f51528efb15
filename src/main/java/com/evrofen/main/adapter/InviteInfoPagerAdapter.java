/*
 * Builds two InviteFt pages that differ only in their "type" argument: "B" at position 0 and "A"
 * at position 1. Both pages also receive the id, flag and from strings passed to the constructor.
 * A position beyond 1 would produce a page with no type argument.
 */
package com.evrofen.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrofen.main.fragment.InviteFt;

public class InviteInfoPagerAdapter extends FragmentPagerAdapter {
	private String id, flag, from;

	public InviteInfoPagerAdapter(FragmentManager fm, String id, String flag,
			String from) {
		super(fm);
		this.id = id;
		this.flag = flag;
		this.from = from;
	}

	@Override
	public Fragment getItem(int position) {
		InviteFt fragment = new InviteFt();
		Bundle args = new Bundle();
		switch (position) {
		case 0:
			args.putString("type", "B");
			break;
		case 1:
			args.putString("type", "A");
			break;
		default:
			break;
		}
		args.putString("id", id);
		args.putString("flag", flag);
		args.putString("from", from);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

}
