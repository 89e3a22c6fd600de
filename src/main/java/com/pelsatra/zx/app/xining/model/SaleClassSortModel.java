/*
 * Groups one top-level group-buy category name with its child categories. The list is stored by
 * reference and is null until set.
 */
package com.pelsatra.zx.app.xining.model;

import java.util.List;

/**
 * 一个一级团购类别和它的二级类别
 */
public class SaleClassSortModel {
	/** 一级类别名称 */
	private String name;
	/** 二级类别 */
	private List<SaleClassModel> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SaleClassModel> getList() {
		return list;
	}

	public void setList(List<SaleClassModel> list) {
		this.list = list;
	}
}
