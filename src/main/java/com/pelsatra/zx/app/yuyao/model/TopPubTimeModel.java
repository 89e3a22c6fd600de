/*
 * Holds one pinning option: its ID, a time value and its fee. All are kept as Strings and returned
 * as set, so the fee needs parsing before any sum.
 */
package com.pelsatra.zx.app.yuyao.model;

/**
 * 描述:置顶信息实体类
 */
public class TopPubTimeModel {
	/**置顶信息ID*/
	private String topid;
	/**具体时间*/
	private String toptime;
	/** 价格*/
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
