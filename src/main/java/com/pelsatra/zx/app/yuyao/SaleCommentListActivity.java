/*
 * Supplies data for the sale-goods comment list screen. getCommentList fetches one page of
 * comments for the inherited id through SaleDataManage and maps each JSON entry to a
 * BaseCommentModel. publishComment posts a new comment under the user_id stored by UserInfoUtils.
 * publishReplyComment sends nothing.
 */
package com.pelsatra.zx.app.yuyao;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.model.BaseCommentModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//特卖商品评论列表
public class SaleCommentListActivity extends BaseCommentActivity {

    @Override
    protected int publishComment(String messageType, String commentString) {
        String result = SaleDataManage.addNetookShopGroupGoodsComment(commentString,
                UserInfoUtils.getUserParam(context, "user_id"), id, "5",
                messageType);
        // Returns the response code that JsonParse reads from the server's reply string.
        return JsonParse.getResponceCode(result);
    }

    @Override
    protected int publishReplyComment(String messageType,
                                      String commentString, String p_userid) {
        // Returns 0 without making any request.
        return 0;
    }

    @Override
    protected List<BaseComment> getCommentList() {
        List<BaseComment> list = new ArrayList<BaseComment>();
        // Requests the page given by the inherited pageIndex, sent as its decimal string.
        String result = SaleDataManage.getNetookShopGroupGoodsCommentList(
                pageIndex + "", id);
        Log.i("chen", "result is===" + result);

        // Any exception while parsing, such as a missing "Result" array or a missing field, is
        // swallowed. The method then returns the entries built before the failure, or an empty
        // list.
        try {
            JSONObject object = new JSONObject(result);
            JSONArray array = object.getJSONArray("Result");

            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                BaseCommentModel model = new BaseCommentModel();
                model.setCommentTime(object.getString("CommentTime"));
                model.setMessageContent(object.getString("Comment"));
                model.setMessageType(object.getString("Type"));
                model.setUserID(object.getString("UserID"));
                model.setUserImage(object.getString("userImage"));
                model.setUserName(object.getString("NickName"));
                // Each fetched entry is flagged as not local.
                model.setLocal(false);
                list.add(model);
            }
        } catch (Exception e) {

        }
        return list;
    }

}
