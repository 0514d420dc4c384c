/*
 * Shows electricity news categories as a row of radio-button tabs above a ViewPager with one
 * PowerNewsFragment page per category. On create, if a network is active, a NewsType thread
 * fetches the category list. getJson then fills the parallel id and name lists and posts 200 to
 * the handler. The handler builds one button and one fragment per category on the main thread,
 * then attaches the pager adapter. Tab checks and page swipes drive each other through
 * onCheckChange and onpager, and isPageChanging stops one from echoing back into the other.
 * Failures post -1 or 100 for a toast, and the handler cancels the progress dialog after every
 * message.
 */
package com.alralin.power;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alralin.power.fragment.PowerNewsFragment;
import com.alralin.show.adapter.Show_FragmentAdapter;
import com.alralin.tools.Alralin_CodeChange;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class powerNewsActivity extends FragmentActivity{

	Context context = this;
	
	private ProgressDialog pd_1;//进度条
	
	private RadioGroup radioGroup;//导航
	private ViewPager viewPager;//滑动获取下一个页面
	private HorizontalScrollView horizontalScrollView1;
	
	/**
	 * Category ids as strings. Each id is parsed to an int and used as its radio button's view id,
	 * and index i here, in radioNameList and in listFragment all refer to the same category.
	 */
	private ArrayList<String> radioIdList;//radiobutton ID
	private ArrayList<String> radioNameList;//radiobutton Name
	/**
	 * Handed to fragmentAdapter in dataInit while still empty; the handler fills it later, and the
	 * adapter is attached to the pager only after that.
	 */
	private ArrayList<Fragment> listFragment;
	private Show_FragmentAdapter fragmentAdapter;
	
	/**
	 * Width of each tab button in pixels. The handler may widen it so a few tabs fill the screen,
	 * and onPageSelected uses it as the scroll step.
	 */
	private int RadioButton_W = 120;
	/**
	 * True while onPageSelected checks a button, so that onCheckChange does not move the pager a
	 * second time.
	 */
	private boolean isPageChanging;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_news_activity);
		// dataInit must run first, because viewInit may show pd_1 and start a request whose
		// results go into the lists created there.
		dataInit();
		viewInit();
	}
	/**
	 * 数据初始化设置
	 */
	public void dataInit(){
		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
		pd_1.setMessage("正在获取电力资讯分类...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
		
		radioIdList = new ArrayList<String>();
		radioNameList = new ArrayList<String>();
		listFragment = new ArrayList<Fragment>();
		fragmentAdapter = new Show_FragmentAdapter(getSupportFragmentManager(), listFragment);
	}
	/**
	 * view初始化
	 */
	public void viewInit(){
		findViewById(R.id.power_news_btnback).setOnClickListener(on_Click);
		horizontalScrollView1 = (HorizontalScrollView)findViewById(R.id.horizontalScrollView_power);
		radioGroup = (RadioGroup)findViewById(R.id.power_news_radiogroup);
		radioGroup.setOnCheckedChangeListener(onCheckChange);
		viewPager = (ViewPager)findViewById(R.id.power_news_viewpager);
		viewPager.setOnPageChangeListener(onpager);
		// Offline, no request is made, so no tabs are built and the pager never gets an adapter.
		if(RequestByHttpPost.getActiveNetwork(context)==null){
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		}else{
			// Asks for the first page of up to 20 categories.
			new NewsType(HttpInfo.getNetinfo().getUrl() + "/elec_news_types/v1?page=1&per_page=20").start();
			pd_1.show();
		} 
	}
	// =====================================Button单击事件监听器=====================================================
	public View.OnClickListener on_Click = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.power_news_btnback://返回
					powerNewsActivity.this.finish();
					powerNewsActivity.this.overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
					break;
			}
		}};
		
	//radioButton监听器
	public RadioGroup.OnCheckedChangeListener onCheckChange = new RadioGroup.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(!isPageChanging){
				// Maps the checked button id back to its page index with a linear search. Passing
				// false to setCurrentItem jumps to the page without animation.
				for(int i=0;i<radioIdList.size();i++){
					int num = Integer.parseInt(radioIdList.get(i));
					if(num==checkedId){
						//切换到对应页面
						viewPager.setCurrentItem(i,false);
						break;
					}
				}
			}
		}};
	
	//滑动事件监听
	public ViewPager.OnPageChangeListener onpager = new ViewPager.OnPageChangeListener(){


		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageScrollStateChanged(int state) {}
		@Override
		public void onPageSelected(int position) {
			isPageChanging = true;
			// A position with no matching button only clears the flag.
			if(position>=radioIdList.size()){
				isPageChanging=false;
			}else{
				int i = Integer.parseInt(radioIdList.get(position));
				radioGroup.check(i);
				isPageChanging=false;
				// Keeps the selected tab in view. If the tabs up to this page fit on screen and
				// this is not the last page, it scrolls back one button width; otherwise it
				// scrolls forward one. With 120 px buttons on a 1080 px screen, page 3 gives
				// 4*120=480 and scrolls left 120, while page 9 gives 1200 and scrolls right 120.
				if((position+1)*RadioButton_W<getResources().getDisplayMetrics().widthPixels&&position!=radioIdList.size()-1){
					if(((position+1)*RadioButton_W<=getResources().getDisplayMetrics().widthPixels)||(position==0)){
						horizontalScrollView1.smoothScrollBy(-RadioButton_W, 0);
					}
				}else{
					horizontalScrollView1.smoothScrollBy(RadioButton_W, 0);
				}
			}
		}};
		
		
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				powerNewsActivity.this.finish();
				powerNewsActivity.this.overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
		}   
		// The back key finishes the activity with the exit animation and is consumed; other keys
		// fall through to the default handling.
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

	// ===================================Handler==================================================
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			    case 200:
			    	//动态添加RadioButton，数量较少时平分屏幕宽度
			    	if(radioIdList.size()>0&&radioIdList.size()*RadioButton_W<getResources().getDisplayMetrics().widthPixels){
			    		RadioButton_W = getResources().getDisplayMetrics().widthPixels/radioIdList.size();
			    	}
			    	for(int i=0;i<radioIdList.size();i++){
			    		RadioButton tempButton = new RadioButton(context);
			    		tempButton.setButtonDrawable(R.drawable.a1);
			    		tempButton.setBackgroundResource(R.drawable.top_radio_selector);
			    		tempButton.setPadding(0, 0, 0, 0);
			    		tempButton.setGravity(Gravity.CENTER);
			    		tempButton.setTextColor(Color.BLACK);
			    		tempButton.setText(radioNameList.get(i));
			    		tempButton.setTextSize(13);
			    		// Category ids must be numeric strings, since each one becomes a view id
			    		// and is matched again in onCheckChange.
			    		tempButton.setId(Integer.parseInt(radioIdList.get(i)));
			    		radioGroup.addView(tempButton,RadioButton_W,LayoutParams.WRAP_CONTENT);
			    		listFragment.add(new PowerNewsFragment(radioIdList.get(i)));//添加fragment
			    		if (i==0) {
							// Checking the first button marks the starting tab. The pager starts
							// on page 0 once its adapter is set below.
							radioGroup.check(Integer.parseInt(radioIdList.get(i)));//选择第一个为初始界面
						} 
			    	}
			    	// The adapter is set after all fragments are added, so the pager sees the full
			    	// page count.
			    	viewPager.setAdapter(fragmentAdapter);
			    	
			    	break;
				case -1:
					Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
					break;
				case 100:
					HttpResultModel result = (HttpResultModel)msg.obj;
					Toast.makeText(context, "操作失败:"+Alralin_CodeChange.unicodeToUtf8(result.getData()), Toast.LENGTH_SHORT).show();
					break;
			} 
			// Runs for every message, success or failure, so the spinner shown in viewInit always
			// goes away.
			pd_1.cancel();
		}};
