/*
 * Shows an order's payment records in a pull-to-refresh list that pages through the server 20 rows
 * at a time. The first view creation, a pull to refresh and a load-more each start a worker thread
 * with a page URL and a state: 0 replaces the rows, 1 appends them. The thread parses the page,
 * advances the page counter and posts the rows to the handler, which updates the shared list and
 * then resets the list's refresh and load-more indicators. The isUpdata flag admits one request at
 * a time and is cleared only in endListUpData.
 */
package com.alralin.power.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alralin.tools.Alralin_CodeChange;
import com.alralin.water.adapter.RescordListAdapter;
import com.alralin.water.model.RecordModel;
import com.alralin.wxcs.custom.XListView;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerSearchRecord extends Fragment {

	private XListView xlistView;
	private boolean isDown;
	private RescordListAdapter adapter;
	private ArrayList<RecordModel> listData;
	/**
	 * Next page to request, starting at 1; getJson advances it on the worker thread after a
	 * non-empty page.
	 */
	private int page = 1;
	private int per_page = 20;
	/**
	 * True while a request is in flight; the listeners ignore refresh and load-more while it is
	 * set.
	 */
	private boolean isUpdata;
	private String orderid;

	public PowerSearchRecord() {
	}

	public PowerSearchRecord(String orderid) {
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
		listData = new ArrayList<RecordModel>();
		adapter = new RescordListAdapter(getActivity(), listData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.power_search_record, null);

		xlistView = (XListView) view.findViewById(R.id.power_record_list);
		xlistView.setOnItemClickListener(onitemClick);
		xlistView.setXListViewListener(ixstener);
		xlistView.setPullLoadEnable(true);
		// The adapter persists across views, so a recreated view shows the rows already loaded
		// without a new request.
		xlistView.setAdapter(adapter);

		if (isDown == false) {

			// 判断网络：
			if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
				Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Marked busy before the thread starts, so a pull during the first load is
				// ignored.
				isUpdata = true;
				NewsType news = new NewsType(HttpInfo.getNetinfo().getUrl()
						+ "/elec_querys/v1?page=" + page + "&per_page="
						+ per_page + "&orderid=" + orderid, 0);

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

	public AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

	public XListView.IXListViewListener ixstener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

			if (isUpdata == false) {
				// Resetting to 1 before building the URL makes a refresh reload the first page,
				// and state 0 clears the old rows.
				page = 1;
				isUpdata = true;
				NewsType news = new NewsType(HttpInfo.getNetinfo().getUrl()
						+ "/elec_querys/v1?page=" + page + "&per_page="
						+ per_page + "&orderid=" + orderid, 0);

				news.start();
			}
		}

		@Override
		public void onLoadMore() {

			// Requests the current page value, e.g. after two full pages page is 3, and appends
			// with state 1.
			if (isUpdata == false) {
				isUpdata = true;
				NewsType news = new NewsType(HttpInfo.getNetinfo().getUrl()
						+ "/elec_querys/v1?page=" + page + "&per_page="
						+ per_page + "&orderid=" + orderid, 1);

				news.start();
			}

		}
	};

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 200:

				// arg1 holds the state given to the thread: 0 replaces the rows, other values
				// append.
				if (msg.arg1 == 0) {
					listData.clear();
				}
				listData.addAll((ArrayList<RecordModel>) msg.obj);
				adapter.notifyDataSetChanged();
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

			// Runs after each handled message, success or failure, so the flag is released and the
			// indicators stop.
			endListUpData();
		};

	};

	/**
	 * Stops both indicators whichever was active, stamps the refresh time with the current date
	 * and time, and lets the next refresh or load-more start.
	 */
	public void endListUpData() {
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		xlistView.setRefreshTime(DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new Date()).toString());
		isUpdata = false;
	}

	public class NewsType extends Thread {
		private String url;
		private int state;

		public NewsType(String url, int state) {
			this.url = url;
			this.state = state;
		}

		@Override
		public void run() {
			try {
				HttpResultModel model = RequestByHttpPost.doGet(url);
				if (model.getResultCode() == 200) {
					getJson(model.getData(), state);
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

	public void getJson(String strJson, int state) {
		// Built fully before the handler adds it to the shared list on the main thread. A parse
		// error leaves the displayed rows as they were.
		ArrayList<RecordModel> listData = new ArrayList<RecordModel>();
		try {
			JSONArray jsonArr = new JSONArray(strJson);

			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsons = jsonArr.getJSONObject(i);
				RecordModel model = new RecordModel();
				model.setC_time(jsons.getString("c_time"));
				model.setExpenses(jsons.getString("expenses"));
				model.setId(jsons.getString("id"));
				listData.add(model);
			}
			// An empty page leaves the counter alone, so a load-more past the end asks for the
			// same page again; e.g. 20 rows on page 1 move it to 2.
			if (listData.size() > 0) {
				page ++;
			}
			handler.sendMessage(handler.obtainMessage(200, state, 0, listData));
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

}
