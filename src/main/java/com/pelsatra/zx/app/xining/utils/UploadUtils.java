/*
 * Sends one file as a single multipart/form-data part over HttpURLConnection. It returns the
 * response body as UTF-8 text, or null on a non-200 reply or any IOException. Extra parameters
 * travel in the URL's query string, not as form fields. The file stream and connection are
 * released in finally on every path.
 */
package com.pelsatra.zx.app.xining.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 单个文件（图片、语音）的上传：以multipart/form-data POST到带参数的地址
 */
public class UploadUtils {

	private static final String TAG = "upload";

	private static final int TIME_OUT = 30 * 1000;

	private static final String LINE_END = "\r\n";

	private static final String PREFIX = "--";

	/**
	 * @param file 要上传的文件
	 * @param requestURL 上传地址，参数写在地址后（如?mark=2&type=voice&voicetime=5）
	 * @param fileKey 文件字段名，为空时用"file"
	 * @return 服务器返回的内容；失败时为null
	 */
	public static String uploadFile(File file, String requestURL, String fileKey) {
		if (TextUtils.isEmpty(fileKey)) {
			fileKey = "file";
		}
		// The boundary is a fresh random UUID on each call, which is very unlikely to appear
		// inside the file bytes and end the part early.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		InputStream fileInput = null;
		try {
			fileInput = new FileInputStream(file);
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			StringBuilder head = new StringBuilder();
			// The part header is --boundary, then the Content-Disposition line, then the content
			// type and a blank line. For a file a.amr under key "file", the second line reads
			// Content-Disposition: form-data; name="file"; filename="a.amr".
			head.append(PREFIX).append(boundary).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			head.append("Content-Type: application/octet-stream").append(LINE_END);
			head.append(LINE_END);
			out.write(head.toString().getBytes("UTF-8"));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = fileInput.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The closing delimiter is CRLF, --boundary-- and CRLF; the leading CRLF ends the file
			// data.
			out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			// getResponseCode completes the request and waits for the status. Any code other than
			// 200, including other 2xx codes, returns null.
			int code = conn.getResponseCode();
			Log.i(TAG, "upload " + file.getName() + " response code " + code);
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			Log.i(TAG, "upload failed " + e.getClass() + "==" + e.getMessage());
			return null;
		} finally {
			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException e) {
					Log.i(TAG, "close failed " + e.getMessage());
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
