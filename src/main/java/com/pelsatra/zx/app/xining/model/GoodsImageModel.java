/*
 * Holds three image strings for a goods item and exposes them both as bean properties and through
 * WindowPhotos. On the interface path the thumbnail passes through DecodeUtils.decode, while the
 * big image comes back as stored. Instances can be written with Java serialization.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowPhotos;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

import java.io.Serializable;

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
	@Override
	public String toString() {
		// Joins the raw fields with commas, so a null field prints as "null", e.g. "a,null,c".
		return source_img + "," + big_img + "," + thumb_img;
	}
	@Override
	public String getThumbImage() {
		// Routes the thumbnail through DecodeUtils.decode; getThumb_img returns the undecoded
		// value.
		return DecodeUtils.decode(thumb_img);
	}
	@Override
	public String getBigImage() {
		// Returns big_img exactly as stored, without the decode step.
		return big_img;
	}
}
