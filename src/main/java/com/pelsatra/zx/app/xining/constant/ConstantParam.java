/*
 * Holds mutable static settings shared across the app: the server base address and the endpoints
 * derived from it, third-party keys, the current location, cache directory paths and broadcast
 * action strings. Every derived address is concatenated once, when the class initializes.
 * Assigning IP later therefore does not change any of them.
 */
package com.pelsatra.zx.app.xining.constant;

import android.os.Environment;

/**
 * 描述：常量参数：服务器地址、第三方平台的key、缓存目录和广播的action
 * 
 */
public class ConstantParam {
	/** 服务器地址，由设置 xining.server 指定（运行和测试时指向本机） */
	public static String IP = System.getProperty("xining.server", "http://127.0.0.1:18080/");
	/**
	 * When the system property is unset, the fallback is IP plus "juhe/". The weixin address below
	 * follows the same rule with "weixin/".
	 */
	public static String JUHE_URL = System.getProperty("xining.juhe", IP + "juhe/");
	/** 微信开放平台的接口（sns/oauth2/access_token、sns/userinfo），由设置 xining.weixin 指定 */
	public static String WX_API_URL = System.getProperty("xining.weixin", IP + "weixin/");

	/**
	 * Each web service address is IP followed by a fixed path under WebService/. IP ends with a
	 * slash in its default, so no separator is added here.
	 */
	public static String System_WSDL = IP + "WebService/System.asmx";
	public static String COMMON_WSDL = IP + "WebService/COMMON.asmx";
	public static String COUNTRY_WSDL = IP + "WebService/COUNTRY.asmx";
	public static String CAR_WSDL = IP + "WebService/CAR.asmx";
	public static String EmsCalllist_WSDL = IP + "WebService/EmsCalllist.asmx";
	public static String GetCollectList_WSDL = IP + "WebService/GetCollectList.asmx";
	public static String HOUSE_WSDL = IP + "WebService/HOUSE.asmx";
	public static String JobRecruitment_WSDL = IP + "WebService/JobRecruitment.asmx";
	public static String News_Joke_WSDL = IP + "WebService/News_Joke.asmx";
	public static String News_WSDL = IP + "WebService/News.asmx";
	public static String OldGoods_WSDL = IP + "WebService/OldGoods.asmx";
	public static String SALE_WSDL = IP + "WebService/SALE.asmx";
	public static String Scenic_WSDL = IP + "WebService/Scenic.asmx";
	public static String Trade_WSDL = IP + "WebService/Trade.asmx";
	public static String USER_WSDL = IP + "WebService/USER.asmx";
	public static String UserCenter_WSDL = IP + "WebService/UserCenter.asmx";

	/** 上传单个图片或语音 */
	public static String IMG_UPLOAD = IP + "Upload/Img";
	/** 上传多张图片 */
	public static String IMG_MULTI_UPLOAD = IP + "Upload/MultiImg";
	/** 上传店铺语音 */
	public static String FILS_UPLOAD = IP + "Upload/File";
	/** 发送私信 */
	public static String PERSON_LETTER = IP + "Upload/Letter";
	/** 支付平台的到账通知（支付宝的订单信息带着它；微信支付的在统一下单时交给微信） */
	public static String ALIPAY_NOTIFY_URL = IP + "Notify/Alipay";
	/**
	 * Built the same way as the Alipay address, with the path Notify/WeiPay.
	 */
	public static String WX_PAY_NOTIFY_URL = IP + "Notify/WeiPay";

	/** 分享的链接 */
	public static String Share_URL = IP + "Share/";
	/**
	 * Share_URL is a directory ending in a slash; APP_SHARE_URL names a page under it.
	 */
	public static String APP_SHARE_URL = IP + "Share/App.aspx";

	/** 修改招聘显示状态的方法名 */
	public static String updateIsShow = "UpdateIsShow";

	/** 第三方平台的key（占位，本机没有这些服务） */
	public static String WX_APP_ID = "wx_app_id_placeholder";
	public static String WX_APP_SECRET = "wx_app_secret_placeholder";
	public static String QQ_APP_ID = "qq_app_id_placeholder";
	public static String BAIDU_KEY = "baidu_key_placeholder";
	public static String BAIDU_STATISTICS_KEY = "baidu_statistics_key_placeholder";

	/** 当前位置 */
	public static double POSITION_LA;
	/**
	 * Both start at 0.0, and this class never writes them.
	 */
	public static double POSITION_LO;

	/** 缓存目录 */
	public static String BASE_CACHR_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xining/";
	/**
	 * The external storage root is read once, at class load. Each subdirectory is BASE_CACHR_DIR,
	 * which ends with a slash, plus a name and a trailing slash, e.g. <external
	 * root>/xining/image/.
	 */
	public static String IMAGE_CACHE_DIR = BASE_CACHR_DIR + "image/";
	public static String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "save/";
	public static String VOICE_CACHE_DIR = BASE_CACHR_DIR + "voice/";

	/** 广播的action */
	public static String ACTION_MESSAGE_STATE_CHANGE = "com.pelsatra.zx.app.xining.message_state_change";
	/**
	 * All the action strings share the package name as a prefix.
	 */
	public static String ACTION_NEW_MSG = "com.pelsatra.zx.app.xining.new_msg";
	public static String ACTION_UPDATE_MESSAGE = "com.pelsatra.zx.app.xining.update_message";
	public static String INTENT_START_MAIN_TAB = "com.pelsatra.zx.app.xining.start_main_tab";
	public static String PAY_STATE_SUCCESS = "com.pelsatra.zx.app.xining.pay_success";
	public static String PAY_STATE_FAILED = "com.pelsatra.zx.app.xining.pay_failed";

	/** 聊天界面的类名 */
	public static String CHAT_ACTIVITY = "com.pelsatra.zx.app.xining.im.ChatActivity";
}
