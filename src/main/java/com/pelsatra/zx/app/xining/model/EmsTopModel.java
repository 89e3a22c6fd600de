/*
 * Holds one saved parcel query as strings: the company name, the tracking number, the query time,
 * the company code and the latest status.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 本地保存的快递查询记录（EmsManager）
 */
public class EmsTopModel {
	/** 快递公司名称 */
	private String name;
	/** 快递单号 */
	private String num;
	/** 查询时间 */
	private String time;
	/** 快递公司代码 */
	private String query;
	/** 最新状态 */
	private String mark;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * The query field holds the company code, which is kept separate from the display name in
	 * name.
	 */
	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
