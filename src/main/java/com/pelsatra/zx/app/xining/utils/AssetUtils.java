/*
 * Reads HTML templates bundled in the app's assets and fills their $ placeholders with caller
 * text. getInputStream opens an asset, and streamToString drains that stream into a String and
 * closes it. The template methods chain the two and then call String.replace. I/O failures come
 * back as null rather than exceptions, and the template methods then return the raw content
 * instead.
 */
package com.pelsatra.zx.app.xining.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

	/**
     * 获取assets资源目录下的某个文件的流
     */
    public static InputStream getInputStream(Context context,String assetsPath){
    	AssetManager assets= context.getAssets();
    	InputStream is=null;
    	try {
			 is = assets.open(assetsPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
 		return is;
    }
   
    /**
     * 流转成String字符串
     */
    public static String streamToString(InputStream inputStream){
    	String newString =null;
    	if (inputStream!=null) {
    		try {
    			// A stream that reports 0 available bytes is treated as empty, and the result
    			// stays null, the same as for a null stream.
    			if (inputStream.available()!=0) {
    				ByteArrayOutputStream writer = new ByteArrayOutputStream();
                    byte [] buffer = new byte[1024];  
                    int n;  
                    while((n = inputStream.read(buffer)) != -1)  
                            writer.write(buffer, 0, n);  
                    inputStream.close(); 
                    writer.close(); 
                    byte [] byteArray = writer.toByteArray();
                    // new String(byte[]) decodes with the platform default charset.
                    newString= new String(byteArray);
    			}
			} catch (IOException e) {
				Log.i("11", "转换字符串异常=="+e.getClass()+"=="+e.getMessage());
			}
    	}
    	return newString;
    }
    
    /**
     * 获取默认的html模板
     */
    public static String getDefaultHtml(Context context){
		InputStream inputStream = AssetUtils.getInputStream(context, "mobilearticletem.htm");
		String defaultHTML = streamToString(inputStream); 
		return defaultHTML;
    }
    
    /**
     * 根据模板 和传入的内容 生成新的需要加载的内容
     */
    public static String getNewWebContent(Context context,String content){
		InputStream inputStream = AssetUtils.getInputStream(context, "mobilearticletem.htm");
		String defaultHTML = streamToString(inputStream); 
		if (defaultHTML!=null) {
			// Every occurrence of $content is replaced; if the template could not be read, the
			// untouched content is returned so the caller still has something to load.
			defaultHTML =defaultHTML.replace("$content", content);
			return defaultHTML;
		}
		return content;
	}
    
    /**
     * 根据模板 和传入的内容 mobilearticletem_new.htm生成新的需要加载的内容(带标题和副标题)
     */
    public static String getNewWebContent(Context context,String title,String subTitle,String content){
		InputStream inputStream = AssetUtils.getInputStream(context, "mobilearticletem_new.htm");
		String defaultHTML = streamToString(inputStream); 
		if (defaultHTML!=null) {
			// Content is inserted first, so any $subtitle or $title text inside the content is
			// replaced as well.
			defaultHTML =defaultHTML.replace("$content", content).replace("$subtitle", subTitle).replace("$title", title);
			return defaultHTML;
		}
		return content;
	}
}
