/*
 * Shows one power news article in a WebView, chosen by the num intent extra. onCreate reads the
 * extra, sets up the dialog and WebView, and, when a network is active, starts a Notice thread and
 * shows a spinner. The thread fetches the article's JSON with a GET request. getNoticeContent
 * turns the name, time and source into a centered header placed above the content inside a full
 * HTML page. Each outcome reaches handler as message 200, 100 or -1, and the handler, running on
 * the main thread, loads the page or shows a toast.
 */
package com.alralin.power;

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
 * 电力资讯内容
 */
public class PowerNewsContent extends Activity{

	private String num;

	private WebView webView;
	private WebSettings webset;
	private ProgressDialog pd_1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_news_content);
		dataInit();
		viewInit();
		//判断网络
		if (RequestByHttpPost.getActiveNetwork(context)==null) {
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		}else {
			//线程启动，获取详情
			new Notice(HttpInfo.getNetinfo().getUrl()+"/elec_newss/v1/"+num).start();
			//对话显示
			pd_1.show();
		}
	}
	
	/**
	 * 数据初始化
	 */
	public void dataInit(){
		//获取传递值
		num=getIntent().getStringExtra("num");
	}
	
	/**
	 * 视图初始化
	 */
	public void viewInit(){
		findViewById(R.id.power_news_content_btnback).setOnClickListener(on_Click);
		
		//对话
		pd_1=new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取电力资讯详情...");
		pd_1.setCanceledOnTouchOutside(false);//false点击外面不消失，true点击外面消失
		pd_1.setCancelable(false);//false按back键不消失，true按back键消失
		pd_1.setIndeterminate(true);//不确定进度
		
		//获取webView内容
		webView=(WebView) findViewById(R.id.webView_power_news_content);
		webset = webView.getSettings();
		webset.setPluginState(WebSettings.PluginState.ON);
		webset.setJavaScriptEnabled(true);//默认不支持JS
		webset.setBlockNetworkImage(false);
		
		webset.setCacheMode(1);
		webset.setDefaultFontSize(20);
		webset.setAllowFileAccess(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link followed inside the page is loaded in this same WebView, and returning
				// true stops the system from opening it elsewhere.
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
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity when it is closed
		// while a fetch is still running.
		pd_1.dismiss();
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case  KeyEvent.KEYCODE_BACK:
			//关闭当前窗口
			this.finish();
			this.overridePendingTransition(R.anim.activityanim3,R.anim.activityanim4);
			break;
		default:
			break;
		}
		// Back is reported as handled after finish; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Although declared after the methods, this is set at construction, so it is ready before
	 * onCreate uses it for the dialog and the toasts.
	 */
	Context context=this;
	
	public View.OnClickListener on_Click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.power_news_content_btnback:
					//关闭当前页面
					PowerNewsContent.this.finish();
					PowerNewsContent.this.overridePendingTransition(R.anim.activityanim3,R.anim.activityanim4);
				break;
			}
		}
	};
	
	/**
	 * 电力资讯详情查询 处理
	 */
	public Handler handler=new Handler(){
		// The handler is created as a field while the activity is built on the main thread, so its
		// messages run there, where the WebView and toasts may be touched.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// After any of the three codes, or any other what value, the spinner is cancelled once
			// the switch ends.
			switch (msg.what) {
			case 200://成功
				webset.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
				// msg.obj is the complete page string built by getNoticeContent, loaded as UTF-8
				// HTML with no base URL and no history URL.
				webView.loadDataWithBaseURL(null, msg.obj.toString(),"text/html", "utf-8", null);
				break;
			case 100://HttpResultModel失败
				HttpResultModel model=(HttpResultModel) msg.obj;
				// The failure model's data is passed through unicodeToUtf8 before it is shown.
				Toast.makeText(context, "操作失败:"+Alralin_CodeChange.unicodeToUtf8(model.getData()), Toast.LENGTH_SHORT).show();
				break;
			case -1://连接失败
				Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			}
			//对话消失
			pd_1.cancel();
		}
	};
	
	/**
	 * 获取电力资讯详情
	 */
	public class Notice extends Thread{
		
		private String url;//连接
		
		public Notice(String url){
			this.url=url;
		}
		
		/**
		 * Runs off the main thread, so results reach the screen only through handler. A result
		 * code other than 200 sends message 100 carrying the whole model. An exception from the
		 * request or from the log call sends -1, and so does any exception that is not a
		 * JSONException thrown while parsing.
		 */
		public void run() {
			try {//判断是否连接成功
				HttpResultModel model=RequestByHttpPost.doGet2(url);
				Log.i("获取电力资讯详情结果:", model.toString());
				if (model.getResultCode()==200) {//请求 数据成功
					//解析数据
					getNoticeContent(model.getData());
				}else {//请求 数据失败
					//发送数据
					Message msg=new Message();
					msg.what=100;
					msg.obj=model;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
		}
	}
	
	/**
	 * 解析json
	 * @param JsonStr
	 */
	public void getNoticeContent(String JsonStr){
		try {
			// Parsing runs on the Notice thread; a missing key or malformed JSON throws
			// JSONException, which sends -1, so the user sees the connection failure toast.
			JSONObject json=new JSONObject(JsonStr);
			String s_time=json.getString("s_time");
			String name=json.getString("name");
			String source=json.getString("source");
			String content=json.getString("content");
			// The name, time and source are HTML-escaped before they go into the header, while
			// content is inserted unchanged and is therefore rendered as markup.
			String titleContent="<div style=\"text-align:center\"><h3>"+TextUtils.htmlEncode(name)+"</h3><span>"
							+TextUtils.htmlEncode(s_time)+"</span>&nbsp;&nbsp;<span> 来源:"+TextUtils.htmlEncode(source)+
							"</span></div><br/><hr style=\"border: 1px dashed #bbb;\">";
			
			//发送数据
			Message msg=new Message();
			msg.what=200;
			msg.obj="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"" +
			"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> " +
			"<html xmlns=\"http://www.w3.org/1999/xhtml\"> " +
			"<head> " +
			"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
			"<title></title> " +
			"</head>" +
			"<body>"+titleContent+content+"</body> " +
			"</html>";
			//handler数据传输
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}
}
