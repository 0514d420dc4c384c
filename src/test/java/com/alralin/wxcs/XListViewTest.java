/*
 * Exercises XListView with a two-item adapter, counting onRefresh and onLoadMore calls in the
 * listener fields. A footer tap starts a load only while pull-load is enabled and no load is
 * running, and stopLoadMore ends a load. A pull through TestSupport.pull refreshes only when it
 * goes past the header height and pull-refresh is enabled.
 */
package com.alralin.wxcs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.alralin.TestSupport;
import com.alralin.wxcs.custom.XListView;
import com.alralin.wxwh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private XListView list;
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		list = new XListView(activity);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
	}

	@Test
	public void headerIsRowZeroAndFooterTapLoadsMoreOnlyWhileEnabled() {
		// The count is 4 for 2 items because the list wraps the adapter with its header and footer
		// rows.
		assertEquals(4, list.getAdapter().getCount());
		list.setPullLoadEnable(true);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("a second tap while loading is ignored", 1, loads);
		list.stopLoadMore();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		// stopLoadMore comes first, so the disabled state, not a running load, is what makes the
		// next tap do nothing.
		list.setPullLoadEnable(false);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(2, loads);
	}

	@Test
	public void pullPastTheHeaderHeightRefreshesAndAShortPullDoesNot() {
		// The header height in pixels, taken as 60dp times the density. A pull of exactly this
		// height is not enough; a pull of three times it is.
		int headerHeight = (int) (60 * list.getResources().getDisplayMetrics().density);
		TestSupport.pull(list, headerHeight);
		assertEquals(0, refreshes);
		TestSupport.pull(list, headerHeight * 3);
		assertEquals(1, refreshes);
		// stopRefresh ends the running refresh, so only the disabled flag decides the third pull.
		list.stopRefresh();
		list.setPullRefreshEnable(false);
		TestSupport.pull(list, headerHeight * 3);
		assertEquals(1, refreshes);
	}
}
