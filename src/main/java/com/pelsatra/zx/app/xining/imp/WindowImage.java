/*
 * Contract for an item that supplies one image string for a window to show.
 */
package com.pelsatra.zx.app.xining.imp;

/**
 * @类功能说明  window显示的网络图片
 */
public interface WindowImage {
	
	public String getImage();

}
