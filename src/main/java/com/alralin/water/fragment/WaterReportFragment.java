/*
 * Lists water quality notices of one type page by page and opens the tapped notice in
 * WaterReportContent. Requests go to water_notices/v1 with the type in t_id and the page counter,
 * and getShowList sends them from a new thread. getJsonText turns the reply array into models on
 * that thread and hands them to handler, the only place that changes listData and the list view.
 * isUpdata stops a second pull from starting while one runs, until endListUpData clears it after
 * the handler's message.
 */
package com.alralin.water.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alralin.tools.Alralin_CodeChange;
import com.alralin.water.WaterReportContent;
import com.alralin.water.adapter.WaterNewslistAdapter;
import com.alralin.water.model.WaterNewslistModel;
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

public class WaterReportFragment extends Fragment {
	/**
	 * Page to fetch next. Refresh sets it back to 1, and only a non-empty reply advances it.
	 */
	private int page = 1; // 页数
	private int per_page = 10; // 每页显示条数
	private String num;//类型
	
	private ArrayList<WaterNewslistModel> listData;
	private WaterNewslistAdapter listAdapter;
	private boolean isUpdata;
	private XListView xlistView;

	public WaterReportFragment(){
	}

	/**
	 * onCreate reads the type from the arguments stored here, so a new fragment is made with this
	 * constructor.
	 */
	public WaterReportFragment(String num){
		this.num = num;
		Bundle args = new Bundle();
		args.putString("num", num);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilt gets its type back from the arguments.
		num = getArguments().getString("num");

		listData = new ArrayList<WaterNewslistModel>();
		listAdapter = new WaterNewslistAdapter(getActivity(), listData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.water_news_fragment, null);

		xlistView = (XListView) view.findViewById(R.id.water_fragment_list);
		xlistView.setOnItemClickListener(onitemClick);
		xlistView.setXListViewListener(ixstener);
		xlistView.setPullLoadEnable(true);

		if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
			Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT).show();
		} else {
			// With items already loaded, the fragment has outlived its old view and just
			// reattaches the adapter. With none, page 1 is requested as a replacement.
			if (listData.size() == 0) {
				getShowList(HttpInfo.getNetinfo().getUrl()
						+ "/water_notices/v1?t_id=" + num + "&page=" + page
						+ "&per_page=" + per_page, 0);
			} else {
				xlistView.setAdapter(listAdapter);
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

	public AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), WaterReportContent.class);
			// Row positions run one past the data, so the tapped row at position 3 opens
			// listData.get(2). Its id travels under the key num.
			intent.putExtra("num", listData.get(position - 1).getId());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activityanim2, R.anim.activityanim1);
		}
	};

	public XListView.IXListViewListener ixstener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if (isUpdata == false) {
				page = 1;
				getShowList(HttpInfo.getNetinfo().getUrl()
						+ "/water_notices/v1?t_id=" + num+"&page=" + page
						+ "&per_page=" + per_page, 0);
			}
		}

		@Override
		public void onLoadMore() {
			// Appends the current page. After an empty reply page stays the same, so the next pull
			// requests that page again.
			if (isUpdata == false) {
				getShowList(HttpInfo.getNetinfo().getUrl()
						+ "/water_notices/v1?t_id=" + num + "&page=" + page
						+ "&per_page=" + per_page, 1);
			}
		}
	};

	/**
	 * state 0 means replace and 1 means append. Without a network, a toast is shown and the pull
	 * indicators stop.
	 */
	public void getShowList(final String url, final int state) {
		if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
			Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT).show();
			endListUpData();
		} else {
			// The flag is raised before the worker starts, so overlapping pulls are ignored until
			// the handler's message reaches endListUpData.
			isUpdata = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpResultModel model = RequestByHttpPost.doGet2(url);
						Log.i("获取水质公告列表结果", model.toString());
						// A 200 code goes to parsing, and other codes forward the model as what
						// 100 for the error toast. Exceptions here, runtime ones from parsing
						// included, become what -1.
						if (model.getResultCode() == 200) {
							getJsonText(model.getData(), state);
						} else {
							Message msg = new Message();
							msg.what = 100;
							msg.obj = model;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(-1);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	public void getJsonText(String JSONStr, int state) {
		try {
			JSONArray jsonarr = new JSONArray(JSONStr);
			ArrayList<WaterNewslistModel> list = new ArrayList<WaterNewslistModel>();
			// The counter moves once per non-empty reply. A first load of 10 notices from page 1
			// leaves page at 2.
			if (jsonarr.length() > 0) {
				page++;
			}
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsons = jsonarr.getJSONObject(i);
				// A notice missing desc1, id, name or s_time makes getString throw, and the whole
				// reply is dropped with -1.
				WaterNewslistModel model = new WaterNewslistModel(
						jsons.getString("desc1"), jsons.getString("id"),
						jsons.getString("name"), jsons.getString("s_time"));
				list.add(model);
			}
			// The handler clears items, on the main thread, only once parsing has succeeded, so bad
			// JSON leaves the list intact.
			Message msg = new Message();
			msg.what = 200;
			msg.arg1 = state;
			msg.obj = list;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// With no activity the message is ignored before endListUpData, so neither the list
			// nor isUpdata changes.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 200:
				// arg1 holds the state given to getShowList: 0 clears and refills the list, then
				// sets the adapter, and 1 appends and only notifies the adapter.
				if (msg.arg1 == 0) {
					listData.clear();
					listData.addAll((ArrayList<WaterNewslistModel>) msg.obj);
					xlistView.setAdapter(listAdapter);
				} else {
					listData.addAll((ArrayList<WaterNewslistModel>) msg.obj);
					listAdapter.notifyDataSetChanged();
				}
				break;
			case 100:
				HttpResultModel model = (HttpResultModel) msg.obj;
				Toast.makeText(getActivity(),
						"操作失败:" + Alralin_CodeChange.unicodeToUtf8(model.getData()),
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(getActivity(), "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Reached for every message type, so a failed load also stops both pull indicators and
			// lets the next pull run.
			endListUpData();
		}
	};

	public void endListUpData() {
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		// Stamps the pull header with the current time, written as year-month-day and 24-hour
		// time.
		xlistView.setRefreshTime(DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new Date()).toString());
		isUpdata = false;
	}
}
