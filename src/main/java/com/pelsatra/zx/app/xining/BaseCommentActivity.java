/*
 * Runs a comment screen: it inflates the comment layout into the base container, wires a bottom
 * input bar (text, voice recording, an emotion pager and a "more" pager), and shows comments
 * supplied by subclasses. Loading and sending each run on a new thread; the subclass hooks
 * getCommentList, publishComment and publishReplyComment are called there, and results come back
 * as messages to the handler, which updates the list on the thread that created the activity.
 * Pages are prepended, so scrolling to the top while idle fetches another page whenever the last
 * one was full. The input view and reply target are static and shared by every instance, and
 * getPUserId changes them from outside. initView must run before initListeners and initValues,
 * which dereference the views it assigns.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.BaseCommentAdapter;
import com.pelsatra.zx.app.xining.adapter.EmotionPagerAdapter;
import com.pelsatra.zx.app.xining.adapter.MessageMoreAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.model.BaseCommentModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.EmotionUtils;
import com.pelsatra.zx.app.xining.utils.UploadUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.view.RecordButton;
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

public abstract class BaseCommentActivity extends BaseImageActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	/**
	 * Used only as the log tag for the send result codes.
	 */
	private static final String tag = BaseCommentActivity.class.getName();
	/** listview对象 **/
	protected ListView listView;
	/** 发送内容 **/
	protected static EditText msgEditText;
	/** 语音布局中的更多按钮 **/
	private TextView voiceMoreTextView;
	/** 语音按钮布局 **/
	protected LinearLayout voiceLayout;
	/** 文字按钮布局 **/
	protected LinearLayout textLayout;
	/** 表情按钮 **/
	private TextView emotionTextView;
	/** 文字布局中的更多按钮 **/
	private TextView textMoreTextView;
	/** 说话按钮 **/
	protected RecordButton voiceTextView;
	/** 更改键盘按钮 **/
	protected TextView changeKeyBoardTextView;
	/** 更改成声音按钮 **/
	protected TextView changeVoiceTextView;
	/** 发送文字按钮 **/
	protected TextView sendTextView;
	/** ViewPager布局 **/
	private LinearLayout pagerLayout;
	/** ViewPager中的viewpager控件 **/
	private ViewPager viewPager;

	/**
	 * Static so the static getPUserId can build its hint; filled in initValues, so the hint prefix
	 * is empty until a screen has initialised.
	 */
	private static String base_name = "";
	/**
	 * Distinct from ADD_COMMENT (0) and GET_COMMENT (1) so the handler switch can tell the three
	 * results apart.
	 */
	protected static final int ADD_TOP = 2;
	/**
	 * Read from the "id" intent extra in initValues; protected so subclasses can use it.
	 */
	protected String id;
	/** 当前页标识 **/
	protected int pageIndex = 1;
	/** 当前页获取的条目数 **/
	protected int pageCount = 0;
	/**
	 * Holds the first visible list position reported by onScroll, not a count;
	 * onScrollStateChanged compares it with 0 to detect the top of the list.
	 */
	protected int visibleCount = 0;
	/** 回复评论的用户id **/
	public static String p_userid = "0";
	/** 回复评论的用户名 **/
	public static String p_username = "";
	/**
	 * Set by getPUserId and cleared after a successful send, on back, or on touching the list;
	 * while true, addComment calls publishReplyComment with p_userid.
	 */
	public static boolean is_reply = false;
	/** 用户标识 **/
	protected String uploadType = "0";
	/**
	 * This class only reads it: when true, send results are posted as ADD_TOP and the new comment
	 * is inserted at index 0 instead of appended.
	 */
	protected boolean top = false;
	/**
	 * Passed to every BaseCommentAdapter this class builds.
	 */
	protected boolean is_left = false;
	/** 发送评论 **/
	protected static final int ADD_COMMENT = 0;
	/** 获取评论列表 **/
	protected static final int GET_COMMENT = 1;

	/**
	 * Last page returned by getCommentList, written on the worker thread and read by the
	 * GET_COMMENT handler; null there means the request failed.
	 */
	protected List<BaseComment> tempList;
	/**
	 * Every loaded comment, with earlier pages moved toward the end as new pages are inserted at
	 * index 0; adapters are built on this same list, so later changes only need
	 * notifyDataSetChanged.
	 */
	protected List<BaseComment> list;
	/** listview的数据适配器 **/
	protected BaseCommentAdapter adapter;

	/** 列表头部的加载更多布局 **/
	private View footerView;

	@Override
	protected void initListeners() {
		msgEditText.setOnClickListener(this);
		voiceMoreTextView.setOnClickListener(this);
		//语音发送按钮
		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		emotionTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		textMoreTextView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		// Swaps the "more" button for the send button while the input holds any text.
		msgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// For example typing "a" shows send and hides more; deleting it back to length 0
				// reverses that.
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
		voiceTextView
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(String audioPath, int time) {
						// A fresh timestamped path is set before sending, so the next recording
						// gets its own file while this one at audioPath is uploaded.
						voiceTextView.setSavePath(ConstantParam.VOICE_CACHE_DIR
								+ System.currentTimeMillis() + ".amr");
						// Voice goes out as type "2", with the recorded time passed as the
						// voice_time string.
						addComment("2", audioPath, time + "");
					}
				});
		// Touching the list cancels a pending reply, hides the keyboard and the pager; returning
		// false leaves scrolling and clicks to the list.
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

	@Override
	protected void initValues() {
		// savePath comes from BaseImageActivity; a timestamp gives each capture its own file name.
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		list = new ArrayList<BaseComment>();
		id = getIntent().getStringExtra("id");
		// 当前界面的用户标识
		uploadType = getIntent().getStringExtra("type");
		// 用户的留言显示的位置
		is_left = getIntent().getBooleanExtra("is_left", false);
		// A missing type becomes "-1", which addComment sends as the mark parameter of the upload
		// URL.
		if (TextUtils.isEmpty(uploadType)) {
			uploadType = "-1";
		}
		// Sizes the top bar to the full screen width and the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.comment);
		sendTextView.setText(R.string.send);
		voiceTextView.setSavePath(ConstantParam.VOICE_CACHE_DIR
				+ System.currentTimeMillis() + ".amr");
		// The pager is 120dp high, converted to pixels for the current density.
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 120)));
		// getPUserId prefixes reply hints with this string.
		base_name = getString(R.string.friend_message_reply);
		// The first load shows a dialog and runs with pageIndex 1, so its result builds a new
		// adapter; onFirstLoadSuccess runs right after the thread starts, not when data arrives.
		getBaseCommentList(true);
		onFirstLoadSuccess();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared input view is this screen's again once it is back in front; another comment
		// screen opened over it has pointed it at its own view or, when destroyed, cleared it.
		msgEditText = (EditText) findViewById(R.id.et_msg);
	}

	/**
	 * Called on a worker thread; return null on failure, otherwise one page, where exactly 30
	 * items means more pages may follow.
	 */
	protected abstract List<BaseComment> getCommentList();

	/**
	 * Called on a worker thread; the handler treats 100 as success, -1 as a network error and
	 * anything else as a publish failure.
	 */
	protected abstract int publishComment(String type, String content);

	/**
	 * pid receives p_userid, the id of the user being replied to.
	 */
	protected abstract int publishReplyComment(String type, String content,
			String pid);

	@Override
	protected void onDestroy() {
		// The field is only cleared when it still holds this screen's own view, so a view that
		// another screen set in its onResume is left in place.
		if (msgEditText != null && msgEditText.getContext() == context) {
			msgEditText = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initView() {
		// Inflated without a parent, then added to containerBaseLayout below.
		View view = View.inflate(context, R.layout.activity_comment, null);
		listView = (ListView) ViewHelper.getView(view, R.id.lv_msg);
		voiceMoreTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_voice_more);
		emotionTextView = (TextView) ViewHelper.getView(view, R.id.tv_emotion);
		textMoreTextView = (TextView) ViewHelper
				.getView(view, R.id.tv_text_more);
		voiceTextView = (RecordButton) ViewHelper.getView(view, R.id.tv_say_voice);
		changeKeyBoardTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_key);
		voiceLayout = (LinearLayout) ViewHelper.getView(view, R.id.ll_voice);
		textLayout = (LinearLayout) ViewHelper.getView(view, R.id.ll_text);
		changeVoiceTextView = (TextView) ViewHelper
				.getView(view, R.id.tv_voice);
		msgEditText = (EditText) ViewHelper.getView(view, R.id.et_msg);
		sendTextView = (TextView) ViewHelper
				.getView(view, R.id.tv_send_msg);
		pagerLayout = (LinearLayout) ViewHelper.getView(view,
				R.id.ll_viewpager);
		viewPager = (ViewPager) ViewHelper
				.getView(view, R.id.viewpager);
		// Used as a list header that marks more pages above; added and removed in the GET_COMMENT
		// case.
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// =========底部按钮==========//
		case R.id.tv_voice_more:// 更多
			closeSoftWindow();
			if (pagerLayout.getVisibility() == View.VISIBLE
					&& viewPager.getAdapter() instanceof MessageMoreAdapter) {
				pagerLayout.setVisibility(View.GONE);
			} else {
				pagerLayout.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new MessageMoreAdapter(this));
			}
			break;
		case R.id.et_msg:// 输入框
			// Hides the pager so it and the keyboard are not shown together.
			msgEditText.requestFocus();
			if (pagerLayout.getVisibility() == View.VISIBLE) {
				pagerLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_emotion:// 表情
			closeSoftWindow();
			if (pagerLayout.getVisibility() == View.VISIBLE
					&& viewPager.getAdapter() instanceof EmotionPagerAdapter) {
				pagerLayout.setVisibility(View.GONE);
			} else {
				pagerLayout.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new EmotionPagerAdapter(this));
			}
			break;
		case R.id.tv_text_more:// 更多
			closeSoftWindow();
			if (pagerLayout.getVisibility() == View.VISIBLE
					&& viewPager.getAdapter() instanceof MessageMoreAdapter) {
				pagerLayout.setVisibility(View.GONE);
			} else {
				pagerLayout.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new MessageMoreAdapter(this));
			}
			break;
		case R.id.tv_send_msg:// 发送
			// Whitespace-only input only shows a toast; otherwise the trimmed text is sent as type
			// "0" with no voice time.
			if (TextUtils.isEmpty(msgEditText.getText().toString().trim()))
				TipUtils.showToast(context, R.string.input_content);
			else
				//发送评论
				addComment("0", msgEditText.getText().toString().trim(), null);
			break;
		// Returns to text mode: focus and keyboard go to the input, and the voice bar and pager
		// are hidden.
		case R.id.tv_key:
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			pagerLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_voice:// 切换到语音
			closeSoftWindow();
			textLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			pagerLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置要回复的用户的id和name
	 * 
	 * @param id
	 * @param name
	 */
	public static void getPUserId(String id, String name) {
		// Static so other classes can set the reply target without the activity; it acts on
		// whichever input view msgEditText currently holds, and the hint becomes base_name
		// followed by name.
		p_userid = id;
		is_reply = true;
		p_username = name;
		msgEditText.setHint(base_name + name);
		msgEditText.setFocusable(true);
		msgEditText.setFocusableInTouchMode(true);
		msgEditText.requestFocus();
	}

	/**
	 * Built in a field initialiser on the thread that creates the activity, so handleMessage runs
	 * there; the worker threads in addComment and getBaseCommentList post their results here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every result, including paging loads that never showed a dialog.
			dismissProgressDialog();
			// A result that arrives after this screen is closed has nothing left to show.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			// 发送评论
			case ADD_COMMENT:
				Log.i("anan", "send --bottom");
				Bundle bundle = msg.getData();
				// -1 is a failed upload or network call, 100 a successful publish, anything else a
				// rejected publish.
				int code = bundle.getInt("code");
				if (code == -1) {
					showToast(R.string.net_error);
				} else if (code == 100) {
					// The new comment is built locally from the bundle and user info rather than
					// reloaded; for images and voice, content is the local file path.
					String content = bundle.getString("content");
					BaseCommentModel model = new BaseCommentModel();
					model.setCommentTime(FormatUtils
							.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
					model.setMessageContent(content);
					model.setMessageType(bundle.getString("type"));
					model.setUserID(UserInfoUtils.getUserParam(context,
							"user_id"));
					model.setUserImage(UserInfoUtils.getUserParam(context,
							"user_image"));
					model.setUserName(UserInfoUtils.getUserParam(context,
							"user_nick_name"));
					model.setVoiceTime(bundle.getString("voice_time"));
					model.setLocal(true);
					// The reply target is copied into the model before it is reset below.
					model.setPUserID(p_userid);
					model.setPUserName(p_username);
					list.add(model);
					// The adapter is still null when no non-empty page has loaded yet.
					if (adapter == null) {
						adapter = new BaseCommentAdapter(context, list, is_left);

						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					listView.setSelection(list.size() - 1);
					msgEditText.setText("");
					msgEditText.setHint("");
					p_userid = "0";
					p_username = "";
					is_reply = false;
				} else {
					showToast(R.string.publish_fail);
				}
				break;
			case GET_COMMENT:
				// 不足30条时移除listview的头部布局
				if (pageCount < 30 && listView.getHeaderViewsCount() > 0) {
					listView.removeHeaderView(footerView);
				}
				if (tempList == null) {
					showToast(R.string.net_error);
				} else if (tempList.size() != 0) {
					// 每次加载的数据添加至顶部
					for (int i = 0; i < tempList.size(); i++) {
						list.add(0, tempList.get(i));
					}
					//第一次请求
					if (pageIndex == 1) {
						// The header is only added after a full first page of 30 and only once.
						if (pageCount == 30
								&& listView.getHeaderViewsCount() == 0) {
							listView.addHeaderView(footerView);
						}
						adapter = new BaseCommentAdapter(context, list, is_left);
						Log.i("chen", "listsize==" + list.size());
						listView.setAdapter(adapter);
						listView.setSelection(list.size() - 1);
					} else {
						adapter.notifyDataSetChanged();
						listView.setSelection(tempList.size());
					}
				}
				break;
			case ADD_TOP:
				Log.i("anan", "send--top");
				Bundle b1 = msg.getData();
				int code1 = b1.getInt("code");
				if (code1 == -1)
					showToast(R.string.net_error);
				else if (code1 == 100) {
					String content = b1.getString("content");
					BaseCommentModel model = new BaseCommentModel();
					model.setCommentTime(FormatUtils
							.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
					model.setMessageContent(content);
					model.setMessageType(b1.getString("type"));
					model.setUserID(UserInfoUtils.getUserParam(context,
							"user_id"));
					model.setUserImage(UserInfoUtils.getUserParam(context,
							"user_image"));
					model.setUserName(UserInfoUtils.getUserParam(context,
							"user_nick_name"));
					model.setVoiceTime(b1.getString("voice_time"));
					model.setLocal(true);
					model.setPUserID(p_userid);
					model.setPUserName(p_username);
					// ADD_TOP puts the comment first, rebuilds the adapter and scrolls to the top
					// instead of the bottom.
					list.add(0, model);
					adapter = new BaseCommentAdapter(context, list, is_left);
					listView.setAdapter(adapter);
					listView.setSelection(0);
					msgEditText.setText("");
					msgEditText.setHint("");
					p_userid = "0";
					p_username = "";
					is_reply = false;
				} else
					showToast(R.string.publish_fail);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * type "0" sends content as text, "1" treats content as an image path and "2" as a voice file
	 * path; without a login only the login screen opens and nothing is sent.
	 */
	private void addComment(final String type, final String content,
			final String voice_time) {
		if (!UserInfoUtils.isLogin(context)) {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		} else {
			showProgressDialog(R.string.publish_comment_ing);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Stays -1 when the upload or publish fails, which the handler reports as a
					// network error.
					int code = -1;
					String newContent = content;
					if (!type.equals("0")) {
						String json = "";
						if (type.equals("1")) {
							String newFile = ConstantParam.IMAGE_CACHE_DIR
									+ System.currentTimeMillis() + ".jpg";
							// Compresses into a new timestamped file; if compression returns
							// false, the original image path is uploaded.
							boolean compress = ImageUtils
									.compressImageFile(newContent, newFile,
											307200, 600, 600);
							Log.i("chen", "压缩文件=====" + compress + "=====" + newFile);
							if (compress) {
								newContent = newFile;
							}
							// The URL carries uploadType as mark and the media type, plus
							// voicetime for voice.
							json = UploadUtils.uploadFile(new File(newContent),
									ConstantParam.IMG_UPLOAD + "?mark="
											+ uploadType + "&type=img", null);
						} else {
							Log.i("chen", "上传的是语音=====" + newContent);
							json = UploadUtils.uploadFile(
									new File(content),
									ConstantParam.IMG_UPLOAD + "?mark="
											+ uploadType + "&type=voice"
											+ "&voicetime=" + voice_time, null);
						}
						Log.i("chen", "上传的图片是===" + json);
						Bundle bundle = new Bundle();
						Message message = handler.obtainMessage();
						// Publishing only happens after an upload that returned response code 100.
						if (!TextUtils.isEmpty(json)
								&& JsonParse.getResponceCode(json) == 100) {
							String url = "";
							try {
								// An image comment's content is the upload response mapped to
								// NewsImageModel and turned into a string; a voice comment's
								// content is the response's upload_url.
								if (type.equals("1")) {
									NewsImageModel model = ModelUtils
											.setModelValues(
													NewsImageModel.class, json);
									url = model.toString();
									if (is_reply) {
										code = publishReplyComment(type, url,
												p_userid);
									} else {
										code = publishComment(type, url);
									}
								} else {
									url = JsonParse.getParamInfo(json,
											"upload_url");
									if (is_reply) {
										code = publishReplyComment(type, url,
												p_userid);
									} else {
										code = publishComment(type, url);
									}
								}
								// Type and content are only added if publishing did not throw;
								// code is added either way.
								bundle.putString("type", type);
								bundle.putString("content", newContent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (top) {
							message.what = ADD_TOP;
						} else {
							message.what = ADD_COMMENT;
						}
						Log.i(tag, "发送消息===" + code);
						bundle.putInt("code", code);
						bundle.putString("voice_time", voice_time);
						message.setData(bundle);
						handler.sendMessage(message);
					} else {
						// Text needs no upload and is published directly with the typed content.
						if (is_reply) {
							code = publishReplyComment(type, newContent,
									p_userid);
						} else {
							code = publishComment(type, newContent);
						}
						Log.i(tag, "发送消息===" + code);
						Message message = handler.obtainMessage();
						Bundle bundle = new Bundle();
						if (top) {
							message.what = ADD_TOP;
						} else {
							message.what = ADD_COMMENT;
						}
						bundle.putString("type", type);
						bundle.putString("content", newContent);
						bundle.putInt("code", code);
						bundle.putString("voice_time", voice_time);
						message.setData(bundle);
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}

	/**
	 * 获取评论列表
	 * 
	 * @param isDialog
	 */
	private void getBaseCommentList(final boolean isDialog) {
		// Paging loads pass false so no dialog appears while scrolling.
		if (isDialog) {
			showProgressDialog(R.string.getting_data);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageCount is set here before the message is sent, so the handler and
				// onScrollStateChanged see this page's size; a null result counts as 0.
				tempList = getCommentList();
				pageCount = tempList == null ? 0 : tempList.size();
				Log.i("chen", "发送消息出来获取的数据");
				handler.sendEmptyMessage(GET_COMMENT);
			}
		}).start();
	}

	/**
	 * 关闭软键盘
	 */
	protected void closeSoftWindow() {
		SystemUtils.hideSystemKeyBoard(context, msgEditText);
	}

	/**
	 * 显示软键盘
	 */
	private void showSoftWindow() {
		SystemUtils.Keyboard(context);
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		// 记录第一个可见条目的位置
		visibleCount = arg1;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// 如果滑到顶部，则显示下一页
		if (pageCount == 30 && visibleCount == 0
				&& arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex += 1;
			getBaseCommentList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Views without a tag are emotion cells; a tagged view opens the photo picker instead.
		if (view.getTag() == null) {
			// Cell 20 deletes: a DEL key event is sent to the input instead of inserting an
			// emotion.
			if (position != 20) {
				int viewPosi = viewPager.getCurrentItem();
				// The image span covers the emotion's name text, so the input keeps that text
				// while showing the image from the current page's table.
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
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL);
				msgEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
			}
		} else {
			showSelectPhotoDialog(false);
		}
	}

	@Override
	protected void onImageSelectFinish(String path, Intent data) {
		Log.i("chen", "返回图片的信息了====");
		// A new savePath before sending means the next capture does not overwrite the image being
		// uploaded as type "1".
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		addComment("1", path, null);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of back is handled, so one press acts once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first cancels a pending reply instead of leaving. In that case the event is
			// consumed here.
			if (is_reply) {
				msgEditText.setText("");
				msgEditText.setHint("");
				p_userid = "0";
				p_username = "";
				is_reply = false;
				return true;
			} else {
				// Without a pending reply, back finishes the screen and the event still goes on to
				// the superclass.
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
