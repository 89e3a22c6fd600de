/*
 * Fills the base comment screen's hooks for the item held in the inherited id. publishComment
 * reads the stored user id, sends the comment with the constant "5" and the message type, and
 * turns the server reply into a code through JsonParse. getCommentList requests the page at
 * pageIndex and maps each element of the reply's "result" array to a BaseCommentModel.
 */
package com.pelsatra.zx.app.xining;

import android.util.Log;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.model.BaseCommentModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCommonListActivity extends BaseCommentActivity {

	@Override
	protected int publishComment(String msgType, String content) {
		String userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		String result = ShopDataManage.shopCommentAdd(content,userIDstr, id, "5", msgType);
		Log.i("dyx", "result----" + result);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		// pageIndex is turned into a string by concatenation, so page 2 is sent as "2".
		String result = ShopDataManage.getShopCommentList(pageIndex+"", id);
		Log.i("dyx", "getCommentList is===" + result);
		// A non-JSON reply, a missing "result" array or a missing field throws and ends parsing;
		// the list then holds only the entries built before the failure, possibly none.
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				BaseCommentModel baseCommentModel = new BaseCommentModel();
				baseCommentModel.setCommentTime(object.getString("comment_time"));
				// content, userImage and NickName arrive URL-encoded and are decoded here;
				// comment_time, type and UserID are stored as sent.
				baseCommentModel.setMessageContent(URLDecoder.decode(object.getString("content")));
				baseCommentModel.setMessageType(object.getString("type"));
				baseCommentModel.setUserID(object.getString("UserID"));
				baseCommentModel.setUserImage(URLDecoder.decode(object.getString("userImage")));
				baseCommentModel.setUserName(URLDecoder.decode(object.getString("NickName")));
				// Entries read from the server are flagged as not local.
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
