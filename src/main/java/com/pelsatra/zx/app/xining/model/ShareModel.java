/*
 * Collects everything one share action needs: title and text, an image as a URL or an in-memory
 * Bitmap, a link, and the id and type of the item being shared. All fields are set and read
 * directly with no checks. The class is not Serializable, and Bitmap itself is not Serializable
 * either.
 */
package com.pelsatra.zx.app.xining.model;

import android.graphics.Bitmap;

/**
 * 分享内容
 */
public class ShareModel {
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 图片地址 */
	private String imageUrl;
	/** 图片（没有时为 null） */
	private Bitmap imageBitmap;
	/** 链接地址 */
	private String linkUrl;
	/** 被分享信息的ID */
	private String keyID;
	/** 被分享信息的类型 */
	private String typeID;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getKeyID() {
		return keyID;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
}
