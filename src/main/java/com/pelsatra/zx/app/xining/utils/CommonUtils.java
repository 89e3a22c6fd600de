/*
 * Turns a distance string in metres into display text, using the metre or kilometre string
 * resources. Both methods parse an int, keep values under 1000 in metres and round larger ones to
 * whole kilometres. They differ in the default for empty input and in a 10 m floor that only
 * getFriendDistanceInfo applies.
 */
package com.pelsatra.zx.app.xining.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.xining.R;

public class CommonUtils {
	private static final String tag = CommonUtils.class.getName();

	/****
	 * 
	 * 根据距离长度dis转换成相应的单位字符串
	 */
	public static String getDistanceInfo(Context context, String dis) {
		String distanceText = "";
		if (TextUtils.isEmpty(dis)) {
			// Empty or null input shows 10 metres here, while a parse failure shows 0.
			distanceText = String.format(context.getString(R.string.metter), "10");
		} else {
			try {
				int distance = Integer.valueOf(dis);
				if (distance < 1000) {
					distanceText = String.format(
							context.getString(R.string.metter), dis);
				} else {
					// Rounds half up to whole kilometres, e.g. 1499 gives 1 and 1500 gives 2.
					long distanceKillor = Math
							.round(distance
									/ Double.valueOf((double) 1000));
					distanceText = String.format(
							context.getString(R.string.killor_metter),
							distanceKillor + "");
				}
			} catch (Exception e) {
				Log.i(tag,"getDistanceInfo 转换异常===="+e.getMessage()+"=="+e.getClass());
				distanceText = String.format(
						context.getString(R.string.metter), "0");
			}
		}
		return distanceText;
	}
	
	
	
	
	
	
	
	
	/**
	 * 距离转换
	 * 
	 * 根据距离长度dis转换成相应的单位字符串   用于xxx 距离我xxxM的显示
	 */
	public static String getFriendDistanceInfo(Context context, String dis) {
		String distanceText = "";
		if (TextUtils.isEmpty(dis)) {
			distanceText = String.format(context.getString(R.string.metter), "0");
		} else {
			try {
				int distance = Integer.valueOf(dis);
				if (distance < 1000) {
					// Values under 10, negatives included, show as 10; otherwise the original
					// string is kept, so "050" prints as 050.
					dis= distance<10?"10":dis;
					distanceText = String.format(
							context.getString(R.string.metter), dis);
				} else {
					long distanceKillor = Math
							.round(distance
									/ Double.valueOf((double) 1000));
					distanceText = String.format(
							context.getString(R.string.killor_metter),
							distanceKillor + "");
				}
			} catch (Exception e) {
				Log.i(tag,"getDistanceInfo 转换异常===="+e.getMessage()+"=="+e.getClass());
				distanceText = String.format(
						context.getString(R.string.metter), "0");
			}
		}
		return distanceText;
	}
}
