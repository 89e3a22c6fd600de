/*
 * Holds source, big and thumbnail URL strings for a news image and serves them through
 * WindowPhotos as well as through plain accessors. On the interface path the thumbnail passes
 * through DecodeUtils.decode, while the big image comes back exactly as stored. Unlike
 * GoodsImageModel, it is not Serializable.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowPhotos;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

public class NewsImageModel implements WindowPhotos {
	private String source_img_url;
	private String big_img_url;
	private String thumb_img_url;

	/**
	 * Leaves all three URLs null until the setters run.
	 */
	public NewsImageModel() {

	}

	/**
	 * Fills all three fields in one step and stores the arguments as given, null included.
	 */
	public NewsImageModel(String source_img_url, String big_img_url,
			String thumb_img_url) {

		this.source_img_url = source_img_url;
		this.big_img_url = big_img_url;
		this.thumb_img_url = thumb_img_url;
	}

	public String getSource_img_url() {
		return source_img_url;
	}

	public void setSource_img_url(String source_img_url) {
		this.source_img_url = source_img_url;
	}

	public String getBig_img_url() {
		return big_img_url;
	}

	public void setBig_img_url(String big_img_url) {
		this.big_img_url = big_img_url;
	}

	public String getThumb_img_url() {
		return thumb_img_url;
	}

	public void setThumb_img_url(String thumb_img_url) {
		this.thumb_img_url = thumb_img_url;
	}

	@Override
	public String toString() {
		// Joins the raw fields with commas, e.g. "s,b,t"; a null field prints as "null".
		return source_img_url + "," + big_img_url + "," + thumb_img_url;
	}

	@Override
	public String getThumbImage() {
		// Decoded on each call; getThumb_img_url returns the raw value.
		return DecodeUtils.decode(thumb_img_url);
	}

	@Override
	public String getBigImage() {
		return big_img_url;
	}
}
