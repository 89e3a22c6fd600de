/*
 * Reads HTML templates from the app's assets and fills in placeholders. getInputStream opens an
 * asset, streamToString drains it into a String using the platform default charset, and the
 * getNewWebContent overloads substitute $content (and $subtitle and $title) into the template
 * text. When the asset can't be read they return the raw content instead.
 */
package com.pelsatra.zx.app.yuyao.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
	
	public static InputStream getInputStream(Context context, String fileName){
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		try {
			// On IOException the stack trace is printed and null is returned, which streamToString
			// turns into a null string.
			inputStream = assetManager.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/**
	 * 将InputStream流转换成String
	 * @param inputStream
	 * @return
	 */
	public static String streamToString(InputStream inputStream){
		String str = null;
		if(inputStream!=null){
			try {
				// When available() reports 0 bytes the stream isn't read and the result stays
				// null, so an empty asset is treated like a missing one.
				if(inputStream.available()!=0){
					ByteArrayOutputStream outSteam = new ByteArrayOutputStream();  
					byte[] buffer = new byte[1024];  
					int len;  
					while ((len = inputStream.read(buffer)) != -1) {  
					    outSteam.write(buffer, 0, len);  
					}  
					inputStream.close();  
					outSteam.close();  
					byte[] data = outSteam.toByteArray();  
					str = new String(data);
				}
			} catch (IOException e) {
				Log.i("11", "转换字符串异常=="+e.getClass()+"=="+e.getMessage());
			}  
		}
		return str;
	}

	public static String getDefaultHtml(Context context) {
		return streamToString(getInputStream(context, "mobilearticletem.htm"));
	}
	
	/**
	 * 获取整体的Html
	 * @param context
	 * @param content
	 * @return
	 */
	public static String getNewWebContent(Context context, String content) {
		String newWebString = streamToString(getInputStream(context, "mobilearticletem.htm"));
		if(newWebString != null){
			newWebString = newWebString.replace("$content", content);
		}else {
			return content;
		}
		return newWebString;
	}
	
	/**
	 * 获取整体的html
	 * @param context
	 * @param title
	 * @param subTitle
	 * @param content
	 * @return
	 */
	public static String getNewWebContent(Context context, String title, String subTitle, String content) {
		String newWebString = streamToString(getInputStream(context, "mobilearticletem_new.htm"));
		if(newWebString != null){
			// Each replace swaps every occurrence, and content goes in first, so a literal
			// $subtitle or $title inside the content is also replaced by the later calls.
			newWebString = newWebString.replace("$content", content).replace("$subtitle", subTitle).replace("$title", title);
		}else  {					
			return content;
		}
		return newWebString;
	}
	
	
}
