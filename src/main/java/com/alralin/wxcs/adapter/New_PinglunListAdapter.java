/*
 * Lists comment entries, each with a user name, a date, a text and an image that Universal Image
 * Loader fetches from the entry's URL. Rows are recycled with a MyViewTag holder. One
 * DisplayImageOptions set, built in the constructor, governs every image request.
 */
package com.alralin.wxcs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.wxcs.model.New_PingModel;
import com.alralin.wxwh.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class New_PinglunListAdapter  extends BaseAdapter{
	private ArrayList<New_PingModel> listData;
	private Context context;
	private LayoutInflater li;
	private DisplayImageOptions options;

	public New_PinglunListAdapter(Context context ,ArrayList<New_PingModel> listData) {
		this.context = context;
		this.listData = listData;
		li = LayoutInflater.from(this.context);
		// The same drawable stands in while loading, for an empty URL and after a failed load.
		// Images are cached in memory and on disk, and decoded as RGB_565, which takes two bytes
		// per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img19)
				.showImageForEmptyUri(R.drawable.img19)
				.showImageOnFail(R.drawable.img19).cacheInMemory(true)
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
		
		New_PingModel model=listData.get(position);
		MyViewTag vt;
		 if(convertView==null){
			 
			 convertView=li.inflate(R.layout.news_pingitem, null);
			 
			 vt=new MyViewTag();
			 vt.tv_name=(TextView) convertView.findViewById(R.id.pinglun_iem_username);
			 vt.tv_date=(TextView) convertView.findViewById(R.id.pinglun_iem_date);
			 vt.tv_content=(TextView) convertView.findViewById(R.id.pinglun_iem_content);
			 vt.iv_tag=(ImageView) convertView.findViewById(R.id.pinglun_iem_tag);
			 
			 convertView.setTag(vt);
		 }else {
			 	vt=(MyViewTag) convertView.getTag();
		 }
		 // ImageLoader's singleton must be initialised before its first use. Each request is tied
		 // to the recycled ImageView, so a reused row shows the loading placeholder instead of the
		 // previous row's picture until its own image arrives.
		 ImageLoader.getInstance().displayImage(model.getImg_url(), vt.iv_tag, options);
		 vt.tv_name.setText(model.getName());
		 vt.tv_content.setText(model.getContent());
		 vt.tv_date.setText(model.getS_time());
		return convertView;
	}

	public class MyViewTag{
		private ImageView iv_tag;
		private TextView tv_name;
		private TextView tv_content;
		private TextView tv_date;
	}
}
