package com.pelsatra.zx.app.xining.model;

/**
 * 相册中的一张照片（GetUserPhoto 的 result）。图片字段与 CircleImageModel 相同，只多照片ID。
 */
public class CircleAlbumModel extends CircleImageModel {
	/** 照片ID */
	private String id;

	/**
	 * This photo ID is lowercase id, separate from anything inherited from CircleImageModel.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
