/*
 * Turns JSON reply strings into plain values and model objects. Each method parses its input on
 * its own with org.json. Where the format has a status field, it checks "code" against "100" or
 * "resultcode" against "200", then reads fields from the nested result. No state is shared between
 * methods. Errors are swallowed rather than thrown, and the fallback differs per method: -1, null,
 * an empty list or an empty model. Callers must therefore check each method's fallback as noted
 * below.
 */
package com.pelsatra.zx.app.xining.data;

import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.xining.model.MessageModel;
import com.pelsatra.zx.app.xining.model.PushModel;
import com.pelsatra.zx.app.xining.model.SupportProvinceModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.model.VersionModel;
import com.albetia.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析类
 */
public class JsonParse {
	/**
	 * 获取返回结果对象的响应码（默认为code）
	 * 
	 * @param result
	 * @return 如果有响应码，返回它；否则，返回-1
	 */
	public static int getResponceCode(String result) {
		// Delegates with the key "code", so a reply such as {"code":"100"} yields 100.
		return getResponceCode(result, "code");
	}

	/**
	 * 获取返回结果对象的响应码
	 * 
	 * @param result
	 *            返回结果
	 * @param code
	 *            响应码参数名称
	 * @return 如果响应码存在，返回它；否则，返回-1
	 */
	public static int getResponceCode(String result, String code) {
		// Returns -1 for empty input, input that is not a JSON object, a missing key or a value
		// that is not a number.
		int id = -1;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getString also accepts a numeric value and returns its text, so {"code":100} and
				// {"code":"100"} both yield 100. {"code":"ok"} fails in Integer.valueOf and leaves
				// -1.
				String responceCode = jsonObject.getString(code);
				id = Integer.valueOf(responceCode);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return id;
	}

