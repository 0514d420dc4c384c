package com.alralin.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.video.model.Video_VideoModel;
import com.alralin.wxcs.single.Video_ColleInfo;
import com.alralin.wxwh.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 视频内容: the favourite chosen in Video_newvideoColle (Video_ColleInfo holds it).
 */
public class Video_ContentActivity extends Activity {

	Context context = this;
	private Video_VideoModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_content);
		dataInit();
		viewInit();
	}

	public void dataInit() {
		model = Video_ColleInfo.getColleInfo().getVideoModel();
	}

	public void viewInit() {
		findViewById(R.id.news_video_content_btnback).setOnClickListener(on_Click);
		((TextView) findViewById(R.id.news_video_content_title)).setText(model.getName());
		((TextView) findViewById(R.id.news_video_content_datetime)).setText(model.getS_time());
		((TextView) findViewById(R.id.news_video_content_duration)).setText(model.getDuration());
		((TextView) findViewById(R.id.news_video_content_text_desc1)).setText(model.getDesc1());
		ImageLoader.getInstance().displayImage(model.getImage_url(),
				(ImageView) findViewById(R.id.news_video_content_photo));
	}

	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.news_video_content_btnback:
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
