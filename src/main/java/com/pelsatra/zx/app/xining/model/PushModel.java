/*
 * Keeps a push message's title, content and raw extra data, and parses the extra data into a
 * PushInfoModel as soon as it is set. setCustom_content is the only writer of pushInfoModel, so
 * the raw string and the parsed object stay in step.
 */
package com.pelsatra.zx.app.xining.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推的系统消息（JsonParse.getPushModel 手工解析），经 Intent 传递，所以可序列化
 */
public class PushModel implements Serializable {
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 附加信息（JSON 数组字符串） */
	private String custom_content;
	/** custom_content 解析出的附加信息 */
	private PushInfoModel pushInfoModel;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * custom_content 是只含一个对象的 JSON 数组（见 JsonParse.getPushJsonObject），
	 * 设置时取第一个对象解析成 PushInfoModel；解析不了时 pushInfoModel 为 null。
	 */
	public void setCustom_content(String custom_content) {
		this.custom_content = custom_content;
		// Cleared first so that an empty array or a parse failure never leaves info from an
		// earlier value behind.
		pushInfoModel = null;
		try {
			JSONArray array = new JSONArray(custom_content);
			// Only the first object is read. For [{"id":"7","type":"20"}] the info gets id 7, type
			// 20 and an empty logid, since that key is absent.
			if (array.length() > 0) {
				JSONObject object = array.getJSONObject(0);
				pushInfoModel = new PushInfoModel();
				pushInfoModel.setId(object.optString("id"));
				pushInfoModel.setLogid(object.optString("logid"));
				pushInfoModel.setType(object.optString("type"));
			}
		} catch (JSONException e) {
			// 不是 JSON 数组：没有附加信息
		}
	}

	public String getCustom_content() {
		return custom_content;
	}

	/**
	 * 由 setCustom_content 解析得到，可能为 null。
	 */
	public PushInfoModel getPushInfoModel() {
		return pushInfoModel;
	}
}
