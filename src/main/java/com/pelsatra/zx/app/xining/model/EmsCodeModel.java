/*
 * A courier company and tracking number pair, kept as plain strings with no processing.
 */
package com.pelsatra.zx.app.xining.model;

public class EmsCodeModel {
	/** EMS的公司 */
	private String com;
	/** EMS编号 */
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
