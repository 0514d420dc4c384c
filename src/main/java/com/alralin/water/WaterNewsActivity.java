/*
 * Shows water news as one tab and page per category, with the categories fetched over HTTP.
 * viewInit checks for a network, shows a non-cancellable progress dialog and starts a NewsType
 * thread. On a 200 result the thread fills radioIdList and radioNameList through getJson and posts
 * message 200. On the main thread, the handler then builds one RadioButton and one
 * WaterNewsFragment per category, in the same order. The radio group and the ViewPager drive each
 * other, and isPageChanging keeps a pager change from being echoed back through the group.
 */
package com.alralin.water;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alralin.show.adapter.Show_FragmentAdapter;
import com.alralin.tools.Alralin_CodeChange;
import com.alralin.water.fragment.WaterNewsFragment;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterNewsActivity extends FragmentActivity {
	Context context = this;

	private HorizontalScrollView horizontalScrollView1;
	private RadioGroup radioGroup;
	private ViewPager viewPager;

	private ArrayList<String> radioIdList;
	private ArrayList<String> radioNameList;
	private ArrayList<Fragment> listFragment;
	private Show_FragmentAdapter fragmentAdapter;

	private ProgressDialog pd_1; // 进度条，获取新闻类目的进度条
	/**
	 * Tab width in pixels, starting at 120; the handler widens it when all tabs fit on screen.
	 */
	private int RadioButton_W = 120; // 按钮宽度
	/**
	 * True only while onPageSelected checks a button, so onCheckedChanged does not move the pager
	 * back.
	 */
	private boolean isPageChanging;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_news_activity);
		dataInit();
		viewInit();
	}

	/**
	 * 常用数据初始化
	 */
	public void dataInit() {
		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取水务资讯分类...");
		pd_1.setCanceledOnTouchOutside(false);
		// The dialog cannot be dismissed by the user and only closes when the handler cancels it.
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);

		radioIdList = new ArrayList<String>();
		radioNameList = new ArrayList<String>();
		listFragment = new ArrayList<Fragment>();

		// The adapter wraps the still-empty fragment list, which the handler fills before
		// setAdapter.
		fragmentAdapter = new Show_FragmentAdapter(getSupportFragmentManager(),
				listFragment);
	}

	/**
	 * 常用控件初始化
	 */
	public void viewInit() {
		findViewById(R.id.water_news_btnback).setOnClickListener(on_Click);
		horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_wathernews);

		radioGroup = (RadioGroup) findViewById(R.id.water_news_radiogroup);
		radioGroup.setOnCheckedChangeListener(onCheckChange);

		viewPager = (ViewPager) findViewById(R.id.water_news_viewpager);
		viewPager.setOnPageChangeListener(onpager);

		// 获取新闻大类
		if (RequestByHttpPost.getActiveNetwork(context) == null) {
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		} else {
			new NewsType(HttpInfo.getNetinfo().getUrl()
					+ "/water_news_types/v1?page=1&per_page=20").start();
			pd_1.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			overridePendingTransition(R.anim.activityanim3,
					R.anim.activityanim4);
		}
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

	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.water_news_btnback: {
				finish();
				overridePendingTransition(R.anim.activityanim3,
						R.anim.activityanim4);
			}
				break;
			}
		}
	};

	public RadioGroup.OnCheckedChangeListener onCheckChange = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!isPageChanging) {
				for (int i = 0; i < radioIdList.size(); i++) {
					// Button ids are the category ids parsed as ints; with ids ["3","7"] and 7
					// checked, the pager moves to page 1 without animation.
					int num = Integer.parseInt(radioIdList.get(i));
					if (num == checkedId) {
						viewPager.setCurrentItem(i, false);
						break;
					}
				}
			}
		}
	};

	public ViewPager.OnPageChangeListener onpager = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The flag is raised around check() so the resulting onCheckedChanged returns early.
			isPageChanging = true;
			if (position >= radioIdList.size()) {
				isPageChanging = false;
			} else {
				radioGroup.check(Integer.parseInt(radioIdList.get(position)));
				isPageChanging = false;
				// The tab row scrolls left one tab width when the selected tab's right edge lies
				// within the screen and it is not the last tab, and right otherwise. At 720 px
				// wide with 120 px tabs, position 2 gives 360 and scrolls left, while position 6
				// gives 840 and scrolls right.
				if ((position + 1) * RadioButton_W < getResources()
						.getDisplayMetrics().widthPixels
						&& position != radioIdList.size() - 1) {
					if ((position + 1) * RadioButton_W <= getResources()
							.getDisplayMetrics().widthPixels || position == 0) {
						horizontalScrollView1.smoothScrollBy(-RadioButton_W, 0);
					}
				} else {
					horizontalScrollView1.smoothScrollBy(RadioButton_W, 0);
				}
			}
		}
	};

	/**
	 * 参数解析
	 * 
	 * @param strJson
	 */
	public void getJson(String strJson) {
		try {
			// Runs on the NewsType thread and expects an array of objects, each with "id" and
			// "name". A missing key sends -1, but entries added before the failure stay in the
			// lists.
			JSONArray jsonArr = new JSONArray(strJson);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject json = (JSONObject) jsonArr.get(i);
				radioIdList.add(json.getString("id"));
				radioNameList.add(json.getString("name"));
			}
			// Sent only after both lists are filled, since the handler reads them on the main
			// thread.
			handler.sendEmptyMessage(200);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	/**
	 * 获取新闻类型的线程
	 */
	public class NewsType extends Thread {
		private String url;

		public NewsType(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				// A non-200 code sends 100 with the result model attached, and any exception sends
				// -1.
				HttpResultModel model = RequestByHttpPost.doGet(url);
				if (model.getResultCode() == 200) {
					getJson(model.getData());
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

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			case 100:
				// The server's response body is converted with unicodeToUtf8 before it is shown.
				HttpResultModel _model = (HttpResultModel) msg.obj;
				Toast.makeText(
						context,
						"操作失败:"
								+ Alralin_CodeChange.unicodeToUtf8(_model
										.getData()), Toast.LENGTH_SHORT).show();
				break;
			case 200:
				// When every tab fits, the screen width is split evenly: 4 tabs on 720 px give
				// 4*120=480<720, so the width becomes 180. With 10 tabs, 1200 exceeds 720 and the
				// width stays 120, so the row scrolls.
				if (radioIdList.size() > 0
						&& radioIdList.size() * RadioButton_W < getResources()
								.getDisplayMetrics().widthPixels) {
					RadioButton_W = getResources().getDisplayMetrics().widthPixels
							/ radioIdList.size();
				}
				for (int i = 0; i < radioIdList.size(); i++) {
					RadioButton tempButton = new RadioButton(context);
					tempButton.setButtonDrawable(R.drawable.a1);
					tempButton
							.setBackgroundResource(R.drawable.top_radio_selector);
					tempButton.setPadding(0, 0, 0, 0);
					tempButton.setGravity(Gravity.CENTER);
					tempButton.setTextColor(0xff000000);

					tempButton.setText(radioNameList.get(i));
					tempButton.setTextSize(13);

					// The category id becomes the button id, which is how both listeners map
					// between buttons and pages.
					tempButton.setId(Integer.parseInt(radioIdList.get(i)));
					radioGroup.addView(tempButton, RadioButton_W,
							LayoutParams.WRAP_CONTENT);

					// Page i and button i always refer to the same category.
					listFragment
							.add(new WaterNewsFragment(radioIdList.get(i)));
					// The first category is checked as the default.
					if (i == 0) {
						radioGroup.check(Integer.parseInt(radioIdList.get(i)));
					}
				}
				// The adapter is set only after all fragments have been added.
				viewPager.setAdapter(fragmentAdapter);
				break;
			}
			// Reached for every message kind, so the dialog closes on success and on failure
			// alike.
			pd_1.cancel();
		}
	};
}
