/*
 * Shows weather for stored cities in two linked pagers: the top pager has one page per city in the
 * shared App list, and the bottom pager has two fixed pages that follow the selected city. An
 * AsyncTask queries a weather service for fixed coordinates, parses the JSON into a Weather_info_a
 * and stores it through app.mySqlite. It then reloads app.listCity from the database and rebuilds
 * the top pages. Page changes, the top pages' callback and resume all push one city into both
 * bottom pages. The background image comes from the weather name and the time of day.
 */
package com.alralin.weather.frament;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alralin.weather.adapter.Weather_Framepageadapter;
import com.alralin.weather.model.Weather_info_a;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.App;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Weather_TabFragment extends Fragment {

	/**
	 * Set to null by stopListener once stopped, so later stop calls do nothing.
	 */
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();	
	
	private App app;
	private ViewPager viewpagerTop,viewpagerBottom;
	private ArrayList<Fragment> top_listFragment;
	private Weather_Framepageadapter adpterTop;
	private ArrayList<Fragment> bottom_listFragment;
	private Weather_Framepageadapter adpterBottom;
	private Weather_BottomFragment weather_bottom_1,weather_bottom_2;
	/**
	 * Created in onCreate and shown or cancelled by each update task, so it must exist before any
	 * fetch starts.
	 */
	private ProgressDialog pd_1;
	private RelativeLayout liner_bg;
	private TextView tv_city_name;
	/**
	 * False until the first onResume has run, so the bottom pages are refreshed only on later
	 * resumes.
	 */
	private boolean istwo;
	/**
	 * Holds only the most recently started update, which is the one onDestroy cancels.
	 */
	private MyAsynTask task;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// Initialisation order matters: pdInit must run before any fetch, bottomViewInit reads
		// app.listCity, and topViewInit must build the list and adapter before onCreateView fills
		// them.
		bdLocationInit();
		
		app = (App) getActivity().getApplication();
		
		pdInit();
		bottomViewInit();
		topViewInit();
		
		Weather_info_a weathertest = new Weather_info_a();
		weathertest.setAreaNameC("黄冈");
		weathertest.setAreaNameE("黄冈");
		weathertest.setRegion("hubei");
		weathertest.setCountry("china");
		weathertest.setPopulation("");
		weathertest.setTimezone("");
		weathertest.setLatitude("30.450");
		weathertest.setLongitude("114.800");
		// The fixed area is fetched automatically only when no record under its English name is
		// stored yet; otherwise stored data is shown until the update button is pressed.
		if (!app.mySqlite.isKey_a(weathertest.getAreaNameE()))
			getHttpInfo(weathertest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weather_tab_fragment, null);
		
		view.findViewById(R.id.tab_weather_updata).setOnClickListener(on_Click);
		
		liner_bg = (RelativeLayout) view.findViewById(R.id.weahter_bg);
		tv_city_name =  (TextView) view.findViewById(R.id.text_city_name);
		
		viewpagerBottom = (ViewPager) view.findViewById(R.id.viewpager2);
		viewpagerBottom.setAdapter(adpterBottom);
		// With no stored cities the bottom pages have nothing to show, so the pager is hidden
		// until an update stores one.
		if(app.listCity.size()==0)
			viewpagerBottom.setVisibility(View.INVISIBLE);
		// Rebuilt on each view creation so the top pages match app.listCity, one
		// Weather_TopFragment per city in list order.
		top_listFragment.clear();
		for (int i = 0; i < app.listCity.size(); i++) {
			Weather_TopFragment weathertop = new Weather_TopFragment(
					app.listCity.get(i));
			weathertop.setOnUpBackData(on_upback);
			top_listFragment.add(weathertop);
		}
		viewpagerTop = (ViewPager) view.findViewById(R.id.viewpager1);
		viewpagerTop.setAdapter(adpterTop);
		viewpagerTop.setOnPageChangeListener(on_Page);	
		
		// The background is found in three steps: the city's weather code, then its name in
		// app.mapAllWeatherName, then getWeatherBgID, then getweatherBgRes. On a fresh adapter the
		// current item is 0, which matches the title set from index 0.
		if(app.listCity.size()>0){
			liner_bg.setBackgroundResource(getweatherBgRes(getWeatherBgID(app.mapAllWeatherName.get(
					app.listCity.get(viewpagerTop.getCurrentItem()).getWeathercode()))));
			tv_city_name.setText(app.listCity.get(0).getAreaNameE());
		}
		return view;
	}

	@Override
	public void onDestroyView() {		
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		stopListener();
		// A running update ends without touching this fragment or its closed dialog.
		if (task != null) {
			task.cancel(false);
		}
		pd_1.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Skipped on the first resume because onCreate already built the bottom pages with the
		// first city; on later resumes both are reset to the first city, which is null when the
		// list is empty.
		if(istwo){
		weather_bottom_1.setView(getFristCity());
		weather_bottom_2.setView(getFristCity());
		}
		istwo = true;
	}
	
	/**
	 * Last page selected in the top pager; on_upback uses it to refill the bottom pages with that
	 * city, so the two listeners share this index.
	 */
	private int pagerindex = 0;
	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {			
			switch (v.getId()) {
			case R.id.tab_weather_updata:
				{
				// Same fixed area as in onCreate, but fetched every time regardless of what is
				// already stored.
				Weather_info_a weathertest = new Weather_info_a();
				weathertest.setAreaNameC("黄冈");
				weathertest.setAreaNameE("黄冈");
				weathertest.setRegion("hubei");
				weathertest.setCountry("china");
				weathertest.setPopulation("");
				weathertest.setTimezone("");
				weathertest.setLatitude("30.450");
				weathertest.setLongitude("114.800");
				getHttpInfo(weathertest);
				}
				break;
			}
		}
	};

	/**
	 * Called back by each top page; refreshes both bottom pages with the city at the last selected
	 * index, not necessarily the page that made the call.
	 */
	public Weather_TopFragment.OnUpBackData on_upback = new Weather_TopFragment.OnUpBackData() {
		@Override
		public void upButtom() {
			Log.i("当前底部显示的是＝", app.listCity.get(pagerindex).getAreaNameE());
			weather_bottom_1.setView(app.listCity.get(pagerindex));
			weather_bottom_2.setView(app.listCity.get(pagerindex));
		}
	};
	
	public ViewPager.OnPageChangeListener on_Page  = new ViewPager.OnPageChangeListener() {		
		@Override
		public void onPageSelected(int position) {
			// position indexes app.listCity directly, which holds only while the top pages are
			// built from that list in the same order.
			pagerindex = position;
			weather_bottom_1.setView(app.listCity.get(position));
			weather_bottom_2.setView(app.listCity.get(position));
			
			liner_bg.setBackgroundResource(getweatherBgRes(getWeatherBgID(app.mapAllWeatherName.get(
					app.listCity.get(position).getWeathercode()))));
			tv_city_name.setText(app.listCity.get(position).getAreaNameE());
		}		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * Not cancelable by back or outside touch, so it stays up until the update task's
	 * onPostExecute cancels it.
	 */
	public void pdInit() {
		pd_1 = new ProgressDialog(getActivity());
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在更新天气...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
	}

	/**
	 * Returns null when no city is stored; callers pass that straight to the bottom pages.
	 */
	public Weather_info_a getFristCity() {

		Weather_info_a weather = null;
		if (app.listCity.size() > 0) {
			weather = app.listCity.get(0);
		}
		return weather;
	}

	public void topViewInit() {
		top_listFragment = new ArrayList<Fragment>();
		adpterTop = new Weather_Framepageadapter(getChildFragmentManager(),
				top_listFragment);
	}

	/**
	 * Both bottom pages show the same city and differ only by the last constructor argument, 0 or
	 * 1.
	 */
	public void bottomViewInit() {
		weather_bottom_1 = new Weather_BottomFragment(getFristCity(), app, 0);
		weather_bottom_2 = new Weather_BottomFragment(getFristCity(), app, 1);
		bottom_listFragment = new ArrayList<Fragment>();
		bottom_listFragment.add(weather_bottom_1);
		bottom_listFragment.add(weather_bottom_2);
		adpterBottom = new Weather_Framepageadapter(getChildFragmentManager(),
				bottom_listFragment);
	}

	public void bdLocationInit() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		// A 3000 ms scan span asks for repeated fixes, but the listener stops the client after the
		// first non-null one.
		option.setScanSpan(3000);
		option.disableCache(false);
		option.setPriority(2);
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * Only logs the city, address and coordinates of a fix; weather requests use the fixed
	 * coordinates instead. A null location is ignored and leaves the client running.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				String city_location = location.getCity();
				String address_location = location.getAddrStr();
				String longitude_location = location.getLongitude() + "";
				String latitude_location = location.getLatitude() + "";

				Log.i("当前定位城市=", String.valueOf(city_location));
				Log.i("当前定位地址=", String.valueOf(address_location));
				Log.i("当前定位经度=", longitude_location);
				Log.i("当前定位纬度=", latitude_location);

				stopListener();
			}
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	public void stopListener() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	/**
	 * With no active network a toast is shown and no task is started, so the dialog never appears.
	 */
	public void getHttpInfo(Weather_info_a weather) {
		if (RequestByHttpPost
				.getActiveNetwork(getActivity()) == null) {
			Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT).show();
		} else {
			task = new MyAsynTask();
			task.execute(weather);
		}
	}

	public class MyAsynTask extends
			AsyncTask<Weather_info_a, android.R.integer, Weather_info_a> {
		@Override
		protected Weather_info_a doInBackground(Weather_info_a... params) {
			// Stays null on a non-200 response or any exception, and onPostExecute treats null as
			// a failed update.
			Weather_info_a resultWather = null;

			String latitude = params[0].getLatitude();
			String longitude = params[0].getLongitude();

			// The service is queried by "latitude,longitude" for five days of forecast; the fixed
			// area gives "?q=30.450,114.800".
			String url = HttpInfo.getNetinfo().getWeather_url() + "?q=" + latitude
					+ ","
					+ longitude
					+ "&format=json&num_of_days=5&key=YOUR_API_KEY";

			try {
				HttpResultModel resultModel = RequestByHttpPost
						.doGet2(url);
				if (resultModel.getResultCode() == 200) {
					// Area fields are copied from the request so the stored record keeps its names
					// and coordinates; only the weather fields come from the response.
					resultWather = new Weather_info_a();// 基本信息
					resultWather.setAreaNameC(params[0].getAreaNameC());
					resultWather.setAreaNameE(params[0].getAreaNameE());
					resultWather.setCountry(params[0].getCountry());
					resultWather.setLatitude(params[0].getLatitude());
					resultWather.setLongitude(params[0].getLongitude());
					resultWather.setPopulation(params[0].getPopulation());
					resultWather.setRegion(params[0].getRegion());
					resultWather.setTimezone(params[0].getTimezone());

					JSONObject json = new JSONObject(resultModel.getData());// data
					JSONObject jsonData = json.getJSONObject("data");
					JSONArray JsonArrCurrent = jsonData
							.getJSONArray("current_condition");
					// Only the first current_condition entry is read; a missing key or empty array
					// throws and ends in the catch with a null result.
					JSONObject jsoncurrent = JsonArrCurrent.getJSONObject(0);
					resultWather.setCloudcover(jsoncurrent
							.getString("cloudcover"));
					resultWather.setHumidity(jsoncurrent.getString("humidity"));
					resultWather.setObservaion_time(jsoncurrent
							.getString("observation_time"));
					resultWather.setPrecipmm(jsoncurrent.getString("precipMM"));
					resultWather.setPressure(jsoncurrent.getString("pressure"));
					resultWather.setTemp_c(jsoncurrent.getString("temp_C"));
					resultWather
							.setVisibility(jsoncurrent.getString("visibility"));
					resultWather.setWeathercode(jsoncurrent
							.getString("weatherCode"));
					resultWather.setWinddir16point(jsoncurrent
							.getString("winddir16Point"));
					resultWather.setWindspeedkmph(jsoncurrent
							.getString("windspeedKmph"));

					JSONArray jsonArrWeather = jsonData
							.getJSONArray("weather");
					// Days 1 to 5 are read from indexes 0 to 4; if the service returns fewer than
					// five entries, getJSONObject throws and nothing is stored.
					JSONObject jsonWeather1 = jsonArrWeather.getJSONObject(0);
					resultWather.setDate1(jsonWeather1.getString("date"));
					resultWather.setPrecipmm1(jsonWeather1
							.getString("precipMM"));
					resultWather.setTempmaxc1(jsonWeather1
							.getString("tempMaxC"));
					resultWather.setTempminc1(jsonWeather1
							.getString("tempMinC"));
					resultWather.setWeathercode1(jsonWeather1.getString("weatherCode"));
					resultWather.setWinddir16point1(jsonWeather1
							.getString("winddir16Point"));
					resultWather.setWindspeedkmph1(jsonWeather1
							.getString("windspeedKmph"));
					
					JSONObject jsonWeather2 = jsonArrWeather.getJSONObject(1);
					resultWather.setDate2(jsonWeather2.getString("date"));
					resultWather.setPrecipmm2(jsonWeather2
							.getString("precipMM"));
					resultWather.setTempmaxc2(jsonWeather2
							.getString("tempMaxC"));
					resultWather.setTempminc2(jsonWeather2
							.getString("tempMinC"));
					resultWather.setWeathercode2(jsonWeather2.getString("weatherCode"));
					resultWather.setWinddir16point2(jsonWeather2
							.getString("winddir16Point"));
					resultWather.setWindspeedkmph2(jsonWeather2
							.getString("windspeedKmph"));
					
					JSONObject jsonWeather3 = jsonArrWeather.getJSONObject(2);
					resultWather.setDate3(jsonWeather3.getString("date"));
					resultWather.setPrecipmm3(jsonWeather3
							.getString("precipMM"));
					resultWather.setTempmaxc3(jsonWeather3
							.getString("tempMaxC"));
					resultWather.setTempminc3(jsonWeather3
							.getString("tempMinC"));
					resultWather.setWeathercode3(jsonWeather3.getString("weatherCode"));
					resultWather.setWinddir16point3(jsonWeather3
							.getString("winddir16Point"));
					resultWather.setWindspeedkmph3(jsonWeather3
							.getString("windspeedKmph"));
					
					JSONObject jsonWeather4 = jsonArrWeather.getJSONObject(3);
					resultWather.setDate4(jsonWeather4.getString("date"));
					resultWather.setPrecipmm4(jsonWeather4
							.getString("precipMM"));
					resultWather.setTempmaxc4(jsonWeather4
							.getString("tempMaxC"));
					resultWather.setTempminc4(jsonWeather4
							.getString("tempMinC"));
					resultWather.setWeathercode4(jsonWeather4.getString("weatherCode"));
					resultWather.setWinddir16point4(jsonWeather4
							.getString("winddir16Point"));
					resultWather.setWindspeedkmph4(jsonWeather4
							.getString("windspeedKmph"));
					
					JSONObject jsonWeather5 = jsonArrWeather.getJSONObject(4);
					resultWather.setDate5(jsonWeather5.getString("date"));
					resultWather.setPrecipmm5(jsonWeather5
							.getString("precipMM"));
					resultWather.setTempmaxc5(jsonWeather5
							.getString("tempMaxC"));
					resultWather.setTempminc5(jsonWeather5
							.getString("tempMinC"));
					resultWather.setWeathercode5(jsonWeather5.getString("weatherCode"));
					resultWather.setWinddir16point5(jsonWeather5
							.getString("winddir16Point"));
					resultWather.setWindspeedkmph5(jsonWeather5
							.getString("windspeedKmph"));

					// Reached only after every field parsed, so a partial record is never
					// inserted. This runs on the background thread.
					app.mySqlite.insert_a(resultWather);

				}
			} catch (Exception e) {
				resultWather = null;
				e.printStackTrace();
			}
			return resultWather;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd_1.setMessage("正在更新...");
			pd_1.show();
		}
		@Override
		protected void onPostExecute(Weather_info_a result) {
			super.onPostExecute(result);
			pd_1.cancel();
			if (result != null) {
				
				// The shared list is replaced with what the database now holds, so the new record
				// appears at whatever position getWeatherInfo_a returns it.
				app.listCity.clear();
				app.listCity.addAll(app.mySqlite
						.getWeatherInfo_a());

				top_listFragment.clear();
				for (int i = 0; i < app.listCity.size(); i++) {
					Weather_TopFragment weathertop = new Weather_TopFragment(
							app.listCity.get(i));
					weathertop.setOnUpBackData(on_upback);
					top_listFragment.add(weathertop);
				}
				
				if(top_listFragment.size()==0){
					viewpagerTop.setVisibility(View.INVISIBLE);
					return;
				}else{
					viewpagerTop.setVisibility(View.VISIBLE);
					// Setting the same adapter again binds the pager to the rebuilt page list.
					viewpagerTop.setAdapter(adpterTop);
				}

				// The title, background and bottom pages are set from the result only when exactly
				// one city is stored. With more cities they keep their current content.
				if (top_listFragment.size() == 1) {
					tv_city_name.setText(result.getAreaNameE());
					liner_bg.setBackgroundResource(getweatherBgRes(getWeatherBgID(app.mapAllWeatherName.get(
							result.getWeathercode()))));
					viewpagerBottom.setVisibility(View.VISIBLE);
					weather_bottom_1.setView(result);
					weather_bottom_2.setView(result);
				} 
			} else Toast.makeText(getActivity(), "更新天气失败！", Toast.LENGTH_SHORT)
			.show();
		}
		@Override
		protected void onProgressUpdate(android.R.integer... values) {
			super.onProgressUpdate(values);
		}
	}
	
	public int getWeatherBgID(String weather){
		// Order matters because the first contained entry wins: a name containing both the fourth
		// and fifth entries returns 3, not 4. A name with none of them falls back to 0, the same
		// as the first entry.
		String[] nameArray={"晴","阴","多云","雨","雷","雪","雾","沙","冰"};
		for(int i=0;i<nameArray.length;i++){
			if(weather.indexOf(nameArray[i])!=-1){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * id is the index from getWeatherBgID; an id outside 0 to 8 keeps the default drawable.
	 */
	public int getweatherBgRes(int id) {
		int res = R.drawable.bg0_fine_day;
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
		Date date = new Date();
		String Time = sdf.format(date);
		// "HHmm" parsed as an integer gives hours times 100 plus minutes, so 09:30 becomes 930 and
		// 17:59 becomes 1759.
		int currentTime = Integer.parseInt(Time);
		// Both bounds are exclusive, so exactly 06:00 (600) and 18:00 (1800) count as night.
		boolean isdaytime = (currentTime > 600 && currentTime < 1800);
		switch (id) {// 默认为晴天
		case 0:
			res = isdaytime ? R.drawable.bg0_fine_day: R.drawable.bg0_fine_night;
			break;
		case 1:// 阴天
			res = isdaytime ? R.drawable.bg_overcast : R.drawable.bg_overcast;
			break;
		case 2:// 多云
			res = isdaytime ? R.drawable.bg1_cloudy_day : R.drawable.bg1_cloudy_night;
			break;
		case 3://雨
			res = isdaytime ? R.drawable.bg_rain : R.drawable.bg_rain_night;
			break;
		case 4:// 雷
			res = isdaytime ? R.drawable.bg_thunder_storm: R.drawable.bg_thunder_storm;
			break;
		case 5:// 雪
			res = isdaytime ? R.drawable.bg14_day_snow: R.drawable.bg14_day_snow;
			break;
		case 6: // 雾
			res = isdaytime ? R.drawable.bg_fog_day: R.drawable.bg18_fog_night;
			break;
		case 7:// 沙尘暴
			res = isdaytime ? R.drawable.bg_sand_storm: R.drawable.bg_sand_storm;
			break;
		case 8:// 冰
			res = isdaytime ? R.drawable.bg14_day_snow: R.drawable.bg14_day_snow;
			break;
		}
		return res;
	}
}
