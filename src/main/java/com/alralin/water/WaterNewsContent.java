/*
 * Shows one water news article in a WebView. The article id comes from the launching intent's
 * "num" extra. When a network is active, onCreate starts a Notice thread that GETs the article
 * JSON. A result code of 200 is turned into a full HTML page by getNoticeContent and posted as
 * message 200. Other codes post the result model as message 100, and exceptions post -1. The
 * handler runs on the UI thread, loads the page or shows a toast, and then cancels the progress
 * dialog.
 */
package com.alralin.water;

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

/**
 * 
 *水务新闻资讯内容
 */
public class WaterNewsContent extends Activity {

	Context context = this;
	private String num;
	
	private ProgressDialog pd_1;
	private WebView webView; 
	private WebSettings webset; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_news_content);
		// dataInit must run before the request so num is filled, and viewInit must run before
		// pd_1.show() because it creates the dialog and the WebView that the handler later uses.
		dataInit();
		viewInit();
		
		// Without an active network only a toast appears: no thread starts and the dialog is never
		// shown, so nothing needs cancelling.
		if (RequestByHttpPost.getActiveNetwork(context) == null) { //先判断网络是否连接
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		} else {
			new Notice(HttpInfo.getNetinfo().getUrl()+"/water_newss/v1/"+num).start();
			pd_1.show();
		}
	}

	public void dataInit(){
		num=getIntent().getStringExtra("num");
	}
	
	public void viewInit(){
		
		findViewById(R.id.water_news_content_btnback).setOnClickListener(on_Click);
		
		// The dialog cannot be dismissed by the back key or an outside touch, so it covers the
		// screen until handleMessage cancels it after a reply.
		pd_1=new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取水务资讯详情...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
		
		webView=(WebView)findViewById(R.id.webView_water_news_content);
		webset=webView.getSettings();
		
		webset.setPluginState(WebSettings.PluginState.ON);
		webset.setJavaScriptEnabled(true);
		webset.setBlockNetworkImage(false); // 显示网络图像
		webset.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webset.setDefaultFontSize(20);
		webset.setAllowFileAccess(true);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
	}
	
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
		// Back is consumed (returns true) after finishing with the exit animation; every other key
		// falls through to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	public View.OnClickListener on_Click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.water_news_content_btnback://返回键
				finish();
				overridePendingTransition(R.anim.activityanim3,
						R.anim.activityanim4);
				break;
			default:
				break;
			}
		}
	};


	/**
	 * This runs on the Notice thread. All four string fields must be present, or the JSONException
	 * path sends -1. name, s_time and source are escaped, so a title A<B becomes A&lt;B and
	 * displays literally. content goes in unescaped as the article body, below the header and the
	 * dashed rule.
	 */
	public void getNoticeContent(String JsonStr){
		try {
			JSONObject json=new JSONObject(JsonStr);
			String s_time=json.getString("s_time");
			String name=json.getString("name");
			String source=json.getString("source");
			String content=json.getString("content");
			String titleContent ="<div style=\"text-align:center\"><h3>"+TextUtils.htmlEncode(name)+"</h3>"

					+"<span>"+TextUtils.htmlEncode(s_time)+"</span>&nbsp;&nbsp;"+"<span> 来源:"+TextUtils.htmlEncode(source)+"</span>"

					+"</div><br/><hr style=\"border: 1px dashed #bbb;\">";
			
			Message msg=new Message();
			msg.what=200;
			msg.obj="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\"> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title> </head><body>"+titleContent+content+"</body> </html>";
			handler.sendMessage(msg);
		} catch (JSONException e) 
		{
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}
	
	
	
	
	
	/**
	 * The handler is created during field setup on the UI thread, so handleMessage runs there. Its
	 * codes are 200 for a ready page, 100 for a non-200 server result, and -1 for a connection or
	 * parse failure.
	 */
	public Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				webset.setDefaultTextEncodingName("UTF-8");
				// With a null base URL, relative links and image paths in content have no server
				// to resolve against, so only absolute URLs load.
				webView.loadDataWithBaseURL(null, msg.obj.toString(), "text/html", "utf-8", null);
				break;
			case 100:
				HttpResultModel httpResultModel=(HttpResultModel)msg.obj;
				Toast.makeText(context, "操作失败:" + Alralin_CodeChange.unicodeToUtf8(httpResultModel.getData()), Toast.LENGTH_SHORT).show();
				break;

			case -1:
				Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog is cancelled after every message, including codes not listed.
			pd_1.cancel();
		};
	};

	/*加载水务资讯详情*/
	public class Notice extends Thread {
		private String url;
		
		public Notice(String url){
			this.url=url;
		}
		
		public void run() {
			try {
				HttpResultModel httpResultModel=RequestByHttpPost.doGet2(url);
				Log.i("获取水务资讯详情结果:", httpResultModel.toString());
				// Only code 200 is parsed; any other code sends the whole result model as message
				// 100 so the toast can show its body.
				if (httpResultModel.getResultCode()==200) {
					getNoticeContent(httpResultModel.getData());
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
