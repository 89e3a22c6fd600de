/*
 * Uploads images with form fields as a multipart POST and parses the server reply into image
 * models. uploadMultiFile first compresses each source file into the image cache and swaps the new
 * path into the caller's list. It then posts each file as file0, file1 and so on, adds each map
 * entry as a UTF-8 text part, and returns the response body. getImageList splits the reply's
 * fileResult on pipes into records and on commas into source, big and thumbnail URLs.
 */
package com.pelsatra.zx.app.yuyao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.albetia.utils.model.CustomMultipartEntity;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.TipUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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
	/**
	 * 带参数的上传时本地文件
	 * @param url
	 * @param filePath
	 * @param paramMap
	 * @return
	 */
	public static String uploadMultiFile(String url, List<String> filePath, HashMap<String, String> paramMap){
		String result;
		// A null list returns null and sends no request; an empty list still posts the parameters
		// alone.
		if(filePath == null) {
			result = null;
		}else {
			for(int i = 0; i < filePath.size(); i++){
				String sourceFile = filePath.get(i);
				Log.i("chenyuan", "source file path is " + sourceFile + ",exist is " + new File(sourceFile).exists());
				
				String savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";						
				Log.i("chenyuan", "save file path is " + savePath);
				// Passes 614400 (600*1024) with 800 and 800; if compression reports false, the
				// original path stays in the list and that file is uploaded as is.
				boolean compressImageFile = ImageUtils.compressImageFile(sourceFile, savePath, 600 * 1024, 800, 800);
				Log.i("chenyuan", "compress image file result is " + compressImageFile);
				if(compressImageFile){
					// Writes into the caller's list, so after the call it holds the compressed
					// paths.
					filePath.set(i, savePath);
				}
			}
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext httpContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(url);
			try {  
				CustomMultipartEntity multipartContent = new CustomMultipartEntity(
			    new CustomMultipartEntity.ProgressListener() {
		            @Override
		            public void transferred(long num) {
		            }
		        });	
				for(int i = 0; i < filePath.size(); i++){					
			        multipartContent.addPart("file"+i, new FileBody(new File(filePath.get(i))));
				}
				if(paramMap != null){
					Set<String> keySet = paramMap.keySet();
					Iterator<String> iterator = keySet.iterator();
					while(iterator.hasNext()){
						String key = iterator.next();
						String value = paramMap.get(key);
						multipartContent.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
					}
				}
			    httpPost.setEntity(multipartContent);
			    HttpResponse response = httpClient.execute(httpPost, httpContext);
			    result = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();				
				Log.i("chen", "error==="+e.getMessage()+"=="+e.getClass());
				// Failures return a string starting with error=== rather than null; getImageList
				// cannot parse that as JSON and returns an empty list.
				result = "error==="+e.getMessage()+"=="+e.getClass();
			}
		}
		return result;
	}
	
	/**
	 * 获取上传过之后的图片
	 * @return
	 */
	public static List<NewsImageModel> getImageList(Context context, String jobj) {
		List<NewsImageModel> lists = null;
		// Null or empty input shows the upload_fail toast and returns null. Otherwise the result
		// is a list, which is empty unless code is "100".
		if(TextUtils.isEmpty(jobj)) {
			TipUtils.showToast(context, R.string.upload_fail);
			return lists;
		}
		try {
			lists = new ArrayList<NewsImageModel>();
			JSONObject jsonObject = new JSONObject(jobj);
			if(jsonObject.getString("code").equals("100")){
				String jsonArray = jsonObject.getString("fileResult");
				// "a,b,c|d,e,f" gives two models: source a, big b, thumb c, then d, e, f. A record
				// with fewer than three fields throws, and the catch returns the models built so
				// far.
				String[] fileString = jsonArray.split("\\|");
				for (int i = 0; i < fileString.length; i++) {
					String[] split = fileString[i].split(",");
					NewsImageModel model=new NewsImageModel();
					model.setBig_img_url(split[1]);
					model.setSource_img_url(split[0]);
					model.setThumb_img_url(split[2]);
					lists.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lists;
	}
}
