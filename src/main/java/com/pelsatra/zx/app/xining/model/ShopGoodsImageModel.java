/*
 * Plain bean for one goods photo: an ID plus source, big and thumb image strings, each stored and
 * returned unchanged. It matches ShopImageModel except that the ID field is goodsphotoid, so the
 * two classes are not interchangeable by accessor name.
 */
package com.pelsatra.zx.app.xining.model;

public class ShopGoodsImageModel {
	private String goodsphotoid;
	private String source_img;
	private String big_img;
	private String thumb_img;

	public String getGoodsphotoid() {
		return goodsphotoid;
	}

	public void setGoodsphotoid(String goodsphotoid) {
		this.goodsphotoid = goodsphotoid;
	}

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
}
