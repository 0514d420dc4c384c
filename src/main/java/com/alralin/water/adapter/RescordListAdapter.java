package com.alralin.water.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alralin.water.model.RecordModel;
import com.alralin.wxwh.R;

import java.util.ArrayList;

/**
 * 交费记录Adapter. The list is kept by reference, so changes show after notifyDataSetChanged.
 */
public class RescordListAdapter extends BaseAdapter {

	private ArrayList<RecordModel> listData;

	private Context context;

	public RescordListAdapter(Context context, ArrayList<RecordModel> listData) {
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
		RecordModel model = listData.get(position);
		if (convertView == null) {
			vt = new ViewTag();
			convertView = LayoutInflater.from(context).inflate(R.layout.water_search_record_item, null);
			vt.tv_c_time = (TextView) convertView.findViewById(R.id.water_search_record_item_ctime);
			vt.tv_expenses = (TextView) convertView.findViewById(R.id.water_search_record_item_num);
			convertView.setTag(vt);
		} else {
			vt = (ViewTag) convertView.getTag();
		}
		vt.tv_c_time.setText(model.getC_time());
		vt.tv_expenses.setText(model.getExpenses());
		return convertView;
	}

	class ViewTag {
		TextView tv_c_time, tv_expenses;
	}
}
