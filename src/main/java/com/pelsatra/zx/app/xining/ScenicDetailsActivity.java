/*
 * Shows one scenic area's detail, fetched on a background thread by the id passed in the "id"
 * extra, and lets the user collect, share, praise, comment by text or voice, dial the phone number
 * or open a map. Each network call runs on a new thread that stores its result in a field (model,
 * collectCode or code) and then posts a numbered message to handler, which updates views and shows
 * toasts on the main thread. initValues and initListeners use the views that initView finds, so
 * initView must run first. The description HTML goes into a WebView that stays hidden until the
 * page finishes loading. Actions that need a login send the user to LoginActivity, and onResume
 * rereads the user id so a new login applies on return.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.data.ScenicDataManage;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.model.ScenicDatialModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.AssetUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.HtmlUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UploadUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.pelsatra.zx.app.xining.view.RecordButton;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：景区详情
 */

public class ScenicDetailsActivity extends MainBaseActivity implements OnClickListener {
	/**
	 * Area id from the launching intent; it keys the detail fetch, collect, share, comment list,
	 * comment and praise requests.
	 */
	private String scenicAreaIDStr = "";
	private ScenicDatialModel model;
	private WebView webview;
	private String logo_id = "";
	private String title = "";
	private String imagePath = "";
	private String user_id = "";
	/**
	 * Type sent with every collect request; sharing sends "10" instead.
	 */
	private String type_str = "11";
	private int collectCode;
	/**
	 * Response code of the latest comment or praise request, shared by both; -1 means no usable
	 * reply.
	 */
	private int code;
	private RecordButton voiceTextView;
	private EditText msgEditText;
	private LinearLayout commentLayout, voiceLayout, textLayout;
	private TextView changeKeyBoardTextView, changeVoiceTextView,
			sendTextView, checkCommenTextView;
	/**
	 * content holds typed text or a recorded file path, replaced by the uploaded URL for voice;
	 * typeStr is "0" for text and "2" for voice.
	 */
	private String content = "", userIDStr = "", typeStr = "";
	
