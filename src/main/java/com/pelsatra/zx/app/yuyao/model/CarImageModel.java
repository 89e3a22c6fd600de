/*
 * Serializable set of three image URLs for a used-car picture. getImage returns the decoded big
 * image for window display. getUseImage picks the smallest available size without decoding.
 */
package com.pelsatra.zx.app.yuyao.model;

import android.text.TextUtils;

import com.pelsatra.zx.app.yuyao.imp.WindowImage;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CarImageModel implements WindowImage, Serializable {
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
		// Joins the three raw values with commas; an unset field prints as "null", e.g.
		// "null,b.jpg,t.jpg".
		return source_img + "," + big_img + "," + thumb_img;
	}

	@Override
	public String getImage() {
		return DecodeUtils.decode(big_img);
	}

	public String getUseImage() {
		String showImg = "";
		// Checks thumbnail, then big, then source, and returns the first non-empty one undecoded.
		// For example, thumb "" and big "b.jpg" give "b.jpg"; all three empty give "".
		if (!TextUtils.isEmpty(thumb_img)) {
			showImg = thumb_img;
		} else if (!TextUtils.isEmpty(big_img)) {
			showImg = big_img;
		} else if (!TextUtils.isEmpty(source_img)) {
			showImg = source_img;
		}
		return showImg;
	}

}
