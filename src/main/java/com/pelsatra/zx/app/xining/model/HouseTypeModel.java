/*
 * Pairs a house supply type id with its name and price unit. Only the name passes through
 * DecodeUtils.decode on read; the id and the price unit come back as stored.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.utils.DecodeUtils;

/**
 * @ClassName: HouseTypeModel
 * @Description: 二手房房型Model
 */
public class HouseTypeModel {
	private String supplytypeid;
	private String supplytypename;
	private String priceunit; // 价格单位

	public String getSupplytypeid() {
		return supplytypeid;
	}

	public void setSupplytypeid(String supplytypeid) {
		this.supplytypeid = supplytypeid;
	}

	/**
	 * The field keeps the raw value, and decoding is repeated on every call.
	 */
	public String getSupplytypename() {
		return DecodeUtils.decode(supplytypename);
	}

	public void setSupplytypename(String supplytypename) {
		this.supplytypename = supplytypename;
	}

	public String getPriceunit() {
		return priceunit;
	}

	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

}
