package com.alralin.weather.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a caller-owned list of fragments. When the caller rebuilds the list and sets
 * the adapter again, the pager removes the fragments it showed and asks for the new ones.
 */
public class Weather_Framepageadapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> listFragment;

	public Weather_Framepageadapter(FragmentManager fm, ArrayList<Fragment> listFragment) {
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
