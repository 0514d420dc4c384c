package com.alralin.water;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alralin.wxwh.R;

/**
 * 交费方式页面: shows the page at the url extra.
 */
public class WaterSearchWebView extends Activity {

	private String url;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_search_webview);
		dataInit();
		viewInit();
	}

	public void dataInit() {
		url = getIntent().getStringExtra("url");
	}

	public void viewInit() {
		findViewById(R.id.water_search_webview_btnback).setOnClickListener(on_Click);
		webView = (WebView) findViewById(R.id.water_search_webview1);
		WebSettings webset = webView.getSettings();
		webset.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}

	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.water_search_webview_btnback:
				finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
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
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