	private String scenic_id = "";
	private TextView praiseTextView, titleTextView, timeTextView,telTextView,locationTextView;
	/**
	 * Runs on the main thread; worker threads post what 0 (detail load), 1 (collect), 2 (comment)
	 * or 3 (praise) and leave their result in model, collectCode or code before posting, so each case
	 * reads those fields rather than the message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null model means the fetch or parse failed; hiding the more button keeps
				// collect and share out of reach, and an empty title is treated as an empty
				// result.
				if (model == null) {
					onFirstLoadDataFailed();
					moreBaseLayout.setVisibility(View.INVISIBLE);
					return;
				} else if (TextUtils.isEmpty(model.getTitle())) {
					onFirstLoadNoData();
					moreBaseLayout.setVisibility(View.INVISIBLE);
					return;
				} else {
					Log.i("225114", "=====" + model.getPublishTime() + "------"
							+ model.getTitle() + "........" + model.getDescribe()
							+ "+++++++++" + model.getImagePath());
					moreBaseLayout.setVisibility(View.VISIBLE);
					// Title, praise count and description are URL-decoded here, while publish time
					// goes through DecodeUtils.
					titleTextView.setText(URLDecoder.decode(model.getTitle()));
					// Reprints a "yyyy-MM-dd HH:mm:ss" timestamp as "MM-dd HH:mm", then appends
					// the visit label and count; Html.fromHtml lets that label carry markup.
					String showtime = FormatUtils.getFormatDateString(
							"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm",
							DecodeUtils.decode(model.getPublishTime()));
					showtime += " " + context.getString(R.string.scenic_visit)
							+ model.getVisitNum();
					timeTextView.setText(Html.fromHtml(showtime));			
					praiseTextView.setText(URLDecoder.decode(model.getGreatNum()));
									
					Log.i("chen", "开始加载数据===" + DecodeUtils.decode(model.getDescribe()));
					// Scenic_WSDL serves as the base URL so relative links and images in the
					// description resolve; onPageFinished in initValues then shows the WebView.
					webview.loadDataWithBaseURL(ConstantParam.Scenic_WSDL, AssetUtils.getNewWebContent(context,
							URLDecoder.decode(model.getDescribe())), "text/html", "utf-8", null);
				}
				break;
			case 1:
				Log.i("chen", "code&&&&&&&&&&&&&&&" );
					// Collect results use collectCode, not code, so a collect reply cannot be mixed up
					// with a comment or praise reply that shares code.
					switch (collectCode) {
					case -1:
						TipUtils.showToast(context, R.string.net_error);
						break;
					case 100:
						TipUtils.showToast(context, R.string.collect_success);
						break;
					case 104:
						TipUtils.showToast(context, R.string.haved);
						break;
					case 101:
						TipUtils.showToast(context, R.string.collect_fail);
						break;
					case 103:
						TipUtils.showToast(context, R.string.unknown_error);
						break;
					default:
						TipUtils.showToast(context, R.string.collect_fail);
						break;
					}
				break;
				case 2:
					switch (code) {
					case -1:
						TipUtils.showToast(context, R.string.net_error);
						break;
					case 100:
						TipUtils.showToast(context, R.string.comment_success);
						// The input is cleared only on success, so the text stays for a retry
						// after a failure.
						msgEditText.setText("");
						break;
					case 101:
						TipUtils.showToast(context, R.string.comment_fail);
						break;
					case 103:
						TipUtils.showToast(context, R.string.unknown_error);
						break;
					case 104:
						TipUtils.showToast(context, R.string.goods_have);
						break;
					default:
						TipUtils.showToast(context, R.string.comment_fail);
						break;
					}
					break;
				case 3:
					switch (code) {
					case -1:
						TipUtils.showToast(context, R.string.net_error);
						break;
					case 100:
						TipUtils.showToast(context, R.string.click_success);
						// Computed from the count loaded with the detail, not from the text view:
						// a loaded "12" shows 13, and since model is not updated, another success
						// would also show 13; a non-numeric count throws NumberFormatException.
						int greatNum=Integer.valueOf(URLDecoder.decode(model.getGreatNum()))+1;
						Log.i("114225", "a==========" + greatNum);
						praiseTextView.setText(String.valueOf(greatNum));
						break;
					case 101:
						TipUtils.showToast(context, R.string.click_fail);
						break;
					case 103:
						TipUtils.showToast(context, R.string.unknown_error);
						break;
					case 104:
						TipUtils.showToast(context, R.string.clicked);
						break;
					default:
						TipUtils.showToast(context, R.string.click_fail);
						break;
					}
					break;
			default:
				break;

			}
		};
	};

	protected void initListeners() {
		praiseTextView.setOnClickListener(this);// 好评数
		checkCommenTextView.setOnClickListener(this); //查看评论
		telTextView.setOnClickListener(this);//电话
		resetTopWithDrawable(R.drawable.selector_tv_more);
		locationTextView.setOnClickListener(this);//定位
		// 收藏、分享
		moreBaseLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				List<String> publishList = Arrays.asList(getResources()
						.getStringArray(R.array.more_list));
				// Menu entries come from R.array.more_list; position 0 collects and position 1
				// shares.
				WindowUtils.showPublishWindow(topBaseLayout, publishList,
						new OnPublishItemClickListener() {
							@Override
							public void onPublishItemClick(int position) {
								switch (position) {
								case 0:
									// Collect needs both a login and a loaded model, since
									// addCollect reads the model's title and image path on its
									// thread.
									if (UserInfoUtils.isLogin(context)) {
										if (model == null) {
											showToast(R.string.get_content_first);
											break;
										}
										addCollect();
									} else {
										TipUtils.showToast(context,
												R.string.unlogin_yet);
										Intent intent = new Intent(
												ScenicDetailsActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}
									break;
								case 1:
									if (model == null) {
										showToast(R.string.get_content_first);
										break;
									}
									ShareModel shareModel = new ShareModel();
									shareModel.setTitle(DecodeUtils
											.decode(model.getTitle()));
									String content = HtmlUtils.delHTMLTag(DecodeUtils
											.decode(model.getDescribe()));
									// Keeps share text short: a 150-character plain description
									// becomes its first 98 characters plus "...", 101 in total;
									// 100 characters or fewer pass unchanged.
									if (content.length() > 100) {
										content = content.substring(0, 98)
												+ "...";
									}
									shareModel.setContent(content);
									// The decoded image path is relative, so the server prefix
									// ConstantParam.IP is prepended.
									shareModel.setImageUrl(ConstantParam.IP
											+ DecodeUtils.decode(model
													.getImagePath()));
									shareModel.setImageBitmap(null);
									shareModel.setKeyID(scenicAreaIDStr);
									shareModel.setTypeID("10");
									shareModel.setLinkUrl(ConstantParam.Share_URL + "scenicarea.aspx");
									ShareUtils.showShareMenu(ScenicDetailsActivity.this, shareModel);
									break;
								default:
									break;
								}
							}
						});
			}
		});
		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		msgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the button label in step with onClick: empty input opens the comment list,
				// otherwise the text is sent; a whitespace-only input shows "send" here but is
				// trimmed to empty in onClick and opens the list.
				if (s.length() > 0) {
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
		// The recorded duration goes to submitComment as second, and a positive value makes it
		// upload the file before posting.
		voiceTextView.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

			@Override
			public void onFinishedRecord(String audioPath, int time) {
				content = audioPath;
				typeStr = "2";
				submitComment(time);
			}
		});
	}

	/**
	 * Refetches the detail through the same path as initValues.
	 */
	protected void onLoad() {
		super.onLoad();
		getScenicDatils();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.scenic_detail);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_tv_back_bg);
		scenicAreaIDStr = getIntent().getStringExtra("id");
		// Hidden so no half-loaded page shows; the client below reveals it once loading finishes.
		webview.setVisibility(View.GONE);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("chen", "执行加载成功的方法======");
				onFirstLoadSuccess();
				webview.setVisibility(View.VISIBLE);
			}
		});
		// An empty stored id becomes "0" so every request carries a value; user_id feeds collect
		// and praise, userIDStr feeds comments.
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		userIDStr = user_id;	
		getScenicDatils();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on each resume so a login finished in LoginActivity takes effect here.
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		userIDStr = user_id;		
        
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View
				.inflate(context, R.layout.activity_scenic_detail, null);
		// The comment bar controls are looked up inside commentLayout rather than the whole
		// inflated view.
		commentLayout = (LinearLayout)view.findViewById(R.id.ll_comment);
		voiceTextView = (RecordButton) ViewHelper.getView(commentLayout,
				R.id.tv_say_voice);
		changeKeyBoardTextView = (TextView) ViewHelper.getView(commentLayout,
				R.id.tv_key);
		voiceLayout = (LinearLayout) ViewHelper.getView(commentLayout,
				R.id.ll_voice);
		textLayout = (LinearLayout) ViewHelper.getView(commentLayout,
				R.id.ll_text);
		changeVoiceTextView = (TextView) ViewHelper.getView(commentLayout,
				R.id.tv_voice);
		msgEditText = (EditText) ViewHelper.getView(commentLayout,
				R.id.et_msg);
		sendTextView = (TextView) ViewHelper.getView(commentLayout,
				R.id.tv_send_msg);
		checkCommenTextView = (TextView) ViewHelper.getView(commentLayout,
				R.id.tv_check_comment);
		praiseTextView = (TextView) view
				.findViewById(R.id.tv_praise);
		titleTextView = (TextView) view
				.findViewById(R.id.tv_scenic_title);
		timeTextView = (TextView) view.findViewById(R.id.tv_scenic_time);	
		telTextView=(TextView)view.findViewById(R.id.tv_tel);
		locationTextView=(TextView)view.findViewById(R.id.tv_gps);
		webview = (WebView) view.findViewById(R.id.wv_scenic);
		// The detail layout is placed inside the base class's container, below the top bar.
		containerBaseLayout.addView(view);
	}
	
	private void getScenicDatils() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Overwrites model with the parsed reply, or null; message 0 is posted either way
				// so the handler can show the failure state.
				model = ModelUtils.getModel("code", "result",
						ScenicDatialModel.class,
						ScenicDataManage.getScenicDetails(scenicAreaIDStr));
				handler.sendEmptyMessage(0);
			}
		}).start();			
	}

	private void addCollect() {
		showProgressDialog(R.string.adding_collect);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// model is read on the worker thread; collect is only started once the detail has
				// loaded.
				logo_id = scenicAreaIDStr;
				title = model.getTitle();
				imagePath = model.getImagePath();
				String data = ResumeDataManage.addCommonCollect(logo_id, title,
						imagePath, user_id, type_str);
					collectCode = JsonParse.getResponceCode(data);
					handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_msg:
			// Empty trimmed input opens the comment list with type "5", the same as the
			// check-comment button.
			if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {
				Intent intent1 = new Intent(this,
						ScenicCommentActivity.class);
				intent1.putExtra("id", scenicAreaIDStr);
				intent1.putExtra("type", "5");
				startActivity(intent1);
			} else {
				if (UserInfoUtils.isLogin(context)) {
					content = msgEditText.getText().toString().trim();
					typeStr = "0";
					// A second of 0 makes submitComment post the text directly, with no upload.
					submitComment(0);
				}else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent2 = new Intent(context, LoginActivity.class);
					startActivity(intent2);
				}
			}
			break;
		case R.id.tv_key:
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_voice:
			// Switching to voice input needs a login, while switching to the keyboard does not.
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent1 = new Intent(context, LoginActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.tv_gps://定位
			// Map and dial act only once the detail has loaded, since both read the model.
			if (model!=null) {
				Intent intent2 = new Intent(
						ScenicDetailsActivity.this,
						ScenicMapActivity.class);
				intent2.putExtra("la", model.getLa());
				intent2.putExtra("lo", model.getLo());
				intent2.putExtra("name", model.getTitle());			
				startActivity(intent2);
			}
			break;
		case R.id.tv_tel:
			if (model != null) {
				Intent phoneIntent = new Intent("android.intent.action.DIAL");		
				// ACTION_DIAL opens the dialer with the decoded number filled in and does not
				// place the call.
				phoneIntent.setData(Uri.parse("tel:" + URLDecoder.decode(model.getTelphone())));
				startActivity(phoneIntent);
			}
			break;
		case R.id.tv_check_comment://评论
			Intent commentIntent = new Intent(ScenicDetailsActivity.this, ScenicCommentActivity.class);
			commentIntent.putExtra("id", scenicAreaIDStr);
			commentIntent.putExtra("type", "5");
			startActivity(commentIntent);
			break;
		case R.id.tv_praise://点赞
			if (UserInfoUtils.isLogin(context)) {
				// Praise reads scenic_id, so the area id is copied into it before the thread
				// starts.
				scenic_id = scenicAreaIDStr;
				commentClick();
				Log.i("chen", "code====" + code);
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent1 = new Intent(ScenicDetailsActivity.this, LoginActivity.class);
				startActivity(intent1);
			}
			break;			
		}
	}
	
	private void commentClick() {		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = ScenicDataManage.scenicClick(scenic_id,
						user_id);
				// Written on the worker thread into the same field comments use, then read by
				// handler case 3.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(3);
				Log.i("chen", "%%%%%%%%%%%%消息机制%%%%%%%%%%%%%%%%");
			}
		}).start();
	}

	/**
	 * 描述：发布评论，second 大于 0 时先上传语音文件
	 */
	private void submitComment(final int second) {
		showProgressDialog(R.string.send_comment_ing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starting at -1 makes a failed upload or empty content end in the network-error
				// toast.
				code = -1;
				if (second > 0) {
					// Uploads the recording with its duration in the query, then replaces the
					// local path with the upload_url field from the reply.
					content = UploadUtils.uploadFile(
							new File(content),
							ConstantParam.IMG_UPLOAD + "?mark=2&type=voice&voicetime=" + second, null);
					content = JsonParse.getParamInfo(content, "upload_url");
				}
				// An empty content skips the comment request, leaving code at -1.
				if (!TextUtils.isEmpty(content)) {
					String result = ScenicDataManage.addScenicComment(content, userIDStr, 
												scenicAreaIDStr, typeStr);
					code = JsonParse.getResponceCode(result);
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/** 显示软键盘 */
	private void showSoftWindow() {
		SystemUtils.Keyboard(context);
	}

	/** 关闭软键盘 */
	private void closeSoftWindow() {
		// Hides the keyboard only when no soft-input mode has been set, leaving any other mode as
		// it is.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}


}
