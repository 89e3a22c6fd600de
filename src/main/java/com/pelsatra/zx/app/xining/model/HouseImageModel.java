/*
 * Stores three image strings for a second-hand house and runs each through DecodeUtils.decode
 * every time a getter is called, so the fields keep the undecoded form. getImage gives the
 * WindowImage view the decoded big image.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowImage;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

import java.io.Serializable;

/**
 * @ClassName: HouseImageModel
 * @Description: 二手房图片Model
 */
public class HouseImageModel implements WindowImage, Serializable {
	private String source_img;
	private String big_img;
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

	/**
	 * Same result as getBig_img; the source and thumbnail are not used.
	 */
	@Override
	public String getImage() {
		return DecodeUtils.decode(big_img);
	}

	@Override
	public String toString() {
		// Reads the raw fields rather than the getters, so the output shows the undecoded values.
		return source_img + "," + big_img + "," + thumb_img;
	}

}
