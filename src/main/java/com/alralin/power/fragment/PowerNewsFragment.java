/*
 * Loads one category of news in pages from the elec_newss endpoint, using num as t_id, and shows
 * the items in an XListView. getShowList runs the request on a new thread, and getJsonText parses
 * the array on that thread. The handler, bound to the thread that built the fragment, then
 * replaces or appends the rows and calls endListUpData. page and isUpdata are shared: page is the
 * next page to fetch, and isUpdata blocks a second request until endListUpData clears it. Tapping
 * a row opens PowerNewsContent with that item's id.
 */
package com.alralin.power.fragment;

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

import com.alralin.power.PowerNewsContent;
import com.alralin.tools.Alralin_CodeChange;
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

/** 电力资讯分页 */
public class PowerNewsFragment extends Fragment {

	/**
	 * Set by the constructor or, after the system rebuilds the fragment, read back from the "num"
	 * argument.
	 */
	private String num;
	private int page = 1;
	/**
	 * With 10 per page the first load asks for page=1. Once that returns rows, page becomes 2, so
	 * the next load-more asks for page=2.
	 */
	private int per_page = 10;
	private XListView xlistView;
	private ArrayList<WaterNewslistModel> listData;
	private WaterNewslistAdapter listAdapter;
	private boolean isUpdata;

	public PowerNewsFragment() {
	}

	public PowerNewsFragment(String num) {
		this.num = num;
		Bundle args = new Bundle();
		args.putString("num", num);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilt gets its category back from the arguments.
		num = getArguments().getString("num");
		listData = new ArrayList<WaterNewslistModel>();
		listAdapter = new WaterNewslistAdapter(getActivity(), listData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.power_news_fragment, null);
		xlistView = (XListView) view.findViewById(R.id.power_fragment_list);
		xlistView.setOnItemClickListener(onitemClick);
		xlistView.setXListViewListener(ixstener);
		xlistView.setPullLoadEnable(true);
		// An empty list starts the first request in state 0. A list that still holds rows from an
		// earlier load is attached again without a request.
		if (listData.size() == 0) {
			getShowList(HttpInfo.getNetinfo().getUrl() + "/elec_newss/v1?"
					+ "t_id=" + num + "&page=" + page + "&per_page="
					+ per_page, 0);
		} else {
			xlistView.setAdapter(listAdapter);
		}
		return view;
	}

	/**
	 * 数据源关联适配器，对点击进行监听的方法
	 */
	public AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), PowerNewsContent.class);
			// The click position is reduced by one before indexing listData, so position 1 selects
			// the first row.
			intent.putExtra("num", listData.get(position - 1).getId());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activityanim2,R.anim.activityanim1);
		}
	};

	/**
	 * 监听 xListView上下拉的状态，执行相应刷新
	 */
	public XListView.IXListViewListener ixstener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			if (!isUpdata) {
				// Refresh restarts at page 1 and uses state 0, so the handler replaces all rows.
				page = 1;
				getShowList(HttpInfo.getNetinfo().getUrl() + "/elec_newss/v1?"
						+ "t_id=" + num + "&page=" + page + "&per_page="
						+ per_page, 0);
			}

		}

		@Override
		public void onLoadMore() {
			if (!isUpdata) {
				// Load-more requests the current page with state 1, so the handler appends the
				// rows.
				getShowList(HttpInfo.getNetinfo().getUrl() + "/elec_newss/v1?"
						+ "t_id=" + num + "&page=" + page + "&per_page="
						+ per_page, 1);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 获取 资讯列表
	 */
	public void getShowList(final String url, final int state) {
		// 请求服务器的方法
		if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
			// Without a network, endListUpData still runs to stop the pull indicators. It uses
			// xlistView, so this path needs onCreateView to have run first.
			Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT)
					.show();
			endListUpData();
		} else {
			// Set before the thread starts, so a pull made while the request is running is
			// ignored.
			isUpdata = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						HttpResultModel model = RequestByHttpPost.doGet2(url);
						Log.i("获取电力资讯列表结果", model.toString());
						// Any result code other than 200 is sent as message 100 with the whole
						// result. Any exception from the request becomes message -1.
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

	/**
	 * @param JSONStr
	 * 解析列表json
	 */
	public void getJsonText(String JSONStr, int state) {
		try {
			JSONArray jsonarr = new JSONArray(JSONStr);
			ArrayList<WaterNewslistModel> list = new ArrayList<WaterNewslistModel>();
			// page moves on only when rows came back, so an empty page is requested again on the
			// next load-more.
			if (jsonarr.length() > 0) {
				page++;
			}
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsons = jsonarr.getJSONObject(i);
				// A missing key in any object throws JSONException, which drops the whole page and
				// sends message -1.
				WaterNewslistModel model = new WaterNewslistModel(
						jsons.getString("desc1"), jsons.getString("id"),
						jsons.getString("name"), jsons.getString("s_time"));
				list.add(model);
			}
			Message msg = new Message();
			msg.what = 200;
			// arg1 passes state so the handler knows whether to replace the rows and reattach the
			// adapter or append them and notify it. The rows go to the main thread, which alone
			// changes the adapter's list.
			msg.arg1 = state;
			msg.obj = list;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	/**
	 * 上下拉缓存刷新执行方法
	 */
	public void endListUpData() {
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		xlistView.setRefreshTime(DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new Date()).toString());
		isUpdata = false;
	}

	/**
	 * 处理 handler 的方法
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Returning here also skips endListUpData, so isUpdata stays true.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {

			case 200:

				// State 0 replaces the rows and sets the adapter again, rebinding the whole list.
				// That also covers the first load, when no adapter is attached yet. State 1 appends
				// and only notifies, leaving the existing rows in place.
				if (msg.arg1 == 0) {
					listData.clear();
					listData.addAll((ArrayList<WaterNewslistModel>) msg.obj);
					xlistView.setAdapter(listAdapter);
				} else {
					listData.addAll((ArrayList<WaterNewslistModel>) msg.obj);
					listAdapter.notifyDataSetChanged();
				}
				break;

			case -1:
				Toast.makeText(getActivity(), "连接失败!", Toast.LENGTH_SHORT)
						.show();
				break;
			case 100:
				// The server's data text goes through unicodeToUtf8 before the toast shows it.
				HttpResultModel model = (HttpResultModel) msg.obj;
				Toast.makeText(
						getActivity(),
						"操作失败:"
								+ Alralin_CodeChange.unicodeToUtf8(model.getData()),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			// Runs for every message type: it stops both pull indicators, stamps the refresh time
			// and clears isUpdata.
			endListUpData();
		}
	};
}
