/*
 * Screen for composing a news contribution made of text and one optional image. Choosing an image
 * uploads it at once; a response with code "100" becomes userImageModel, and pathUrl then marks an
 * image as attached. Send requires a login and non-empty text, then posts on a worker thread that
 * stores the response code in code before messaging the handler, which shows a toast and closes
 * the screen on 100. Tapping an attached image offers a large view or deletion, and deletion
 * clears pathUrl and userImageModel.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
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
 * 新闻投稿的Activity
 */
public class NewsArticleContributeActivity extends BaseImageActivity implements
		View.OnClickListener {
	private EditText contentEditText;
	private ImageView imageView;
	private TextView backTextView, rightTextView, titltTextView;
	private ArrayList<String> smallList, bigList;
	private ImageUtils imageUtils;
	/**
	 * These values are filled in just before the post request and logged with it.
	 */
	private String title = "", jokeContent = "", imagePath = "",
			userIDStr = "", typeStr = "", isRecommendStr = "";
	/**
	 * state is sent as the mark query parameter of every image upload; code carries the post
	 * response from the worker thread to the handler.
	 */
	private int state = 4, code;
	private NewsImageModel userImageModel;
	/**
	 * A non-empty value means an uploaded image is attached, which decides what a tap on the image
	 * does.
	 */
	private String pathUrl="";
	/**
	 * Set once here and passed to UploadFileUtils for every upload, unlike savePath, which is
	 * renewed after each upload response.
	 */
	private String pathSave;

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titltTextView.setText(R.string.news_contribute);
		// 设置右上角发送按钮的样式
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The left margin puts the send button at three quarters of the screen width; on a 1080 px
		// screen that is 1080 / 4 * 3 = 810 px.
		lp.setMargins(ScreenUtils.getScreenWidth(this) / 4 * 3,
				DensityUtils.dip2px(this, 5.0f),
				DensityUtils.dip2px(this, 10.0f),
				DensityUtils.dip2px(this, 5.0f));
		rightTextView.setLayoutParams(lp);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.send);
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setTextSize(16);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		// 设置图片的大小
		int width = (ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(
				this, 7.0f)) / 4;
		int height = width / 5 * 4;
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				width, height);
		linearLayoutParams.setMargins(DensityUtils.dip2px(this, 7.0f),
				DensityUtils.dip2px(this, 5.0f), 0,
				DensityUtils.dip2px(this, 5.0f));
		imageView.setLayoutParams(linearLayoutParams);
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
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
		// Read again on every resume, so returning from LoginActivity picks up the new user; "0"
		// is sent while nobody is logged in.
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	}

	/**
	 * 把数据保存到bundle
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 把数据保存到bundle换屏时为了让数据显示用
		outState.putString("content", contentEditText.getText().toString());
	}

	/**
	 * 恢复数据
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 给内容设值
		jokeContent = savedInstanceState.getString("content");
		contentEditText.setText(jokeContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_news_contribute_image:
			// With no image attached, the keyboard is hidden and the photo picker opens; otherwise
			// the view-or-delete dialog is shown.
			if (TextUtils.isEmpty(pathUrl)) {
				SystemUtils.hideSystemKeyBoard(this, contentEditText);
				showSelectPhotoWindow(false);
			} else {
				// 去看大图
				showChooseDialog();
			}
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_base_top_right:
			if (UserInfoUtils.isLogin(context)) {
				// 发布内容并提交数据
				if (!checkEdit()) {
					addNewsJoke();//提交投稿数据
				}
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(this, LoginActivity.class);
				this.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提示去看大图或删除
	 */
	private void showChooseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both lists are cleared so the image browser receives exactly one image
						// at position 0.
						smallList.clear();
						bigList.clear();
						// 放大小图网址
						smallList.add(userImageModel.getThumbImage());
						// 大图网址
						bigList.add(userImageModel.getSource_img_url());
						Intent intent = new Intent(
								NewsArticleContributeActivity.this,
								ImageBrowerActivity.class);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						intent.putExtra("posi", 0);
						NewsArticleContributeActivity.this.startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.del,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDeleteDialog();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 删除发布图片
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//清空图像地址，将显示图片的imageView设置为添加图片
						pathUrl = "";
						userImageModel = null;
						imageView
								.setImageDrawable(getResources().getDrawable(
										R.drawable.news_contribute_image_add));
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 弹出对话框让用户选择点击了返回键后是要退出发布还是取消返回键事件
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 检查空输入值
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.ar_content_empty);
			return true;
		}
		return false;
	}

	@Override
	protected void onImageSelectFinish(final String path, Intent data) {
		//显示正在上传对话框
		showProgressDialog(R.string.upload);
		// The upload starts as soon as an image is chosen; the progress dialog is dismissed in
		// both the success and the failure callback.
		UploadFileUtils fileUtils = new UploadFileUtils(path, pathSave,
				new OnUploadSizeChangeListener() {
					@Override
					public void onUploadSuccess(String result) {
						//关闭等待对话框
						dismissProgressDialog();
						LoggerUtils.i("xiao", "arg0==" + result);
						if (!TextUtils.isEmpty(result)) {
							JSONObject object;
							try {
								object = new JSONObject(result);
								// Only code "100" attaches the image; any other code, or a
								// response that is not JSON, keeps the previous image state and
								// shows no toast.
								if (object.getString("code").equals("100")) {
									userImageModel = ModelUtils.setModelValues(
											NewsImageModel.class, object);
									//显示图片
									imageUtils.loadImage(imageView, path, null);
									// pathUrl holds the local file path, set only after the server
									// model is stored, so a tap never opens the dialog without
									// userImageModel.
									pathUrl = path;
									TipUtils.showToast(context,
											R.string.upload_success);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// savePath gets a new timestamped name after any non-empty response,
							// whether or not the upload was accepted.
							savePath = ConstantParam.BASE_CACHR_DIR
									+ System.currentTimeMillis() + ".jpg";
						}
					}

					@Override
					public void onUploadSizeChange(long total, long upload,
												   int progress) {
						Log.i("88", "total==" + total + "=upload==" + upload
								+ "==" + progress);
					}

					@Override
					public void onUploadFaild(String exception) {
						dismissProgressDialog();
						Log.i("88", "error==" + exception);
					}
				});
		fileUtils.execute(ConstantParam.IMG_UPLOAD + "?mark=" + state);
	}

	/**
	 * 发布新闻或笑话
	 */
	private void addNewsJoke() {
		// The image is sent as the model's toString(); a model whose text is blank counts as no
		// image.
		if (userImageModel != null
				&& !TextUtils.isEmpty(userImageModel.toString().trim())) {
			imagePath = userImageModel.toString();
		} else {
			imagePath = "";
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The title is the current time in milliseconds, so each post gets a new title.
				title = String.valueOf(System.currentTimeMillis());
				// The text is read on the worker thread at send time, after checkEdit has passed
				// on the main thread.
				jokeContent = contentEditText.getText().toString();
				typeStr = "0";
				isRecommendStr = "0";
				LoggerUtils.i("9", "title==" + title + "==jokeContent=="
						+ jokeContent + "==imagePath==" + imagePath
						+ "==userIDStr==" + userIDStr + "==typeStr=="
						+ typeStr + "==isRecommendStr==" + isRecommendStr);
				String result = NewsDataManage.addNewsJoke(title, jokeContent,
						imagePath, userIDStr, typeStr,
						isRecommendStr);

				LoggerUtils.i("xiao", "result==" + result);
				// code is written before the message is sent, so the handler reads this post's
				// result.
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only 100 counts as success and closes the screen; -1, 103 and 104 get their own
				// toasts, and 101 or any other code shows contribute_fail.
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
}
