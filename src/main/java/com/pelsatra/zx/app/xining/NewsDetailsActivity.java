/*
 * Displays one news article in a WebView and lets the user comment by text or recorded voice,
 * collect or share the article, or change its text size. initView must run before initValues and
 * initListeners, because both use the views it looks up; initListeners ends by starting the first
 * fetch. getNewsInfoModel, addComment and addCommonCollect each do their network work on a new
 * thread, write results into fields, and post a message to the main-thread handler. Message what 0
 * renders the fetched model, 1 reports a collect result and 2 reports a comment result. The fields
 * comment and type_str carry the pending comment from the UI into addComment.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.model.NewsDetailsModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.AssetUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UploadUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.pelsatra.zx.app.xining.view.RecordButton;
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

/**
 * 说明：新闻详情页面
 */
@SuppressLint("NewApi")
public class NewsDetailsActivity extends MainBaseActivity implements
		View.OnClickListener {
	private TextView countTextView, lookTextView, changeKeyBoardTextView;
	private TextView sendTextView, changeVoiceTextView;
	private EditText msgEditText;
	private RecordButton voiceTextView;
	private ImageView moreImageView;
	private LinearLayout voiceLayout, textLayout;
	private WebView contentWebView;
	/**
	 * newsIDStr and userIDStr fall back to "0" when empty; comment holds the typed text or an
	 * audio file path, and for voice it is later replaced by the uploaded URL.
	 */
	private String newsIDStr = "", comment = "", userIDStr = "", photo;
	private String type_str = "";// 0是评论，2是语音评论
	/**
	 * Written by the background thread in getNewsInfoModel and read on the main thread after
	 * message 0; null means the fetch or parse produced nothing.
	 */
	private NewsDetailsModel model;// 新闻详情model

	@Override
	protected void initListeners() {
		sendTextView.setOnClickListener(this);
		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		// The send button doubles as a "view comments" button: it shows look_comment while the
		// input is empty, and onClick decides what to do by comparing this text.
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
		// A finished recording stores the audio path and type "2", and passes the recording time;
		// a time above zero makes addComment upload the file first.
		voiceTextView
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(String audioPath, int time) {
						comment = audioPath;
						type_str = "2";
						addComment(time);
					}
				});
		// Started last, so every view and listener exists before message 0 arrives.
		getNewsInfoModel();
	}

	/**
	 * Runs on the main thread; every message first dismisses the progress dialog, whatever its
	 * type.
	 */
	private Handler handler = new Handler() {
		private int code;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();

			switch (msg.what) {
			// A null model shows the load-failed state, an empty model shows the no-data state,
			// and otherwise the article is rendered.
			case 0:
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (model.isEmpty()) {
					onFirstLoadNoData();
				} else {
					addValuseByModel();
				}
				break;
			case 1:
				// arg1 is the server code parsed in addCommonCollect; 104 has its own toast, and
				// unlisted codes fall to the collect_fail toast.
				code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					msgEditText.setText("");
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
			case 2:
				// -1 comes from addComment when there was nothing to send, for example
				// whitespace-only text or an upload with no upload_url, so that case shows the
				// net_error toast.
				code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.comment_success);
					msgEditText.setText("");
					break;
				case 101:
					TipUtils.showToast(context, R.string.comment_fail);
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

	@Override
	@SuppressWarnings("deprecation")
	protected void initValues() {
		newsIDStr = getIntent().getStringExtra("id");

		// A missing or empty "id" extra becomes "0", so the request always carries an id.
		if (TextUtils.isEmpty(newsIDStr)) {
			newsIDStr = "0";
		}
		titleBaseTextView.setText("");
		resetTopWithDrawable(R.drawable.selector_tv_more);
		// Wrap-content width lets the top-right area fit both the count label and the more icon
		// added below.
		ViewGroup.LayoutParams params = moreBaseLayout.getLayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		moreBaseLayout.setLayoutParams(params);
		sendTextView.setText(R.string.look_comment);
		// Kept hidden until onPageFinished, so the view only appears once the page has loaded.
		contentWebView.setVisibility(View.GONE);
		contentWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				onFirstLoadSuccess();
				contentWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false leaves link navigation to the WebView itself.
				return false;
			}
		});
		// The default top-right content is replaced by a count label and a more icon; their ids
		// are the ones matched in onClick.
		moreBaseLayout.removeAllViews();
		countTextView = new TextView(this);
		countTextView.setTextSize(16);
		countTextView.setGravity(Gravity.CENTER);
		countTextView.setId(R.id.tv_base_top_other);
		
		countTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		countTextView.setBackgroundResource(R.drawable.news_details_comm_count);
		int padding = DensityUtils.dip2px(context, 10);
		countTextView.setPadding(padding, 0, padding, 0);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils
						.dip2px(context, 30));
		lp.rightMargin = padding;

		LinearLayout.LayoutParams morelp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		morelp.rightMargin = padding;

		moreImageView=new ImageView(this);
		moreImageView.setId(R.id.tv_base_top_more);
		moreImageView.setImageResource(R.drawable.selector_tv_more);
		moreImageView.setPadding(padding, 0, padding, 0);
		moreBaseLayout.addView(countTextView, lp);
		moreBaseLayout.addView(moreImageView, morelp);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a login completed after startLogin is used for the next comment
		// or collect.
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	}

	@Override
	protected void initView() {

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_news_details, null);
		contentWebView = (WebView) view
				.findViewById(R.id.tv_news_details_content);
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
		contentWebView.stopLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_voice:
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			} else {
				startLogin();
			}
			break;
		case R.id.tv_send_msg:
			// The branch depends on the button text set by the TextWatcher, not on the input
			// directly.
			if (sendTextView.getText().equals(getString(R.string.look_comment))) {
				if (null == model) {
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				Intent intent = new Intent(this, NewsCommentListActivity.class);
				intent.putExtra("id", model.getId());
				startActivity(intent);
			} else {
				if (UserInfoUtils.isLogin(context)) {

					// Text comments pass time 0, so no upload happens; a blank result after trim
					// skips the request in addComment.
					comment = msgEditText.getText().toString().trim();
					type_str = "0";
					addComment(0);
				} else {
					startLogin();
				}
			}
			break;
		case R.id.tv_key:
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_base_top_back:
			// Resets a static field on NewsRecommendActivity before closing.
			NewsRecommendActivity.type = 0;
			finish();
			break;
		case R.id.tv_base_top_other: // 评论数
			Intent intent2 = new Intent(this, NewsCommentListActivity.class);
			// Reachable only after addValuseByModel attaches this listener, which happens once a
			// non-empty model exists.
			intent2.putExtra("id", model.getId());
			startActivity(intent2);
			break;
			
		case R.id.tv_base_top_more: // 弹出窗
			List<String> list = new ArrayList<String>();
			// Menu positions follow this array's order: 0 collect, 1 share, 2–4 larger, normal and
			// smaller text.
			List<String> more_list =Arrays.asList(getResources().getStringArray(R.array.news_more_list));
			WindowUtils.showPublishWindow(topBaseLayout, more_list,
					new OnPublishItemClickListener() {

						@Override
						public void onPublishItemClick(int position) {
							switch (position) {
							case 0:// 收藏
								if (UserInfoUtils.isLogin(context)) {
									if (null != model && !model.isEmpty()) {
										addCommonCollect();
									} else {
										TipUtils.showToast(context,
												R.string.net_error);
									}

								} else {
									startLogin();
								}
								break;
							case 1:// 分享
								if (null != model && !model.isEmpty()) {
									LoggerUtils.i("xiao",
											"前image=="
													+ model.getNewsImage());
									String image = model.getNewsImage();
									if (!TextUtils.isEmpty(image)) {
										// The image field can hold several comma-separated paths;
										// when there are exactly three, the last is used, e.g.
										// "a,b,c" gives "c". Any other count keeps the whole
										// string.
										String[] photo = image.split(",");
										if (photo.length == 3) {
											image = photo[photo.length - 1];
										}
									}

									LoggerUtils.i("xiao",
											"后image=="
													+ model.getNewsImage());
									ShareModel shareModel = new ShareModel();
									shareModel.setTitle(DecodeUtils
											.decode(model.getTitle()));
									shareModel.setContent(DecodeUtils
											.decode(model.getBiref()));
									// The image path is treated as relative and prefixed with the
									// server address.
									shareModel.setImageUrl(ConstantParam.IP+ image);
									shareModel.setKeyID(model.getId());
									shareModel.setTypeID("7");
									shareModel.setImageBitmap(null);
									shareModel.setLinkUrl(ConstantParam.Share_URL
											+ getString(R.string.share_news));
									ShareUtils.showShareMenu(
											NewsDetailsActivity.this, shareModel);
								} else {
									TipUtils.showToast(context,
											R.string.net_error);
								}
								break;
							case 2:// 大
								// These options change only the WebView text size and do not
								// reload the article.
								contentWebView.getSettings().setTextSize(
										WebSettings.TextSize.LARGER);
								break;
							case 3:// 中
								contentWebView.getSettings().setTextSize(
										WebSettings.TextSize.NORMAL);
								break;
							case 4:// 小
								contentWebView.getSettings().setTextSize(
										WebSettings.TextSize.SMALLER);
								break;
							}
						}
					});
			break;
		case R.id.tv_check_comment:
			if (null == model) {
				TipUtils.showToast(context, R.string.net_error);
				break;
			}
			Intent intent = new Intent(this, NewsCommentListActivity.class);
			intent.putExtra("id", model.getId());
			// Unlike the other routes to the comment list, this one also passes type "6".
			intent.putExtra("type", "6");
			startActivity(intent);
			break;
		}
	}

	private void startLogin() {
		TipUtils.showToast(context, R.string.unlogin_yet);
		Intent settingIntent = new Intent(context, LoginActivity.class);
		startActivity(settingIntent);
	}

	private void closeSoftWindow() {
		// The keyboard is hidden only when the window's soft-input mode is still unspecified; any
		// other mode is left unchanged.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		}
	}

	private void showSoftWindow() {
		SystemUtils.Keyboard(context);
	}

	/**
	 * Called only from message 0 with a non-null, non-empty model; the count and more listeners
	 * are attached here, so those views ignore taps until data has loaded.
	 */
	private void addValuseByModel() {
		countTextView.setOnClickListener(this);
		moreImageView.setOnClickListener(this);
		countTextView.setText(String.format(getString(R.string.format_news_re_look), model.getCommentNum()));
		// The publish time is reformatted from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm" and combined
		// with the view and comment counts into the source line.
		String source = String.format(
				getString(R.string.news_detail_tip_long),
				FormatUtils.getFormatDateString("yyyy-MM-dd HH:mm:ss",
						"MM-dd HH:mm", model.getPublishTime()),
				model.getLookNum(), model.getCommentNum());
		// 1.获取h5数据
		String data = AssetUtils.getNewWebContent(context,
				DecodeUtils.decode(model.getTitle()),
				source,
				DecodeUtils.decode(model.getNewsContent()));
		// 2.webSettings
		WebSettings webSettings = contentWebView.getSettings();
		webSettings.setDefaultFontSize(14);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// JavaScript is enabled for the generated page, which is built from the decoded title,
		// source line and content.
		webSettings.setJavaScriptEnabled(true);
		// 3.loadData
		contentWebView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Retries reuse the same fetch as the first load, so the result again arrives as message
		// 0.
		getNewsInfoModel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView along with the activity.
		contentWebView.onPause();
	}

	private void getNewsInfoModel() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoggerUtils.i("xiao", "newsIDStr==" + newsIDStr);
				String result = NewsDataManage.getNewsInfoModel(newsIDStr);
				LoggerUtils.i("xiao", "result==" + result);
				// The response is parsed into the model using the "code" and "result" keys; a null
				// result is handled by message 0 as a failure.
				model = ModelUtils.getModel("code", "result",
						NewsDetailsModel.class, result);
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
				// Voice comments first upload the recorded file, with the recording time in the
				// query string; comment then becomes the upload_url from the reply.
				if (time > 0) {
					comment = UploadUtils.uploadFile(new File(comment),
							ConstantParam.IMG_UPLOAD + "?mark=2&type=voice&voicetime="
									+ time, null);
					comment = JsonParse.getParamInfo(comment, "upload_url");
				}
				// An empty comment skips the request, leaving code at -1.
				if (!TextUtils.isEmpty(comment)) {
					String result = NewsDataManage.addComment(newsIDStr,
							comment, userIDStr, type_str);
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
		// The image field is URL-decoded, then reduced by the same three-part rule used for
		// sharing.
		photo = TextUtils.isEmpty(model.getNewsImage()) ? "" : URLDecoder.decode(model.getNewsImage());
		LoggerUtils.i("9", "photo==" + photo);
		if (null != photo && !TextUtils.isEmpty(photo)) {
		}
		String[] photos = photo.split(",");
		if (photos.length == 3) {
			photo = photos[photos.length - 1];
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The thread reads the model and the photo and userIDStr fields when it runs; type
				// "7" here is a local value, separate from the type_str field used for comments.
				String logo_id = model.getId();
				String title_str = model.getTitle();
				String imagePath_str = photo;
				String user_id_str = userIDStr;
				String type_str = "7";
				String result = CommonDataManage.addCommonCollect(logo_id,
						title_str, imagePath_str, user_id_str, type_str);
				// The parsed code goes to the handler as arg1 of message 1, which picks the toast.
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);

			}
		}).start();

	}
}
