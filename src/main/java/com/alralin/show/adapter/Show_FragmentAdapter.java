package com.alralin.show.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a caller-owned list of fragments, one page each.
 */
public class Show_FragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> listFragment;

	public Show_FragmentAdapter(FragmentManager fm, ArrayList<Fragment> listFragment) {
		super(fm);
		this.listFragment = listFragment;
	}

	@Override
	public Fragment getItem(int position) {
		return listFragment.get(position);
	}

	@Override
	public int getCount() {
		return listFragment.size();
	}
}
