/*
 * Contract for an item that supplies both a thumbnail and a large image string.
 */
package com.pelsatra.zx.app.xining.imp;

/**
 * @类功能说明  window显示的网络图片
 */
public interface WindowPhotos {
	
	public String getThumbImage();
	
	public String getBigImage();

}
