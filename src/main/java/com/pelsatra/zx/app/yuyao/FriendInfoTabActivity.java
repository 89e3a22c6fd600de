/*
 * Shows another user's profile: a header with name, avatar, sex and shop icon above three tabs
 * that embed profile, album and circle activities, each given the same target id. Every network
 * call (profile load, follow, unfollow, block, unblock, report) runs on a new thread and posts one
 * message to the shared handler. The handler then updates the screen and the model flags on the
 * main thread. The model, the code field and the id are shared between these threads and the
 * handler. The model is only safe to use after message 0 has been handled.
 */
package com.pelsatra.zx.app.yuyao;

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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.FriendsDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.im.ChatActivity;
import com.pelsatra.zx.app.yuyao.im.FriendInfoActivity;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.OnReportItemClickListener;
import com.pelsatra.zx.app.yuyao.model.FriendInfoModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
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

/**
 * 类描述: 其它用户信息
 */
public class FriendInfoTabActivity extends TabActivity implements OnClickListener
{
	/**
	 * Supplied by TabActivity; the three tab contents are attached to it in initValues.
	 */
	private TabHost tabHost;
	private LinearLayout backLinearLayout, chatLinearLayout,attentionLinearLayout,photoLayout,circleLayout,meteralLayout;
	private TextView sigtureTextView,meteralTextView,photoTextView;
	private TextView circleTextView,operTextView;
	private ScrollView scrollView;
	private TextView attentionTextView;
	private CircleImageView headCircleImageView;
	private ImageUtils imageUtils;
	/**
	 * id is the viewed user's id from the intent extra; userIDstr is the signed-in user's id and
	 * is read again before each request.
	 */
	private String userIDstr, id;
	/**
	 * Message "what" values; together with the literal 0, 1 and 2 used in the handler, each
	 * message kind needs its own distinct number.
	 */
	protected static final int REPORT_USER = 4;
	/** 加关注 **/
	private static final int ADD_USER_ATTENTION = 3;
	private ImageView sexImageView;
	/**
	 * Assigned on the loader thread and read in the handler and click handlers; it stays null
	 * until the profile load returns a result.
	 */
	private FriendInfoModel model;
	/**
	 * Written by the follow thread and read by handler case 1, so it keeps the result of the
	 * latest follow request.
	 */
	private int code;
	private RelativeLayout parentLayout;
	private ImageView shopImageView;
	protected static final int DELETE_ATTENTION = 5;
	protected static final int DELETE_BLACK = 6;

	/**
	 * The order matters: initValues uses tabHost and operTextView, which initView finds, and
	 * initListeners needs every view to be non-null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initListeners()
	{
		backLinearLayout.setOnClickListener(this);
		chatLinearLayout.setOnClickListener(this);
		attentionLinearLayout.setOnClickListener(this);
		operTextView.setOnClickListener(this);
		meteralLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);
		shopImageView.setOnClickListener(this);
	}

	/**
	 * 方法描述：初始化选项卡及页面数据
	 */

	private void initValues()
	{

		// Only a non-empty extra replaces id, so id stays null when the extra is missing.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("id")))//取上一页面传来的id
		{
			id = getIntent().getStringExtra("id");
		}
		/*********************** 添加第一个tab选项卡 *****************************************/
		Intent materialInfoIntent = new Intent(this, FriendInfoActivity.class);
		// Each tab's intent carries the same id so the embedded activity loads data for the same
		// user.
		materialInfoIntent.putExtra("id", id);//把id再带进来
		/*********************** 添加第二个tab选项卡 *****************************************/
		Intent photoInfoIntent = new Intent(this, CircleAlbumActivity.class);
		photoInfoIntent.putExtra("id", id);//把id再带进来
		/*********************** 添加第三个tab选项卡 *****************************************/
		Intent circleInfoIntent = new Intent(this, CircleFriendAcitivity.class);
		circleInfoIntent.putExtra("id", id);//把id再带进来
		// The indicator strings are never shown as visible tabs; the header layouts switch tabs by
		// these same tags in onClick.
		TabHost.TabSpec materialTab = tabHost.newTabSpec("material").setIndicator("material").setContent(materialInfoIntent);
		TabHost.TabSpec photoTab = tabHost.newTabSpec("album").setIndicator("album").setContent(photoInfoIntent);
		TabHost.TabSpec circleTab = tabHost.newTabSpec("circle").setIndicator("circle").setContent(circleInfoIntent);
		tabHost.addTab(materialTab);
		tabHost.addTab(photoTab);
		tabHost.addTab(circleTab);
		// The profile tab starts selected, which matches the header's default highlight.
		tabHost.setCurrentTabByTag("material");
		//设置操作按钮的宽高
		int tempWidth = getResources().getDimensionPixelOffset(R.dimen.height_base_top);
		// The operation button is made square, with both sides equal to the top bar height, and
		// pinned to the right edge.
		RelativeLayout.LayoutParams operLp = new RelativeLayout.LayoutParams(tempWidth, tempWidth);
		operLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		operTextView.setLayoutParams(operLp);
		// The ImageUtils instance must exist before getuserInfo, because its result reaches
		// setValue, which loads the avatar through it.
		imageUtils = ImageUtils.getInstance();//初始化ImageUtils
		//隐藏店铺标识，防止没有取到店铺id时，默认显示店铺
		shopImageView.setVisibility(View.GONE);
		//获取用户的信息并填充到页面上
		getuserInfo();
	}

