/*
 * A friend-circle picture with source, big and thumbnail addresses. Every getter decodes the
 * stored value on each call, and getImage supplies the big address to image windows.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowImage;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

/**
 * 朋友圈图片
 * 
 */
public class CircleImageModel implements WindowImage {
	private String source_img;
	/** 放大图地址 */
	private String big_img;
	/** 缩略图 */
	private String thumb_img;

	public String getSource_img() {
		return DecodeUtils.decode(source_img);
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public String getBig_img() {
		return DecodeUtils.decode(big_img);
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getThumb_img() {
		return DecodeUtils.decode(thumb_img);
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	@Override
	public String getImage() {
		// Returns the same value as getBig_img, so the window shows the big image, never the
		// thumbnail.
		return DecodeUtils.decode(big_img);
	}
}
