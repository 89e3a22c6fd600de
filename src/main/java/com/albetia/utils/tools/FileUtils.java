/*
 * Turns a picker Uri into a file path. A Uri with no scheme or the file scheme gives its path part
 * directly. A content Uri is queried for the MediaStore DATA column, and the value from the first
 * row is returned. Any other scheme, an empty cursor or a failing query gives null, and the cursor
 * is closed in every case.
 */
package com.albetia.utils.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件的工具类
 * 
 */
public class FileUtils {

	/**
	 * 获取相册等返回的Uri对应的文件路径
	 * 
	 * @param uri
	 *            file://或content://形式的Uri
	 * @return 文件路径；无法得到时返回null
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection,
						null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					return cursor.getString(index);
				}
			} catch (Exception e) {
				LoggerUtils.iE("FileUtils", "getFilePathFromUri", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
