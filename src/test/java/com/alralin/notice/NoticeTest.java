package com.alralin.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alralin.TestSupport;
import com.alralin.wxcs.custom.XListView;
import com.alralin.wxwh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.useStandInServer();
	}

	@Test
	public void listPagesRefreshesAndOpensTheNotice() throws Exception {
		NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
		XListView list = (XListView) activity.findViewById(R.id.notice_list);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 12);
		TestSupport.loadMoreOnTheMainThread(list, activity.handler);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 15);
		TestSupport.pullDown(list);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 12);

		Intent intent = TestSupport.tapRow(activity, list, 2);
		assertEquals("2", intent.getStringExtra("num"));
		NoticeContentActivity content = Robolectric.buildActivity(NoticeContentActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> TestSupport.html(content, R.id.webView_noticecontent) != null);
		String html = TestSupport.html(content, R.id.webView_noticecontent);
		assertTrue(html.contains("市民公告第2号"));
		assertTrue(html.contains("2026-11-27"));
		assertTrue(html.contains("市民公告第2号正文。"));
	}

	@Test
	public void unknownNoticeShowsTheServersMessage() throws Exception {
		Intent intent = new Intent().putExtra("num", "404");
		Robolectric.buildActivity(NoticeContentActivity.class, intent).setup();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("操作失败:"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("没有找到: /notices/404"));
	}

	@Test
	public void aNoticeLackingItsContentClosesTheDialogAndSaysSo() throws Exception {
		TestSupport.useData("notices.json", "[{\"id\": \"5\", \"name\": \"公告\", \"c_time\": \"2026-12-01\"}]");
		Robolectric.buildActivity(NoticeContentActivity.class, new Intent().putExtra("num", "5")).setup();
		TestSupport.waitFor(() -> "连接失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
