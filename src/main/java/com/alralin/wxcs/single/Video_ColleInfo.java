/*
 * Shares one saved video model across the app: getColleInfo() creates the instance on its first
 * call, and getVideoModel() returns null until setVideoModel() stores one.
 */
package com.alralin.wxcs.single;

import com.alralin.video.model.Video_VideoModel;

public class Video_ColleInfo {
	public static Video_ColleInfo colle = null;  
	
    /* 收藏的视频 */
	private Video_VideoModel videoModel;
    
    public static Video_ColleInfo getColleInfo() {  
    	if(colle ==null){  
    		colle = new Video_ColleInfo(); 
        }  
        return colle;  
    }

	public Video_VideoModel getVideoModel() {
		return videoModel;
	}

	public void setVideoModel(Video_VideoModel videoModel) {
		this.videoModel = videoModel;
	}

}
