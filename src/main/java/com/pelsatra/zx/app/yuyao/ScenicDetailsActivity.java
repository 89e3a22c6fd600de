/*
 * Shows one scenic area's detail page and lets the user praise it, collect it, share it, comment
 * on it by text or recorded voice, open its map or dial its phone. The area id comes from the "id"
 * intent extra. Each network call runs on a new thread, stores its result in a field (model, code
 * or code2) and then posts an empty message whose what value picks the branch in handler: 0
 * renders the detail, 1 reports a collect, 2 a comment and 3 a praise. Since handler reads those
 * fields on the main thread, each worker assigns them before sending its message.
 */
package com.pelsatra.zx.app.yuyao;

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
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.data.ScenicDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.model.ScenicDatialModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.AssetUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.HtmlUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UploadUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.pelsatra.zx.app.yuyao.view.RecordButton;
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

public class ScenicDetailsActivity extends MainBaseActivity implements
		View.OnClickListener {
	private LinearLayout commentLayout, voiceLayout, textLayout;
	private TextView praiseTextView;
	private WebView webview;
	private RecordButton voiceTextView;
	private TextView changeKeyBoardTextView, changeVoiceTextView,
			sendTextView, checkCommenTextView, titleTextView, timeTextView,
			telTextView, locationTextView;
	private EditText msgEditText;
	/**
	 * Values sent by addCollect: logo_id and title are overwritten on its worker thread, while
	 * imagePath stays empty and type_str stays "11", since nothing here changes them.
	 */
	private String scenicAreaIDStr = "",logo_id="",title="",imagePath="",user_id="",type_str = "11";
	/**
	 * code holds the last comment or praise response code and code2 the last collect code; both
	 * the comment and praise workers write code.
	 */
	private int code ,code2;
	/**
	 * Holds the text comment or, for voice, first the local recording path and then the uploaded
	 * URL; submitComment reads and rewrites it on its worker thread.
	 */
	private String content = "";
	/**
	 * dismissProgressDialog runs for every message, including 0 and 3, whose senders here open no
	 * dialog.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null model shows the load-failed state and a model with an empty title shows
				// the no-data state; both hide moreBaseLayout so the collect and share menu cannot
				// be opened.
				if (model == null) {
					onFirstLoadDataFailed();
					moreBaseLayout.setVisibility(View.INVISIBLE);
				} else {
					if (TextUtils.isEmpty(model.getTitle())) {
						onFirstLoadNoData();
						moreBaseLayout.setVisibility(View.INVISIBLE);
					} else {
						Log.i("225114", "====="+model.getPublishTime()+"------"+model.getTitle()+"........"+model.getDescribe()+"+++++++++"+model.getImagePath());
						moreBaseLayout.setVisibility(View.VISIBLE);
						titleTextView.setText(URLDecoder.decode(model
								.getTitle()));
						// Reformats the decoded publish time from yyyy-MM-dd HH:mm:ss to MM-dd
						// HH:mm, dropping year and seconds, then appends the visit label and
						// count; the result goes through Html.fromHtml, so markup in the label
						// string is rendered.
						String showtime = FormatUtils.getFormatDateString(
								"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm",DecodeUtils.decode(model.getPublishTime()))
								+ " "
								+ context
										.getString(R.string.scenic_visit)
								+ model.getVisitNum();
						timeTextView.setText(Html.fromHtml(showtime));
						praiseTextView.setText(URLDecoder.decode(model.getGreatNum()));
						Log.i("chen", "开始加载数据==="+DecodeUtils.decode(model
								.getDescribe()));
						 // The URL-decoded description is wrapped by AssetUtils.getNewWebContent;
						 // Scenic_WSDL as base URL lets relative links and images in it resolve
						 // against that server. The web view stays GONE until onPageFinished.
						 webview.loadDataWithBaseURL(ConstantParam.Scenic_WSDL,
									AssetUtils.getNewWebContent(context,
									URLDecoder
													.decode(model
															.getDescribe())),
											"text/html", "utf-8", null);
				}	}
				
				break;
			case 1:  Log.i("chen", "code&&&&&&&&&&&&&&&");
			// code2 is set by addCollect before it posts message 1; any code not listed falls back
			// to collect_fail, the same toast as 101.
			switch (code2) {
			case -1:
				TipUtils.showToast(context,
						R.string.net_error);
				break;
			case 100:
				TipUtils.showToast(context,
						R.string.collect_success);
				break;
			case 101:
				TipUtils.showToast(context,
						R.string.collect_fail);
				break;
			case 103:
				TipUtils.showToast(context,
						R.string.unknown_error);
				break;
			case 104:
				TipUtils.showToast(context, R.string.haved);
				break;
			default:
				TipUtils.showToast(context,
						R.string.collect_fail);
				break;
			}
			break;
			case 2:
				switch (code) {
				case -1:
					TipUtils.showToast(context,
							R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context,
							R.string.comment_success);
					// Only a successful comment clears the input box, so on failure or a network
					// error the typed text stays for another try.
					msgEditText.setText("");
					break;
				case 101:
					TipUtils.showToast(context,
							R.string.comment_fail);
					break;
				case 103:
					TipUtils.showToast(context,
							R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context,
							R.string.goods_have);
					break;
				default:
					TipUtils.showToast(context,
							R.string.comment_fail);
					break;
				}
				break;
			case 3:
				//景区点赞消息队列
				switch (code) {
				case -1:
					TipUtils.showToast(context,
							R.string.net_error);
					break;
				case 100:
					
					TipUtils.showToast(context,
							R.string.click_success);
					// The shown count is the loaded greatNum plus one, e.g. "12" shows 13; model
					// is not updated, so a later success in the same visit still shows 13.
					// Integer.valueOf throws if the decoded count is not a number.
					int a= Integer.valueOf(URLDecoder.decode(model.getGreatNum()))+1;
					Log.i("114225", "a=========="+a);
					praiseTextView.setText(String.valueOf(a));
					break;
				case 101:
					TipUtils.showToast(context,
							R.string.click_fail);
					break;
				case 103:
					TipUtils.showToast(context,
							R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context,
							R.string.clicked);
					break;
				default:
					TipUtils.showToast(context,
							R.string.click_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set only by getScenicDatils' worker thread; null until the first load returns or when the
	 * load gives no model.
	 */
	private ScenicDatialModel model;
	/**
	 * userIDStr mirrors user_id and is what submitComment sends; typeStr is "0" for text and "2"
	 * for voice comments; scenic_id copies the area id for commentClick.
	 */
	private String userIDStr = "",typeStr = "",scenic_id = "";

	@Override
	protected void initListeners() {
		praiseTextView.setOnClickListener(this);
		checkCommenTextView.setOnClickListener(this);
		telTextView.setOnClickListener(this);
		resetTopWithDrawable(R.drawable.selector_tv_more);
		locationTextView.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				List<String> data = new ArrayList<String>();
				// The empty list created above is discarded; Arrays.asList returns a fixed-size
				// view of the resource array.
				data = Arrays.asList(getResources().getStringArray(
						R.array.more_list));

				WindowUtils.showPublishWindow(topBaseLayout, data,
						new OnPublishItemClickListener() {
							
							@Override
							public void onPublishItemClick(int position) {
								switch (position) {
								case 0:	// 收藏
								
									if (UserInfoUtils.isLogin(context)) {
										// Collect reads the model title on its worker thread, so
										// it must only run after the detail has loaded.
										if (model == null) {
											showToast(R.string.get_content_first);
											return;
										}
										addCollect();
									} 
									else {
										TipUtils.showToast(context,
												R.string.unlogin_yet);
										Intent intent = new Intent(
												ScenicDetailsActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}
									
									break;
								case 1:	// 分享
									if (model == null) {
										showToast(R.string.get_content_first);
										return;
									}
									ShareModel shareModel = new ShareModel();
									shareModel.setTitle(DecodeUtils.decode(model
											.getTitle()));
									// Share text is the description with HTML tags stripped; above
									// 100 characters it is cut to the first 98 plus "...", so 150
									// characters become 101, while exactly 100 stay as they are.
									String content = HtmlUtils
											.delHTMLTag(DecodeUtils.decode(model
													.getDescribe()));
									if (content.length() > 100) {
										content = content.substring(0, 98)
												+ "...";
									}
									shareModel.setContent(content);
									// The image URL is ConstantParam.IP joined to the decoded
									// image path; the link names the same page for every area, and
									// the area id travels as keyID.
									shareModel.setImageUrl(ConstantParam.IP+
											DecodeUtils.decode(model
													.getImagePath()));
									shareModel.setImageBitmap(null);
									shareModel.setKeyID(scenicAreaIDStr);
									shareModel.setTypeID("10");
									shareModel.setLinkUrl(ConstantParam.Share_URL+"scenicarea.aspx");
									ShareUtils.showShareMenu(
											ScenicDetailsActivity.this,
											shareModel);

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
		// Only the button label follows the text: any character makes it read send, an empty box
		// makes it offer the comment list.
		msgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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

		// A finished recording sets content to the local audio path and typeStr to "2", and passes
		// its duration so submitComment uploads the file when the duration is positive.
		voiceTextView
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
					@Override
					public void onFinishedRecord(String audioPath, int time) {
						content = audioPath;
						typeStr = "2";
						submitComment(time);
					}
				});
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getScenicDatils();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.scenic_detail);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_tv_back_bg);
		scenicAreaIDStr = getIntent().getStringExtra("id");
		webview.setVisibility(View.GONE);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.setWebViewClient(new WebViewClient() {
			
			 // The first-load success state and the web view's visibility are set only once the
			 // page finishes, so the page stays hidden while the description renders.
			 public void onPageFinished(WebView view, String url) {
					Log.i("chen", "执行加载成功的方法======");
		               onFirstLoadSuccess();
		               webview.setVisibility(View.VISIBLE);
		   	}
		        });
		
		// A missing user id falls back to "0", which the collect and praise calls send; onResume
		// repeats this so a login made in LoginActivity is picked up on return.
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if(TextUtils.isEmpty(user_id)){
			user_id = "0";
		}
		userIDStr = user_id;
		getScenicDatils();
		
		
	}

	
@Override
protected void onResume() {
	super.onResume();
	user_id = UserInfoUtils.getUserParam(context, "user_id");
	if(TextUtils.isEmpty(user_id)){
		user_id = "0";
	}
	userIDStr = user_id;
}
	@Override
	protected void initView() {
		// The top bar spans the screen width with the height_base_top dimension as its height.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_scenic_detail,
				null);
		commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
		// 语音按钮
		voiceTextView = (RecordButton) ViewHelper.getView(commentLayout,
				R.id.tv_say_voice);
		// 更换键盘
		changeKeyBoardTextView = (TextView) ViewHelper.getView(commentLayout,
				R.id.tv_key);
		// 语音布局
		voiceLayout = (LinearLayout) ViewHelper.getView(commentLayout,
				R.id.ll_voice);
		// 文本布局
		textLayout = (LinearLayout) ViewHelper.getView(commentLayout,
				R.id.ll_text);
		// 更换语音
		changeVoiceTextView = (TextView) ViewHelper.getView(commentLayout,
				R.id.tv_voice);
		// 输入文本框
		msgEditText = (EditText) ViewHelper.getView(commentLayout,
				R.id.et_msg);
		// 发送按钮
		sendTextView = (TextView) ViewHelper.getView(commentLayout,
				R.id.tv_send_msg);
		// 查看评论
		checkCommenTextView = (TextView) ViewHelper.getView(commentLayout,
				R.id.tv_check_comment);
		//点赞按钮
		praiseTextView = (TextView) view.findViewById(R.id.tv_praise);
		//标题
		titleTextView = (TextView) view.findViewById(R.id.tv_scenic_title);
		timeTextView = (TextView) view.findViewById(R.id.tv_scenic_time);
		telTextView = (TextView) view.findViewById(R.id.tv_tel);
		locationTextView = (TextView) view.findViewById(R.id.tv_gps);
		webview = (WebView) view.findViewById(R.id.wv_scenic);
		containerBaseLayout.addView(view);
	}

	/**
	 * Fetches the detail for scenicAreaIDStr on a new thread, parses the "code"/"result" reply
	 * into model and posts message 0; each call replaces model.
	 */
	private void getScenicDatils() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				model = ModelUtils.getModel("code", "result",
						ScenicDatialModel.class,
						ScenicDataManage.getScenicDetails(scenicAreaIDStr));
				
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
/**
 * Shows the dialog that message 1 dismisses; callers must make sure model is non-null because the
 * worker reads its title.
 */
private void addCollect() {
		
		showProgressDialog(R.string.adding_collect);
		new Thread(new Runnable() {

			@Override
			public void run() {
				logo_id=scenicAreaIDStr;
				title=model.getTitle();
				String data=null;
				// The title is sent as stored in model, without URL-decoding, and imagePath is
				// still empty here.
				data=ResumeDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type_str);
				code2=JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_voice:
			// Only a logged-in user may switch to voice input; the soft keyboard is hidden before
			// the voice layout replaces the text layout.
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			}
			else {
				TipUtils.showToast(context,
						R.string.unlogin_yet);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_send_msg:
			// An empty trimmed box opens the comment list with no login needed; otherwise the
			// trimmed text is sent as a text comment with time 0, so no upload happens.
			if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {
				Intent intent2 = new Intent(this, ScenicCommentActivity.class);
				intent2.putExtra("id", scenicAreaIDStr);
				intent2.putExtra("type", "5");
				startActivity(intent2);
				return;
			}
			if (UserInfoUtils.isLogin(context)) {
				content = msgEditText.getText().toString().trim();
				typeStr = "0";
				submitComment(0);
			}
			else {
				TipUtils.showToast(context,
						R.string.unlogin_yet);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_key:
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_gps:
			if (model != null) {
				Intent intent2 = new Intent(ScenicDetailsActivity.this,
						ScenicMapActivity.class);
				intent2.putExtra("la", model.getLa());
				intent2.putExtra("lo", model.getLo());
				intent2.putExtra("name", model.getTitle());
				startActivity(intent2);
			}
			break;
		case R.id.tv_tel:
			if (model != null) {
				// ACTION_DIAL opens the dialer with the decoded number filled in and does not
				// place the call itself.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + URLDecoder.decode(model.getTelphone())));
				startActivity(callIntent);
			}
			break;
		case R.id.tv_check_comment:
			Intent intent2 = new Intent(this, ScenicCommentActivity.class);
			intent2.putExtra("id", scenicAreaIDStr);
			intent2.putExtra("type", "5");
			startActivity(intent2);
			break;
		case R.id.tv_praise://点赞
			if (UserInfoUtils.isLogin(context)) {
				// The area id is copied into scenic_id before the praise worker starts, and the
				// result arrives later through message 3.
				scenic_id = scenicAreaIDStr;
				commentClick();
				Log.i("chen", "code===="+code);
			}
			else {
				TipUtils.showToast(context,
						R.string.unlogin_yet);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends a praise for scenic_id by user_id on a new thread and reports through message 3; no
	 * progress dialog is shown.
	 */
	private void commentClick() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = ScenicDataManage.scenicClick( scenic_id,user_id);
				 code = JsonParse.getResponceCode(data);
                handler.sendEmptyMessage(3);
				 Log.i("chen", "%%%%%%%%%%%%消息机制%%%%%%%%%%%%%%%%");
			}
		}).start();
		
	}

	// 提交评论
	private void submitComment(final int time) {
		showProgressDialog(R.string.send_comment_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Reset to -1 so that if the upload yields no URL, the comment request is skipped
				// and message 2 shows net_error.
				code = -1;
				if (time > 0) {
					// For a positive duration content is a local audio path: the file is uploaded
					// with the duration in the query and content becomes the upload_url field of
					// the reply.
					content = UploadUtils
							.uploadFile(
									new File(content),
									ConstantParam.IMG_UPLOAD + "?mark=2&type=voice&voicetime=" + time,
									null);
					content = JsonParse.getParamInfo(content, "upload_url");
				}
				if (!TextUtils.isEmpty(content)) {
					String result = ScenicDataManage
							.addScenicComment(content, userIDStr, scenicAreaIDStr,typeStr);
					code = JsonParse.getResponceCode(result);
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * 关闭键盘
	 */
	private void closeSoftWindow() {
		// Hides the keyboard only when the whole softInputMode value equals
		// SOFT_INPUT_STATE_UNSPECIFIED, so a window with any state or adjust flag already set is
		// left alone.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	/**
	 * 显示键盘
	 */
	private void showSoftWindow() {
		// Delegates to SystemUtils.Keyboard; tv_key calls this after moving focus to the input
		// box.
		SystemUtils.Keyboard(context);
	}
}
