package com.alralin.news.model;

/**
 * 投票: one vote. Its status is "1" once the vote has ended.
 */
public class New_VoteModel {
	private String descl;
	private String e_time;
	private String id;
	private String image_url;
	private String question;
	private String s_time;
	private String status;

	public String getDescl() {
		return descl;
	}

	public void setDescl(String descl) {
		this.descl = descl;
	}

	public String getE_time() {
		return e_time;
	}

	public void setE_time(String e_time) {
		this.e_time = e_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getS_time() {
		return s_time;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 状态文字: 已结束 or 进行中
	 */
	public String getStatusText() {
		return "1".equals(status) ? "已结束" : "进行中";
	}
}
