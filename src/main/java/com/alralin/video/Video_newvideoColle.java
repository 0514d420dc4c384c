/*
 * Lists the videos saved as favourites, read from the content provider at ValuesData.VIDEO_URI, in
 * an XListView. onCreate runs dataInit first, which copies every provider row into listData
 * through getData, then viewInit, which gives that same list to the adapter. Later edits to
 * listData therefore show up after notifyDataSetChanged. A tap opens Video_ContentActivity for the
 * chosen video, and a confirmed long press deletes the row from the provider and the list. Both
 * handlers subtract one from the list position before indexing listData.
 */
package com.alralin.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alralin.video.adapter.Video_VideolistAdapter;
import com.alralin.video.model.Video_VideoModel;
import com.alralin.wxcs.custom.XListView;
import com.alralin.wxcs.data.ValuesData;
import com.alralin.wxcs.single.Video_ColleInfo;
import com.alralin.wxwh.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * 视频收藏的显示类
 * 
 */
public class Video_newvideoColle extends Activity {

	private XListView xlistView;
	/**
	 * Backing list shared with lsitAdapter by reference; a removal here must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Video_VideoModel> listData;
	private Video_VideolistAdapter lsitAdapter;
	/**
	 * Cleared by endListUpData; onLoadMore only stops the footer when this is false.
	 */
	private boolean isUpdata;
	/**
	 * Field initializer captures this activity so the anonymous listeners below can use it as
	 * their Context.
	 */
	private Context context=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_videocolle);
		// dataInit must come first: viewInit builds the adapter from listData, which would still
		// be null if the order were swapped.
		dataInit();
		viewInit();
	}

	/**
	 * 初始化数据
	 */
	public void dataInit() {
		listData = new ArrayList<Video_VideoModel>();
		listData.addAll(getData());
	}

	/**
	 * 初始化页面
	 */
	public void viewInit() {
		findViewById(R.id.news_newvideo_btnback).setOnClickListener(btn_Click);

		xlistView = (XListView) findViewById(R.id.xlistview_news_newvideo);
		// Pull-to-refresh is turned off and only the load-more footer stays active.
		xlistView.setPullRefreshEnable(false);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(ixstener);
		xlistView.setOnItemClickListener(onItem);
		xlistView.setOnItemLongClickListener(onLongItem);
		lsitAdapter = new Video_VideolistAdapter(context, listData);
		xlistView.setAdapter(lsitAdapter);
	}

	/**
	 * 结束上拉下拉
	 */
	public void endListUpData() {
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		// Stamps the current time as year-month-day hours:minutes:seconds for the list header.
		xlistView.setRefreshTime(DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new Date()).toString());
		isUpdata = false;
	}

	/**
	 * 取消收藏
	 */
	public void deleteData(String num) {
		// Removes every row whose num column equals the given id; the id is bound as a selection
		// argument, and no match simply deletes nothing.
		this.getContentResolver().delete(ValuesData.VIDEO_URI, "num=?",
				new String[] { num });
	}

	/**
	 * 获取视频收藏数据的数据
	 */
	public ArrayList<Video_VideoModel> getData() {
		ArrayList<Video_VideoModel> list = new ArrayList<Video_VideoModel>();
		// Reads all columns and rows with no filter, in the provider's default order.
		Cursor cur = this.getContentResolver().query(ValuesData.VIDEO_URI, null,
				null, null, null);
		// Columns are read by index 1 to 6 and column 0 is skipped, so this mapping depends on the
		// provider's column order.
		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToPosition(i);
			Video_VideoModel model = new Video_VideoModel();
			model.setDesc1(cur.getString(1));
			model.setDuration(cur.getString(2));
			model.setId(cur.getString(3));
			model.setImage_url(cur.getString(4));
			model.setName(cur.getString(5));
			model.setS_time(cur.getString(6));
			list.add(model);
		}
		// The cursor is closed once every row has been copied into models.
		cur.close();
		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/********************************************* 常用点击事件 ***********************************************/
	public AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stores the chosen model in the Video_ColleInfo singleton and passes its id as the
			// "num" extra; a tap at position 1 reads listData index 0.
			Video_ColleInfo.getColleInfo().setVideoModel(
					listData.get(position - 1));
			Intent intent_internet = new Intent(context,
					Video_ContentActivity.class);
			intent_internet.putExtra("num", listData.get(position - 1).getId());
			startActivity(intent_internet);
			overridePendingTransition(R.anim.activityanim2, R.anim.activityanim1);
		}
	};
	
	public AdapterView.OnItemLongClickListener onLongItem = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			new AlertDialog.Builder(context)
					.setMessage("取消收藏？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The id must be read before remove shifts the list, then the
									// provider row, list entry and adapter are updated in that
									// order.
									deleteData(listData.get(position - 1).getId());
									listData.remove(position - 1);
									lsitAdapter.notifyDataSetChanged();
								}
							}).create().show();
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	};

	public XListView.IXListViewListener ixstener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if (isUpdata) {
			}
		}

		@Override
		public void onLoadMore() {
			// The whole table is already loaded by getData, so a load-more request just stops the
			// footer at once.
			if (!isUpdata) {
				endListUpData();
			}
		}
	};

	public View.OnClickListener btn_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.news_newvideo_btnback:
				// Closes with the exit animation pair, the reverse of the pair used when opening a
				// video.
				finish();
				overridePendingTransition(R.anim.activityanim3,
						R.anim.activityanim4);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			overridePendingTransition(R.anim.activityanim3,
					R.anim.activityanim4);
		}
		}
		// Back closes the screen with the exit animation; other keys get their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
