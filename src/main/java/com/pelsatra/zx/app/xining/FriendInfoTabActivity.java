/*
 * Shows another user's profile: a header with nickname, avatar, sex and shop icons, plus three
 * tabs (material, album, circle) that each host an activity given the same profile id. Each
 * network call runs on a new worker thread and posts a Message whose what value picks the branch
 * in the handler, which shows a toast and updates the model flags or the follow label on the UI
 * thread. The loaded profile, the current user id and the follow result code are fields shared
 * between those workers and the handler. onCreate must run initView, then initValues, then
 * initListeners, because the later steps use the views and tabHost found first.
 */
package com.pelsatra.zx.app.xining;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.FriendsDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.im.ChatActivity;
import com.pelsatra.zx.app.xining.im.FriendInfoActivity;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.imp.OnReportItemClickListener;
import com.pelsatra.zx.app.xining.model.FriendInfoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FriendInfoTabActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Message codes start at 3 because the handler also takes the literal what values 0, 1 and 2
	 * for profile load, follow and block results.
	 */
	private static final int ADD_USER_ATTENTION = 3;// 关注
	protected static final int REPORT_USER = 4;// 举报
	protected static final int DELETE_ATTENTION = 5;// 取消关注
	protected static final int DELETE_BLACK = 6;// 移除黑名单
	private LinearLayout backLinearLayout, attentionLinearLayout,
			chatLinearLayout, meteralLayout, photoLayout, circleLayout;// 返回，关注,聊天
	private TextView operTextView, attentionTextView, meteralTextView,
			photoTextView, circleTextView;// 右上角按钮
	private TabHost tabHost;// 底部分割部分
	/**
	 * id is the profile being shown, taken from the intent; userIDstr is the logged-in user and is
	 * rewritten by several worker threads before each request.
	 */
	private String id, userIDstr;// 用户id
	/**
	 * Stays null until the getuserInfo worker finishes, and ModelUtils may leave it null, so click
	 * handlers check it before use.
	 */
	private FriendInfoModel model;// 用户信息
	private ScrollView scrollView;// 滚动视图
	private ImageUtils imageUtils;
	private CircleImageView headCircleImageView;// 用户头像
	private TextView sigtureTextView;// 用户名字
	private ImageView shopImageView;
	private ImageView sexImageView;// 用户性别
	private RelativeLayout parentLayout;
	/**
	 * Written by the payAttention worker before it posts message 1, so the handler reads the
	 * finished value.
	 */
	private int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();

	}

	// 初始化监听器
	private void initListeners() {
		backLinearLayout.setOnClickListener(this);
		chatLinearLayout.setOnClickListener(this);
		attentionLinearLayout.setOnClickListener(this);
		operTextView.setOnClickListener(this);
		meteralLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);
		shopImageView.setOnClickListener(this);
	}

	// 初始化数据
	private void initValues() {
		// 获取跳转过来的id
		if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
			// If the extra is missing or empty, id keeps its previous value, which is null on
			// first creation, and that value is passed to every tab.
			id = getIntent().getStringExtra("id");
		}
		// 封装信息
		Intent infoiIntent = new Intent(this, FriendInfoActivity.class);
		infoiIntent.putExtra("id", id);

		Intent photoIntent = new Intent(this, CircleAlbumActivity.class);
		photoIntent.putExtra("id", id);

		Intent circleIntent = new Intent(this, CircleFriendAcitivity.class);
		circleIntent.putExtra("id", id);

		// The tag strings given here are the ones onClick passes to setCurrentTabByTag, so
		// renaming one means changing both places.
		tabHost.addTab(tabHost.newTabSpec("material")
				.setIndicator("material").setContent(infoiIntent));
		tabHost.addTab(tabHost.newTabSpec("album").setIndicator("album")
				.setContent(photoIntent));
		tabHost.addTab(tabHost.newTabSpec("circle").setIndicator("circle")
				.setContent(circleIntent));

		tabHost.setCurrentTabByTag("material");

		// The operation button becomes a square whose side is the top-bar height dimension, pinned
		// to the right edge of its RelativeLayout parent.
		int width = getResources().getDimensionPixelOffset(
				R.dimen.height_base_top);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		operTextView.setLayoutParams(lp);
		imageUtils = ImageUtils.getInstance();
		// 默认不显示商家图标
		shopImageView.setVisibility(View.GONE);
		// 默认获取用户信息
		getuserInfo();

	}

	// 初始化控件
	private void initView() {
		setContentView(R.layout.activity_friends_info_tab);
		tabHost = getTabHost();
		backLinearLayout = (LinearLayout) findViewById(R.id.ll_goback);
		operTextView = (TextView) findViewById(R.id.tv_user_oper);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		chatLinearLayout = (LinearLayout) findViewById(R.id.ll_chat);
		attentionLinearLayout = (LinearLayout) findViewById(R.id.ll_attention);
		sigtureTextView = (TextView) findViewById(R.id.tv_user_top_signature);
		sexImageView = (ImageView) findViewById(R.id.iv_user_top_sex);
		headCircleImageView = (CircleImageView) findViewById(R.id.civ_personal_imag);
		parentLayout = (RelativeLayout) findViewById(R.id.rl_user_top);
		shopImageView = (ImageView) findViewById(R.id.img_shop);

		headCircleImageView.showBorder(DensityUtils.dip2px(this, 3), Color.WHITE);
		// 下面控件
		meteralLayout = (LinearLayout) findViewById(R.id.ll_material);
		photoLayout = (LinearLayout) findViewById(R.id.ll_album);
		circleLayout = (LinearLayout) findViewById(R.id.ll_friend_circle);
		meteralTextView = (TextView) findViewById(R.id.tv_material);
		photoTextView = (TextView) findViewById(R.id.tv_album);
		circleTextView = (TextView) findViewById(R.id.tv_friend_circle);
		attentionTextView = (TextView) findViewById(R.id.tv_attention);
		// 不获取焦点
		tabHost.setFocusable(false);

	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity; every worker result comes back through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, because block and report requests show a progress
			// dialog before their thread starts; the profile load shows none.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				
				// A null model and an empty model get the same failure toast, and only a usable
				// model reaches setValue.
				if(model == null){
					TipUtils.showToast(getBaseContext(), R.string.get_user_fail);
				}else if(model.isEmpty()){
					TipUtils.showToast(getBaseContext(), R.string.get_user_fail);
				}else{
					setValue();
				}
				break;
			case 1:
				// Reads the code field set by payAttention; on 100 the local model flag is set to
				// "1" so the next tap on the follow button unfollows.
				if (code == 100) { // 关注成功
					TipUtils.showToast(getBaseContext(), R.string.attention_success);
					model.setIs_attention("1");// 设置的关注
					attentionTextView.setText(R.string.c_attention);
				} else {
					TipUtils.showToast(getBaseContext(), R.string.attention_fail);
				}
				break;
			case 2:
				if (code == 100) { // 拉黑成功
					TipUtils.showToast(getBaseContext(), R.string.black_success);
				} else {
					TipUtils.showToast(getBaseContext(), R.string.black_fail);
				}
				break;

			case ADD_USER_ATTENTION:
				// Block and report results travel as a boxed Integer in obj, unboxed by this cast,
				// while delete results use arg1.
				int attentionCode = (int) msg.obj;
				if (attentionCode == 100) {
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.attention_su);
					// This path comes from the block dialog, so success marks the model as
					// blocked, and the operation menu then lists the unblock options.
					model.setIs_black("1");
				} else if (attentionCode == 103) {
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.attention_aleady);
				} else {
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.attention_fa);
				}
				break;
			case REPORT_USER:
				// This local code shadows the field of the same name, so the value here comes only
				// from msg.obj.
				int code = (int) msg.obj;
				if (code == 100) {
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.report_su);
				} else if (code == 103) {
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.report_aleady);
				} else {
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.report_fa);
				}
				break;
			case DELETE_ATTENTION:
				// For example, deleteUserAttention(0) returning 100 resets is_attention to "0" and
				// shows the follow label again.
				int a_code = msg.arg1;
				if (a_code == 100) {
					TipUtils.showToast(getBaseContext(), R.string.c_attention_success);
					model.setIs_attention("0");
					attentionTextView.setText(R.string.attention);
				} else {
					TipUtils.showToast(getBaseContext(), R.string.c_attention_fail);
				}
				break;
			case DELETE_BLACK:
				int b_code = msg.arg1;
				if (b_code == 100) {
					TipUtils.showToast(getBaseContext(), R.string.c_black_success);
					model.setIs_black("0");
				} else {
					TipUtils.showToast(getBaseContext(), R.string.c_black_fail);
				}
				break;
			}
		}
	};

	protected void showDialog() {
		// Not cancelable, so the user must choose either the confirm or the cancel button to close
		// it.
		final Dialog dialog = new Dialog(this, R.style.albetia_dialog);
		dialog.setCancelable(false);// 设置点击对话框其他处是否退出
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);

		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The width is the screen width minus 30 dp; on a 1080 px screen where 30 dp is 90 px, the
		// dialog is 990 px wide.
		attributes.width = ScreenUtils.getScreenWidth(this)
				- DensityUtils.dip2px(this, 30);
		dialog.getWindow().setAttributes(attributes);

		TextView tv_tip_content = ViewHelper.getView(view,
				R.id.tv_tip_content);
		tv_tip_content.setText(R.string.is_defriend);

		TextView cancleTextView = ViewHelper.getView(view, R.id.tv_check_cancle);
		TextView sureTextView = ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 删除好友或者添加黑名单
				dialog.dismiss();
				// Type 1 asks the server to block the user; the result arrives as
				// ADD_USER_ATTENTION.
				addUserAttention(1);
			}
		});
		cancleTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	// 重写 focus的监听事件，滚动到顶部
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Resets the scroll to the top on each focus change, and onResume does the same on each
		// return to the screen.
		scrollView.scrollTo(0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		scrollView.scrollTo(0, 0);
	}

	private void getuserInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				userIDstr = UserInfoUtils.getUserParam(getBaseContext(),
						"user_id");
				if (TextUtils.isEmpty(userIDstr)) {
					// Without a logged-in user the request goes out with "0", so a guest can still
					// load the profile.
					userIDstr = "0";
				}
				String data = UserCenterDataManage.getUserModel(userIDstr, id);
				Log.i("anan","id===" + id + "userid====" + userIDstr + "data===" +data );
				// Parses the response using the "code" and "result" keys; the handler treats a
				// null or empty result as failure.
				model = ModelUtils.getModel("code", "result",FriendInfoModel.class, data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	// 关注某人
	private void payAttention() {
		new Thread(new Runnable() {
			public void run() {
				userIDstr = UserInfoUtils.getUserParam(getBaseContext(),
						"user_id");
				String data = FriendsDataManage.addUserAttention(userIDstr, id,
						"0");
				// Only this field is set here; message 1 carries no payload, so the handler must
				// read the field.
				code = JsonParse.getResponceCode(data);
				Log.i("anan", "code===" + code);
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	// 取消关注或移除黑名单
	private void deleteUserAttention(final int type) {
		new Thread(new Runnable() {
			public void run() {
				 userIDstr = UserInfoUtils.getUserParam(getBaseContext(),
						"user_id");
				String data = FriendsDataManage.deleteUserAttention(userIDstr,
						id, type);
				int code = JsonParse.getResponceCode(data);
				Log.i("anan", "code===" + code);
				Message msg = handler.obtainMessage();
				// Type 0 means unfollow and anything else means unblock; the result code goes in
				// arg1 under the matching message.
				if(type == 0){
					msg.what = DELETE_ATTENTION;
				}else{
					msg.what = DELETE_BLACK;
				}
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 获取到用户信息之后显示
	private void setValue() {
		sigtureTextView.setText(DecodeUtils.decode(model.getNick_name()));
		int shop;
		String shop_id = model.getShopid();
		// An empty shop id counts as 0, so the shop icon keeps the GONE state set in initValues;
		// "12" would make it visible.
		if (TextUtils.isEmpty(shop_id)) {
			shop = 0;
		} else {
			shop = Integer.valueOf(shop_id);
		}
		if (shop > 0) {
			shopImageView.setVisibility(View.VISIBLE);
		}
		// Any value other than "1" shows the follow label, matching the "0" check that onClick
		// uses to decide between follow and unfollow.
		if (model.getIs_attention().equals("1")) {
			attentionTextView.setText(R.string.c_attention);
		} else {
			attentionTextView.setText(R.string.attention);
		}
		imageUtils.loadImage(headCircleImageView,
				ConstantParam.IP + DecodeUtils.decode(model.getUser_img()),
				null);
		Log.i("chenyuan", "用户的性别是======" + model.getSex());
		// Male if the raw value is "1" or the decoded value equals the localized men string; every
		// other value, empty included, gets the female icon.
		if (model.getSex().equals("1")
				|| DecodeUtils.decode(model.getSex()).equals(
						getString(R.string.men))) {
			sexImageView.setBackgroundResource(R.drawable.friend_male);
		} else {
			sexImageView
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_female));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_goback:// 返回退出界面
			finish();
			break;
		case R.id.ll_chat:// 跳转到聊天界面
			boolean isLogin = UserInfoUtils.isLogin(getBaseContext());
			if (isLogin) {
				Intent chatIntent = new Intent(this, ChatActivity.class);
				chatIntent.putExtra("id", id);
				// 添加好友的信息到 chat界面
				if (model != null && !TextUtils.isEmpty(model.getUserid())) {
					chatIntent.putExtra("name", DecodeUtils.decode(model
							.getNick_name()));
					chatIntent.putExtra("head", DecodeUtils
							.decode(model.getUser_img()));
				} else {
					chatIntent.putExtra("name", "");
					chatIntent.putExtra("head", "");
				}
				startActivity(chatIntent);
			} else {
				TipUtils.showToast(getBaseContext(), R.string.unlogin_yet);
				intent = new Intent(getBaseContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_attention:
			boolean login = UserInfoUtils.isLogin(getBaseContext());
			if (login) {
				if (model != null) {
					// Following is blocked when the shown id equals the user's own id; an
					// already-followed profile goes to unfollow with type 0.
					if (model.getIs_attention().equals("0")) {
							userIDstr = UserInfoUtils.getUserParam(this, "user_id");
							if(!id.equals(userIDstr)){
							payAttention();// 如果没有关注，点击是关注
							}else{
								TipUtils.showToast(this, R.string.attention_self);
							}
					} else {// 如果已经关注点击是取消关注
						deleteUserAttention(0);
					}
				} else {
					TipUtils.showToast(this, R.string.no_click);
				}

			} else {
				TipUtils.showToast(getBaseContext(), R.string.unlogin_yet);
				intent = new Intent(getBaseContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.img_shop:
			Intent shopIntent = new Intent(this, ShopInfoActivity.class);
			// The shop icon only becomes visible inside setValue, which runs after a usable model
			// has loaded, so model is set when this click happens.
			shopIntent.putExtra("id", model.getShopid());
			startActivity(shopIntent);
			break;
		case R.id.ll_material:
			tabHost.setCurrentTabByTag("material");
			// Each tab button colors itself: the selected one gets a white background with black
			// text, and the other two get the info_tab color with white text.
			meteralLayout.setBackgroundColor(getResources().getColor(R.color.white));
			meteralTextView.setTextColor(getResources().getColor(R.color.black));
			photoLayout.setBackgroundColor(getResources().getColor(R.color.info_tab));
			photoTextView.setTextColor(getResources().getColor(R.color.white));
			circleLayout.setBackgroundColor(getResources().getColor(R.color.info_tab));
			circleTextView.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.ll_album:
			tabHost.setCurrentTabByTag("album");
			meteralLayout.setBackgroundColor(getResources().getColor(R.color.info_tab));
			meteralTextView.setTextColor(getResources().getColor(R.color.white));
			photoLayout.setBackgroundColor(getResources().getColor(R.color.white));
			photoTextView.setTextColor(getResources().getColor(R.color.black));
			circleLayout.setBackgroundColor(getResources().getColor(R.color.info_tab));
			circleTextView.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.ll_friend_circle:
			tabHost.setCurrentTabByTag("circle");
			meteralLayout.setBackgroundColor(getResources().getColor(R.color.info_tab));
			meteralTextView.setTextColor(getResources().getColor(R.color.white));
			photoLayout.setBackgroundColor(getResources().getColor(R.color.info_tab));
			photoTextView.setTextColor(getResources().getColor(R.color.white));
			circleLayout.setBackgroundColor(getResources().getColor(R.color.white));
			circleTextView.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.tv_user_oper:
			if (UserInfoUtils.isLogin(this)) {
				showUserOperWindow();
			} else {
				Intent logintent = new Intent(this, LoginActivity.class);
				startActivity(logintent);
			}
			break;
		}
	}

	private void showUserOperWindow() {
		// Without a loaded profile the menu does not open at all, since the titles depend on the
		// block flag.
		if (model != null) {
			List<String> titles = new ArrayList<String>();
			// A blocked user gets the c_user_oper titles and others get user_oper; position 0
			// toggles blocking and position 1 reports in both lists.
			if (model.getIs_black().equals("1")) {
				titles = Arrays.asList(getResources().getStringArray(
						R.array.c_user_oper));
			} else {
				titles = Arrays.asList(getResources().getStringArray(
						R.array.user_oper));
			}
			WindowUtils.showPublishWindow(parentLayout, titles,
					new OnPublishItemClickListener() {
						@Override
						public void onPublishItemClick(int position) {
							switch (position) {
							case 0:// 拉黑
								if (model == null) {
									TipUtils.showToast(
											FriendInfoTabActivity.this,
											R.string.no_click);
								} else {
									// "0" opens the confirmation dialog, which blocks through
									// addUserAttention(1); any other value unblocks at once with
									// deleteUserAttention(1).
									if (model.getIs_black().equals("0")) {
										// 显示一个对话框，是否拉黑客户
										showDialog();
									} else {
										// 移除拉黑
										deleteUserAttention(1);
									}
								}
								break;
							case 1:
								showReportWindow();
								break;
							}
						}

					});
		}
	}

	protected void showReportWindow() {
		List<String> titles = Arrays.asList(getResources().getStringArray(
				R.array.report_type));
		WindowUtils.showReportWindow(this, titles,
				new OnReportItemClickListener() {

					@Override
					public void OnReportItemClick(int position) {
						// List positions start at 0, so the first report type is sent to the
						// server as 1.
						addUserReport(position + 1);
					}
				});

	}

	protected void addUserReport(final int position) {
		// The progress dialog stays up until the REPORT_USER message reaches the handler, which
		// dismisses it first.
		TipUtils.showProgressDialog(this, R.string.publish_user_oper);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserParam(
						FriendInfoTabActivity.this, "user_id");
				String result = UserCenterDataManage.addUserReport(userID, id,
						position);
				Log.i("chen", "举报==" + result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = REPORT_USER;
				msg.obj = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void addUserAttention(final int type) {
		TipUtils.showProgressDialog(this, R.string.publish_user_oper);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserParam(
						FriendInfoTabActivity.this, "user_id");
				// 关注类型，1:拉黑
				String result = UserCenterDataManage.addUserAttention(userID,
						id, type);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				// The code is boxed into obj here, and the ADD_USER_ATTENTION branch unboxes it
				// with a cast.
				msg.obj = code;
				msg.what = ADD_USER_ATTENTION;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
