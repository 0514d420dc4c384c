/*
 * Shows the current conditions from one city's weather record in a header fragment, and refreshes
 * that record from the network. The record comes in through the constructor's arguments.
 * onCreateView fills six text views from it through setView, and onResume starts a refresh when
 * the record's first forecast date is not today. A refresh runs MyAsynTask: the background step
 * builds a query from latitude and longitude, parses the JSON reply into a new record and saves it
 * to the app's database. The UI step then reloads the app's city list, redraws the header and
 * calls the OnUpBackData listener, which must be set before any refresh succeeds.
 */
package com.alralin.weather.frament;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alralin.weather.model.Weather_info_a;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.App;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

//标题栏碎片类
public class Weather_TopFragment extends Fragment {

	private TextView tv_date;
	private TextView tv_temp;
	private TextView tv_tempfeng;
	private TextView tv_update;
	private TextView tv_weather;
	private TextView tv_windandsd;

	/**
	 * Record currently on screen; a successful refresh replaces it, and onResume and the refresh
	 * button read it.
	 */
	private Weather_info_a weather;
	private App app;

	/**
	 * Host callback invoked once at the end of each successful refresh.
	 */
	private OnUpBackData upbackdata;

	/**
	 * Spinner built in onCreate, shown in onPreExecute and closed in onPostExecute and onDestroy.
	 */
	private ProgressDialog pd_1;

	/**
	 * Most recently started refresh, kept only so onDestroy can cancel it; stays null if no
	 * refresh was started.
	 */
	private MyAsynTask task;

	public void setOnUpBackData(OnUpBackData upbackdata) {
		this.upbackdata = upbackdata;
	}

	/**
	 * Empty constructor the framework uses when it rebuilds the fragment; the record then comes
	 * only from the saved arguments.
	 */
	public Weather_TopFragment() {
	}

	/**
	 * Puts the record into the arguments under "weather" as well as into the field, because
	 * onCreate reads it back from there.
	 */
	public Weather_TopFragment(Weather_info_a weather) {
		super();
		this.weather = weather;
		Bundle args = new Bundle();
		args.putSerializable("weather", weather);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A fragment the system rebuilt gets its record back from the arguments.
		weather = (Weather_info_a) getArguments().getSerializable("weather");

		app = (App) this.getActivity().getApplication();

		// Back and outside taps cannot close the dialog, so the user waits until the task's result
		// arrives.
		pd_1 = new ProgressDialog(getActivity());
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在更新天气...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.weather_top_child_fragment, null);

		tv_date = (TextView) view.findViewById(R.id.weather_date);
		tv_temp = (TextView) view.findViewById(R.id.weather_wendu);
		tv_tempfeng = (TextView) view.findViewById(R.id.fengli);
		tv_update = (TextView) view.findViewById(R.id.weather_update);
		tv_weather = (TextView) view.findViewById(R.id.weather_tianqi);
		tv_windandsd = (TextView) view.findViewById(R.id.shidu);

		view.findViewById(R.id.weather_tab_back).setOnClickListener(on_Click);
		view.findViewById(R.id.weather_tab_updata).setOnClickListener(
				on_Click);

		// setView uses app, which onCreate has already set because onCreate runs before
		// onCreateView.
		setView(weather);

