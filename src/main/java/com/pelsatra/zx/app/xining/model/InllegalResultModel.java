package com.pelsatra.zx.app.xining.model;

/**
 * 违章查询结果（聚合数据 wz/query 的 result）
 */
public class InllegalResultModel {
	/** 车牌号 */
	private String hphm;

	/**
	 * Only the plate number is held here; null until set.
	 */
	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
}
