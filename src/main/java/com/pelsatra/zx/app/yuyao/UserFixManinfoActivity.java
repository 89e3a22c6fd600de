/*
 * Lets the user edit a stored person record: its name, its introduction and one picture.
 * initValues reads the record id from the launching intent and starts a worker thread, which
 * fetches and parses the record and then posts message 0. handler then fills the form on its own
 * thread. A picture chosen through the base class is uploaded at once, and a successful reply is
 * kept in addModel. Confirm sends the form, the loaded record's country id and an image path from
 * a second worker thread, and message 1 turns the reply code into a toast.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.model.CountryManDetialModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.imp.OnUploadSizeChangeListener;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.UploadFileUtils;
import com.albetia.utils.ui.BaseImageActivity;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFixManinfoActivity extends BaseImageActivity implements
		View.OnClickListener {

	private TextView nameTextView;
	private EditText nameEditText;
	private EditText intrudEditText;
	private TextView fixTextView;
	private ImageUtils imageUtils;
	private ImageView imageView;
	private CountryManDetialModel model;
	/**
	 * Empty rather than null when the intent has no "id" extra, so the fetch and update calls
	 * always receive a string.
	 */
	private String manIDStr = "";
	/**
	 * Filled only from the loaded record and sent back unchanged on update; it stays empty when
	 * loading failed.
	 */
	private String countryIDStr = "";
	private String title = "";
	private String introduction = "";
	private String ImagePath = "";
	/**
	 * Non-null only after an upload answered with code "100"; it then takes priority over the
	 * record's existing image when saving.
	 */
	private NewsImageModel addModel;// 记载最新图片的model
	/**
	 * Reply code of the last update, written by the worker thread before it posts message 1 and
	 * read in handler.
	 */
	private int code;
	private TextView backTextView;
	private TextView titleTextView;
	/**
	 * Sent as the mark query parameter of every picture upload.
	 */
	private int state = 4;

	@Override
	protected void initListeners() {
		fixTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// Timestamped name under the cache dir, such as BASE_CACHR_DIR + "<millis>.jpg"; it is
		// renewed after each non-empty upload reply.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		manIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(manIDStr))
			manIDStr = "";
		// Relies on initView having already run, since the title and name views are written here
		// and setValuesByModel fills the rest later.
		titleTextView.setText(getResources().getString(R.string.edit_info));
		nameTextView.setText(Html.fromHtml(getString(R.string.name)));
		getmaninfo();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_fix_maninfo);
		nameTextView = (TextView) findViewById(R.id.tv_user_name);
		nameEditText = (EditText) findViewById(R.id.et_usr_name);
		intrudEditText = (EditText) findViewById(R.id.et_user_man_intrud);
		fixTextView = (TextView) findViewById(R.id.tv_user_makesure);
		backTextView = (TextView) findViewById(R.id.tv_old_type_back);
		titleTextView = (TextView) findViewById(R.id.tv_top_search);
		imageView = (ImageView) findViewById(R.id.iv_user_manimag);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Both messages end any progress dialog before their result is shown.
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model gets the network-error toast and an empty one the not-exist toast;
				// either way the form keeps its blank fields.
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				if (model.isEmpty()) {
					TipUtils.showToast(context, R.string.special_info_not_exist);
					return;
				}
				setValuesByModel();
				break;
			case 1:
				// For example, 104 shows famousman_have and leaves the screen open for another
				// try, while only 100 closes the activity.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.fix_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.famousman_have);
					break;
				default:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	private void getmaninfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call and the parse run off the handler's thread; only message 0 is
				// posted back.
				String result = CountryDataManage.countryManGetModel(manIDStr);
				model = ModelUtils.getModel("code", "Result",
						CountryManDetialModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void setValuesByModel() {
		imageUtils = ImageUtils.getInstance();
		// The picture is shown only when the list exists, is non-empty and its first entry has a
		// non-empty UseImage, which is decoded and appended to ConstantParam.IP.
		if (model.getImagePath() != null) {
			if (model.getImagePath().size() != 0) {
				if (!TextUtils
						.isEmpty(model.getImagePath().get(0).getUseImage())) {
					imageUtils.loadImage(imageView, ConstantParam.IP
							+ DecodeUtils
									.decode(model.getImagePath().get(0)
											.getUseImage()), null);
				}
			}
		}

		String name = String.format(context.getString(R.string.name));
		nameTextView.setText(Html.fromHtml(name));
		// Name and introduction are stored URL-encoded and decoded here for editing; on update
		// they are sent as typed.
		nameEditText.setText(URLDecoder.decode(model.getTitle()));
		intrudEditText.setText(URLDecoder.decode(model.getIntroduction()));
		countryIDStr = model.getCountryID();
	}

	@Override
	protected void onImageSelectFinish(final String path, Intent data) {
		showProgressDialog(R.string.upload);
		UploadFileUtils uploadFileUtils = new UploadFileUtils(path,
				new OnUploadSizeChangeListener() {

					@Override
					public void onUploadSuccess(String arg0) {
						dismissProgressDialog();
						// An empty reply is ignored and keeps savePath. Any other reply renews
						// savePath, whatever its code or parse outcome.
						if (!TextUtils.isEmpty(arg0)) {
							try {
								JSONObject obj = new JSONObject(arg0);
								Log.i("upload", "arg0==" + arg0 + "code===="
										+ obj.getString("code") + "savePath==="
										+ savePath + "==path====" + path);
								// Only code "100" records the upload; the preview is then loaded
								// from the local path, not from the server.
								if (obj.getString("code").equals("100")) {
									addModel = ModelUtils.setModelValues(
											NewsImageModel.class, obj);
									imageUtils.loadImage(imageView, path, null);
									TipUtils.showToast(context,
											R.string.upload_success);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							savePath = ConstantParam.BASE_CACHR_DIR
									+ System.currentTimeMillis() + ".jpg";
						}
					}

					@Override
					public void onUploadSizeChange(long arg0, long arg1, int arg2) {
						Log.i("upload", "total==" + arg0 + "=upload==" + arg1
								+ "==" + arg2);

					}

					@Override
					public void onUploadFaild(String arg0) {
						dismissProgressDialog();
						Log.i("upload", "error==" + arg0);
					}

				});
		// With state 4 the request goes to IMG_UPLOAD + "?mark=4".
		uploadFileUtils.execute(ConstantParam.IMG_UPLOAD + "?mark=" + state);
	}

	private void fixManInfo() {
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				title = nameEditText.getText().toString();
				introduction = intrudEditText.getText().toString();
				if (addModel != null) {
					// If loading failed and model is null and nothing was uploaded, an empty
					// image path is sent.
					ImagePath = addModel.toString();
				} else if (model != null && model.getImagePath() != null
						&& model.getImagePath().size() > 0) {
					// Without a new upload, the toString of the record's first image entry is
					// sent, so the current picture is resent.
					ImagePath = model.getImagePath().get(0).toString();
				} else {
					ImagePath = "";
				}
				String result = CountryDataManage.updateCountryManInfo(
						manIDStr, countryIDStr, title, introduction, ImagePath);
				// Read by handler after message 1; the mapping from code to toast is in its case
				// 1.
				code = JsonParse.getResponceCode(result);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 显示提示对话框
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		// Leaving through the back control asks first; only the positive button finishes the
		// activity and drops the form.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_old_type_back:
			showHintDialog();
			break;
		case R.id.iv_user_manimag:
			showSelectPhotoWindow(false);
			break;
		case R.id.tv_user_makesure:
			fixManInfo();
			break;
		}
	}
}
