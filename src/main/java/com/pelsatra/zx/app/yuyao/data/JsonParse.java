/*
 * Turns JSON strings from the app's services and from push messages into status codes, single
 * values and model objects. Each parser builds an org.json JSONObject. Where there is a status
 * field it checks it first, "code" equal to "100", or "resultcode" equal to "200" for the city
 * list, and only then reads the payload. Most failures are caught inside the method and turned
 * into a fallback: null, -1, an empty or partial list, or a partly filled model. Callers must
 * check the return value rather than expect an exception.
 */
package com.pelsatra.zx.app.yuyao.data;

import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.model.MessageModel;
import com.pelsatra.zx.app.yuyao.model.PushModel;
import com.pelsatra.zx.app.yuyao.model.SupportProvinceModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.model.VersionModel;
import com.albetia.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

	/**
	 * 功能描述: 返回服务器返回的状态码 参数说明: @param data 服务器返回的JSON字符串 返回: 状态码，解析失败时为-1
	 */
	public static int getResponceCode(String data) {
		return getResponceCode(data,"code");
	}
	/**
	 * Reads the field as text and parses it as an int, so {"code":"100"} gives 100. Empty input, a
	 * missing key (JSONException) or a value such as "ok" (NumberFormatException) leaves the -1
	 * set at the start.
	 */
	public static int getResponceCode(String data ,String codename) {
		int codeId = -1;
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject object = new JSONObject(data);
			 codeId = Integer.valueOf(object.getString(codename));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} 

		return codeId;
	}
	/**
	 * optString yields an empty string for a missing key, and that is mapped to null. Null
	 * therefore means empty input, bad JSON, a missing key or an empty value alike.
	 */
	public static String getParamInfo(String data,String codeName){  
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject object = new JSONObject(data);
				String result =  object.optString(codeName);
				return  TextUtils.isEmpty(result)?null:result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		return null;
	}
	
	/**
	 * 将推送的消息转成对象
	 * @param data
	 * @return
	 */
	public static JSONObject getPushJsonObject(String data){
		JSONObject object = null;
		if(!TextUtils.isEmpty(data)){
			try {
				object = new JSONObject(data);
				// custom_content must be an array; if it is missing or of another type,
				// getJSONArray throws and the method returns null.
				JSONArray array = object.getJSONArray("custom_content");
				// Only the first element is returned, and an empty array gives null.
				object = array.length()>0? array.getJSONObject(0):null;
				
			}catch (JSONException e) {
				e.printStackTrace();
				object = null;
			}
		}
		return object;
	}
	
	/**
	 * Returns null only for empty input; a resultcode other than "200" gives an empty list. Each
	 * key under result is one entry, whose value is read back as text, reparsed, and filled into a
	 * SupportProvinceModel by ModelUtils.setModelValues. An exception midway is caught, so the
	 * list keeps the entries added before it.
	 */
	public static List<SupportProvinceModel> getCity(String result){
		List<SupportProvinceModel> modelList = null;
		if(!TextUtils.isEmpty(result)){
			modelList = new ArrayList<SupportProvinceModel>();
			try {
				JSONObject object = new JSONObject(result);
				if(object.getString("resultcode").equals("200")){
					object = object.getJSONObject("result");
					Iterator<String> it = object.keys();
					while(it.hasNext()){
						String key = it.next().toString();
						Log.i("chen", "key is=="+key);
						Class<SupportProvinceModel> classz = SupportProvinceModel.class;
						String strPlace =object.getString(key);
						JSONObject json = new JSONObject(strPlace);
						SupportProvinceModel provinceModel=ModelUtils.setModelValues(classz, json);
						modelList.add(provinceModel);
						Log.i("chen", "value is="+strPlace );
						}
					}
			}catch(Exception e){
				e.printStackTrace();
				Log.i("chen", "\u89e3\u6790\u5931\u8d25=="+e.getMessage()+"=="+e.getClass());
			}
		}
		return modelList;
	}
	
	/**
	 * Only null is rejected up front; an empty string reaches new JSONObject, throws, and yields
	 * null. A JSONException on any item drops the whole list, even the items already built.
	 */
	public static List<MessageModel> getScenicCommentList(String result){
		if(result!=null){
			List<MessageModel> messageModelList = new ArrayList<MessageModel>();
			try {
				JSONObject object = new JSONObject(result);
				if(object.getString("code").equals("100")){
					JSONArray array=object.getJSONArray("result");
					MessageModel messageModel;
					 for (int i = 0; i < array.length(); i++) {
						object = array.getJSONObject(i);
						messageModel=new MessageModel();
						// Every comment gets the same listen flag false, sender "1" and send state
						// "2"; only content, media type and publish time come from the item.
						messageModel.setListene(false);
						messageModel.setMessageContent(object.getString("Content"));
						messageModel.setMessageFrom("1");
						messageModel.setMessageMediaType(object.getString("Type"));
						messageModel.setMessageSendState("2");
						
						messageModel.setMessageTime(DecodeUtils.decode(object.getString("PublishTime")));
						messageModelList.add(messageModel);
					}
					return messageModelList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Reads integral from the object under "Result" with a capital R, unlike the lowercase
	 * "result" the other parsers read. Returns null when the code is not "100" or a key is
	 * missing.
	 */
	public static String getUserInteger(String result){
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject object = new JSONObject(result);
				String code=object.getString("code");
				if("100".equals(code)){
				JSONObject resultObject=	object.getJSONObject("Result");
					return resultObject.getString("integral");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static VersionModel getVersionModel(String result){
		// The model is created before parsing, so any non-empty input returns a VersionModel,
		// possibly with fields unset if the code is not "100" or parsing fails. Null comes back
		// only for empty input.
		VersionModel model=null;
		if(!TextUtils.isEmpty(result)){
		try{
			model=new VersionModel();
			JSONObject object=new JSONObject(result);
			if(object.getString("code").equals("100")){
				object = object.getJSONObject("result");
				model.setAddress(DecodeUtils.decode(object.optString("address")));
				model.setEditionName(object.optString("edit_name"));
				// Strips spaces and line breaks from the edition number, so "2. 1" followed by a
				// newline becomes "2.1".
				model.setEditionNum(object.optString("edition_num").replace(" ", "")
						.replace("\n", "").replace("\r\n", ""));
				model.setUpdateContent(DecodeUtils.decode(object.optString("updatecontent")));
				model.setUpdateTime("");
			}
		}catch(Exception e){
			Log.i("chen","\u83b7\u53d6\u7248\u672c\u4fe1\u606f\u5931\u8d25===="+e.getMessage()+"==="+e.getClass());
	}
		}
		return model;
	}
	
	/**
	 * Unlike getPushJsonObject, this keeps custom_content as raw text. Any missing field or bad
	 * JSON resets the model to null, so a partly filled PushModel is never returned.
	 */
	public static PushModel getPushModel(String message){
		PushModel model = null;
		if(!TextUtils.isEmpty(message)){
			try {
				model = new PushModel();
				JSONObject obj = new JSONObject(message);
				model.setContent(obj.getString("content"));
				model.setTitle(obj.getString("title"));
				model.setCustom_content(obj.getString("custom_content"));
			}catch (Exception e) {
				model = null;
			}               
		}
		return model;
	}
	
	
}
