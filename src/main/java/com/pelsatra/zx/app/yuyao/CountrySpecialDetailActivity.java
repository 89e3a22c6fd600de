/*
 * Shows the detail page for one item whose id comes from the launching intent, and lets the user
 * collect it, share it, call its phone number, open it on a map, view its image and post text or
 * voice comments. initView inflates the layout into the base container, and initValues reads the
 * id and starts a background fetch. Worker threads for the fetch, the collect request and comment
 * posting report back through one Handler using message codes 0, 1 and 2, and the UI is updated
 * only there. The fields model, content, typeStr and code are shared between those threads and the
 * handler.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.model.CountrySpecialDetialModel;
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
 * 风土人情的详情
 * 
 */
public class CountrySpecialDetailActivity extends MainBaseActivity implements View.OnClickListener {
	private TextView titleTextView,timeTextView,intrudTextView,callTextView,gpsTextView;
	private ImageView photoImageView;
	private RecordButton voiceTextView;
	private TextView changeKeyBoardTextView,changeVoiceTextView,sendTextView,lookTextView;
	private LinearLayout voiceLayout,textLayout;
	private EditText msgEditText;
	/**
	 * Stays null until the background fetch in getSpecialDetial finishes, and is set to null again
	 * if parsing fails; handler case 0 checks it before any view is filled.
	 */
	private CountrySpecialDetialModel model;
	
