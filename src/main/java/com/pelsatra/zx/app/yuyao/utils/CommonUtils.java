/*
 * Formats distance strings given in metres through the metre and kilometre string resources. Both
 * methods parse an integer, keep values under 1000 in metres, round larger ones to whole
 * kilometres, and show 0 metres if parsing fails. They differ only in how empty input and small
 * values are shown.
 */
package com.pelsatra.zx.app.yuyao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.R;

public class CommonUtils {
   private static final String tag = CommonUtils.class.getName();
   /**
	 * 格式化距离显示（米/千米）
	 * @param context
	 * @param strDistance
	 * @return
	 */
	public static String getDistanceInfo(Context context, String strDistance) {
		StringBuilder sb = new StringBuilder();
		if(TextUtils.isEmpty(strDistance)) {
			// Empty input is shown as 10 metres here, whereas getFriendDistanceInfo shows 0.
			strDistance = "10";
			sb.append(String.format(context.getString(R.string.metter), strDistance));
		}else {
			try {
				int nDistance = Integer.valueOf(strDistance);
				if (nDistance < 1000) {
					sb.append(String.format(context.getString(R.string.metter), strDistance));
				}else {
					// Dividing by 1000.0 keeps the fraction before rounding, so 1499 becomes 1
					// kilometre and 1500 becomes 2.
					long lKilor = Math.round(nDistance / 1000.0);
					sb.append(String.format(context.getString(R.string.killor_metter), (lKilor + "")));
				}
			} catch (Exception e) {
				Log.i(tag, "getDistanceInfo 转换异常===="+e.getMessage()+"=="+e.getClass());
				sb.append(String.format(context.getString(R.string.metter), "0"));
			}
		}
		return sb.toString();
	}
	
	/**
	 * 格式化好友距离显示，不足10米按10米显示
	 * @param context
	 * @param strDistance
	 * @return
	 */
	public static String getFriendDistanceInfo(Context context, String strDistance) {
		StringBuilder sb = new StringBuilder();
		if(TextUtils.isEmpty(strDistance)) {
			sb.append(String.format(context.getString(R.string.metter), "0"));
		}else {
			try {
				int nDistance = Integer.valueOf(strDistance);
				if (nDistance < 1000) {
					// Values below 10, including negatives, are raised to 10, so "3" shows as 10
					// metres.
					if(nDistance < 10) {
						strDistance = "10";
					}
					sb.append(String.format(context.getString(R.string.metter), strDistance));
				}else {
					long lKilor = Math.round(nDistance / 1000.0);
					sb.append(String.format(context.getString(R.string.killor_metter), (lKilor + "")));
				}
			} catch (Exception e) {
				Log.i(tag, "getDistanceInfo 转换异常===="+e.getMessage()+"=="+e.getClass());
				sb.append(String.format(context.getString(R.string.metter), "0"));
			}
		}
		return sb.toString();
	}
}
