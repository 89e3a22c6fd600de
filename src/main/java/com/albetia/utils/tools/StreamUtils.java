/*
 * Reads an input stream to its end as a UTF-8 string and closes the stream whether the read
 * succeeds or fails.
 */
package com.albetia.utils.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流的工具类
 * 
 */
public class StreamUtils {

	/**
	 * 把输入流读到结尾并按UTF-8转成字符串，读完后关闭流
	 * 
	 * @param is
	 *            输入流
	 * @return 流的内容；is为null或读取出错时返回null
	 */
	public static String streamToString(InputStream is) {
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Bytes are collected first and decoded once, so a multi-byte character split across two
		// 4096-byte reads is still decoded whole.
		byte[] buffer = new byte[4096];
		try {
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return new String(baos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			LoggerUtils.iE("StreamUtils", "streamToString", e);
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// 关闭失败不影响已读取的内容
			}
		}
	}
}
