/*
 * Shows one friend-circle post in detail: a header with author, text, time, like and comment
 * counts, a photo grid and liker avatars sits above the comment list inherited from the base
 * class. initValues takes the post id from the intent, attaches the header and starts getData and
 * getPrise, each on its own thread. Those threads store their results in fields and post messages
 * that the handler applies on the thread that created it. Like and collect follow the same
 * thread-then-handler path, while share builds its data directly. Collect, share and the author
 * link all need the detail model to have loaded first. Comment loading and posting reach the base
 * class through the overridden publish and list methods.
 */
package com.pelsatra.zx.app.yuyao.im;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.BaseCommentActivity;
import com.pelsatra.zx.app.yuyao.CircleTabActivity;
import com.pelsatra.zx.app.yuyao.FriendInfoTabActivity;
import com.pelsatra.zx.app.yuyao.ImageBrowerActivity;
import com.pelsatra.zx.app.yuyao.LoginActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.adapter.CircleFriendGridAdapter;
import com.pelsatra.zx.app.yuyao.adapter.CirclePriseGridAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.FriendsDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.model.BaseCommentModel;
import com.pelsatra.zx.app.yuyao.model.CircleImageModel;
import com.pelsatra.zx.app.yuyao.model.CirclePriseModel;
import com.pelsatra.zx.app.yuyao.model.FriendsDynamicDetailModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子详情页面
 * 
 */
