/*
 * Carries the three image strings of a goods photo and exposes two of them through the
 * WindowPhotos interface; source_img has no interface method. Being Serializable, it can be passed
 * whole, with the fields held in their stored, undecoded form.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.imp.WindowPhotos;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

import java.io.Serializable;

/**
 * Getters return stored values unchanged, but the WindowPhotos methods differ: getThumbImage
 * decodes thumb_img and getBigImage decodes big_img.
 */
public class GoodsImageModel implements WindowPhotos, Serializable {

	private String source_img;
	private String big_img;
	private String thumb_img;
	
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
	
	/**
	 * Joins the raw stored fields, not the decoded ones. A null field prints as "null", so source
	 * "a", big null and thumb "c" give "a,null,c".
	 */
	@Override
	public String toString() {
		return source_img +","+big_img+","+thumb_img;
	}
	@Override
	public String getThumbImage() {
		return DecodeUtils.decode(thumb_img);
	}
	@Override
	public String getBigImage() {
		return DecodeUtils.decode(big_img);
	}
}
