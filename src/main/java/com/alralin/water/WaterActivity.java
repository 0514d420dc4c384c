/*
 * Hub screen with four buttons, each opening one of the water sub-screens: news, report, search
 * and store. All four buttons share the on_Click listener, which switches on the view id. It
 * starts the matching activity with the enter animation pair. Back finishes the screen with the
 * exit animation pair.
 */
package com.alralin.water;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alralin.wxwh.R;

public class WaterActivity extends Activity {

	/**
	 * Field initializer captures this activity for use as the Intent context inside the listener.
	 */
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_activity);
		dataInit();
		viewInit();
	}

	/**
	 * 常用数据初始化
	 */
	public void dataInit() {
	}

	/**
	 * 常用控件初始化
	 */
	public void viewInit() {
		// All four buttons share one listener that tells them apart by view id.
		findViewById(R.id.btn_water_news).setOnClickListener(on_Click);
		findViewById(R.id.btn_water_report).setOnClickListener(on_Click);
		findViewById(R.id.btn_water_search).setOnClickListener(on_Click);
		findViewById(R.id.btn_water_store).setOnClickListener(on_Click);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			overridePendingTransition(R.anim.activityanim3,
					R.anim.activityanim4);
		}
		}
		// Back is consumed after finishing with the exit animation; other keys get default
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

	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each case starts its screen with the enter animation pair, the reverse of the pair
			// used on back.
			case R.id.btn_water_news: {
				Intent intent = new Intent(context, WaterNewsActivity.class);
				WaterActivity.this.startActivity(intent);
				WaterActivity.this.overridePendingTransition(
						R.anim.activityanim2, R.anim.activityanim1);
				break;
			}
			case R.id.btn_water_search: {
				Intent intent = new Intent(context, WaterSearchActivity.class);
				WaterActivity.this.startActivity(intent);
				WaterActivity.this.overridePendingTransition(
						R.anim.activityanim2, R.anim.activityanim1);
				break;
			}
			case R.id.btn_water_store: {
				Intent intent = new Intent(context, WaterStoreActivity.class);
				WaterActivity.this.startActivity(intent);
				WaterActivity.this.overridePendingTransition(
						R.anim.activityanim2, R.anim.activityanim1);
				break;
			}
			case R.id.btn_water_report: {
				Intent intent = new Intent(context, WaterReportActivity.class);
				WaterActivity.this.startActivity(intent);
				WaterActivity.this.overridePendingTransition(
						R.anim.activityanim2, R.anim.activityanim1);
				break;
			}
			}
		}
	};

}
