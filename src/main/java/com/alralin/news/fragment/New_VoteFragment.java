/*
 * Shows a paged list of votes in a pull-to-refresh list and opens the vote detail screen when a
 * row is tapped. Each fetch runs on a VoteList worker thread, which does an HTTP GET and parses
 * the JSON array in getJson. The result goes to handler on the main thread, which replaces (state
 * 0) or appends to (state 1) listData and then calls endListUpData. isUpdata is set before a
 * pull-started fetch and cleared in endListUpData, so refresh and load-more ignore gestures while
 * a request runs.
 */
package com.alralin.news.fragment;

import android.app.ProgressDialog;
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

import com.alralin.news.News_VoteContent;
import com.alralin.news.adapter.New_VotelistAdapter;
import com.alralin.news.model.New_VoteModel;
import com.alralin.tools.Alralin_CodeChange;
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

public class New_VoteFragment extends Fragment {

	private New_VotelistAdapter listAdapter;
	private ArrayList<New_VoteModel> listData;
	private XListView xlistView;
	/**
	 * isaddData records that the first load was started, so a recreated view reuses the adapter
	 * and data. isUpdata is true while a request is in flight.
	 */
	private boolean isaddData, isUpdata;
	/**
	 * page is the next page to request: it starts at 1, is reset to 1 on refresh and is advanced
	 * in getJson.
	 */
	private int page = 1, per_page = 12;
	private ProgressDialog pd_1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listData = new ArrayList<New_VoteModel>();
		pd_1 = new ProgressDialog(this.getActivity());
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取投票列表...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
	}

	public AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), News_VoteContent.class);
			// position - 1 maps the clicked row to listData, so row 1 opens element 0.
			intent.putExtra("num", listData.get(position - 1).getId());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activityanim2,
					R.anim.activityanim1);
		}
	};

	public XListView.IXListViewListener ixstener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			if (!isUpdata) {
				// Refresh restarts at page 1, and state 0 makes the handler clear the list before
				// adding the new page.
				page = 1;
				if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
					Toast.makeText(getActivity(), "网络无法连接！",
							Toast.LENGTH_SHORT).show();
				} else {
					isUpdata = true;
					new VoteList(HttpInfo.getNetinfo().getUrl() + "/ivotes?page="
							+ page + "&per_page=" + per_page,
							0).start();
				}
			}
		}

		@Override
		public void onLoadMore() {
			if (!isUpdata) {
				if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
					Toast.makeText(getActivity(), "网络无法连接！",
							Toast.LENGTH_SHORT).show();
				} else {
					// Load-more asks for the current page, which getJson already advanced past the
					// last non-empty page; state 1 appends.
					isUpdata = true;
					new VoteList(HttpInfo.getNetinfo().getUrl() + "/ivotes?page="
							+ page + "&per_page=" + per_page,
							1).start();
					Log.i("获取投票列表URL：",HttpInfo.getNetinfo().getUrl() + "/ivotes?page="
							+ page + "&per_page=" + per_page);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_fragment_album, null);
		xlistView = (XListView) view.findViewById(R.id.xlistview_news_album);
		xlistView.setOnItemClickListener(onitemClick);
		xlistView.setXListViewListener(ixstener);
		xlistView.setPullLoadEnable(true);
		// Only the first view creation builds the adapter and fetches; later calls re-attach the
		// kept adapter to the new list view.
		if (!isaddData) {
			listAdapter = new New_VotelistAdapter(getActivity(), listData);
			xlistView.setAdapter(listAdapter);
			if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
				Toast.makeText(getActivity(), "网络无法连接！",
						Toast.LENGTH_SHORT).show();
			} else {
				isUpdata = true;
				new VoteList(HttpInfo.getNetinfo().getUrl() + "/ivotes?page="
						+ page + "&per_page=" + per_page,
						0).start();
				pd_1.show();
			}
			// This is set even when offline, so no automatic retry happens on a later view
			// creation; only a pull gesture fetches again.
			isaddData = true;
		} else {
			xlistView.setAdapter(listAdapter);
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
	 * Runs on the main thread from handler; it stops both list indicators and clears isUpdata so
	 * the next pull can start a request.
	 */
	public void endListUpData() {
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		xlistView.setRefreshTime(DateFormat
				.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
		isUpdata = false;
	}

	/**
	 * Worker thread for one page request; state is passed through to handler as arg1 (0 replaces,
	 * 1 appends).
	 */
	public class VoteList extends Thread {
		private String url;
		private int state;

		public VoteList(String url, int state) {
			this.url = url;
			this.state = state;
		}

		@Override
		public void run() {
			try {
				HttpResultModel result = RequestByHttpPost.doGet(url);
				// A non-200 result goes to handler as what 100 with the whole result, so the
				// server text can be shown; any exception becomes -1.
				if (result.getResultCode() == 200) {
					getJson(result.getData(), state);
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * Runs on the worker thread and fills a temporary list, so listData is changed only on the
	 * main thread. A non-empty page advances page: page 1 with 12 items sets page to 2, while an
	 * empty array leaves it unchanged. A missing key throws JSONException, which posts -1 with no
	 * items.
	 */
	public void getJson(String strJson,int state) {
		try {

			JSONArray jsonArr = new JSONArray(strJson);
			if (jsonArr.length() > 0) {
				page += 1;
			}
			JSONObject json;
			New_VoteModel model;
			ArrayList<New_VoteModel> listData_temp=new ArrayList<New_VoteModel>();
			for (int i = 0; i < jsonArr.length(); i++) {
				json = jsonArr.getJSONObject(i);
				model = new New_VoteModel();
				model.setDescl(json.getString("desc1"));
				model.setE_time(json.getString("e_time"));
				model.setId(json.getString("id"));
				model.setImage_url(json.getString("image_url"));
				model.setQuestion(json.getString("question"));
				model.setS_time(json.getString("s_time"));
				model.setStatus(json.getString("status"));
				listData_temp.add(model);
			}
			// obtainMessage packs what 200, arg1 state, arg2 0 and the parsed list as obj.
			handler.sendMessage(handler.obtainMessage(200, state, 0, listData_temp));
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the fragment is detached, nothing is handled, because Toast and the list need a
			// live activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1:
				Toast.makeText(getActivity(), "连接失败!", Toast.LENGTH_SHORT)
						.show();
				endListUpData();
				break;
			case 200:
				// arg1 0 (first load or refresh) replaces the list; otherwise the page is
				// appended.
				if (msg.arg1 == 0) {
					listData.clear();
				}
				listData.addAll((ArrayList<New_VoteModel>) msg.obj);
				listAdapter.notifyDataSetChanged();
				endListUpData();
				break;
			case 100:
				HttpResultModel result = (HttpResultModel) msg.obj;
				Toast.makeText(
						getActivity(),
						"操作失败:"
								+ Alralin_CodeChange.unicodeToUtf8(result.getData()), Toast.LENGTH_SHORT)
						.show();
				endListUpData();
				break;
			}
			// This runs after each handled message, so the dialog shown in onCreateView closes
			// whatever the outcome.
			pd_1.cancel();
		}
	};
}
