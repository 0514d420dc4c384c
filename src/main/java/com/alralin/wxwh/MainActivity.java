package com.alralin.wxwh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alralin.news.NewsActivity;
import com.alralin.notice.NoticeActivity;
import com.alralin.power.PowerActivity;
import com.alralin.video.Video_newvideoColle;
import com.alralin.weather.WeatherActivity;
import com.alralin.water.WaterActivity;
import com.alralin.wxcs.adapter.MainGridAdapter;
import com.alralin.wxcs.model.MainGridItemModel;

import java.util.ArrayList;

/**
 * 主界面: one grid cell per section; a tap opens that section's screen.
 */
public class MainActivity extends Activity {

	Context context = this;
	private ArrayList<MainGridItemModel> listModel;
	private ArrayList<Class<?>> listClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
		dataInit();
		viewInit();
	}

	/**
	 * 常用数据初始化: cell i opens listClass i
	 */
	public void dataInit() {
		listModel = new ArrayList<MainGridItemModel>();
		listClass = new ArrayList<Class<?>>();
		addCell(R.drawable.icon_shuiwu1, "水务", WaterActivity.class);
		addCell(R.drawable.icon_dianli1, "电力", PowerActivity.class);
		addCell(R.drawable.icon_zixun1, "公告", NoticeActivity.class);
		addCell(R.drawable.icon_weiboquan1, "投票", NewsActivity.class);
		addCell(R.drawable.icon_dianbo1, "视频收藏", Video_newvideoColle.class);
		addCell(R.drawable.icon_tianqi1, "天气", WeatherActivity.class);
	}

	private void addCell(int iconID, String title, Class<?> cls) {
		listModel.add(new MainGridItemModel(iconID, title));
		listClass.add(cls);
	}

	/**
	 * 常用控件初始化
	 */
	public void viewInit() {
		GridView gridView = (GridView) findViewById(R.id.main_gridView1);
		gridView.setAdapter(new MainGridAdapter(context, listModel));
		gridView.setOnItemClickListener(onItemClick);
	}

	public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startActivity(new Intent(context, listClass.get(position)));
			overridePendingTransition(R.anim.activityanim2, R.anim.activityanim1);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
