package com.alralin.water.model;

/**
 * 交费方式: one way to pay, with the page that explains it.
 */
public class DetailModel {
	private String content_url;
	private String desc1;
	private String name;

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
