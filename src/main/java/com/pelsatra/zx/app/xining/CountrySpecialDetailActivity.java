/*
 * Displays the detail record for the id passed in the launching intent, and lets a logged-in user
 * comment on it by text or by recorded voice, collect it, share it, dial its phone number or open
 * its location on a map. Network calls run on background threads that store their outcome in
 * fields and then post a message to the handler, so the views are updated on the main thread.
 * Message 0 renders the loaded model, message 1 reports a collect result through arg1, and message
 * 2 reports a comment result through the shared code field. The record id and the user id both
 * fall back to "0" when absent.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.model.CountrySpecialDetialModel;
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
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountrySpecialDetailActivity extends MainBaseActivity implements View.OnClickListener {

	private TextView titleTextView, timeTextView,callTextView,  gpsTextView, intrudTextView;
	private ImageView photoImageView;
	private RecordButton voiceTextView;
	private TextView changeKeyBoardTextView, changeVoiceTextView, sendTextView,
			lookTextView;
	private LinearLayout voiceLayout, textLayout;
	private EditText msgEditText;
	// 风土人情ID
	private String SpecialtyIDStr = "";
	/**
	 * Holds the comment payload: the trimmed typed text, or the local audio file path, which
	 * submitComment replaces with the uploaded file's URL before posting the comment.
	 */
	private String content = "";
	private String userIDStr = "";
	/**
	 * Comment kind sent along with content: "0" for typed text and "2" for a voice recording.
	 */
	private String typeStr = "";
	private String keyIDStr = "";
	private String commentTypeStr = "";
	/**
	 * Written by worker threads and read by the handler for message 2, so it has to be assigned
	 * before that message is sent.
	 */
	private int code;

	private CountrySpecialDetialModel model;
	/**
	 * Both lists hold only the first image's decoded source path and stay null when the record has
	 * no image; in that case the image view is hidden and cannot be clicked.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	
	/**
	 * Built with no Looper argument, it handles messages on the thread that created the activity,
	 * which lets the worker threads reach the views only through the messages sent here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 加载数据
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData(R.string.special_info_not_exist, 0);
					} else {
						onFirstLoadSuccess();
						setValuesByModel();
					}
				}
				break;
			case 1:
				// Collect replies carry their status in arg1. When the collect call returns null,
				// an empty message is sent, so arg1 is 0 and the default branch shows the
				// collect-failure toast.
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
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.collect_re);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
				}
				break;
			case 2:
				// Unlike message 1, the status here is read from the code field; a -1 left by
				// submitComment when nothing could be sent gives the network-error toast. The text
				// box is cleared only on 100, so a failed comment stays in the box and can be
				// resent.
				dismissProgressDialog();
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.comment_success);
					msgEditText.setText("");
					break;
				case 101:
					TipUtils.showToast(context, R.string.comment_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.goods_have);
					break;
				default:
					TipUtils.showToast(context, R.string.comment_fail);
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {

		moreBaseLayout.setOnClickListener(this);

		callTextView.setOnClickListener(this);
		gpsTextView.setOnClickListener(this);

		photoImageView.setOnClickListener(this);

		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		msgEditText.addTextChangedListener(new TextWatcher() {
			// 有输入内容时显示发送，否则显示查看评论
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
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		voiceTextView
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
					@Override
					public void onFinishedRecord(String audioPath, int time) {
						// The audio path is stored before the call because submitComment reads
						// content on its worker thread; the positive duration makes it upload the
						// file before posting.
						content = audioPath;
						typeStr = "2";
						submitComment(time);
					}
				});
	}

	@Override
	protected void initValues() {
		// A missing or empty id becomes "0", so the detail request always carries a value.
		SpecialtyIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(SpecialtyIDStr))SpecialtyIDStr = "0";
		Log.i("specialDetail", "id====" + SpecialtyIDStr);
		// The fetch starts before the top bar is configured; its result reaches the views only
		// later, through handler message 0.
		getSpecialDetial();

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.detail_info);
		sendTextView.setText(R.string.look_comment);

	}

	@Override
	protected void initView() {
		View view = View.inflate(context,
				R.layout.activity_country_special_detial, null);

		titleTextView = (TextView) view.findViewById(R.id.tv_special_title);
		timeTextView = (TextView) view.findViewById(R.id.tv_special_time);
		callTextView = (TextView) view.findViewById(R.id.tv_tel);
		intrudTextView = (TextView) view.findViewById(R.id.tv_special_intrud);
		gpsTextView = (TextView) view.findViewById(R.id.tv_gps);
		photoImageView = (ImageView) view.findViewById(R.id.iv_special_img);

		voiceTextView = (RecordButton) view.findViewById(R.id.tv_say_voice);
		changeKeyBoardTextView = (TextView) view.findViewById(R.id.tv_key);
		voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice);
		textLayout = (LinearLayout) view.findViewById(R.id.ll_text);
		changeVoiceTextView = (TextView) view.findViewById(R.id.tv_voice);
		msgEditText = (EditText) view.findViewById(R.id.et_msg);
		
		sendTextView = (TextView) view.findViewById(R.id.tv_send_msg);//查看/发表按钮
		lookTextView = (TextView) view.findViewById(R.id.tv_look_comment);//查看全部评论

		containerBaseLayout.addView(view);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a login done in LoginActivity, which this screen opens, is
		// picked up on return; logged-out users are sent as "0".
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	}

	/**
	 * 风土人情详细接口
	 */
	private void getSpecialDetial() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The reply is parsed using the "code" and "Result" keys; model is assigned before
				// message 0 is posted so the handler sees the new value.
				String result = CountryDataManage
						.countrySpecialtyGetModel(SpecialtyIDStr);
				Log.i("specialDetail", "获取的风土的详细信息是======" + result);
				model = ModelUtils.getModel("code", "Result",
						CountrySpecialDetialModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void submitComment(final int time) {
		showProgressDialog(R.string.send_comment_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The comment targets this record's id with comment type "0", the same "type"
				// extra given to the comment list activity.
				keyIDStr = SpecialtyIDStr;
				commentTypeStr = "0";

				LoggerUtils.i("specialComment", "content==" + content);
				LoggerUtils.i("specialComment", "userIDStr==" + userIDStr);
				LoggerUtils.i("specialComment", "keyIDStr==" + keyIDStr);
				LoggerUtils.i("specialComment", "typeStr==" + typeStr);
				LoggerUtils.i("specialComment", "commentTypeStr==" + commentTypeStr);
				
				// Reset to -1 so that empty content, including an upload reply with no upload_url,
				// leaves the network-error status for the handler.
				code = -1;
				// Only voice comments carry a positive duration. The duration is appended to the
				// upload URL with mark=2 and type=voice, and the reply's upload_url then replaces
				// the local path.
				if (time > 0) {
					// 音频
					content = UploadUtils.uploadFile(new File(content),
							ConstantParam.IMG_UPLOAD + "?mark=2&type="
									+ "voice&voicetime=" + time, null);
					content = JsonParse.getParamInfo(content, "upload_url");
				}

				if (!TextUtils.isEmpty(content)) {
					String result = CountryDataManage.addCountryComment(content,
							userIDStr, keyIDStr, typeStr, commentTypeStr);
					code = JsonParse.getResponceCode(result);
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * 关闭软键盘
	 */
	private void closeSoftWindow() {
		// Hides the keyboard only while the window's soft input mode is still unspecified; any
		// other mode is left unchanged.
		if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	/**
	 * 打开软键盘
	 */
	private void showSoftWindow() {
		SystemUtils.Keyboard(context);
	}

	@Override
	protected void onLoad() {
		// Refetches the detail through the same background fetch and message 0 used on first load.
		super.onLoad();
		getSpecialDetial();
	}

	private void setValuesByModel() {
		timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
		titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		intrudTextView.setText(DecodeUtils.decode(model.getIntroduction()));
		
		// 设置图片
		if(model.getImagePath() == null || model.getImagePath().isEmpty() || TextUtils.isEmpty(model.getImagePath().get(0).getSource_img())){
			photoImageView.setVisibility(View.GONE);
		}else{
			ImageUtils.getInstance().loadImage(photoImageView,
					URLDecoder.decode(ConstantParam.IP + model.getImagePath().get(0).getSource_img()),
					new ImageUtils.OnLoadFinishListener() {
						@Override
						public void onLoadFinishListener(Bitmap bitmap) {
							if(bitmap!=null)
							{
								float bitmapWidth = bitmap.getWidth();//图片宽
								float bitmapHeight = bitmap.getHeight();//图片高
								
								// Fits the image to the screen width less 20 dp and keeps its
								// aspect ratio: an 800x600 bitmap on a 1080-pixel-wide screen
								// where 20 dp is 60 px gets 1020 by 765.
								float width = ScreenUtils.getScreenWidth(context)
										- DensityUtils.dip2px(context, 20);
								float height = (bitmapHeight / bitmapWidth) * width;
								
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)width,(int)height);
								
								photoImageView.setLayoutParams(lp);
								photoImageView.setImageBitmap(bitmap);
								
							}
						}
					}, true);
			
			smallList = new ArrayList<String>();
			bigList = new ArrayList<String>();
			
			// These paths are stored without the server prefix that is added when loading the
			// image above.
			smallList.add(URLDecoder.decode(model.getImagePath().get(0).getSource_img()));
			bigList.add(URLDecoder.decode(model.getImagePath().get(0).getSource_img()));
		
		}
	}

	/**
	 * 收藏
	 */
	private void addCommonCollect() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on a worker thread and reads get(0) from the image list; a model with no
				// image sends an empty image path.
				String logo_id = model.getSpecialtyID();
				String title = model.getTitle();
				String imagePath = (model.getImagePath() == null || model.getImagePath().isEmpty()) ? ""
						: model.getImagePath().get(0).getThumb_img();
				String user_id = userIDStr;
				// Type "4" identifies this kind of record to the collect call and matches the type
				// id used when sharing.
				String type_str = "4";
				String result = CommonDataManage.addCommonCollect(logo_id, title,
						imagePath, user_id, type_str);
				if (result != null) {
					int code = JsonParse.getResponceCode(result);
					LoggerUtils.i("data", "result===" + result);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = code;
					handler.sendMessage(msg);
				} else {
					code = -1;
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_voice:
			// Voice input is offered only to logged-in users; anyone else sees a toast and is sent
			// to the login screen.
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent login = new Intent(context, LoginActivity.class);
				startActivity(login);
			}
			break;
		case R.id.tv_send_msg:
			// 发表 或者查看评论
			if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {
				Intent comment = new Intent(this, CountryCommentListActivity.class);
				comment.putExtra("type", "0");
				comment.putExtra("id", SpecialtyIDStr);
				Log.i("specialDetail", "specialid==" + SpecialtyIDStr);
				startActivity(comment);
			} else {
				if (UserInfoUtils.isLogin(context)) {
					content = msgEditText.getText().toString().trim();
					typeStr = "0";
					submitComment(0);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent login = new Intent(context, LoginActivity.class);
					startActivity(login);
				}
			}
			break;
		case R.id.tv_key:
			msgEditText.requestFocus();
			showSoftWindow();
			// Swaps the voice panel back for the text panel after focusing the text box and
			// requesting the keyboard.
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_special_img:
			// 点击图片进入图片浏览器
			Intent image = new Intent(this, ImageBrowerActivity.class);
			image.putExtra("list", smallList);
			image.putExtra("big", bigList);
			// Opens the browser at position 0, the only entry in both lists.
			image.putExtra("posi", 0);
			startActivity(image);
			break;
		case R.id.tv_look_comment:
			// 全部评论
			Intent comment = new Intent(this, CountryCommentListActivity.class);
			comment.putExtra("type", "0");
			comment.putExtra("id", SpecialtyIDStr);
			startActivity(comment);
			break;
		case R.id.tv_gps:
			// 地图
			Intent intent1 = new Intent(this, ScenicMapActivity.class);
			// Passes the record's longitude, latitude and title as the lo, la and name extras.
			intent1.putExtra("lo", model.getLo());
			intent1.putExtra("la", model.getLa());
			intent1.putExtra("name", model.getTitle());
			startActivity(intent1);
			break;
		case R.id.tv_tel:
			// 拨打电话
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			// The stored phone number is URL-decoded before it becomes a tel: URI; ACTION_DIAL
			// opens the dialer with the number filled in, without placing the call.
			callIntent.setData(Uri.parse("tel:"+URLDecoder.decode(model.getContactPhone())));
			startActivity(callIntent);
			break;
		case R.id.ll_base_top_more:
			// 更多菜单
			List<String> more_list = new ArrayList<String>();
			// The menu entries come from a string array resource; position 0 is collect and
			// position 1 is share, matching the switch below.
			more_list = Arrays.asList(getResources().getStringArray(
					R.array.more_list));
			WindowUtils.showPublishWindow(topBaseLayout, more_list,
					new OnPublishItemClickListener() {
						@Override
						public void onPublishItemClick(int position) {
							switch (position) {
							case 0:
								// 收藏
								if (UserInfoUtils.isLogin(context)
										&& model != null
										&& !TextUtils.isEmpty(model
												.getCountryID())) {
									// 调用收藏接口
									addCommonCollect();
								} else {
									TipUtils.showToast(context,
											R.string.unlogin_yet);
									Intent intent = new Intent(context,
											LoginActivity.class);
									startActivity(intent);
								}
								break;
							case 1:
								// 分享
								if (model != null
										&& !TextUtils
												.isEmpty(model.getTitle())) {
									// Sharing requires a loaded model with a title. Title and
									// introduction are decoded, the bitmap is left null, and the
									// link points at the CountrySpecialty.aspx page under the
									// share base URL.
									ShareModel shareModel = new ShareModel();
									shareModel.setTitle(DecodeUtils
											.decode(model.getTitle()));
									shareModel.setContent(DecodeUtils
											.decode(model
													.getIntroduction()));
									// Like the collect path, this uses the first image when the
									// list has one.
									if (model.getImagePath() != null
											&& !model.getImagePath().isEmpty()) {
									shareModel
											.setImageUrl(ConstantParam.IP
													+ DecodeUtils.decode(model
															.getImagePath()
															.get(0)
															.getSource_img()));
									}
									shareModel.setKeyID(model
											.getSpecialtyID());
									shareModel.setTypeID("4");
									shareModel.setImageBitmap(null);
									shareModel.setLinkUrl(ConstantParam.Share_URL+"CountrySpecialty.aspx");
									ShareUtils.showShareMenu(
											CountrySpecialDetailActivity.this,
											shareModel);
								}
								break;
							}
						}
					});

		}

	}

}
