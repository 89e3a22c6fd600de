/*
 * Supplies data to the shared comment screen for group-goods items through SaleDataManage, using
 * id and pageIndex from BaseCommentActivity. publishComment sends a new comment and returns the
 * response code parsed from the reply. getCommentList fetches one page and maps each element of
 * the "Result" array to a BaseCommentModel.
 */
package com.pelsatra.zx.app.xining;

import android.util.Log;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.model.BaseCommentModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleCommentListActivity extends BaseCommentActivity {

	@Override
	protected int publishComment(String msgType, String content) {
		// Arguments in order: comment text, logged-in user id from UserInfoUtils, item id, the
		// fixed value "5", and msgType.
		String result = SaleDataManage.addNetookShopGroupGoodsComment(content, UserInfoUtils.getUserParam(context, "user_id"), id, "5", msgType);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		String result = SaleDataManage.getNetookShopGroupGoodsCommentList(pageIndex+"", id);
		Log.i("chen","result is==="+result);
		try {
			// Any parse error is caught below and the list built so far is returned; if element 3
			// lacks a field, elements 0 to 2 are kept.
			JSONArray jsonArray = new JSONObject(result).getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				BaseCommentModel baseCommentModel = new BaseCommentModel();
				baseCommentModel.setCommentTime(jsonObject.getString("CommentTime"));
				baseCommentModel.setMessageContent(jsonObject.getString("Comment"));
				baseCommentModel.setMessageType(jsonObject.getString("Type"));
				baseCommentModel.setUserID(jsonObject.getString("UserID"));
				baseCommentModel.setUserImage(jsonObject.getString("userImage"));
				baseCommentModel.setUserName(jsonObject.getString("NickName"));
				// Each entry built from the server reply is flagged as not local.
				baseCommentModel.setLocal(false);
				list.add(baseCommentModel);
			}
		} catch (Exception e) {
		}
		return list;
	}

	@Override
	protected int publishReplyComment(String msgType, String content, String p_userid) {
		return 0;
	}

}
