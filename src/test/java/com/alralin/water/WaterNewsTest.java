package com.alralin.water;

import com.alralin.TestSupport;
import com.alralin.wxwh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterNewsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.useStandInServer();
	}

	@Test
	public void newsTabsListsPagingAndArticle() throws Exception {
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
}
