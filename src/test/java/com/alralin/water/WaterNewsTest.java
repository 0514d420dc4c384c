/*
 * Robolectric tests of the two water category screens (news and reports), each built from a radio
 * group, a view pager and per-page lists. The start and firstList helpers launch a screen and wait
 * until its first pager page has a list of ten rows. The other tests reuse these helpers to check
 * offline pulls, rebuilding and leaving during a request. SCREENS and PAGERS are parallel arrays,
 * so index i pairs each screen with its pager id.
 */
package com.alralin.water;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alralin.TestSupport;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WaterNewsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test; leavingBeforeAFailedRefreshIsQuiet calls it again after pointing
		// the URL elsewhere, so the next screen in its loop is served normally.
		TestSupport.useStandInServer();
	}

	@Test
	public void newsTabsListsPagingAndArticle() throws Exception {
		// Walks the category flow with this screen's radio group, pager and list ids. The last two
		// arguments are the article web view id and the title text expected there.
		TestSupport.categoryFlow(WaterNewsActivity.class, R.id.water_news_radiogroup,
				R.id.water_news_viewpager, R.id.water_fragment_list, "水务要闻",
				R.id.webView_water_news_content, "水务要闻第1条");
	}

	@Test
	public void reportTabsListsPagingAndReport() throws Exception {
		TestSupport.categoryFlow(WaterReportActivity.class, R.id.water_report_radiogroup,
				R.id.water_report_viewpager, R.id.water_fragment_list, "出厂水",
				R.id.webView_water_report_content, "出厂水水质公告第1期");
	}

	/** Starts the screen and waits for its first page to show ten rows. */
	private ActivityController<? extends FragmentActivity> start(Class<? extends FragmentActivity> screen,
			int pagerId) throws Exception {
		ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen).setup();
		// firstList is null until the first page fragment and its view exist, so the null check
		// must come before the row count.
		TestSupport.waitFor(() -> firstList(controller.get(), pagerId) != null
				&& TestSupport.rows(firstList(controller.get(), pagerId)) == 10);
		return controller;
	}

	/**
	 * Returns null rather than failing while page 0 or its view has not been created yet, which
	 * lets waitFor keep polling.
	 */
	private static ListView firstList(FragmentActivity activity, int pagerId) {
		Fragment page = TestSupport.page(activity, pagerId, 0);
		return page == null || page.getView() == null ? null
				: (ListView) page.getView().findViewById(R.id.water_fragment_list);
	}

	/**
	 * Indexed in step with PAGERS: entry i of each belongs to the same screen.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends FragmentActivity>[] SCREENS = new Class[] { WaterNewsActivity.class,
			WaterReportActivity.class };
	private static final int[] PAGERS = { R.id.water_news_viewpager, R.id.water_report_viewpager };

	@Test
	public void offlinePullsStopTheirIndicators() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the loop can switch the network back on after each screen, letting the next
		// screen load its first page.
		NetworkInfo network = cm.getActiveNetworkInfo();
		for (int i = 0; i < SCREENS.length; i++) {
			ListView list = firstList(start(SCREENS[i], PAGERS[i]).get(), PAGERS[i]);
			// The network goes away only after the first page has loaded. The pull-down and
			// load-more that follow must then stop rather than leave their header or footer
			// progress bars spinning.
			shadowOf(cm).setActiveNetworkInfo(null);
			TestSupport.pullDown(list);
			TestSupport.loadMore(list);
			assertNotEquals(View.VISIBLE, list.findViewById(R.id.xlistview_header_progressbar).getVisibility());
			assertNotEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
			shadowOf(cm).setActiveNetworkInfo(network);
		}
	}

	@Test
	public void rebuiltScreensShowTheirFirstPageAgain() throws Exception {
		for (int i = 0; i < SCREENS.length; i++) {
			int pagerId = PAGERS[i];
			ActivityController<? extends FragmentActivity> controller = start(SCREENS[i], pagerId);
			// After recreate, controller.get() returns the new activity, so the same wait
			// re-checks that the rebuilt screen reloads ten rows.
			controller.recreate();
			TestSupport.waitFor(() -> firstList(controller.get(), pagerId) != null
					&& TestSupport.rows(firstList(controller.get(), pagerId)) == 10);
		}
	}

	@Test
	public void leavingBeforeAFailedRefreshIsQuiet() throws Exception {
		for (int i = 0; i < SCREENS.length; i++) {
			ActivityController<? extends FragmentActivity> controller = start(SCREENS[i], PAGERS[i]);
			Fragment page = TestSupport.page(controller.get(), PAGERS[i], 0);
			// The held server keeps the refresh request open, so the activity can be destroyed
			// while the answer is still pending.
			TestSupport.HeldServer held = new TestSupport.HeldServer();
			HttpInfo.getNetinfo().setUrl(held.url);
			TestSupport.pullDown(firstList(controller.get(), PAGERS[i]));
			controller.pause().stop().destroy();
			// Releasing only after destroy makes the failed answer arrive at a fragment whose
			// activity is gone.
			held.release();
			TestSupport.waitForAnswer(TestSupport.handlerOf(page), -1, 100);
			// Runs whatever the page's handler posted for the late answer. The test passes as long
			// as nothing throws.
			shadowOf(Looper.getMainLooper()).idle();
			// Restores the normal URL for the next screen in the loop.
			TestSupport.useStandInServer();
		}
	}
}
