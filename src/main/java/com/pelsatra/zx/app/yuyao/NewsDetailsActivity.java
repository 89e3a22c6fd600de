/*
 * Shows one news item in a WebView and lets a logged-in user comment on it by text or recorded
 * voice, collect it, share it or change its text size. The news id comes from the launching
 * Intent. initValues builds the top-bar comment counter and menu icon, and initListeners wires the
 * input controls and then starts the first background fetch. Worker threads for the fetch, the
 * comment post and the collect write shared fields such as model and comment, then post a Message
 * to the main-thread handler. The Message's what value (0 load, 1 collect, 2 comment) picks the
 * branch that updates the screen.
 */
package com.pelsatra.zx.app.yuyao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.model.NewsDetailsModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.AssetUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UploadUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.pelsatra.zx.app.yuyao.view.RecordButton;
import com.pelsatra.zx.app.yuyao.view.RecordButton.OnFinishedRecordListener;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class NewsDetailsActivity extends MainBaseActivity implements OnClickListener {
	/** 收藏用的图片 */
	private String photo;
	/**
	 * Top-bar label built in initValues that shows the comment count; its click listener is
	 * attached only in addValuseByModel, after a model has been rendered.
	 */
	private TextView countTextView;
	private ImageView moreImageView;
	/**
	 * Id from the Intent extra "id"; initValues replaces a missing or empty value with "0", so the
	 * fetch and comment calls always get a non-empty string.
	 */
	private String newsIDStr = "";

	/** 保存评论的内容：文字或者语音路径 */
	private String comment = "";
	/**
	 * Re-read on every onResume, so a login finished in LoginActivity is picked up when the user
	 * comes back; it is "0" when no user id is stored.
	 */
	private String userIDStr = "";

	/** 0文字，2语音 */
	private String type_str = "";

	/** 按住说话 */
	private RecordButton voiceTextView;
	/** 语音 */
	private LinearLayout voiceLayout;
	/** 显示评论列表 */
	private TextView lookTextView;
	/** 文字输入框的布局 */
	private LinearLayout textLayout;
	/** 语音 */
	private TextView changeVoiceTextView;
	/** 键盘的按钮 */
	private TextView changeKeyBoardTextView;
	/** 发送文字消息（发送文字消息和查看评论公用一个） */
	private TextView sendTextView;
	/** 评论的输入框 */
	private EditText msgEditText;
	/**
	 * Kept GONE until onPageFinished fires, so the page is only shown once it has loaded.
	 */
	private WebView contentWebView;
	/**
	 * Written by the fetch thread and read by the handler and the click code; the click paths
	 * treat null as a network error.
	 */
	private NewsDetailsModel model;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; every message
	 * first dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		// Holds arg1 of the latest collect or comment message: 100 is success, -1 is set by
		// addComment when no request was sent, and any code not listed falls to the default toast.
		private int code;
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null model shows the load-failed state, an empty one shows the no-data state,
				// and anything else is rendered into the WebView.
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (model.isEmpty()) {
					onFirstLoadNoData();
				} else {
					addValuseByModel();
				}
				break;
			case 1:
				// Result code from addCommonCollect; 104 means the item was already collected and
				// 103 is an unknown error.
				code = msg.arg1;
				switch (code) {
				case 100:
					// 收藏成功
					TipUtils.showToast(context, R.string.collect_success);
					msgEditText.setText("");
					break;
				case -1:
					// 网络访问失败
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 101:
					// 收藏失败
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case 104:
					// 已收藏
					TipUtils.showToast(context, R.string.collect_re);
					break;
				case 103:
					// 未知错误
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					// 收藏失败
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			case 2:
				// Result code from addComment; -1 also arrives when the comment or its upload URL
				// was empty, because no request is sent then.
				code = msg.arg1;
				switch (code) {
				case 100:
					// 评论成功
					TipUtils.showToast(context, R.string.comment_success);
					// Clearing the box makes the TextWatcher switch the button label back to "look
					// comment".
					msgEditText.setText("");
					break;
				case -1:
					// 网络访问失败
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 101:
					// 评论失败
					TipUtils.showToast(context, R.string.comment_fail);
					break;
				default:
					TipUtils.showToast(context, R.string.comment_fail);
					break;
				}
				break;
			default:
				break;
			}
		};

	};

	@Override
	protected void initListeners() {
		sendTextView.setOnClickListener(this);
		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		// 文字输入框改变回调
		msgEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The one button either sends or opens the list, and this label is what onClick
				// reads to choose: text present gives send, an empty box gives look comment.
				if (msgEditText.getText().length() > 0) {
					sendTextView.setText(R.string.send);
				} else {
					sendTextView.setText(R.string.look_comment);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 语音发送结束后回调
		voiceTextView.setOnFinishedRecordListener(new OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath, int time) {
				// The recorded file path stands in for the comment text, and type "2" marks it as
				// voice; addComment uploads the file only when time is above 0.
				comment = audioPath;
				type_str = "2";
				addComment(time);
			}
		});

		// Starts the first fetch, whose result comes back to the handler as what 0.
		getNewsInfoModel();
	}

	@Override
	protected void initValues() {

		// The news id drives every later request made by this screen.
		newsIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(newsIDStr))
			newsIDStr = "0";
		titleBaseTextView.setText("");

		resetTopWithDrawable(R.drawable.selector_tv_more);
		// Widened to WRAP_CONTENT so both the counter and the menu icon added below fit in the
		// layout.
		ViewGroup.LayoutParams layoutParams = moreBaseLayout.getLayoutParams();
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		moreBaseLayout.setLayoutParams(layoutParams);
		sendTextView.setText(R.string.look_comment);
		contentWebView.setVisibility(View.GONE);
		// WEB回调
		contentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				onFirstLoadSuccess();
				contentWebView.setVisibility(View.VISIBLE);
			}
		});
		// Replaces the base layout's children; the ids set below (tv_base_top_other,
		// tv_base_top_more) are the cases onClick switches on.
		moreBaseLayout.removeAllViews();
		countTextView = new TextView(this);
		countTextView.setTextSize(16);
		countTextView.setGravity(Gravity.CENTER);
		countTextView.setId(R.id.tv_base_top_other);
		countTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		countTextView.setBackgroundResource(R.drawable.news_details_comm_count);
		// 10dp converted to pixels, reused as padding and as the right margin of both top-bar
		// views.
		int padding = DensityUtils.dip2px(context, 10);
		countTextView.setPadding(padding, 0, padding, 0);

		// The counter is fixed at 30dp tall, while the icon wraps its content.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 30));
		lp.rightMargin = padding;

		LayoutParams moreLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		moreLp.rightMargin = padding;

		moreImageView = new ImageView(this);
		moreImageView.setId(R.id.tv_base_top_more);
		moreImageView.setImageResource(R.drawable.selector_tv_more);
		moreImageView.setPadding(padding, 0, padding, 0);

		moreBaseLayout.addView(countTextView, lp);
		moreBaseLayout.addView(moreImageView, moreLp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr))
			userIDStr = "0";
	}

	@Override
	protected void initView() {
		// The top bar spans the full screen width at the base height dimension.
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		// The news layout is inflated here and placed into the base container; the fields found in
		// it are used by initValues and initListeners.
		View view = View.inflate(context, R.layout.activity_news_details, null);
		contentWebView = (WebView) view.findViewById(R.id.tv_news_details_content);
		voiceTextView = (RecordButton) view.findViewById(R.id.tv_say_voice);
		changeKeyBoardTextView = (TextView) view.findViewById(R.id.tv_key);
		voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice);
		lookTextView = (TextView) view.findViewById(R.id.tv_check_comment);
		textLayout = (LinearLayout) view.findViewById(R.id.ll_text);
		changeVoiceTextView = (TextView) view.findViewById(R.id.tv_voice);
		sendTextView = (TextView) view.findViewById(R.id.tv_send_msg);
		msgEditText = (EditText) view.findViewById(R.id.et_msg);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any page still loading when the screen is torn down.
		contentWebView.stopLoading();
	}

	@Override
	public void onClick(View v) {
		Intent countIntent;
		switch (v.getId()) {
		// 语音的切换按钮
		case R.id.tv_voice:
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			} else {
				startLogin();
			}
			break;
		// 发消息或者查看评论列表
		case R.id.tv_send_msg:
			// The mode is chosen by comparing the label with the look_comment string, so both must
			// come from the same resource.
			if (sendTextView.getText().equals(getString(R.string.look_comment))) {
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				Intent commIntent = new Intent(this, NewsCommentListActivity.class);
				commIntent.putExtra("id", model.getId());
				startActivity(commIntent);
			} else {
				if (UserInfoUtils.isLogin(context)) {
					// The text is trimmed, so whitespace-only input becomes empty; addComment then
					// sends nothing and the handler shows the network-error toast for code -1.
					comment = msgEditText.getText().toString().trim();
					type_str = "0";
					// A time of 0 makes addComment skip the voice upload and post the text
					// directly.
					addComment(0);
				} else {
					startLogin();
				}
			}

			break;
		// 键盘的切换按钮
		case R.id.tv_key:
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		// 返回
		case R.id.tv_base_top_back:
			NewsRecommendActivity.type = 0;
			finish();
			break;
		// 评论数
		case R.id.tv_base_top_other:
			countIntent = new Intent(this, NewsCommentListActivity.class);
			countIntent.putExtra("id", model.getId());
			startActivity(countIntent);
			break;
		// 更多
		case R.id.tv_base_top_more:
			List<String> more_list = new ArrayList<String>();
			// Menu positions map to the switch below: 0 collect, 1 share, 2 to 4 set text size to
			// larger, normal and smaller.
			more_list = Arrays.asList(getResources().getStringArray(R.array.news_more_list));
			WindowUtils.showPublishWindow(topBaseLayout, more_list, new OnPublishItemClickListener() {

				@Override
				public void onPublishItemClick(int position) {
					switch (position) {
					case 0:
						if (UserInfoUtils.isLogin(context)) {
							if (model != null && !model.isEmpty()) {
								addCommonCollect();
							} else {
								TipUtils.showToast(context, R.string.net_error);
							}
						} else {
							startLogin();
						}
						break;
					case 1:
						// 分享
						if (model != null && !model.isEmpty()) {
							LoggerUtils.i("xiao", "前image==" + model.getNewsImage());
							String image = model.getNewsImage();
							if (!TextUtils.isEmpty(image)) {
								// The image field may hold comma-separated paths. Exactly three
								// parts selects the last one, so "a,b,c" gives "c". Any other
								// count keeps the whole string, so "a,b" stays "a,b".
								String[] photo = image.split(",");
								if (photo.length == 3) {
									image = photo[photo.length - 1];
								}
							}
							LoggerUtils.i("xiao", "后image==" + model.getNewsImage());

							ShareModel shareModel = new ShareModel();
							shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
							shareModel.setContent(DecodeUtils.decode(model.getBiref()));
							// The chosen path is appended to ConstantParam.IP to form the full
							// image URL.
							shareModel.setImageUrl(ConstantParam.IP + image);
							shareModel.setKeyID(model.getId());
							// Type "7" is the same type id that addCommonCollect sends.
							shareModel.setTypeID("7");
							shareModel.setImageBitmap(null);
							shareModel.setLinkUrl(ConstantParam.Share_URL + getString(R.string.share_news));
							ShareUtils.showShareMenu(NewsDetailsActivity.this, shareModel);
						} else {
							TipUtils.showToast(context, R.string.net_error);
						}

						break;
					case 2:
						// Changing the settings resizes the page that is already shown, without
						// reloading it.
						contentWebView.getSettings().setTextSize(TextSize.LARGER);
						break;
					case 3:
						contentWebView.getSettings().setTextSize(TextSize.NORMAL);
						break;
					case 4:
						contentWebView.getSettings().setTextSize(TextSize.SMALLER);
						break;
					default:
						break;
					}

				}
			});
			break;
		// 查看评论
		case R.id.tv_check_comment:
			if (model == null) {
				TipUtils.showToast(context, R.string.net_error);
				break;
			}
			Intent commIntent = new Intent(this, NewsCommentListActivity.class);
			commIntent.putExtra("id", model.getId());
			// Only this path passes type "6"; the counter and the send button open the list
			// without it.
			commIntent.putExtra("type", "6");
			startActivity(commIntent);
			break;
		default:
			break;
		}
	}

	private void startLogin() {
		// Shows a not-logged-in toast first, then opens LoginActivity; onResume re-reads the user
		// id when the user returns.
		TipUtils.showToast(context, R.string.unlogin_yet);
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 关闭软键盘
	 */
	private void closeSoftWindow() {
		// Acts only when the soft input mode is still unspecified; any other mode set on the
		// window is left unchanged.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	private void showSoftWindow() {
		SystemUtils.Keyboard(context);

	}

	/**
	 * 加载model里面的值
	 */
	private void addValuseByModel() {
		// Listeners are attached only here, so the counter and the menu respond only after a
		// non-empty model has loaded.
		countTextView.setOnClickListener(this);
		moreImageView.setOnClickListener(this);
		countTextView.setText(String.format(getString(R.string.format_news_re_look), model.getCommentNum()));
		// The publish time is reformatted from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm" and combined
		// with the view and comment counts into one source line.
		String source = String.format(getString(R.string.news_detail_tip_long),
				FormatUtils.getFormatDateString("yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm", model.getPublishTime()),
				model.getLookNum(), model.getCommentNum());
		// The title and content are decoded first, then wrapped by AssetUtils into the HTML page.
		String data = AssetUtils.getNewWebContent(context, DecodeUtils.decode(model.getTitle()), source,
				DecodeUtils.decode(model.getNewsContent()));
		WebSettings settings = contentWebView.getSettings();
		settings.setDefaultFontSize(14);
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		// The HTML is loaded from a string with an empty base URL; onPageFinished then reveals the
		// WebView.
		contentWebView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Retries the same fetch as the first load, using the same news id.
		getNewsInfoModel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		contentWebView.onPause();
	}

	/**
	 * Each call starts a new thread and replaces model; the handler's case 0 then acts on whatever
	 * value is left.
	 */
	private void getNewsInfoModel() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoggerUtils.i("xiao", "newsIDStr==" + newsIDStr);
				String result = NewsDataManage.getNewsInfoModel(newsIDStr);
				LoggerUtils.i("xiao", "result==" + result);
				// The response is parsed using its "code" and "result" keys into NewsDetailsModel.
				model = ModelUtils.getModel("code", "result", NewsDetailsModel.class, result);
				LoggerUtils.i("xiao", "model==" + model);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void addComment(final int time) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				// The query carries mark=2, type=voice and the duration; for example time 5 gives
				// "?mark=2&type=voice&voicetime=5".
				String url = ConstantParam.IMG_UPLOAD + ("?" + "mark=2&type=voice&voicetime=" + time);

				if (time > 0) {
					// The local recording path in comment is replaced by the server reply and then
					// by its "upload_url" value, which becomes the comment posted below.
					comment = UploadUtils.uploadFile(new File(comment), url, null);
					comment = JsonParse.getParamInfo(comment, "upload_url");
				}
				// An empty comment, from blank text or from a failed upload with no URL, skips the
				// post, so code stays -1.
				if (!TextUtils.isEmpty(comment)) {
					String result = NewsDataManage.addComment(newsIDStr, comment, userIDStr, type_str);
					code = JsonParse.getResponceCode(result);
				}
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void addCommonCollect() {
		// Decoded with the single-argument URLDecoder.decode, which uses the platform default
		// charset.
		photo = URLDecoder.decode(model.getNewsImage());
		LoggerUtils.i("9", "photo==" + photo);
		if (!TextUtils.isEmpty(photo)) {
		}
		// Same three-part rule as sharing: "a,b,c" collects "c", and any other count keeps the
		// decoded string as it is.
		String[] images = photo.split(",");
		if (images.length == 3) {
			photo = images[images.length - 1];
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String logo_id = model.getId();
				String title = model.getTitle();
				String imagePath = photo;
				String user_id = userIDStr;
				// This local type shadows the type_str field, so collecting never changes the
				// comment type.
				String type_str = "7";
				String result = CommonDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type_str);
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				// what 1 sends the result to the collect branch of the handler.
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
