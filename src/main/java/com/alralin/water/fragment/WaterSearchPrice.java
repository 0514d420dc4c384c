/*
 * Fetches a price table from the server once per fragment instance and shows it in fifteen text
 * views. onCreateView binds the views and calls setView to show the stored strings. If isDown is
 * false and a network is active, it starts a NewsType thread that GETs the base URL plus
 * "/waters/prices/v1". On code 200, getJson fills the str_ fields on that worker thread and posts
 * 200, and handler then runs setView on its own thread. Other result codes post 100 with the
 * result, and exceptions post -1; both end in a toast. The str_ fields are the state shared
 * between the worker and the handler.
 */
package com.alralin.water.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alralin.tools.Alralin_CodeChange;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterSearchPrice extends Fragment{
	/**
	 * Set after the first onCreateView whether or not a request was started, so later views of the
	 * same instance show the stored strings instead of fetching again.
	 */
	private boolean isDown;
	private TextView tv_resident_supply1;
	private TextView tv_resident_sewage1;
	private TextView tv_resident_sum1;
	private TextView tv_resident_supply2;
	private TextView tv_resident_sewage2;
	private TextView tv_resident_sum2;
	private TextView tv_resident_supply3;
	private TextView tv_resident_sewage3;
	private TextView tv_resident_sum3;
	private TextView tv_noneresident_supply;
	private TextView tv_noneresident_sewage;
	private TextView tv_noneresident_sum;
	private TextView tv_speciality_supply;
	private TextView tv_speciality_sewage;
	private TextView tv_speciality_sum;

	/**
	 * Written by getJson on the worker thread and read by setView; null until the first successful
	 * parse, and TextView.setText(null) shows empty text.
	 */
	private String str_resident_supply1;
	private String str_resident_sewage1;
	private String str_resident_sum1;
	private String str_resident_supply2;
	private String str_resident_sewage2;
	private String str_resident_sum2;
	private String str_resident_supply3;
	private String str_resident_sewage3;
	private String str_resident_sum3;
	private String str_noneresident_supply;
	private String str_noneresident_sewage;
	private String str_noneresident_sum;
	private String str_speciality_supply;
	private String str_speciality_sewage;
	private String str_speciality_sum;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.water_search_price, null);
		tv_resident_supply1 = (TextView) view.findViewById(R.id.water_search_price_resident_supply1);
		tv_resident_supply2 = (TextView) view.findViewById(R.id.water_search_price_resident_supply2);
		tv_resident_supply3 = (TextView) view.findViewById(R.id.water_search_price_resident_supply3);
		tv_resident_sewage1 = (TextView) view.findViewById(R.id.water_search_price_resident_sewage1);
		tv_resident_sewage2 = (TextView) view.findViewById(R.id.water_search_price_resident_sewage2);
		tv_resident_sewage3 = (TextView) view.findViewById(R.id.water_search_price_resident_sewage3);
		tv_resident_sum1 = (TextView) view.findViewById(R.id.water_search_price_resident_sum1);
		tv_resident_sum2 = (TextView) view.findViewById(R.id.water_search_price_resident_sum2);
		tv_resident_sum3 = (TextView) view.findViewById(R.id.water_search_price_resident_sum3);
		tv_noneresident_supply = (TextView) view.findViewById(R.id.water_search_price_noneresident_supply);
		tv_noneresident_sewage = (TextView) view.findViewById(R.id.water_search_price_noneresident_sewage);
		tv_noneresident_sum = (TextView) view.findViewById(R.id.water_search_price_noneresident_sum);
		tv_speciality_supply = (TextView) view.findViewById(R.id.water_search_price_speciality_supply);
		tv_speciality_sewage = (TextView) view.findViewById(R.id.water_search_price_speciality_sewage);
		tv_speciality_sum = (TextView) view.findViewById(R.id.water_search_price_speciality_sum);
		// Runs before any fetch so a view rebuilt after the data arrived shows the stored values
		// at once; on first creation every field is still null.
		setView();
    	// 首次开起此Fragment时执行
		if(!isDown){
    		if(RequestByHttpPost.getActiveNetwork(getActivity())==null){
    			Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT).show();
    		}else{
    			// The endpoint is appended to the base URL held by the shared HttpInfo instance.
    			NewsType newstypethread = new NewsType(HttpInfo.getNetinfo().getUrl()+"/waters/prices/v1");
    			newstypethread.start();
    		}
    		isDown = true;
    	}
        return view;
    }

    /**
     * 启动线程，获取网络信息
     */
    public class NewsType extends Thread {
		private String url;

		public NewsType(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				HttpResultModel result = RequestByHttpPost.doGet(url);
				// Only result code 200 goes to parsing; the response body is handed to getJson as
				// it is.
				if (result.getResultCode() == 200) {
					getJson(result.getData());
				}else{
					// The whole result travels in msg.obj so the handler can show the server's
					// data as the error text.
					Message message = new Message();
					message.what = 100;
					message.obj = result;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				// Catches failures from doGet and any non-JSON exception thrown inside getJson,
				// which handles JSONException itself and posts -1 for it too.
				handler.sendEmptyMessage(-1);
			}
		}
	}
    
	/**
	 * Handler() binds to the looper of the thread that constructs the fragment, so messages posted
	 * by NewsType are handled there and not on the worker thread.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The worker can finish after the fragment is detached; getActivity() is then null, so
			// the message is dropped instead of building a Toast without a context.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				HttpResultModel result = (HttpResultModel)msg.obj;
				// For example, a result code of 500 shows "操作失败:" followed by the body converted
				// by Alralin_CodeChange.unicodeToUtf8.
				Toast.makeText(getActivity(), "操作失败:"+Alralin_CodeChange.unicodeToUtf8(result.getData()), Toast.LENGTH_SHORT).show();
				break;
			case 200:
				// Code 200 is sent only after all fifteen fields were assigned.
				setView();
				break;
			case -1:
				Toast.makeText(getActivity(), "连接失败!", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

    /**
     * Must run after onCreateView has bound the tv_ fields, or they are still null, and on the
     * thread that owns the views.
     */
    public void setView(){

		tv_resident_supply1.setText(str_resident_supply1);
		tv_resident_supply2.setText(str_resident_supply2);
		tv_resident_supply3.setText(str_resident_supply3);
		tv_resident_sewage1.setText(str_resident_sewage1);
		tv_resident_sewage2.setText(str_resident_sewage2);
		tv_resident_sewage3.setText(str_resident_sewage3);
		tv_resident_sum1.setText(str_resident_sum1);
		tv_resident_sum2.setText(str_resident_sum2);
		tv_resident_sum3.setText(str_resident_sum3);
		tv_noneresident_supply.setText(str_noneresident_supply);
		tv_noneresident_sewage.setText(str_noneresident_sewage);
		tv_noneresident_sum.setText(str_noneresident_sum);
		tv_speciality_supply.setText(str_speciality_supply);
		tv_speciality_sewage.setText(str_speciality_sewage);
		tv_speciality_sum.setText(str_speciality_sum);
		}
    
    
    /**
     * Runs on the worker thread. Expects resident.level1 to level3, none_resident and speciality,
     * each holding supply, sewage and sum. A missing key throws here: fields already assigned keep
     * their new values, but -1 is sent instead of 200, so the screen changes only when setView
     * next runs.
     */
    public void getJson(String strjson){
    	try {
			JSONObject json = new JSONObject(strjson);
			JSONObject jsonresident = json.getJSONObject("resident");
			JSONObject jsonlevel1 = jsonresident.getJSONObject("level1");
			str_resident_supply1 = jsonlevel1.getString("supply");
			str_resident_sewage1 = jsonlevel1.getString("sewage");
			str_resident_sum1 = jsonlevel1.getString("sum");
			JSONObject jsonlevel2 = jsonresident.getJSONObject("level2");
			str_resident_supply2 = jsonlevel2.getString("supply");
			str_resident_sewage2 = jsonlevel2.getString("sewage");
			str_resident_sum2 = jsonlevel2.getString("sum");
			JSONObject jsonlevel3 = jsonresident.getJSONObject("level3");
			str_resident_supply3 = jsonlevel3.getString("supply");
			str_resident_sewage3 = jsonlevel3.getString("sewage");
			str_resident_sum3 = jsonlevel3.getString("sum");
			JSONObject jsonnoneresident = json.getJSONObject("none_resident");
			str_noneresident_supply = jsonnoneresident.getString("supply");
			str_noneresident_sewage = jsonnoneresident.getString("sewage");
			str_noneresident_sum = jsonnoneresident.getString("sum");
			JSONObject jsonspeciality = json.getJSONObject("speciality");
			str_speciality_supply = jsonspeciality.getString("supply");
			str_speciality_sewage = jsonspeciality.getString("sewage");
			str_speciality_sum = jsonspeciality.getString("sum");
			handler.sendEmptyMessage(200);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
    }
	
    /**
     * Only delegates; a NewsType still running keeps its reference to handler, whose getActivity
     * check drops results that arrive after detach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
