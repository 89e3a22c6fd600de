/*
 * Holds one traffic violation: time, place, action, points and fine, all as unparsed strings with
 * plain accessors.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 一条违章记录（聚合数据 wz/query 的 lists）
 */
public class InllegalListModel {
	/** 违章时间 */
	private String date;
	/** 违章地点 */
	private String area;
	/** 违章行为 */
	private String act;
	/** 扣分 */
	private String fen;
	/** 罚款 */
	private String money;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	/**
	 * Points and fine stay strings, so sum them only after parsing and treat null as missing.
	 */
	public String getFen() {
		return fen;
	}

	public void setFen(String fen) {
		this.fen = fen;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
