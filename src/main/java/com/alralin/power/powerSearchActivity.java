/*
 * Looks up the address registered to an account number the user types. The query button rejects
 * empty input; otherwise it hides the keyboard, checks the network, starts a NewsType thread with
 * the number URI-encoded into the path and shows a spinner. getJson reads "address" and posts it
 * as message 200. The handler then shows a dialog, and confirming it opens PowerSearchContent with
 * the number kept in orderid. Errors post -1 or 100 for a toast, and the spinner is cancelled
 * after every message.
 */
package com.alralin.power;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alralin.tools.Alralin_CodeChange;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询
 * @ClassName: powerSearchActivity 
 */
public class powerSearchActivity extends Activity{
	
	Context context = this;
	private EditText edit_search;
	/**
	 * Set on each query. The dialog's confirm button reads it later, so it carries the last number
	 * that was searched.
	 */
	private String orderid;//存储用户号
	private ProgressDialog pd_1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_search_activity);
		dataInit();
		viewInit();
	}
	
	public void dataInit(){
		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
		pd_1.setMessage("正在获取户号地址...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
	}
	public void viewInit(){
		findViewById(R.id.power_search_btnback).setOnClickListener(on_Click);
		findViewById(R.id.power_search_btn).setOnClickListener(on_Click);//查询按钮事件监听
		edit_search = (EditText)findViewById(R.id.power_search_editext);
	}
		
	// =====================================Button单击事件监听器========================
	public View.OnClickListener on_Click = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.power_search_btnback://返回
					powerSearchActivity.this.finish();
					powerSearchActivity.this.overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
					break;
				case R.id.power_search_btn://查询
					orderid = edit_search.getText().toString();
					// Only an exactly empty field is rejected; a field holding spaces still goes
					// through.
					if(orderid.equals("")){
						Toast.makeText(context, "请输入户号！", Toast.LENGTH_SHORT).show();
					}else{
						//点击查询后收起键盘
						deleFouc();
						if(RequestByHttpPost.getActiveNetwork(context)==null){
							Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
						}else{
							// Uri.encode percent-escapes reserved characters so the number stays
							// one path segment; "12 3" becomes "12%203".
							new NewsType(HttpInfo.getNetinfo().getUrl() + "/elec_querys/addresss/v1/"+Uri.encode(orderid)).start();
							pd_1.show();
						} 
					}
					break;
			} 
		}};
		//===================================Handler===================================
		@SuppressLint("HandlerLeak")
		public Handler handler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				switch(msg.what){
				        case 200:
				        	// Shows the returned address. Because the dialog can't be cancelled by
				        	// back or by an outside touch, only its two buttons close it.
				        	AlertDialog alert = new AlertDialog.Builder(context).
				    	    setTitle("户号地址").
				    	    setMessage(msg.obj.toString()).
				    	    setPositiveButton("确定",new DialogInterface.OnClickListener() {
				    			@Override
				    			public void onClick(DialogInterface dialog, int which) {
				    				Intent intent = new Intent(context, PowerSearchContent.class);
				    				intent.putExtra("num", orderid);
				    				startActivity(intent);
				    				powerSearchActivity.this.overridePendingTransition(R.anim.activityanim2, R.anim.activityanim1);
				    			}
				    		}).
				    		setNegativeButton("取消", null).
				    		create();
				    		alert.setCancelable(false);
				    		alert.setCanceledOnTouchOutside(false);
				    		alert.show();
				    		break;
						case -1:
							Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
							break;
						case 100:
							HttpResultModel result = (HttpResultModel)msg.obj;
							Toast.makeText(context, "操作失败:"+Alralin_CodeChange.unicodeToUtf8(result.getData()), Toast.LENGTH_SHORT).show();
							break;
					} 
					// Runs after every message, including failures, so the spinner shown by the
					// query button always closes.
					pd_1.cancel();
				}};
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {   
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							powerSearchActivity.this.finish();
							powerSearchActivity.this.overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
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
//==============================网络请求==========================================================================	
		/**
		 * 用户号查询
		 */
		public class NewsType extends Thread{
			private String url;
			public NewsType(String url){
				this.url = url;
			}
			@Override
			public void run() {
				try {
					HttpResultModel result = RequestByHttpPost.doGet(url);
					Log.i("获取户号结果:", result.toString());
					if(result.getResultCode()==200){//成功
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
	 * 解析json
	 * @param strJson
	 */
	public void getJson(String strJson) {
        try {
		     // Expects a JSON object with a string "address". A missing key throws JSONException
		     // and sends -1 instead of 200.
		     JSONObject jsonobj = new JSONObject(strJson);
		     String str_address = jsonobj.getString("address");
		     Message msg = new Message();
		     msg.what=200;
		     msg.obj=str_address;
		     handler.sendMessage(msg);	
        } catch (JSONException e) {
        	handler.sendEmptyMessage(-1);
        	e.printStackTrace();
        }
	}
	/**
	 * 收起键盘
	 */
	public void deleFouc(){
		// Hides the cursor and asks the input method to close the keyboard attached to the search
		// field's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		edit_search.setCursorVisible(false);
		imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
	}
}
