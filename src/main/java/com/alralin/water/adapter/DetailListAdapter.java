package com.alralin.water.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alralin.water.model.DetailModel;
import com.alralin.wxwh.R;

import java.util.ArrayList;

/**
 * 交费方式Adapter. The list is kept by reference, so changes show after notifyDataSetChanged.
 */
public class DetailListAdapter extends BaseAdapter {

	private ArrayList<DetailModel> listData;

	private Context context;

	public DetailListAdapter(Context context, ArrayList<DetailModel> listData) {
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
		DetailModel model = listData.get(position);
		if (convertView == null) {
			vt = new ViewTag();
			convertView = LayoutInflater.from(context).inflate(R.layout.water_search_detail_item, null);
			vt.tv_name = (TextView) convertView.findViewById(R.id.water_search_detail_item_name);
			vt.tv_desc1 = (TextView) convertView.findViewById(R.id.water_search_detail_item_descl);
			convertView.setTag(vt);
		} else {
			vt = (ViewTag) convertView.getTag();
		}
		vt.tv_name.setText(model.getName());
		vt.tv_desc1.setText(model.getDesc1());
		return convertView;
	}

	class ViewTag {
		TextView tv_name, tv_desc1;
	}
}
