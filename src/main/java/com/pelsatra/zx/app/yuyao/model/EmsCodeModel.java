package com.pelsatra.zx.app.yuyao.model;

/**
 * Plain holder for two strings, com and no, stored and returned unchanged by their accessors.
 */
public class EmsCodeModel {
	private String com;
	private String no;

	public String getCom() {
		return com;
	}

	public void setCom(String com) {
		this.com = com;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

}
