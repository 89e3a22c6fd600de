/*
 * Supplies the shop-specific network calls for the shared comment screen it extends.
 * publishComment sends a new comment for the inherited id with the stored user id and turns the
 * reply into a response code. getCommentList fetches the page numbered by the inherited pageIndex
 * and maps each JSON entry to a BaseCommentModel.
 */
package com.pelsatra.zx.app.yuyao;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.model.BaseCommentModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCommonListActivity extends BaseCommentActivity {

	@Override
	protected int publishComment(String msgType,String content) {
		String userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		String result = ShopDataManage.shopCommentAdd(content, 
				userIDstr, 
				id,
				"5",
				msgType);
		
		Log.i("dyx", "result----"+result);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		String result = ShopDataManage.getShopCommentList(pageIndex + "", id);
		Log.i("dyx", "getCommentList is===" + result);
		// Any exception while parsing, such as a missing key or a reply that is not JSON, stops
		// the loop, and the entries added so far are returned; an unparsable reply yields an empty
		// list.
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(jsonObject.getString("comment_time"));
				// Content, avatar path and nickname are URL-decoded here, while time, type and
				// user id are stored as sent.
				model.setMessageContent(URLDecoder.decode(jsonObject
						.getString("content")));
				model.setMessageType(jsonObject.getString("type"));
				model.setUserID(jsonObject.getString("UserID"));
				model.setUserImage(URLDecoder.decode(jsonObject
						.getString("userImage")));
				model.setUserName(URLDecoder.decode(jsonObject
						.getString("NickName")));
				model.setLocal(false);
				list.add(model);
			}
		} catch (Exception e) {
		}

		return list;
	}
	
	

	@Override
	protected int publishReplyComment(String content, String reply,
			String parentreplyid) {
		return 0;
	}

}
