/*
 * Turns timestamp strings into short labels for lists and chats, using the device's local time.
 * getDate shows a "today" label for the current calendar day and MM-dd otherwise. getChatDate
 * chooses between today with a morning or afternoon label, a yesterday label within 24 hours, a
 * weekday name within 7 days, and a month-day pattern beyond that. Unparseable input is returned
 * unchanged.
 */
package com.pelsatra.zx.app.yuyao.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.pelsatra.zx.app.yuyao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class DateUtils {
	/**
	 * 获取列表上显示的时间
	 * @param context
	 * @param srcDate
	 * @return
	 */
	public static String getDate(Context context, String srcDate){
		Date currentDate = new Date(System.currentTimeMillis());
		String showDate = srcDate;
		SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date parseDate = pattern.parse(srcDate);
			// Compares year, month and day-of-month through the deprecated Date getters in the
			// default time zone, so any time on the current calendar day counts as today.
			if(parseDate.getYear() == currentDate.getYear()
					&& parseDate.getMonth() == currentDate.getMonth()
					&& parseDate.getDate() == currentDate.getDate()){
				showDate = context.getString(R.string.now_date);
			}else{
				pattern = new SimpleDateFormat("MM-dd");
				showDate = pattern.format(parseDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return showDate;
	}
	
	/**
	 * 根据日期字符串获取显示的日期
	 * @param dateString    日期字符串
	 * @param context		
	 * @param curFormat       原字符串格式化格式
	 * @return
	 */
	public static String getChatDate(Context context, String dateString, String  curFormat){
	    String date = dateString;
	    try {
		    SimpleDateFormat pattern = new SimpleDateFormat(curFormat);
		    Date parseDate = pattern.parse(date);
		    Date currentDate = new Date(System.currentTimeMillis());
		    if(currentDate.getYear() == parseDate.getYear()
					&& currentDate.getMonth() == parseDate.getMonth()
					&& currentDate.getDate() == parseDate.getDate()){
		    	SimpleDateFormat displayHourFormat = new SimpleDateFormat("HH:mm");
		    	// Hours 12 to 23 take the afternoon string and 0 to 11 the morning one, each
		    	// filled with the HH:mm text; 14:05 goes into the afternoon format.
		    	if(parseDate.getHours()>=12){// 10:13 下午
		    		date = String.format(context.getString(R.string.afternoon), displayHourFormat.format(parseDate));
		    	}else{// 08:15 上午
		    		date = String.format(context.getString(R.string.moonning), displayHourFormat.format(parseDate));
		    	}   
		    }else if(System.currentTimeMillis() - parseDate.getTime() <1000*60*60*24){
		    	// 一天之内，显示昨天
		    	SimpleDateFormat displayHourFormat = new SimpleDateFormat("HH:mm");
		    	if(parseDate.getHours()>=12){// 10:13 下午
		    		date = String.format(context.getString(R.string.yes_afternoon), displayHourFormat.format(parseDate));
		    	}else{// 08:15 上午
		    		date = String.format(context.getString(R.string.yes_moonning), displayHourFormat.format(parseDate));
		    	}  
		    	
		    }else if(System.currentTimeMillis() - parseDate.getTime() <1000*60*60*24*7){
		    	// 7天之内，显示星期几
		        switch (parseDate.getDay()) {
				// getDay returns 0 for Sunday, which maps to week7; values 1 to 6 map to week1 to
				// week6.
				case 0:
					date = context.getString(R.string.week7);
					break;
				case 1:
					date = context.getString(R.string.week1);
					break;
				case 2:
					date = context.getString(R.string.week2);
					break;
				case 3:
					date = context.getString(R.string.week3);
					break;
				case 4:
					date = context.getString(R.string.week4);
					break;
				case 5:
					date = context.getString(R.string.week5);
					break;
				case 6:
					date = context.getString(R.string.week6);
					break;
				default:
					break;
				}
		    	
		    }else{
		    	// 一周前，显示月和日 （1月12日）
		    	SimpleDateFormat pattern2 = new SimpleDateFormat(context.getString(R.string.month_day));
				date = pattern2.format(parseDate);
		    }
		} catch (Exception e) {
		}
		return date;
	}
	
	/**
	 * 根据日期字符串获取显示的日期
	 * @param dateString    日期字符串
	 * @param context 
	 * @return
	 */
	public static String getChatDate(Context context, String dateString){
		return getChatDate(context, dateString, "yyyy-MM-dd HH:mm:ss");
	}
}
