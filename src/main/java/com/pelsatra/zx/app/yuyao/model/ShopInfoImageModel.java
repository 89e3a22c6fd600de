/*
 * Holds one shop photo and is Serializable, so it can be passed whole, and also WindowPhotos,
 * which exposes a thumbnail and a big image through that interface. The thumbnail view returns the
 * decoded source address, while the big view returns big_img as stored.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.imp.WindowPhotos;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

import java.io.Serializable;

/**
 * 描述:商店图片实体类
 */
public class ShopInfoImageModel implements Serializable, WindowPhotos{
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
	
	@Override
	public String toString()
	{
		// Joins the three addresses with commas, for example "a.jpg,b.jpg,c.jpg"; a null field
		// prints as "null".
		return source_img+","+big_img+","+thumb_img;
	}
	
	@Override
	public String getThumbImage()
	{
		return DecodeUtils.decode(source_img);
	}
	
	@Override
	public String getBigImage()
	{	
		return big_img;
	}
}
