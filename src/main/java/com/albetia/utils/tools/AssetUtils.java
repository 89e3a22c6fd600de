/*
 * Thin wrapper whose only method forwards to another AssetUtils class with the same signature and
 * returns its stream unchanged. Callers close a stream that is not null.
 */
package com.albetia.utils.tools;

import android.content.Context;

import java.io.InputStream;

/**
 * assets目录下文件的工具类。
 * 应用里已经有同样的方法（com.pelsatra.zx.app.xining.utils.AssetUtils），这里直接使用它。
 */
public class AssetUtils {

	/**
	 * 获取assets目录下某个文件的输入流
	 * 
	 * @return 文件的输入流；文件无法打开时返回null
	 */
	public static InputStream getInputStream(Context context, String assetsPath) {
		return com.pelsatra.zx.app.xining.utils.AssetUtils.getInputStream(
				context, assetsPath);
	}
}
