/*
 * Lets a logged-in user write a text post, optionally attach one image that is uploaded as soon as
 * it is picked, and send the post from a background thread. `initView` binds the views,
 * `initValues` sizes them and sets the cache file paths, and `initListeners` routes their clicks
 * to `onClick`. A successful upload sets `userImageModel` and `pathUrl`, and the delete dialog
 * clears both. `pathUrl` decides whether tapping the image opens the picker or the view/delete
 * dialog. The sending thread stores the server result in `code` and posts a message, and `handler`
 * turns that code into a toast on the main thread.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.imp.OnUploadSizeChangeListener;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.UploadFileUtils;
import com.albetia.utils.ui.BaseImageActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 段子投稿
 */
public class NewsVoiceContributeActivity extends BaseImageActivity implements View.OnClickListener {
	private TextView backTextView; // 返回
	private TextView rightTextView; // 发送
	private TextView titltTextView; // 标题
	private EditText contentEditText;
	/**
	 * Filled from the upload response JSON and null while no image is attached; its `toString()`
	 * is what gets sent as the post's image path.
	 */
	private NewsImageModel userImageModel;
	private ImageUtils imageUtils;
	private ImageView imageView; // 相册头像 
	/**
	 * Destination path handed to `UploadFileUtils`; it is set once in `initValues` and reused for
	 * every upload.
	 */
	private String pathSave;
	private String title = "";
	private String jokeContent = "";
	private String imagePath = "";
	
	private String userIDStr = "";
	private String typeStr = "";
	private String isRecommendStr = "";
	/**
	 * Written by the sending thread before it posts its message and read by `handler`.
	 */
	private int code;
	/**
	 * Sent as the `mark` query parameter of the image upload URL.
	 */
	private int state = 4;
	/**
	 * Local path of the uploaded image shown in the preview; empty means no image is attached.
	 */
	private String pathUrl = "";
	/**
	 * One-element lists built fresh each time the image browser is opened.
	 */
	private ArrayList<String> smallList; //小图
	private ArrayList<String> bigList; //大图
	
