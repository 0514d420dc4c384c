package com.alralin.wxcs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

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

	private void pull(float distance) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100,
					100 + distance * i / 10, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
	}

	@Test
	public void headerIsRowZeroAndFooterTapLoadsMoreOnlyWhileEnabled() {
		assertEquals(4, list.getAdapter().getCount());
		list.setPullLoadEnable(true);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("a second tap while loading is ignored", 1, loads);
		list.stopLoadMore();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(2, loads);
	}

	@Test
	public void pullPastTheHeaderHeightRefreshesAndAShortPullDoesNot() {
		int headerHeight = (int) (60 * list.getResources().getDisplayMetrics().density);
		pull(headerHeight);
		assertEquals(0, refreshes);
		pull(headerHeight * 3);
		assertEquals(1, refreshes);
		list.stopRefresh();
		list.setPullRefreshEnable(false);
		pull(headerHeight * 3);
		assertEquals(1, refreshes);
	}
}
