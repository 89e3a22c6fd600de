/*
 * An activity scaffold for exercising the dynamic comment list request. getCommentList fetches one
 * page on a worker thread into mylist, and message 0 in the handler turns that result into a UI
 * state. A null list means the request failed, an empty list means no data, and anything else
 * becomes the shown list. The first page (pageindex 1) gets full-screen failure or empty states,
 * while later pages get only a toast.
 */
package com.pelsatra.zx.app.xining.test;

import android.os.Handler;
import android.os.Message;

import com.pelsatra.zx.app.xining.MainBaseActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.CircleCommentModel;
import com.albetia.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试评论功能接口
 */
public class CommentText extends MainBaseActivity {
    private List<CircleCommentModel> list;
    private List<CircleCommentModel> mylist;
    private String pageStr = "";
    private String dynamicIDstr = "";
    private int pageindex = 1;


    /**
     * The handler is created with the no-argument constructor while the activity is constructed,
     * so it is tied to the main thread's looper and handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mylist == null) {
                        if (pageindex == 1) {
                            onFirstLoadDataFailed();
                        } else {
                            showToast(R.string.net_error);
                        }

                    } else if (mylist.size() == 0) {
                        if (pageindex == 1) {
                            onFirstLoadNoData();
                        } else {
                            showToast(R.string.no_more_data);
                        }
                    } else {
                        onFirstLoadSuccess();
                        // A fresh list replaces the previous one rather than appending, so only
                        // the latest page is kept.
                        list = new ArrayList<CircleCommentModel>();
                        list.addAll(mylist);
                    }
                    break;


            }
        }
    };

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initView() {

    }

    private void getCommentList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The page number is sent as a string, so 1 becomes "1".
                pageStr = pageindex + "";
                String commentListJsonStr = UserCenterDataManage.getUserDynamicCommentList(pageStr, dynamicIDstr);
                mylist = ModelUtils.getModelList("code", "result", CircleCommentModel.class, commentListJsonStr);
            }
        }).start();
    }
}