	/**
	 * Result code shared across threads: submitComment sets it on a worker thread and handler case
	 * 2 reads it, while handler case 1 overwrites it from the message's arg1.
	 */
	private int code;
	/**
	 * content holds either the typed text or the recorded audio file path, and for voice it is
	 * replaced by the uploaded URL; typeStr is "0" for text and "2" for voice.
	 */
	private String SpecialtyIDStr ="", content = "",userIDStr="",typeStr="",keyIDStr="",commentTypeStr="";
	/**
	 * Both lists are created only when the model has a usable first image, and they are passed to
	 * the image browser.
	 */
	private ArrayList<String> smallList,bigList;
	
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
		// Switches the button label between send and look-at-comments depending on whether the box
		// has text; the click handler itself decides on the trimmed text, so whitespace-only input
		// shows "send" but still opens the comment list.
		msgEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length()>0) {
					sendTextView.setText(R.string.send);
				}else{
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
		// A finished recording stores its file path as the content, marks the comment as voice and
		// passes the duration, and a duration above zero makes submitComment upload the file
		// first.
		voiceTextView.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath, int time) {
				content = audioPath;
				typeStr = "2";
				submitComment(time);
			}
		});
	}

	@Override
	protected void initValues() {
		SpecialtyIDStr = getIntent().getStringExtra("id");
		// A missing or empty id becomes "0", so the fetch and the comment list always receive a
		// non-null id.
		if (TextUtils.isEmpty(SpecialtyIDStr)) {
			SpecialtyIDStr="0";
		}
		Log.i("chen", "id===="+SpecialtyIDStr);
		getSpecialDetial();
		// Sizes the top bar to the full screen width and the height given by the base top-bar
		// dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.detail_info);
		// The initial label matches the empty edit box, in the same way as the text watcher.
		sendTextView.setText(R.string.look_comment);
	}
	
	
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_country_special_detial, null);
		titleTextView=(TextView) view.findViewById(R.id.tv_special_title);
		timeTextView=(TextView) view.findViewById(R.id.tv_special_time);
		callTextView=(TextView) view.findViewById(R.id.tv_tel);
		intrudTextView=(TextView) view.findViewById(R.id.tv_special_intrud);
		gpsTextView=(TextView) view.findViewById(R.id.tv_gps);
		photoImageView=(ImageView) view.findViewById(R.id.iv_special_img);
		voiceTextView =(RecordButton) view.findViewById(R.id.tv_say_voice);
		changeKeyBoardTextView =(TextView) view.findViewById(R.id.tv_key);
		voiceLayout=(LinearLayout) view.findViewById(R.id.ll_voice);
		textLayout=(LinearLayout) view.findViewById(R.id.ll_text);
		changeVoiceTextView =(TextView) view.findViewById(R.id.tv_voice);
		msgEditText=(EditText) view.findViewById(R.id.et_msg);
		sendTextView=(TextView) view.findViewById(R.id.tv_send_msg);
		lookTextView=(TextView) view.findViewById(R.id.tv_look_comment);
		containerBaseLayout.addView(view);
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume, so a login completed in LoginActivity is picked up on return;
		// "0" stands for no user.
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr="0";
		}
	}
	/**
	 * 获取色里面的详细信息
	 */
	private void getSpecialDetial() {
		// The network call runs off the main thread, and the result reaches the UI only through
		// handler message 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result=CountryDataManage.countrySpecialtyGetModel(SpecialtyIDStr);
				Log.i("chen", "获取的风土的详细信息是======"+result);
				model=ModelUtils.getModel("code", "Result", CountrySpecialDetialModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 提交评论的方法
	 *
	 */
	private void submitComment(final int time){
		// The dialog stays up until handler case 2 dismisses it, which happens on every path
		// because message 2 is always sent.
		showProgressDialog(R.string.send_comment_ing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				keyIDStr=SpecialtyIDStr;
				// Comments from this screen are keyed on the item id with comment type "0", the
				// same type the comment-list screen is opened with.
				commentTypeStr="0";
				LoggerUtils.i("xiao", "content=="+content);
				LoggerUtils.i("xiao", "userIDStr=="+userIDStr);
				LoggerUtils.i("xiao", "keyIDStr=="+keyIDStr);
				LoggerUtils.i("xiao", "typeStr=="+typeStr);
				LoggerUtils.i("xiao", "commentTypeStr=="+commentTypeStr);
				// Reset to -1 so that if the upload yields no URL, the post is skipped and the
				// user sees the network-error toast.
				code=-1;
				// Only voice comments pass a positive time. Example: a 5-second recording uploads
				// with voicetime=5, and the response's "upload_url" becomes the content; a text
				// comment passes 0 and is posted as typed.
				if (time > 0) {
					content = UploadUtils.uploadFile(new File(content), ConstantParam.IMG_UPLOAD + "?" + "mark=2&type=voice&voicetime=" + time, null);
					content = JsonParse.getParamInfo(content, "upload_url");
				}
				if (!TextUtils.isEmpty(content)) {
					String result=CountryDataManage.addCountryComment(content, userIDStr, keyIDStr, typeStr, commentTypeStr);
					code=JsonParse.getResponceCode(result);
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	
	
	
	private void closeSoftWindow() {

		// The soft input is set to hidden only while its mode is still unspecified; any other mode
		// is left unchanged.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	private void showSoftWindow() {

		SystemUtils.Keyboard(context);
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		// Repeats the detail fetch, and the result again goes through handler case 0.
		getSpecialDetial();
	}
	@SuppressWarnings("deprecation")
	private void setValuesByModel() {
		timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
		titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		intrudTextView.setText(DecodeUtils.decode(model.getIntroduction()));
		// The image is loaded only if the list exists, is not empty and its first source path is
		// non-empty; otherwise the image view is removed from the layout.
		if (model.getImagePath()!=null&&!model.getImagePath().isEmpty()&&!TextUtils.isEmpty(model.getImagePath().get(0).getSource_img())) {
			//加载图片
			ImageUtils.getInstance().loadImage(photoImageView, URLDecoder.decode(ConstantParam.IP+model.getImagePath().get(0).getSource_img()), new ImageUtils.OnLoadFinishListener() {
				
				@Override
				public void onLoadFinishListener(Bitmap bitmap) {
					if (bitmap != null) {
						float old_width = bitmap.getWidth();
						float old_height = bitmap.getHeight();
						//设置图片布满屏幕
						float width = ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 20);
						float height=old_height/old_width*width;
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) width, (int) height);
						photoImageView.setLayoutParams(lp);
						photoImageView.setImageBitmap(bitmap);
					}
				}
			}, true);
			smallList = new ArrayList<String>();
			bigList = new ArrayList<String>();
			// Both lists get the decoded relative path without the IP prefix that the loaded URL
			// above has.
			smallList.add(URLDecoder.decode(model.getImagePath().get(0).getSource_img()));
			bigList.add(URLDecoder.decode(model.getImagePath().get(0).getSource_img()));
		}else {
			photoImageView.setVisibility(View.GONE);
		}
	}
	
	
	private void addCommonCollect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Type "4" marks this kind of item; the thumbnail of the first image is sent when
				// there is one, and "" otherwise.
				String result = "", logo_id = model.getSpecialtyID(), logo_name = model.getTitle(), imagePath = (model.getImagePath()!=null&&!model.getImagePath().isEmpty()) ? model.getImagePath().get(0).getThumb_img() : "", user_id = userIDStr, type_str = "4";
				result = CommonDataManage.addCommonCollect(logo_id, logo_name,imagePath, user_id, type_str);
				if (result != null) {
					int code = JsonParse.getResponceCode(result);
					LoggerUtils.i("data", "result===" + result);
					// The server code travels in arg1 because handler case 1 reads code from the
					// message, not from the field.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = code;
					handler.sendMessage(msg);
				} else {
					// The empty message carries arg1 0, so handler case 1 sets code to 0 and takes
					// its default branch.
					code = -1;
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views: 0 is the detail
	 * fetch, 1 the collect result and 2 the comment result.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
	
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model means the request or parsing failed, while an empty model means the
				// item does not exist.
				if (model == null) {
					onFirstLoadDataFailed();
				}else if (model.isEmpty()) {
					onFirstLoadNoData(R.string.special_info_not_exist, 0);
				}else {
					onFirstLoadSuccess();
					setValuesByModel();
				}
				break;
			case 1:
				// Server codes: 100 success, 101 failure, 103 unknown error, 104 already
				// collected, and -1 a network error.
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
				// Here code is the field written by submitComment's worker thread; on success
				// (100) the edit box is cleared.
				dismissProgressDialog();
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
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
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			List<String> more_list = new ArrayList<String>();
			// Menu position 0 is collect and 1 is share, following the order of the more_list
			// array.
			more_list = Arrays.asList(getResources().getStringArray(R.array.more_list));
			WindowUtils.showPublishWindow(topBaseLayout, more_list, new OnPublishItemClickListener() {
				
				@Override
				public void onPublishItemClick(int position) {
					switch (position) {
					case 0:
						// Collecting needs a login, a loaded model and a country id; if any of
						// these is missing, the not-logged-in toast shows and the login screen
						// opens.
						if (UserInfoUtils.isLogin(context) && model!=null&&!TextUtils.isEmpty(model.getCountryID())) {
							addCommonCollect();
						}else {
							TipUtils.showToast(context, R.string.unlogin_yet);
							Intent intent = new Intent(context,LoginActivity.class);
							startActivity(intent);
						}
						break;
					case 1:
						// Sharing is offered only when a title is present, and it uses type "4"
						// and the item id, the same values the collect request sends.
						if (model!=null&&!TextUtils.isEmpty(model.getTitle())) {
							ShareModel shareModel=new ShareModel();
							shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
							shareModel.setContent(DecodeUtils.decode(model.getIntroduction()));
							if (model.getImagePath()!=null&&!model.getImagePath().isEmpty()) {
								shareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(model.getImagePath().get(0).getSource_img()));
							}
							shareModel.setKeyID(model.getSpecialtyID());
							shareModel.setTypeID("4");
							shareModel.setImageBitmap(null);
							shareModel.setLinkUrl(ConstantParam.Share_URL+"CountrySpecialty.aspx");
							ShareUtils.showShareMenu(CountrySpecialDetailActivity.this, shareModel);
						}
						break;
					default:
						break;
					}
				}
			});
			break;
		case R.id.tv_tel:
			// The DIAL action opens the dialer with the number filled in and does not place the
			// call.
			Intent callIntent=new Intent("android.intent.action.DIAL");
			callIntent.setData(Uri.parse("tel:"+URLDecoder.decode(model.getContactPhone())));
			startActivity(callIntent);
			break;
		case R.id.tv_gps:
			// Passes the coordinates and the title to the map screen under the keys "lo", "la" and
			// "name".
			Intent intent=new Intent(this, ScenicMapActivity.class);
			intent.putExtra("lo", model.getLo());
			intent.putExtra("la", model.getLa());
			intent.putExtra("name", model.getTitle());
			startActivity(intent);
			break;
		case R.id.iv_special_img:
			// Opens the image browser at position 0, the only image these lists hold.
			Intent image=new Intent(this, ImageBrowerActivity.class);
			image.putExtra("list", smallList);
			image.putExtra("big", bigList);
			image.putExtra("posi", 0);
			startActivity(image);
			break;
		case R.id.tv_voice:
			// 录音
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent loginIntent = new Intent(context, LoginActivity.class);
				startActivity(loginIntent);
			}
			
			break;
		case R.id.tv_key:
			// 键盘
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_send_msg:
			// With no text, the button opens the comment list; with text and a login, it posts the
			// trimmed text as a type "0" comment with time 0, so no upload takes place.
			if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {
				Intent comment=new Intent(this, CountryCommentListActivity.class);
				comment.putExtra("type", "0");
				comment.putExtra("id", SpecialtyIDStr);
				Log.i("chen", "specialid=="+SpecialtyIDStr);
				startActivity(comment);
			}else {
				if (UserInfoUtils.isLogin(context)) {
					content=msgEditText.getText().toString().trim();
					typeStr = "0";
					submitComment(0);
				}else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent loginIntent = new Intent(context, LoginActivity.class);
					startActivity(loginIntent);
				}
			}
			break;
		case R.id.tv_look_comment:
			// Opens the same comment list that the send button opens when the box is empty.
			Intent comment=new Intent(this, CountryCommentListActivity.class);
			comment.putExtra("type", "0");
			comment.putExtra("id", SpecialtyIDStr);
			startActivity(comment);
			break;
		default:
			break;
		}
	}
}
