/*
 * Page transformer that shrinks and fades pages as they move off centre. Scale is 1 minus the
 * distance from centre, but never below 0.85, so it only changes for offsets under 0.15. Alpha
 * maps that scale range of 0.85 to 1 onto 0.5 to 1, so the faintest visible page is half
 * transparent.
 */
package com.albetia.utils.pagertrans;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果：滑动中的页面缩小并变淡，回到中间时恢复
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();
		if (position < -1 || position > 1) {
			// 两边看不见的页面
			view.setAlpha(0);
		} else {
			// 离中间越远越小
			float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			// Example at position 0.5 on a 1000x1600 page: scale 0.85, vertMargin 120 and
			// horzMargin 75. The right-hand branch then shifts the page by -75 + 60 = -15px.
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			// 缩小后留出的边距向中间补回一半，页面之间不留大的空隙
			if (position < 0) {
				view.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				view.setTranslationX(-horzMargin + vertMargin / 2);
			}
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
			// 透明度随缩放在 MIN_ALPHA 到 1 之间变化
			view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE)
					/ (1 - MIN_SCALE) * (1 - MIN_ALPHA));
		}
	}
}
