/*
 * Shows a paged list of records for one order id, fetched from the base URL plus
 * "/water_querys/v1" with page, per_page and orderid parameters. The first onCreateView fetches in
 * replace mode (state 0). Pull to refresh resets page to 1 and also replaces, while load more
 * requests the current page and appends (state 1). NewsType does the GET on a worker thread, and
 * getJson parses the array and posts 200 with the state in arg1. handler then clears or extends
 * listData and calls endListUpData. isUpdata keeps a second request from starting while one is
 * running.
 */
package com.alralin.water.fragment;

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

public class WaterSearchRecord extends Fragment {
	private XListView xlistView;
	private RescordListAdapter adapter;
	private ArrayList<RecordModel> listData;
	/**
	 * Set after the first onCreateView even when no network was found, so later views of the same
	 * instance do not fetch on their own.
	 */
	private boolean isDown;
	private String orderid;
	/**
	 * True while a request is running; onRefresh and onLoadMore ignore calls while it is set, and
	 * endListUpData clears it.
	 */
	private boolean isUpdata;
	/**
	 * Next page to request. getJson increments it only when a page held at least one record, so an
	 * empty page is asked for again on the next load more.
	 */
	private int page = 1;
	private int per_page = 20;
	public WaterSearchRecord(){
	}

	/**
	 * The order id is also put into the arguments so onCreate can read it back when the system
	 * recreates the fragment.
	 */
	public WaterSearchRecord(String orderid){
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
        // The adapter keeps this list instance, and the handler changes its contents in place, so
        // the field must not be reassigned.
        adapter = new RescordListAdapter(getActivity(), listData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.water_search_record, null);
    	xlistView = (XListView) view.findViewById(R.id.water_record_list);
		xlistView.setOnItemClickListener(onitemClick);
		xlistView.setXListViewListener(ixstener);
		xlistView.setPullLoadEnable(true);
		xlistView.setAdapter(adapter);
    	// 首次开起此Fragment时执行
		if(!isDown){
    		if(RequestByHttpPost.getActiveNetwork(getActivity())==null){
    			Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT).show();
    		}else{
    			isUpdata = true;
    			// State 0 makes the handler clear the list before adding the parsed records.
    			NewsType newstypethread = new NewsType(HttpInfo.getNetinfo().getUrl()+"/water_querys/v1?page="+page+"&per_page="+per_page+"&orderid="+orderid,0);
    			newstypethread.start();
    		}
    		isDown = true;
    	}
        return view;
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
			if(!isUpdata){
				// Resetting page before the URL is built makes the request ask for page 1, and
				// state 0 replaces the list instead of appending.
				page = 1;
				isUpdata = true;
				NewsType newstypethread = new NewsType(HttpInfo.getNetinfo().getUrl()+"/water_querys/v1?page="+page+"&per_page="+per_page+"&orderid="+orderid,0);
				newstypethread.start();
			}
		}

		@Override
		public void onLoadMore() {
			if(!isUpdata){
				isUpdata = true;
				// Uses page as it stands; getJson advances it only after this request returns
				// records.
				NewsType newstypethread = new NewsType(HttpInfo.getNetinfo().getUrl()+"/water_querys/v1?page="+page+"&per_page="+per_page+"&orderid="+orderid,1);
				newstypethread.start();
			}
		}
	};

    /**
     * Called after every handled message, success or failure; it stops both indicators because
     * either may be showing and clears isUpdata so the next pull or load can start.
     */
    public void endListUpData() {
		xlistView.stopLoadMore();
		xlistView.stopRefresh();
		xlistView.setRefreshTime(DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
		isUpdata = false;
	}

    
    /**
     * 启动线程，获取网络信息
     */
    public class NewsType extends Thread {
		private String url;
		/**
		 * Passed through getJson into msg.arg1: 0 replaces the list, 1 appends to it.
		 */
		private int state;

		public NewsType(String url, int state) {
			this.url = url;
			this.state = state;
		}

		@Override
		public void run() {
			try {
				HttpResultModel result = RequestByHttpPost.doGet(url);
				if (result.getResultCode() == 200) {
					getJson(result.getData(), state);
				}else{
					Message message = new Message();
					message.what = 100;
					message.obj = result;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
		}
	}
    
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				HttpResultModel result = (HttpResultModel)msg.obj;
				Toast.makeText(getActivity(), "操作失败:"+Alralin_CodeChange.unicodeToUtf8(result.getData()), Toast.LENGTH_SHORT).show();
				break;
			case 200:
				// State 0 comes from the first load and from refresh; state 1 comes from load more
				// and keeps the rows already shown.
				if (msg.arg1 == 0) {
					listData.clear();
				}
				// msg.obj is the list built by getJson for code 200, so the cast holds for
				// messages sent by this class.
				listData.addAll((ArrayList<RecordModel>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case -1:
				Toast.makeText(getActivity(), "连接失败!", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Runs for 100, 200 and -1 alike, so a failed request also ends the loading state.
			endListUpData();
		}
	};

    public void getJson(String strjson, int state){
    	// Records are parsed into a local list first, so a malformed record throws before the
    	// handler clears or extends the shown list on the main thread.
    	ArrayList<RecordModel> listData = new ArrayList<RecordModel>();
    	try {
			JSONArray jsonArr = new JSONArray(strjson);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsons = jsonArr.getJSONObject(i);
				RecordModel model = new RecordModel();
				model.setC_time(jsons.getString("c_time"));
				model.setExpenses(jsons.getString("expenses"));
				model.setId(jsons.getString("id"));
				listData.add(model);
			}

			if (listData.size() > 0) {
				// Example: after page 1 returns 20 records, page becomes 2 and the next load more
				// asks for page=2; if page 2 returns none, page stays 2.
				page++;
			}
			// obtainMessage packs the code, the state as arg1 and the new records as obj into one
			// message.
			handler.sendMessage(handler.obtainMessage(200, state, 0, listData));
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
    }
	
    /**
     * Only delegates; a running NewsType is not stopped, and the handler's getActivity check drops
     * its result after detach.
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
