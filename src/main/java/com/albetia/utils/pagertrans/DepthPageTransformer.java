/*
 * Page transformer where position is the page's offset from centre in page widths: 0 is the shown
 * page, -1 is one page to the left and 1 one page to the right. Pages leaving to the left slide
 * normally. A page coming from the right stays in place, fading in and growing. At 0.5 the values
 * are alpha 0.5, translation minus half a width and scale 0.875.
 */
package com.albetia.utils.pagertrans;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果：向左滑出的页面正常移走，右边的页面从后面淡入并由小变大
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	/** 右边页面最小的缩放 */
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		if (position < -1) {
			// 左边看不见的页面
			view.setAlpha(0);
		} else if (position <= 0) {
			// 当前页面向左滑出：正常平移
			view.setAlpha(1);
			// Translation and scale are reset because the same view may have been transformed as a
			// right-hand page earlier.
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else if (position <= 1) {
			// 右边的页面：抵消平移留在原处，淡入并放大
			view.setAlpha(1 - position);
			view.setTranslationX(pageWidth * -position);
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
					* (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else {
			// 右边看不见的页面
			view.setAlpha(0);
		}
	}
}
