/*
 * Shows one record's details, fetched by the id passed in the intent, and lets the user collect
 * it, share it, view its image and post text or voice comments. Each network call runs on a new
 * worker thread that writes shared fields (model, code, content) and then posts a message to the
 * handler, which updates the views on the thread that owns them. Message 0 renders the loaded
 * model, 1 reports the collect result carried in arg1, and 2 reports the comment result read from
 * the code field. initListeners relies on the views that initView inflates, and onResume refreshes
 * the user id that the collect and comment requests send.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.model.CountryManDetialModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UploadUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.pelsatra.zx.app.yuyao.view.RecordButton;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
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
 * 名人详情界面
 */
public class CountryManDetialActivity extends MainBaseActivity implements View.OnClickListener {
	private TextView titleTextView;
	private TextView timeTextView;
	private TextView intrudTextView;
	private ImageView photoImageView;
	private RecordButton voiceTextView;
	private TextView changeKeyBoardTextView;
	private LinearLayout voiceLayout;
	private LinearLayout textLayout;
	private TextView changeVoiceTextView;
	private EditText msgEditText;
	private TextView sendTextView;
	private TextView lookTextView;
	private CountryManDetialModel model;
	private String manIDStr = "";
	private String user_id = "";
	private String content = "";
	private String userIDStr = "";
	private String typeStr = "";
	private String keyIDStr = "";
	private String commentTypeStr;
	private int code;

