/*
 * Shows one news article passed in through the launching intent and lets the user collect it,
 * share it, read its comments, or post a text or voice comment on it. initView inflates the layout
 * and assigns every view field, so it has to run before initValues, which fills the views from the
 * model, and before initListeners, which wires the buttons. Collecting and commenting run on
 * background threads and report back through one Handler: message 0 is a collect result and
 * message 1 is a comment result, each with the server response code in arg1. onResume refreshes
 * userIDStr, and commentContent and typeStr must be set before addNewsJokeComment is called
 * because the worker thread reads them.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.model.NewsArticleModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UploadUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.pelsatra.zx.app.xining.view.RecordButton;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RoundImageView;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新闻动态详情Activity
 * 
 */
@SuppressLint("HandlerLeak")
public class NewsArticleDetailsActivity extends MainBaseActivity implements
		OnClickListener {
	/**
	 * All view fields are found in initView from the inflated activity_news_ar_details_two layout,
	 * not from the base activity's own views.
	 */
	private RoundImageView photoImageView;
	private TextView nameTextView, dateTextView, titleTextView, likeTextView,
			dislikeTextView, shareTextView, commenTextView;
	private TextView countTextView, backTextView, titleBaseTextView,
			moreTextView;
	private ImageView imageView;
	private TextView changeKeyBoardTextView, changeVoiceTextView;
	private RecordButton voiceTextView;
	private TextView sendTextView;
	private TextView lookTextView;
	private LinearLayout textLayout, voiceLayout;
	private EditText msgEditText;
	private ImageUtils imageUtils;
	private RelativeLayout baseLayout;
	/**
	 * Written only by the collect worker thread, just before it sends the request.
	 */
	private String imagePath;

	/**
	 * Deserialized from the "model" intent extra in initValues; the collect and share actions
	 * check it for null or isEmpty before use.
	 */
	private NewsArticleModel model;

	// 评论内容
	private String commentContent = "";
	// 用户id
	private String userIDStr = "1", jokeIDStr = "";
	/**
	 * Comment kind sent to the server: "0" for a typed comment, "2" for a recorded voice comment.
	 */
	private String typeStr = "";

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		countTextView.setOnClickListener(this);
		moreTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> more_list = new ArrayList<String>();
				// The position passed to the popup callback indexes this string array: 0 collects
				// the article and 1 shares it.
				more_list = Arrays.asList(getResources().getStringArray(
						R.array.more_list));
				WindowUtils
						.showPublishWindow(baseLayout, more_list,
								new OnPublishItemClickListener() {
									@Override
									public void onPublishItemClick(int position) {
										switch (position) {
										case 0:
											// Collecting needs a logged-in user and a loaded
											// model, otherwise a toast is shown (and the login
											// screen opened when not logged in).
											if (UserInfoUtils
													.isLogin(NewsArticleDetailsActivity.this.context)) {
												if (model != null
														&& !model.isEmpty()) {
													addCommonCollect();
												} else {
													TipUtils.showToast(
															context,
															R.string.net_error);
												}
											} else {
												TipUtils.showToast(
														NewsArticleDetailsActivity.this.context,
														R.string.unlogin_yet);
												Intent intent = new Intent(
														context,
														LoginActivity.class);
												startActivity(intent);
											}
											break;
										case 1:
											if (model != null
													&& !model.isEmpty()) {
												ShareModel shareModel = new ShareModel();
												shareModel
														.setTitle(DecodeUtils
																.decode(model
																		.getTitle()));
												shareModel.setKeyID(model
														.getJokeID());
												// Article type "0" is shared with type id "12", any
												// other type with "11".
												if (model.getType().equals("0")) {
													shareModel.setTypeID("12");
												} else {
													shareModel.setTypeID("11");
												}
												String image = DecodeUtils
														.decode(model
																.getImagePath());
												LoggerUtils.i("xiao", "前image=="
														+ image);
												// Only the first entry of the comma-separated image
												// list is shared, e.g. "a.jpg,b.jpg" gives "a.jpg";
												// when the decoded path is empty the image URL is
												// ConstantParam.IP alone.
												if (!TextUtils.isEmpty(image)) {
													String images[] = image
															.split("\\,");
													image = images[0];
													LoggerUtils.i("xiao",
															"分割image=="
																	+ image);
												}
												LoggerUtils.i("xiao", "后image=="
														+ image);
												shareModel
														.setContent(DecodeUtils
																.decode(model
																		.getJokeContent()));
												shareModel
														.setImageUrl(ConstantParam.IP
																+ image);
												shareModel.setImageBitmap(null);
												shareModel
														.setLinkUrl(ConstantParam.Share_URL
																+ getString(R.string.share_jokes));
												ShareUtils
														.showShareMenu(
																NewsArticleDetailsActivity.this,
																shareModel);

											} else {
												TipUtils.showToast(context,
														R.string.net_error);
											}

											break;
										}
									}
								});
			}
		});
		// Keeps the send button label in step with the input: any text shows the send label, an
		// empty box shows the view-comments label.
		msgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (msgEditText.getText().length() > 0) {
					sendTextView.setText(R.string.send);
				} else {
					sendTextView.setText(R.string.look_comment);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		sendTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current label decides the action, so an empty input box opens the comment
				// list instead of posting.
				if (sendTextView.getText().equals(
						getString(R.string.look_comment))) {
					Intent commIntent = new Intent();
					// This entry passes type "6", while the top-bar count and check-comment
					// entries pass "1".
					commIntent.putExtra("id", model.getJokeID());
					commIntent.putExtra("type", "6");
					commIntent.setClass(NewsArticleDetailsActivity.this,
							NewsArticleCommentListActivity.class);
					startActivity(commIntent);
				} else {
					if (UserInfoUtils
							.isLogin(NewsArticleDetailsActivity.this.context)) {
						// A comment that trims to empty still starts the worker, which then skips
						// the request and reports code -1, so the user sees the network-error
						// toast.
						commentContent = msgEditText.getText().toString()
								.trim();
						typeStr = "0";
						addNewsJokeComment(0);
					} else {
						startLogin();
					}
				}
			}
		});
		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		// A finished recording becomes the comment: the audio file path is stored in
		// commentContent and the record time is passed on, so a positive time makes the worker
		// upload the file first.
		voiceTextView
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
					@Override
					public void onFinishedRecord(String audioPath,
							int recordTime) {
						commentContent = audioPath;
						typeStr = "2";
						addNewsJokeComment(recordTime);
					}
				});

	}

	@Override
	protected void initValues() {
		topBaseLayout.setVisibility(View.GONE);
		sendTextView.setText(R.string.look_comment);
		model = (NewsArticleModel) getIntent().getSerializableExtra("model");
		// Top-bar count text, built from the format resource with the comment count as its
		// argument.
		countTextView.setText(String.format(
				getString(R.string.format_news_re_look),
				model.getCommentCount()));
		String photo = DecodeUtils.decode(model.getUserImage());
		if (TextUtils.isEmpty(photo)) {
			photoImageView.setBackgroundResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(photoImageView, ConstantParam.IP + photo, null);
		}
		nameTextView.setText(DecodeUtils.decode(model.getUserName()));
		titleTextView.setText(DecodeUtils.decode(model.getJokeContent()));
		dateTextView.setText(DecodeUtils.decode(model.getAddTime()));
		final String photoString = DecodeUtils.decode(model.getImagePath());
		LoggerUtils.i("xiao", "photoString==" + photoString);
		final String[] images;
		// The image field is a comma-separated list. With exactly three entries the second one is
		// shown at full width less 40dp, with height three fifths of that width; e.g. 960px wide
		// gives 960/5*3 = 576px. With any other count the last entry is loaded.
		if (!TextUtils.isEmpty(photoString)) {
			images = photoString.split(",");
			if (images.length == 3) {
				imageView.setVisibility(View.VISIBLE);
				int width = ScreenUtils.getScreenWidth(context)
						- DensityUtils.dip2px(context, 40);
				int heigth = width / 5 * 3;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						width, heigth);
				lp.setMargins(DensityUtils.dip2px(context, 10), 0,
						DensityUtils.dip2px(context, 10), 0);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageUtils.loadImage(imageView, ConstantParam.IP + images[1],
						null);
			} else {
				imageUtils.loadImage(imageView, ConstantParam.IP
						+ images[images.length - 1], null);
			}
			// Clicking opens the image browser with the last entry in "list"; the "big" extra is
			// added only when there is more than one entry, and it carries the same list.
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ImageBrowerActivity.class);
					ArrayList<String> smallList = new ArrayList<String>();
					ArrayList<String> bigList = new ArrayList<String>();
					smallList.add(images[images.length - 1]);
					if (images.length > 1) {
						bigList.add(images[0]);
						intent.putStringArrayListExtra("big", smallList);
					}
					intent.putStringArrayListExtra("list", smallList);
					NewsArticleDetailsActivity.this.context
							.startActivity(intent);
				}
			});
		} else {
			imageView.setVisibility(View.GONE);
		}
		likeTextView.setText(model.getSupportNum());
		dislikeTextView.setText(model.getReportNum());
		shareTextView.setText(model.getShareNum());
		commenTextView.setText(model.getCommentCount());
	}

	/**
	 * Sizes the base top bar to screen width and the top-bar dimension, then adds the inflated
	 * content, including its own top bar, to containerBaseLayout.
	 */
	@Override
	protected void initView() {
		imageUtils = ImageUtils.getInstance();
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_news_ar_details_two, null);
		photoImageView = (RoundImageView) view
				.findViewById(R.id.iv_news_ar_image);
		nameTextView = (TextView) view.findViewById(R.id.tv_news_ar_name);
		dateTextView = (TextView) view.findViewById(R.id.tv_news_ar_date);
		titleTextView = (TextView) view.findViewById(R.id.tv_news_ar_title);
		likeTextView = (TextView) view.findViewById(R.id.tv_news_ar_like);
		dislikeTextView = (TextView) view.findViewById(R.id.tv_news_ar_no_like);
		shareTextView = (TextView) view.findViewById(R.id.tv_news_ar_share);
		commenTextView = (TextView) view
				.findViewById(R.id.tv_news_ar_comment);
		imageView = (ImageView) view.findViewById(R.id.iv_news_ar_photo);
		voiceTextView = (RecordButton) view.findViewById(R.id.tv_say_voice);
		changeKeyBoardTextView = (TextView) view.findViewById(R.id.tv_key);
		voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice);

		lookTextView = (TextView) view.findViewById(R.id.tv_check_comment);
		textLayout = (LinearLayout) view.findViewById(R.id.ll_text);
		changeVoiceTextView = (TextView) view.findViewById(R.id.tv_voice);
		sendTextView = (TextView) view.findViewById(R.id.tv_send_msg);
		msgEditText = (EditText) view.findViewById(R.id.et_msg);
		// 顶部栏控件

		countTextView = (TextView) view.findViewById(R.id.tv_base_top_other);
		backTextView = (TextView) view.findViewById(R.id.tv_base_top_back);
		titleBaseTextView = (TextView) view
				.findViewById(R.id.tv_base_top_title);
		moreTextView = (TextView) view.findViewById(R.id.tv_base_top_more);

		baseLayout = (RelativeLayout) view.findViewById(R.id.rl_base_top);

		containerBaseLayout.addView(view);
		onFirstLoadSuccess();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that logging in through LoginActivity takes effect on return;
		// no stored id gives "0".
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	}

	private void startLogin() {
		TipUtils.showToast(context, R.string.unlogin_yet);
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Sends the collect request on a worker thread with type "7" and the last image entry, then
	 * posts the response code as message 0.
	 */
	private void addCommonCollect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String logo_id = model.getJokeID();
				String title = model.getTitle();
				imagePath = "";
				if (!TextUtils.isEmpty(URLDecoder.decode(model.getImagePath()))) {
				}
				// Keeps the last comma entry, e.g. "a.jpg,b.jpg" gives "b.jpg"; an empty path
				// splits into one empty string, so imagePath stays "".
				String[] images = URLDecoder.decode(model.getImagePath())
						.split(",");
				imagePath = images[images.length - 1];
				String user_id = userIDStr;
				String type_str = "7";
				String result = CommonDataManage.addCommonCollect(logo_id,
						title, imagePath, user_id, type_str);
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Runs on the looper of the thread that constructed the activity, so worker threads post
	 * results here and the toasts and view updates happen on that thread. Codes: 100 success, 101
	 * failure, 103 unknown error, 104 already collected for collect and no toast for comment, -1
	 * network error, and anything else is shown as a failure.
	 */
	private Handler handler = new Handler() {
		private int code;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Called for every message, whichever request produced it.
			dismissProgressDialog();
			switch (msg.what) {
			// 收藏
			case 0:
				code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.collect_re);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			// 评论
			case 1:
				code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.comment_success);
					// Clearing the input also makes the text watcher switch the button back to the
					// view-comments label.
					msgEditText.setText("");
					break;
				case 101:
					TipUtils.showToast(context, R.string.comment_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.comment_fail);
					break;
				}
				break;
			}

		}
	};

	/**
	 * A positive time marks a voice comment: the file at the path in commentContent is uploaded
	 * with the voice time in the query, and commentContent is replaced by the response's
	 * "upload_url". If that yields an empty string no comment is sent and code stays -1.
	 */
	private void addNewsJokeComment(final int time) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				// Read from the model on each call, so the comment always targets the article
				// currently shown.
				jokeIDStr = model.getJokeID();
				if (time > 0) {
					commentContent = UploadUtils.uploadFile(new File(
							commentContent), ConstantParam.IMG_UPLOAD
							+ "?mark=2&type=voice&voicetime=" + time, null);
					commentContent = JsonParse.getParamInfo(commentContent,
							"upload_url");
				}
				if (!TextUtils.isEmpty(commentContent)) {
					String result = NewsDataManage.addNewsJokeComment(
							commentContent, userIDStr, jokeIDStr, typeStr);
					code = JsonParse.getResponceCode(result);
				}
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Shared click handler for the views registered with this in initListeners, told apart by view
	 * id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击语音
		case R.id.tv_voice:
			// 登录了，才能使用语音评论
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			} else {
				startLogin();
			}
			break;
		// 点击键盘，那么弹出输入框光标，同时自动弹出键盘
		case R.id.tv_key:
			// Focusing the input before showing the keyboard makes the keyboard type into it; the
			// text bar then replaces the record bar.
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_base_top_back:
			finish();
			break;
		case R.id.tv_base_top_other:
			Intent countIntent = new Intent(NewsArticleDetailsActivity.this,
					NewsArticleCommentListActivity.class);
			countIntent.putExtra("type", "1");
			countIntent.putExtra("id", model.getJokeID());
			startActivity(countIntent);
			break;
		// 查看更多评论
		case R.id.tv_check_comment:
			Intent commIntent = new Intent();
			commIntent.putExtra("id", model.getJokeID());
			commIntent.putExtra("type", "1");
			commIntent.setClass(NewsArticleDetailsActivity.this,
					NewsArticleCommentListActivity.class);
			startActivity(commIntent);
			break;
		}
	}

	// 缩回软键盘
	private void closeSoftWindow() {
		// 关闭键盘
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	// 弹出软键盘
	private void showSoftWindow() {
		// Keyboard display is handed to SystemUtils with this activity's context.
		SystemUtils.Keyboard(context);
	}
}
