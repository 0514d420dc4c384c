/*
 * Backs a list view with an ArrayList of NoticeModel entries, filling each notice_item row with
 * the entry's title, description and time. getView reuses recycled rows through a ViewTag holder
 * stored as the row's tag, so the three findViewById lookups run only when a row is first
 * inflated.
 */
package com.alralin.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alralin.notice.model.NoticeModel;
import com.alralin.wxwh.R;

import java.util.ArrayList;

/**
 * 列表Adapter
 */
public class NoticeItemAdapter extends BaseAdapter{
	
	/**
	 * The constructor keeps this list as given, and the count, item and row lookups all index into
	 * it.
	 */
	private ArrayList<NoticeModel> listData;
	
	private Context context;
	
	public NoticeItemAdapter(ArrayList<NoticeModel> listData,Context context){
		this.listData=listData;
		this.context=context;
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
		// The position doubles as the id, so an entry's id changes when it moves in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag vt=null;
		NoticeModel model=listData.get(position);
		if (convertView==null) {
			vt=new ViewTag();
			convertView=LayoutInflater.from(context).inflate(R.layout.notice_item, null);
			vt.tv_title=(TextView) convertView.findViewById(R.id.iv_notice_item_title);			
			vt.tv_date=(TextView) convertView.findViewById(R.id.iv_notice_item_date);
			vt.tv_detail=(TextView) convertView.findViewById(R.id.iv_notice_item_detail);
			// Storing the holder as the tag lets the else branch fetch the three TextViews from a
			// recycled row without searching its view tree again.
			convertView.setTag(vt);
		}else {
			vt=(ViewTag) convertView.getTag();
		}
		vt.tv_title.setText(model.getTitle());
		vt.tv_detail.setText(model.getDesc1());	
		vt.tv_date.setText(model.getC_time());
		
		return convertView;
	}
	
	class ViewTag{
		TextView tv_title,tv_date;
		TextView tv_detail;
	}

}
