/*
 * Supplies the news-specific server calls for a comment screen whose flow lives in
 * BaseCommentActivity. It posts a comment with the stored user_id and parses one page of comments
 * into BaseCommentModel objects. Reply publishing returns 0 here.
 */
package com.pelsatra.zx.app.xining;

import android.util.Log;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.model.BaseCommentModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCommentListActivity extends BaseCommentActivity {

	@Override
	protected int publishComment(String msgType, String content) {
		String result = NewsDataManage.addComment(id, content, UserInfoUtils.getUserParam(context, "user_id"),msgType);
		// The reply is reduced to its response code by JsonParse, and that code is what the caller
		// receives.
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> listComment = new ArrayList<BaseComment>();
		// pageIndex and id are inherited fields; pageIndex is sent as a string.
		String result = NewsDataManage.getCommentList(""+pageIndex, "0", id);
		Log.i("chen", "result is==="+result);
		// Any parse error ends the loop silently and returns the comments read so far. For
		// example, if the third entry lacks "userImage", the first two are returned, and a reply
		// that is not JSON gives an empty list.
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("newresult");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object2 = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(object2.getString("CommentTime"));
				model.setMessageContent(object2.getString("Conmment"));
				model.setMessageType(object2.getString("Type"));
				model.setUserID(object2.getString("UserID"));
				model.setUserImage(object2.getString("userImage"));
				model.setUserName(object2.getString("userName"));
				// Entries parsed from the server reply are flagged as not local.
				model.setLocal(false);
				listComment.add(model);
			}
		} catch (Exception e) {
		}
		return listComment;
	}


	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		return 0;
	}

	
}
