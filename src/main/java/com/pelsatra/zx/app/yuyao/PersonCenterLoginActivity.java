/*
 * Drives the personal center screen: it shows either a logged-out layout or the user's profile
 * with the menu entries allowed for their member type, and sends each menu tap to another screen.
 * Every onResume redraws from the stored user params and starts a background thread that counts
 * unread system messages; when logged in, it also starts one that fetches fresh user info. These
 * threads, and the logout thread, report back through the shared handler, which runs on the main
 * thread and updates views, clears stored data or opens login. A successful fetch saves the info
 * and redraws with setUI(false), so no second fetch follows.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;

/**
 * 个人中心界面
 */
public class PersonCenterLoginActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Login placeholder icon, visible only while logged out; its image comes from Config in
	 * initValues.
	 */
	private ImageView loginNameImageView;
	/** 我的招聘点击事件 */
	private TextView hiringtextTextView;
	/** 个人收藏点击事件 */
	private TextView collectTextView;
	/**
	 * Opens the user's own publications; login is checked at tap time.
	 */
	private TextView mypublishTextView;
	/** 个人资料 */
	private TextView datumTextView;
	/** 个人出售 */
	private TextView saleTextView;
	/** 个人消息 */
	private TextView msgTextView;
	/** 国家景区 */
	private TextView countryTextView;
	/** 店铺点击事件 */
	private TextView shopTextView;
	/** 登陆点击事件 */
	private TextView loginTextView;
	/** 意见反馈点击事件 */
	private TextView feedbackTextView;
	/**
	 * Logout entry, visible only while logged in.
	 */
	private TextView exitTextView;
	/** 设置 */
	private TextView setttingTextView;
	/**
	 * Holds the name, type and goal lines; hidden while logged out.
	 */
	private LinearLayout userInfoLayout;
	private TextView userNameTextView;
	private TextView userTypeTextView;
	private RoundImageView headImageView;
	private TextView userGoalTextView;
	private RelativeLayout infoLayout;
	private TextView editPwdTextView;
	/**
	 * Divider shown with the member menu entries and hidden while logged out.
	 */
	private View dividerView;
	private TextView attentionTextView;
	// 交易
	private TextView tradeTextView;
	// 黑名单
	private TextView blacklistTextView;
	// 分享
	private TextView shareTextView;
	/**
	 * Red dot for unread system messages, toggled by the handler from the count sent with
	 * CHECK_SYSTEM_MSG.
	 */
	private TextView unreadMsgTextView;
	/**
	 * The activity itself, kept so the anonymous threads and the handler can pass a Context.
	 */
	private Context context;

	private ImageUtils imageUtils;
	/**
	 * Handler codes: 0 is sent when logout finishes, GET_USER_INFO carries arg1 = 1 when fresh
	 * info was saved plus the response code in arg2, and CHECK_SYSTEM_MSG carries the unread count
	 * in arg1.
	 */
	private static final int GET_USER_INFO = 1;
	/** 检查系统信息 */

	protected static final int CHECK_SYSTEM_MSG = 2;

	/**
	 * Order matters: initView sets the layout and looks up views that initValues and initListeners
	 * then use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		initView();
		initValues();
		initListeners();
	}

	/**
	 * setContentView must come first, since every findViewById below searches this layout.
	 */
	private void initView() {
		setContentView(R.layout.activity_person_center_login);
		loginNameImageView = (ImageView) findViewById(R.id.img_person_login_name);
		hiringtextTextView = (TextView) findViewById(R.id.tv_my_hiring);
		collectTextView = (TextView) findViewById(R.id.tv_personal_collect);
		mypublishTextView = (TextView) findViewById(R.id.tv_personal_publish);
		editPwdTextView = (TextView) findViewById(R.id.tv_edit_pwd);
		datumTextView = (TextView) findViewById(R.id.tv_personal_datum);
		saleTextView = (TextView) findViewById(R.id.tv_personal_sale);
		msgTextView = (TextView) findViewById(R.id.tv_personal_message);
		countryTextView = (TextView) findViewById(R.id.tv_country_sights);
		shopTextView = (TextView) findViewById(R.id.tv_personal_shop);
		loginTextView = (TextView) findViewById(R.id.tv_login);
		feedbackTextView = (TextView) findViewById(R.id.tv_feedback);
		attentionTextView = (TextView) findViewById(R.id.tv_personal_attention);
		tradeTextView = (TextView) findViewById(R.id.tv_personal_trade);
		blacklistTextView = (TextView) findViewById(R.id.tv_my_blacklist);
		shareTextView = (TextView) findViewById(R.id.tv_share);
		dividerView = findViewById(R.id.view_divider);
		exitTextView = (TextView) findViewById(R.id.tv_user_exit);
		userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
		userNameTextView = (TextView) findViewById(R.id.tv_user_name);
		userTypeTextView = (TextView) findViewById(R.id.tv_user_type);
		userGoalTextView = (TextView) findViewById(R.id.tv_user_goal);
		headImageView = (RoundImageView) findViewById(R.id.img_user_image);
		setttingTextView = (TextView) findViewById(R.id.tv_setting);
		infoLayout = (RelativeLayout) findViewById(R.id.rl_personal_info);
		// 小红点
		unreadMsgTextView = ViewHelper.getView(this, R.id.tv_msg_read);
	}

	private void initValues() {
		headImageView.setRectAdius(10);
		imageUtils = ImageUtils.getInstance();
		// The icon and app name are read from Config; the app name is formatted into
		// share_to_friend for the share entry's text.
		loginNameImageView.setImageResource(Config.getLogin_Icon());
		shareTextView.setText(String.format(
				getString(R.string.share_to_friend),
				getString(Config.getAppName())));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("chen", "执行了个人中心的onresume方法=======");
		// Runs on every resume, so returning from login or any other screen redraws from the
		// current stored state.
		setUI(true);
		// 检查系统消息
		checkSystemMsg();
	}

	/**
	 * 检查系统未读消息
	 */
	private void checkSystemMsg() {
		// The user id is read on the main thread before the thread starts; the count is fetched
		// off the main thread and delivered to the handler as arg1.
		final String userID = UserInfoUtils.getUserParam(context, "user_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				int count = MessageManager.getInstance(context)
						.getSystemUnreadMessageCount(userID);
				Message msg = handler.obtainMessage();
				msg.what = CHECK_SYSTEM_MSG;
				msg.arg1 = count;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 设置界面的显示
	 */
	private void setUI(boolean isRefresh) {
		// The logged-in branch fills the profile lines from stored params, then picks which menu
		// entries to show from the member type name.
		if (UserInfoUtils.isLogin(this)) {
			loginNameImageView.setVisibility(View.GONE);
			loginTextView.setVisibility(View.GONE);
			exitTextView.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.VISIBLE);
			// The URL-decoded member type name is compared below with the normal_memeber and
			// business_memeber strings to choose the menu set.
			String userClassName = URLDecoder.decode(UserInfoUtils
					.getUserParam(this, "user_class_name"));// 会员类型名

			// 设置用户的名字
			String userName = String.format(
					getString(R.string.user_name),
					DecodeUtils.decode(UserInfoUtils.getUserParam(this,
							"user_nick_name")));
			userNameTextView.setText(userName);
			String userInteger = UserInfoUtils.getUserParam(this,
					"user_integral");
			// The type line combines class name and integral; the scenic-area branch below
			// replaces it.
			String userType = String.format(getString(R.string.user_type),
					userClassName, userInteger);
			String userGoal = DecodeUtils.decode(UserInfoUtils.getUserParam(
					this, "user_goal_title"));

			// An empty goal falls back to empty_real before formatting, so the label is followed
			// by placeholder text instead of nothing.
			if (TextUtils.isEmpty(userGoal)) {
				userGoal = getString(R.string.empty_real);
			}

			userGoal = String.format(getString(R.string.user_goal), userGoal);

			userTypeTextView.setText(userType);
			userGoalTextView.setText(userGoal);
			editPwdTextView.setVisibility(View.VISIBLE);
			String userImage = UserInfoUtils.getUserParam(this, "user_image");
			Log.i("chen", "用户的头像是=======" + ConstantParam.IP
					+ DecodeUtils.decode(userImage));
			// Resets the avatar to the default drawable before loadImage is asked for
			// ConstantParam.IP plus the decoded image path.
			headImageView.setImageResource(R.drawable.default_image);
			imageUtils.loadImage(headImageView, ConstantParam.IP
					+ DecodeUtils.decode(userImage), null);
			// Three cases. Normal member: datum, sale, attention, blacklist and divider shown;
			// country, trade, shop and hiring hidden. Business: trade, shop and hiring are also
			// shown. Any other name, including an empty one, falls to the scenic-area case, which
			// shows country in place of trade, shop and hiring.
			if (getString(R.string.normal_memeber).equals(userClassName)) {// 普通会员
				datumTextView.setVisibility(View.VISIBLE);
				saleTextView.setVisibility(View.VISIBLE);
				countryTextView.setVisibility(View.GONE);
				tradeTextView.setVisibility(View.GONE);
				shopTextView.setVisibility(View.GONE);
				attentionTextView.setVisibility(View.VISIBLE);
				blacklistTextView.setVisibility(View.VISIBLE);
				hiringtextTextView.setVisibility(View.GONE);
				dividerView.setVisibility(View.VISIBLE);
			} else if (getString(R.string.business_memeber)
					.equals(userClassName)) {// 商家
				datumTextView.setVisibility(View.VISIBLE);
				saleTextView.setVisibility(View.VISIBLE);
				countryTextView.setVisibility(View.GONE);
				tradeTextView.setVisibility(View.VISIBLE);
				attentionTextView.setVisibility(View.VISIBLE);
				blacklistTextView.setVisibility(View.VISIBLE);
				shopTextView.setVisibility(View.VISIBLE);
				hiringtextTextView.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.VISIBLE);
			} else {// 国家景区
				// The scenic-area case overwrites the type line set above with the decoded country
				// level name and integral, using user_type_country.
				String userType1 = DecodeUtils.decode(UserInfoUtils
						.getUserParam(this, "user_country_name"));// 国家景点等级
				String integral = UserInfoUtils.getUserParam(this,
						"user_integral");
				userTypeTextView.setText(String.format(
						getString(R.string.user_type_country), userType1,
						integral));
				datumTextView.setVisibility(View.VISIBLE);
				saleTextView.setVisibility(View.VISIBLE);
				shopTextView.setVisibility(View.GONE);
				tradeTextView.setVisibility(View.GONE);
				attentionTextView.setVisibility(View.VISIBLE);
				blacklistTextView.setVisibility(View.VISIBLE);
				countryTextView.setVisibility(View.VISIBLE);
				hiringtextTextView.setVisibility(View.GONE);
				dividerView.setVisibility(View.VISIBLE);
			}
			// Fetch only when asked; the handler calls setUI(false) after saving fresh info so a
			// successful fetch does not start another one.
			if (isRefresh) {
				getUserInfo();
			}

		} else {// 未登录状态
			// Logged out: the login icon and entry show, and sale is the only member entry left
			// visible (tapping it opens login).
			loginNameImageView.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.GONE);
			loginTextView.setVisibility(View.VISIBLE);
			exitTextView.setVisibility(View.GONE);
			datumTextView.setVisibility(View.GONE);
			saleTextView.setVisibility(View.VISIBLE);
			countryTextView.setVisibility(View.GONE);
			shopTextView.setVisibility(View.GONE);
			hiringtextTextView.setVisibility(View.GONE);
			editPwdTextView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			tradeTextView.setVisibility(View.GONE);
			attentionTextView.setVisibility(View.GONE);
			blacklistTextView.setVisibility(View.GONE);
		}
	}

	/** 获取用户信息 */
	private void getUserInfo() {
		Log.i("chen", "获取用户信息====");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The model is read from the "code" and "Result" keys, and the response code is
				// parsed separately, so the handler can react to it even when no model is built.
				String userID = UserInfoUtils.getUserParam(context, "user_id");
				String result = UserCenterDataManage.getUserInfo(userID);
				Log.i("chen", "获取到的用户的信息是=====" + result);
				UserDetailModel model = ModelUtils.getModel("code", "Result",
						UserDetailModel.class, result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				// A null or empty model leaves the stored info untouched and sends arg1 = 0, so
				// the handler does not redraw.
				if (model != null && !model.isEmpty()) {
					UserInfoUtils.saveUserInfo(context, model);
					msg.arg1 = 1;

				} else {
					msg.arg1 = 0;
				}
				msg.arg2 = code;
				msg.what = GET_USER_INFO;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void initListeners() {
		hiringtextTextView.setOnClickListener(this);
		mypublishTextView.setOnClickListener(this);
		datumTextView.setOnClickListener(this);
		saleTextView.setOnClickListener(this);
		msgTextView.setOnClickListener(this);
		countryTextView.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		editPwdTextView.setOnClickListener(this);
		shopTextView.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
		exitTextView.setOnClickListener(this);
		feedbackTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		setttingTextView.setOnClickListener(this);
		attentionTextView.setOnClickListener(this);
		tradeTextView.setOnClickListener(this);
		blacklistTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Publish, collect, hiring and sale check login at tap time and send logged-out users to
		// LoginActivity; the first three also show unlogin_yet. The other entries open directly.
		switch (v.getId()) {
		case R.id.tv_login:
			// 去登录
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_personal_publish:
			// 我的发布
			// 判断是不是登录
			if (UserInfoUtils.isLogin(this)) {
				intent = new Intent(this, MypublishActivity.class);
				startActivity(intent);
			} else {
				TipUtils.showToast(this, R.string.unlogin_yet);
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_personal_collect:
			// 我的收藏
			if (UserInfoUtils.isLogin(this)) {
				intent = new Intent(this, MycollectActivity.class);
				startActivity(intent);
			} else {
				TipUtils.showToast(this, R.string.unlogin_yet);
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.tv_personal_message:
			// 私信
			intent = new Intent(this, PersonalInfoListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_personal_datum:
			// 个人资料
			intent = new Intent(this, CircleTabActivity.class);
			startActivity(intent);
			break;
		// Attention and blacklist share PersonalCenterGetAttentionList and are told apart by the
		// extra type, "0" here and "1" for blacklist, plus a title.
		case R.id.tv_personal_attention:
			// 我的关注
			intent = new Intent();
			intent.putExtra("type", "0");
			intent.putExtra("title", getResources()
					.getString(R.string.my_gz));
			intent.setClass(this, PersonalCenterGetAttentionList.class);
			startActivity(intent);
			break;
		case R.id.tv_personal_sale:
			// 出售
			if (UserInfoUtils.isLogin(context)) {
				intent = new Intent(this,
						PersonalSaleTypeActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_personal_trade:
			// 我的交易
			intent = new Intent();
			intent.setClass(PersonCenterLoginActivity.this,
					MyBusinessActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_country_sights:
			// 国家景区
			intent = new Intent(this, UserCountryActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_personal_shop:
			// 我的店铺 已有店铺
			intent = new Intent(this, PersonalShopHaveActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_my_hiring:
			// 我的招聘
			if (UserInfoUtils.isLogin(this)) {
				intent = new Intent(this, JobMyRecruitmentActivity.class);
				startActivity(intent);
			} else {
				TipUtils.showToast(this, R.string.unlogin_yet);
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_my_blacklist:
			// 黑名单
			intent = new Intent();
			intent.putExtra("type", "1");
			intent.putExtra("title", getResources()
					.getString(R.string.my_blacklist));
			intent.setClass(this, PersonalCenterGetAttentionList.class);
			startActivity(intent);
			break;
		case R.id.tv_share:
			// 分享
			shareToFriend();
			break;
		case R.id.tv_feedback:
			// 意见反馈
			intent = new Intent(this, ReviewActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_edit_pwd:
			// 修改密码
			intent = new Intent(this, EditPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_setting:
			// 设置
			intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_exit:
			// 用户退出
			userExit();
			break;
		}
	}

	/** 分享给好友 */
	private void shareToFriend() {
		// The title is the login name plus share_app_title, the content formats the login name
		// into both placeholders, the picture is decoded from the logo resource, and the link is
		// the fixed APP_SHARE_URL.
		ShareModel shareModel = new ShareModel();
		shareModel.setTitle(getString(Config.getLoginName())
				+ getString(R.string.share_app_title));
		shareModel.setContent(String.format(
				getString(R.string.share_app_content),
				getString(Config.getLoginName()),
				getString(Config.getLoginName())));
		shareModel.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				Config.getLogoID()));
		shareModel.setLinkUrl(ConstantParam.APP_SHARE_URL);
		ShareUtils.showShareMenu(this, shareModel);
	}

	/** 用户退出 */
	private void userExit() {
		// This progress dialog is dismissed by the handler. The server result is only logged, and
		// message 0 clears local user info whatever the response was.
		TipUtils.showProgressDialog(this, R.string.exit_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserParam(
						PersonCenterLoginActivity.this, "user_id");
				String token = UserInfoUtils.getUserParam(context,
						"user_getui_token");
				String result = UserCenterDataManage.userLoginOut(userID, token);
				Log.i("yuan", "用户退出登录====" + result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created as an instance field during construction on the main thread, so messages from the
	 * worker threads run on the main looper. Each message first dismisses any progress dialog,
	 * such as the one userExit shows.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:// 退出操作
				// Stored user data is cleared first, then onResume redraws: setUI takes the
				// logged-out branch and starts no fetch, and the unread check runs again.
				UserInfoUtils.clear(PersonCenterLoginActivity.this);
				onResume();
				break;
			// Response code 101 takes precedence over arg1: stored info is cleared,
			// user_has_delete is shown and login opens. Otherwise the screen redraws only when
			// arg1 is 1, passing false so no new fetch starts.
			case GET_USER_INFO:
				// 获取用户信息
				if (msg.arg2 == 101) {
					// 用户不存在
					UserInfoUtils.clear(context);
					TipUtils.showToast(context, R.string.user_has_delete);
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {

					if (msg.arg1 == 1) {
						setUI(false);
					}
				}
				break;
			case CHECK_SYSTEM_MSG:
				// A count below 1 hides the red dot; for example 0 hides it and 3 shows it.
				if (msg.arg1 < 1) {
					// 隐藏小红点
					unreadMsgTextView.setVisibility(View.GONE);
				} else {
					unreadMsgTextView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

}
