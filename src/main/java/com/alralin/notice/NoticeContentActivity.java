/*
 * Shows one notice in a WebView. It reads the id from the "num" extra and fetches the notice on a
 * Notice worker thread. getNoticeContent builds an HTML page from the JSON and posts it to
 * handler, which loads it on the main thread; failures become toasts. dataInit runs first so num
 * and Image_W are set before the request. viewInit builds pd_1, webView and webset, which the
 * handler later uses.
 */
package com.alralin.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alralin.tools.Alralin_CodeChange;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeContentActivity extends Activity {

	Context context = this;
	private WebView webView;
	private WebSettings webset;
	/**
	 * Pixel width forced on every image in the notice body: 305 by default, or 345 when the screen
	 * is wider than 480 px.
	 */
	private int Image_W = 305;
	private String num;
	private ProgressDialog pd_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_content);
		dataInit();
		viewInit();
		if (RequestByHttpPost.getActiveNetwork(context) == null) {
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		} else {
			new Notice(HttpInfo.getNetinfo().getUrl() + "/notices/" + num)
					.start();
			pd_1.show();
		}
	}

	public void dataInit() {
		num = getIntent().getStringExtra("num");
		if (this.getResources().getDisplayMetrics().widthPixels > 480) {
			Image_W = 345;
		}
	}

	public void viewInit() {
		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取公告内容...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
		findViewById(R.id.notice_content_btnback).setOnClickListener(on_Click);
		webView = (WebView) findViewById(R.id.webView_noticecontent);
		webset = webView.getSettings();
		webset.setPluginState(WebSettings.PluginState.ON);
		webset.setJavaScriptEnabled(true);
		webset.setBlockNetworkImage(false);
		// LOAD_CACHE_ELSE_NETWORK uses cached resources when present, even expired ones, and uses
		// the network only otherwise.
		webset.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webset.setDefaultFontSize(20);
		webset.setAllowFileAccess(true);
		// 链接在当前WebView中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The link is loaded in this same WebView; returning true tells the WebView that
				// the app handled the navigation.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});

		// 网页加载进度等
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
	}

	public View.OnClickListener on_Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.notice_content_btnback:
				finish();
				overridePendingTransition(R.anim.activityanim3,
						R.anim.activityanim4);
				break;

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
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public class Notice extends Thread {
		private String url;

		/**
		 * Single request for one notice, so unlike the list thread it carries no replace/append
		 * state.
		 */
		public Notice(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				HttpResultModel result = RequestByHttpPost.doGet2(url);
				Log.i("获取公告详情结果:",result.toString());
				if (result.getResultCode() == 200) {
					// getNoticeContent runs on this worker thread and posts its own success or
					// failure message.
					getNoticeContent(result.getData());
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
	 * name and c_time are HTML-escaped in a centered header; content is inserted unescaped. Every
	 * "<img" gets a fixed width, so with Image_W 345, <img src=a> becomes <img style="width:345px"
	 * src=a>. A missing key posts -1.
	 */
	public void getNoticeContent(String JsonStr) {
		try {
			JSONObject json = new JSONObject(JsonStr);
			String c_Time = json.getString("c_time");
			String name = json.getString("name");
			String content = json.getString("content");
			String titleContent = "<div style=\"text-align:center\">"
					+ "<h3>" + TextUtils.htmlEncode(name) + "</h3>"
					+ "<span>" + TextUtils.htmlEncode(c_Time) + "</span>&nbsp;&nbsp;</div><br/><hr style=\"border: 1px dashed #bbb;\">";
			String content_html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
					+ " <html xmlns=\"http://www.w3.org/1999/xhtml\"> <head> "
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title> </head><body>"
					+ titleContent
					+ content.replace("<img",
							"<img style=\"width:"+Image_W+"px\"")
					+ "</body> </html>";
			Message msg = new Message();
			msg.what = 200;
			msg.obj = content_html;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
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
			case 200:
				webset.setDefaultTextEncodingName("UTF-8");
				// The page comes from a string rather than a URL, so the base URL is null and the
				// content is decoded as UTF-8 HTML.
				webView.loadDataWithBaseURL(null, msg.obj.toString(),"text/html", "utf-8", null);
				break;
			case 100:
				HttpResultModel result = (HttpResultModel) msg.obj;
				Toast.makeText(
						context,
						"操作失败:"
								+ Alralin_CodeChange.unicodeToUtf8(result.getData()),Toast.LENGTH_SHORT).show();
				break;
			}
			// The loading dialog from onCreate closes after any outcome.
			pd_1.cancel();
		}
	};
}
