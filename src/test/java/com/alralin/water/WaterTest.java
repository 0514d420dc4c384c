/*
 * Robolectric tests of the water section: the launcher cell and four buttons, account search with
 * its three-page result, the service hall list and map, and offline, unreadable-answer and rebuild
 * cases. Each test starts from the URL set in setUp. The search helper drives the search screen,
 * and the tests then wait for toasts, dialogs or list row counts that arrive asynchronously.
 */
package com.alralin.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alralin.TestSupport;
import com.alralin.wxcs.custom.XListView;
import com.alralin.wxwh.MainActivity;
import com.alralin.wxwh.R;
import com.baidu.mapapi.search.MKSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaterTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.useStandInServer();
	}

	@Test
	public void launcherCellAndTheFourButtonsOpenTheirScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.main_gridView1);
		// Grid position 0 is the water cell.
		grid.performItemClick(null, 0, 0);
		assertEquals(WaterActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		WaterActivity water = Robolectric.setupActivity(WaterActivity.class);
		int[] buttons = { R.id.btn_water_news, R.id.btn_water_report, R.id.btn_water_search, R.id.btn_water_store };
		Class<?>[] screens = { WaterNewsActivity.class, WaterReportActivity.class, WaterSearchActivity.class,
				WaterStoreActivity.class };
		// buttons and screens are parallel, so click i must start screens[i];
		// getNextStartedActivity consumes each intent in turn.
		for (int i = 0; i < buttons.length; i++) {
			water.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(water).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Builds a fresh search screen, types the number and presses search. It returns at once, so
	 * callers wait for any asynchronous result themselves.
	 */
	private WaterSearchActivity search(String number) {
		WaterSearchActivity activity = Robolectric.setupActivity(WaterSearchActivity.class);
		((EditText) activity.findViewById(R.id.water_search_editext)).setText(number);
		activity.findViewById(R.id.water_search_btn).performClick();
		return activity;
	}

	@Test
	public void accountSearchShowsAddressThenRecordsDetailWaysAndPrices() throws Exception {
		// An empty number is rejected at once with a toast, before any request is made.
		search("");
		assertEquals("请输入户号！", ShadowToast.getTextOfLatestToast());

		// An unknown account fails asynchronously. The toast carries the "操作失败:" prefix plus the
		// server's message, which must contain 没有找到.
		search("99999");
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("操作失败:"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("没有找到"));

		// A known account first shows its address in a dialog; only the positive button starts the
		// result screen, passing the number as "num".
		WaterSearchActivity activity = search("10001");
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("武汉市江岸区沿江大道1号", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("10001", intent.getStringExtra("num"));

		WaterSearchContent content = Robolectric.buildActivity(WaterSearchContent.class, intent).setup().get();
		ViewPager pager = (ViewPager) content.findViewById(R.id.water_search_content_viewpager);
		XListView records = (XListView) content.findViewById(R.id.water_record_list);
		// The record list's first page has 20 rows. Loading more through page 0's handler brings
		// it to 25.
		TestSupport.waitFor(() -> TestSupport.rows(records) == 20);
		TestSupport.loadMoreOnTheMainThread(records, TestSupport.handlerOf(TestSupport.page(content,
				R.id.water_search_content_viewpager, 0)));
		TestSupport.waitFor(() -> TestSupport.rows(records) == 25);

		// The second radio button moves the pager to page 1, which holds the payment ways list and
		// the 30.00 amount.
		content.findViewById(R.id.water_search_content_radio2).performClick();
		assertEquals(1, pager.getCurrentItem());
		ListView ways = (ListView) content.findViewById(R.id.water_detail_list);
		TestSupport.waitFor(() -> ways.getAdapter() != null && ways.getAdapter().getCount() == 2);
		assertEquals("30.00", ((TextView) content.findViewById(R.id.water_search_detail_num)).getText().toString());
		// Rebuilding page 1's view must restore both the amount and the two ways without a new
		// wait.
		View rebuilt = TestSupport.rebuildView(content, TestSupport.page(content, R.id.water_search_content_viewpager, 1));
		assertEquals("30.00", ((TextView) rebuilt.findViewById(R.id.water_search_detail_num)).getText().toString());
		assertEquals(2, ((ListView) rebuilt.findViewById(R.id.water_detail_list)).getAdapter().getCount());
		// Tapping way 1 opens a web screen whose url ends with water_way2.html, and the web view
		// must load exactly that url.
		ways.performItemClick(null, 1, 1);
		Intent web = shadowOf(content).getNextStartedActivity();
		assertTrue(web.getStringExtra("url").endsWith("/pages/water_way2.html"));
		WaterSearchWebView page = Robolectric.buildActivity(WaterSearchWebView.class, web).setup().get();
		assertEquals(web.getStringExtra("url"),
				shadowOf((android.webkit.WebView) page.findViewById(R.id.water_search_webview1)).getLastLoadedUrl());

		// Moving the pager to page 2 shows the prices and checks radio3, so the radio group
		// follows swipes as well as clicks.
		pager.setCurrentItem(2);
		TextView sum3 = (TextView) content.findViewById(R.id.water_search_price_resident_sum3);
		TestSupport.waitFor(() -> sum3 != null && "3.87".equals(sum3.getText().toString()));
		assertEquals("5.57", ((TextView) content.findViewById(R.id.water_search_price_speciality_sum)).getText().toString());
		assertTrue(((RadioButton) content.findViewById(R.id.water_search_content_radio3)).isChecked());
	}

	@Test
	public void hallsPageAndOpenTheMapForTheTappedHallOrTheCompany() throws Exception {
		WaterStoreActivity activity = Robolectric.setupActivity(WaterStoreActivity.class);
		XListView list = (XListView) activity.findViewById(R.id.water_store_list);
		// The hall list pages like the record list, 20 rows and then 25 after load-more on the
		// activity's handler.
		TestSupport.waitFor(() -> TestSupport.rows(list) == 20);
		TestSupport.loadMoreOnTheMainThread(list, activity.handler);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 25);

		// Row 1 is the first hall and row 25 the last; a hall tap sends its title with ische true.
		Intent first = TestSupport.tapRow(activity, list, 1);
		assertEquals("水务营业厅1号", first.getStringExtra("searchtitle"));
		assertTrue(first.getBooleanExtra("ische", false));
		assertEquals("水务营业厅25号", TestSupport.tapRow(activity, list, 25).getStringExtra("searchtitle"));

		// The company map button sends ische false. The map screen then searches city 武汉 for the
		// company name and reports no result with a toast.
		activity.findViewById(R.id.water_store_map).performClick();
		Intent company = shadowOf(activity).getNextStartedActivity();
		assertFalse(company.getBooleanExtra("ische", true));
		Robolectric.buildActivity(WaterStoreMap.class, company).setup();
		assertEquals("武汉", MKSearch.lastCity);
		assertEquals("武汉市水务集团", MKSearch.lastKey);
		TestSupport.waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void offlineEachScreenSaysSoAndAsksNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, each listed screen must toast at setup. Resetting the toasts
		// before each screen keeps an earlier screen's toast from passing the check.
		shadowOf(cm).setActiveNetworkInfo(null);
		Class<?>[] screens = { WaterNewsActivity.class, WaterReportActivity.class, WaterStoreActivity.class };
		for (Class<?> screen : screens) {
			ShadowToast.reset();
			Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class)).setup();
			assertEquals(screen.getName(), "网络无法连接！", ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		// Offline, the search toasts instead of asking, so no address dialog is created.
		search("10001");
		assertEquals("网络无法连接！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void answersItCannotReadCloseTheDialogAndSaySo() throws Exception {
		// Replaces the accounts data with a record that has only an order id. The search must then
		// end with the "连接失败!" toast and its progress dialog closed.
		TestSupport.useData("water_accounts.json", "[{\"orderid\": \"10001\"}]");
		search("10001");
		TestSupport.waitFor(() -> "连接失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Replaces the hall data with an entry that has only an id and a name, and checks that the
		// hall screen fails the same way and closes its dialog.
		TestSupport.useData("water_saless.json", "[{\"id\": \"1\", \"name\": \"水务营业厅\"}]");
		TestSupport.failsAndClosesItsDialog(WaterStoreActivity.class, new Intent());
	}

	@Test
	public void aRebuiltSearchShowsTheSameAccount() throws Exception {
		ActivityController<WaterSearchContent> search = Robolectric.buildActivity(WaterSearchContent.class,
				new Intent().putExtra("num", "10001")).setup();
		// After recreate, both the record page and the detail page must load again for the same
		// "num".
		search.recreate();
		TestSupport.waitFor(() -> TestSupport.rows((ListView) search.get().findViewById(R.id.water_record_list)) == 20);
		TestSupport.waitFor(() -> "30.00".equals(((TextView) TestSupport.page(search.get(),
				R.id.water_search_content_viewpager, 1).getView().findViewById(R.id.water_search_detail_num))
				.getText().toString()));
	}

	@Test
	public void leavingBeforeAFailedAnswerIsQuiet() throws Exception {
		// Destroys the result screen while its requests are still held, and checks that the late
		// failures stay quiet.
		TestSupport.leaveBeforeTheAnswersFail(WaterSearchContent.class, "10001", R.id.water_search_content_viewpager);
	}
}