		return view;
	}

	/**
	 * Reformats date1 from "yyyy-MM-dd" to Chinese year-month-day, so "2014-03-05" becomes
	 * "2014年03月05日". If parsing fails, the date text stays as it was and the remaining fields are
	 * still filled.
	 */
	public void setView(Weather_info_a weather) {

		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(weather
					.getDate1());
			tv_date.setText(new SimpleDateFormat("yyyy年MM月dd日").format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Values are shown as received: humidity gets a "%" suffix, wind speed gets "Km/h", and
		// the weather code is turned into a name through the app's map.
		tv_temp.setText(weather.getTemp_c());
		tv_update.setText(weather.getObservaion_time());
		tv_windandsd.setText("湿度 " + weather.getHumidity() + "%");
		tv_weather.setText(app.mapAllWeatherName.get(weather.getWeathercode()));
		tv_tempfeng.setText("风速 " + weather.getWindspeedkmph() + "Km/h");
	}

	@Override
	public void onDestroy() {

		// A running update ends without touching this fragment or its closed dialog.
		if (task != null) {
			task.cancel(false);
		}
		// Closed here as well, because a task cancelled above never reaches the cancel call in
		// onPostExecute.
		pd_1.dismiss();
		super.onDestroy();
	}

	/**
	 * The refresh button reloads the record on screen; the back button finishes the activity and
	 * then sets the exit animation pair for that finish.
	 */
	public View.OnClickListener on_Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.weather_tab_updata:

				getHttpInfo(weather);
				break;

			case R.id.weather_tab_back:
				getActivity().finish();
				getActivity().overridePendingTransition(
						R.anim.activityanim3, R.anim.activityanim4);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Implemented by the host to react after the header has shown freshly saved data.
	 */
	public interface OnUpBackData {
		void upButtom();
	}

	@Override
	public void onResume() {

		super.onResume();

		// The stored first forecast date is compared with today's date in the same format. A
		// record dated "2014-03-05" resumed on "2014-03-06" starts a request; on the same day
		// nothing is fetched.
		if (!weather.getDate1().equals(
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
			Log.i("=======", "开始更新");
			getHttpInfo(weather);
		}

		Log.i("========更新日期", weather.getDate1());
		Log.i("========当前日期",
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

	}

	/**
	 * 根据城市的经纬度，从网络获取天气信息
	 * 
	 * @param weather
	 *            城市天气信息
	 */
	public void getHttpInfo(Weather_info_a weather) {

		// With no active network only a toast appears: no task is created and the dialog is not
		// shown.
		if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
			Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// A new task is created on every call, since an AsyncTask can execute only once; the
			// field keeps only the latest one.
			task = new MyAsynTask();
			task.execute(new Weather_info_a[] { weather });
		}
	}

	/**
	 * Takes a single record and returns the refreshed record, or null on any failure; the progress
	 * type is never used.
	 */
	public class MyAsynTask extends
			AsyncTask<Weather_info_a, android.R.integer, Weather_info_a> {

		@Override
		protected Weather_info_a doInBackground(Weather_info_a... params) {

			String destUrl;
			String latitude = params[0].getLatitude();
			String longitude = params[0].getLongitude();
			// The query is "lat,lon" plus a request for five days. For example, latitude "39.9"
			// and longitude "116.4" give "?q=39.9,116.4&format=json&num_of_days=5...". The five
			// days match the five forecast entries parsed below.
			destUrl = HttpInfo.getNetinfo().getWeather_url() + "?q="
					+ latitude
					+ ","
					+ longitude
					+ "&format=json&num_of_days=5&key=YOUR_API_KEY";

			// Stays null unless the response code is 200, so any other status ends in the failure
			// toast.
			Weather_info_a weather = null;

			try {
				HttpResultModel resultModel;

				resultModel = RequestByHttpPost.doGet2(destUrl);

				if (resultModel.getResultCode() == 200) {
					// A fresh record is built, and the location fields are copied from the input
					// because the reply carries only weather data.
					weather = new Weather_info_a();
					weather.setAreaNameC(params[0].getAreaNameC());
					weather.setAreaNameE(params[0].getAreaNameE());
					weather.setCountry(params[0].getCountry());
					weather.setLatitude(params[0].getLatitude());
					weather.setLongitude(params[0].getLongitude());
					weather.setPopulation(params[0].getPopulation());
					weather.setRegion(params[0].getRegion());
					weather.setTimezone(params[0].getTimezone());

					// 解析JSON信息
					JSONObject json = new JSONObject(resultModel.getData());
					JSONObject jsonData = json.getJSONObject("data");
					// JSON解析 current_condition
					JSONArray JsonArrCurrent = jsonData
							.getJSONArray("current_condition");

					// Only the first current_condition entry is read.
					JSONObject jsoncurrent = JsonArrCurrent.getJSONObject(0);
					weather.setCloudcover(jsoncurrent.getString("cloudcover"));
					weather.setHumidity(jsoncurrent.getString("humidity"));
					weather.setObservaion_time(jsoncurrent
							.getString("observation_time"));
					weather.setPrecipmm(jsoncurrent.getString("precipMM"));
					weather.setPressure(jsoncurrent.getString("pressure"));
					weather.setTemp_c(jsoncurrent.getString("temp_C"));
					weather.setVisibility(jsoncurrent.getString("visibility"));
					weather.setWeathercode(jsoncurrent.getString("weatherCode"));
					weather.setWinddir16point(jsoncurrent
							.getString("winddir16Point"));
					weather.setWindspeedkmph(jsoncurrent
							.getString("windspeedKmph"));

					// JSON解析 weather
					JSONArray jsonArrWeather = jsonData.getJSONArray("weather");
					// 第一项
					JSONObject jsonWeather1 = jsonArrWeather.getJSONObject(0);
					// Forecast entries 0 to 4 fill the numbered fields 1 to 5. A reply with fewer
					// than five entries throws here, and the catch then yields null. Entry 0's
					// date becomes date1, which onResume compares with today.
					weather.setDate1(jsonWeather1.getString("date"));
					weather.setPrecipmm1(jsonWeather1.getString("precipMM"));
					weather.setTempmaxc1(jsonWeather1.getString("tempMaxC"));
					weather.setTempminc1(jsonWeather1.getString("tempMinC"));
					weather.setWeathercode1(jsonWeather1
							.getString("weatherCode"));
					weather.setWinddir16point1(jsonWeather1
							.getString("winddir16Point"));
					weather.setWindspeedkmph1(jsonWeather1
							.getString("windspeedKmph"));

					// 第2项
					JSONObject jsonWeather2 = jsonArrWeather.getJSONObject(1);
					weather.setDate2(jsonWeather2.getString("date"));
					weather.setPrecipmm2(jsonWeather2.getString("precipMM"));
					weather.setTempmaxc2(jsonWeather2.getString("tempMaxC"));
					weather.setTempminc2(jsonWeather2.getString("tempMinC"));
					weather.setWeathercode2(jsonWeather2
							.getString("weatherCode"));
					weather.setWinddir16point2(jsonWeather2
							.getString("winddir16Point"));
					weather.setWindspeedkmph2(jsonWeather2
							.getString("windspeedKmph"));

					// 第3项
					JSONObject jsonWeather3 = jsonArrWeather.getJSONObject(2);
					weather.setDate3(jsonWeather3.getString("date"));
					weather.setPrecipmm3(jsonWeather3.getString("precipMM"));
					weather.setTempmaxc3(jsonWeather3.getString("tempMaxC"));
					weather.setTempminc3(jsonWeather3.getString("tempMinC"));
					weather.setWeathercode3(jsonWeather3
							.getString("weatherCode"));
					weather.setWinddir16point3(jsonWeather3
							.getString("winddir16Point"));
					weather.setWindspeedkmph3(jsonWeather3
							.getString("windspeedKmph"));

					// 第4项
					JSONObject jsonWeather4 = jsonArrWeather.getJSONObject(3);
					weather.setDate4(jsonWeather4.getString("date"));
					weather.setPrecipmm4(jsonWeather4.getString("precipMM"));
					weather.setTempmaxc4(jsonWeather4.getString("tempMaxC"));
					weather.setTempminc4(jsonWeather4.getString("tempMinC"));
					weather.setWeathercode4(jsonWeather4
							.getString("weatherCode"));
					weather.setWinddir16point4(jsonWeather4
							.getString("winddir16Point"));
					weather.setWindspeedkmph4(jsonWeather4
							.getString("windspeedKmph"));

					// 第5项
					JSONObject jsonWeather5 = jsonArrWeather.getJSONObject(4);
					weather.setDate5(jsonWeather5.getString("date"));
					weather.setPrecipmm5(jsonWeather5.getString("precipMM"));
					weather.setTempmaxc5(jsonWeather5.getString("tempMaxC"));
					weather.setTempminc5(jsonWeather5.getString("tempMinC"));
					weather.setWeathercode5(jsonWeather5
							.getString("weatherCode"));
					weather.setWinddir16point5(jsonWeather5
							.getString("winddir16Point"));
					weather.setWindspeedkmph5(jsonWeather5
							.getString("windspeedKmph"));

					// 保存天气数据
					if (app.mySqlite.isKey_a(weather.getAreaNameE())) {
						// 如果已经存在，更新
						app.mySqlite.upData_a(weather);
					} else { // 如果不存在，添加
						// A row is keyed by the English area name: one already found by isKey_a is
						// updated above; otherwise a new row is inserted.
						app.mySqlite.insert_a(weather);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a missing JSON key, discards the partly filled record
				// so the caller sees a plain failure.
				weather = null;
			}

			return weather;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd_1.setMessage("正在更新...");
			pd_1.show();
		}

		@Override
		protected void onPostExecute(Weather_info_a resultModel) {
			super.onPostExecute(resultModel);

			// Closed before either outcome is handled.
			pd_1.cancel();

			if (resultModel == null) {

				Toast.makeText(getActivity(), "更新天气失败！",
						Toast.LENGTH_SHORT).show();

			} else {

				// The shared city list is rebuilt from the database after the save; clearing it
				// first keeps rows from appearing twice.
				app.listCity.clear();
				app.listCity.addAll(app.mySqlite.getWeatherInfo_a());

				// 更新当前天气数据. The record is kept, so a later resume compares today's date with
				// the new one.
				weather = resultModel;
				setView(resultModel);

				// Called last, once the header already shows the new record.
				upbackdata.upButtom();

			}
		}

		@Override
		protected void onProgressUpdate(android.R.integer... values) {
			super.onProgressUpdate(values);
		}
	}

}
