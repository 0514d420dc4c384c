package com.alralin.water.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alralin.water.model.StoreModel;
import com.alralin.wxwh.R;

import java.util.ArrayList;

/**
 * 营业厅Adapter. The list is kept by reference, so changes show after notifyDataSetChanged.
 */
public class StoreListAdapter extends BaseAdapter {

	private ArrayList<StoreModel> listData;

	private Context context;

	public StoreListAdapter(Context context, ArrayList<StoreModel> listData) {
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
		StoreModel model = listData.get(position);
		if (convertView == null) {
			vt = new ViewTag();
			convertView = LayoutInflater.from(context).inflate(R.layout.water_store_item, null);
			vt.tv_name = (TextView) convertView.findViewById(R.id.water_storelist_item_name);
			vt.tv_address = (TextView) convertView.findViewById(R.id.water_storelist_item_address);
			vt.tv_tel = (TextView) convertView.findViewById(R.id.water_storelist_item_tel);
			convertView.setTag(vt);
		} else {
			vt = (ViewTag) convertView.getTag();
		}
		vt.tv_name.setText(model.getName());
		vt.tv_address.setText(model.getAddress());
		vt.tv_tel.setText(model.getTel());
		return convertView;
	}

	class ViewTag {
		TextView tv_name, tv_address, tv_tel;
	}
}
