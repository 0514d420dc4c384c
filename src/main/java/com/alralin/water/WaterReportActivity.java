/*
 * Lists water quality report categories as tabs and shows one WaterReportFragment page per
 * category. viewInit starts a NewsType thread that requests the first page of up to 20 categories.
 * getJson fills the id and name lists from the reply, and the handler then builds one RadioButton
 * and one fragment per entry. Index i in radioIdList, radioNameList and listFragment describes the
 * same category, and each button's view id is that category's id. Tapping a tab moves the
 * ViewPager, and swiping a page checks its tab and scrolls the tab strip.
 */
package com.alralin.water;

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
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alralin.show.adapter.Show_FragmentAdapter;
import com.alralin.tools.Alralin_CodeChange;
import com.alralin.water.fragment.WaterReportFragment;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 水质报告分类
 */
public class WaterReportActivity extends FragmentActivity{
	/**
	 * This flag is true only while onPageSelected checks a tab itself, so onCheckChange ignores
	 * that check instead of moving the pager back again.
	 */
	private boolean isPageChanging;
	Context context=this;
	private RadioGroup radioGroup;
	private ViewPager viewPager; //下面的滑动窗口
	private HorizontalScrollView horizontalScrollView1;//顶部的滑动条
	/**
	 * Category ids are kept as strings but must parse as int, because they become the RadioButton
	 * view ids.
	 */
	private ArrayList<String> radioIdList;// 存放RaidoButton Id
	private ArrayList<String> radioNameList;
	/**
	 * The adapter is given this same list, so fragments added later in the handler become its
	 * pages once setAdapter runs.
	 */
	private ArrayList<Fragment> listFragment;
	private Show_FragmentAdapter fragmentAdapter;
	private ProgressDialog pd_1;
	/**
	 * Tab width in pixels. It is widened in the handler when all tabs fit on screen, and it is
	 * also the step size for scrolling the strip.
	 */
	private int RadioButton_W=120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_report_activity);
		dataInit();
		viewInit();
	}

	public void dataInit() {
		pd_1=new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取水质报告分类...");
		pd_1.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
		
		radioIdList = new ArrayList<String>();
		radioNameList  = new ArrayList<String>();
		listFragment=new ArrayList<Fragment>();
		fragmentAdapter=new Show_FragmentAdapter(getSupportFragmentManager(),
				listFragment);
	}

	public void viewInit() {
		findViewById(R.id.water_report_btnback).setOnClickListener(on_Click); // 返回键
		
		horizontalScrollView1=(HorizontalScrollView)findViewById(R.id.horizontalScrollView_waterreport);
		
		//顶部的RadioGroup
		radioGroup = (RadioGroup) findViewById(R.id.water_report_radiogroup);
		radioGroup.setOnCheckedChangeListener(onCheckChange);

		viewPager=(ViewPager)findViewById(R.id.water_report_viewpager);
		viewPager.setOnPageChangeListener(onpager);
		
		if (RequestByHttpPost.getActiveNetwork(context) == null) {
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is shown only when the request actually starts, and the handler cancels
			// it on any reply.
			new NewsType(HttpInfo.getNetinfo().getUrl()+"/water_notice_types/v1?page=1&per_page=20").start();// 加载分类
			pd_1.show();
		}
	}

	// 返回键
	public View.OnClickListener on_Click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.water_report_btnback://返回键
				finish();
				overridePendingTransition(R.anim.activityanim3,
						R.anim.activityanim4);
				break;

			default:
				break;
			}
		}
	};

	public RadioGroup.OnCheckedChangeListener onCheckChange=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (isPageChanging) { /*如果是ViewPager滑动的加载和点击滑动窗口上的RadioButton加载*/
			}else { /*如果是点击滑动窗口上的RadioButton加载，就是点击加载，可以在这里来些自己的逻辑代码*/
				// Maps the checked view id back to its page by a linear search over radioIdList.
				// setCurrentItem(i, false) switches without animation.
				for (int i = 0; i < radioIdList.size(); i++) {
					int num = Integer.parseInt(radioIdList.get(i));
					if (num==checkedId) {
						viewPager.setCurrentItem(i, false);
						break;
					}
				}
			}
		}
	};
	
	public ViewPager.OnPageChangeListener onpager=new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			isPageChanging=true;
			// A page with no matching tab changes nothing.
			if (position>=radioIdList.size()) {//没有radioGroup
				isPageChanging=false;
			}else {
				radioGroup.check(Integer.parseInt(radioIdList.get(position)));
				isPageChanging=false;		
				/*如果RadioButton_W*(position+1)<widthPixels时，会运行这个*/
				if (RadioButton_W*(position+1)<getResources().getDisplayMetrics().widthPixels&&position!=radioIdList.size()-1) {
					if (RadioButton_W*(position+1)<=getResources().getDisplayMetrics().widthPixels||position==0) {
						horizontalScrollView1.smoothScrollBy(-RadioButton_W, 0);
					}
				}else {
					horizontalScrollView1.smoothScrollBy(RadioButton_W, 0);
				}
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	//Activity生命周期
	protected void onResume() {
		super.onResume();

	}

	protected void onDestroy() {
		super.onDestroy();

	}

	//返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
		}
		// Back is consumed after finishing with the exit animation; other keys go to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * The handler is created on the UI thread. By the time code 200 arrives, getJson has already
	 * filled both lists.
	 */
	public Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case -1:
					Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
					break;

				case 100:
					HttpResultModel httpResultModel=(HttpResultModel)msg.obj;
					Toast.makeText(context, "操作失败:" + Alralin_CodeChange.unicodeToUtf8(httpResultModel.getData()), Toast.LENGTH_SHORT).show();
					break;

				case 200:
					// When every tab fits at the current width, the screen width is split evenly
					// instead. For example, 4 tabs on a 1080-pixel screen get 270 each. With 7
					// tabs, integer division gives 154 each, leaving 2 pixels over. The size check
					// also prevents dividing by zero when the list is empty.
					if (radioIdList.size()>0&&radioIdList.size()*RadioButton_W<getResources().getDisplayMetrics().widthPixels) {
						RadioButton_W=getResources().getDisplayMetrics().widthPixels/radioIdList.size();
					}
					for (int i = 0; i < radioIdList.size(); i++) {
						RadioButton tempButton = new RadioButton(context);
						tempButton.setButtonDrawable(R.drawable.a1);
						tempButton.setBackgroundResource(R.drawable.top_radio_selector);
						tempButton.setPadding(0, 0, 0, 0);
						tempButton.setGravity(Gravity.CENTER);
						tempButton.setTextColor(Color.BLACK);
						tempButton.setText(radioNameList.get(i));
						tempButton.setTextSize(13);
						// Using the category id as the view id is what lets onCheckChange and
						// onPageSelected translate between tabs and pages.
						tempButton.setId(Integer.parseInt(radioIdList.get(i)));
						radioGroup.addView(tempButton, RadioButton_W,
								RadioGroup.LayoutParams.WRAP_CONTENT);
						// Each fragment is built with its category id and added at the same index
						// as its button.
						listFragment.add(new WaterReportFragment(radioIdList.get(i)));
						if (i == 0) {
							radioGroup.check(Integer.parseInt(radioIdList.get(i)));
						}
					}
					// The adapter is attached only after every fragment is added. An empty
					// category list gives no tabs and no pages.
					viewPager.setAdapter(fragmentAdapter);
					break;
			}
			pd_1.cancel();
		};
	};

	public void getJson(String strJson){
		try {
			// This runs on the worker thread. If a later element fails to parse, the entries
			// already appended stay in the lists, but -1 is sent and no tabs are built.
			JSONArray jsonArr=new JSONArray(strJson);
			for(int i=0;i<jsonArr.length();i++){
				JSONObject json=(JSONObject) jsonArr.get(i);
				radioIdList.add(json.getString("id"));
				radioNameList.add(json.getString("name"));
			}
			handler.sendEmptyMessage(200);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}


	/*加载水质报告分类*/
	public class NewsType extends Thread{
		private String url;

		public NewsType(String url){
			this.url=url;
		}

		public void run() {
			try {
				HttpResultModel httpResultModel=RequestByHttpPost.doGet(url);
				Log.i("获取水质报告分类结果:", httpResultModel.toString());
				// Only code 200 is parsed; other codes pass the whole result model as message 100
				// so its body can be shown.
				if (httpResultModel.getResultCode()==200) {
					getJson(httpResultModel.getData());
				} else {
					Message msg=new Message();
					msg.what=100;
					msg.obj=httpResultModel;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}

		}
	}

}
