package com.pelsatra.zx.app.xining.data;

import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.model.CustomMultipartEntity;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.WebServiceUtils;

import java.io.File;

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

/**
 * Message endpoints. sendLetter posts multipart HTTP, while getNoReadMessage uses SOAP against
 * System_WSDL.
 */
public class MessageDataManage {

	/**
	 * 发送私信，可附带文件
	 * 
	 * @return 服务器返回内容，出错时返回错误描述
	 */
	public static String sendLetter(String filePath, String userID,
			String reUserID, String content, String mediaType, String voiceTime) {
		String result = null ;
		// mediaType is only read when filePath is non-empty, and then it must not be null.
		if(!TextUtils.isEmpty(filePath)){
			if(mediaType.equals("1")){
				// An image is compressed in place, overwriting the file at filePath. The arguments
				// are 600 * 1024 = 614400, 720 and 1280.
				ImageUtils.compressImageFile(filePath, filePath, 600 * 1024, 720, 1280);
			}
		}
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(ConstantParam.PERSON_LETTER);

		try {
			// The progress listener is empty, so upload progress is not reported anywhere.
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						
						@Override
						public void transferred(long num) {
						}
					});
			if(!TextUtils.isEmpty(filePath)){
				// The "data" part is added only when a path is given. A text-only letter sends
				// just the string parts.
				multipartContent.addPart("data", new FileBody(new File(filePath)));
			}	
			multipartContent.addPart("senderUserIDstr", new StringBody(userID));
			multipartContent.addPart("content", new StringBody(content));
			multipartContent.addPart("typestr", new StringBody(mediaType));
			multipartContent.addPart("reuserIDstr", new StringBody(reUserID));
			multipartContent.addPart("voicetime", new StringBody(voiceTime));
			httpPost.setEntity(multipartContent);

			HttpResponse response = httpClient.execute(httpPost, localContext);
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			result = "error===" + e.getMessage() + "==" + e.getClass();
			Log.i("down", "error===" + e.getMessage() + "==" + e.getClass());
			
		}

		return result;
	}

	public static String getNoReadMessage(String userID, String messageID, String token) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetNoReadMassage");
		soapObject.addProperty("user_id", userID);
		// The position values are turned into strings by appending "". device_type "0" and
		// type_str "3" are fixed for every call.
		soapObject.addProperty("lo_str", ConstantParam.POSITION_LO+"");
		soapObject.addProperty("message_id", messageID);
		soapObject.addProperty("la_str", ConstantParam.POSITION_LA+"");
		soapObject.addProperty("device_type", "0");
		soapObject.addProperty("type_str", "3");
		soapObject.addProperty("device_token", token);
		Log.i("chenyuan", "userid====" + userID);
		Log.i("chenyuan", "lo_str====" + ConstantParam.POSITION_LO);
		Log.i("chenyuan", "message_id====" + messageID);
		Log.i("chenyuan", "la_str====" + ConstantParam.POSITION_LA);
		Log.i("chenyuan", "device_type====0");
		Log.i("chenyuan", "type_str====3");
		Log.i("chenyuan", "device_token====" + token);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.System_WSDL, "http://tempuri.org/",
				"GetNoReadMassage");
	}
	
	
}
