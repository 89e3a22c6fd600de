/*
 * Loads and posts the comments under one circle post by filling in BaseCommentActivity's hooks.
 * initValues reads the post id from the launching intent's "id" extra and the current user's id,
 * and both later hooks depend on these two fields. publishComment sends the typed content with
 * both ids and returns the parsed response code. getCommentList fetches the page given by the
 * inherited pageIndex and maps each JSON entry to a BaseCommentModel. publishReplyComment returns
 * 0 without sending any request.
 */
package com.pelsatra.zx.app.yuyao;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.model.BaseCommentModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子动态下的评论
 */
public class CircleCommentList extends BaseCommentActivity {

	/**
	 * 圈子动态id
	 */
	private String dynamicIDstr;
	
	private String userIDStr;
	@Override
	protected void initValues() {
		super.initValues();
		dynamicIDstr = getIntent().getStringExtra("id");
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
	}
	@Override
	protected int publishComment(String msgType, String content) {
		// msgType is not sent; the request carries the literal "1" as its last argument whatever
		// type the caller passes.
		String str = UserCenterDataManage.addUserDynamicComment(content, userIDStr, dynamicIDstr, "1");
		return JsonParse.getResponceCode(str);
	}

	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		return 0;
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		// pageIndex comes from the base class and goes out as a string, so paging is driven
		// entirely by the parent activity.
		String str = UserCenterDataManage.getUserDynamicCommentList(pageIndex+"", dynamicIDstr);
		Log.i("chen", "result is===" + str);
		JSONObject obj;
		// A response that cannot be parsed, or that lacks the "result" array, ends up in the empty
		// catch, and so does an entry missing any of the six keys. The method then returns
		// whatever entries were added before the failure, which may be none.
		try {
			obj = new JSONObject(str);
			JSONArray array = obj.getJSONArray("result");
			JSONObject jsonObject;
			BaseCommentModel model;
			for (int i = 0; i < array.length(); i++) {
				jsonObject = array.getJSONObject(i);
					model = new BaseCommentModel();
					model.setCommentTime(jsonObject.getString("PublishTime"));
					model.setMessageContent(jsonObject.getString("Content"));
					model.setMessageType(jsonObject.getString("Type"));
					model.setUserID(jsonObject.getString("UserID"));
					model.setUserImage(jsonObject.getString("userImage"));
					model.setUserName(jsonObject.getString("UserName"));
					model.setLocal(false);
					list.add(model);
				}
			
		} catch (Exception e) {
		}
		return list;
	}

}
