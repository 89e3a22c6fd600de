/*
 * Uploads one file as a multipart POST on an AsyncTask background thread. When a save path is
 * given, ImageUtils.compressImageFile is tried first, and its output is uploaded only if that call
 * reports success; otherwise the original file is sent. CustomMultipartEntity reports byte counts,
 * which are published as progress and turned into a percentage of totalSize on the main thread.
 * onPostExecute then passes on either the response body or the error text stored by
 * doInBackground.
 */
package com.albetia.utils.tools;

import android.os.AsyncTask;

import com.albetia.utils.imp.OnUploadSizeChangeListener;
import com.albetia.utils.model.CustomMultipartEntity;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 上传单个文件（图片或语音）的任务：以multipart表单的“file”字段提交，上传过程中回调进度，
 * 结束后在主线程回调服务器返回的内容或错误信息。
 * <p>
 * 用法：new UploadFileUtils(filePath, listener).execute(上传地址);
 */
public class UploadFileUtils extends AsyncTask<String, Long, String> {

	// 日志标签
	public final static String tag = "UploadFileUtils";

	/** 上传前压缩图片的最大字节数 */
	public final static int COMPRESS_MAX_SIZE = 600 * 1024;
	/** 上传前压缩图片的最大宽高 */
	public final static int COMPRESS_MAX_WIDTH = 800;
	public final static int COMPRESS_MAX_HEIGHT = 800;

	// 要上传的文件
	private String filePath;
	// 压缩后的图片保存路径，为null时不压缩
	private String savePath;

	/**
	 * May be null; both callbacks then do nothing.
	 */
	private OnUploadSizeChangeListener listener;

	// 请求的总字节数
	private long totalSize;

	// 失败的原因
	private String error;

	/**
	 * 先把图片压缩保存到savePath再上传（压缩失败时上传原图）
	 * 
	 * @param filePath
	 *            图片路径
	 * @param savePath
	 *            压缩后的保存路径（可以和filePath相同）
	 * @param listener
	 *            上传进度和结果的回调
	 */
	public UploadFileUtils(String filePath, String savePath,
			OnUploadSizeChangeListener listener) {
		this.filePath = filePath;
		this.savePath = savePath;
		this.listener = listener;
	}

	/**
	 * 直接上传文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @param listener
	 *            上传进度和结果的回调
	 */
	public UploadFileUtils(String filePath, OnUploadSizeChangeListener listener) {
		this(filePath, null, listener);
	}

	/**
	 * @param params
	 *            params[0]为上传地址
	 * @return 服务器返回的内容，失败时返回null
	 */
	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		String uploadPath = filePath;
		// Compression is tried only when savePath is set; a false return leaves uploadPath on the
		// original file, so the upload still goes ahead.
		if (savePath != null
				&& ImageUtils.compressImageFile(filePath, savePath,
						COMPRESS_MAX_SIZE, COMPRESS_MAX_WIDTH,
						COMPRESS_MAX_HEIGHT)) {
			uploadPath = savePath;
		}
		File file = uploadPath == null ? null : new File(uploadPath);
		// A null path, such as a null filePath given to the two-argument constructor, is reported
		// through error rather than thrown.
		if (file == null || !file.exists()) {
			error = "file not found: " + uploadPath;
			return null;
		}
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Ten seconds to connect and sixty seconds of silence while reading before the request
			// fails into the catch block.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					60000);
			HttpPost httpPost = new HttpPost(url);
			CustomMultipartEntity entity = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							publishProgress(num);
						}
					});
			entity.addPart("file", new FileBody(file));
			// Read before execute so progress updates already have a denominator; a value of zero
			// or less makes every progress report 0.
			totalSize = entity.getContentLength();
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			// The body is read even when the status fails. Only 200 returns it; any other status,
			// such as 500, becomes "response code 500".
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (statusCode != HttpStatus.SC_OK) {
				error = "response code " + statusCode;
				return null;
			}
			return result;
		} catch (Exception e) {
			LoggerUtils.iE(tag, "upload " + uploadPath, e);
			error = e.getClass() + "==" + e.getMessage();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (listener != null && values.length > 0) {
			long uploaded = values[0];
			// Example: 300000 of 600000 bytes gives 50. The product uploaded*100 is computed as a
			// long, so large files do not overflow before the division.
			int progress = totalSize > 0 ? (int) (uploaded * 100 / totalSize)
					: 0;
			listener.onUploadSizeChange(totalSize, uploaded, progress);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener == null) {
			return;
		}
		if (result != null) {
			listener.onUploadSuccess(result);
		} else {
			listener.onUploadFaild(error);
		}
	}
}
