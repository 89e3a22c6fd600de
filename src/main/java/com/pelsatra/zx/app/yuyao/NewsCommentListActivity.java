/*
 * Gives BaseCommentActivity its news-specific comment data. Posting sends the content, the stored
 * user_id and the message type to NewsDataManage.addComment and returns the response code parsed
 * from the reply. Loading fetches page pageIndex of the comments for id and turns each "newresult"
 * entry into a BaseCommentModel marked as not local.
 */
package com.pelsatra.zx.app.yuyao;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.model.BaseCommentModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCommentListActivity extends BaseCommentActivity{

	@Override
	protected int publishComment(String msgType,String content) {
		String result = NewsDataManage
				.addComment(id, content, UserInfoUtils.getUserParam(context, "user_id"), msgType);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		// The page number is sent as a string built from pageIndex, alongside the fixed "0" and
		// the item id.
		String result = NewsDataManage.getCommentList(pageIndex+"","0",id);
		Log.i("kestrel", "result is===" + result);
		try
		{
			JSONObject object = new JSONObject(result);
			JSONArray jsonArr = object.getJSONArray("newresult");
			for (int i = 0; i < jsonArr.length(); i++)
			{
				JSONObject subObject = jsonArr.getJSONObject(i);
				BaseCommentModel cMoModel = new BaseCommentModel();
				// 设置发表评论时间
				cMoModel.setCommentTime(subObject.getString("CommentTime"));
				// 评论内容
				cMoModel.setMessageContent(subObject.getString("Conmment"));
				// 信息类型
				cMoModel.setMessageType(subObject.getString("Type"));
				// 设置用户id
				cMoModel.setUserID(subObject.getString("UserID"));
				// 设置用户头像
				cMoModel.setUserImage(subObject.getString("userImage"));
				// 设置用户姓名
				cMoModel.setUserName(subObject.getString("userName"));
				// 是否是本地评论
				cMoModel.setLocal(false);
				list.add(cMoModel);
			}
			return list;
		} catch (Exception e)
		{
			return list;
		}
	}
	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		// News replies make no network call and always report code 0.
		return 0;
	}
}
