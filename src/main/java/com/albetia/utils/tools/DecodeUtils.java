/*
 * Undoes URL form encoding on server text using UTF-8, so "a+b%20c" becomes "a b c". Null becomes
 * an empty string. Text with a malformed escape is returned unchanged instead of throwing.
 */
package com.albetia.utils.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 服务器返回的文字都经过URL编码（UTF-8），显示前用这里解码
 * 
 */
public class DecodeUtils {

	/**
	 * URL解码（UTF-8）：“%xx”还原为字符，“+”还原为空格
	 * 
	 * @param content
	 *            服务器返回的编码文字
	 * @return 解码后的文字；content为null时返回空字符串；content不是合法的编码（例如单独的“%”）时
	 *         原样返回
	 */
	public static String decode(String content) {
		if (content == null) {
			return "";
		}
		try {
			return URLDecoder.decode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return content;
		} catch (IllegalArgumentException e) {
			return content;
		}
	}
}
