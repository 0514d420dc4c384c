/*
 * Shows a five-day forecast for one city: weekday labels, weather and wind names, short dates, and
 * a TrendPaint view drawn from the same record. The record travels in the arguments. onCreate
 * restores it together with the app, onCreateView finds twenty text views and the TrendPaint, and
 * titleInit then fills them. Codes become text through the app's mapAllWeatherName and
 * mapAllWindName maps. getWeekOfDate and getDateStr both parse "yyyy-MM-dd" strings.
 */
package com.alralin.weather.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralin.weather.model.Weather_info_a;
import com.alralin.weather.view.TrendPaint;
import com.alralin.wxcs.single.App;
import com.alralin.wxwh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 天气趋势主界面碎片类
public class Weather_TrendContentFragment extends Fragment {

	/**
	 * One view per forecast day; suffixes 1 to 5 match date1 to date5 and the other numbered
	 * fields of the record.
	 */
	private TextView tv_week1, tv_week2, tv_week3, tv_week4, tv_week5;
	private TextView tv_weather1, tv_weather2, tv_weather3, tv_weather4,
			tv_weather5;
	private TextView tv_win1, tv_win2, tv_win3, tv_win4, tv_win5;
	private TextView tv_day1, tv_day2, tv_day3, tv_day4, tv_day5;
	private TrendPaint trendPaint;
	private Weather_info_a weather;
	private App app;

	/**
	 * Only the record goes into the arguments, under "weather"; app is not stored there.
	 */
	public Weather_TrendContentFragment(Weather_info_a weather, App app) {
		super();
		this.weather = weather;
		this.app = app;
		Bundle args = new Bundle();
		args.putSerializable("weather", weather);
		setArguments(args);
	}

	/**
	 * Empty constructor the framework uses when it rebuilds the fragment.
	 */
	public Weather_TrendContentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilt gets its record back from the arguments and the app from
		// its activity.
		weather = (Weather_info_a) getArguments().getSerializable("weather");
		app = (App) getActivity().getApplication();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.weather_trendweather, null);

		tv_week1 = (TextView) view.findViewById(R.id.trendweather_week1);
		tv_week2 = (TextView) view.findViewById(R.id.trendweather_week2);
		tv_week3 = (TextView) view.findViewById(R.id.trendweather_week3);
		tv_week4 = (TextView) view.findViewById(R.id.trendweather_week4);
		tv_week5 = (TextView) view.findViewById(R.id.trendweather_week5);

		tv_weather1 = (TextView) view.findViewById(R.id.trendweather_weather1);
		tv_weather2 = (TextView) view.findViewById(R.id.trendweather_weather2);
		tv_weather3 = (TextView) view.findViewById(R.id.trendweather_weather3);
		tv_weather4 = (TextView) view.findViewById(R.id.trendweather_weather4);
		tv_weather5 = (TextView) view.findViewById(R.id.trendweather_weather5);

		tv_win1 = (TextView) view.findViewById(R.id.trendweather_wind1);
		tv_win2 = (TextView) view.findViewById(R.id.trendweather_wind2);
		tv_win3 = (TextView) view.findViewById(R.id.trendweather_wind3);
		tv_win4 = (TextView) view.findViewById(R.id.trendweather_wind4);
		tv_win5 = (TextView) view.findViewById(R.id.trendweather_wind5);

		tv_day1 = (TextView) view.findViewById(R.id.trendweather_day1);
		tv_day2 = (TextView) view.findViewById(R.id.trendweather_day2);
		tv_day3 = (TextView) view.findViewById(R.id.trendweather_day3);
		tv_day4 = (TextView) view.findViewById(R.id.trendweather_day4);
		tv_day5 = (TextView) view.findViewById(R.id.trendweather_day5);

		trendPaint = (TrendPaint) view.findViewById(R.id.trendpaint);
		// TrendPaint gets the record and app before the text views are filled.
		trendPaint.setWeather(weather, app);
		// 设置标题

		titleInit();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// 设置标题参数
	public void titleInit() {
		// 设置星期
		tv_week1.setText("今天");
		// The first two labels are fixed as today and tomorrow without reading date1 or date2;
		// only days 3 to 5 are computed.
		tv_week2.setText("明天");
		tv_week3.setText(getWeekOfDate(weather.getDate3()));
		tv_week4.setText(getWeekOfDate(weather.getDate4()));
		tv_week5.setText(getWeekOfDate(weather.getDate5()));

		// 设置天气情况
		tv_weather1.setText(app.mapAllWeatherName.get(weather.getWeathercode1()));
		tv_weather2.setText(app.mapAllWeatherName.get(weather.getWeathercode2()));
		tv_weather3.setText(app.mapAllWeatherName.get(weather.getWeathercode3()));
		tv_weather4.setText(app.mapAllWeatherName.get(weather.getWeathercode4()));
		tv_weather5.setText(app.mapAllWeatherName.get(weather.getWeathercode5()));

		// 设置风向状况
		tv_win1.setText(app.mapAllWindName.get(weather.getWinddir16point1()));
		tv_win2.setText(app.mapAllWindName.get(weather.getWinddir16point2()));
		tv_win3.setText(app.mapAllWindName.get(weather.getWinddir16point3()));
		tv_win4.setText(app.mapAllWindName.get(weather.getWinddir16point4()));
		tv_win5.setText(app.mapAllWindName.get(weather.getWinddir16point5()));

		// 设置日期
		tv_day1.setText(getDateStr(weather.getDate1(), 0));
		tv_day2.setText(getDateStr(weather.getDate2(), 0));
		tv_day3.setText(getDateStr(weather.getDate3(), 0));
		tv_day4.setText(getDateStr(weather.getDate4(), 0));
		tv_day5.setText(getDateStr(weather.getDate5(), 0));

	}

	/*
	 * 判断一个日期是星期几
	 */
	public String getWeekOfDate(String strDate) {
		// Returned unchanged, as an empty string, when parsing fails.
		String week = "";
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(strDate);

			String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四",
					"星期五", "星期六" };
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes an array
			// that starts at Sunday. "2014-03-05" gives 4, then index 3, then "星期三".
			int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			week = weekDaysName[intWeek];
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return week;
	}

	/*
	 * 返回日期
	 * 
	 * @param day 当前日期
	 * 
	 * @param dayAddNum 增加的天数
	 */
	public static String getDateStr(String day, int dayAddNum) {
		// Parses the date, shifts it by whole days in milliseconds, formats it as "MM/dd" and
		// drops a leading zero from the month.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = null;

		try {
			nowDate = df.parse(day);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		// The product is computed in int, so 24 days (2,073,600,000 ms) still fits, while 25 days
		// exceeds the int range and wraps.
		Date newDate2 = new Date(nowDate.getTime() + dayAddNum * 24 * 60 * 60
				* 1000);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
		String dateOk = simpleDateFormat.format(newDate2);
		// "03/05" becomes "3/05" and "12/05" is unchanged; only the month loses its zero, never
		// the day.
		if (dateOk.charAt(0) == '0') {
			dateOk = dateOk.substring(1, dateOk.length());
		}

		return dateOk;
	}

}
