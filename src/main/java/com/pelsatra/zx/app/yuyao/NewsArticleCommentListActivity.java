/*
 * Supplies the news-article data for the comment screen that BaseCommentActivity runs. Publishing
 * sends the text, the stored user id, the article id and a review type, and returns the server's
 * response code. Loading fetches one page of comments and maps each entry of the "Result" array to
 * a BaseCommentModel.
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

public class NewsArticleCommentListActivity extends BaseCommentActivity{
	
	@Override
	protected int publishReplyComment(String reviewType,String commentContent,String p_userid) {
		return 0;
	}

	@Override
	protected int publishComment(String reviewType,String commentContent) {
		// The user id comes from stored user params, and JsonParse turns the raw reply into an
		// integer code for the base class.
		String result = NewsDataManage.addNewsJokeComment(commentContent, UserInfoUtils.getUserParam(context, "user_id"), id,reviewType);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> arrayList = new ArrayList<BaseComment>();
	      // pageIndex and id come from the base class and select the page and the article.
	      String result = NewsDataManage.getNewsJokeCommentList(pageIndex+"",id);
	      Log.i("chen", "result is==="+result);
	      try {
			// A parse error is caught, and the comments parsed before it are returned; if nothing
			// parsed, the list is empty.
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject tempJ = jsonArray.getJSONObject(i);
				BaseCommentModel baseCommentModel = new BaseCommentModel();
				baseCommentModel.setCommentTime(tempJ.getString("PublishTime"));
				baseCommentModel.setMessageContent(tempJ.getString("commentContent"));
				baseCommentModel.setMessageType((tempJ.getString("type")));
				baseCommentModel.setUserID(tempJ.getString("UserID"));
				baseCommentModel.setUserImage(tempJ.getString("userImage"));
				baseCommentModel.setUserName(tempJ.getString("NickName"));
				// Marked as not local because these comments come from the server.
				baseCommentModel.setLocal(false);
				arrayList.add(baseCommentModel);
			}
		} catch (Exception e) {
		}
		return arrayList;
	}

}
