/*
 * One car photo with source, big and thumbnail addresses. getImage gives image windows the decoded
 * big address. getUseImage picks the first non-empty of thumb, big and source without decoding.
 * The two getters can therefore return different forms of the same data.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import com.pelsatra.zx.app.xining.imp.WindowImage;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

import java.io.Serializable;

/** 二手车图片 */
public class CarImageModel implements WindowImage, Serializable {
	/** Android取用此图 */
	private String big_img;
	/** 上传原始图片地址 */
	private String source_img;
	/** 缩略图地址 */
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
		// Joins the three addresses with commas in the order source, big, thumb; a null field
		// prints as "null".
		return source_img + "," + big_img + "," + thumb_img;
	}

	@Override
	public String getImage() {
		return DecodeUtils.decode(big_img);
	}

	/**
	 * 获取真正使用的图片（缩略图优先)
	 * 
	 * @return
	 */
	public String getUseImage() {
		// Falls through in priority order: a null or empty thumb with big "b.jpg" returns "b.jpg",
		// and all three null or empty give "".
		if (!TextUtils.isEmpty(thumb_img)) {
			return thumb_img;
		} else if (!TextUtils.isEmpty(big_img)) {
			return big_img;
		} else if(!TextUtils.isEmpty(source_img)){
			return source_img;
		}else{
			return "";
		}
	}
}
