/*
 * Holder of one news item whose four text values are set only by the constructor and afterwards
 * only read, so changing an item means building a new one.
 */
package com.alralin.water.model;

/**
 * 资讯列表项: one news item or report of a category.
 */
public class WaterNewslistModel {
	private String desc1;
	private String id;
	private String name;
	private String s_time;

	public WaterNewslistModel(String desc1, String id, String name, String s_time) {
		this.desc1 = desc1;
		this.id = id;
		this.name = name;
		this.s_time = s_time;
	}

	public String getDesc1() {
		return desc1;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getS_time() {
		return s_time;
	}
}
