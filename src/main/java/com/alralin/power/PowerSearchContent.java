/*
 * Shows three pages for the value passed as the num extra, PowerSearchRecord, PowerSearchDetail
 * and PowerSearchPrice, in a ViewPager kept in step with a three-button RadioGroup. Swiping checks
 * the matching radio button, and tapping a button moves the pager, with isPageChanging stopping
 * each change from echoing back. onCreate calls dataInit before viewInit because viewInit gives
 * the pager the adapter that dataInit builds.
 */
package com.alralin.power;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.alralin.power.fragment.PowerSearchDetail;
import com.alralin.power.fragment.PowerSearchPrice;
import com.alralin.power.fragment.PowerSearchRecord;
import com.alralin.show.adapter.Show_FragmentAdapter;
import com.alralin.wxwh.R;

import java.util.ArrayList;

/**
 * 电力查询详情
 */
public class PowerSearchContent extends FragmentActivity{
	
	private ArrayList<Fragment> listFragment;//Fragment View
	private Show_FragmentAdapter fragmentAdapter;//Adapter
	private String num;
	private RadioGroup radioGroup;//选项卡
	private ViewPager viewPager;//滑动窗口
	private boolean isPageChanging;//监听viewpager和radiogroup选项卡跳动，当值为true时说明动作来自viewpager
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_search_content);
		dataInit();
		viewInit();
	}
	
	/**
	 * 数据初始化
	 */
	public void dataInit(){
		//获取传递值
		num=getIntent().getStringExtra("num");
		//Fragment View获取
		listFragment=new ArrayList<Fragment>();
		// List order fixes the page index: 0 is PowerSearchRecord, 1 is PowerSearchDetail and 2 is
		// PowerSearchPrice, matching radio1, radio2 and radio3 in both listeners. Only the first
		// two pages receive num.
		listFragment.add(new PowerSearchRecord(num));
		listFragment.add(new PowerSearchDetail(num));
		listFragment.add(new PowerSearchPrice());
		//adapter加载
		fragmentAdapter=new Show_FragmentAdapter(getSupportFragmentManager(), listFragment);
	}
	
	/**
	 * 视图初始化
	 */
	public void viewInit(){
		findViewById(R.id.power_search_content_btnback).setOnClickListener(on_Click);
		//选项卡
		radioGroup=(RadioGroup) findViewById(R.id.power_search_content_radiogroup);
		// The first button is checked before the listener is attached, so this initial check never
		// calls setCurrentItem on a pager that has no adapter yet.
		radioGroup.check(R.id.power_search_content_radio1);
		radioGroup.setOnCheckedChangeListener(onCheckChange);
		//滑动窗口
		viewPager=(ViewPager) findViewById(R.id.power_search_content_viewpager);
		viewPager.setOnPageChangeListener(onpager);
		// A newly set adapter starts the pager at page 0, which agrees with radio1 being checked
		// above.
		viewPager.setAdapter(fragmentAdapter);
	}
	/**
	 * 滑动窗口监听
	 */
	public ViewPager.OnPageChangeListener onpager =new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			//为true时说明不是来自onCheckChange
			isPageChanging=true;
			switch (position) {
			case 0:
				radioGroup.check(R.id.power_search_content_radio1);
				break;
			case 1:
				radioGroup.check(R.id.power_search_content_radio2);
				break;
			case 2:
				radioGroup.check(R.id.power_search_content_radio3);
				break;
			}
			isPageChanging=false;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			//滑动时使用
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			//滑动状态改变
		}
	};
	/**
	 * 选项卡事件监听
	 */
	public RadioGroup.OnCheckedChangeListener onCheckChange=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			//true时来自onpager,不需要调用onpager切换分页
			if (!isPageChanging) {
				switch (checkedId) {
				case R.id.power_search_content_radio1:
					viewPager.setCurrentItem(0);
					break;
				case R.id.power_search_content_radio2:
					viewPager.setCurrentItem(1);
					break;
				case R.id.power_search_content_radio3:
					viewPager.setCurrentItem(2);
					break;
				}
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case  KeyEvent.KEYCODE_BACK:
			//关闭当前窗口
			this.finish();
			this.overridePendingTransition(R.anim.activityanim3,R.anim.activityanim4);
			break;
		default:
			break;
		}
		// Back is reported as handled after finish and the closing transition; other keys go to
		// the superclass.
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
	
	public View.OnClickListener on_Click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.power_search_content_btnback:
					//关闭当前页面
					PowerSearchContent.this.finish();
					PowerSearchContent.this.overridePendingTransition(R.anim.activityanim3,R.anim.activityanim4);
				break;
			}
		}
	};
}
