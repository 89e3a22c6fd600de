/*
 * Scenic-spot comment screen built on BaseCommentActivity. publishComment posts content with the
 * stored user id and the inherited id, and returns the response code parsed from the reply.
 * getCommentList fetches page pageIndex and turns each entry of the "result" array into a
 * BaseCommentModel. publishReplyComment returns 0 without sending anything.
 */
package com.pelsatra.zx.app.xining;

import android.util.Log;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ScenicDataManage;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.model.BaseCommentModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScenicCommentActivity extends BaseCommentActivity {
	
	
	@Override
	protected int publishComment(String msgType, String content) {
		
		String USERID= UserInfoUtils.getUserParam(context, "user_id");
		String result = ScenicDataManage.addComment(content, USERID, id, msgType);
		Log.i("chen", "获取的数据时==="+result);
		return JsonParse.getResponceCode(result);
		 
	}



	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {

		return 0;
	}

	@Override
	protected List<BaseComment> getCommentList() {

		List<BaseComment> list = new ArrayList<BaseComment>();
		String result = ScenicDataManage.getCommentList( pageIndex,id);

		Log.i("chen", "景点result is==="+result);
		Log.i("chen", "景点pageIndex is==="+pageIndex);
		Log.i("chen", "景点scenicID is==="+id);

		// Any parse failure, such as non-JSON text or a missing key, is logged and ends the loop;
		// the entries read before it are still returned, so a bad reply gives a partial or empty
		// list.
		try {

			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(jsonObject.getString("PublishTime"));
				model.setMessageContent(jsonObject.getString("Content"));
				model.setMessageType(jsonObject.getString("Type"));
				model.setUserID(jsonObject.getString("UserID"));
				model.setUserImage(jsonObject.getString("userImage"));
				model.setUserName(jsonObject.getString("NickName"));
				// Entries from the server are marked as not local.
				model.setLocal(false);
				list.add(model);

			}
		} catch (Exception e) {
			Log.i("chen", "获取数据失败==="+e.getMessage()+"=="+e.getClass());

		}
		return list;

	}

}
