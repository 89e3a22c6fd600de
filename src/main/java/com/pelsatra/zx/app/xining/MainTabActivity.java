package com.pelsatra.zx.app.xining;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaStatistics;
import com.baidu.mobstat.SendStrategyEnum;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.im.FriendMainTabActivity;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.TopPublishOrderModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.model.VersionModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.VersionUtils;
import com.albetia.utils.tools.ViewHelper;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends TabActivity {
    private RadioGroup tabGroup;

    private TextView unReadTextView;

    private TextView unReadMsgTextView;

    private TabHost tabHost;

    private FrontiaStatistics stat;

    private MessageStateChangeReceiver receiver;

    protected void initListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_main_bottom_type:
                    tabHost.setCurrentTabByTag("type");
                    break;
                case R.id.rb_main_bottom_search:
                    tabHost.setCurrentTabByTag("search");
                    break;
                case R.id.rb_main_bottom_friend:
                    tabHost.setCurrentTabByTag("friend");
                    break;
                case R.id.rb_main_bottom_center:
                    tabHost.setCurrentTabByTag("person");
                    break;
                default:
                    break;
                }
            }
        });
    }

    protected void initValues() {
        Log.i("appdebug", "tabhost is==" + tabHost);
        tabHost.addTab(tabHost.newTabSpec("type").setIndicator("type")
                .setContent(new Intent(this, MainActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("search").setIndicator("search")
                .setContent(new Intent(this, AllTypeActivity.class)));

        tabHost.addTab(tabHost.newTabSpec("friend").setIndicator("friend")
                .setContent(new Intent(this, FriendMainTabActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("person").setIndicator("person").
                setContent(new Intent(this, PersonCenterLoginActivity.class)));

        File file = new File(ConstantParam.IMAGE_CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        ImageUtils.init(ConstantParam.IMAGE_CACHE_DIR);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(this, 18f), DensityUtils.dip2px(this, 18f));
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.rg_main_type);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = ScreenUtils.getScreenWidth(this) / 4;
        lp.topMargin = DensityUtils.dip2px(this, 2f);
        unReadTextView.setLayoutParams(lp);
        unReadTextView.setVisibility(View.GONE);
        
        RelativeLayout.LayoutParams lpMsg = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this, 10f),
                DensityUtils.dip2px(this, 10f));
        lpMsg.addRule(RelativeLayout.ALIGN_TOP,R.id.rg_main_type);
        lpMsg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpMsg.rightMargin = DensityUtils.dip2px(this, 10f);
        lpMsg.topMargin = DensityUtils.dip2px(this, 2f);
        
        unReadMsgTextView.setVisibility(View.GONE);
        unReadMsgTextView.setLayoutParams(lpMsg);
        receiver = new MessageStateChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstantParam.ACTION_MESSAGE_STATE_CHANGE);
        filter.addAction(Config.getPACKAGE_NAME() + "_system_msg_change");
        this.registerReceiver(receiver, filter);
        
        boolean isSuccess = Frontia.init(getApplicationContext(), ConstantParam.BAIDU_KEY);
        Log.i("appdebug", "application initialize is " + isSuccess);
        
        getSplashImage();
    }
    
    protected static final int GET_UNCHECK_ORDER = 0;
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case GET_UNCHECK_ORDER:
                List<TopPublishOrderModel> list = (List<TopPublishOrderModel>) msg.obj;
                if(list != null && list.size() != 0){
                    for(int i = 0; i < list.size();i++){
                        final TopPublishOrderModel model = list.get(i);
                        new Thread(new Runnable() {
                            
                            @Override
                            public void run() {
                                String result = SystemDataManage.paySuccess(model.getUserID(),model.getOrderNum(),model.getTopID(),model.getPayType());
                                int result1 = JsonParse.getResponceCode(result);
                                // 失败时重试一次
                                if(result1 != 100){
                                    result = SystemDataManage.paySuccess(model.getUserID(),model.getOrderNum(),model.getTopID(),model.getPayType());
                                    result1 = JsonParse.getResponceCode(result);
                                }
                                if(result1 == 100){
                                    MessageManager.getInstance(MainTabActivity.this).deleteSystemMessage(model.getTopID());
                                }
                            }
                        }).start();
                        
                    }
                }
                break;
            case 1:
                if(msg.arg1 == 0){
                    unReadTextView.setVisibility(View.GONE);
                }else{
                    unReadTextView.setVisibility(View.VISIBLE);
                    unReadTextView.setText(msg.arg1+"");
                }
                break;
            case 2:
                if(msg.arg1 == 0){
                    unReadMsgTextView.setVisibility(View.GONE);
                }else{
                    unReadMsgTextView.setVisibility(View.VISIBLE);
                }
                
                break;
            }
        }
        
    };
    
    private void dealWithOrder(){
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                List<TopPublishOrderModel> list = MessageManager.getInstance(MainTabActivity.this).getUnCheckOrderList();
                Message msg = handler.obtainMessage();
                msg.obj = list;
                msg.what = GET_UNCHECK_ORDER;
                handler.sendMessage(msg);
            }
        }).start();
    }

    protected void initView() {
        setContentView(R.layout.activity_main_tab);
        tabHost = this.getTabHost();
        tabGroup = (RadioGroup) this.findViewById(R.id.rg_main_type);
        unReadTextView = (TextView) ViewHelper.getView(this, R.id.tv_unread);
        unReadMsgTextView = (TextView) ViewHelper.getView(this, R.id.tv_unread_msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
        
        PushManager.getInstance().initialize(this.getApplicationContext());
        
        stat = Frontia.getStatistics();
        stat.setReportId(ConstantParam.BAIDU_STATISTICS_KEY);
        stat.setSessionTimeout(50);
        stat.enableExceptionLog();
        stat.setAppDistributionChannel("X-men", true);
       
        // 开启定时发送
        stat.start(SendStrategyEnum.SET_TIME_INTERVAL, 10, 10, true);
        
        FrontiaStatistics.Event event = new FrontiaStatistics.Event(String.valueOf(1),
                getString(R.string.statistics_enter));
        
        stat.logEvent(event);
        
        File file = new File(ConstantParam.IMAGE_SAVE_CACHE);
        if(!file.exists()){
            file.mkdirs();
        }
        
        VersionUtils utils = new VersionUtils(this,ConstantParam.IMAGE_SAVE_CACHE + "xining.apk",false) {
			
			@Override
			public VersionModel getNewVersionInfo() {
			    String result = UserCenterDataManage.getVersionInfo();
                Log.i("appdebug","获取的版本是==="+result);
                VersionModel model = JsonParse.getVersionModel(result);
                if(model != null && TextUtils.isEmpty(model.getUpdateContent())){
                    model.setUpdateContent(getString(R.string.update_new_version));
                }
				return model;
			}
		};
		utils.getNewVersion();
    }

    private void getSplashImage() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = SystemDataManage.getSplashImage();
                Log.i("applog", "start page result " + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("code").equals("100")) {
                            jsonObject = jsonObject.getJSONObject("Result");
                            String pageImage = jsonObject
                                    .getString("pageimg");
                            pageImage = Config.getIP()
                                    + DecodeUtils.decode(pageImage);
                            String filePath = ConstantParam.IMAGE_SAVE_CACHE + pageImage.hashCode();
                            File file = new File(filePath);
                            Log.i("splash","启动页图片存在" + file.exists());
                            if(!file.exists()){
                                String path = ImageUtils.downloadImage(pageImage, filePath);
                                Log.i("splash","下载路径是 "+path);
                                UserInfoUtils.saveUserParam(getApplicationContext(), "splash_image", filePath);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("splash","splash image error " + e.getClass()+ "=" + e.getMessage());
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            Log.i("appdebug", "getintent string id===" + getIntent().getStringExtra("id"));
        } else {
            Log.i("appdebug", "getintent is null");
        }
        
        checkUnreadCount();
        checkUnreadSystemMsg();
        stat.pageviewStart(this, "MainTabActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        stat.pageviewEnd(this, null);
    }
    
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
    }

    private void checkUnreadCount() {
        if (UserInfoUtils.isLogin(this)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String userID = UserInfoUtils.getUserParam(MainTabActivity.this, "user_id");
                    int unReadCount = MessageManager.getInstance(MainTabActivity.this).getUnReadCount(userID);
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = unReadCount;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }
    
    public void checkUnreadSystemMsg(){
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                String userID = UserInfoUtils.getUserParam(MainTabActivity.this, "user_id");
                int unReadCount = MessageManager.getInstance(MainTabActivity.this).getSystemUnreadMessageCount(userID);
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = unReadCount;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private class MessageStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConstantParam.ACTION_MESSAGE_STATE_CHANGE)){
                checkUnreadCount();
            }else{
                checkUnreadSystemMsg();
            }
        }

    }
}
