/*
 * Holds one tracking step as two strings, a time and a status text, and does not parse the time.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 快递跟踪的一条记录（聚合数据 exp/index 的 list）
 */
public class EmsQueryResultListModel {
	/** 时间 */
	private String datetime;
	/** 状态描述 */
	private String remark;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