	private void initView()
	{
		// The content view must be set before any findViewById call and before getTabHost returns
		// the host from this layout.
		setContentView(R.layout.activity_friends_info_tab);
		tabHost = getTabHost();
		backLinearLayout = (LinearLayout) findViewById(R.id.ll_goback);
		operTextView = (TextView) findViewById(R.id.tv_user_oper);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		chatLinearLayout = (LinearLayout) findViewById(R.id.ll_chat);
		attentionLinearLayout = (LinearLayout) findViewById(R.id.ll_attention);
		sigtureTextView = (TextView) findViewById(R.id.tv_user_top_signature);//用户昵称
		sexImageView = (ImageView) findViewById(R.id.iv_user_top_sex);//这是性别
		headCircleImageView = (CircleImageView) findViewById(R.id.civ_personal_imag);//用户的头像
		parentLayout = (RelativeLayout) findViewById(R.id.rl_user_top);
		shopImageView = (ImageView) findViewById(R.id.img_shop);
		// Draws a white border 3 dp wide around the avatar.
		headCircleImageView.showBorder(DensityUtils.dip2px(this, 3), Color.WHITE);
		meteralLayout = (LinearLayout) findViewById(R.id.ll_material);
		photoLayout = (LinearLayout) findViewById(R.id.ll_album);
		circleLayout = (LinearLayout) findViewById(R.id.ll_friend_circle);
		meteralTextView = (TextView) findViewById(R.id.tv_material);
		photoTextView = (TextView) findViewById(R.id.tv_album);
		circleTextView = (TextView) findViewById(R.id.tv_friend_circle);
		attentionTextView = (TextView) findViewById(R.id.tv_attention);
		// Stops the tab host from taking focus, which could make the outer scroll view jump.
		tabHost.setFocusable(false);
	}

