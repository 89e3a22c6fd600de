package com.albetia.utils.tools;

import android.content.Context;

/**
 * 尺寸单位转换工具类
 * 
 */
public class DensityUtils {

	/**
	 * 将dip转换为像素（四舍五入）
	 * 
	 * @param context
	 * @param dpValue
	 *            dip值
	 * @return 像素值
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel, e.g. 13dp at density 1.5 is
		// 19.5, giving 20. Negative values round toward zero.
		return (int) (dpValue * scale + 0.5f);
	}
}
