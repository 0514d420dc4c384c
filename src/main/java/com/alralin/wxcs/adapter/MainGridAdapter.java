/*
 * Fills a grid with one cell per MainGridItemModel, showing its icon resource and title. The
 * adapter keeps the caller's list, not a copy, so the count and the cells follow that list.
 * getView inflates a cell only when no recycled view is offered, and caches the two child views in
 * a ViewTag set as the view's tag.
 */
package com.alralin.wxcs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.wxcs.model.MainGridItemModel;
import com.alralin.wxwh.R;

import java.util.ArrayList;

public class MainGridAdapter extends BaseAdapter {
	private ArrayList<MainGridItemModel> listModel;
	private Context context;
	private LayoutInflater layoutInflater;

	public MainGridAdapter(Context context,ArrayList<MainGridItemModel> listModel) {
		this.listModel = listModel;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.listModel.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to an item only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MainGridItemModel model = this.listModel.get(position);

		ViewTag vt;
		if (convertView == null)
		{
			convertView = this.layoutInflater.inflate(R.layout.maingirditem, null);
			vt = new ViewTag();
			vt.iv_ico = (ImageView) convertView.findViewById(R.id.main_grid_img);
			vt.text_title = (TextView) convertView.findViewById(R.id.main_grid_title);

			convertView.setTag(vt);

		} else {

			vt = (ViewTag) convertView.getTag();

		}
		vt.iv_ico.setImageResource(model.getIconID());
		vt.text_title.setText(model.getTitle());
		return convertView;
	}

	public class ViewTag {
		private ImageView iv_ico;
		private TextView text_title;
	}
}
