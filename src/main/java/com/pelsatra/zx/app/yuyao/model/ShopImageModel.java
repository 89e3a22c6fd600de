/*
 * Holds one shop photo's ID and its source, big and thumbnail addresses as Strings, and ShopModel
 * keeps a list of these in photostr. Values pass through the accessors unchanged, so unset ones
 * read as null.
 */
package com.pelsatra.zx.app.yuyao.model;

/**
 * 描述:商店图片实体类
 */
public class ShopImageModel {
	private String photoid;
	/**未编码的图片地址*/
	private String source_img;
	/**大图片地址*/
	private String big_img;
	/**小图片地址*/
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
