/*
 * Fetches the three price levels once per fragment instance and shows them in three text views. A
 * worker thread requests the prices, parses them into string fields and then posts 200; the
 * handler copies the fields into the views on its own thread. The strings outlive the view, so
 * setView in onCreateView refills a recreated view from the last fetch. Non-200 replies and
 * failures arrive as messages 100 and -1 and show a toast.
 */
package com.alralin.power.fragment;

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

public class PowerSearchPrice extends Fragment {

	private TextView tv_price_level1;
	private TextView tv_price_level2;
	private TextView tv_price_level3;
	private String str_price_level1;
	private String str_price_level2;
	private String str_price_level3;
	/**
	 * Set after the first fetch attempt, even without network, so later view creations do not
	 * fetch.
	 */
	private boolean isDown;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.power_search_price, null);

		tv_price_level1 = (TextView) view
				.findViewById(R.id.power_search_price_level1);
		tv_price_level2 = (TextView) view
				.findViewById(R.id.power_search_price_level2);
		tv_price_level3 = (TextView) view
				.findViewById(R.id.power_search_price_level3);

		// Runs before any fetch; on first creation the fields are still null.
		setView( );
		if( isDown == false ){
			
			// 判断网络：
			if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
				Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT)
						.show();

			} else {
				NewsType news = new NewsType(HttpInfo.getNetinfo().getUrl()
						+ "/elecs/prices/v1");
				news.start();
			}
			
			isDown = true;
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Requires onCreateView to have bound the three views; the handler calls it only while the
	 * fragment has an activity.
	 */
	public void setView( ) {
		tv_price_level1.setText(str_price_level1);
		tv_price_level2.setText(str_price_level2);
		tv_price_level3.setText(str_price_level3);
	}

	/**
	 * Only the codes 200, 100 and -1 are acted on; 200 carries no payload because the values are
	 * already in the fields.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 200:
				setView();
				break;
			case 100:
				HttpResultModel r_model = (HttpResultModel) msg.obj;
				Toast.makeText(getActivity(),
						"操作失败:"
								+ Alralin_CodeChange.unicodeToUtf8(r_model
										.getData()), Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(getActivity(), "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			}
		};

	};

	/**
	 * GETs the prices path; a 200 reply is parsed by getJson, and any other code goes to the
	 * handler as message 100 with the result.
	 */
	public class NewsType extends Thread {
		private String url;

		public NewsType(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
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

	/**
	 * Expects level1, level2 and level3 objects, each with a price. If a later key is missing,
	 * earlier fields stay updated but -1 is sent instead of 200, so the views keep their old text.
	 */
	public void getJson(String strJson) {
		try {
			JSONObject json = new JSONObject(strJson);
			str_price_level1 = json.getJSONObject("level1").getString("price");
			str_price_level2 = json.getJSONObject("level2").getString("price");
			str_price_level3 = json.getJSONObject("level3").getString("price");
			handler.sendEmptyMessage(200);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}
	
}
