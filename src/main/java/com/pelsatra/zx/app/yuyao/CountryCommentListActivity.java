/*
 * Lists and posts comments for one item by filling the hooks of BaseCommentActivity. The item id
 * and the comment type both come from the launching intent. Both the fetch and the post send that
 * id and type, so one screen serves whatever comment kind the caller passes under "type".
 */
package com.pelsatra.zx.app.yuyao;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.model.BaseCommentModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @descripition：评论列表界面，该类只实现父类中的一些扩展方法，其余的所有功能皆由父类完成；
 *                commentTypeStr 用来区分评论的类型
 */
public class CountryCommentListActivity extends BaseCommentActivity {
	private String commentTypeStr;
	private String keyIDStr;
	private String userIDStr;

	@Override
	protected void initValues() {
		keyIDStr = getIntent().getStringExtra("id");
		commentTypeStr = getIntent().getStringExtra("type");
		// Read once here and reused for every post on this screen.
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		Log.i("chen", "keyid==" + keyIDStr + "===commenttype==" + commentTypeStr);
		super.initValues();
	}

	@Override
	protected int publishComment(String msgType, String content) {
		String result = CountryDataManage.addCountryComment(content, userIDStr,
				keyIDStr, msgType, commentTypeStr);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		// Stays null when result is not valid JSON, since the list is created only after parsing
		// succeeds. A missing "result" key or field instead returns the items parsed up to that
		// point.
		List<BaseComment> list = null;
		String result = CountryDataManage.getCountryCommentList(pageIndex + "",
				"", keyIDStr, commentTypeStr);
		Log.i("chen", "keyid==" + keyIDStr + "==commen==" + commentTypeStr);
		Log.i("chen", "result is===" + result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			list = new ArrayList<BaseComment>();
			JSONArray array = jsonObj.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				// These keys are capitalised differently from the chat screen's, for example
				// "PublishTime" and "userImage".
				model.setCommentTime(obj.getString("PublishTime"));
				model.setMessageContent(obj.getString("Content"));
				model.setMessageType(obj.getString("Type"));
				model.setUserID(obj.getString("UserID"));
				model.setUserImage(obj.getString("userImage"));
				model.setUserName(obj.getString("UserName"));
				model.setLocal(false);
				list.add(model);
			}
		} catch (Exception e) {
			Log.i("chen", "获取数据失败===="+e.getMessage()+"=="+e.getClass());
		}
		return list;
	}

	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		return 0;
	}


}