//==============================网络请求==========================================================================	
	/**
	 * 获取电力资讯分类
	 */
	public class NewsType extends Thread{
		/**
		 * Worker thread that fetches the category list. A 200 result is parsed, any other result
		 * code is forwarded whole as message 100, and any exception becomes -1.
		 */
		private String url;
		public NewsType(String url){
			this.url = url;
		}
		@Override
		public void run() {
			try {
				HttpResultModel result = RequestByHttpPost.doGet(url);
				Log.i("获取电力资讯分类结果:", result.toString());
				if(result.getResultCode()==200){//成功请求
					getJson(result.getData());
				}else{
					Message msg = new Message();
					msg.what = 100;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
		}}
	/**
	 * 解析资讯分类json
	 * @param strJson
	 */
	@SuppressWarnings("unused")
	public void getJson(String strJson) {
        try {
		    // Expects a top-level array of objects, each with "id" and "name". A missing key
		    // throws JSONException and sends -1, but entries added before the failure stay in the
		    // lists.
		    JSONArray jsonArr = new JSONArray(strJson);
		    for (int i = 0;i < jsonArr.length();i++) { 
		    	JSONObject json = (JSONObject) jsonArr.get(i);
		    	radioIdList.add(json.getString("id"));
		    	radioNameList.add(json.getString("name"));
		    }
		    handler.sendEmptyMessage(200);
        } catch (JSONException e) {
        	handler.sendEmptyMessage(-1);
        	e.printStackTrace();
        }
	}
}
