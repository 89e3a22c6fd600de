/*
 * Plain bean for one shop photo, with an ID and three image path strings; it is the element type
 * of ShopModel's photostr list. Unlike ShopInfoImageModel, it is not Serializable and does no
 * decoding.
 */
package com.pelsatra.zx.app.xining.model;

public class ShopImageModel {
	private String photoid;
	private String source_img;
	private String big_img;
	private String thumb_img;

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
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
