/*
 * Shows the details of one payment record: a header with its time and amount, and a list of
 * entries that each open a web page. On the first view creation it starts two threads at once,
 * NewsType for the record at water_querys/v1 plus the order id and GetJiaofei for the list at
 * waters/ways/v1, and their replies can arrive in either order. Each thread parses its JSON and
 * posts to handler, which alone writes record, listData and the views. The isDown flag and the
 * saved record let a rebuilt view show the data without new requests.
 */
package com.alralin.water.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alralin.tools.Alralin_CodeChange;
import com.alralin.water.WaterSearchWebView;
import com.alralin.water.adapter.DetailListAdapter;
import com.alralin.water.model.DetailModel;
import com.alralin.water.model.RecordModel;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterSearchDetail extends Fragment {

	private TextView tv_ctime, tv_num;
	private ListView listView;
	// 交费记录ID
	private String orderid;

	private ArrayList<DetailModel> listData;
	private DetailListAdapter adapter;
	/**
	 * False until the first view creation. After that, onCreateView only reattaches the adapter
	 * and refills the header instead of requesting again.
	 */
	private boolean isDown;
	/** The fetched record, kept to fill the header of a recreated view. */
	private RecordModel record;

	public WaterSearchDetail() {
	}

	/**
	 * onCreate reads the order id back from the arguments set here, so a new fragment is made with
	 * this constructor.
	 */
	public WaterSearchDetail(String orderid) {
		this.orderid = orderid;
		Bundle args = new Bundle();
		args.putString("orderid", orderid);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilt gets its order back from the arguments.
		orderid = getArguments().getString("orderid");

		listData = new ArrayList<DetailModel>();
		adapter = new DetailListAdapter(getActivity(), listData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.water_search_detail, null);

		tv_ctime = (TextView) view.findViewById(R.id.water_search_detail_ctime);
		tv_num = (TextView) view.findViewById(R.id.water_search_detail_num);
		listView = (ListView) view.findViewById(R.id.water_detail_list);
		listView.setOnItemClickListener(on_Item);

		if (isDown == false) {
			if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
				Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT)
						.show();
			} else {
				new NewsType(HttpInfo.getNetinfo().getUrl()
						+ "/water_querys/v1/" + orderid).start();
				
				new GetJiaofei(HttpInfo.getNetinfo().getUrl()
						+ "/waters/ways/v1").start();

			}
			// Set even when offline, so if the first display had no network, later views make no
			// request and show an empty list.
			isDown = true;
		} else {
			listView.setAdapter(adapter);
			// record stays null until the header reply arrives, so the text views keep their
			// layout values until then.
			if (record != null) {
				tv_ctime.setText(record.getC_time());
				tv_num.setText(record.getExpenses());
			}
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

	public AdapterView.OnItemClickListener on_Item = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), WaterSearchWebView.class);
			// The entry's content_url is appended to the server base, and position indexes
			// listData directly, with no offset.
			intent.putExtra("url", HttpInfo.getNetinfo().getUrl()
					+ listData.get(position).getContent_url());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activityanim2,
					R.anim.activityanim1);
		}
	};

	public class NewsType extends Thread {
		private String url;

		public NewsType(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				// A non-200 code sends the model with what 100. An exception, including one from
				// getJson other than JSONException, sends -1 without printing a stack trace.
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
	 * Expects an object with c_time and price. A parse failure sends -1, and the text views keep
	 * their layout values.
	 */
	public void getJson(String strJson) {
		try {
			JSONObject jsons = new JSONObject(strJson);

			RecordModel model = new RecordModel();
			model.setC_time(jsons.getString("c_time"));
			model.setExpenses(jsons.getString("price"));

			Message msg = new Message();
			msg.what = 200;
			msg.obj = model;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	public class GetJiaofei extends Thread {
		private String url;

		public GetJiaofei(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				// Runs alongside NewsType and posts to the same handler, so a failure here does
				// not stop the header from filling.
				HttpResultModel model = RequestByHttpPost.doGet(url);
				if (model.getResultCode() == 200) {
					getJson2(model.getData());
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

	public void getJson2(String strJson) {
		try {
			// This local list shadows the field, so the adapter's list is not touched off the
			// handler's thread.
			ArrayList<DetailModel> listData = new ArrayList<DetailModel>();

			JSONArray jsonArr = new JSONArray(strJson);

			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsons = jsonArr.getJSONObject(i);

				DetailModel model = new DetailModel();
				// Every entry needs content_url, desc1 and name. One missing key throws
				// JSONException and drops the whole array.
				model.setContent_url(jsons.getString("content_url"));
				model.setDesc1(jsons.getString("desc1"));
				model.setName(jsons.getString("name"));
				listData.add(model);
			}
			// The handler appends it without clearing, on the main thread. Each call adds its whole
			// array to the adapter's list.
			handler.sendMessage(handler.obtainMessage(201, listData));
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the fragment has left its activity are dropped, so no
			// view or field is updated.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				HttpResultModel model = (HttpResultModel) msg.obj;
				Toast.makeText(getActivity(),
						"操作失败:" + Alralin_CodeChange.unicodeToUtf8(model.getData()),
						Toast.LENGTH_SHORT).show();
				break;
			case 200:
				RecordModel model1 = (RecordModel) msg.obj;
				// Kept so that onCreateView can refill the header when the view is rebuilt.
				record = model1;
				tv_ctime.setText(model1.getC_time());
				tv_num.setText(model1.getExpenses());
				break;
			case 201:
				// listData is never cleared here, and setting the adapter after addAll makes the
				// list show the new entries.
				listData.addAll((ArrayList<DetailModel>) msg.obj);
				listView.setAdapter(adapter);
				break;
			case -1:
				Toast.makeText(getActivity(), "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
