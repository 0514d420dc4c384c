/*
 * Shows a paged store list from the elec_saless endpoint, 20 items per page, with pull-to-refresh
 * and load-more. Each NewsType thread fetches one page and passes the data to getJson, which
 * parses it and posts the rows to handler. handler replaces or appends the rows, then stops the
 * pull indicators, clears isUpdata and closes the progress dialog. page is the next page to
 * request, and isUpdata stops pulls from overlapping. A row tap and the map button both open
 * WaterStoreMap, with either the store's name or a fixed title.
 */
package com.alralin.power;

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

import com.alralin.tools.Alralin_CodeChange;
import com.alralin.water.WaterStoreMap;
import com.alralin.water.adapter.StoreListAdapter;
import com.alralin.water.model.StoreModel;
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

public class powerStoreActivity extends Activity {

	Context context = this;
	private XListView xlistView;
	private boolean isUpdata;
	private ArrayList<StoreModel> listData;
	private StoreListAdapter adapter;
	private int page = 1;
	/**
	 * Twenty rows per request: page=1 returns up to 20 rows and the next load-more asks for
	 * page=2.
	 */
	private int per_page = 20;
	private ProgressDialog pd_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_store_activity);
		// dataInit must run before viewInit, because viewInit attaches the adapter that dataInit
		// creates.
		dataInit();
		viewInit();
		// Without a network only a toast appears. The dialog never opens, and the list stays empty
		// until a pull.
		if (RequestByHttpPost.getActiveNetwork(context) == null) {
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		} else {
			NewsType type = new NewsType(HttpInfo.getNetinfo().getUrl() + "/elec_saless/v1?"
					+ "page=" + page + "&per_page=" + per_page, 0);
			type.start();
			// The dialog cannot be dismissed by touch or back, so it stays up until handler
			// cancels it.
			pd_1.show();
		}
	}

	public void dataInit() {
		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取营业厅列表...");
		pd_1.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
		listData = new ArrayList<StoreModel>();
		// The adapter keeps this list object, so the handler fills it in place with clear/addAll
		// and never replaces it.
		adapter = new StoreListAdapter(context, listData);
	}

	public void viewInit() {
		findViewById(R.id.power_store_btnback).setOnClickListener(on_Click);
		findViewById(R.id.power_store_map).setOnClickListener(on_Click);
		xlistView = (XListView) findViewById(R.id.power_store_list);
		xlistView.setOnItemClickListener(onitemClick);
		xlistView.setXListViewListener(ixstener);
		// 设置加载更多是否可见
		xlistView.setPullLoadEnable(true);
		// The adapter is attached once here, so later data changes only need notifyDataSetChanged.
		xlistView.setAdapter(adapter);
	}

	/**
	 * 数据源关联适配器，对点击进行监听的方法
	 */
	public AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context, WaterStoreMap.class);
			// The position is reduced by one before indexing listData. The map screen gets the
			// store's name as its search title, with ische true.
			intent.putExtra("searchtitle", listData.get(position - 1).getName());
			intent.putExtra("ische", true);
			startActivity(intent);
			overridePendingTransition(R.anim.activityanim2,
					R.anim.activityanim1);
		}
	};

	/**
	 * 监听 xListView上下拉的状态，执行相应刷新
	 */
	public XListView.IXListViewListener ixstener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			if (!isUpdata) {
				page = 1;
				// Set before the thread starts, and cleared only by endListUpData after the
				// handler runs.
				isUpdata = true;
				NewsType type = new NewsType(HttpInfo.getNetinfo().getUrl() + "/elec_saless/v1?"
						+ "page=" + page + "&per_page=" + per_page, 0);
				type.start();
			}

		}

		@Override
		public void onLoadMore() {
			if (!isUpdata) {
				isUpdata = true;
				// Load-more asks for the current page in state 1, so the handler appends the rows.
				NewsType type = new NewsType(HttpInfo.getNetinfo().getUrl() + "/elec_saless/v1?"
						+ "page=" + page + "&per_page=" + per_page, 1);
				type.start();
			}
		}
	};

	/**
	 * 监听类 ， 返回键 与 获取农网点位置的
	 */
	public View.OnClickListener on_Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.power_store_btnback:
				finish();
				overridePendingTransition(R.anim.activityanim3,
						R.anim.activityanim4);
				break;

			case R.id.power_store_map:
				Intent intent = new Intent(context, WaterStoreMap.class);
				// The map button sends a fixed title with ische false instead of one store's name.
				intent.putExtra("searchtitle", "国家电网");
				intent.putExtra("ische", false);
				startActivity(intent);
				overridePendingTransition(R.anim.activityanim2,
						R.anim.activityanim1);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 上下拉缓存刷新执行方法
	 */
	public void endListUpData() {
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		xlistView.setRefreshTime(DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new Date()).toString());
		isUpdata = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activityanim3,
					R.anim.activityanim4);
			break;
		}
		// The back key is consumed here (returns true) after finishing with the exit animation;
		// every other key goes to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 100:
				HttpResultModel model = (HttpResultModel) msg.obj;
				Toast.makeText(
						context,
						"操作失败:"
								+ Alralin_CodeChange.unicodeToUtf8(model.getData()),
						Toast.LENGTH_SHORT).show();
				break;

			case -1:
				Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
				break;

			case 200:
				// State 0 empties the list before adding, so a refresh replaces all rows. State 1
				// keeps the rows and appends.
				if (msg.arg1 == 0) {
					listData.clear();
				}
				listData.addAll((ArrayList<StoreModel>) msg.obj);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			// Every message, success or failure, reaches these two calls, so the dialog from
			// onCreate closes after the first response of any kind.
			endListUpData();
			pd_1.cancel();
		}

	};

	/**
	 * 解析json的方法
	 * 
	 * @param strJson
	 */
	public void getJson(String strJson, int state) {

		try {
			// Rows go into a local list first, so a JSONException partway through leaves the shown
			// list untouched. The handler adds them on the main thread, which alone changes the
			// adapter's list.
			ArrayList<StoreModel> listData = new ArrayList<StoreModel>();
			JSONArray jsonArr = new JSONArray(strJson);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsons = jsonArr.getJSONObject(i);
				StoreModel model = new StoreModel();
				model.setAddress(jsons.getString("address"));
				model.setId(jsons.getString("id"));
				model.setLatitude(jsons.getString("latitude"));
				model.setLongitude(jsons.getString("longitude"));
				model.setName(jsons.getString("name"));
				model.setTel(jsons.getString("tel"));
				listData.add(model);
			}
			// page advances only when the array has rows. If page=1 returns 20 rows, page becomes
			// 2. If page=2 then returns an empty array, page stays 2 and nothing is added.
			if (jsonArr.length() > 0) {
				page++;
			}
			// obtainMessage sets what=200, arg1=state and obj=the rows in one call.
			handler.sendMessage(handler.obtainMessage(200, state, 0, listData));
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one URL and reports only failures: a non-200 result goes out as message 100 and an
	 * exception as -1. A 200 result posts nothing.
	 */
	public class GetDetailPoint extends Thread {
		private String url;

		public GetDetailPoint(String url) {
			this.url = url;
		}

		public void run() {
			try {
				HttpResultModel model = RequestByHttpPost.doGet(url);
				Log.i("获取营业网点详情结果:", model.toString());
				if (model.getResultCode() != 200) {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = model;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * One page request: url names the page, and state tells the handler to replace (0) or append
	 * (1).
	 */
	public class NewsType extends Thread {
		private String url;
		private int state;

		public NewsType(String url, int state) {
			this.url = url;
			this.state = state;
		}

		public void run() {
			try {
				HttpResultModel model = RequestByHttpPost.doGet(url);
				Log.i("获取营业网点列表结果:", model.toString());
				// Only a 200 result is parsed. getJson then posts either 200 with the rows or -1
				// if parsing fails.
				if (model.getResultCode() == 200) {
					getJson(model.getData(), state);
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = model;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);

			}
		}
	}
}
