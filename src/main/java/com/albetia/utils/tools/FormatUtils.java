/*
 * Date parsing and formatting helpers built on SimpleDateFormat with the China locale, plus a
 * phone-number check. Each method creates its own formatter, so no formatter instance is shared
 * between threads. getShortTime parses the time with getFormatDate and measures the gap to the
 * device clock. It then picks a relative minutes string, a relative hours string or a formatted
 * date.
 */
package com.albetia.utils.tools;

import android.content.Context;

import com.albetia.utils.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 时间格式和输入格式的工具类
 * 
 */
public class FormatUtils {

	// 手机号：1开头的11位数字，第二位为3到9
	private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Durations in milliseconds: a minute is 60000, an hour 3600000 and a day 86400000.
	 */
	private static final long MINUTE = 60 * 1000;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 按格式把字符串转成时间
	 * 
	 * @param format
	 *            时间格式，例如yyyy-MM-dd HH:mm:ss
	 * @param time
	 *            时间字符串
	 * @return 时间；字符串为空或不符合格式时返回null
	 */
	public static Date getFormatDate(String format, String time) {
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format, Locale.CHINA).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 把时间字符串从一种格式转成另一种格式
	 * 
	 * @param fromFormat
	 *            原格式
	 * @param toFormat
	 *            新格式
	 * @param time
	 *            时间字符串
	 * @return 新格式的时间字符串；time不符合原格式时原样返回
	 */
	public static String getFormatDateString(String fromFormat, String toFormat,
			String time) {
		// getFormatDate returns null for a null or unparseable time, and then time itself is
		// returned, possibly null.
		Date date = getFormatDate(fromFormat, time);
		if (date == null) {
			return time;
		}
		return new SimpleDateFormat(toFormat, Locale.CHINA).format(date);
	}

	/**
	 * 按格式获取当前时间的字符串
	 * 
	 * @param format
	 *            时间格式，例如yyyy-MM-dd
	 */
	public static String getNowFormatDateString(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	/**
	 * 获取简短的时间描述：一小时内显示“n分钟前”，一天内显示“n小时前”，更早的按outFormat显示
	 * 
	 * @param context
	 * @param time
	 *            时间字符串
	 * @param format
	 *            time的格式
	 * @param outFormat
	 *            一天以前的时间的显示格式，例如MM-dd
	 * @return 简短的时间描述；time不符合格式时原样返回
	 */
	public static String getShortTime(Context context, String time,
			String format, String outFormat) {
		Date date = getFormatDate(format, time);
		if (date == null) {
			return time;
		}
		// A gap of 90 seconds gives 1 minute, and 30 seconds gives 0, which is raised to 1. A gap
		// of 5 hours 10 minutes gives 5 hours. Exactly one hour already takes the hours branch,
		// and 24 hours or more falls through to outFormat.
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < HOUR) {
			// 不到一分钟（或时间比本机时间稍晚）按1分钟算
			long minutes = Math.max(diff / MINUTE, 1);
			return context.getString(R.string.minute_time_dif, minutes);
		} else if (diff < DAY) {
			return context.getString(R.string.hour_time_dif, diff / HOUR);
		}
		return new SimpleDateFormat(outFormat, Locale.CHINA).format(date);
	}

	/**
	 * 是否是手机号（1开头的11位数字，第二位为3到9）
	 */
	public static boolean isPhone(String phone) {
		// The whole string must match, so "13812345678" passes but "12812345678" fails, as does a
		// number with a leading +86.
		return phone != null && PHONE_PATTERN.matcher(phone).matches();
	}
}
