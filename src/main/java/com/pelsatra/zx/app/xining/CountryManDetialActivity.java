/*
 * Shows one record, chosen by the "id" intent extra (which defaults to "0"), with its title, time,
 * introduction and first image, plus a comment bar that sends typed text or a recorded voice clip,
 * and a top menu to collect or share the record. initValues starts getManDetial, which fetches and
 * parses on a worker thread into model and posts message 0; handleMessage then picks the failed,
 * no-data or success page and fills the views. Collect and comment requests also run on worker
 * threads, store the server result in the shared code field and post messages 1 and 2. onResume
 * refreshes the user id that both requests send.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.model.CarImageModel;
import com.pelsatra.zx.app.xining.model.CountryManDetialModel;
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

public class CountryManDetialActivity extends MainBaseActivity implements View.OnClickListener{

	// 名人标题
	private TextView titleTextView;
	// 名人时间
	private TextView timeTextView;
	// 名人简介
	private TextView intrudTextView;
	// 名人图
	private ImageView photoImageView;
	// 发表 文字
	private EditText msgEditText;
	// 按住 说话
	private RecordButton voiceTextView;
	// 切换键盘
	private TextView changeKeyBoardTextView;
	// 切换语音
	private TextView changeVoiceTextView;
	// 发送
	private TextView sendTextView;
	// 查看
	private TextView lookTextView;
	// 展示语音
	private LinearLayout voiceLayout;
	// 展示文字
	private LinearLayout textLayout;
	// 大图集合
	private ArrayList<String> bigList;
	// 小图集合
	private ArrayList<String> smallList;
	//model
	private CountryManDetialModel model;
	// id
	private String manIDStr = "";
	/**
	 * Stored user id, or "0" when none is stored; set in onResume, sent by addCommonCollect and
	 * copied into userIDStr for comments.
	 */
	private String user_id = "";
	// 评论内容
	private String content = "";
	// 用户id
	private String userIDStr = "";
	// 类型 0文字 2语音
	private String typeStr = "";
	// 发布源文字的id
	private String keyIDStr = "";
	// 发布源的种类
	private String commentTypeStr;
	/**
	 * Server result code shared between worker threads and the handler; message 2 reads it from
	 * this field, while message 1 also carries it in arg1.
	 */
	private int code;
	
	/**
	 * Built with the activity, so handleMessage runs on that thread, where views may be changed;
	 * what 0 is the detail load, 1 the collect result and 2 the comment result.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model means the fetch or parse gave nothing usable; a parsed but empty
				// model gets the "not exist" page instead.
				if (model == null) {
					onFirstLoadDataFailed();
				}else {
					if (model.isEmpty()) {
						onFirstLoadNoData(R.string.man_info_not_exist,0);
					}else {
						onFirstLoadSuccess();
						setValuesByModel();
					}
				}
				break;
				case 1:
				dismissProgressDialog();
				// arg1 is the code that addCommonCollect got; -1, 100, 101, 103 and 104 get their
				// own toasts, and any other value falls back to collect_fail.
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
				dismissProgressDialog();
				// submitComment resets code to -1 before its work, so when no request is sent
				// (empty content) this shows net_error.
				switch (code) {
						case -1:
							TipUtils.showToast(context, R.string.net_error);
							break;
						case 100:
							TipUtils.showToast(context, R.string.comment_success);
							// Only a successful comment clears the text box, which also turns the
							// send button label back to look_comment through the TextWatcher.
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
	
	/**
	 * Attaches listeners to the views that initView looked up, so initView must already have run
	 * or these calls fail on null fields.
	 */
	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				// Menu actions are picked by position in the more_list array: 0 collects and 1
				// shares, so reordering that array changes which action runs.
				list = Arrays.asList(getResources().getStringArray(R.array.more_list));
				WindowUtils.showPublishWindow(topBaseLayout, list, new OnPublishItemClickListener() {
					public void onPublishItemClick(int position) {
						switch (position) {
						case 0:
							// Collecting needs a login and a loaded model with a title; if any
							// check fails, including a model that has not loaded yet, the login
							// prompt opens.
							if (UserInfoUtils.isLogin(context) && model!=null && !TextUtils.isEmpty(model.getTitle())) {
								addCommonCollect();
							}else {
								TipUtils.showToast(context, R.string.unlogin_yet);
								Intent intent = new Intent(context, LoginActivity.class);
								startActivity(intent);
							}
							break;
						case 1:
							// Sharing stays silent until the detail has loaded with a non-empty
							// title.
							if (model!=null && !TextUtils.isEmpty(model.getTitle())) {
								ShareModel shareModel = new ShareModel();
								shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
								shareModel.setContent(DecodeUtils.decode(model.getIntroduction()));
								shareModel.setKeyID(model.getManID());
								// Type "5" is the same value addCommonCollect sends as type_str.
								shareModel.setTypeID("5");
								// The image url is set only when the model has at least one image.
								if (model.getImagePath()!=null && model.getImagePath().size()>0) {
									Log.i("chen", "分享图片url==="+ConstantParam.IP+DecodeUtils.decode(model.getImagePath().get(0).getSource_img()));
									// The share image URL is ConstantParam.IP followed by the
									// first image's source path, URL-decoded as a whole.
									shareModel.setImageUrl(URLDecoder.decode(ConstantParam.IP+model.getImagePath().get(0).getSource_img()));
								}
								shareModel.setImageBitmap(null);
								shareModel.setLinkUrl(ConstantParam.Share_URL+"CountryMan.aspx");
								ShareUtils.showShareMenu(CountryManDetialActivity.this, shareModel);
							}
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
		msgEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The label follows raw length, but onClick trims the text, so whitespace-only
				// input shows "send" yet opens the comment list.
				if (s.length() > 0) {
					sendTextView.setText(R.string.send);
				}else {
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

			// content holds the local audio path here; submitComment uploads it because time is
			// above zero and then replaces content with the uploaded URL.
			public void onFinishedRecord(String audioPath, int time) {
				content = audioPath;
				typeStr = "2";
				submitComment(time);
			}
		});
	}

	@Override
	protected void initValues() {
		// A missing or empty id becomes "0" before the first fetch.
		manIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(manIDStr)) {
			manIDStr = "0";
		}
		Log.i("anan", "id===="+manIDStr);
		getManDetial();
		// Stretches the top bar to the full screen width at the base top-bar height.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.detail_info);
		// Starts on look_comment to match the empty text box; the TextWatcher changes it
		// afterwards.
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
	
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so a user who logs in from the login screen is picked up on return;
		// with no stored id both fields become "0".
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if(TextUtils.isEmpty(user_id))
		{
			user_id="0";
		}
		LoggerUtils.i("xiao", "user_id=="+user_id);
		userIDStr = user_id;
	};

	/**
	 * Fetches and parses off the main thread, writes model, then posts message 0; onLoad calls it
	 * again to retry.
	 */
	private void getManDetial(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = CountryDataManage.countryManGetModel(manIDStr);
				Log.i("chen", " 乡村名人详情===="+result);
				// Parses the server text with the "code" and "Result" keys into a
				// CountryManDetialModel, leaving model null when nothing is usable.
				model = ModelUtils.getModel("code", "Result", CountryManDetialModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	/**
	 * Expects content and typeStr to be set by the caller: time 0 means content is the typed text,
	 * while time above 0 means content is a local audio file to upload first.
	 */
	private void submitComment(final int time){
		showProgressDialog(R.string.send_comment_ing);
		new Thread(new Runnable() {
			public void run() {
				keyIDStr = manIDStr;
				commentTypeStr = "1";
				// Reset so a skipped request leaves -1, which message 2 shows as net_error.
				code = -1;
				if (time>0) {
					// For a 5-unit clip the upload URL ends in "?mark=2&type=voice&voicetime=5";
					// the reply is then reduced to its upload_url value.
					content = UploadUtils.uploadFile(new File(content),ConstantParam.IMG_UPLOAD+"?mark=2&type=voice&voicetime="+time,null);
					content = JsonParse.getParamInfo(content, "upload_url");
				}
				// An empty content, such as an upload that gave no upload_url, sends no comment
				// request.
				if (!TextUtils.isEmpty(content)) {
					String result = CountryDataManage.addCountryComment(content, userIDStr, keyIDStr, typeStr, commentTypeStr);
					code = JsonParse.getResponceCode(result);
				}
				// Always posts message 2, whether or not a request was sent, so the progress
				// dialog is dismissed.
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	/**
	 * Sets the hidden keyboard state only when the window's soft input mode is still unspecified.
	 */
	private void closeSoftWindow() {
		if (getWindow().getAttributes().softInputMode==WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}
	private void showSoftWindow() {
		SystemUtils.Keyboard(context);
	}
	protected void onLoad() {
		super.onLoad();
		getManDetial();
	}
	
	// 加入收藏
	private void addCommonCollect() {
		// Only reached from the menu after the login and model checks, so model is non-null when
		// the worker reads it.
		showProgressDialog(R.string.adding_collect);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String logo_id = model.getManID();
				String title = model.getTitle();
				// The first image's thumbnail is used when the model has one; otherwise it stays empty.
				String imagePath = "";
				if (model.getImagePath()!=null && model.getImagePath().size()>0) {
					imagePath = model.getImagePath().get(0).getThumb_img();
				}
				String type_str = "5";
				String result = CommonDataManage.addCommonCollect(logo_id, title,imagePath,user_id,type_str);
				code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				// Sends the code in arg1 as well as leaving it in the shared field.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
	// 展示值
	private void setValuesByModel() {
		// Every text field passes through DecodeUtils.decode before display.
		titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
		intrudTextView.setText(DecodeUtils.decode(model.getIntroduction()));
		Log.i("anan", "imagepath---"+model.getImagePath());
		// The image shows only when the first entry has a non-empty source path; otherwise the
		// image view is hidden and the browser lists stay unset.
		if (model.getImagePath()!= null&&model.getImagePath().size()>0&&!TextUtils.isEmpty(model.getImagePath().get(0).getSource_img())) {
			Log.i("anan", "image==="+model.getImagePath()+"getSource_img====="+model.getImagePath().get(0).getSource_img());
			ImageUtils.getInstance().loadImage(photoImageView, URLDecoder.decode(ConstantParam.IP+model.getImagePath().get(0).getSource_img()),new ImageUtils.OnLoadFinishListener() {
				
				@Override
				public void onLoadFinishListener(Bitmap bitmap) {
					if(bitmap!=null)
					{
					float bitmapWidth = bitmap.getWidth();
					float bitmapHeight = bitmap.getHeight();
					// The image fills the screen width minus 20dp and keeps its aspect ratio; for
					// example a 1080px screen at density 3 gives 1020px, and an 800x600 bitmap
					// then gets a height of 0.75 × 1020 = 765px.
					float width = ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 20);
					float height = (bitmapHeight / bitmapWidth) * width;
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)width, (int)height);
					photoImageView.setLayoutParams(lp);
					photoImageView.setImageBitmap(bitmap);
					}
				}
			},true);
			// Rebuilt on each fill with one entry; both lists hold the same decoded source path
			// without the IP prefix, for the image browser.
			smallList = new ArrayList<String>();
			bigList = new ArrayList<String>();
			smallList.add(URLDecoder.decode(model.getImagePath().get(0).getSource_img()));
			bigList.add(URLDecoder.decode(model.getImagePath().get(0).getSource_img()));
		}else {
			photoImageView.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_voice:
			// Voice input needs a login; otherwise the login screen opens and the text bar stays.
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_send_msg:
			// Empty or whitespace-only text opens the comment list for this id with type "1";
			// otherwise a logged-in user sends a text comment with typeStr "0".
			if(TextUtils.isEmpty(msgEditText.getText().toString().trim()))
			{
				Intent intent = new Intent(this, CountryCommentListActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("id", manIDStr);
				startActivity(intent);
			}else {
				
				if (UserInfoUtils.isLogin(context)) {
					content = msgEditText.getText().toString().trim();
					typeStr = "0";
					submitComment(0);
				}else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.tv_key:
			// Switches back from voice to text input: focuses the box and asks for the keyboard.
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_special_img:
			Intent intent = new Intent(this, ImageBrowerActivity.class);
			// Opens the browser at position 0 of the one-entry lists that setValuesByModel built.
			intent.putExtra("list", smallList);
			intent.putExtra("big", bigList);
			intent.putExtra("posi", 0);
			startActivity(intent);
			break;
		case R.id.tv_look_comment:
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
