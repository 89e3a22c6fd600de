/*
 * Android screen where a signed-in user types a text submission, can attach one image, and sends
 * both to the server. When the inherited image picker returns a file, onImageSelectFinish uploads
 * it, and a "100" reply stores the parsed image model and the local path. Tapping the image then
 * offers a preview or removal. Sending runs NewsDataManage.addNewsJoke on a worker thread, stores
 * the parsed reply code in a field and posts a message. The handler reads that code on the UI
 * thread to show a toast and, on success, closes the screen.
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
 * 新闻投稿
 *
 */
public class NewsVoiceContributeActivity extends BaseImageActivity implements
		View.OnClickListener {

	/**
	 * Request values that addNewsJoke fills in just before sending; code is written on the worker
	 * thread and read by the handler only after the message is posted.
	 */
	private String title = "";
	private String jokeContent = "";
	private String imagePath = "";
	private String userIDStr = "";
	private String typeStr = "";
	private String isRecommendStr = "";
	private int code;

	private ImageUtils imageUtils;

	private TextView backTextView, titltTextView, rightTextView;

	private EditText contentEditText; // 投稿内容
	private ImageView imageView; // 上传图片

	private NewsImageModel userImageModel;

	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	/**
	 * Sent as the mark query parameter of the upload URL, so the request goes to IMG_UPLOAD +
	 * "?mark=4".
	 */
	private int state = 4;

	/**
	 * pathSave is passed to UploadFileUtils as its second argument; pathUrl holds the local path
	 * of the uploaded image, and an empty value means no image is attached.
	 */
	private String pathSave;
	private String pathUrl = "";

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titltTextView.setText(R.string.news_vo_post);

		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Left margin is three quarters of the screen width, which pushes the send button into the
		// right quarter; the division happens first, so a 1080 px screen gives 1080 / 4 * 3 = 810.
		rp.setMargins(ScreenUtils.getScreenWidth(context) / 4 * 3,
				DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 5));
		rightTextView.setLayoutParams(rp);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.send);
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setTextSize(16);
		// Clears any compound drawables so the button shows only its text and background.
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);

		// Thumbnail width is a quarter of the screen minus a 7 dp margin, and height is four
		// fifths of that; integer division runs before the multiply, so a width of 268 gives 268 /
		// 5 * 4 = 212.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 7)) / 4;
		int height = width / 5 * 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				height);
		lp.setMargins(DensityUtils.dip2px(context, 7),
				DensityUtils.dip2px(context, 5), 0,
				DensityUtils.dip2px(context, 5));
		imageView.setLayoutParams(lp);
		// Both cache file names come from the current time in milliseconds under BASE_CACHR_DIR;
		// savePath is an inherited field.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";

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
		// Read on every resume, so an id saved during the LoginActivity opened from onClick is
		// picked up on return; an empty id becomes "0".
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only the typed text is kept across recreation; pathUrl and userImageModel are not stored
		// here.
		savedInstanceState
				.putString("content", contentEditText.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		jokeContent = savedInstanceState
				.getString("content");
		contentEditText.setText(jokeContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_base_top_right:

			// Sending needs a login, and checkEdit must return false, which means the content is
			// not empty.
			if (UserInfoUtils.isLogin(context)) {
				if (!checkEdit()) {
					addNewsJoke();
				}
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(NewsVoiceContributeActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_news_contribute_image:
			// With no image attached, the keyboard is hidden and the picker opens; otherwise the
			// preview/delete choice is shown.
			if (TextUtils.isEmpty(pathUrl)) {
				SystemUtils.hideSystemKeyBoard(context, contentEditText);
				showSelectPhotoWindow(false);
			} else {
				showChooseDialog();
			}
			break;
		default:
			break;
		}
	}

	// 选择对话框
	private void showChooseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The lists are cleared so the browser receives exactly one thumbnail and
						// source URL from the uploaded model, opened at position 0.
						smallList.clear();
						bigList.clear();
						smallList.add(userImageModel.getThumbImage());
						bigList.add(userImageModel.getSource_img_url());
						Intent intent = new Intent(
								NewsVoiceContributeActivity.this,
								ImageBrowerActivity.class);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						intent.putExtra("posi", 0);
						startActivity(intent);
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

	// ----删除图片----
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Clearing both values makes the next tap open the picker again and makes
						// addNewsJoke send an empty imagePath.
						pathUrl = "";
						userImageModel = null;
						imageView.setImageDrawable(getResources().getDrawable(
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

	// 退出提示
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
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

	// 发送验证
	private Boolean checkEdit() {
		// Returns true to block sending, after showing a toast, when the content is empty.
		Boolean b;
		if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.vo_content_empty);
			b = true;
		} else {
			b = false;
		}
		return b;
	}

	// 上传图片
	@Override
	protected void onImageSelectFinish(final String path, Intent data) {
		// Both the success and failure callbacks dismiss this dialog.
		showProgressDialog(R.string.upload);

		UploadFileUtils uploadFileUtils = new UploadFileUtils(path, pathSave,
				new OnUploadSizeChangeListener() {

					@Override
					public void onUploadSuccess(String arg0) {
						dismissProgressDialog();
						LoggerUtils.i("xiao", "arg0==" + arg0);
						if (!TextUtils.isEmpty(arg0)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(arg0);
								// Only a "100" code attaches the image; other codes leave the
								// earlier image state as it was, and a missing "code" key throws a
								// JSONException that is caught below.
								if (jsonObject.getString("code").equals("100")) {
									userImageModel = ModelUtils
											.setModelValues(
													NewsImageModel.class,
													jsonObject);
									imageUtils.loadImage(imageView, path, null);
									pathUrl = path;
									TipUtils.showToast(context,
											R.string.upload_success);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

							// A new savePath is generated after any non-empty reply, whether or
							// not it was accepted.
							savePath = ConstantParam.BASE_CACHR_DIR
									+ System.currentTimeMillis() + ".jpg";
						}
					}

					@Override
					public void onUploadFaild(String arg0) {
						dismissProgressDialog();
						Log.i("88", "error==" + arg0);
					}

					@Override
					public void onUploadSizeChange(long arg0, long arg1,
							int arg2) {
						Log.i("88", "total==" + arg0 + "=upload==" + arg1
								+ "==" + arg2);
					}
				});
		uploadFileUtils.execute(new String[] { ConstantParam.IMG_UPLOAD + "?mark="
				+ state });
	}

	// ---发送爆料---
	private void addNewsJoke() {
		// The image value sent is the model's string form when it is non-blank, and an empty
		// string otherwise.
		if (userImageModel!=null&&!TextUtils.isEmpty(userImageModel.toString().trim())) {
			imagePath=userImageModel.toString();
		}else {
			imagePath="";
		}
		// The network call runs off the main thread; the result goes back through handler because
		// the toast and finish must run on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The title is just the current time in milliseconds, as text.
				title = String.valueOf(System.currentTimeMillis());
				jokeContent = contentEditText.getText().toString();
				typeStr = "1";
				isRecommendStr = "0";
				
				LoggerUtils.i("xiao", "title=="
						+ title + "==jokeContent=="
						+ jokeContent + "==imagePath=="
						+ imagePath + "==userIDStr=="
						+ userIDStr + "==typeStr=="
						+ typeStr + "==isRecommendStr=="
						+ isRecommendStr);
				
				String result = NewsDataManage.addNewsJoke(title,
						jokeContent, imagePath, userIDStr, typeStr,
						isRecommendStr);
				LoggerUtils.i("xiao", "model==" + result);
				// code is stored before the message is sent, so handleMessage reads the value from
				// this request.
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the activity, so
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Each reply code maps to a toast: -1 uses net_error, 100 publish_success and then
				// closes the screen, 103 unknown_error and 104 contribute_have; 101 and every
				// other code show contribute_fail.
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
