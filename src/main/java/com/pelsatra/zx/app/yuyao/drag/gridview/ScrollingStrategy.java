package com.pelsatra.zx.app.yuyao.drag.gridview;

/**
 * Lets the drag grid swap in different auto-scroll behaviour while an item is dragged near an
 * edge.
 */
public interface ScrollingStrategy {

	/**
	 * 执行滚动
	 * @param pointX 手指点当前的x坐标
	 * @param pointY 手指点当前的y坐标
	 * @param view 拖拽的gridview对象
	 * @return 是否执行了滚动
	 */
	boolean performScrolling(int pointX,int pointY,CoolDragAndDropGridView view);
}
