/*
 * Opens the weather screen. onCreate sets the layout, then dataInit fills the shared App's name,
 * icon and wind maps from the constant tables below and reloads the stored cities. Only after that
 * does viewInit build the two tabs whose fragments read those maps and that list, so moving
 * viewInit earlier would let the tabs read them before they are filled. The back key closes the
 * screen with a custom exit animation.
 */
package com.alralin.weather;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.weather.frament.Weather_TabFragment;
import com.alralin.weather.frament.Weather_TrendFragment;
import com.alralin.wxcs.single.App;
import com.alralin.wxwh.R;

/**
 * 天气: two tabs, 天气 (Weather_TabFragment) and 趋势 (Weather_TrendFragment). Before the tabs are
 * made it fills the name, icon and wind tables the fragments read, and the stored cities.
 */
public class WeatherActivity extends FragmentActivity {

	/** The weather service's codes, each followed by its name. */
	private static final String[] WEATHER_NAMES = {
			"113", "晴", "116", "多云", "119", "多云", "122", "阴",
			"143", "薄雾", "176", "局部小雨", "179", "局部小雪", "182", "局部雨夹雪",
			"185", "局部冻毛毛雨", "200", "雷暴", "227", "吹雪", "230", "暴风雪",
			"248", "雾", "260", "冻雾", "263", "零星毛毛雨", "266", "毛毛雨",
			"281", "冻毛毛雨", "284", "强冻毛毛雨", "293", "零星小雨", "296", "小雨",
			"299", "间歇中雨", "302", "中雨", "305", "间歇大雨", "308", "大雨",
			"311", "小冻雨", "314", "中到大冻雨", "317", "小雨夹雪", "320", "中到大雨夹雪",
			"323", "零星小雪", "326", "小雪", "329", "零星中雪", "332", "中雪",
			"335", "零星大雪", "338", "大雪", "350", "冰粒", "353", "小阵雨",
			"356", "中到大阵雨", "359", "暴雨", "362", "小阵雨夹雪", "365", "中到大阵雨夹雪",
			"368", "小阵雪", "371", "中到大阵雪", "374", "小阵冰粒", "377", "中到大阵冰粒",
			"386", "雷阵雨", "389", "强雷阵雨", "392", "雷阵雪", "395", "强雷阵雪",
	};
	/** The icon of each code, in the order of WEATHER_NAMES. */
	private static final int[] WEATHER_IMGS = {
			R.drawable.ww0, R.drawable.ww1, R.drawable.ww1, R.drawable.ww2, R.drawable.ww18, R.drawable.ww3, R.drawable.ww13, R.drawable.ww6,
			R.drawable.ww19, R.drawable.ww4, R.drawable.ww14, R.drawable.ww17, R.drawable.ww18, R.drawable.ww18, R.drawable.ww7, R.drawable.ww7,
			R.drawable.ww19, R.drawable.ww19, R.drawable.ww7, R.drawable.ww7, R.drawable.ww8, R.drawable.ww8, R.drawable.ww9, R.drawable.ww9,
			R.drawable.ww19, R.drawable.ww19, R.drawable.ww6, R.drawable.ww6, R.drawable.ww14, R.drawable.ww14, R.drawable.ww15, R.drawable.ww15,
			R.drawable.ww16, R.drawable.ww17, R.drawable.ww20, R.drawable.ww3, R.drawable.ww3, R.drawable.ww10, R.drawable.ww6, R.drawable.ww6,
			R.drawable.ww13, R.drawable.ww13, R.drawable.ww20, R.drawable.ww20, R.drawable.ww4, R.drawable.ww4, R.drawable.ww5, R.drawable.ww5,
	};
	/** The sixteen compass points, each followed by its wind direction. */
	private static final String[] WIND_NAMES = { "N", "北风", "NNE", "东北偏北风", "NE", "东北风",
			"ENE", "东北偏东风", "E", "东风", "ESE", "东南偏东风", "SE", "东南风", "SSE", "东南偏南风",
			"S", "南风", "SSW", "西南偏南风", "SW", "西南风", "WSW", "西南偏西风", "W", "西风",
			"WNW", "西北偏西风", "NW", "西北风", "NNW", "西北偏北风" };

	/**
	 * The application object that holds the shared maps, the city list and the database helper; it
	 * is set at the start of dataInit, so it is null before onCreate runs.
	 */
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_main);
		dataInit();
		viewInit();
	}

	/**
	 * 常用数据初始化
	 */
	public void dataInit() {
		app = (App) getApplication();
		// Steps two at a time over code/name pairs, and pair number i / 2 takes its icon from
		// WEATHER_IMGS; e.g. i = 6 is code "122", which gets WEATHER_IMGS[3]. The 48 pairs need 48
		// icons in the same order, so adding a code means adding its icon at the matching position
		// or the loop runs past the icon array.
		for (int i = 0; i < WEATHER_NAMES.length; i += 2) {
			app.mapAllWeatherName.put(WEATHER_NAMES[i], WEATHER_NAMES[i + 1]);
			app.mapAllWeatherImg.put(WEATHER_NAMES[i], WEATHER_IMGS[i / 2]);
		}
		// Same pairing for the compass points, e.g. "NE" is stored with 东北风, so a forecast's
		// direction code can be shown as a name.
		for (int i = 0; i < WIND_NAMES.length; i += 2) {
			app.mapAllWindName.put(WIND_NAMES[i], WIND_NAMES[i + 1]);
		}
		// Clearing first keeps each city from appearing twice when the activity is created again;
		// afterwards the list holds the table's rows in _id order.
		app.listCity.clear();
		app.listCity.addAll(app.mySqlite.getWeatherInfo_a());
	}

	/**
	 * 常用控件初始化
	 */
	public void viewInit() {
		// setup has to run before addTab; each tab's fragment is placed in the view R.id.main_bg.
		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.main_bg);
		tabHost.addTab(tabHost.newTabSpec("weather").setIndicator(tabView("天气", R.drawable.tab_weather)),
				Weather_TabFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("trend").setIndicator(tabView("趋势", R.drawable.tab_trend)),
				Weather_TrendFragment.class, null);
	}

	/**
	 * Inflates one tab indicator and sets its icon and title; with a null parent the layout's root
	 * parameters are not applied.
	 */
	private View tabView(String title, int icon) {
		View view = LayoutInflater.from(this).inflate(R.layout.weather_tabview, null);
		((ImageView) view.findViewById(R.id.main_radio1)).setImageResource(icon);
		((TextView) view.findViewById(R.id.main_textview)).setText(title);
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			break;
		}
		// The back key is consumed by returning true, so after finish and the animation the
		// default back handling does not also run; every other key goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
