/*
 * Robolectric tests of the weather screen. On first start it requests 黄冈, stores the answer in the
 * app's SQLite helper and shows it on a top tab and a trend tab. answerWithTemperature points the
 * weather URL at a fresh server whose answer differs only in temperature, so refreshes can be told
 * apart by the number shown. The tests also cover stale data, a failing service, going offline,
 * leaving before the answer and rebuilding the screen.
 */
package com.alralin.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.alralin.TestSupport;
import com.alralin.stubs.StandInServer;
import com.alralin.weather.model.Weather_info_a;
import com.alralin.weather.view.TrendPaint;
import com.alralin.wxcs.single.App;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	/**
	 * Each answerWithTemperature call makes a new data folder here; JUnit deletes them after the
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		TestSupport.useStandInServer();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Formats the current day plus plusDays in the same yyyy年MM月dd日 form the screen shows.
	 */
	private static String today(int plusDays) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, plusDays);
		return new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime());
	}

	/** Starts the screen and waits for the 黄冈 answer to show. */
	private WeatherActivity firstStart() throws Exception {
		// Temperature 12 is the 黄冈 value in the default answer, so seeing it means the first
		// answer has arrived and been shown.
		WeatherActivity activity = Robolectric.setupActivity(WeatherActivity.class);
		TestSupport.waitFor(() -> activity.findViewById(R.id.weather_wendu) != null
				&& "12".equals(text(activity, R.id.weather_wendu)));
		return activity;
	}

	@Test
	public void firstStartAsksForTheCityStoresAndShowsIt() throws Exception {
		WeatherActivity activity = firstStart();
		App app = (App) activity.getApplication();
		// The first answer is kept under the city key, which is what later starts read instead of
		// asking again.
		assertTrue(app.mySqlite.isKey_a("黄冈"));
		assertEquals("黄冈", text(activity, R.id.text_city_name));
		assertEquals(today(0), text(activity, R.id.weather_date));
		assertEquals("阴", text(activity, R.id.weather_tianqi));
		assertEquals("风速 9Km/h", text(activity, R.id.fengli));
		assertEquals("湿度 62%", text(activity, R.id.shidu));
		// The overcast background is checked here to go with 阴 as the current weather.
		assertEquals(R.drawable.bg_overcast,
				shadowOf(activity.findViewById(R.id.weahter_bg).getBackground()).getCreatedFromResId());

		View bottom = activity.findViewById(R.id.viewpager2);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals("今天", ((TextView) bottom.findViewById(R.id.todaytextView1)).getText().toString());
		assertEquals("6~15℃", ((TextView) bottom.findViewById(R.id.temperaturetextView1)).getText().toString());
		assertEquals("中雨", ((TextView) bottom.findViewById(R.id.cloundweather3)).getText().toString());
		assertEquals("东南风 14Km/h", ((TextView) bottom.findViewById(R.id.clounddirection3)).getText().toString());
		// The bottom area is a pager of day pages. Page 1 exists only after it is selected, so the
		// test waits for two children before reading its fragment.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) bottom;
		pager.setCurrentItem(1);
		TestSupport.waitFor(() -> pager.getChildCount() == 2);
		View second = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
		assertEquals("2~9℃", ((TextView) second.findViewById(R.id.temperaturetextView1)).getText().toString());
		assertEquals("西北风 8Km/h", ((TextView) second.findViewById(R.id.clounddirection2)).getText().toString());
		// The second day's page hides its threelinear block.
		assertEquals(View.INVISIBLE, second.findViewById(R.id.threelinear).getVisibility());
	}

	/** Points the app at a new weather stand-in whose 黄冈 answer has the temperature temp. */
	private void answerWithTemperature(String temp) throws Exception {
		// Copies the default places file with its "temp_C": "12" text swapped for temp. If that
		// text is missing, nothing changes and the later waits time out.
		File data = folder.newFolder();
		String places = new String(Files.readAllBytes(new File("stubs/data/weather_places.json").toPath()),
				StandardCharsets.UTF_8).replace("\"temp_C\": \"12\"", "\"temp_C\": \"" + temp + "\"");
		Files.write(new File(data, "weather_places.json").toPath(), places.getBytes(StandardCharsets.UTF_8));
		// Serves the copy from a new server and points only the weather URL at it.
		HttpInfo.getNetinfo().setWeather_url(new StandInServer(data).start(0) + StandInServer.WEATHER_PATH);
	}

	@Test
	public void bothRefreshButtonsAskAgainAndShowTheNewAnswerAndALaterStartAsksNothing() throws Exception {
		WeatherActivity activity = firstStart();
		answerWithTemperature("21");
		// The two refresh buttons are checked in turn, each against a new temperature, so each
		// must trigger its own request.
		activity.findViewById(R.id.tab_weather_updata).performClick();
		TestSupport.waitFor(() -> "21".equals(text(activity, R.id.weather_wendu)));

		answerWithTemperature("23");
		activity.findViewById(R.id.weather_tab_updata).performClick();
		TestSupport.waitFor(() -> "23".equals(text(activity, R.id.weather_wendu)));
		// Two refreshes of the same city leave one stored row, so updates replace the stored
		// answer rather than add one.
		assertEquals(1, ((App) activity.getApplication()).mySqlite.getWeatherInfo_a().size());

		// Points the weather URL at a port with nothing listening, so a later request would fail.
		HttpInfo.getNetinfo().setWeather_url("http://127.0.0.1:9/weather.ashx");
		ShadowToast.reset();
		WeatherActivity later = Robolectric.setupActivity(WeatherActivity.class);
		TestSupport.waitFor(() -> true);
		// The later screen shows the stored 23 with no toast, so it answered from storage.
		assertEquals("23", text(later, R.id.weather_wendu));
		assertEquals("黄冈", text(later, R.id.text_city_name));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTopPageUpdateStillShowsAfterTheTrendTab() throws Exception {
		WeatherActivity activity = firstStart();
		answerWithTemperature("21");
		activity.findViewById(R.id.weather_tab_updata).performClick();
		TestSupport.waitFor(() -> "21".equals(text(activity, R.id.weather_wendu)));

		FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		TestSupport.waitFor(() -> activity.findViewById(R.id.trendpaint) != null);
		tabs.setCurrentTab(0);
		TestSupport.waitFor(() -> activity.findViewById(R.id.weather_wendu) != null);
		assertEquals("21", text(activity, R.id.weather_wendu));
	}

	@Test
	public void trendTabShowsTheFiveDaysAndTheirChart() throws Exception {
		WeatherActivity activity = firstStart();
		((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		TestSupport.waitFor(() -> activity.findViewById(R.id.trendpaint) != null);
		assertEquals("今天", text(activity, R.id.trendweather_week1));
		assertEquals("明天", text(activity, R.id.trendweather_week2));
		assertEquals("晴", text(activity, R.id.trendweather_weather1));
		assertEquals("中雨", text(activity, R.id.trendweather_weather3));
		assertEquals("东北风", text(activity, R.id.trendweather_wind1));
		assertEquals("西北风", text(activity, R.id.trendweather_wind5));
		assertTrue(text(activity, R.id.trendweather_day1).length() > 0);
		TrendPaint chart = (TrendPaint) activity.findViewById(R.id.trendpaint);
		// Higher temperatures get smaller y values, for example yOf(15) < yOf(11) < yOf(1), so
		// warmer points sit higher on the chart.
		assertTrue(chart.yOf(15) < chart.yOf(11));
		assertTrue(chart.yOf(11) < chart.yOf(1));
	}

	@Test
	public void failingServiceAndOfflineAreReported() throws Exception {
		// An unknown path makes the request fail, which shows the failure toast; going offline
		// then toasts at setup with no wait.
		HttpInfo.getNetinfo().setWeather_url(HttpInfo.getNetinfo().getUrl() + "/unknown");
		Robolectric.setupActivity(WeatherActivity.class);
		TestSupport.waitFor(() -> "更新天气失败！".equals(ShadowToast.getTextOfLatestToast()));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowToast.reset();
		Robolectric.setupActivity(WeatherActivity.class);
		assertEquals("网络无法连接！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStaleCityIsAskedForOnResumeAndNotAgainOnceUpdated() throws Exception {
		App app = (App) firstStart().getApplication();
		Weather_info_a stale = app.mySqlite.getWeatherInfo_a().get(0);
		// Dating the stored answer yesterday makes it stale, so the next start must ask again.
		stale.setDate1(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
		app.mySqlite.upData_a(stale);
		ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
		// Waiting for today's date with the dialog closed confirms the stale city was refreshed.
		TestSupport.waitFor(() -> today(0).equals(text(controller.get(), R.id.weather_date))
				&& !ShadowDialog.getLatestDialog().isShowing());
		// A pause and resume after the update must not open the progress dialog again.
		controller.pause().resume();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void leavingBeforeTheAnswerIsQuiet() throws Exception {
		// The held server keeps the weather request open until the activity is destroyed.
		TestSupport.HeldServer held = new TestSupport.HeldServer();
		HttpInfo.getNetinfo().setWeather_url(held.url + StandInServer.WEATHER_PATH);
		Robolectric.buildActivity(WeatherActivity.class).setup().pause().stop().destroy();
		held.release();
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order. This marker counts down only
		// after the tasks queued before it, bounding the wait at 20 seconds.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// Runs the main-thread work the late answer posted. The test passes if it does not throw.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRebuiltScreenShowsBothTabsAgain() throws Exception {
		ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
		TestSupport.waitFor(() -> controller.get().findViewById(R.id.weather_wendu) != null
				&& "12".equals(text(controller.get(), R.id.weather_wendu)));
		((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
		TestSupport.waitFor(() -> controller.get().findViewById(R.id.trendpaint) != null);
		// The screen is rebuilt while the trend tab is showing. The rebuilt screen must show the
		// trend tab's days, and switching back must show the top page's 12 again.
		controller.recreate();
		TestSupport.waitFor(() -> controller.get().findViewById(R.id.trendweather_week1) != null
				&& "今天".equals(text(controller.get(), R.id.trendweather_week1)));
		((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTab(0);
		TestSupport.waitFor(() -> controller.get().findViewById(R.id.weather_wendu) != null
				&& "12".equals(text(controller.get(), R.id.weather_wendu)));
	}
}
