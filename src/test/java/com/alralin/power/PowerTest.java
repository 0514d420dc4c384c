package com.alralin.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alralin.TestSupport;
import com.alralin.water.WaterSearchWebView;
import com.alralin.water.WaterStoreMap;
import com.alralin.wxcs.custom.XListView;
import com.alralin.wxwh.MainActivity;
import com.alralin.wxwh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PowerTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.useStandInServer();
	}

	@Test
	public void launcherCellAndTheFourButtonsOpenTheirScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((GridView) main.findViewById(R.id.main_gridView1)).performItemClick(null, 1, 1);
		assertEquals(PowerActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		PowerActivity power = Robolectric.setupActivity(PowerActivity.class);
		int[] buttons = { R.id.btn_power_news, R.id.btn_power_report, R.id.btn_power_search, R.id.btn_power_store };
		Class<?>[] screens = { powerNewsActivity.class, powerReportActivity.class, powerSearchActivity.class,
				powerStoreActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			power.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(power).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void newsTabsListsPagingAndArticle() throws Exception {
		TestSupport.categoryFlow(powerNewsActivity.class, R.id.power_news_radiogroup,
				R.id.power_news_viewpager, R.id.power_fragment_list, "电力要闻",
				R.id.webView_power_news_content, "电力要闻第1条");
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void outageNoticesPageShowTheirFieldsAndOpenTheNotice() throws Exception {
		powerReportActivity activity = Robolectric.setupActivity(powerReportActivity.class);
		XListView list = (XListView) activity.findViewById(R.id.power_fragment_list);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 10);
		TestSupport.loadMoreOnTheMainThread(list, activity.handler);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 14);

		View row = list.getAdapter().getView(14, null, list);
		assertEquals("所属区域:江岸区", text(row, R.id.power_report_section));
		assertEquals("停电线路:10kV线路14", text(row, R.id.power_report_line));
		assertEquals("停电范围:第14街道沿线", text(row, R.id.power_report_range));
		assertEquals("停电类型:计划停电", text(row, R.id.power_report_type));
		assertTrue(text(row, R.id.power_report_stime).startsWith("开始时间:"));
		assertTrue(text(row, R.id.power_report_etime).endsWith(" 18:00"));

		Intent intent = TestSupport.tapRow(activity, list, 14);
		assertEquals("14", intent.getStringExtra("num"));
		PowerReportContent content = Robolectric.buildActivity(PowerReportContent.class, intent).setup().get();
		TestSupport.waitFor(() -> TestSupport.html(content, R.id.webView_power_report_content) != null);
		assertTrue(TestSupport.html(content, R.id.webView_power_report_content).contains("停电线路:10kV线路14"));

		intent.putExtra("num", "999");
		Robolectric.buildActivity(PowerReportContent.class, intent).setup();
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("操作失败:"));
	}

	private powerSearchActivity search(String number) {
		powerSearchActivity activity = Robolectric.setupActivity(powerSearchActivity.class);
		((EditText) activity.findViewById(R.id.power_search_editext)).setText(number);
		activity.findViewById(R.id.power_search_btn).performClick();
		return activity;
	}

	@Test
	public void accountSearchShowsAddressThenRecordsDetailWaysAndPrices() throws Exception {
		search("");
		assertEquals("请输入户号！", ShadowToast.getTextOfLatestToast());
		search("88888");
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("没有找到"));

		powerSearchActivity activity = search("20001");
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("武汉市汉阳区龙阳大道6号", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		PowerSearchContent content = Robolectric.buildActivity(PowerSearchContent.class, intent).setup().get();
		XListView records = (XListView) content.findViewById(R.id.power_record_list);
		TestSupport.waitFor(() -> TestSupport.rows(records) == 20);
		TestSupport.loadMoreOnTheMainThread(records, TestSupport.handlerOf(TestSupport.page(content, R.id.power_search_content_viewpager, 0)));
		TestSupport.waitFor(() -> TestSupport.rows(records) == 22);

		// A load-more pulled while a refresh runs is not asked: page 1 shows once, then page 2.
		TestSupport.pullDown(records);
		TestSupport.loadMore(records);
		TestSupport.waitFor(() -> TestSupport.rows(records) == 20
				&& records.findViewById(R.id.xlistview_header_progressbar).getVisibility() != View.VISIBLE);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, TestSupport.rows(records));
		TestSupport.loadMore(records);
		TestSupport.waitFor(() -> TestSupport.rows(records) == 22);

		content.findViewById(R.id.power_search_content_radio2).performClick();
		ListView ways = (ListView) content.findViewById(R.id.power_detail_list);
		TestSupport.waitFor(() -> ways.getAdapter() != null && ways.getAdapter().getCount() == 2);
		assertEquals("80.00", ((TextView) content.findViewById(R.id.power_search_detail_num)).getText().toString());
		View rebuilt = TestSupport.rebuildView(content, TestSupport.page(content, R.id.power_search_content_viewpager, 1));
		assertEquals("80.00", text(rebuilt, R.id.power_search_detail_num));
		assertEquals(2, ((ListView) rebuilt.findViewById(R.id.power_detail_list)).getAdapter().getCount());
		ways.performItemClick(null, 0, 0);
		Intent web = shadowOf(content).getNextStartedActivity();
		assertEquals(WaterSearchWebView.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/pages/elec_way1.html"));

		((ViewPager) content.findViewById(R.id.power_search_content_viewpager)).setCurrentItem(2);
		TestSupport.waitFor(() -> content.findViewById(R.id.power_search_price_level3) != null
				&& ((TextView) content.findViewById(R.id.power_search_price_level3)).getText().toString().contains("0.873"));
		assertTrue(((TextView) content.findViewById(R.id.power_search_price_level1)).getText().toString().contains("0.573"));
	}

	@Test
	public void hallsPageAndOpenTheMapForTheTappedHallOrTheCompany() throws Exception {
		powerStoreActivity activity = Robolectric.setupActivity(powerStoreActivity.class);
		XListView list = (XListView) activity.findViewById(R.id.power_store_list);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 20);
		TestSupport.loadMoreOnTheMainThread(list, activity.handler);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 23);

		Intent first = TestSupport.tapRow(activity, list, 1);
		assertEquals(WaterStoreMap.class.getName(), first.getComponent().getClassName());
		assertEquals("供电营业厅1号", first.getStringExtra("searchtitle"));
		assertEquals("供电营业厅23号", TestSupport.tapRow(activity, list, 23).getStringExtra("searchtitle"));

		activity.findViewById(R.id.power_store_map).performClick();
		Intent company = shadowOf(activity).getNextStartedActivity();
		assertEquals("国家电网", company.getStringExtra("searchtitle"));
		assertFalse(company.getBooleanExtra("ische", true));
	}

	@Test
	public void rebuiltScreensShowTheirPagesAgain() throws Exception {
		ActivityController<powerNewsActivity> news = Robolectric.buildActivity(powerNewsActivity.class).setup();
		TestSupport.waitFor(() -> TestSupport.page(news.get(), R.id.power_news_viewpager, 0) != null);
		news.recreate();
		TestSupport.waitFor(() -> TestSupport.page(news.get(), R.id.power_news_viewpager, 0).getView() != null
				&& TestSupport.rows((ListView) TestSupport.page(news.get(), R.id.power_news_viewpager, 0)
						.getView().findViewById(R.id.power_fragment_list)) == 10);

		ActivityController<PowerSearchContent> search = Robolectric.buildActivity(PowerSearchContent.class,
				new Intent().putExtra("num", "20001")).setup();
		search.recreate();
		TestSupport.waitFor(() -> TestSupport.rows((ListView) search.get().findViewById(R.id.power_record_list)) == 20);
		TestSupport.waitFor(() -> "80.00".equals(text(TestSupport.page(search.get(),
				R.id.power_search_content_viewpager, 1).getView(), R.id.power_search_detail_num)));
	}

	@Test
	public void leavingBeforeAFailedAnswerIsQuiet() throws Exception {
		TestSupport.leaveBeforeTheAnswersFail(PowerSearchContent.class, "20001", R.id.power_search_content_viewpager);
	}

	@Test
	public void answersItCannotReadCloseTheDialogAndSaySo() throws Exception {
		TestSupport.useData("elec_newss.json", "[{\"id\": \"3\", \"name\": \"电力要闻\"}]");
		TestSupport.failsAndClosesItsDialog(PowerNewsContent.class, new Intent().putExtra("num", "3"));
		TestSupport.useData("elec_saless.json", "[{\"id\": \"1\", \"name\": \"供电营业厅\"}]");
		TestSupport.failsAndClosesItsDialog(powerStoreActivity.class, new Intent());
	}
}