	/**
	 * 获取字符串参数的返回值
	 * 
	 * @param jsonData
	 * @param paramName
	 * @return 如果返回结果存在，返回它；否则，返回null
	 */
	public static String getParamInfo(String jsonData, String paramName) {
		if (!TextUtils.isEmpty(jsonData)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				// optString returns an empty string for a missing key, so a missing key and an
				// empty value both map to null.
				String content = jsonObject.optString(paramName);
				return TextUtils.isEmpty(content) ? null : content;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * Returns the first element of the "custom_content" array, or null if that array is empty.
	 * Returns null for empty or unparsable input, or when "custom_content" is missing or not an array.
	 */
	public static JSONObject getPushJsonObject(String jsonData) {
		JSONObject contentObject = null;
		if (!TextUtils.isEmpty(jsonData)) {
			try {
				// contentObject first holds the whole message and is then replaced by the array's
				// first element.
				contentObject = new JSONObject(jsonData);
				JSONArray content =  contentObject.getJSONArray("custom_content");
				if (content.length() > 0) {
					contentObject = content.getJSONObject(0);
				} else {
					contentObject = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Resetting here stops the outer object from being returned when it parsed but
				// custom_content was missing or not an array.
				contentObject = null;
			}
		}

		return contentObject;
	}
	
	/**
	 * Builds one SupportProvinceModel per entry of the "result" object when "resultcode" is "200".
	 * Empty input returns null. Otherwise the list is empty for other codes or an early failure,
	 * and if a later entry fails, the entries added before it are kept.
	 */
	public static List<SupportProvinceModel> getCity(String jsonData) {
		List<SupportProvinceModel> countryList = null;
		if (!TextUtils.isEmpty(jsonData)) {
			countryList = new ArrayList<SupportProvinceModel>();
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String message = jsonObject.getString("resultcode");
				if(message.equals("200")){		
					jsonObject = jsonObject.getJSONObject("result");
					for(Iterator iterator = jsonObject.keys(); iterator.hasNext(); ){					    
					    String key = (String) iterator.next();
					    Log.i("chen", "key is==" + key);
	                	// getString yields the nested object's JSON text, which is parsed again
	                	// into its own JSONObject before the model is filled.
	                	String value = jsonObject.getString(key);
	                	JSONObject jsob = new JSONObject(value);
	    				SupportProvinceModel country = ModelUtils.setModelValues(SupportProvinceModel.class, jsob);
	    				countryList.add(country);
	    				Log.i("chen", "value is=" + value);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				Log.i("chen", "解析失败==" + e.getMessage() + "==" + e.getClass());
			}
			
		}
		return countryList;
	}

	
	/**
	 * Maps each element of the "result" array to a MessageModel when "code" is "100". Only null is
	 * rejected up front, so an empty string reaches the JSONObject constructor, throws, and yields
	 * an empty list; elements parsed before a failing one are kept.
	 */
	public static List<MessageModel> getScenicCommentList(String result){
		List<MessageModel> messageList = null;
		if(result != null){
			messageList = new ArrayList<MessageModel>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");	
				if(code.equals("100")){
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					for(int i=0;i<jsonArray.length();i++){
						jsonObject = jsonArray.getJSONObject(i);
						MessageModel messageModel = new MessageModel();
						// Every parsed comment gets the fixed values listene false, sender "1" and
						// send state "2"; only the content, the media type and the decoded publish
						// time come from the element.
						messageModel.setListene(false);
						messageModel.setMessageContent(jsonObject.getString("Content"));
						messageModel.setMessageFrom("1");
						messageModel.setMessageMediaType(jsonObject.getString("Type"));
						messageModel.setMessageSendState("2");
						messageModel.setMessageTime(DecodeUtils.decode(jsonObject.getString("PublishTime")));
						messageList.add(messageModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return messageList;
	}
	
	/**
	 * Returns the "integral" field of the "Result" object (capital R, unlike the other parsers
	 * here) when "code" is "100", and null otherwise or on a parse error.
	 */
	public static String getUserInteger(String jsonData){
		String integer = null;
		if(!TextUtils.isEmpty(jsonData)){
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String code = jsonObject.getString("code");
				if("100".equals(code)){
					JSONObject resultObj = jsonObject.getJSONObject("Result");
					integer = resultObj.getString("integral");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return integer;
	}
	
	public static VersionModel getVersionModel(String message){
		VersionModel model = null;
		if(!TextUtils.isEmpty(message)){
			try{
				// The model is created before parsing, so null means only empty input. A different
				// code or a parse failure returns a VersionModel with none or only some of the
				// setters below applied.
				model = new VersionModel();
				JSONObject jsonObject = new JSONObject(message);
				String resultCode = jsonObject.getString("code");
				if(resultCode.equals("100")){
					jsonObject = jsonObject.getJSONObject("result");
					model.setAddress(DecodeUtils.decode(jsonObject.optString("address")));
					model.setEditionName(jsonObject.optString("edit_name"));
					// Strips spaces and line feeds from the version number, e.g. " 2. 1\n" becomes
					// "2.1".
					model.setEditionNum(jsonObject.optString("edition_num").replace(" ", "").replace("\n", "").replace("\r\n", ""));		
					model.setUpdateContent(DecodeUtils.decode(jsonObject.optString("updatecontent")));
					model.setUpdateTime("");  
					
				}
			}catch (Exception e) {
				Log.i("chen", "获取版本信息失败====" + e.getMessage() + "===" + e.getClass());
			}
		}
		return model;
	}
	
	public static PushModel getPushModel(String message){
		PushModel pushModel = null;
		if(!TextUtils.isEmpty(message)){
			
			try {
				// The model is allocated before parsing but reset to null in the catch, so a model
				// is returned only when content, title and custom_content are all present.
				pushModel = new PushModel();
				JSONObject jsonObjec = new JSONObject(message);
				pushModel.setContent(jsonObjec.getString("content"));
				pushModel.setTitle(jsonObjec.getString("title"));
				// getString on an array or object value stores its JSON text instead of failing.
				pushModel.setCustom_content(jsonObjec.getString("custom_content"));
				
			} catch (Exception e) {
				pushModel = null;
			}
		}
		return pushModel;
	}
}
