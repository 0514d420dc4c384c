/*
 * Shows a paged list of water news entries of one type, fetched from the server, and opens the
 * tapped entry in WaterNewsContent. onCreateView and the pull listener build the request URL from
 * the server base, the type in num and the current page, and getShowList runs that request on a
 * new thread. The worker parses the JSON array in getJsonText and posts the result, or an error
 * code, to handler, which alone changes listData and the list view. The busy flag isUpdata, the
 * page counter and the list are shared by these steps, and endListUpData clears the flag after
 * each handled message.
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
import com.alralin.water.WaterNewsContent;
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

public class WaterNewsFragment extends Fragment {

	/**
	 * Next page to request: it starts at 1, refresh resets it to 1, and getJsonText moves it on
	 * only after a non-empty page.
	 */
	private int page = 1; // 页数
	private int per_page = 10; // 每页显示条数
	private String num;//类型
	
	private ArrayList<WaterNewslistModel> listData;
	private WaterNewslistAdapter listAdapter;
	private boolean isUpdata;
	private XListView xlistView;

	public WaterNewsFragment(){
	}

	/**
	 * Use this constructor to make a new fragment, because onCreate reads the type from the
	 * arguments Bundle set here and the empty constructor sets none.
	 */
	public WaterNewsFragment(String num){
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
			// An empty list means nothing has loaded yet, so page 1 is fetched and replaces the
			// list. Otherwise the view was rebuilt for a fragment that kept its data, and only the
			// adapter is attached again.
			if (listData.size() == 0) {
				getShowList(HttpInfo.getNetinfo().getUrl()
						+ "/water_newss/v1?t_id=" + num + "&page=" + page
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
			Intent intent = new Intent(getActivity(), WaterNewsContent.class);
			// The tapped position is one ahead of its item, so row 1 opens listData.get(0). The
			// item's id goes to the content screen under the key num.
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
						+ "/water_newss/v1?t_id=" + num + "&page=" + page
						+ "&per_page=" + per_page, 0);
			}
		}

		@Override
		public void onLoadMore() {
			if (isUpdata == false) {
				// Requests the page after the last non-empty one and appends it. If the last reply
				// was empty, page did not move, so the same page is requested again.
				getShowList(HttpInfo.getNetinfo().getUrl()
						+ "/water_newss/v1?t_id=" + num + "&page=" + page
						+ "&per_page=" + per_page, 1);
			}
		}
	};

	/**
	 * state 0 replaces the list and state 1 appends to it. When offline, a toast is shown and the
	 * pull indicators stop.
	 */
	public void getShowList(final String url, final int state) {
		if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
			Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT).show();
			endListUpData();
		} else {
			// Set before the thread starts so that a second pull cannot launch a parallel request.
			// endListUpData clears it once the handler has the result.
			isUpdata = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpResultModel model = RequestByHttpPost.doGet2(url);
						Log.i("获取水务资讯列表结果", model.toString());
						// Only result code 200 is parsed. Any other code sends the whole model
						// with what 100 so its data text can be shown, and any exception here,
						// including a runtime one from parsing, ends as what -1.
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
			// page advances once per non-empty reply, not once per item. For example, a first load
			// of 10 items leaves page at 2 for the next load more.
			if (jsonarr.length() > 0) {
				page++;
			}
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsons = jsonarr.getJSONObject(i);
				WaterNewslistModel model = new WaterNewslistModel(
						jsons.getString("desc1"), jsons.getString("id"),
						jsons.getString("name"), jsons.getString("s_time"));
				list.add(model);
			}
			// The handler changes the list, on the main thread, only after the whole array has
			// parsed, so a JSONException keeps the old items.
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
			// If the fragment has left its activity, the message is dropped before any view work
			// and before endListUpData, so the list and isUpdata stay as they are.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 200:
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
			// Runs after every kind of message, so both pull indicators stop and a new request is
			// allowed even after a failure.
			endListUpData();
		}
	};

	public void endListUpData() {
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		xlistView.setRefreshTime(DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new Date()).toString());
		isUpdata = false;
	}

}
