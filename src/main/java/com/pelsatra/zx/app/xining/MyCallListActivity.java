/*
 * Fetches one page of shop entries in the background as soon as the screen's values are set up,
 * and shows them in a list. getCalllist calls ShopDataManage with the fixed filter fields, parses
 * the reply into calllist and posts message 0. The handler then picks the base class's failed,
 * empty or success state and, on success, attaches a MyCallListAdapter.
 */
package com.pelsatra.zx.app.xining;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.MyCallListAdapter;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.ShopModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 我的呼叫列表
 *
 */
public class MyCallListActivity extends MainBaseActivity {


    private ListView listView;

    /**
     * Written by the worker thread before it posts its message, and read by the handler. It is
     * null if parsing failed, or empty if no entries came back.
     */
    protected List<ShopModel> calllist;


    /**
     * Fixed query filters: the first page, class "8", and every other filter left empty.
     */
    private String pagestr = "1";
    private String keyWord = "";
    private String strAreaID = "";
    private String markstr = "";
    private String strClassID = "8";
    private String userIDStr = "";
    private String tradeIDstr = "";

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initValues() {
        titleBaseTextView.setText(R.string.mycall);
        // The list request is started here, so the title is set before any result arrives.
        getCalllist();
    }

    @Override
    protected void initView() {
        topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
        View view = View.inflate(context, R.layout.activity_mycall_list, null);

        listView = (ListView) view.findViewById(R.id.listview_call);
        containerBaseLayout.addView(view);
    }

    private void getCalllist() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String data = ShopDataManage.getShoplist(pagestr, keyWord, strAreaID, strClassID, markstr, userIDStr, tradeIDstr);
                calllist = ModelUtils.getModelList("code", "Result", ShopModel.class, data);
                // 通知获取结果
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);

            }
        }).start();
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    // A null list is treated as a load failure, and an empty list as the no-data
                    // state; the adapter is created only for a non-empty list.
                    if (calllist == null) {
                        onFirstLoadDataFailed();
                    } else {
                        if (calllist.size() == 0) {
                            onFirstLoadNoData();
                        } else {
                            onFirstLoadSuccess();
                            listView.setAdapter(new MyCallListAdapter(context, calllist));
                        }
                    }
                    break;
            }
        }
    };
}