	@Override
	protected void initListeners() {
		// These calls dereference the views found in `initView`, so that method must run before
		// this one.
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titltTextView.setText(R.string.news_vo_post);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The left margin is three quarters of the screen width, so a 1080 px screen gives
		// 1080/4*3 = 810 px. That leaves the send button the right quarter, less 10 dp.
		rp.setMargins(ScreenUtils.getScreenWidth(context) / 4*3, DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5));
		rightTextView.setLayoutParams(rp);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.send);
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setTextSize(16.0F);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		// Four thumbnails fit across after a 7 dp margin, with a 4:5 height. At density 3 on a
		// 1080 px screen: (1080-21)/4 = 264 wide and 264/5*4 = 208 high, because integer division
		// truncates before the multiply.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 7)) / 4;
		int height = width / 5 * 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.setMargins(DensityUtils.dip2px(context, 7), DensityUtils.dip2px(context, 5), 0, DensityUtils.dip2px(context, 5));
		imageView.setLayoutParams(lp);
		// `savePath` is not declared here, so it comes from the base class; it is given a new
		// timestamped name again after each upload response.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_vo_contribute);
		imageUtils = ImageUtils.getInstance();
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		titltTextView = (TextView) findViewById(R.id.tv_base_top_title);
		contentEditText = (EditText) findViewById(R.id.et_news_content);
		imageView = (ImageView) findViewById(R.id.iv_news_contribute_image);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so returning from `LoginActivity` picks up the new id; an empty id
		// is sent as "0".
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only the typed text goes into the bundle; the attached image fields are not saved.
		savedInstanceState.putString("content", contentEditText.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		jokeContent = savedInstanceState.getString("content");
		contentEditText.setText(jokeContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_base_top_right:
			// Sending needs a login; otherwise the user is sent to `LoginActivity` and nothing is
			// posted.
			if (UserInfoUtils.isLogin(context)) {
				Boolean b = checkEdit();
				// `checkEdit` returns true when the content is empty, so this branch runs only
				// when there is text.
				if (!b) {// 输入合法,然后提交到服务器
					addNewsJoke();
					
				}
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
			//选择相册
		case R.id.iv_news_contribute_image:
			// With no image attached the tap starts picking one; with an image it offers viewing
			// or deleting it.
			if(TextUtils.isEmpty(pathUrl)){
				// The keyboard is hidden first so it does not cover the photo selection window.
				SystemUtils.hideSystemKeyBoard(context, contentEditText);
				showSelectPhotoWindow(false);
			}else{
				showChooseDialog();
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 查看大图或者删除头像
	 */
	private void showChooseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The lists are cleared first so the browser always gets exactly the current image
				// at position 0.
				smallList.clear();
				bigList.clear();
				smallList.add(userImageModel.getThumbImage());
				bigList.add(userImageModel.getSource_img_url());
				Intent intent = new Intent(NewsVoiceContributeActivity.this,ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", 0);
				startActivity(intent);
			}
		});
		
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deleting goes through a second confirmation before any state is cleared.
				showDeleteDialog();
				dialog.dismiss();
			}
		});
		Dialog hintDialog = builder.create();
		hintDialog.show();
	}
	
	
	/**
	 * 详情删除图片提示框
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing both fields makes the next tap open the picker, and makes `addNewsJoke`
				// send an empty image path.
				pathUrl = "";
				userImageModel = null;
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.news_contribute_image_add));
			}

		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		Dialog hintDialog = builder.create();
		hintDialog.show();
	}
	/**
	 * 返回提示框
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}

		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		Dialog hintDialog = builder.create();
		hintDialog.show();
	}
	
	/**
	 * 判空
	 * @return
	 */
	private Boolean checkEdit() {
		// Returns true, after a toast, only when the text has length zero. `TextUtils.isEmpty`
		// does not trim, so whitespace-only text counts as content.
		Boolean isEmpty = false;
		if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.vo_content_empty);
			isEmpty = true;
		}
		return isEmpty;
	}

	@Override
	protected void onImageSelectFinish(final String path, Intent data) {
		// The progress dialog is dismissed in both the success and the failure callback.
		showProgressDialog(R.string.upload);
		UploadFileUtils uploadFileUtils = new UploadFileUtils(path, pathSave, new OnUploadSizeChangeListener() {
			
			@Override
			public void onUploadSuccess(String arg0) {
				dismissProgressDialog();
				LoggerUtils.i("xiao", "arg0==" + arg0);
				// The image counts as attached only when the body is non-empty and its "code"
				// reads "100". In that case the model is filled from the JSON and the preview
				// shows the local file. A body with no "code" throws `JSONException`, which is
				// caught, leaving the previous image state as it was.
				if (!TextUtils.isEmpty(arg0)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(arg0);
						if (jsonObject.getString("code").equals("100")) {
							userImageModel = ModelUtils.setModelValues(
									NewsImageModel.class, jsonObject);
							
							imageUtils.loadImage(imageView, path, null);
							pathUrl = path;
							TipUtils.showToast(context, R.string.upload_success);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}
					// Runs for any non-empty response, whether or not the code was "100".
					savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
				}
			}
			
			@Override
			public void onUploadSizeChange(long total, long progress, int arg2) {
				Log.i("88", "total==" + total + "=upload==" + progress + "==" + arg2);
			}
			
			@Override
			public void onUploadFaild(String arg0) {
				dismissProgressDialog();
				Log.i("88", "error==" + arg0);
			}
		});
		// With `state` at 4 the request URL ends in "?mark=4".
		uploadFileUtils.execute(ConstantParam.IMG_UPLOAD + "?mark=" + state);
	}

	private void addNewsJoke() {
		// A model whose `toString()` is blank is treated the same as having no image.
		if (userImageModel != null && !TextUtils.isEmpty(userImageModel.toString().trim())) {
			imagePath = userImageModel.toString();
		} else {
			imagePath = "";
		}
		// The network call runs off the main thread; its outcome reaches the UI only through
		// `handler`.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The title is the current time in milliseconds, as a string.
				title = String.valueOf(System.currentTimeMillis());
				jokeContent = contentEditText.getText().toString();
				typeStr = "1";
				isRecommendStr = "0";
				LoggerUtils.i("xiao", "title==" + title + "==jokeContent==" + jokeContent + "==imagePath==" + imagePath + "==userIDStr==" + userIDStr + "==typeStr==" + typeStr + "==isRecommendStr==" + isRecommendStr);
				String result = NewsDataManage.addNewsJoke(title, jokeContent, imagePath, userIDStr, typeStr, isRecommendStr);
				LoggerUtils.i("xiao", "model==" + result);
				// `code` is assigned before the message is sent, so `handleMessage` sees this
				// request's result.
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
		/**
		 * Created while the activity is constructed on the main thread, so `handleMessage` runs
		 * there and can show toasts and call `finish()`.
		 */
		private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Code 100 closes the screen after a success toast, and -1 reports a network
				// error. Codes 103 and 104 get their own messages, and every other value, 101
				// included, shows the generic failure toast.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.publish_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.contribute_have);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;

			default:
				break;
			}
		}
	};

}
