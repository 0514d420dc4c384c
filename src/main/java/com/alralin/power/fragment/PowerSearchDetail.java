/*
 * Shows the details of one order: a header with its time and price, and below it a list of entries
 * that each open a web page. On first view creation two worker threads run in parallel, one
 * fetching the order record and one the list, and each parses its JSON and posts the result to the
 * handler, which updates the views. The list and adapter live as long as the fragment and outlive
 * its views, so a recreated view reuses them instead of fetching again.
 */
package com.alralin.power.fragment;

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

public class PowerSearchDetail extends Fragment{

	private TextView tv_ctime,tv_num;
	private ListView listView;
	private DetailListAdapter adapter;
	private ArrayList<DetailModel> listData;
	private boolean isDown;
	private String orderid;
	/** The fetched record, kept to fill the header of a recreated view. */
	private RecordModel record;
	
	public PowerSearchDetail(){
	}

	/**
	 * Also puts the id into the arguments, which onCreate reads back.
	 */
	public PowerSearchDetail(String orderid){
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
		// The adapter is built once here, so any later view reattaches the same adapter and its
		// rows.
		adapter = new DetailListAdapter(getActivity(), listData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.power_search_detail, null);

		tv_ctime = (TextView) view
				.findViewById(R.id.power_search_detail_ctime);
		
		tv_num = (TextView) view
				.findViewById(R.id.power_search_detail_num);
		
		listView = (ListView) view
				.findViewById(R.id.power_detail_list);
		
		listView.setOnItemClickListener(on_Item);
		
		// Fetches happen only on the first view creation; a recreated view is filled from what
		// they brought. The flag is set even when there is no network, so that case is not
		// retried here.
		if( isDown == false ){
			
			// 判断网络：
			if (RequestByHttpPost.getActiveNetwork(getActivity()) == null) {
				Toast.makeText(getActivity(), "网络无法连接！", Toast.LENGTH_SHORT)
						.show();

			} else {
				// The record comes from the base URL plus "/elec_querys/v1/" plus the id, e.g. id
				// 42 gives ".../elec_querys/v1/42"; the list comes from a fixed path that does not
				// depend on the order. The two threads run concurrently, so the header and the
				// list can arrive in either order.
				NewsType news = new NewsType(HttpInfo.getNetinfo().getUrl()
						+ "/elec_querys/v1/"+orderid);
				news.start();
				GetJiaofei get = new GetJiaofei(HttpInfo.getNetinfo().getUrl()
						+ "/elecs/ways/v1");
				get.start();
			}
			
			isDown = true;
		} else {
			// A new ListView needs the adapter set again; the header is filled from the record the
			// handler kept, if it has arrived.
			listView.setAdapter(adapter);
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
	
	
	/**
	 * Opens the entry's page in WaterSearchWebView, passing the base URL with the entry's
	 * content_url appended under the "url" extra, then applies a custom transition.
	 */
	public AdapterView.OnItemClickListener on_Item = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent(getActivity(), WaterSearchWebView.class);
			intent.putExtra("url", HttpInfo.getNetinfo().getUrl()+
					listData.get(position).getContent_url());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activityanim2, R.anim.activityanim1);
		}
	};

	/**
	 * Bound to the looper of the thread that constructs the fragment. Code 200 carries a
	 * RecordModel, 201 a list of DetailModel, 100 the HttpResultModel of a non-200 reply whose
	 * data is shown decoded, and -1 has no payload.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 200:

				RecordModel model = (RecordModel) msg.obj;
				// Kept so a recreated view can redisplay the header.
				record = model;

				tv_ctime.setText(model.getC_time());
				tv_num.setText(model.getExpenses());
				break;
			case 201:
				listData.addAll((ArrayList<DetailModel>) msg.obj);
				listView.setAdapter(adapter);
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
	 * Fetches the order record; a 200 reply goes to getJson, and any other code is forwarded as
	 * message 100 with the whole result.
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
				// JSON errors are caught inside getJson/getJson2, which send -1 themselves.
				handler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * Same flow as NewsType, but for the list, parsed by getJson2.
	 */
	public class GetJiaofei extends Thread {
		private String url;

		public GetJiaofei(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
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

	/**
	 * Reads c_time, and price, which is stored as the record's expenses, and posts them as message
	 * 200. A missing key sends -1 and leaves the header unchanged.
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

	public void getJson2(String strJson) {
		try {
			// A local list that shadows the field, so the shared list is touched only on the
			// handler's thread.
			ArrayList<DetailModel> listData = new ArrayList<DetailModel>();

			JSONArray jsonArr = new JSONArray(strJson);

			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsons = jsonArr.getJSONObject(i);
				DetailModel model = new DetailModel();
				model.setContent_url(jsons.getString("content_url"));
				model.setDesc1(jsons.getString("desc1"));
				model.setName(jsons.getString("name"));
				listData.add(model);
			}
			// The handler appends them without clearing, on the main thread.
			handler.sendMessage(handler.obtainMessage(201, listData));
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}
	
}
