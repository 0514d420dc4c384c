/*
 * Fills three forecast rows for one city from the day fields of its record, using the page number
 * to choose which days. The record arrives through the constructor or a later setView, while the
 * page number is also saved in the arguments so it survives the system recreating the fragment.
 * Weather codes and compass points become names and icons through the App maps, so
 * WeatherActivity.dataInit must have filled them first.
 */
package com.alralin.weather.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.weather.model.Weather_info_a;
import com.alralin.wxcs.single.App;
import com.alralin.wxwh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

// 天气预报碎片类: page 0 shows forecast days 1 to 3, page 1 days 4 and 5
public class Weather_BottomFragment extends Fragment {

	private static final int[] DAY_IDS = { R.id.todaytextView1, R.id.todaytextView2, R.id.todaytextView3 };
	private static final int[] ICON_IDS = { R.id.weachericon1, R.id.weachericon2, R.id.weachericon3 };
	private static final int[] TEMP_IDS = { R.id.temperaturetextView1, R.id.temperaturetextView2,
			R.id.temperaturetextView3 };
	private static final int[] WEATHER_IDS = { R.id.cloundweather1, R.id.cloundweather2, R.id.cloundweather3 };
	private static final int[] WIND_IDS = { R.id.clounddirection1, R.id.clounddirection2, R.id.clounddirection3 };
	private static final int[] ROW_IDS = { R.id.firstlinear, R.id.secondlinear, R.id.threelinear };

	private Weather_info_a weather;
	private App app;
	private int index;
	private View view;

	/**
	 * Needed so the system can recreate the fragment; such an instance has no record until setView
	 * is called, so its rows start hidden.
	 */
	public Weather_BottomFragment() {
	}

	public Weather_BottomFragment(Weather_info_a weather, App app, int index) {
		super();
		this.weather = weather;
		this.app = app;
		this.index = index;
		// The page number also goes into the arguments because fields set here are lost when the
		// system rebuilds the fragment through the no-argument constructor.
		Bundle args = new Bundle();
		args.putInt("index", index);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilt gets its page back from the arguments and the app from its
		// activity; the tab page hands it its record.
		index = getArguments().getInt("index");
		app = (App) getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setView runs here as well, so a record handed over before the view existed is drawn as
		// soon as the view is made.
		view = inflater.inflate(R.layout.weather_bottom_child_fragment, null);
		setView(weather);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Once the view is dropped, setView only stores the record, and the next onCreateView
		// draws it.
		view = null;
	}

	/**
	 * Shows the forecast of this page; with no city the rows stay hidden.
	 */
	public void setView(Weather_info_a weather) {
		this.weather = weather;
		if (view == null) {
			return;
		}
		for (int row = 0; row < 3; row++) {
			// Day number of this row: page 1, row 1 gives 1 × 3 + 1 + 1 = 5, and row 2 gives 6,
			// which is past the five forecast days and so hidden.
			int day = index * 3 + row + 1;
			boolean shown = weather != null && day <= 5;
			// INVISIBLE rather than GONE keeps a hidden row's space, so the rows that are shown
			// stay in their places.
			view.findViewById(ROW_IDS[row]).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
			if (!shown) {
				continue;
			}
			String[] f = dayFields(weather, day);
			((TextView) view.findViewById(DAY_IDS[row])).setText(dayName(f[0], day));
			// A code missing from the map gives null, and resource 0 then clears the icon instead
			// of unboxing null.
			Integer img = app.mapAllWeatherImg.get(f[1]);
			((ImageView) view.findViewById(ICON_IDS[row])).setImageResource(img == null ? 0 : img);
			((TextView) view.findViewById(WEATHER_IDS[row])).setText(app.mapAllWeatherName.get(f[1]));
			((TextView) view.findViewById(TEMP_IDS[row])).setText(f[2] + "~" + f[3] + "℃");
			((TextView) view.findViewById(WIND_IDS[row])).setText(app.mapAllWindName.get(f[4]) + " " + f[5] + "Km/h");
		}
	}

	/** date, weather code, low, high, wind direction and wind speed of forecast day 1 to 5 */
	private String[] dayFields(Weather_info_a w, int day) {
		// Any day number other than 1 to 4 falls through to day 5; setView only passes 1 to 5.
		switch (day) {
		case 1:
			return new String[] { w.getDate1(), w.getWeathercode1(), w.getTempminc1(), w.getTempmaxc1(),
					w.getWinddir16point1(), w.getWindspeedkmph1() };
		case 2:
			return new String[] { w.getDate2(), w.getWeathercode2(), w.getTempminc2(), w.getTempmaxc2(),
					w.getWinddir16point2(), w.getWindspeedkmph2() };
		case 3:
			return new String[] { w.getDate3(), w.getWeathercode3(), w.getTempminc3(), w.getTempmaxc3(),
					w.getWinddir16point3(), w.getWindspeedkmph3() };
		case 4:
			return new String[] { w.getDate4(), w.getWeathercode4(), w.getTempminc4(), w.getTempmaxc4(),
					w.getWinddir16point4(), w.getWindspeedkmph4() };
		default:
			return new String[] { w.getDate5(), w.getWeathercode5(), w.getTempminc5(), w.getTempmaxc5(),
					w.getWinddir16point5(), w.getWindspeedkmph5() };
		}
	}

	/** 今天, 明天, then the week day of the date */
	private String dayName(String date, int day) {
		if (day == 1) {
			return "今天";
		}
		if (day == 2) {
			return "明天";
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
		// array starting at 星期日; a date not in yyyy-MM-dd form is shown as its raw text instead.
		String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			return date;
		}
		return weekDaysName[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
