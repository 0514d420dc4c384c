/*
 * Shows a paged list of locations from the server in an XListView, where pulling to refresh
 * reloads page 1 and pulling up to load appends the next page. Each load starts a NewsType thread
 * that fetches one page. getJson parses that page into StoreModel rows and advances page when the
 * page is non-empty. It then posts the rows to handler along with state, where 0 means replace and
 * 1 means append. The handler changes listData on the main thread, refreshes the adapter, and
 * calls endListUpData to clear isUpdata and stop the list's loading indicators. Tapping a row or
 * the map button opens WaterStoreMap with a search title and an "ische" flag.
 */
package com.alralin.water;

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

public class WaterStoreActivity extends Activity {

	Context context = this;
	private XListView					xlistView;
	private StoreListAdapter 			adapter;
	private ArrayList<StoreModel> 		listData;
	/**
	 * The next page to request. It starts at 1, is reset to 1 on refresh, and is raised by getJson
	 * after each non-empty page.
	 */
	private int 					page = 1;
	private int						per_page = 20;
	/**
	 * Stops a second refresh or load-more from starting while one is running. It is cleared only
	 * in endListUpData, which the handler runs for every message.
	 */
	private boolean 				isUpdata;
	
	
	
	private ProgressDialog				pd_1;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_store_activity);
		dataInit();
		viewInit();
		// With no network the method returns before the spinner is shown, so the screen stays
		// empty until the user refreshes.
		if(RequestByHttpPost.getActiveNetwork(context)==null){
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The first load uses state 0 (replace) but does not set isUpdata, so a pull gesture
		// during this load can start a second request.
		new NewsType(HttpInfo.getNetinfo().getUrl()+"/water_saless/v1?page="+page+"&per_page="+per_page,0).start();
		pd_1.show();
	}

	public void dataInit() {
		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取营业厅列表...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
		listData = new ArrayList<StoreModel>();
		adapter = new StoreListAdapter( context, listData);
	}

	public void viewInit() {
		this.findViewById(R.id.water_store_btnback).setOnClickListener(on_Click);
		this.findViewById(R.id.water_store_map).setOnClickListener(on_Click);
		xlistView = (XListView) this.findViewById(R.id.water_store_list);
		xlistView.setOnItemClickListener(onitemClick);
		xlistView.setXListViewListener(ixstener);
		xlistView.setPullLoadEnable(true);
		xlistView.setAdapter(adapter);
	}
	
	public XListView.IXListViewListener ixstener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if (!isUpdata) {
				// Resetting to 1 makes the refresh fetch the first page. After success getJson
				// raises page to 2, so the next load-more continues from there.
				page = 1;
				isUpdata = true;
				new NewsType(HttpInfo.getNetinfo().getUrl()+"/water_saless/v1?page="+page+"&per_page="+per_page,0).start();
			}
		}
		@Override
		public void onLoadMore() {
			if (!isUpdata) {
				isUpdata = true;
				// state 1 tells the handler to append the rows instead of clearing the list first.
				new NewsType(HttpInfo.getNetinfo().getUrl()+"/water_saless/v1?page="+page+"&per_page="+per_page,1).start();
			}
		}
	};
	
	/**
	 **重新设置加载状态
	 */
	public void endListUpData() {
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		xlistView.setRefreshTime(DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
		// Cleared last, after the list's loading indicators are stopped, which lets the next pull
		// start a new request.
		isUpdata = false;
	}

	public AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v,int num, long id) {
			Intent intent = new Intent(context, WaterStoreMap.class);
			// The position is shifted down by one before indexing, so the row at position 1 maps
			// to listData index 0.
			StoreModel model = listData.get(num - 1);
			intent.putExtra("searchtitle",model.getName());
			// A row tap sends true with that row's name, while the map button below sends false
			// with a fixed title.
			intent.putExtra("ische",true);
			startActivity(intent);
			overridePendingTransition(R.anim.activityanim2, R.anim.activityanim1);	
		}
	};
	
	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.water_store_btnback:
				finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			case R.id.water_store_map:
				Intent intent = new Intent(context, WaterStoreMap.class);
				intent.putExtra("searchtitle","武汉市水务集团");
				intent.putExtra("ische",false);
				startActivity(intent);
				overridePendingTransition(R.anim.activityanim2, R.anim.activityanim1);	
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			break;
		default:
			break;
		}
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
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:// 连接错误
				Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			case 100:
				HttpResultModel result = (HttpResultModel) msg.obj;
				Toast.makeText(context, "操作失败:" + Alralin_CodeChange.unicodeToUtf8(result.getData()), Toast.LENGTH_SHORT).show();
				break;
			case 200:
				// arg1 carries the NewsType state, so 0 clears the list before the new rows are
				// added and 1 keeps the existing rows.
				if(msg.arg1==0){
					listData.clear();
				}
				listData.addAll((ArrayList<StoreModel>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Runs for all message codes, so a failed load still releases isUpdata and stops the
			// list's loading indicators.
			endListUpData();
			pd_1.cancel();
		};
	};

	/**
	 * Called on the worker thread. Rows are parsed into a local list first, so a missing key
	 * raises JSONException before the field list or page changes, and -1 is sent. The handler
	 * changes the field list, on the main thread.
	 */
	public void getJson(String strJson, final int state) {
		try {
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
			// An empty page leaves page unchanged. For example, if page 3 comes back empty, the
			// next load-more asks for page 3 again.
			if(jsonArr.length()>0){
				page++;
			}
			handler.sendMessage(handler.obtainMessage(200, state, 0, listData));
			
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}
	
	public class NewsType extends Thread {
		private String url;
		private int state;
		public NewsType(String url,int state) {
			this.url = url;
			this.state=state;
		}
		@Override
		public void run() {
			try {
				HttpResultModel result = RequestByHttpPost.doGet(url);
				// Only code 200 is parsed. Any other code posts the whole result as code 100 so
				// the handler can show its data.
				if (result.getResultCode() == 200) {
					getJson(result.getData(),state);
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
	 * Fetches a URL and reports only failures: a non-200 result as code 100, or an exception as
	 * -1. A 200 response posts nothing, so the handler never runs for it.
	 */
	public class GetDetailPoint extends Thread {
		private String url;
		public GetDetailPoint(String url) {
			this.url = url;
		}
		@Override
		public void run() {
			try {
				HttpResultModel result = RequestByHttpPost.doGet(url);
				Log.i("获取营业网点详情结果:", result.toString());
				if (result.getResultCode() != 200) {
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
	
	
}
