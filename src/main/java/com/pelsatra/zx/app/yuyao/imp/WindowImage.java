/*
 * Supplies the image string an item shows in a window.
 */
package com.pelsatra.zx.app.yuyao.imp;

public interface WindowImage {
	public String getImage();
}
