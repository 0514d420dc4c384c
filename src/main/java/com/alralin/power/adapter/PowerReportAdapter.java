/*
 * Binds a list of PowerReportModel entries to rows inflated from power_report_item and writes six
 * fields into labelled TextViews. getCount and getItem read the list given to the constructor.
 * getView reuses a recycled row by taking its cached TextViews from the ViewTag stored as the
 * row's tag.
 */
package com.alralin.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alralin.power.model.PowerReportModel;
import com.alralin.wxwh.R;

import java.util.ArrayList;

public class PowerReportAdapter extends BaseAdapter {
	/**
	 * The constructor assigns the caller's list without copying it, so the caller's changes show
	 * here after notifyDataSetChanged.
	 */
	private ArrayList<PowerReportModel> listData;
	private Context context;

	public PowerReportAdapter(Context context, ArrayList<PowerReportModel> list) {
		this.listData = list;
		this.context = context;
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
		// Ids are only positions, so an item's id changes when rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag vt;
		PowerReportModel model = listData.get(position);
		// Only a newly inflated row runs the six lookups; the ViewTag saved with setTag lets a
		// recycled row skip them.
		if (convertView == null) {
			vt = new ViewTag();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.power_report_item, null);
			vt.tv_section = (TextView) convertView
					.findViewById(R.id.power_report_section);
			vt.tv_etime = (TextView) convertView
					.findViewById(R.id.power_report_etime);
			vt.tv_range = (TextView) convertView
					.findViewById(R.id.power_report_range);
			vt.tv_stime = (TextView) convertView
					.findViewById(R.id.power_report_stime);
			vt.tv_type = (TextView) convertView
					.findViewById(R.id.power_report_type);
			vt.tv_line = (TextView) convertView
					.findViewById(R.id.power_report_line);
			convertView.setTag(vt);
		} else {
			vt = (ViewTag) convertView.getTag();
		}
		// All six fields are set on every call, so a recycled row never keeps text from the row it
		// showed before.
		vt.tv_section.setText("所属区域:"+model.getSection());
		vt.tv_line.setText("停电线路:"+model.getElec_line());
		vt.tv_etime.setText("结束时间:"+model.getE_time());
		vt.tv_range.setText("停电范围:"+model.getElec_range());
		vt.tv_stime.setText("开始时间:"+model.getS_time());
		vt.tv_type.setText("停电类型:"+model.getElec_type());
		return convertView;
	}

	class ViewTag {
		TextView tv_section,tv_line,tv_etime,tv_range,tv_stime,tv_type;
	}

}
