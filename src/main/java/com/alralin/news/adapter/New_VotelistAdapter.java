package com.alralin.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.news.model.New_VoteModel;
import com.alralin.wxwh.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 投票列表Adapter: question, time span, picture and status of each vote. The list is kept by
 * reference, so changes show after notifyDataSetChanged.
 */
public class New_VotelistAdapter extends BaseAdapter {
	private ArrayList<New_VoteModel> listData;
	private LayoutInflater li;
	private DisplayImageOptions options;

	public New_VotelistAdapter(Context context, ArrayList<New_VoteModel> listData) {
		this.listData = listData;
		li = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.news_list_pic)
				.showImageForEmptyUri(R.drawable.news_list_pic)
				.showImageOnFail(R.drawable.news_list_pic).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
		New_VoteModel model = listData.get(position);
		ViewTag vt;
		if (convertView == null) {
			convertView = li.inflate(R.layout.news_fragment_veto_item, null);
			vt = new ViewTag();
			vt.iv_icon = (ImageView) convertView.findViewById(R.id.news_fragment_new_child_item_icon);
			vt.tv_question = (TextView) convertView.findViewById(R.id.news_fragment_new_child_item_title);
			vt.tv_time = (TextView) convertView.findViewById(R.id.news_fragment_new_child_item_subtitle);
			vt.tv_status = (TextView) convertView.findViewById(R.id.news_fragment_new_child_item_datetime);
			convertView.setTag(vt);
		} else {
			vt = (ViewTag) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(model.getImage_url(), vt.iv_icon, options);
		vt.tv_question.setText(model.getQuestion());
		vt.tv_time.setText(model.getS_time() + " 至 " + model.getE_time());
		vt.tv_status.setText(model.getStatusText());
		return convertView;
	}

	class ViewTag {
		ImageView iv_icon;
		TextView tv_question, tv_time, tv_status;
	}
}
