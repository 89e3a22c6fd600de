/*
 * Base screen for a comment thread: subclasses load and publish through getCommentList,
 * publishComment and publishReplyComment. This class runs those calls on worker threads and
 * applies their results on the main thread through one Handler. A load that returns exactly 30
 * rows counts as a full page, and older pages are prepended when the user scrolls to the top and
 * stops. New text, image or voice comments are uploaded if needed, published, then shown as local
 * rows. Reply state and the input field are static, so every open comment screen shares them.
 * initValues and initListeners use views found in initView, so initView must run first.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.BaseCommentAdapter;
import com.pelsatra.zx.app.yuyao.adapter.EmotionPagerAdapter;
import com.pelsatra.zx.app.yuyao.adapter.MessageMoreAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.model.BaseCommentModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.EmotionUtils;
import com.pelsatra.zx.app.yuyao.utils.UploadUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.view.RecordButton;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论的基类
 * 
 */
public abstract class BaseCommentActivity extends BaseImageActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/** 添加评论 */
	protected static final int ADD_COMMENT = 0;

	/** 获取评论 */
	protected static final int GET_COMMENT = 1;

	/** 在顶部添加评论 */
	protected static final int ADD_TOP = 2;

	/**
	 * Log tag for the publish results logged from the worker thread in addComment.
	 */
	private static final String tag = BaseCommentActivity.class.getName();

	/** 内容列表 */
	protected ListView listView;

	/** 语音切换框 */
	private TextView voiceMoreTextView;

	/** 表情切换框 */
	private TextView emotionTextView;

	/** 文本切换框 */
	private TextView textMoreTextView;

	/** 录音按钮 */
	protected RecordButton voiceTextView;

	/** 语音转键盘 */
	protected TextView changeKeyBoardTextView;

	/** 语音显示框 */
	protected LinearLayout voiceLayout;

	/** 文本显示文本 */
	protected LinearLayout textLayout;

	/** 键盘转语音 */
	protected TextView changeVoiceTextView;

	/** 发送框 */
	protected static EditText msgEditText;
	/** 发送按钮 */
	protected TextView sendTextView;

	/** 更多显示框 */
	private LinearLayout pagerLayout;

	/** 翻页框 */
	private ViewPager viewPager;
	/** 列表头部加载更多的视图 */
	private View footerView;

	/** 列表适配器 */
	protected BaseCommentAdapter adapter;

	/** 列表数据 */
	protected List<BaseComment> list;

	/** 列表数据 */
	protected List<BaseComment> tempList;

	/** 当前页码 */
	protected int pageIndex = 1;

	/** 加载的数据条数 */
	protected int pageCount = 0;

	/** 当前显示的下标 */
	protected int visibleCount = 0;

	/** 上传的类型 */
	protected String uploadType = "0";

	/** 数据的编号 */
	protected String id;

	/**
	 * Prefix for the reply hint, read from resources in initValues; getPUserId puts the target's
	 * name after it.
	 */
	private static String base_name = "";

	/**
	 * Chooses where a newly published comment appears: true sends ADD_TOP (inserted first), false
	 * sends ADD_COMMENT (appended last).
	 */
	protected boolean top = false;

	/**
	 * Reply target shared by all comment screens; "0" and an empty name mean no target, and every
	 * successful send or cancelled reply resets them to these values.
	 */
	public static String p_userid = "0";
	public static String p_username = "";

	/**
	 * True between getPUserId and the next send, list touch or back press; while true, addComment
	 * publishes through publishReplyComment with p_userid.
	 */
	public static boolean is_reply = false;
	/**
	 * 是否为自己发布的消息
	 */
	protected boolean is_left = false;

	/**
	 * Created on the main thread as a field initializer, so results posted by the worker threads
	 * in addComment and getBaseCommentList are handled on the UI thread where the list and views
	 * may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every result closes the progress dialog first, including GET_COMMENT loads started
			// without one.
			dismissProgressDialog();
			BaseCommentModel model;
			switch (msg.what) {
			case ADD_COMMENT:
				Log.i("anan", "send --bottom");
				Bundle data = msg.getData();
				// 添加评论返回的数据
				int code = data.getInt("code");

				// 网络异常
				if (code == -1) {
					showToast(R.string.net_error);
				} else if (code == 100) {
					// 刷新评论列表，将数据保存到本地

					// 本地数据拼接
					String content = data.getString("content");
					// Builds a local row from what was sent plus the signed-in user's stored
					// details, stamped with the current time. For an image the content is the
					// local file path, not the uploaded URL, so the row can show the file already
					// on the device.
					model = new BaseCommentModel();
					model.setCommentTime(FormatUtils
							.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
					model.setMessageContent(content);
					model.setMessageType(data.getString("type"));
					model.setUserID(UserInfoUtils.getUserParam(context,
							"user_id"));
					model.setUserImage(UserInfoUtils.getUserParam(context,
							"user_image"));
					model.setUserName(UserInfoUtils.getUserParam(context,
							"user_nick_name"));
					model.setVoiceTime(data.getString("voice_time"));
					model.setLocal(true);
					model.setPUserID(p_userid);
					model.setPUserName(p_username);
					list.add(model);
					// The adapter is still null when the first load returned nothing or failed,
					// because GET_COMMENT only creates it when rows arrive.
					if (adapter == null) {
						adapter = new BaseCommentAdapter(context, list, is_left);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// 滚动到最后
					listView.setSelection(list.size() - 1);

					// 将内容删除
					msgEditText.setText("");
					msgEditText.setHint("");
					// Reply state is cleared only after a successful publish, so after a failure
					// the text and reply target stay in place for another try.
					p_userid = "0";
					p_username = "";
					is_reply = false;

				} else {
					// 发布失败
					showToast(R.string.publish_fail);
				}
				break;

			case GET_COMMENT:

				// Fewer than 30 rows means there are no older pages, so the "load more" header is
				// removed. For example, pageCount 12 on page 3 removes it and onScrollStateChanged
				// stops loading.
				if (pageCount < 30 && listView.getHeaderViewsCount() > 0) {
					listView.removeHeaderView(footerView);
				}

				// Null means getCommentList failed; an empty list means success with nothing new,
				// so the list is left as it is.
				if (tempList == null) {
					showToast(R.string.net_error);
				} else if (tempList.size() == 0) {
					// 获取数据成功了

				} else {
					// 获取列表成功（封装成适配器）
					// 刷新评论列表，将数据保存到本地
					for (int i = 0; i < tempList.size(); i++) {
						// Each row is inserted at index 0 in turn, which reverses the fetched
						// order. Fetched [a, b, c] put before existing [x] gives [c, b, a, x].
						list.add(0, tempList.get(i));
					}
					// The first page builds the adapter and scrolls to the newest row at the
					// bottom. The header is added only here, and only for a full page of 30.
					if (pageIndex == 1) {
						if (pageCount == 30 && listView.getHeaderViewsCount() == 0) {
							listView.addHeaderView(footerView);
						}
						adapter = new BaseCommentAdapter(context, list, is_left);
						Log.i("chen", "listsize==" + list.size());
						listView.setAdapter(adapter);
						// 滚动到最后
						listView.setSelection(list.size() - 1);
					} else {
						adapter.notifyDataSetChanged();
						// Selects the position equal to the number of rows just inserted above, so
						// the view stays near the rows that were at the top before, instead of
						// jumping to the oldest rows.
						listView.setSelection(tempList.size());
					}

				}
				break;

			case ADD_TOP:
				Log.i("anan", "send--top");
				Bundle data_t = msg.getData();
				// 添加评论返回的数据
				int code_t = data_t.getInt("code");

				// 网络异常
				if (code_t == -1) {
					showToast(R.string.net_error);
				} else if (code_t == 100) {
					// 刷新评论列表，将数据保存到本地

					// 本地数据拼接
					String content = data_t.getString("content");
					// Same local row as ADD_COMMENT, but inserted at index 0 with a rebuilt
					// adapter, and the list scrolls to the top to show it.
					model = new BaseCommentModel();
					model.setCommentTime(FormatUtils
							.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
					model.setMessageContent(content);
					model.setMessageType(data_t.getString("type"));
					model.setUserID(UserInfoUtils.getUserParam(context,
							"user_id"));
					model.setUserImage(UserInfoUtils.getUserParam(context,
							"user_image"));
					model.setUserName(UserInfoUtils.getUserParam(context,
							"user_nick_name"));
					model.setVoiceTime(data_t.getString("voice_time"));
					model.setLocal(true);
					model.setPUserID(p_userid);
					model.setPUserName(p_username);
					list.add(0, model);
					adapter = new BaseCommentAdapter(context, list, is_left);
					listView.setAdapter(adapter);
					listView.setSelection(0);
					// 将内容删除
					msgEditText.setText("");
					msgEditText.setHint("");
					p_userid = "0";
					p_username = "";
					is_reply = false;
				} else {
					// 发布失败
					showToast(R.string.publish_fail);
				}
				break;
			}
		};
	};

	/**
	 * 设置监听
	 */
	protected void initListeners() {

		msgEditText.setOnClickListener(this);
		voiceMoreTextView.setOnClickListener(this);
		voiceTextView.setOnClickListener(this);

		changeKeyBoardTextView.setOnClickListener(this);

		changeVoiceTextView.setOnClickListener(this);

		emotionTextView.setOnClickListener(this);

		sendTextView.setOnClickListener(this);

		textMoreTextView.setOnClickListener(this);

		listView.setOnScrollListener(this);

		// 发送按钮功能
		msgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// With any text the send button replaces the more button; with the field empty the
				// more button comes back.
				if (s.length() > 0) {
					textMoreTextView.setVisibility(View.GONE);
					sendTextView.setVisibility(View.VISIBLE);
				} else {
					textMoreTextView.setVisibility(View.VISIBLE);
					sendTextView.setVisibility(View.GONE);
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

		// 语音录制完成回调监听
		voiceTextView
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(String audioPath, int time) {
						// 设置语音的保存路径
						voiceTextView.setSavePath(ConstantParam.VOICE_CACHE_DIR
								+ System.currentTimeMillis() + ".amr");
						// Type "2" reaches the non-image branch of addComment, which uploads the
						// file as voice with its length in the URL.
						addComment("2", audioPath, time + "");
					}
				});
		// Touching the list cancels a pending reply, hides the keyboard and closes the emotion or
		// more panel. It returns false so the list still scrolls and gets clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (is_reply) {
					msgEditText.setText("");
					msgEditText.setHint("");
					p_userid = "0";
					p_username = "";
					is_reply = false;
				}
				closeSoftWindow();
				if (pagerLayout.getVisibility() == View.VISIBLE) {
					pagerLayout.setVisibility(View.GONE);
				}
				return false;
			}
		});
		listView.setOnScrollListener(this);
	}

	protected abstract List<BaseComment> getCommentList();

	protected void initValues() {
		// savePath is inherited; a timestamped name gives each capture its own file in the image
		// cache directory.
		savePath = ConstantParam.IMAGE_CACHE_DIR
				+ System.currentTimeMillis() + ".jpg";
		list = new ArrayList<BaseComment>();
		id = getIntent().getStringExtra("id");
		uploadType = getIntent().getStringExtra("type");
		is_left = getIntent().getBooleanExtra("is_left", false);
		// An empty or missing "type" extra becomes "-1", which is then sent as the mark parameter
		// on uploads.
		if (TextUtils.isEmpty(uploadType)) {
			uploadType = "-1";
		}

		// 设置适合当前大小的顶部高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		// 设置标题

		titleBaseTextView.setText(R.string.comment);

		sendTextView.setText(R.string.send);
		voiceTextView.setSavePath(ConstantParam.VOICE_CACHE_DIR
				+ System.currentTimeMillis() + ".amr");
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(
						context, 120)));
		base_name = getString(R.string.friend_message_reply);
		// Starts the first page load with a progress dialog; its result comes back as GET_COMMENT.
		getBaseCommentList(true);

		onFirstLoadSuccess();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared input view is this screen's again once it is back in front; another comment
		// screen opened over it has pointed it at its own view or, when destroyed, cleared it.
		msgEditText = (EditText) findViewById(R.id.et_msg);
	};

	@Override
	protected void onDestroy() {
		// Clears the shared field only if it still belongs to this screen. Another comment
		// screen's view, set by its onResume, is left alone.
		if (msgEditText != null && msgEditText.getContext() == context) {
			msgEditText = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initView() {
		// Inflates the comment layout and keeps references to its views; every other method uses
		// these fields, so this must run before them.
		View view = View.inflate(context, R.layout.activity_comment, null);
		listView = (ListView) ViewHelper.getView(view, R.id.lv_msg);
		voiceMoreTextView = (TextView) ViewHelper
				.getView(view, R.id.tv_voice_more);
		emotionTextView = (TextView) ViewHelper
				.getView(view, R.id.tv_emotion);
		textMoreTextView = (TextView) ViewHelper
				.getView(view, R.id.tv_text_more);
		voiceTextView = (RecordButton) ViewHelper.getView(view,
				R.id.tv_say_voice);
		changeKeyBoardTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_key);
		voiceLayout = (LinearLayout) ViewHelper.getView(view, R.id.ll_voice);
		textLayout = (LinearLayout) ViewHelper.getView(view, R.id.ll_text);
		changeVoiceTextView = (TextView) ViewHelper.getView(view, R.id.tv_voice);
		msgEditText = (EditText) ViewHelper.getView(view, R.id.et_msg);
		sendTextView = (TextView) ViewHelper.getView(view, R.id.tv_send_msg);
		pagerLayout = (LinearLayout) ViewHelper.getView(view,
				R.id.ll_viewpager);
		viewPager = (ViewPager) ViewHelper.getView(view, R.id.viewpager);
		// Inflated separately because it is attached to the list only as a header when a full page
		// exists; GET_COMMENT adds and removes it.
		footerView = View.inflate(context, R.layout.footer_view, null);

		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 语音切换键
		case R.id.tv_voice:
			closeSoftWindow();
			textLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			pagerLayout.setVisibility(View.GONE);
			break;
		// 键盘进入框
		case R.id.et_msg:
			msgEditText.requestFocus();
			if (pagerLayout.getVisibility() == View.VISIBLE) {
				pagerLayout.setVisibility(View.GONE);
			}
			break;
		// 文本切换键
		case R.id.tv_key:
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			pagerLayout.setVisibility(View.GONE);
			break;
		// 表情打开键
		case R.id.tv_emotion:
			closeSoftWindow();
			// Pressing the emotion button again closes the panel only while the emotion adapter is
			// showing. If the more adapter is showing, the panel switches to emotions instead.
			if (pagerLayout.getVisibility() == View.VISIBLE
					&& viewPager.getAdapter() instanceof EmotionPagerAdapter) {
				pagerLayout.setVisibility(View.GONE);
			} else {
				pagerLayout.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new EmotionPagerAdapter(this));
			}
			break;
		// 语音更多按钮
		case R.id.tv_voice_more:

			closeSoftWindow();
			// Both more buttons use MessageMoreAdapter, so either of them closes the panel that
			// the other opened.
			if (pagerLayout.getVisibility() == View.VISIBLE
					&& viewPager.getAdapter() instanceof MessageMoreAdapter) {
				pagerLayout.setVisibility(View.GONE);
			} else {
				pagerLayout.setVisibility(View.VISIBLE);
				MessageMoreAdapter adapter = new MessageMoreAdapter(this);
				viewPager.setAdapter(adapter);
			}

			break;

		// 文本更多按钮
		case R.id.tv_text_more:

			closeSoftWindow();
			if (pagerLayout.getVisibility() == View.VISIBLE
					&& viewPager.getAdapter() instanceof MessageMoreAdapter) {
				pagerLayout.setVisibility(View.GONE);
			} else {
				pagerLayout.setVisibility(View.VISIBLE);
				MessageMoreAdapter adapter = new MessageMoreAdapter(this);
				viewPager.setAdapter(adapter);
			}
			break;
		// 发送按钮
		case R.id.tv_send_msg:
			// Text made only of spaces counts as empty. The trimmed text is what gets sent, as
			// type "0" with no voice length.
			String contents = msgEditText.getText().toString().trim();
			if (TextUtils.isEmpty(contents)) {
				TipUtils.showToast(context, R.string.input_content);
				break;
			}
			addComment("0", msgEditText.getText().toString().trim(), null);
			break;
		}
	}

	/**
	 * 设置要回复的用户
	 * 
	 * @param id
	 *            被回复用户的编号
	 * @param name
	 *            被回复用户的名称
	 */
	public static void getPUserId(String id, String name) {
		// Static so a list row can start a reply without a reference to the screen. It works on
		// msgEditText, which onResume points at the screen in front.
		p_userid = id;
		is_reply = true;
		p_username = name;
		// The hint shows the reply prefix followed by the target's name.
		msgEditText.setHint(base_name + name);
		msgEditText.setFocusable(true);
		msgEditText.setFocusableInTouchMode(true);
		msgEditText.requestFocus();

	}

	/**
	 * 添加评论内容
	 * 
	 * @param content
	 *            评论内容
	 */

	private void addComment(final String msgType, final String content,
			final String voiceTime) {
		// 判断用户是否登陆，未登陆跳转至登录页面
		if (!UserInfoUtils.isLogin(context)) {
			// A user who is not signed in goes to the login screen and nothing is sent; any typed
			// text stays in the field.
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		} else {
			showProgressDialog(R.string.publish_comment_ing);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String newContent = content;

					Bundle bundle;
					Message msg;
					// Type "0" is text and is published directly. Any other type is a file: "1" is
					// an image, which is compressed first; other types, such as voice, are
					// uploaded as they are.
					if (!msgType.equals("0")) {
						// 将获得的图片压缩成指定文件大小
						if (msgType.equals("1")) {
							String savePath = ConstantParam.IMAGE_CACHE_DIR
									+ System.currentTimeMillis() + ".jpg";
							boolean flag = ImageUtils.compressImageFile(
									newContent, savePath,
									307200,
									600, 600);
							Log.i("chen", "压缩文件=====" + flag + "=====" + savePath);
							// 如果压缩成功就用压缩之后的文件
							newContent = flag ? savePath : newContent;
						} else {
							Log.i("chen", "上传的是语音=====" + newContent);
						}
						
						String uploadJson;
						if (msgType.equals("1")) {
							uploadJson = UploadUtils.uploadFile(new File(
									newContent), ConstantParam.IMG_UPLOAD + "?mark=" + uploadType
									+ "&type=img", null);
						} else {
							// The voice branch uploads the original path passed in; the compressed
							// path only applies to images.
							uploadJson = UploadUtils.uploadFile(new File(content), ConstantParam.IMG_UPLOAD + "?mark=" + uploadType
									+ "&type=voice&voicetime=" + voiceTime, null);
						}

						// The code stays -1 when the upload returns nothing, its response code is
						// not 100, or publishing throws. In those cases the bundle has no type or
						// content, and the handler shows the network error toast.
						int code = -1;
						Log.i("chen", "上传的图片是===" + uploadJson);
						bundle = new Bundle();
						msg = handler.obtainMessage();
						if (!TextUtils.isEmpty(uploadJson)) {
							if (JsonParse.getResponceCode(uploadJson) == 100) {
								try {
									if (msgType.equals("1")) {
										// For images the published content is the parsed upload
										// model turned into a string; for voice it is the
										// "upload_url" value from the upload response.
										NewsImageModel uploadUrl = ModelUtils
												.setModelValues(
														NewsImageModel.class,
														uploadJson);
										// 说说发表评论

										if (is_reply) {
											code = publishReplyComment(msgType,
													uploadUrl.toString(),
													p_userid);
										} else {
											code = publishComment(msgType,
													uploadUrl.toString());
										}
									} else {
										if (is_reply) {
											code = publishReplyComment(msgType,
													JsonParse.getParamInfo(
															uploadJson,
															"upload_url"),
													p_userid);

										} else {
											code = publishComment(
													msgType,
													JsonParse.getParamInfo(
															uploadJson,
															"upload_url"));
										}
									}

									bundle.putString("type", msgType);
									// The local row keeps the local path (newContent), not the
									// uploaded URL.
									bundle.putString("content", newContent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						// 是否添加到顶部
						if (top) {
							msg.what = ADD_TOP;
						} else {
							msg.what = ADD_COMMENT;
						}
						Log.i(tag, "发送消息===" + code);
						bundle.putInt("code", code);
						bundle.putString("voice_time", voiceTime);
						msg.setData(bundle);
						handler.sendMessage(msg);
					} else {
						// Text comments skip the upload, so the code comes straight from the
						// subclass's publish call.
						int code;
						// 说说发表评论
						if (is_reply) {
							code = publishReplyComment(msgType, newContent,
									p_userid);
						} else {
							code = publishComment(msgType, newContent);
						}

						Log.i(tag, "发送消息===" + code);

						msg = handler.obtainMessage();
						bundle = new Bundle();
						// 是否添加到顶部
						if (top) {
							msg.what = ADD_TOP;
						} else {
							msg.what = ADD_COMMENT;
						}
						bundle.putString("type", msgType);
						bundle.putString("content", newContent);
						bundle.putInt("code", code);
						bundle.putString("voice_time", voiceTime);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

				}
			}).start();

		}

	}

	/**
	 * 获取评论列表
	 * 
	 */

	private void getBaseCommentList(boolean isShowDialog) {
		if (isShowDialog) {
			showProgressDialog(R.string.getting_data);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Runs the subclass's blocking load off the UI thread. pageCount keeps its size, 0
				// for null, and decides both the header and whether scrolling loads more.
				tempList = getCommentList();
				pageCount = tempList == null ? 0 : tempList.size();
				Log.i("chen", "发送消息出来获取的数据");
				handler.sendEmptyMessage(GET_COMMENT);
			}

		}).start();

	}

	protected abstract int publishComment(String msgType, String content);

	protected abstract int publishReplyComment(String msgType, String content,
			String P_userid);

	/**
	 * 关闭键盘
	 */
	protected void closeSoftWindow() {

		SystemUtils.hideSystemKeyBoard(context, msgEditText);

	}

	/**
	 * 打开键盘
	 */
	private void showSoftWindow() {

		SystemUtils.Keyboard(context);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Remembers the first visible position; the header, when present, is position 0.
		visibleCount = firstVisibleItem;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动产生的回调（如果可见位置为0且滑动停止了，且上次加载满30条数据）
		if (pageCount == 30 && visibleCount == 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getBaseCommentList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 没有tag的是表情项，第20项为删除图标；有tag的是选择图片项

		if (view.getTag() == null) {
			// Position 20 is the delete cell; other positions index the emotion table for the
			// current pager page.
			if (position != 20) {
				int viewPosi = viewPager.getCurrentItem();
				// The span covers the emotion's name text, so the field shows the image while its
				// text holds the name that gets sent.
				ImageSpan imageSpan = new ImageSpan(this,
						EmotionUtils.emotions[viewPosi][position]);
				String[] arrayStrings = getResources().getStringArray(
						EmotionUtils.emotionNames[viewPosi]);
				SpannableString spannableString = new SpannableString(
						arrayStrings[position]);

				spannableString.setSpan(imageSpan, 0,
						arrayStrings[position].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				msgEditText.append(spannableString);
			} else {
				// Sends a delete key press to the field, so it removes text before the cursor as a
				// backspace would.
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL);
				msgEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
			}
		} else {
			// 显示选择图片的对话框
			showSelectPhotoDialog(false);
		}
	}

	@Override
	protected void onImageSelectFinish(String path, Intent data) {
		Log.i("chen", "返回图片的信息了====");
		// Sets a new timestamped path for the next capture before the chosen image is sent as type
		// "1".
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		addComment("1", path, null);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// With a reply pending, back only cancels the reply and is consumed; otherwise it
			// finishes and the event is passed on to the superclass.
			if (is_reply) {
				msgEditText.setText("");
				msgEditText.setHint("");
				p_userid = "0";
				p_username = "";
				is_reply = false;
				return true;
			} else {
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
