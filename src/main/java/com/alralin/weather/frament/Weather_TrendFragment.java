/*
 * Builds the trend tab: one Weather_TrendContentFragment per city in the App's list, in list
 * order, paged by a ViewPager, plus a back button that closes the activity with the same exit
 * animation as the back key. The list is read only while the view is being created, so cities
 * added afterwards appear only when the view is created again.
 */
package com.alralin.weather.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alralin.weather.adapter.Weather_Framepageadapter;
import com.alralin.wxcs.single.App;
import com.alralin.wxwh.R;

import java.util.ArrayList;

// 天气趋势碎片类: one trend page per stored city
public class Weather_TrendFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weather_trendfragment, null);
		view.findViewById(R.id.trendbackbutton).setOnClickListener(on_Click);

		App app = (App) getActivity().getApplication();
		ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
		for (int i = 0; i < app.listCity.size(); i++) {
			listFragment.add(new Weather_TrendContentFragment(app.listCity.get(i), app));
		}
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.trendviewpager);
		// The child fragment manager ties the pages to this fragment's lifetime, and a fresh list
		// and adapter are built each time the view is created.
		viewPager.setAdapter(new Weather_Framepageadapter(getChildFragmentManager(), listFragment));
		return view;
	}

	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.trendbackbutton:
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			}
		}
	};
}
