/*
 * Lists notices in a paged pull-to-refresh list; tapping a row opens NoticeContentActivity with
 * that notice's id. onCreate prepares the dialog and data list, wires the list and then starts the
 * first Notice thread. Refresh and load-more start further threads. Each thread GETs a page,
 * parses it with getNoticeJson, advances page and posts to handler. The handler replaces or
 * appends listData on the main thread and then calls endListUpData, which clears isUpdata.
 */
package com.alralin.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alralin.notice.adapter.NoticeItemAdapter;
import com.alralin.notice.model.NoticeModel;
import com.alralin.tools.Alralin_CodeChange;
import com.alralin.wxcs.custom.XListView;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends Activity {

	private XListView xlistView;
	/**
	 * isUpdata is set only by the pull listeners and cleared in endListUpData, so refresh and
	 * load-more cannot overlap each other.
	 */
	private boolean isUpdata;
	private NoticeItemAdapter listAdapter;
	private ArrayList<NoticeModel> listData;
	Context context = this;
	/**
	 * page is the next page to fetch. It advances after every 200 response, even an empty one: an
	 * empty page 3 still moves page to 4.
	 */
	private int page = 1, per_page = 12;
	private ProgressDialog pd_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		// dataInit must run first because it creates listData, which viewInit hands to the
		// adapter, and it also builds pd_1, which is shown below.
		dataInit();
		viewInit();
		if (RequestByHttpPost.getActiveNetwork(context) == null) {
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		} else {
			new Notice(HttpInfo.getNetinfo().getUrl() + "/notices?page=" + page
					+ "&per_page=" + per_page, 0).start();
			pd_1.show();
		}
	}

	public void dataInit() {
		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取公告列表...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
		findViewById(R.id.notice_list_btnback).setOnClickListener(on_Click);
		listData = new ArrayList<NoticeModel>();
	}

	public View.OnClickListener on_Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.notice_list_btnback:
				finish();
				overridePendingTransition(R.anim.activityanim3,
						R.anim.activityanim4);
				break;

			}
		}
	};

	public void viewInit() {
		listAdapter = new NoticeItemAdapter(listData, context);
		xlistView = (XListView) findViewById(R.id.notice_list);
		xlistView.setOnItemClickListener(on_Item);
		xlistView.setXListViewListener(ixstener);
		xlistView.setPullLoadEnable(true);
		xlistView.setAdapter(listAdapter);

	}

	public void endListUpData() {
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		xlistView.setRefreshTime(DateFormat
				.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
		isUpdata = false;
	}

	public AdapterView.OnItemClickListener on_Item = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context, NoticeContentActivity.class);
			// position - 1 maps the clicked row to listData, so row 1 opens element 0.
			intent.putExtra("num", listData.get(position - 1).getId());
			startActivity(intent);
			overridePendingTransition(R.anim.activityanim2,
					R.anim.activityanim1);
		}
	};

	public XListView.IXListViewListener ixstener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			if (!isUpdata) {
				if (RequestByHttpPost.getActiveNetwork(context) == null) {
					Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT)
							.show();
				} else {
					isUpdata = true;
					// Refresh restarts at page 1 with state 0, so the handler replaces the whole
					// list.
					page = 1;
					new Notice(HttpInfo.getNetinfo().getUrl() + "/notices?page="
							+ page + "&per_page=" + per_page, 0).start();
				}
			}
		}

		@Override
		public void onLoadMore() {
			if (!isUpdata) {
				if (RequestByHttpPost.getActiveNetwork(context) == null) {
					Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT)
							.show();
				} else {
					isUpdata = true;
					// Load-more uses the already advanced page with state 1, so the handler
					// appends.
					new Notice(HttpInfo.getNetinfo().getUrl() + "/notices?page="
							+ page + "&per_page=" + per_page, 1).start();

				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			break;
		}
		// Returning true for back stops the default back handling from running after the animated
		// finish; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Worker thread for one page request; state 0 replaces the list and 1 appends, and it travels
	 * to handler as arg1.
	 */
	public class Notice extends Thread {
		private String url;
		private int state;

		public Notice(String url, int state) {
			this.url = url;
			this.state = state;
			Log.i("获取公告URL:",url);
		}

		@Override
		public void run() {
			try {
				HttpResultModel result = RequestByHttpPost.doGet2(url);
				Log.i("获取公告结果:",result.toString());
				if (result.getResultCode() == 200) {
					// getNoticeJson wraps a JSONException in a RuntimeException, which the catch
					// below reports as -1. In that case page is not advanced.
					ArrayList<NoticeModel> list = getNoticeJson(result.getData());
					// page is changed here on the worker thread, after a successful parse.
					page += 1;
					Message msg = new Message();
					msg.what = 200;
					msg.arg1 = state;
					msg.obj = list;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * Each array element must have name, c_time, desc1 and id, or the whole page fails. An empty
	 * array gives an empty list.
	 */
	public ArrayList<NoticeModel> getNoticeJson(String jsonSTR) {
		ArrayList<NoticeModel> listDate = new ArrayList<NoticeModel>();
		JSONObject jsonNotice;
		try {
			JSONArray jsonArr = new JSONArray(jsonSTR);
			for (int i = 0; i < jsonArr.length(); i++) {
				jsonNotice = jsonArr.getJSONObject(i);
				listDate.add(new NoticeModel(jsonNotice.getString("name"),
						jsonNotice.getString("c_time"), jsonNotice
								.getString("desc1"), jsonNotice
								.getString("id")));
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
			throw new RuntimeException(e1);
		}

		return listDate;
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			case 200:
				// On replace, the adapter is set again after the data changes; on append, a change
				// notification is enough.
				if (msg.arg1 == 0) {
					listData.clear();
					listData.addAll((ArrayList<NoticeModel>) msg.obj);
					xlistView.setAdapter(listAdapter);
				} else {
					listData.addAll((ArrayList<NoticeModel>) msg.obj);
					listAdapter.notifyDataSetChanged();
				}
				break;
			case 100:
				HttpResultModel result = (HttpResultModel) msg.obj;
				Toast.makeText(
						context,
						"操作失败:"
								+ Alralin_CodeChange.unicodeToUtf8(result.getData()),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// This runs for every message, including failures, so the dialog closes and isUpdata
			// is always cleared.
			pd_1.cancel();
			endListUpData();
		}
	};
}
