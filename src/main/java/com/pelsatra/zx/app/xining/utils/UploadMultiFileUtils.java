/*
 * Uploads image files with form fields as one multipart POST and parses the server's reply into
 * image models. uploadMultiFile first compresses each file into the image cache directory and uses
 * the compressed path when that works. It then adds the files as file0, file1 and so on, adds each
 * parameter as a text part, and returns the response body. getImageList reads that body as JSON
 * and, when code is "100", splits fileResult into source, big and thumb URLs. Failures come back
 * as null, an error string or an empty list, not exceptions.
 */
package com.pelsatra.zx.app.xining.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.albetia.utils.model.CustomMultipartEntity;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.TipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UploadMultiFileUtils {
	
	
	/*
	 * filePath:文件路径 url：接口地址 param:传递的参数
	 * 上传文件
	 */
	public static String uploadMultiFile(String url, List<String> filePath,
			HashMap<String, String> param) {
		String result = null;
		// A null file list skips everything, sends no request, and returns null.
		if (filePath == null) {

		} else {
			// 压缩图片
			for (int i = 0; i < filePath.size(); i++) {
				String sourcePath = filePath.get(i);
				Log.i("chenyuan",
						"source file path is " + sourcePath + ",exist is "
								+ new File(sourcePath).exists());
				String targetPath = ConstantParam.IMAGE_CACHE_DIR
						+ System.currentTimeMillis() + ".jpg";
				Log.i("chenyuan", "save file path is " + targetPath);
				boolean compressResult = ImageUtils.compressImageFile(
						sourcePath, targetPath, 600 * 1024, 800, 800);
				Log.i("chenyuan", "compress image file result is "
						+ compressResult);
				// The caller's list is changed in place; a failed compression keeps the original
				// path, so that file goes up uncompressed.
				if (compressResult) {
					filePath.set(i, targetPath);
				}
			}
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(url);
			try {
				// The progress callback is empty, so transfer progress is ignored.
				CustomMultipartEntity multipartContent = new CustomMultipartEntity(
						new CustomMultipartEntity.ProgressListener() {

							@Override
							public void transferred(long num) {

							}

						});
				for (int i = 0; i < filePath.size(); i++) {
					// Part names follow list order, e.g. three paths give file0, file1 and file2.
					multipartContent.addPart("file" + i, new FileBody(new File(
							filePath.get(i))));
				}
				if (param != null) {
					for (String index : param.keySet()) {
						String value = param.get(index);
						// Each parameter becomes a text part named by its key; HashMap iteration
						// order is not fixed, so the parameter part order can vary.
						multipartContent.addPart(index, new StringBody(value));
					}
				}
				httpPost.setEntity(multipartContent);
				HttpResponse response = httpClient.execute(httpPost,
						localContext);
				// The whole body is read into a String whatever the status code.
				result = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("chen", "error===" + e.getMessage() + "=="
						+ e.getClass());
				// The error text replaces the body, so callers get a non-null string; getImageList
				// fails to parse it as JSON and returns an empty list.
				result = "error===" + e.getMessage() + "=="
						+ e.getClass();
			}
		}
		return result;
	}

	/*** 解析返回的图片数据 ***/
	public static List<NewsImageModel> getImageList(Context context,
			String uploadMultiFile) {
		List<NewsImageModel> list = null;
		// Null or empty input shows the upload-failed toast and returns null.
		if (TextUtils.isEmpty(uploadMultiFile)) {
			TipUtils.showToast(context, R.string.upload_fail);
		} else {
			try {
				// The list exists before parsing starts, so a bad reply or a code other than "100"
				// returns an empty list, not null.
				list = new ArrayList<NewsImageModel>();
				JSONObject object = new JSONObject(uploadMultiFile);
				String fileResult = null;
				String code = object.getString("code");
				if (code.equals("100")) {// 上传成功

					fileResult = object.getString("fileResult");
					// Entries are split on '|' and fields on ',', in source, big, thumb order;
					// "a,b,c|d,e,f" gives two models. An entry with fewer than three fields
					// throws, and the models added so far are returned.
					String[] images = fileResult.split("\\|");
					for (int i = 0; i < images.length; i++) {
						String[] image = images[i].split(",");
						NewsImageModel imageModel = new NewsImageModel();
						imageModel.setBig_img_url(image[1]);
						imageModel.setSource_img_url(image[0]);
						imageModel.setThumb_img_url(image[2]);
						list.add(imageModel);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
