package com.alralin.notice.model;

/**
 * 公告: one notice of the list.
 */
public class NoticeModel {
	private String title;
	private String c_time;
	private String desc1;
	private String id;

	public NoticeModel(String title, String c_time, String desc1, String id) {
		this.title = title;
		this.c_time = c_time;
		this.desc1 = desc1;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getC_time() {
		return c_time;
	}

	public String getDesc1() {
		return desc1;
	}

	public String getId() {
		return id;
	}
}
