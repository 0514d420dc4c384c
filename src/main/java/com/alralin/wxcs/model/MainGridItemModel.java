package com.alralin.wxcs.model;

/**
 * One cell of the main grid: its icon and its title.
 */
public class MainGridItemModel {
	private int iconID;
	private String title;

	public MainGridItemModel(int iconID, String title) {
		this.iconID = iconID;
		this.title = title;
	}

	public int getIconID() {
		return iconID;
	}

	public String getTitle() {
		return title;
	}
}
