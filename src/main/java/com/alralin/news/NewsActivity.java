package com.alralin.news;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.alralin.wxwh.R;

/**
 * 投票: shows New_VoteFragment, which the layout holds.
 */
public class NewsActivity extends FragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		viewInit();
	}

	public void viewInit() {
		findViewById(R.id.newsactivity_btnback).setOnClickListener(on_Click);
	}

	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.newsactivity_btnback:
				finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