	/**
	 * 方法描述：显示拉黑确认对话框
	 */
	protected void showDialog()
	{
		// Shown when menu item 0 is chosen while is_black is "0"; confirming sends
		// addUserAttention(1), and on success the handler sets is_black to "1".
		final Dialog dialog = new Dialog(FriendInfoTabActivity.this, R.style.albetia_dialog);
		// The dialog can only be closed with its two buttons.
		dialog.setCancelable(false);
		View dialogView = View.inflate(FriendInfoTabActivity.this, R.layout.dialog_black, null);
		dialog.setContentView(dialogView);
		WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
		// The dialog is the screen width minus 30 dp; on a 1080 px screen at density 3 that is
		// 1080 - 90 = 990 px.
		attr.width = ScreenUtils.getScreenWidth(FriendInfoTabActivity.this) - DensityUtils.dip2px(FriendInfoTabActivity.this, 30);
		dialog.getWindow().setAttributes(attr);
		TextView tipContentTextView = ViewHelper.getView(dialogView, R.id.tv_tip_content);
		tipContentTextView.setText(R.string.is_defriend);
		TextView cancleTextView = ViewHelper.getView(dialogView, R.id.tv_check_cancle);
		TextView sureTextView = ViewHelper.getView(dialogView, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				addUserAttention(1);
			}
		});
		cancleTextView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Each time the window gains or loses focus, the scroll view returns to the top, and onResume
	 * does the same.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		scrollView.scrollTo(0, 0);
	}
	/**
	 * 重写onResume方法，置顶滚动视图
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		scrollView.scrollTo(0, 0);
	}
	/**
	 * 方法描述：获取用户信息
	 */
	private void getuserInfo()
	{
		// Requests the profile off the main thread; the handler's case 0 then checks the model and
		// fills the header.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				userIDstr = UserInfoUtils.getUserParam(getBaseContext(), "user_id");
				// A visitor who is not signed in is sent as user "0", so the profile can still be
				// requested.
				if (TextUtils.isEmpty(userIDstr))
				{
					userIDstr = "0";
				}
				String userCode = UserCenterDataManage.getUserModel(userIDstr, id);//获取用户的个人属性值
				Log.i("netlog", "id===" + id+"userid===="+userIDstr+"data===" +userCode);
				// The model is parsed from the response's "code" and "result" fields; it can come
				// back null, and the handler checks for that.
				model = ModelUtils.getModel("code", "result", FriendInfoModel.class, userCode);
				// Message 0 is sent even when parsing failed, so the handler can show the failure
				// toast.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 方法描述：关注用户
	 */
	private void payAttention()
	{
		// Follows the viewed user; the result code is kept in the code field instead of the
		// message, so handler case 1 reads it from there.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				userIDstr = UserInfoUtils.getUserParam(getBaseContext(), "user_id");
				// The "0" argument is passed as a string here, while deleteUserAttention passes
				// its type as an int.
				String data = FriendsDataManage.addUserAttention(userIDstr, id, "0");//id是好友的用户id
				code = JsonParse.getResponceCode(data);
				Log.i("netlog", "code===" + code);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 方法描述：删除关注（type_str为0）或取消拉黑
	 */
	private void deleteUserAttention(final int type_str)
	{
		// Type 0 removes a follow and any other value removes a block; the result code goes back
		// in arg1.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				userIDstr = UserInfoUtils.getUserParam(getBaseContext(), "user_id");
				String data = FriendsDataManage.deleteUserAttention(userIDstr, id, type_str);
				int code = JsonParse.getResponceCode(data);
				Log.i("netlog", "code===" + code);
				Message msg = handler.obtainMessage();
				// The message kind depends on the type, so the handler knows which model flag to
				// reset.
				if (type_str == 0)
				{
					msg.what = DELETE_ATTENTION;
				}
				else
				{
					msg.what = DELETE_BLACK;
				}
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Runs on the main thread; every branch dismisses any progress dialog first, including calls
	 * that never showed one.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what)
			{
			case 0:
				// An empty model is treated like a null one, so setValue only ever runs with
				// usable data.
				if (model == null)
				{
					TipUtils.showToast(getBaseContext(), R.string.get_user_fail);
					return;
				}
				if (model.isEmpty())
				{
					TipUtils.showToast(getBaseContext(), R.string.get_user_fail);
					return;
				}
				setValue();
				break;
			// On success the model flag and the button label both change, so the next click on the
			// follow button unfollows instead.
			case 1:
				if (code == 100)
				{
					TipUtils.showToast(getBaseContext(), R.string.attention_success);
					model.setIs_attention("1");
					attentionTextView.setText(R.string.c_attention);
				}
				else
				{
					TipUtils.showToast(getBaseContext(), R.string.attention_fail);
				}
				break;
			case 2:
				if (code == 100)
				{
					TipUtils.showToast(getBaseContext(), R.string.black_success);
				}
				else
				{
					TipUtils.showToast(getBaseContext(), R.string.black_fail);
				}
				break;
			case ADD_USER_ATTENTION:
				//根据不同的错误码给出相应的提示
				int attentionCode = (Integer) msg.obj;
				if (attentionCode == 100)
				{
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.attention_su);
					// This branch serves the confirm dialog, so success marks the user as blocked
					// and the menu then offers the other item set.
					model.setIs_black("1");
				}
				else if (attentionCode == 103)
				{
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.attention_aleady);
				}
				else
				{
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.attention_fa);
				}
				break;
			// Report results use the same code rules as above: 100 is success, 103 is already
			// reported, and anything else is a failure.
			case REPORT_USER:
				//根据不同的错误码给出相应的提示
				int code = (Integer) msg.obj;
				if (code == 100)
				{
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.report_su);
				}
				else if (code == 103)
				{
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.report_aleady);
				}
				else
				{
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.report_fa);
				}
				break;
			case DELETE_ATTENTION:
				// Delete results come in arg1, which deleteUserAttention filled.
				int a_code = msg.arg1;
				if (a_code == 100)
				{
					TipUtils.showToast(getBaseContext(), R.string.c_attention_success);
					model.setIs_attention("0");
					attentionTextView.setText(R.string.attention);
				}
				else
				{
					TipUtils.showToast(getBaseContext(), R.string.c_attention_fail);
				}
				break;
			case DELETE_BLACK:
				int b_code = msg.arg1;
				if (b_code == 100)
				{
					TipUtils.showToast(getBaseContext(), R.string.c_black_success);
					// Clearing the block flag makes menu item 0 open the confirm dialog again.
					model.setIs_black("0");
				}
				else
				{
					TipUtils.showToast(getBaseContext(), R.string.c_black_fail);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 
	 * 方法描述：设置页面中用户信息相关数据
	 */
	private void setValue()
	{
		// Both the nickname and the avatar path are decoded before use.
		sigtureTextView.setText(DecodeUtils.decode(model.getNick_name()));//设置用户的名字 

		String shop_id = model.getShopid();//获取店铺的id
		int shop=0;
		// An empty shop id leaves shop at 0, so the icon hidden in initValues stays hidden; for
		// example, "12" becomes 12 and shows it.
		if(!TextUtils.isEmpty(shop_id))
		{
			shop = Integer.valueOf(shop_id);
		}
		if(shop>0)
		{
			shopImageView.setVisibility(View.VISIBLE);
		}
		//设置是否关注
		if (model.getIs_attention().equals("1"))
		{
			// Any value other than "1" shows the follow label.
			attentionTextView.setText(R.string.c_attention);
		}
		else
		{
			attentionTextView.setText(R.string.attention);
		}
		//加载头像
		imageUtils.loadImage(headCircleImageView, ConstantParam.IP + DecodeUtils.decode(model.getUser_img()), null);//DecodeUtils.decode这个方法就是字符串转码
		Log.i("devlog", "用户的性别是======" + model.getSex());
		// 性别为字符串"1"或解码后等于"男"时视为男性
		if (model.getSex().equals("1") || DecodeUtils.decode(model.getSex()).equals(getString(R.string.men)))
		{
			// Male is chosen when the raw sex value is "1" or when its decoded text equals the men
			// string; every other value shows the female icon.
			sexImageView.setBackgroundResource(R.drawable.friend_male);//男性图标
		}
		else
		{
			sexImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_female));//女性图标
		}
	}


	@Override
	public void onClick(View v)
	{
		// Dispatches by view id for the header buttons and the three tab-switch layouts.
		switch (v.getId())
		{
		case R.id.ll_goback:
			finish();
			break;
		case R.id.ll_chat:
			// Chat needs a signed-in user; otherwise a toast is shown and the login screen opens.
			if (UserInfoUtils.isLogin(getBaseContext()))
			{
				Intent intent = new Intent(FriendInfoTabActivity.this, ChatActivity.class);
				intent.putExtra("id", id);
				// The name and avatar are passed only when the profile has loaded with a user id;
				// otherwise empty strings are sent.
				if (model != null && !TextUtils.isEmpty(model.getUserid()))
				{
					intent.putExtra("name", DecodeUtils.decode(model.getNick_name()));
					intent.putExtra("head", DecodeUtils.decode(model.getUser_img()));
				}
				else
				{
					intent.putExtra("name", "");
					intent.putExtra("head", "");
				}
				startActivity(intent);
			}
			else
			{
				TipUtils.showToast(getBaseContext(), R.string.unlogin_yet);
				Intent intent = new Intent(getBaseContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_attention:
			if (UserInfoUtils.isLogin(getBaseContext()))
			{
				if (model != null)
				{
					// A flag of "0" means not yet following, so this follows; any other value
					// unfollows using type 0.
					if (model.getIs_attention().equals("0"))
					{
						userIDstr = UserInfoUtils.getUserParam(FriendInfoTabActivity.this, "user_id");
						// Stops users from following themselves by comparing the target id with
						// their own id.
						if(!id.equals(userIDstr))
						{
							payAttention();
						}else
						{
							TipUtils.showToast(FriendInfoTabActivity.this, R.string.attention_self);
						}
					}
					else
					{
						deleteUserAttention(0);
					}
				}
				else
				{
					TipUtils.showToast(FriendInfoTabActivity.this, R.string.no_click);
				}
			}
			else
			{
				TipUtils.showToast(getBaseContext(), R.string.unlogin_yet);
				Intent intent = new Intent(getBaseContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.img_shop:
			Intent shopIntent = new Intent(this, ShopInfoActivity.class);
			// The icon is only visible after setValue found a positive shop id, so the model is
			// loaded by the time this can be clicked.
			shopIntent.putExtra("id", model.getShopid());
			startActivity(shopIntent);
			break;
		case R.id.ll_material:
			// Each tab click selects its tab by tag, gives its header a white background with
			// black text, and sets the other two to info_tab with white text.
			tabHost.setCurrentTabByTag("material");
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
			// The operation menu needs a signed-in user; otherwise the login screen opens with no
			// toast.
			if(UserInfoUtils.isLogin(FriendInfoTabActivity.this))
			{
				showUserOperWindow();
			}else
			{
				Intent intent=new Intent(FriendInfoTabActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 方法描述：显示用户操作菜单
	 */
	private void showUserOperWindow()
	{
		// Does nothing until the profile is loaded, because the item set depends on the block
		// flag.
		if (model != null)
		{
			List<String> list = new ArrayList<String>();
			// A blocked user gets the c_user_oper items and any other user gets user_oper; in both
			// sets, position 0 toggles the block and position 1 reports.
			if (model.getIs_black().equals("1"))
			{
				list = Arrays.asList(getResources().getStringArray(R.array.c_user_oper));
			}
			else
			{
				list = Arrays.asList(getResources().getStringArray(R.array.user_oper));
			}
			WindowUtils.showPublishWindow(parentLayout, list, new OnPublishItemClickListener()
			{
				@Override
				public void onPublishItemClick(int position)
				{
					switch (position)
					{
					case 0:
						if (model == null)
						{
							TipUtils.showToast(FriendInfoTabActivity.this, R.string.no_click);
							return;
						}
						// Not blocked opens the confirm dialog; blocked removes the block right
						// away with type 1.
						if (model.getIs_black().equals("0"))
						{
							showDialog();
						}
						else
						{
							deleteUserAttention(1);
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

	/**
	 * 方法描述：显示举报类型选择窗口
	 */
	protected void showReportWindow()
	{
		List<String> list = Arrays.asList(getResources().getStringArray(R.array.report_type));
		// Report types are sent starting from 1: choosing the first item (position 0) sends type
		// 1.
		WindowUtils.showReportWindow(this, list, new OnReportItemClickListener()
		{

			@Override
			public void OnReportItemClick(int position)
			{
				//开始举报
				addUserReport(position + 1);
			}
		});
	}

	/**
	 * 方法描述：举报用户
	 * 
	 * @param position
	 */
	protected void addUserReport(final int position)
	{
		// Shows a progress dialog that the handler dismisses when the report result arrives.
		TipUtils.showProgressDialog(this, R.string.publish_user_oper);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String userID = UserInfoUtils.getUserParam(FriendInfoTabActivity.this, "user_id");
				String result = UserCenterDataManage.addUserReport(userID, id, position);
				Log.i("devtag", "举报==" + result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = REPORT_USER;
				msg.obj = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 方法描述：添加关注，type区分操作类型
	 * 
	 * @param type
	 */
	private void addUserAttention(final int type)
	{
		// The type is passed through to the server unchanged; the handler's ADD_USER_ATTENTION
		// branch treats success as a block, since the confirm dialog calls this with 1.
		TipUtils.showProgressDialog(this, R.string.publish_user_oper);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				String userID = UserInfoUtils.getUserParam(FriendInfoTabActivity.this, "user_id");
				String result = UserCenterDataManage.addUserAttention(userID, id, type);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.obj = code;
				msg.what = ADD_USER_ATTENTION;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
