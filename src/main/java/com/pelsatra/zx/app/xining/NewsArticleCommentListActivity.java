/*
 * Supplies the base comment screen with news-comment requests. Publishing sends the content with
 * the stored user id, the base class's id and the message type, and returns the parsed response
 * code. getCommentList fetches page pageIndex and maps each JSON row to a BaseCommentModel.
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

/**
 * 新闻文章评论列表
 */
public class NewsArticleCommentListActivity extends BaseCommentActivity {

	@Override
	protected int publishComment(String msgType, String content) {
		String result = NewsDataManage.addNewsJokeComment(content,
				UserInfoUtils.getUserParam(context, "user_id"), id, msgType);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		String result = NewsDataManage.getNewsJokeCommentList(pageIndex + "",
				id);
		Log.i("chen", "result is===" + result);

		//解析新闻文章评论列表数据
		try {
			// Any parse error, such as a missing field, is swallowed: rows read before it stay in
			// the list, so a bad response yields a partial or empty list and no exception reaches
			// the caller.
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				BaseCommentModel commentModel = new BaseCommentModel();
				commentModel.setCommentTime(object.getString("PublishTime"));
				commentModel
						.setMessageContent(object.getString("commentContent"));

				commentModel.setMessageType(object.getString("type"));
				commentModel.setUserID(object.getString("UserID"));
				commentModel.setUserImage(object.getString("userImage"));
				commentModel
						.setUserName(object.getString("NickName"));

				// Rows built from the server response are marked as not local.
				commentModel.setLocal(false);

				list.add(commentModel);
			}
		} catch (Exception e) {

		}
		return list;
	}

	@Override
	protected int publishReplyComment(String msgType, String content,
									  String p_userid) {
		return 0;
	}

}
