/*
 * Image URLs for a circle post. Unlike CarImageModel, every getter decodes its field, and the
 * class is not Serializable. getImage returns the same decoded big image as getBig_img.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.imp.WindowImage;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

public class CircleImageModel implements WindowImage {
	private String source_img;// 原图地址
	private String big_img;// 大图地址
	private String thumb_img;// 缩略图地址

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
		return DecodeUtils.decode(big_img);
	}

}
