/*
 * Looks up the address for the number typed into edit_search and, once the user confirms it, opens
 * WaterSearchContent for that number. The search button checks the input, hides the keyboard,
 * checks for a network, starts a NewsType worker thread for a GET request and shows a spinner the
 * user cannot dismiss. The worker reports back to handler with what = -1 on failure, 100 for a
 * non-200 response, or 200 with the address text from getJson. The handler runs on the main
 * thread, shows a toast or a confirmation dialog, and closes the spinner after every message.
 */
package com.alralin.water;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class WaterSearchActivity extends Activity {

	Context context = this;
	
	private EditText 					edit_search;
	/**
	 * Set each time search is pressed and read again later, when the dialog's confirm button puts
	 * it into the intent as "num".
	 */
	private String						orderid;


	private ProgressDialog				pd_1;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_search_activity);
		dataInit();
		viewInit();
	}

	public void dataInit(){
		// The spinner cannot be cancelled by touch or the back key, so only handler's
		// pd_1.cancel() closes it once a request is running.
		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取户号地址...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
	}
	public void viewInit() {
		this.findViewById(R.id.water_search_btnback).setOnClickListener(on_Click);
		this.findViewById(R.id.water_search_btn).setOnClickListener(on_Click);
		edit_search = (EditText) findViewById(R.id.water_search_editext);
	}
	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.water_search_btnback:
				finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			case R.id.water_search_btn:
				orderid = edit_search.getText().toString();
				// Only the exact empty string is rejected; input made only of spaces still goes on
				// to a request.
				if(orderid.equals("")){
					Toast.makeText(context, "请输入户号！", Toast.LENGTH_SHORT).show();
					return ;
				}
				// The keyboard is hidden before the network check, so it closes even when no
				// request is sent.
				deleFouc();
				if(RequestByHttpPost.getActiveNetwork(context)==null){
					Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The text is appended to the path as typed, e.g. 1234 requests
				// <base>/water_querys/addresss/v1/1234.
				new NewsType(HttpInfo.getNetinfo().getUrl()+"/water_querys/addresss/v1/"+orderid).start();
				pd_1.show();
				break;
			default:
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
		default:
			break;
		}
		// Back returns true without calling super, so the finish above with its custom animation
		// is the only handling; other keys go to the default.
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
	
	 /**
	  * Created on the main thread during construction, so handleMessage runs on the UI thread even
	  * though NewsType and getJson post from a worker.
	  */
	 public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1://连接错误
				Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			case 100:
				HttpResultModel	 result = (HttpResultModel)msg.obj;
				Toast.makeText(context, "操作失败:"+Alralin_CodeChange.unicodeToUtf8(result.getData()), Toast.LENGTH_SHORT).show();
				break;
			case 200:
				// The dialog cannot be cancelled, so the user must choose either confirm, which
				// opens the content screen, or cancel, which only closes it.
				AlertDialog alert = new AlertDialog.Builder(context).setTitle("户号地址")
				.setMessage(msg.obj.toString())
				.setPositiveButton("确定",new  DialogInterface.OnClickListener() {
				@Override
					public void onClick(DialogInterface dialog,int which) {
						Intent intent = new Intent(context, WaterSearchContent.class);
						intent.putExtra("num", orderid);
						startActivity(intent);
						overridePendingTransition(R.anim.activityanim2, R.anim.activityanim1);	
					}
				}).setNegativeButton("取消", null).create();
				alert.setCancelable(false);
				alert.setCanceledOnTouchOutside(false);
				alert.show();	
				break;
			default:
				break;
			}
			// Runs after every message, including unknown codes, so each request ends with the
			// spinner closed.
			pd_1.cancel();
		};
	};
	
	
	/**
	 * Called on the worker thread; posts only the "address" field. A JSONException posts -1.
	 */
	public void getJson(String strJson) {
		try {
			JSONObject jsons = new JSONObject(strJson);
			String str_address = jsons.getString("address");
			Message msg = new Message();
			msg.what = 200 ;
			msg.obj = str_address;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}
	
	public class NewsType extends Thread {
		private String url;

		public NewsType(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				HttpResultModel result = RequestByHttpPost.doGet(url);
				Log.i("获取户号结果:", result.toString());
				// On 200 the body goes to getJson for parsing; otherwise the whole result is
				// posted so the handler can show its data.
				if (result.getResultCode() == 200) {
					getJson(result.getData());
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception from the request or from reading the result, such as a null
				// result, reports code -1.
				handler.sendEmptyMessage(-1);
			}
		}
	}
	
	
	
	
	/**
	 **@way 隐藏光标，隐藏键盘
	 */
	public void deleFouc(){
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		edit_search.setCursorVisible(false);	
        imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
    }

}
