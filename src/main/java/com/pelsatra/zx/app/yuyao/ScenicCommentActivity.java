/*
 * Supplies scenic-spot comments to BaseCommentActivity. It posts a comment using the stored user
 * id and the inherited id. It loads the page given by pageIndex for that id and maps each JSON
 * entry to a BaseCommentModel.
 */
package com.pelsatra.zx.app.yuyao;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ScenicDataManage;
import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.model.BaseCommentModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScenicCommentActivity extends BaseCommentActivity {

	@Override
	protected int publishComment(String msgType, String content) {
		String USERID = UserInfoUtils.getUserParam(context, "user_id");
		String result = ScenicDataManage.addComment(content, USERID,id, msgType);
		Log.i("chen", "获取的数据时==="+result);
		// Returns the response code that JsonParse reads from the server reply.
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		String result = ScenicDataManage.getCommentList(pageIndex,id);
		Log.i("chen", "景点result is==="+result);
		Log.i("chen", "景点pageIndex is==="+pageIndex);
		Log.i("chen", "景点scenicID is==="+id);
		// Any failure, such as a malformed result or a missing field, is only logged, so the
		// caller gets the entries parsed so far, possibly an empty list.
		try {
			JSONArray array = (new JSONObject(result)).getJSONArray("result");
			for(int i=0;i<array.length();i++){
				JSONObject jsonObject = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(jsonObject.getString("PublishTime"));
				model.setMessageContent(jsonObject.getString("Content"));
				model.setMessageType(jsonObject.getString("Type"));
				model.setUserID(jsonObject.getString("UserID"));
				model.setUserImage(jsonObject.getString("userImage"));
				model.setUserName(jsonObject.getString("NickName"));
				// Marks each entry as loaded from the server rather than created locally.
				model.setLocal(false);
				list.add(model);
			}
		} catch (Exception e) {
			Log.i("chen", "获取数据失败==="+e.getMessage()+"=="+e.getClass());
		}
		return list;
	}

	@Override
	protected int publishReplyComment(String msgType, String content, String p_userid) {
		// Returns 0 without making any network call.
		return 0;
	}

}
