/*
 * Robolectric test of the video favourites screen. It inserts three rows through the content
 * provider and opens the list. It taps a row and checks that the content screen shows that video's
 * fields. It then long-presses a row and answers the "取消收藏？" dialog both ways, checking the list
 * and the stored row count each time.
 */
package com.alralin.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.alralin.TestSupport;
import com.alralin.wxcs.custom.XListView;
import com.alralin.wxcs.data.ValuesData;
import com.alralin.wxwh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoColleTest {

	/**
	 * Counts the favourites the provider now holds, so removal is checked in storage as well as on
	 * screen.
	 */
	private int stored(ContentResolver resolver) {
		Cursor cur = resolver.query(ValuesData.VIDEO_URI, null, null, null, null);
		int n = cur.getCount();
		cur.close();
		return n;
	}

	/**
	 * Long-presses a list row, checks the confirmation dialog's message, clicks one of its
	 * buttons, then drains the main looper so any work the click posted is done before the caller
	 * counts rows.
	 */
	private void longPressAndAnswer(Video_newvideoColle activity, XListView list, int row, int button) {
		assertTrue("the long press opens no video behind the dialog",
				list.getOnItemLongClickListener().onItemLongClick(list, null, row, row));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消收藏？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void favouritesListOpenAndRemove() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Three favourites whose fields all carry their number, so each screen field can be
		// matched to the row it came from.
		for (String num : new String[] { "31", "32", "33" }) {
			ContentValues values = new ContentValues();
			values.put("desc1", "简介" + num);
			values.put("duration", "03:" + num);
			values.put("num", num);
			values.put("image_url", "");
			values.put("name", "视频" + num);
			// Row 31 gets an earlier s_time than rows 32 and 33.
			values.put("s_time", "2026-12-" + (num.equals("31") ? "01" : "02"));
			resolver.insert(ValuesData.VIDEO_URI, values);
		}
		Video_newvideoColle activity = Robolectric.setupActivity(Video_newvideoColle.class);
		XListView list = (XListView) activity.findViewById(R.id.xlistview_news_newvideo);
		assertEquals(3, TestSupport.rows(list));

		// Row 2 must be video 32; its intent is then used to build the content screen by hand.
		Intent intent = TestSupport.tapRow(activity, list, 2);
		assertEquals("32", intent.getStringExtra("num"));
		Video_ContentActivity content = Robolectric.buildActivity(Video_ContentActivity.class, intent).setup().get();
		assertEquals("视频32", ((TextView) content.findViewById(R.id.news_video_content_title)).getText().toString());
		assertEquals("03:32", ((TextView) content.findViewById(R.id.news_video_content_duration)).getText().toString());
		assertEquals("简介32", ((TextView) content.findViewById(R.id.news_video_content_text_desc1)).getText().toString());

		// Cancelling must leave both the list and the provider at three rows.
		longPressAndAnswer(activity, list, 1, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, TestSupport.rows(list));
		assertEquals(3, stored(resolver));
		// Confirming removes the row from the list and the provider, and afterwards adapter
		// position 1 holds video 32.
		longPressAndAnswer(activity, list, 1, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, TestSupport.rows(list));
		assertEquals(2, stored(resolver));
		TextView first = (TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.news_fragment_video_child_item_title);
		assertEquals("视频32", first.getText().toString());
	}
}
