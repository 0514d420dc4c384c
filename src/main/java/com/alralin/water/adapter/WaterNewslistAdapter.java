package com.alralin.water.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alralin.water.model.WaterNewslistModel;
import com.alralin.wxwh.R;

import java.util.ArrayList;

/**
 * 资讯列表Adapter. The list is kept by reference, so changes show after notifyDataSetChanged.
 */
public class WaterNewslistAdapter extends BaseAdapter {

	private ArrayList<WaterNewslistModel> listData;

	private Context context;

	public WaterNewslistAdapter(Context context, ArrayList<WaterNewslistModel> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag vt = null;
		WaterNewslistModel model = listData.get(position);
		if (convertView == null) {
			vt = new ViewTag();
			convertView = LayoutInflater.from(context).inflate(R.layout.water_news_item, null);
			vt.tv_name = (TextView) convertView.findViewById(R.id.water_news_item_name);
			vt.tv_desc1 = (TextView) convertView.findViewById(R.id.water_news_item_desc1);
			vt.tv_s_time = (TextView) convertView.findViewById(R.id.water_news_item_stime);
			convertView.setTag(vt);
		} else {
			vt = (ViewTag) convertView.getTag();
		}
		vt.tv_name.setText(model.getName());
		vt.tv_desc1.setText(model.getDesc1());
		vt.tv_s_time.setText(model.getS_time());
		return convertView;
	}

	class ViewTag {
		TextView tv_name, tv_desc1, tv_s_time;
	}
}
