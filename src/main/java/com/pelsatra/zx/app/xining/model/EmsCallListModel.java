/*
 * Holds one courier's name, phone and logo. It implements Indexable so that a list can be grouped
 * and sorted by the first character of the decoded name.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import com.albetia.utils.imp.Indexable;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

/**
 * 快递公司电话（GetTransportList 的 Result）
 */
public class EmsCallListModel implements Indexable {
	/** 快递公司名称 */
	private String transportname;
	/** 电话 */
	private String telephone;
	/** logo 图片（逗号分隔的多个地址） */
	private String logo;

	public String getTransportname() {
		return transportname;
	}

	public void setTransportname(String transportname) {
		this.transportname = transportname;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * 快递公司没有字母字段，按名称的第一个字分组。
	 */
	@Override
	public String getIndex() {
		// Upper-cases the first character of getIndexName, so "sf" gives "S"; an empty name gives
		// "".
		String name = getIndexName();
		return TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase();
	}

	@Override
	public String getIndexName() {
		// A null or "" transportname returns "" without calling DecodeUtils.decode.
		return TextUtils.isEmpty(transportname) ? "" : DecodeUtils.decode(transportname);
	}

	@Override
	public int compareTo(Indexable another) {
		// Orders by the index alone, so two couriers that share a first character compare as
		// equal.
		return getIndex().compareTo(another.getIndex());
	}
}
