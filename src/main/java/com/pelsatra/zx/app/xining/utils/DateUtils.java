/*
 * Turns timestamp strings into short relative labels. getDate parses yyyy-MM-dd HH:mm:ss and shows
 * either a today label or MM-dd. getChatDate parses a caller-given pattern and picks one of four
 * cases: today with morning or afternoon, under 24 hours old, a weekday within seven days, or a
 * month-day pattern from resources. The deprecated Date getters compare fields in the device's
 * default time zone. A failed parse returns the input unchanged.
 */
package com.pelsatra.zx.app.xining.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.pelsatra.zx.app.xining.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
	
	/****
	 * 
	 * @param context
	 * @param beforeFormatDateString  格式化之前的时间
	 * @return
	 */
	public static String getDate(Context context, String beforeFormatDateString ) {
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat nowSimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date beforeDate=nowSimpleDateFormat.parse(beforeFormatDateString);
			// Same day means equal year, month and day of month; the time of day is ignored.
			if (beforeDate.getYear()==date.getYear()&&beforeDate.getMonth()==date.getMonth()&&beforeDate.getDate()==date.getDate()) {
				beforeFormatDateString=context.getString(R.string.now_date);
			}else{
				SimpleDateFormat sff = new SimpleDateFormat("MM-dd");
	    		beforeFormatDateString = sff.format(beforeDate);
			}
		} catch (ParseException e) {
			// On a parse failure the original string falls through and is returned as is.
			e.printStackTrace();
		}
		return beforeFormatDateString;
	}
	
	/**
	 * 聊天专用时间转换
	 * @param context
	 * @param beforeFormatDateString
	 * @return
	 */
	public static String getChatDate(Context context, String beforeFormatDateString,String inFormat) {
		try{
			SimpleDateFormat nowSimpleDateFormat=new SimpleDateFormat(inFormat);
			Date beforeDate= nowSimpleDateFormat.parse(beforeFormatDateString);
			Date date=new Date(System.currentTimeMillis());
			if (date.getYear()== beforeDate.getYear()
					&&date.getMonth()== beforeDate.getMonth()
					&&date.getDate()== beforeDate.getDate()) {//当天，则显示为精确到 分钟  
				
				SimpleDateFormat sff = new SimpleDateFormat("HH:mm");
				// Hours 12 to 23 count as afternoon, so 12:05 picks the afternoon string and 11:59
				// the morning one.
				if(beforeDate.getHours()>=12){//下午
					beforeFormatDateString= String.format(context.getString(R.string.afternoon),sff.format(beforeDate));
				}else{//上午
					beforeFormatDateString= String.format(context.getString(R.string.moonning),sff.format(beforeDate));
				}
			}else if(System.currentTimeMillis()-beforeDate.getTime() < 24*60*60*1000){//昨天  

				SimpleDateFormat sff = new SimpleDateFormat("HH:mm");
				if(beforeDate.getHours()>=12){//下午
					beforeFormatDateString= String.format(context.getString(R.string.yes_afternoon),sff.format(beforeDate));
				}else{//上午
					beforeFormatDateString= String.format(context.getString(R.string.yes_moonning),sff.format(beforeDate));
				}
			}else if(System.currentTimeMillis()-beforeDate.getTime() < 7*24*60*60*1000){//一周内显示星期
				switch(beforeDate.getDay()){
				case 0:
					beforeFormatDateString = context.getString(R.string.week7);//"星期天";
					break;
				case 1:
					beforeFormatDateString = context.getString(R.string.week1);//"星期一";
					break;
				case 2:
					beforeFormatDateString = context.getString(R.string.week2);//"星期二";
					break;
				case 3:
					beforeFormatDateString = context.getString(R.string.week3);//"星期三";
					break;
				case 4:
					beforeFormatDateString = context.getString(R.string.week4);//"星期四";
					break;
				case 5:
					beforeFormatDateString = context.getString(R.string.week5);//"星期五";
					break;
				case 6:
					beforeFormatDateString = context.getString(R.string.week6);//"星期六";
					break;
				}
			}else {
				// Older dates use a pattern read from resources, so the layout follows the app's
				// strings for the locale.
				SimpleDateFormat sff = new SimpleDateFormat(context.getString(R.string.month_day));
				beforeFormatDateString = sff.format(beforeDate);
			} 
		}catch(Exception e){
		}
		// Any exception, such as null input or an invalid pattern, leaves the input string as the
		// result.
		return beforeFormatDateString;
	}
	
	/**
	 * 聊天专用时间转换
	 * @param context
	 * @param beforeFormatDateString
	 * @return
	 */
	public static String getChatDate(Context context, String beforeFormatDateString) {
		// Uses the same input format as getDate.
		return getChatDate( context,  beforeFormatDateString,"yyyy-MM-dd HH:mm:ss");
	}
}
