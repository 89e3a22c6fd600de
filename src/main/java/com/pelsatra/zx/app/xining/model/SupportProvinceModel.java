/*
 * Groups one province name with its supported cities. The city list is kept by reference and stays
 * null until set, so callers must handle a null list.
 */
package com.pelsatra.zx.app.xining.model;

import java.util.ArrayList;

/**
 * 违章查询支持的省份（聚合数据 wz/citys）
 */
public class SupportProvinceModel {
	/** 省份名 */
	private String province;
	/** 省内支持的城市 */
	private ArrayList<SupportCityNameModel> citys;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public ArrayList<SupportCityNameModel> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<SupportCityNameModel> citys) {
		this.citys = citys;
	}
}
