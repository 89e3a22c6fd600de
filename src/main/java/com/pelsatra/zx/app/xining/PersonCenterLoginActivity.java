/*
 * Shows the personal center screen. Each time the screen resumes, it redraws from the user info
 * saved on the device; when the user is logged in, it also reloads that info from the server. It
 * also counts unread system messages. Network calls run on plain background threads and report
 * back through the single handler as GET_USER_INFO, CHECK_SYSTEM_MSG or a bare 0 when logout ends.
 * The saved user info is the shared state: setUI reads it, getUserInfo overwrites it and logout
 * clears it. Menu rows open other screens, and some of them check login first.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;

/**
 * 功能：个人中心的主界面
 */
public class PersonCenterLoginActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Set in onCreate before any view work. The worker threads use it later to read and save user
	 * info, so it must be set before onResume starts them.
	 */
	private Context context;
	private LinearLayout userInfoLayout;
	private TextView loginTextView, feedbackTextView, exitTextView, setttingTextView,
			collectTextView, mypublishTextView, datumTextView, saleTextView, msgTextView,
			countryTextView, shopTextView, shareTextView,hiringtextTextView,editPwdTextView,
			attentionTextView,tradeTextView,blacklistTextView,unreadMsgTextView;
	private TextView userNameTextView, userTypeTextView, userGoalTextView;
	private RoundImageView headImageView;

    private RelativeLayout infoLayout;
	private View dividerView;
	private ImageView loginNameImageView;
	private ImageUtils imageUtils;

	/**
	 * Codes used in msg.what. The logout thread sends 0, so these values must stay different from
	 * 0 and from each other.
	 */
	private static final int GET_USER_INFO = 1;

	protected static final int CHECK_SYSTEM_MSG = 2;

	/**
	 * Built on the main thread with the no-argument constructor, so it is bound to the main looper
	 * and handleMessage may touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message. The dialog shown by userExit therefore also closes when an
			// unread-count or user-info result arrives first.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case GET_USER_INFO:
				// arg2 holds the response code parsed from the user-info reply. 101 is checked
				// before arg1, so the saved info is wiped and the login screen opened even when a
				// model was just saved.
				if (msg.arg2 == 101) {
					UserInfoUtils.clear(context);
					TipUtils.showToast(context, R.string.user_has_delete);
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else if (msg.arg1 == 1) {
					// Redraws from the info just saved. It passes false so setUI does not start
					// another getUserInfo, which would otherwise repeat forever.
					setUI(false);
				}
				break;
			case 0:
				// Logout always ends here, whatever the server replied. The saved user info is
				// cleared, then onResume runs setUI again, which now takes the logged-out branch,
				// and re-checks the unread count.
				UserInfoUtils.clear(PersonCenterLoginActivity.this);
				onResume();
				break;
			case CHECK_SYSTEM_MSG:
				// Only shows or hides the badge; the count itself is not displayed. For example, 0
				// hides it and 3 shows it.
				if (msg.arg1 < 1) {
					unreadMsgTextView.setVisibility(View.GONE);
				}else{
					unreadMsgTextView.setVisibility(View.VISIBLE);
				}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initView();
		initValues();
		initListeners();
	}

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
		unreadMsgTextView=(TextView) ViewHelper.getView(this, R.id.tv_msg_read);
	}

	private void initValues() {
		headImageView.setRectAdius(10.0f);
		imageUtils = ImageUtils.getInstance();
		loginNameImageView.setImageResource(Config.getLogin_Icon());

		// The share row label is built from the share_to_friend format filled with the configured
		// app name.
		shareTextView.setText(String.format(getString(R.string.share_to_friend),
				getString(Config.getAppName())));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("chen", "执行了个人中心的onresume方法=======");
		// Passing true means a logged-in user also gets a server refresh. Because this runs on
		// every resume, coming back from login, edit or logout screens redraws the page.
		setUI(true);
		checkSystemMsg();
	}

	private void checkSystemMsg(){
		// The user id is read on the main thread before the thread starts. The check runs whether
		// or not anyone is logged in.
		final String userID = UserInfoUtils.getUserParam(context, "user_id");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// The count query runs off the main thread, and its result reaches the handler in
				// arg1.
				int count = MessageManager.getInstance(context).getSystemUnreadMessageCount(userID);
				Message msg = handler.obtainMessage();
				msg.what = CHECK_SYSTEM_MSG;
				msg.arg1 = count;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 根据是否已登录更新ui，参数表示是否从网络获取数据
	 */
	private void setUI(boolean isRefresh) {

		// Login state picks one of two view layouts. Every row whose visibility differs between
		// branches is set in both, so switching between states leaves nothing stale.
		if (UserInfoUtils.isLogin(this)) {
			loginNameImageView.setVisibility(View.GONE);
			loginTextView.setVisibility(View.GONE);
			exitTextView.setVisibility(View.VISIBLE);

			userInfoLayout.setVisibility(View.VISIBLE);

			// Single-argument URLDecoder.decode uses the platform default charset. The decoded
			// class name is both shown and compared with the member strings below, so it must
			// match them exactly after decoding.
			String userClassName = URLDecoder.decode(UserInfoUtils.getUserParam(this,
					"user_class_name"));
			String userName = String.format(getString(R.string.user_name),
					DecodeUtils.decode(UserInfoUtils.getUserParam(this,
							"user_nick_name")));
			userNameTextView.setText(userName);
			String userInteger = UserInfoUtils.getUserParam(this,
					"user_integral");
			// The user_type format takes the class name and then the integral string as its two
			// arguments.
			String userType = String.format(getString(R.string.user_type),
					userClassName, userInteger);
			String userGoal = DecodeUtils.decode(UserInfoUtils.getUserParam(this,
					"user_goal_title"));
			// TextUtils.isEmpty is true for null and for empty text, and either one is replaced by
			// empty_real before formatting.
			if (TextUtils.isEmpty(userGoal)) {
				userGoal = getString(R.string.empty_real);
			}
			userGoal = String.format(getString(R.string.user_goal), userGoal);
			userTypeTextView.setText(userType);
			userGoalTextView.setText(userGoal);
			editPwdTextView.setVisibility(View.VISIBLE);
			String userImage = UserInfoUtils.getUserParam(this,
					"user_image");
			Log.i("chen", "用户的头像是=======" + ConstantParam.IP
					+ DecodeUtils.decode(userImage));
			// The default picture is set before the asynchronous load, so the previous user's
			// picture is not left in place while loading or after a failed load.
			headImageView.setImageResource(R.drawable.default_image);
			// The image path is decoded and then appended to ConstantParam.IP to form the address.
			imageUtils.loadImage(headImageView, ConstantParam.IP
					+ DecodeUtils.decode(userImage), null);

			// Three cases by class name: normal member, business member, and any other value. The
			// business case adds the trade, shop and hiring rows that the normal case hides.
			if (getString(R.string.normal_memeber).equals(userClassName)) {
				datumTextView.setVisibility(View.VISIBLE);
				saleTextView.setVisibility(View.VISIBLE);
				countryTextView.setVisibility(View.GONE);
				tradeTextView.setVisibility(View.GONE);
				shopTextView.setVisibility(View.GONE);
				attentionTextView.setVisibility(View.VISIBLE);
				blacklistTextView.setVisibility(View.VISIBLE);
				hiringtextTextView.setVisibility(View.GONE);
				dividerView.setVisibility(View.VISIBLE);
			} else if (getString(R.string.business_memeber).equals(userClassName)) {
				datumTextView.setVisibility(View.VISIBLE);
				saleTextView.setVisibility(View.VISIBLE);
				countryTextView.setVisibility(View.GONE);
				tradeTextView.setVisibility(View.VISIBLE);
				attentionTextView.setVisibility(View.VISIBLE);
				blacklistTextView.setVisibility(View.VISIBLE);
				shopTextView.setVisibility(View.VISIBLE);
				hiringtextTextView.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.VISIBLE);
			} else {
				// Any class name that matches neither member string lands here. The type line set
				// above is replaced by the country name and the same integral value, and the
				// country row is shown.
				String userType1 = DecodeUtils.decode(UserInfoUtils.getUserParam(this,
						"user_country_name"));
				String integral = UserInfoUtils.getUserParam(this,
						"user_integral");
				userTypeTextView.setText(String.format(
						getString(R.string.user_type_country), userType1, integral));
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

			// True only when called from onResume. The handler calls with false after saving fresh
			// info.
			if (isRefresh) {
				getUserInfo();

			}
		} else {
			// The logged-out state shows the login icon and button and hides the member rows. The
			// sale row stays visible, and its click sends the user to login.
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

	private void getUserInfo() {
		Log.i("chen", "获取用户信息====");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserParam(context,
						"user_id");
				String result = UserCenterDataManage.getUserInfo(userID);
				Log.i("chen", "获取到的用户的信息是=====" + result);
				// 模型解析
				UserDetailModel model = ModelUtils.getModel("code",
						"Result", UserDetailModel.class, result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				// The info is saved before the message is posted, so setUI(false) in the handler
				// reads the new values. A null or empty model sets arg1 to 0, and the screen keeps
				// what it already shows.
				if (model != null && !model.isEmpty()) {
					// 保存用户信息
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
		switch (v.getId()) {
		case R.id.tv_login:
			Intent intent = new Intent(PersonCenterLoginActivity.this,
					LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_personal_publish:
			// 检测用户是否登录
			if (UserInfoUtils.isLogin(PersonCenterLoginActivity.this)) {
				Intent myIntent = new Intent(PersonCenterLoginActivity.this,
						MypublishActivity.class);
				startActivity(myIntent);
			} else {
				TipUtils.showToast(PersonCenterLoginActivity.this,
						R.string.unlogin_yet);
				Intent loginIntent = new Intent(PersonCenterLoginActivity.this,
						LoginActivity.class);
				startActivity(loginIntent);

			}
			break;
		case R.id.tv_personal_collect:
			// 检测用户是否登录
			if (UserInfoUtils.isLogin(PersonCenterLoginActivity.this)) {
				Intent colIntent = new Intent(PersonCenterLoginActivity.this,
						MycollectActivity.class);
				startActivity(colIntent);
			} else {
				TipUtils.showToast(PersonCenterLoginActivity.this,
						R.string.unlogin_yet);
				Intent loginIntent = new Intent(PersonCenterLoginActivity.this,
						LoginActivity.class);
				startActivity(loginIntent);

			}
			break;
		case R.id.tv_personal_message:
			Intent msgIntent = new Intent(this, PersonalInfoListActivity.class);
			startActivity(msgIntent);
			break;
		case R.id.tv_personal_datum:
			Intent datumIntent = new Intent(this, CircleTabActivity.class);
			startActivity(datumIntent);
			break;
		// The attention and blacklist rows open the same list screen. The "type" extra ("0" here,
		// "1" for the blacklist) and the title choose which list it shows.
		case R.id.tv_personal_attention:
			Intent atteIntent = new Intent();
			atteIntent.putExtra("type","0");
			atteIntent.putExtra("title", getResources().getString(R.string.my_gz));
			atteIntent.setClass(this, PersonalCenterGetAttentionList.class);
			startActivity(atteIntent);
			break;
		case R.id.tv_personal_sale:
			// When not logged in, this row goes straight to login without the toast the other
			// checks show.
			if (UserInfoUtils.isLogin(context)) {
				Intent saleIntent = new Intent(this, PersonalSaleTypeActivity.class);
				startActivity(saleIntent);
			} else {

				Intent saleIntent = new Intent(this, LoginActivity.class);
				startActivity(saleIntent);
			}

			break;
		case R.id.tv_personal_trade:
			Intent tradIntent = new Intent();
			tradIntent.setClass(PersonCenterLoginActivity.this, MyBusinessActivity.class);
			startActivity(tradIntent);
			
			break;
		case R.id.tv_country_sights:
			Intent coutryIntent = new Intent(this,UserCountryActivity.class);
			startActivity(coutryIntent);
			break;
		case R.id.tv_personal_shop:
			Intent shopIntent = new Intent(this, PersonalShopHaveActivity.class);
			startActivity(shopIntent);
			break;
		case R.id.tv_my_hiring:
			if (UserInfoUtils.isLogin(PersonCenterLoginActivity.this)) {
				Intent hirinIntent = new Intent(PersonCenterLoginActivity.this,
						JobMyRecruitmentActivity.class);
				startActivity(hirinIntent);
			} else {
				TipUtils.showToast(PersonCenterLoginActivity.this,
						R.string.unlogin_yet);
				Intent loginIntent = new Intent(PersonCenterLoginActivity.this,
						LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
			case R.id.tv_my_blacklist:
					Intent balckIntent = new Intent();
				balckIntent.putExtra("type","1");
				balckIntent.putExtra("title", getResources().getString(R.string.my_blacklist));
				balckIntent.setClass(this, PersonalCenterGetAttentionList.class);
				startActivity(balckIntent);
			break;
		case R.id.tv_share:
			shareToFriend();
			break;
		case R.id.tv_feedback:
			Intent reviewIntent = new Intent(PersonCenterLoginActivity.this,
					ReviewActivity.class);
			startActivity(reviewIntent);
			break;
		case R.id.tv_edit_pwd:
			Intent editPwdIntent = new Intent(PersonCenterLoginActivity.this,
					EditPasswordActivity.class);
			startActivity(editPwdIntent);
			break;
		case R.id.tv_setting:
			Intent settingIntent = new Intent();
			settingIntent.setClass(PersonCenterLoginActivity.this, SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.tv_user_exit:
			userExit();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享到好友
	 */
	private void shareToFriend() {
		ShareModel shareModel = new ShareModel();
		// The title is the configured login name followed by share_app_title. The content format
		// receives the login name twice, once for each placeholder it uses.
		shareModel.setTitle(getString(Config.getLoginName())
				+ getString(R.string.share_app_title));
		shareModel.setContent(String.format(getString(R.string.share_app_content),
				getString(Config.getLoginName()), getString(Config.getLoginName())));
		shareModel.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				Config.getLogoID()));
		shareModel.setLinkUrl(ConstantParam.APP_SHARE_URL);
		ShareUtils.showShareMenu(PersonCenterLoginActivity.this, shareModel);
	}

	/**
	 * 退出登录
	 */
	private void userExit() {
		// This dialog is closed by the handler when the next message arrives.
		TipUtils.showProgressDialog(this, R.string.exit_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserParam(
						PersonCenterLoginActivity.this, "user_id");
				String token = UserInfoUtils.getUserParam(context,
						"user_getui_token");
				// The server result is only logged. Message 0 is sent afterwards in every case, so
				// local logout does not depend on the reply.
				String result = UserCenterDataManage.userLoginOut(userID, token);
				Log.i("yuan", "用户退出登录====" + result);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}
}