	/**
	 * Receives results from the worker threads and applies them on the thread that created the
	 * activity, the only place the views are changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model is shown as a failed load with a retry path, and a model that
				// reports itself empty is shown as a missing record.
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData(R.string.man_info_not_exist, 0);
					} else {
						onFirstLoadSuccess();
						setValuesByModel();
					}
				}
				break;
			case 1:// 添加收藏
				dismissProgressDialog();// 关闭对话框
				// The result code arrives in arg1 and is also kept in the shared code field.
				code = msg.arg1;
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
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
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			case 2:
				dismissProgressDialog();// 关闭对话框
				// Unlike case 1, the result is read from the code field, which submitComment's
				// thread sets before it sends this message.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.comment_success);
					// Clearing the box only after a successful post makes the text watcher switch
					// the button back to the view-comments label.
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

			default:
				break;
			}
		};
	};
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> more_list = new ArrayList<String>();
				more_list = Arrays.asList(getResources().getStringArray(R.array.more_list));
				WindowUtils.showPublishWindow(topBaseLayout, more_list, new OnPublishItemClickListener() {

					@Override
					public void onPublishItemClick(int position) {
						switch (position) {
						case 0:// 收藏
							// Collecting needs a login and a loaded model with a title; if any of
							// these is missing, the not-logged-in toast is shown and the login
							// screen opens.
							if (UserInfoUtils.isLogin(context) && model != null && !TextUtils.isEmpty(model.getTitle())) {
								addCommonCollect();
							} else {
								TipUtils.showToast(context, R.string.unlogin_yet);
								Intent intent = new Intent(context, LoginActivity.class);
								startActivity(intent);
							}
							break;
						case 1:// 分享
							if (model == null || TextUtils.isEmpty(model.getTitle())) {
								return;
							}
							ShareModel shareModel = new ShareModel();
							shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
							shareModel.setContent(DecodeUtils.decode(model.getIntroduction()));
							shareModel.setKeyID(model.getManID());
							shareModel.setTypeID("5");
							// The image URL is set only when the image list has at least one entry.
							if (model.getImagePath() != null && !model.getImagePath().isEmpty()) {
								Log.i("chen", "分享图片url===" + ConstantParam.IP + DecodeUtils.decode(model.getImagePath().get(0).getSource_img()));
								// The shared image URL is the server base joined to the first
								// image's source path, and the whole string is URL-decoded.
								shareModel.setImageUrl(URLDecoder.decode(ConstantParam.IP + model.getImagePath().get(0).getSource_img()));
							}
							shareModel.setImageBitmap(null);
							shareModel.setLinkUrl(ConstantParam.Share_URL + "CountryMan.aspx");
							ShareUtils.showShareMenu(CountryManDetialActivity.this, shareModel);
							break;
						default:
							break;
						}
					}
				});
			}
		});
		photoImageView.setOnClickListener(this);
		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		// Sets the send button's label from the box's content: any character, even a space, gives
		// "send", and an empty box gives the view-comments label.
		msgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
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
		voiceTextView.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

			@Override
			public void onFinishedRecord(String audioPath, int time) {
				// The local recording path is held in content until submitComment replaces it with
				// the uploaded file's URL.
				content = audioPath;
				typeStr = "2";// 语音
				submitComment(time);
			}
		});
	}

	@Override
	protected void initValues() {
		// A missing or empty id falls back to "0", so the request is still sent.
		manIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(manIDStr)) {
			manIDStr = "0";
		}
		Log.i("anan", "id====" + manIDStr);
		// The fetch runs in the background while the top bar is set up; the result arrives later
		// as handler message 0.
		getManDetial();
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.detail_info);
		sendTextView.setText(R.string.look_comment);
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_country_man_detial, null);
		titleTextView = (TextView) view.findViewById(R.id.tv_special_title);
		timeTextView = (TextView) view.findViewById(R.id.tv_special_time);
		intrudTextView = (TextView) view.findViewById(R.id.tv_special_intrud);
		photoImageView = (ImageView) view.findViewById(R.id.iv_special_img);
		voiceTextView = (RecordButton) view.findViewById(R.id.tv_say_voice);
		changeKeyBoardTextView = (TextView) view.findViewById(R.id.tv_key);
		voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice);
		textLayout = (LinearLayout) view.findViewById(R.id.ll_text);
		changeVoiceTextView = (TextView) view.findViewById(R.id.tv_voice);
		msgEditText = (EditText) view.findViewById(R.id.et_msg);
		sendTextView = (TextView) view.findViewById(R.id.tv_send_msg);
		lookTextView = (TextView) view.findViewById(R.id.tv_look_comment);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a user who logs in from the login screen and comes back
		// is picked up; "0" stands for no user.
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		LoggerUtils.i("xiao", "user_id==" + user_id);
		// The comment request sends userIDStr and the collect request sends user_id; both hold the
		// same value.
		this.userIDStr = user_id;
	}

	/**
	 * 获取名人详情
	 */
	private void getManDetial() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = CountryDataManage.countryManGetModel(manIDStr);
				Log.i("chen", " 乡村名人详情====" + result);
				// The model field is written on the worker thread before message 0 is sent, so the
				// handler sees the new value.
				model = ModelUtils.getModel("code", "Result", CountryManDetialModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/***
	 * 提交评论
	 */
	private void submitComment(final int time) {
		showProgressDialog(R.string.send_comment_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Comments are keyed to the record shown here, with comment type "1", the same
				// type passed to the comment list screen.
				keyIDStr = manIDStr;
				commentTypeStr = "1";
				// Preset to -1 so that when content ends up empty no comment is posted and the
				// handler reports a network error.
				code = -1;// 网络异常
				// A positive time marks a voice comment: the local file is uploaded with its
				// length in the query, and content becomes the upload_url field of the reply; text
				// comments pass 0 and send their text as is.
				if (time > 0) {// 语音上传
					content = UploadUtils.uploadFile(new File(content), ConstantParam.IMG_UPLOAD + "?mark=2&type=voice&voicetime=" + time, null);
					content = JsonParse.getParamInfo(content, "upload_url");
				}
				if (!TextUtils.isEmpty(content)) {// 提交评论
					String result = CountryDataManage.addCountryComment(content, userIDStr, keyIDStr, typeStr, commentTypeStr);
					code = JsonParse.getResponceCode(result);
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	private void closeSoftWindow() {
		// The keyboard is hidden only when the window's soft input mode is unspecified; any other
		// mode is left as it is.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	private void showSoftWindow() {
		SystemUtils.Keyboard(context);
	}

	/**
	 * 重新加载详情
	 */
	protected void onLoad() {
		super.onLoad();
		getManDetial();
	}

	/**
	 * 添加收藏
	 */
	private void addCommonCollect() {
		showProgressDialog(R.string.adding_collect);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Assumes the model is loaded; a record without images is sent with an empty
				// image path.
				String logo_id = model.getManID();
				String title = model.getTitle();
				// The collect request sends the first image's thumbnail path, or an empty string
				// when there are no images.
				String imagePath = (model.getImagePath() != null && !model.getImagePath().isEmpty()) ? model.getImagePath().get(0).getThumb_img() : "";
				String type_str = "5";
				String result = CommonDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type_str);
				code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void setValuesByModel() {
		titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
		intrudTextView.setText(DecodeUtils.decode(model.getIntroduction()));
		Log.i("anan", "imagepath---" + model.getImagePath());
		// Checks that the image list is not null and has entries before reading its first entry.
		if (model.getImagePath() != null && !model.getImagePath().isEmpty() && !TextUtils.isEmpty(model.getImagePath().get(0).getSource_img())) {
			Log.i("anan", "image===" + model.getImagePath() + "getSource_img=====" + model.getImagePath().get(0).getSource_img());
			// On load, the view is sized to the screen width minus 20dp with the image's aspect
			// ratio kept: for an 800x600 bitmap on a 1080px-wide screen at density 3, the width is
			// 1080-60=1020 and the height is 600/800*1020=765.
			ImageUtils.getInstance().loadImage(photoImageView, URLDecoder.decode(ConstantParam.IP + model.getImagePath().get(0).getSource_img()), new ImageUtils.OnLoadFinishListener() {

				@Override
				public void onLoadFinishListener(Bitmap bitmap) {
					if (bitmap != null) {
						float bitmapWidth = bitmap.getWidth();
						float bitmapHeight = bitmap.getHeight();
						float width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20);
						float height = bitmapHeight / bitmapWidth * width;
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) width, (int) height);
						photoImageView.setLayoutParams(lp);
						photoImageView.setImageBitmap(bitmap);
					}
				}
			}, true);
			// Both lists hold the same single source path without the server base, for the image
			// browser. They are built only when an image exists; otherwise the view is hidden and
			// cannot be tapped.
			smallList = new ArrayList<String>();
			bigList = new ArrayList<String>();
			smallList.add(URLDecoder.decode(model.getImagePath().get(0).getSource_img()));
			bigList.add(URLDecoder.decode(model.getImagePath().get(0).getSource_img()));
		} else {
			photoImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_voice:// 语音按钮
			// Switching to voice input needs a login; the text bar is hidden and the record bar
			// shown.
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_send_msg:
			// The text is trimmed, so a box holding only spaces opens the comment list even though
			// its label reads "send".
			if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {// 编辑框没有内容，查看评论
				Intent intent = new Intent(this, CountryCommentListActivity.class);

				intent.putExtra("type", "1");
				intent.putExtra("id", manIDStr);

				startActivity(intent);
			} else {
				if (UserInfoUtils.isLogin(context)) {
					content = msgEditText.getText().toString().trim();
					// Type "0" marks a text comment, and submitComment(0) skips the upload step.
					typeStr = "0";
					submitComment(0);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.tv_key:
			// Switches back to text input: focuses the box, opens the keyboard and swaps the bars.
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_special_img:// 图片浏览
			Intent intent = new Intent(this, ImageBrowerActivity.class);
			// The image browser gets the lists built in setValuesByModel and opens at position 0.
			intent.putExtra("list", smallList);
			intent.putExtra("big", bigList);
			intent.putExtra("posi", 0);
			startActivity(intent);
			break;
		case R.id.tv_look_comment:// 查看评论
			Intent commnet = new Intent(this, CountryCommentListActivity.class);

			commnet.putExtra("type", "1");
			commnet.putExtra("id", manIDStr);

			startActivity(commnet);
			break;
		default:
			break;
		}
	}
}
