package com.alralin.power;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.alralin.tools.Alralin_CodeChange;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停电公告内容
 */
public class PowerReportContent extends Activity {

	Context context = this;
	private String num;

	private WebView webView;
	private WebSettings webset;
	private ProgressDialog pd_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_report_content);
		dataInit();
		viewInit();
		if (RequestByHttpPost.getActiveNetwork(context) == null) {
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		} else {
			new Notice(HttpInfo.getNetinfo().getUrl() + "/elec_notices/v1/" + num).start();
			pd_1.show();
		}
	}

	public void dataInit() {
		num = getIntent().getStringExtra("num");
	}

	public void viewInit() {
		findViewById(R.id.power_report_content_btnback).setOnClickListener(on_Click);

		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取停电公告详情...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);

		webView = (WebView) findViewById(R.id.webView_power_report_content);
		webset = webView.getSettings();
		webset.setDefaultFontSize(20);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			this.overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			break;
		default:
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.power_report_content_btnback:
				PowerReportContent.this.finish();
				PowerReportContent.this.overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			}
		}
	};

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				webset.setDefaultTextEncodingName("UTF-8");
				webView.loadDataWithBaseURL(null, msg.obj.toString(), "text/html", "utf-8", null);
				break;
			case 100:
				HttpResultModel model = (HttpResultModel) msg.obj;
				Toast.makeText(context, "操作失败:" + Alralin_CodeChange.unicodeToUtf8(model.getData()),
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			}
			pd_1.cancel();
		}
	};

	/**
	 * 获取停电公告详情
	 */
	public class Notice extends Thread {
		private String url;

		public Notice(String url) {
			this.url = url;
		}

		public void run() {
			try {
				HttpResultModel model = RequestByHttpPost.doGet2(url);
				Log.i("获取停电公告详情结果:", model.toString());
				if (model.getResultCode() == 200) {
					getNoticeContent(model.getData());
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

	/**
	 * 解析json: the notice's fields, labelled as the list labels them
	 */
	public void getNoticeContent(String JsonStr) {
		try {
			JSONObject json = new JSONObject(JsonStr);
			String[][] rows = { { "所属区域", "section" }, { "停电线路", "elec_line" },
					{ "停电范围", "elec_range" }, { "停电类型", "elec_type" },
					{ "开始时间", "s_time" }, { "结束时间", "e_time" } };
			StringBuilder body = new StringBuilder("<div style=\"text-align:center\"><h3>停电公告</h3></div><hr/>");
			for (String[] row : rows) {
				body.append("<p>").append(row[0]).append(":")
						.append(TextUtils.htmlEncode(json.getString(row[1]))).append("</p>");
			}
			Message msg = new Message();
			msg.what = 200;
			msg.obj = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body>"
					+ body + "</body></html>";
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
		}
	}
}
