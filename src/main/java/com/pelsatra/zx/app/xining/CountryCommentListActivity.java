/*
 * Comment list for one item of a given comment type, using BaseCommentActivity for paging and
 * display. initValues reads the target id and the type from the intent, plus the current user id.
 * publishComment and getCommentList both send these values to CountryDataManage. Responses are
 * parsed from a result array whose field names are capitalised, unlike those the chat screen
 * parses.
 */
package com.pelsatra.zx.app.xining;

import android.util.Log;

import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.model.BaseCommentModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ClassName:CountryCommentListActivity<br>
 * Description:国家的评论列表<br>
 */
public class CountryCommentListActivity extends BaseCommentActivity 
{
	private String keyIDStr;
	private String commentTypeStr;
	private String userIDStr;
	

	
	@Override
	protected void initValues() {
		// Assigned before super.initValues, so these fields are set before any base setup runs.
		keyIDStr = getIntent().getStringExtra("id");
		commentTypeStr=getIntent().getStringExtra("type");
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		Log.i("chen", "keyid=="+keyIDStr+"===commenttype=="+commentTypeStr);
		super.initValues();
	}

	
	@Override
	protected int publishComment(String msgType, String content) {
		//添加国家评论
		String result = CountryDataManage.addCountryComment(content, userIDStr, keyIDStr, msgType, commentTypeStr);
		return JsonParse.getResponceCode(result);
	}


	@Override
	protected int publishReplyComment(String msgType, String content,String p_userid) {
		// Sends nothing and returns 0.
		return 0;
	}


	@Override
	protected List<BaseComment> getCommentList() {
		// Stays null when the response is not valid JSON, because the list is created only after
		// the root object parses; a missing result array instead gives an empty list.
		List<BaseComment> list = null;
		String result = CountryDataManage.getCountryCommentList(""+pageIndex, "",keyIDStr,commentTypeStr);
		Log.i("chen", "keyid=="+keyIDStr+"==commen=="+commentTypeStr);
		Log.i("chen", "result is==="+result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			list = new ArrayList<BaseComment>();
			JSONArray array = jsonObject.getJSONArray("result");
			// A parse error partway through keeps the entries added so far.
			for (int i = 0; i < array.length(); i++) {
				 jsonObject = array.getJSONObject(i);
				BaseCommentModel bcModel = new BaseCommentModel();
				bcModel.setCommentTime(jsonObject.getString("PublishTime"));
				bcModel.setMessageContent(jsonObject.getString("Content"));
				bcModel.setMessageType(jsonObject.getString("Type"));
				bcModel.setUserID(jsonObject.getString("UserID"));
				bcModel.setUserImage(jsonObject.getString("userImage"));
				bcModel.setUserName(jsonObject.getString("UserName"));
				bcModel.setLocal(false);
				list.add(bcModel);
			}
			
		} catch (Exception e) {
			Log.i("chen", "获取数据失败===="+e.getMessage()+"=="+String.valueOf(e.getClass()));
		}
		return list;
	}

}
