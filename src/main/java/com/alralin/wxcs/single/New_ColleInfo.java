/*
 * Keeps the most recent favourite of each of three kinds (a news article, a video and a photo) in
 * one lazily created instance returned by getColleInfo(). Each setter replaces the previous item
 * of its kind, and a getter returns null until its setter has run.
 */
package com.alralin.wxcs.single;

import com.alralin.news.model.New_NewsModel;
import com.alralin.news.model.New_PhotoModel;
import com.alralin.news.model.New_VideoModel;

public class New_ColleInfo {
	public static New_ColleInfo colle = null;  
	
	/* 收藏的新闻 */
	private New_NewsModel newsModel;
    /* 收藏的视频 */
	private New_VideoModel videoModel;
	/* 收藏的图片 */
	private New_PhotoModel photoModel;
    
    public static New_ColleInfo getColleInfo() {  
    	if(colle ==null){  
    		colle = new New_ColleInfo(); 
        }  
        return colle;  
    }

	public New_NewsModel getNewsModel() {
		return newsModel;
	}

	public void setNewsModel(New_NewsModel newsModel) {
		this.newsModel = newsModel;
	}

	public New_VideoModel getVideoModel() {
		return videoModel;
	}

	public void setVideoModel(New_VideoModel videoModel) {
		this.videoModel = videoModel;
	}

	public New_PhotoModel getPhotoModel() {
		return photoModel;
	}

	public void setPhotoModel(New_PhotoModel photoModel) {
		this.photoModel = photoModel;
	}
	
    
}
