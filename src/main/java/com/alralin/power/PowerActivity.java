/*
 * Acts as a menu screen whose four buttons each open another power activity: news, report, search
 * and store. Every launch uses the activityanim2/activityanim1 transition, and leaving by the back
 * key uses activityanim3/activityanim4. onCreate calls dataInit before viewInit, and dataInit has
 * an empty body.
 */
package com.alralin.power;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alralin.wxwh.R;

public class PowerActivity extends Activity {

	/**
	 * Set when the activity is constructed, so it already refers to this activity when the click
	 * listener builds its intents.
	 */
	Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_activity);
		dataInit();
		viewInit();
	}
	
	/**
	 * 数据初始化
	 */
	public void dataInit(){
		
	}
	
	/**
	 * 视图初始化
	 */
	public void viewInit(){
		//四大功能按钮
		findViewById(R.id.btn_power_news).setOnClickListener(on_Click);
		// This button and the one above share a single listener with the two below, and that
		// listener tells them apart by view id.
		findViewById(R.id.btn_power_report).setOnClickListener(on_Click);
		findViewById(R.id.btn_power_search).setOnClickListener(on_Click);
		findViewById(R.id.btn_power_store).setOnClickListener(on_Click);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case  KeyEvent.KEYCODE_BACK:
			//关闭当前窗口
			this.finish();
			// The transition override comes right after finish, so the closing animation uses
			// these resources in place of the default.
			this.overridePendingTransition(R.anim.activityanim3,R.anim.activityanim4);
			break;
		default:
			break;
		}
		// Back is reported as handled, so the default back handling does not also run after
		// finish; every other key goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public View.OnClickListener on_Click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A click from a view id that matches none of the four cases does nothing.
			switch (v.getId()) {
			case R.id.btn_power_news://电力资讯
				Intent it_news=new Intent(context, powerNewsActivity.class);
				startActivity(it_news);
				// Each case starts its activity first and then overrides the transition, which
				// must follow startActivity to apply to that launch.
				PowerActivity.this.overridePendingTransition(R.anim.activityanim2,R.anim.activityanim1);
				break;
			case R.id.btn_power_report://电力报修
				Intent it_report=new Intent(context, powerReportActivity.class);
				startActivity(it_report);
				PowerActivity.this.overridePendingTransition(R.anim.activityanim2,R.anim.activityanim1);
				break;
			case R.id.btn_power_search://电力查询
				Intent it_search=new Intent(context, powerSearchActivity.class);
				startActivity(it_search);
				PowerActivity.this.overridePendingTransition(R.anim.activityanim2,R.anim.activityanim1);
				break;
			case R.id.btn_power_store://营业网点
				Intent it_store=new Intent(context, powerStoreActivity.class);
				startActivity(it_store);
				PowerActivity.this.overridePendingTransition(R.anim.activityanim2,R.anim.activityanim1);
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
