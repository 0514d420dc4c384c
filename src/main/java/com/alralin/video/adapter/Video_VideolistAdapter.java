/*
 * Binds each Video_VideoModel in the caller's list to a row showing an image, title, description
 * and time. The constructor keeps the caller's list reference, so getCount and getView always
 * reflect that list's current contents. getView reuses recycled rows through a MyViewTag holder.
 * Images load through the shared ImageLoader with options built once in the constructor.
 */
package com.alralin.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.video.model.Video_VideoModel;
import com.alralin.wxwh.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 视频列表适配器
 * 
 */
public class Video_VideolistAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Video_VideoModel> listData;
	private LayoutInflater li;
	
	public Video_VideolistAdapter(Context context,
			ArrayList<Video_VideoModel> listData) {
		this.context = context;
		this.listData = listData;
		li = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		// One drawable serves as the placeholder while loading, for an empty URL and on failure;
		// images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.video_news_list_item_img_bg)
		.showImageForEmptyUri(R.drawable.video_news_list_item_img_bg)
		.showImageOnFail(R.drawable.video_news_list_item_img_bg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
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
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewTag vt;
		Video_VideoModel model = listData.get(position);
		// Only a new row is inflated and searched for its child views; the holder is stored as the
		// tag so recycled rows skip findViewById.
		if (convertView == null) {
			vt = new MyViewTag();
			convertView = li.inflate(R.layout.video_child_item, null);
			vt.img_ico = (ImageView) convertView.findViewById(R.id.news_fragment_video_child_item_icon);
			vt.tv_title = (TextView) convertView.findViewById(R.id.news_fragment_video_child_item_title);
			vt.tv_subtitle = (TextView) convertView.findViewById(R.id.news_fragment_video_child_item_subtitle);
			vt.tv_datetime = (TextView) convertView.findViewById(R.id.news_fragment_video_child_item_datetime);
			convertView.setTag(vt);
		} else {
			vt = (MyViewTag) convertView.getTag();
		}
		//加载图片
		imageLoader.displayImage(model.getImage_url(), vt.img_ico,options);
		vt.tv_title.setText(model.getName());
		vt.tv_subtitle.setText(model.getDesc1());
		vt.tv_datetime.setText(model.getS_time());
		return convertView;
	}

	/**
	 * 单项Tag
	 */
	public class MyViewTag {
		private ImageView img_ico;
		private TextView tv_title, tv_subtitle, tv_datetime;
	}
	
	
	//异步图片缓存
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
}
