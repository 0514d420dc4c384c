package com.alralin.wxcs.http;

/**
 * A request's answer: the HTTP status (0 when none came) and the body, or the error message that
 * RequestByHttpPost put in its place.
 */
public class HttpResultModel {
	private int resultCode;
	private String data;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "HttpResultModel [resultCode=" + resultCode + ", data=" + data + "]";
	}
}
