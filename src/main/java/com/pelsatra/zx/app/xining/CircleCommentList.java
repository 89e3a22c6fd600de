/*
 * Shows and posts comments on one circle dynamic by overriding BaseCommentActivity hooks.
 * initValues reads the dynamic id from the launching intent's "id" extra and the current user id,
 * and publishComment and getCommentList both use them to call UserCenterDataManage. getCommentList
 * fetches the page held in the inherited pageIndex and maps each JSON entry into a
 * BaseCommentModel marked as not local.
 */
package com.pelsatra.zx.app.xining;

import android.util.Log;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.model.BaseCommentModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *   圈子的动态评论
 *   
 * */
public class CircleCommentList extends BaseCommentActivity {
	private String dynamicIDstr;
	private String userIDStr;

	@Override
	protected void initValues() {
		super.initValues();
		dynamicIDstr=getIntent().getStringExtra("id");
		userIDStr=UserInfoUtils.getUserParam(context, "user_id");
	}

	@Override
	protected int publishComment(String msgType, String content) {
		// Sends the comment for this user and dynamic, then reduces the raw response to its
		// numeric code through JsonParse for the base class to act on.
		String responce=UserCenterDataManage.addUserDynamicComment(content, userIDStr, dynamicIDstr,"1");
		return JsonParse.getResponceCode(responce);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> baseComments=new ArrayList<BaseComment>();
		String responce=UserCenterDataManage.getUserDynamicCommentList(pageIndex+"", dynamicIDstr);
		Log.i("chen", "result is==="+responce);
		JSONArray jsonArray=null;
		// A parse failure ends the loop silently, for example a response without a "result" array
		// or an entry missing one of the keys read below, so the caller gets the comments built so
		// far, possibly none.
		try {
			jsonArray=new JSONObject(responce).getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				BaseCommentModel commentModel=new BaseCommentModel();
				commentModel.setCommentTime(jsonObject.getString("PublishTime"));
				commentModel.setMessageContent(jsonObject.getString("Content"));
				commentModel.setMessageType(jsonObject.getString("Type"));
				commentModel.setUserID(jsonObject.getString("UserID"));
				commentModel.setUserImage(jsonObject.getString("userImage"));
				commentModel.setUserName(jsonObject.getString("UserName"));
				commentModel.setLocal(false);
				baseComments.add(commentModel);
			}
		} catch (Exception e) {
		}
		
		return baseComments;
	}

	@Override
	protected int publishReplyComment(String msgType, String content,
                                      String p_userid) {
		return 0;
	}

	
	
}
