package com.alralin.power.model;

/**
 * 停电公告: one outage notice.
 */
public class PowerReportModel {
	private String id;
	private String section;
	private String elec_line;
	private String elec_range;
	private String elec_type;
	private String s_time;
	private String e_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getElec_line() {
		return elec_line;
	}

	public void setElec_line(String elec_line) {
		this.elec_line = elec_line;
	}

	public String getElec_range() {
		return elec_range;
	}

	public void setElec_range(String elec_range) {
		this.elec_range = elec_range;
	}

	public String getElec_type() {
		return elec_type;
	}

	public void setElec_type(String elec_type) {
		this.elec_type = elec_type;
	}

	public String getS_time() {
		return s_time;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	public String getE_time() {
		return e_time;
	}

	public void setE_time(String e_time) {
		this.e_time = e_time;
	}
}
