/*
 * Writes a debug line to logcat, then appends it with a newline to debug.txt in the cache
 * directory, creating the directory first if needed. The method is synchronized, so callers in one
 * process append whole lines one at a time.
 */
package com.pelsatra.zx.app.xining.utils;

import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 调试日志：写到logcat，并追加到缓存目录下的debug.txt
 */
public class DebugUtils {

	private static final String TAG = "appdebug";

	private static final String FILE_NAME = "debug.txt";

	public static synchronized void write(String content) {
		Log.i(TAG, content);
		File dir = new File(ConstantParam.BASE_CACHR_DIR);
		if (!dir.exists()) {
			// The result of mkdirs is not checked. If it fails, opening the file throws a
			// FileNotFoundException, and the catch below only logs it.
			dir.mkdirs();
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, FILE_NAME), true), "UTF-8");
			writer.write(content);
			writer.write("\n");
		} catch (IOException e) {
			Log.i(TAG, "写日志文件失败：" + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.i(TAG, "关闭日志文件失败：" + e.getMessage());
				}
			}
		}
	}
}
