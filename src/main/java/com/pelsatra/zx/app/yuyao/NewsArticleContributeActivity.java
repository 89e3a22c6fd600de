/*
 * Lets a logged-in user submit a text post with an optional image. Choosing an image uploads it at
 * once, and a successful upload stores the returned NewsImageModel and sets pathUrl. Once pathUrl
 * is set, tapping the image opens a view/delete dialog instead of the picker. Send checks that the
 * content is not empty, then posts it on a worker thread. The worker stores the server code in
 * code and posts message 0, and the handler turns that code into a toast, closing the screen on
 * 100.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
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

/*************************************
 * 功能简介：讲段子投稿
 ***************************************/
public class NewsArticleContributeActivity extends BaseImageActivity implements View.OnClickListener {
	/**
	 * Written by the worker thread before it posts message 0, then read by the handler; -1 shows a
	 * network error.
	 */
	private int code;
	private TextView backTextView;
	private TextView rightTextView;
	private TextView titltTextView;
	private EditText contentEditText;
	private String title = "";
	private String jokeContent = "";
	private String imagePath = "";
	private String userIDStr = "";
	private String typeStr = "";
	private String isRecommendStr = "";
	/**
	 * Sent as the mark query parameter of the image upload URL.
	 */
	private int state = 4;
	private ImageView imageView;
	/**
	 * Local path of the uploaded image; empty means no image is attached, which decides what
	 * tapping the image does.
	 */
	private String pathUrl = "";
	/**
	 * Target path handed to UploadFileUtils, set once in initValues.
	 */
	private String pathSave;
	/**
	 * Null when no image is attached; otherwise its toString is sent as the image path.
	 */
	private NewsImageModel userImageModel;
	private ImageUtils imageUtils;
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only 100 closes the screen; every other code just shows a toast and keeps the
				// text, so the user can send again.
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
		};
	};

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titltTextView.setText(R.string.news_contribute);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// A left margin of three quarters of the screen puts the send button in the right quarter:
		// on a 1080px screen the margin is 810px.
		rp.setMargins(ScreenUtils.getScreenWidth(context) / 4 * 3, DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5));
		rightTextView.setLayoutParams(rp);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.send);
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setTextSize(16);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// Example: a 1080px screen and 7dp = 21px at 3x density give (1080 - 21) / 4 = 264 wide
		// and 264 / 5 * 4 = 208 high, with integer division.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 7)) / 4;
		int height = width / 5 * 4;
		LinearLayout.LayoutParams gp = new LinearLayout.LayoutParams(width, height);
		gp.setMargins(DensityUtils.dip2px(context, 7), DensityUtils.dip2px(context, 5), 0,
				DensityUtils.dip2px(context, 5));
		imageView.setLayoutParams(gp);
		// Both paths are named by the current time in milliseconds under the cache directory.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_ar_contribute);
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
		// Read again on every resume, so a login made in LoginActivity applies on return; "0" is
		// sent when no user id is stored.
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Keeps the typed text when the activity is recreated; onRestoreInstanceState puts it
		// back.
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
		case R.id.iv_news_contribute_image:
			// With no image attached, the keyboard is hidden and the picker opens; otherwise the
			// view/delete dialog is shown.
			if (TextUtils.isEmpty(pathUrl)) {
				SystemUtils.hideSystemKeyBoard(context, contentEditText);
				showSelectPhotoWindow(false);
			} else {
				showChooseDialog();
			}
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_base_top_right:
			if (UserInfoUtils.isLogin(context)) {
				// checkEdit returns true when the content is empty (after showing a toast), so the
				// post is sent only on false.
				if (!checkEdit()) {
					addNewsJoke();
				}
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	private void showChooseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both lists are cleared so that only the current image goes to the browser, which
				// starts at index 0.
				smallList.clear();
				bigList.clear();
				smallList.add(userImageModel.getThumbImage());
				bigList.add(userImageModel.getSource_img_url());
				Intent intent = new Intent(NewsArticleContributeActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", 0);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing both fields detaches the image: the next tap opens the picker and
				// addNewsJoke sends an empty image path.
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
		builder.create().show();
	}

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
		builder.create().show();
	}

	private Boolean checkEdit() {
		if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.ar_content_empty);
			return true;
		}
		return false;

	}

	protected void onImageSelectFinish(String path, Intent data) {
		showProgressDialog(R.string.upload);
		// The progress dialog is dismissed in both the success and failure callbacks.
		UploadFileUtils uploadFileUtils = new UploadFileUtils(path, pathSave, new OnUploadSizeChangeListener() {

			@Override
			public void onUploadSuccess(String arg0) {
				dismissProgressDialog();// 取消等待框
				LoggerUtils.i("xiao", "arg0==" + arg0);
				if (!TextUtils.isEmpty(arg0)) {
					try {
						JSONObject dataJO = new JSONObject(arg0);
						// Only a "100" code attaches the image; any other code or a parse error
						// leaves the previous attachment as it was.
						if (dataJO.getString("code").equals("100")) {
							userImageModel = ModelUtils.setModelValues(NewsImageModel.class, dataJO);
							imageUtils.loadImage(imageView, path, null);
							pathUrl = path;
							TipUtils.showToast(context, R.string.upload_success);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// savePath gets a new timestamped name after each non-empty upload reply.
					savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
				}
			}

			@Override
			public void onUploadSizeChange(long total, long upload, int percent) {
				Log.i("88", "total==" + total + "=upload==" + upload + "==" + percent);
			}

			@Override
			public void onUploadFaild(String arg0) {
				dismissProgressDialog();// 取消等待框
				Log.i("88", "error==" + arg0);
			}
		});
		// Example: with state 4 the request goes to IMG_UPLOAD + "?mark=4".
		uploadFileUtils.execute(new String[] { ConstantParam.IMG_UPLOAD + "?mark=" + state });
	}

	private void addNewsJoke() {
		// The image path is the model's string form, or empty when there is no model or the string
		// is blank.
		if (userImageModel != null && !TextUtils.isEmpty(userImageModel.toString().trim())){
			imagePath = userImageModel.toString();
		}else {
			imagePath = "";
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The title is the current time in milliseconds, and type and recommend are always
				// sent as "0".
				title = String.valueOf(System.currentTimeMillis());
				jokeContent = contentEditText.getText().toString();
				typeStr = "0";
				isRecommendStr = "0";
				LoggerUtils.i("9", "title==" + title + "==jokeContent==" + jokeContent + "==imagePath==" + imagePath
						+ "==userIDStr==" + userIDStr + "==typeStr==" + typeStr + "==isRecommendStr==" + isRecommendStr);
				String result = NewsDataManage.addNewsJoke(title, jokeContent, imagePath, userIDStr, typeStr,
						isRecommendStr);
				LoggerUtils.i("xiao", "result==" + result);
				// The code is stored before the message is sent, so the handler reads this
				// request's result.
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
