/*
 * Supplies a thumbnail and a big image string for one window photo.
 */
package com.pelsatra.zx.app.yuyao.imp;

public interface WindowPhotos {
	public String getThumbImage();
	public String getBigImage();
}
