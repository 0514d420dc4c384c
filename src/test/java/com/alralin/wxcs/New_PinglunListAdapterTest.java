/*
 * Checks that New_PinglunListAdapter fills a comment row from a New_PingModel: the name, content
 * and time set on the model appear unchanged in the row's three text views.
 */
package com.alralin.wxcs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alralin.wxcs.adapter.New_PinglunListAdapter;
import com.alralin.wxcs.model.New_PingModel;
import com.alralin.wxwh.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class New_PinglunListAdapterTest {

	@Test
	public void rowShowsNameContentAndTime() {
		// An activity gives the adapter a themed context to inflate its row layout.
		Activity activity = Robolectric.setupActivity(Activity.class);
		New_PingModel ping = new New_PingModel();
		ping.setName("张三");
		ping.setContent("停水什么时候恢复？");
		ping.setS_time("2026-12-01 10:00");
		ArrayList<New_PingModel> list = new ArrayList<New_PingModel>();
		list.add(ping);
		// A null convertView makes the adapter inflate a fresh row. A null parent is enough
		// because the row is only read, not attached.
		View row = new New_PinglunListAdapter(activity, list).getView(0, null, null);
		assertEquals("张三", ((TextView) row.findViewById(R.id.pinglun_iem_username)).getText().toString());
		assertEquals("停水什么时候恢复？", ((TextView) row.findViewById(R.id.pinglun_iem_content)).getText().toString());
		assertEquals("2026-12-01 10:00", ((TextView) row.findViewById(R.id.pinglun_iem_date)).getText().toString());
	}
}
