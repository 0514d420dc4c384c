package com.alralin.weather.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over a caller-owned list of fragments. When the caller rebuilds the list and sets
 * the adapter again, on the same pager or on a new one, the pager shows the list's new fragments.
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

	/** A fragment kept from before the list was rebuilt is removed and the list's own one shown. */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object kept = super.instantiateItem(container, position);
		if (kept == listFragment.get(position))
			return kept;
		destroyItem(container, position, kept);
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		return listFragment.size();
	}
}
