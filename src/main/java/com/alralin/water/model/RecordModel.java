/*
 * Plain holder of one payment record: three text fields, each read and written through its own
 * getter and setter, with no checks or conversion.
 */
package com.alralin.water.model;

/**
 * 交费记录: one payment of an account.
 */
public class RecordModel {
	private String c_time;
	private String expenses;
	private String id;

	public String getC_time() {
		return c_time;
	}

	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	public String getExpenses() {
		return expenses;
	}

	public void setExpenses(String expenses) {
		this.expenses = expenses;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
