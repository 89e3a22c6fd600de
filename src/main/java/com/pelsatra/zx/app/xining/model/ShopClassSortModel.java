/*
 * Groups one top-level shop category name with its child categories. The list is kept by reference
 * and stays null until set.
 */
package com.pelsatra.zx.app.xining.model;

import java.util.List;

/**
 * 一个一级商家分类和它的二级分类
 */
public class ShopClassSortModel {
	/** 一级分类名称 */
	private String name;
	/** 二级分类 */
	private List<ShopClassModel> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ShopClassModel> getList() {
		return list;
	}

	public void setList(List<ShopClassModel> list) {
		this.list = list;
	}
}
