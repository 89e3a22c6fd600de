/*
 * Serializable bean with a single file path field. The fixed serialVersionUID keeps serialized
 * instances readable as long as the field stays the same.
 */
package com.albetia.utils.model;

import java.io.Serializable;

/**
 * 从相册选中的一张图片，在 Intent 里传递
 */
public class SystemPhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片的文件地址 */
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
