/*
 * Lists power outage notices in a pull-to-refresh XListView, paging through the notices endpoint
 * ten at a time. getShowList runs a worker thread. getJsonText builds a local list of
 * PowerReportModel and posts it as message 200, with arg1 carrying the state: 0 for refresh, 1 for
 * load more. The handler then replaces or extends listData on the main thread. page advances only
 * when a response holds items, so refresh resets it to 1 and load-more asks for the next page.
 * isUpdata blocks overlapping requests until endListUpData runs after each handled message.
 * Tapping a row opens PowerReportContent with that notice's id.
 */
package com.alralin.power;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alralin.power.adapter.PowerReportAdapter;
import com.alralin.power.model.PowerReportModel;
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

/**
 * 停电信息
 * @ClassName: powerReportActivity 
 */
public class powerReportActivity extends FragmentActivity{
	
	Context context = this;
	private XListView xlistView;//停电公告列表
	private PowerReportAdapter listAdapter;
	private ArrayList<PowerReportModel> listData;
	/**
	 * page is the next page to request. It starts at 1 and is raised in getJsonText after each
	 * non-empty response.
	 */
	private int page=1,per_page=10;//每次请求的页面，每页页数
	/**
	 * True from the start of a request until endListUpData; the pull listeners ignore gestures
	 * while it is set.
	 */
	private boolean isUpdata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_report_activity);
		dataInit();
		viewInit();
	}
	public void dataInit(){
		listData = new ArrayList<PowerReportModel>();
		listAdapter = new PowerReportAdapter(context, listData);
	}
	public void viewInit(){
		findViewById(R.id.power_report_btnback).setOnClickListener(on_Click);
		xlistView = (XListView)findViewById(R.id.power_fragment_list);
		xlistView.setOnItemClickListener(onitemClick);
		xlistView.setXListViewListener(ixstener);
		// Enables the pull-up gesture that calls onLoadMore.
		xlistView.setPullLoadEnable(true);
		if(RequestByHttpPost.getActiveNetwork(context)==null){
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		}else{
			if(listData.size()==0){
				// The first load uses state 0, so the handler attaches the adapter.
				getShowList(HttpInfo.getNetinfo().getUrl() + "/elec_notices/v1?page="+page+"&per_page="+per_page,0);
			}
		} 
	}
	/**
     * 列表刷新结束方法
     */
    public void endListUpData(){
		// Stops both pull indicators, stamps the refresh time and clears isUpdata. It is called
		// after every handled message and on the offline path.
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		xlistView.setRefreshTime(DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
		isUpdata=false;
	}
		
		// =====================================Button单击事件监听器========================
		public View.OnClickListener on_Click = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.power_report_btnback://返回
						powerReportActivity.this.finish();
						powerReportActivity.this.overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
						break;
				} 
			}};
			
			//item 单击事件处理
	public AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent(context,PowerReportContent.class);
			// Subtracting one maps list positions to listData indices: position 1 reads
			// listData.get(0).
			intent.putExtra("num", listData.get(position-1).getId());
			startActivity(intent);
			powerReportActivity.this.overridePendingTransition(R.anim.activityanim2, R.anim.activityanim1);
		}};
		
		/**
		 * 刷新触发事件
		 */
		public XListView.IXListViewListener ixstener = new XListView.IXListViewListener(){
			   @Override
			   public void onRefresh() {// 刷新
				    if(!isUpdata){
					    // Refresh always restarts from page 1; a non-empty reply then moves page
					    // to 2.
					    page = 1;
					    getShowList(HttpInfo.getNetinfo().getUrl() + "/elec_notices/v1?page="+page+"&per_page="+per_page,0);
				    }
			   }
			   @Override
			   public void onLoadMore() {// 加载更多
				    if(!isUpdata){
					    // Uses the current page without resetting it. After a refresh that
					    // returned 10 items, page is 2, so this asks for page=2.
					    getShowList(HttpInfo.getNetinfo().getUrl() + "/elec_notices/v1?page="+page+"&per_page="+per_page,1);
					}   
			   }};
	// ===================================Handler===================================
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			        case 200:
			        	// State 0 replaces the list and sets the adapter again; load-more appends and
			        	// only notifies, which keeps the scroll position.
			        	if(msg.arg1==0){
			        		listData.clear();
			        		listData.addAll((ArrayList<PowerReportModel>) msg.obj);
			        		xlistView.setAdapter(listAdapter);
			        	}else{
			        		listData.addAll((ArrayList<PowerReportModel>) msg.obj);
			        		listAdapter.notifyDataSetChanged();  
			        	}
			        	break;
					case -1:
						Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
						break;
					case 100:
						HttpResultModel result = (HttpResultModel)msg.obj;
						Toast.makeText(context, "操作失败:"+Alralin_CodeChange.unicodeToUtf8(result.getData()), Toast.LENGTH_SHORT).show();
						break;
				} 
			// Also runs after failures, so the indicators stop and new pulls are accepted again.
			endListUpData();
			}};
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {   
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						powerReportActivity.this.finish();
						powerReportActivity.this.overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
						break;
				}   
				return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
			}
			//==============================网络请求==========================================================================
			/**
			 * http请求获取列表信息
			 * state：0表示刷新，1表示加载更多
			 */
			public void getShowList(final String url,final int state){
				// When offline, no request runs and the pull indicators stop at once.
				if(RequestByHttpPost.getActiveNetwork(context)==null){
					Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
					endListUpData();
				}else{
					// Set before the thread starts, so a second pull during the request is
					// ignored.
					isUpdata=true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								HttpResultModel result = RequestByHttpPost.doGet2(url);
								Log.i("获取停电公告列表结果", result.toString());
								// Any code other than 200 passes the whole result to the handler
								// as message 100, which shows its data as the error text.
								if(result.getResultCode() == 200){//成功请求
									getJsonText(result.getData(),state);
								}else{
									Message msg = new Message();
									msg.what = 100;
									msg.obj = result;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(-1);
								e.printStackTrace();
							}
						}
					}).start();
				}
								
			}
			/**
			 * 解析json
			 * state：0表示刷新
			 * @param JSONStr
			 * @param state
			 */
			public void getJsonText(String JSONStr,int state){  
				try {  
					    JSONArray jsonarr = new JSONArray(JSONStr);//传入Json数据  
					    ArrayList<PowerReportModel> list = new ArrayList<PowerReportModel>();
					    // page advances once per non-empty array, before the items are parsed. An
					    // empty array leaves it unchanged, so load-more past the end keeps asking
					    // for the same page.
					    if(jsonarr.length()>0){page++;}
					    for (int i = 0;i < jsonarr.length();i++) {  
					    	// All seven string fields are required. A missing key throws
					    	// JSONException, and listData is not changed because items are
					    	// gathered in a local list, which the handler adds on the main thread.
					    	JSONObject jsons = jsonarr.getJSONObject(i);
					        PowerReportModel model = new PowerReportModel();
					        model.setE_time(jsons.getString("e_time"));
					        model.setElec_line(jsons.getString("elec_line"));
					        model.setElec_range(jsons.getString("elec_range"));
					        model.setElec_type(jsons.getString("elec_type"));
					        model.setS_time(jsons.getString("s_time"));
					        model.setSection(jsons.getString("section"));
					        model.setId(jsons.getString("id"));
					        list.add(model);
					    }  
					    Message msg = new Message();
						msg.what =200;
						// Carries the caller's state through to the handler, which uses it to
						// choose between replacing and appending.
						msg.arg1=state;//0表示刷新
						msg.obj = list;
						handler.sendMessage(msg);
				} catch (JSONException e) {  
					handler.sendEmptyMessage(-1);
					e.printStackTrace();  
				}  
			} 
}
