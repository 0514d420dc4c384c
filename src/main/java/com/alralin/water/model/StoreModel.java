/*
 * Plain holder of one service hall: six text fields, each with its own getter and setter, storing
 * whatever value it is given, null included, without checks or conversion.
 */
package com.alralin.water.model;

/**
 * 营业厅: one service hall.
 */
public class StoreModel {
	private String address;
	private String id;
	/**
	 * Coordinates are kept as text like every other field, so a caller that needs numbers has to
	 * parse them itself.
	 */
	private String latitude;
	private String longitude;
	private String name;
	private String tel;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
