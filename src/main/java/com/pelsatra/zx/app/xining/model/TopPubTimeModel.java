/*
 * Plain bean of three strings, topid, toptime and topfees, each stored and returned unchanged;
 * callers parse any time or fee value themselves.
 */
package com.pelsatra.zx.app.xining.model;

public class TopPubTimeModel {
	private String topid;
	private String toptime;
	private String topfees;

	public String getTopid() {
		return topid;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public String getToptime() {
		return toptime;
	}

	public void setToptime(String toptime) {
		this.toptime = toptime;
	}

	public String getTopfees() {
		return topfees;
	}

	public void setTopfees(String topfees) {
		this.topfees = topfees;
	}
}
