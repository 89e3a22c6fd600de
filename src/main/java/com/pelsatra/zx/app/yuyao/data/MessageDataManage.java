/*
 * Sends private letters and polls for unread messages. sendLetter may shrink an image first, then
 * posts a multipart form to ConstantParam.PERSON_LETTER and returns the response body as a string.
 * The form carries sender, receiver, text, media type, voice length and, when a path is given, the
 * file itself. getNoReadMessage instead uses the SOAP helper against System_WSDL, adding the
 * device position held in ConstantParam.
 */
package com.pelsatra.zx.app.yuyao.data;

import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.model.CustomMultipartEntity;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.WebServiceUtils;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.ksoap2.serialization.SoapObject;

public class MessageDataManage {

	public static String sendLetter(String filePath, String userEncode,String receiveUserEncode,String content, String mediaType ,String voiceTime) {
		String result = "";
		//1. 进行图片压缩
		if(!TextUtils.isEmpty(filePath)){
			// Compression runs only for media type "1" with a non-empty path. The source and
			// target path are the same, and 600*1024 = 614400, 720 and 1280 are passed as the
			// limits. Once a path is given, mediaType must be non-null, or equals throws here.
			if(mediaType.equals("1")){
			ImageUtils.compressImageFile(filePath, filePath, 600*1024, 720, 1280);
			}
		}
		// 2.将图片上传
		// 2.1创建客户端请求
		HttpClient client = new DefaultHttpClient();
		HttpContext context = new BasicHttpContext();
		// Each call creates its own client, context and post, so nothing is shared between
		// letters.
		HttpPost post = new HttpPost(ConstantParam.PERSON_LETTER);
		try {
			// 2.2 创建请求参数对象
			CustomMultipartEntity multipartEntity = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						// The progress callback is empty, so upload progress is not reported
						// anywhere.
						@Override
						public void transferred(long num) {
						}
					});
			// 要上传的文件对象
			if(!TextUtils.isEmpty(filePath)){
			// The file is added under the part name data only when a path was given, so a
			// text-only letter carries no file part.
			File file = new File(filePath);
			// 2.3将文件作为一个body 添加到请求的参数中
			multipartEntity.addPart("data", new FileBody(file));
			}
			// 指定参数位置以及参数信息
			multipartEntity.addPart("senderUserIDstr", new StringBody(userEncode));
			multipartEntity.addPart("content", new StringBody(content));
			multipartEntity.addPart("typestr", new StringBody(mediaType));
			multipartEntity.addPart("reuserIDstr", new StringBody(receiveUserEncode));
			multipartEntity.addPart("voicetime", new StringBody(voiceTime));
			// 2.4 绑定请求对象和请求参数
			post.setEntity(multipartEntity);
			// 2.5 执行请求 得到响应对象
			HttpResponse response = client.execute(post, context);
			// 2.6 获取服务器返回的实体对象
			HttpEntity entity = response.getEntity();
			// 2.7 将实体对象中的数据转换成字符串
			result = EntityUtils.toString(entity);

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("down", "error===" +e.getMessage()+"=="+e.getClass());
			// A failure comes back as text starting with error=== plus the message and exception
			// class. Callers must tell it from a server reply by that prefix, since null is not
			// returned.
			result="error===" +e.getMessage()+"=="+e.getClass();
		}
		
		
		return result;
	}
	
	/**
	 * Sends the user, the message id and the device token; device_type is fixed at "0" and
	 * type_str at "3".
	 */
	public static String getNoReadMessage(String userEncode,String msgEncode,String device){
		SoapObject object = new SoapObject("http://tempuri.org/", "GetNoReadMassage");

		object.addProperty("user_id", userEncode);
		// POSITION_LO and POSITION_LA are read from ConstantParam at call time and turned into
		// text with +"", so whatever position was last stored there is sent.
		object.addProperty("lo_str", ConstantParam.POSITION_LO+"");
		object.addProperty("message_id", msgEncode);
		object.addProperty("la_str", ConstantParam.POSITION_LA+"");
		object.addProperty("device_type", "0");
		object.addProperty("type_str", "3");
		object.addProperty("device_token", device);
		Log.i("chenyuan", "userid===="+userEncode);
		Log.i("chenyuan", "lo_str===="+ConstantParam.POSITION_LO+"");
		Log.i("chenyuan", "message_id===="+msgEncode);
		Log.i("chenyuan", "la_str===="+ConstantParam.POSITION_LA+"");
		Log.i("chenyuan", "device_type===="+"0");
		Log.i("chenyuan", "type_str===="+"3");
		Log.i("chenyuan", "device_token===="+device);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.System_WSDL, "http://tempuri.org/",
				"GetNoReadMassage");
	}

}
