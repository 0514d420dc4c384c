/*
 * Shows three fragments in a ViewPager for the number received as the "num" extra, with a
 * RadioGroup acting as tabs that stays in step with the pager. Pages 0, 1 and 2 match radio1,
 * radio2 and radio3. Choosing a radio button moves the pager. Swiping the pager checks the
 * matching radio button, and isPageChanging stops that check from moving the pager again.
 */
package com.alralin.water;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.alralin.show.adapter.Show_FragmentAdapter;
import com.alralin.water.fragment.WaterSearchDetail;
import com.alralin.water.fragment.WaterSearchPrice;
import com.alralin.water.fragment.WaterSearchRecord;
import com.alralin.wxwh.R;

import java.util.ArrayList;

public class WaterSearchContent extends FragmentActivity {

	private Show_FragmentAdapter 		fragmentAdapter;
	private ViewPager 					viewPager;
	private RadioGroup 					radioGroup ;
	private ArrayList<Fragment> 		listFragment;
	
	private String						num;
	
	/**
	 * True only while onPageSelected updates the radio group, so onCheckedChanged can tell its own
	 * updates from user taps.
	 */
	private boolean						isPageChanging;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_search_content);
		dataInit();
		viewInit();
	}

	public void dataInit(){
		// getStringExtra gives null if the extra is absent, and that null is passed on to the
		// first two fragments.
		num = getIntent().getStringExtra("num");
		listFragment = new ArrayList<Fragment>();
		// The list order fixes the page index: record is 0, detail is 1, price is 2, and the price
		// page gets no number.
		listFragment.add(new WaterSearchRecord(num));
		listFragment.add(new WaterSearchDetail(num));
		listFragment.add(new WaterSearchPrice());
		fragmentAdapter = new Show_FragmentAdapter(getSupportFragmentManager(), listFragment);
	}
	public void viewInit() {
		this.findViewById(R.id.water_search_content_btnback).setOnClickListener(on_Click);
		radioGroup = (RadioGroup)findViewById(R.id.water_search_content_radiogroup);
		// The check happens before the listener is attached. With the listener set first, the
		// callback would call setCurrentItem while viewPager is still null.
		radioGroup.check(R.id.water_search_content_radio1);
		radioGroup.setOnCheckedChangeListener(onCheckChange);
		viewPager =(ViewPager)findViewById(R.id.water_search_content_viewpager);
		viewPager.setOnPageChangeListener(onpager);
		viewPager.setAdapter(fragmentAdapter);
	}
	
	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.water_search_content_btnback:
				finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;

			default:
				break;
			}
		}
	};
	
	public RadioGroup.OnCheckedChangeListener onCheckChange = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// When the check came from onPageSelected, the pager is already on that page, so the
			// switch is skipped.
			if(!isPageChanging){
				switch (checkedId) {
					case R.id.water_search_content_radio1:
						viewPager.setCurrentItem(0);
						break;
					case R.id.water_search_content_radio2:
						viewPager.setCurrentItem(1);
						break;
					case R.id.water_search_content_radio3:
						viewPager.setCurrentItem(2);
						break;
					default:
						break;
				}
			}
		}
	};
	
	
	
	public ViewPager.OnPageChangeListener onpager = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int position) {
			// radioGroup.check fires onCheckedChanged at once, within this method, which is why
			// the flag is set before the check and cleared right after it.
			isPageChanging = true;
			switch (position) {
				case 0:
					radioGroup.check(R.id.water_search_content_radio1);
					break;
				case 1:
					radioGroup.check(R.id.water_search_content_radio2);
					break;
				case 2:
					radioGroup.check(R.id.water_search_content_radio3);
					break;
				default:
					break;
			}
			isPageChanging = false;
		}
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			break;
		default:
			break;
		}
		// Back is consumed after finishing with the custom animation; other keys get the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	

	
}
