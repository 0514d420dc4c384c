package com.alralin.wxcs.model;

/**
 * 评论: one comment with its author's picture.
 */
public class New_PingModel {
	private String img_url;
	private String name;
	private String content;
	private String s_time;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getS_time() {
		return s_time;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}
}