public class FriendCircleDetail extends BaseCommentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// add_friend_collect
	protected static final int ADD_COLLECT = 5;

	/**
	 * 标题的头布局
	 */
	private View headView;

	/**
	 * 文本类
	 */
	private TextView titleTextView, reviewsTextView,

	timeTextView, likeTextView, commentTextView;

	/**
	 * gridView shows the post's photos; priseGridView shows the avatars of users who liked it.
	 */
	private AtMostGridView gridView, priseGridView;

	/**
	 * Post id read from the intent extra "id"; sent with the detail and like requests.
	 */
	private String idstr = "";
	private RoundImageView headImageView;

	/**
	 * Stays "0" for a guest; initValues replaces it with the stored user id after login. It goes
	 * with the detail and collect requests and is compared with liker ids to spot the user's own
	 * avatar.
	 */
	private String user_id = "0";
	/**
	 * Holds the same value as user_id but is the id sent with like and comment requests.
	 */
	private String userIDStr = "0";

	/**
	 * The liker list is always asked for as page "1"; nothing shown here changes it.
	 */
	private String pageStr = "1";
	/**
	 * Copy of idstr used for the liker list and for every comment request.
	 */
	private String dynamicIDstr;
	private CirclePriseGridAdapter priseGridAdapter;
	/**
	 * Replaced only when a load returns a non-empty list, so it can stay null if no likes ever
	 * arrive.
	 */
	private List<CirclePriseModel> priselist;

	/**
	 * Set by the like thread; the handler reads the code from msg.arg1 instead.
	 */
	private int code;

	/**
	 * 数据实体
	 */
	private FriendsDynamicDetailModel model;
	/**
	 * smallList and bigList are parallel lists of decoded thumbnail and source URLs, so index i in
	 * each is grid photo i; they stay null until the first successful detail load.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;

	private ImageUtils imageUtils;
	/**
	 * First an empty placeholder; replaced by the photo adapter once the detail loads.
	 */
	private CircleFriendGridAdapter adapter;
	/**
	 * 处理消息的Handler
	 */
	private Handler handler = new Handler() {
		// Message codes: 0 detail loaded, 3 liker list, 4 like result, ADD_COLLECT collect result.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, though only addCollect shows a dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:// 标题的数据加载
				// A null model means the request or its parsing failed; an empty one means the
				// server had no such post.
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (model.isEmpty()) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					// The grid gets a new adapter built from the loaded photos.
					adapter = new CircleFriendGridAdapter(context, model.getPhotostr());

					gridView.setAdapter(adapter);

					setData();
				}
				break;
			case 3:
				@SuppressWarnings("unchecked")
				List<CirclePriseModel> loadedPrise = (List<CirclePriseModel>) msg.obj;
				// A null or empty result keeps the previous avatars, so a refresh after a like
				// never clears the grid.
				if (loadedPrise != null && loadedPrise.size() > 0) {
					priselist = loadedPrise;
					priseGridAdapter = new CirclePriseGridAdapter(context, priselist);
					priseGridView.setAdapter(priseGridAdapter);
					// Scrolls the list back to the header so the new avatars are in view.
					listView.setSelection(0);
				}
				break;
			case 4:
				switch (msg.arg1) {
				// 100 is success; 104 gets its own like_re message; any other code shows a failure
				// toast.
				case 100:
					TipUtils.showToast(context, R.string.like_success);
					// If the detail is not loaded yet there is no count to bump, so only the
					// avatars are refreshed.
					if (model == null) {
						getPrise();
						break;
					}
					String greatNum = model.getCountpraise();
					// An empty count is treated as zero: "" gives 1 after the increment, "7" gives
					// 8.
					if (TextUtils.isEmpty(greatNum)) {
						greatNum = "0";
					}
					int num = Integer.valueOf(greatNum);
					num++;
					model.setCountpraise(num + "");
					likeTextView.setText(model.getCountpraise());
					// Reloads the likers so the user's own avatar appears without reopening the
					// page.
					getPrise();
					break;
				case 104:
					TipUtils.showToast(context, R.string.like_re);
					break;
				default:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				}
				break;

			case ADD_COLLECT:
				int code = Integer.valueOf(msg.arg1);
				// -1 shows a network error, 100 success, 104 collect_re, and anything else a
				// failure toast.
				if (code == -1) {
					showToast(R.string.net_error);
				} else if (code == 100) {
					showToast(R.string.collect_success);
				} else if (code == 104) {
					showToast(R.string.collect_re);
				} else {
					showToast(R.string.collect_fail);
				}
				break;
			}
		};
	};

	protected void initView() {
		super.initView();
		// One header view holds every widget found below; initValues and initListeners use these
		// fields, so this must run first.
		headView = View.inflate(context, R.layout.headview_circle_detail, null);
		titleTextView = (TextView) headView.findViewById(R.id.tv_circle_title);
		reviewsTextView = (TextView) headView.findViewById(R.id.tv_circle_reviews);
		timeTextView = (TextView) headView.findViewById(R.id.tv_circle_time);
		likeTextView = (TextView) headView.findViewById(R.id.tv_likes);
		commentTextView = (TextView) headView.findViewById(R.id.tv_reviews);
		headImageView = (RoundImageView) headView.findViewById(R.id.riv_head_imag);
		gridView = (AtMostGridView) headView.findViewById(R.id.gv_circle_photo);
		priseGridView = (AtMostGridView) headView.findViewById(R.id.gv_review_head);

	}

	/**
	 * 初始化数据方法
	 */
	protected void initValues() {
		idstr = getIntent().getStringExtra("id");
		// Set before super.initValues so the post id is already there if base setup asks for
		// comments.
		dynamicIDstr = idstr;
		super.initValues();
		top = false;
		titleBaseTextView.setText(R.string.detail_info);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_tv_back_bg);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_more);

		// Makes the more button a square the size of the base top bar, aligned to the right.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(
				R.dimen.height_base_top), getResources().getDimensionPixelSize(R.dimen.height_base_top));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreBaseLayout.setLayoutParams(lp);
		moreBaseLayout.setGravity(Gravity.CENTER);

		imageUtils = ImageUtils.getInstance();

		// Guests keep "0" in both id fields.
		if (UserInfoUtils.isLogin(context)) {
			userIDStr = UserInfoUtils.getUserParam(context, "user_id");
			user_id = UserInfoUtils.getUserParam(context, "user_id");
		}

		adapter = new CircleFriendGridAdapter(context, new ArrayList<CircleImageModel>());

		if (listView.getHeaderViewsCount() > 0) {
			listView.removeAllViews();
		}
		// The header is added before the adapter is set, the order older ListView versions
		// require.
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);

		// Both loads run at once and can finish in either order, so message 3 may come before
		// message 0.
		getData();
		getPrise();
	}

	protected void initListeners() {
		super.initListeners();
		likeTextView.setOnClickListener(this);
		commentTextView.setOnClickListener(this);
		titleTextView.setOnClickListener(this);
		headImageView.setOnClickListener(this);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes both URL lists, so the browser opens on the same
				// photo.
				Intent intent = new Intent(FriendCircleDetail.this, ImageBrowerActivity.class);
				Log.i("kestrel", "position is===" + position);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);

			}
		});
		priseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// If the liker is the current user, the user's own circle page opens; otherwise
				// the friend page gets that liker's id, name and avatar.
				CirclePriseModel priseModel = priselist.get(position);
				if (priseModel.getUserID().equals(user_id)) {
					Intent intent = new Intent(FriendCircleDetail.this, CircleTabActivity.class);
					startActivity(intent);
				} else {

				Intent intent = new Intent(FriendCircleDetail.this, FriendInfoTabActivity.class);
				intent.putExtra("id", priseModel.getUserID());
				intent.putExtra("name",priseModel.getUsername());
				intent.putExtra("head", priseModel.getUser_img());
				startActivity(intent);
			}}
		});
		moreBaseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> publishList = new ArrayList<String>();
				// Entries come from R.array.more_list: position 0 collects and position 1 shares;
				// other positions do nothing.
				publishList = Arrays.asList(FriendCircleDetail.this.getResources().getStringArray(R.array.more_list));
				WindowUtils.showPublishWindow(topBaseLayout, publishList, new OnPublishItemClickListener() {

					@Override
					public void onPublishItemClick(int position) {
						switch (position) {
						case 0:
							// Collecting needs a login; a guest is sent to LoginActivity instead.
							if (UserInfoUtils.isLogin(context)) {
								addCollect();
							} else {
								TipUtils.showToast(context, R.string.unlogin_yet);
								Intent intent = new Intent(FriendCircleDetail.this, LoginActivity.class);
								startActivity(intent);
							}

							break;
						case 1:
							if (model == null) {
								showToast(R.string.get_content_first);
							} else {
								ShareModel shareModel = new ShareModel();
								// The decoded post text is used for both the share title and the
								// share content.
								shareModel.setTitle(DecodeUtils.decode((model.getTitle())));
								shareModel.setContent(DecodeUtils.decode((model.getTitle())));
								// The first photo's thumbnail, prefixed with ConstantParam.IP, is
								// the share image; a post with no photos uses the app logo bitmap
								// instead.
								if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
									shareModel.setImageUrl(ConstantParam.IP
											+ DecodeUtils.decode((model.getPhotostr().get(0).getThumb_img())));

									shareModel.setImageBitmap(null);
								} else {
									shareModel.setImageUrl(null);
									shareModel.setImageBitmap(BitmapFactory.decodeResource(getResources(),
											Config.getLogoID()));
								}
								shareModel.setKeyID(model.getId());
								// Type "14" is the same code addCollect sends for this kind of
								// item.
								shareModel.setTypeID("14");
								shareModel.setLinkUrl(ConstantParam.Share_URL
										+ getString(R.string.share_friend_circle));
								ShareUtils.showShareMenu(FriendCircleDetail.this, shareModel);
							}

							break;
						}
					}
				});
			}
		});
	}

	private void addCollect() {
		// nothing to collect until the detail has been loaded
		if (model == null) {
			showToast(R.string.get_content_first);
			return;
		}
		// The handler dismisses this dialog when the ADD_COLLECT message arrives.
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String imagePath = "";
				if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
					// The raw image path of the first photo is sent undecoded; a post without
					// photos sends an empty path.
					imagePath = model.getPhotostr().get(0).getImage();
				}
				// Sends the post id, title, image path, user_id and type "14"; the response code
				// becomes arg1 of the ADD_COLLECT message.
				String result = CommonDataManage.addCommonCollect(model.getId(), model.getTitle(), imagePath, user_id,
						"14");
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = ADD_COLLECT;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 加载数据
	 */
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = FriendsDataManage.getUserDynamicModel(idstr, user_id);
				Log.i("heron", "获取的圈子详情是====" + result);
				// ModelUtils reads the body under the "code" and "result" keys; the handler treats
				// a null model as a failure.
				model = ModelUtils.getModel("code", "result", FriendsDynamicDetailModel.class, result);
				handler.sendEmptyMessage(0);

			}
		}).start();
	}

	private void getPrise() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The worker thread makes the network call; only the parsed list crosses to the
				// handler.
				List<CirclePriseModel> loadedPrise = ModelUtils.getModelList("code", "result", CirclePriseModel.class,
						FriendsDataManage.getUserDynamicPraiseList(pageStr, dynamicIDstr));
				// The list goes in msg.obj with what = 3.
				handler.obtainMessage(3, loadedPrise).sendToTarget();

			}
		}).start();
	}

	@Override
	protected int publishComment(String msgType, String content) {
		// "0" is passed as the parent user id for a top-level comment, where a reply passes
		// p_userid.
		String result = UserCenterDataManage.addDynamicCommentBack(content, userIDStr, "0", dynamicIDstr, msgType);
		Log.i("plover", "result==" + result);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected int publishReplyComment(String msgType, String content, String p_userid) {
		String result = UserCenterDataManage.addDynamicCommentBack(content, userIDStr, p_userid, dynamicIDstr, msgType);
		Log.i("plover", "result==" + result);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		// pageIndex comes from the base class, which sets the page being loaded.
		String result = UserCenterDataManage.getUserDynamicCommentList(pageIndex + "", dynamicIDstr);
		Log.i("osprey", "result is===" + result);
		// Any failure, such as a null body, bad JSON or a missing key, ends parsing; items added
		// before it are kept, so a broken page returns a partial or empty list rather than
		// throwing.
		try {
			JSONArray array = new JSONObject(result).getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(jsonObject.getString("PublishTime"));
				model.setMessageContent(jsonObject.getString("Content"));
				model.setMessageType(jsonObject.getString("Type"));
				model.setUserID(jsonObject.getString("UserID"));
				model.setUserImage(jsonObject.getString("userImage"));
				model.setUserName(jsonObject.getString("NickName"));
				// Marks each comment as loaded from the server.
				model.setLocal(false);
				model.setPUserID(jsonObject.getString("PUserID"));
				model.setPUserName(jsonObject.getString("PNickName"));
				list.add(model);
			}
		} catch (Exception e) {
		}
		return list;
	}

	private void like() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("kestrel", "id===" + idstr + "====userid===" + userIDStr);
				String data = UserCenterDataManage.userDynamicPraise(idstr, userIDStr);
				// The code is passed on as arg1 of message 4.
				code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = 4;
				Log.i("kestrel", "code==" + code + "data==" + data);
				handler.sendMessage(msg);

			}
		}).start();
	}

	private void setData() {
		// When the photo list is null the URL lists are not rebuilt and keep their earlier value.
		if (model.getPhotostr() != null) {
			smallList = new ArrayList<String>();
			bigList = new ArrayList<String>();
			for (CircleImageModel imageModel : model.getPhotostr()) {
				smallList.add(DecodeUtils.decode(imageModel.getThumb_img()));
				Log.i("kestrel", "image url is=====" + imageModel.getThumb_img() + "===" + imageModel.getBig_img());
				bigList.add(DecodeUtils.decode(imageModel.getSource_img()));
			}

		}
		// circle_title_detail is filled with the decoded user name and the decoded post text.
		String title = String.format(context.getString(R.string.circle_title_detail),
				DecodeUtils.decode(model.getUsername()), DecodeUtils.decode(model.getTitle()));
		Log.i("heron", "显示的内容是====" + DecodeUtils.decode(model.getUsername()) + "======="
				+ DecodeUtils.decode(model.getTitle()));
		// Html.fromHtml treats raw newlines as spaces, so "a\nb" becomes "a<br/>b" to keep two
		// lines.
		title = title.replace("\n", "<br/>");
		titleTextView.setText(Html.fromHtml(title));

		Log.i("kestrel", "title==" + Html.fromHtml(title) + model.getPublisgtime() + model.getCountcomment());
		reviewsTextView.setVisibility(View.GONE);
		// The publish time arrives URL-encoded and is decoded before display.
		timeTextView.setText(URLDecoder.decode(model.getPublisgtime()));
		likeTextView.setText(model.getCountpraise());
		commentTextView.setText(model.getCountcomment());

		// The avatar loads only when a path is present, fetched from ConstantParam.IP plus the
		// decoded path.
		if (model.getUserhaedphoto() != null) {
			imageUtils.loadImage(headImageView, ConstantParam.IP + URLDecoder.decode(model.getUserhaedphoto()), null);
		}
		listView.setSelection(0);

	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first; the comment and title views registered here
		// fall to the default case.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.riv_head_imag:
			// The author's id, sex and follow flag all come from the model, so nothing opens
			// before it loads.
			if (model == null) {
				showToast(R.string.get_content_first);
				break;
			}
			Intent intent = new Intent(this, FriendInfoTabActivity.class);
			intent.putExtra("id", model.getUserid());
			intent.putExtra("sex", model.getUser_sex());
			intent.putExtra("isattention", model.getIs_attention());
			startActivity(intent);
			break;
		case R.id.tv_likes:
			// Liking needs a login; a guest is sent to LoginActivity.
			if (UserInfoUtils.isLogin(context)) {
				like();
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent1 = new Intent(context, LoginActivity.class);
				startActivity(intent1);
			}
			break;

		default:
			break;
		}

	}

}
