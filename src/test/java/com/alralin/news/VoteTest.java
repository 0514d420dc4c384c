package com.alralin.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alralin.TestSupport;
import com.alralin.news.fragment.New_VoteFragment;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxcs.custom.XListView;
import com.alralin.wxwh.MainActivity;
import com.alralin.wxwh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.useStandInServer();
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherOpensVotesThatPageRefreshAndOpenTheVote() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((GridView) main.findViewById(R.id.main_gridView1)).performItemClick(null, 3, 3);
		Intent votes = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), votes.getComponent().getClassName());

		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, votes).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.xlistview_news_album);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 12);
		View row = list.getAdapter().getView(4, null, list);
		assertEquals("城市服务满意度调查4", text(row, R.id.news_fragment_new_child_item_title));
		assertEquals("2026-10-23 至 2026-11-25", text(row, R.id.news_fragment_new_child_item_subtitle));
		assertEquals("已结束", text(row, R.id.news_fragment_new_child_item_datetime));
		HttpInfo.getNetinfo().setUrl("http://127.0.0.1:9");
		TestSupport.loadMore(list);
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		TestSupport.useStandInServer();
		New_VoteFragment page = (New_VoteFragment) activity.getSupportFragmentManager().findFragmentByTag("vote");
		TestSupport.loadMoreOnTheMainThread(list, page.handler);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 15);
		TestSupport.pullDown(list);
		TestSupport.waitFor(() -> TestSupport.rows(list) == 12);

		Intent intent = TestSupport.tapRow(activity, list, 1);
		News_VoteContent content = Robolectric.buildActivity(News_VoteContent.class, intent).setup().get();
		TestSupport.waitFor(() -> text(content, R.id.veto_content_title).length() > 0);
		assertEquals("城市服务满意度调查1", text(content, R.id.veto_content_title));
		assertEquals("请为第1项服务打分", text(content, R.id.veto_content_question));
		assertEquals("进行中", text(content, R.id.news_vote_content_textend));
	}

	private String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
