/*
 * Serializable shop photo record with an ID and source, big and thumb strings; it also serves
 * WindowPhotos callers through getThumbImage and getBigImage.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowPhotos;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

import java.io.Serializable;

public class ShopInfoImageModel implements Serializable,WindowPhotos{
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

	@Override
	public String toString() {
		// Joins the three image strings with commas in source, big, thumb order; a null field
		// appears as the text null.
		return source_img+","+big_img+","+thumb_img;
	}

	@Override
	public String getThumbImage() {
		// Passes source_img through DecodeUtils.decode; getBigImage below returns big_img as
		// stored, with no decoding.
		return DecodeUtils.decode(source_img);
	}

	@Override
	public String getBigImage() {
		return big_img;
	}
}
