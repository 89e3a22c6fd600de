/*
 * Collects a local specialty listing (name, introduction, contact, phone, optional location and
 * one uploaded image) and submits it to the server. Picking a photo triggers onImageSelectFinish,
 * which uploads it, stores the returned NewsImageModel in list and redraws the image strip through
 * addViewByData. The location row opens SelectLocationActivity, whose result fills la and lo. On
 * confirm, checkEdit must pass, and it requires list to be non-empty, so an image upload has to
 * succeed before submitting. addSpecail then posts the form on a worker thread, stores the
 * server's status in code, and handler turns that status into a toast or closes the screen.
 */
package com.pelsatra.zx.app.yuyao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.imp.OnUploadSizeChangeListener;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.UploadFileUtils;
import com.albetia.utils.ui.BaseImageActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布商家或者个人的特产
 */
public class UserPublishSpecailinfoActivity extends BaseImageActivity implements
		OnClickListener {
	private EditText nameEditText, linkmanEditText, phoneEditText,
			intrudEditText;
	private TextView locationTextView, fixTextView;
	private LinearLayout addLinearLayout;
	private TextView linkmanTextView;
	/**
	 * Replaced at submit time by the launching intent's "id" extra, with null turned into an empty
	 * string.
	 */
	private String countyIDStr = "";
	private LinearLayout locationLinearLayout;
	private String title = "";
	private String introduction = "";
	private String imagePath = "";
	private String contact = "";
	private String contactphone = "";
	/**
	 * Latitude and longitude stay empty until SelectLocationActivity returns them through
	 * onActivityResult.
	 */
	private String la = "";
	private String lo = "";
	private String userIDstr = "";
	private String addTimeStr = "";
	// 顶部的中间文字
	private TextView titleTextView;
	// 顶部的左边的文字
	private TextView leftTextView;
	// 顶部的右边文字图片
	private TextView rightTextView;
	/**
	 * 添加图片
	 */
	private ImageView first;

	/**
	 * Models returned by successful uploads; addSpecail joins them into imagePath, and the delete
	 * dialog empties the list.
	 */
	private List<NewsImageModel> list;
	private ImageUtils imageUtils;

	/**
	 * Sent as the "mark" query parameter of the image upload URL, so every upload from this screen
	 * uses mark=4.
	 */
	private int state = 4;
	private NewsImageModel userImageModel;
	/**
	 * Passed to UploadFileUtils together with the selected image's path.
	 */
	private String smallPath;
	/**
	 * Rebuilt from list each time the large-image viewer is opened, as parallel lists of thumbnail
	 * and source URLs.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	/**
	 * 发布返回的状态码
	 */
	private int code;
	/**
	 * True means imagePath still has to be built from list on the next submit; addSpecail clears
	 * it, and deleting the image sets it again.
	 */
	private boolean add = true;

	@Override
	protected void initListeners() {
		fixTextView.setOnClickListener(this);
		leftTextView.setOnClickListener(this);
		locationLinearLayout.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// The top bar's right view is hidden, so only the back view and the title are active.
		titleTextView.setText(R.string.fill_information);
		rightTextView.setVisibility(View.GONE);
		// Timestamped cache file name for the inherited savePath; it is renewed after each upload
		// response.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		// Formats the contact label with an empty argument and renders it as HTML.
		String linkman = String.format(
				context.getString(R.string.car_linkman), "");
		linkmanTextView.setText(Html.fromHtml(linkman));

		list = new ArrayList<NewsImageModel>();
		imageUtils = ImageUtils.getInstance();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// Starts the strip with the add-image placeholder and no model attached.
		addViewByData("", null);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_publish_specailinfo);
		nameEditText = (EditText) findViewById(R.id.et_usr_name);
		linkmanEditText = (EditText) findViewById(R.id.et_usr_linkman);
		linkmanTextView = (TextView) findViewById(R.id.tv_user_linkman);
		phoneEditText = (EditText) findViewById(R.id.et_usr_phone);
		intrudEditText = (EditText) findViewById(R.id.et_user_man_intrud);
		locationLinearLayout = (LinearLayout) findViewById(R.id.ll_user_location);
		locationTextView = (TextView) findViewById(R.id.tv_usr_location);
		fixTextView = (TextView) findViewById(R.id.tv_user_makesure);
		addLinearLayout = (LinearLayout) findViewById(R.id.ll_user_specail_imag);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		leftTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);

	}

	@SuppressWarnings("deprecation")
	private void addViewByData(String path, final NewsImageModel model) {
		// Sizes each tile as a quarter of the screen width after 55dp is taken off; on a 1080px
		// screen at density 3, 55dp is 165px, giving (1080 - 165) / 4 = 228px square tiles with a
		// 5dp left margin.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(
				context, 5 * 11)) / 4;
		LayoutParams lp = new LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An empty path draws the placeholder that opens the photo picker, while a real path loads
		// the uploaded image, which opens the view/delete dialog when tapped.
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides the soft keyboard before the picker opens so it does not stay over the
					// picker window.
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							softview.getWindowToken(), 0);
					showSelectPhotoWindow(false);
				}
			});
		} else {
			imageUtils.loadImage(imageView, path, null);
			TipUtils.showToast(context, R.string.upload_success);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showChooseDialog(imageView, model);

				}
			});
		}
		// The strip is emptied before adding, so it holds one tile at a time: either the
		// placeholder or the current image.
		addLinearLayout.removeAllViews();
		addLinearLayout.addView(imageView);
	}

	private void showChooseDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);

		builder.setMessage(R.string.choose_act);

		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The tapped model's index is found with equals; if no entry matches, the
						// viewer opens at position 0. Null entries are left out of both URL lists.
						int position = 0;
						smallList.clear();
						bigList.clear();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).equals(model)) {
								position = i;
							}
							NewsImageModel model1 = list.get(i);
							if (model1 != null) {
								smallList.add(model1.getThumbImage());
								bigList.add(model1.getSource_img_url());
							}
						}
						Intent intent = new Intent(
								UserPublishSpecailinfoActivity.this,
								ImageBrowerActivity.class);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						intent.putExtra("posi", position);
						startActivity(intent);
					}
				});

		builder.setNegativeButton(R.string.del,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						// Opens a second confirmation dialog rather than deleting immediately.
						showDeleteDialog(v, model);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 删除对话框
	 * 
	 * @param v
	 */
	private void showDeleteDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);

		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears every uploaded image, not just the tapped one, and resets
						// imagePath and add so the next submit rebuilds the joined path from
						// scratch.
						list.clear();
						imagePath = "";
						add = true;
						addViewByData("", null);

					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	protected void onImageSelectFinish(String path, Intent data) {
		// The progress dialog is dismissed in both the success and the failure callback.
		showProgressDialog(R.string.upload);
		UploadFileUtils uploadFileUtils = new UploadFileUtils(path, smallPath,
				new OnUploadSizeChangeListener() {

					@Override
					public void onUploadSuccess(String result) {
						dismissProgressDialog();
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Only a response whose "code" is "100" is mapped into a
								// NewsImageModel and added; any other code, or a parse error,
								// leaves list and the strip unchanged.
								if (jsonObject.getString("code").equals("100")) {
									userImageModel = ModelUtils.setModelValues(
											NewsImageModel.class, jsonObject);
									list.add(userImageModel);
									addViewByData(path, userImageModel);
									TipUtils.showToast(UserPublishSpecailinfoActivity.this.context,
											R.string.upload_success);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Runs for any non-empty response, including failures, so the next
							// capture gets a new timestamped cache name.
							savePath = ConstantParam.BASE_CACHR_DIR
									+ System.currentTimeMillis() + ".jpg";
						}
					}

					@Override
					public void onUploadSizeChange(long total, long upload,
							int percent) {
						Log.i("devlog", "total==" + total + "=upload==" + upload
								+ "==" + percent);
					}

					@Override
					public void onUploadFaild(String error) {
						dismissProgressDialog();
						TipUtils.showToast(UserPublishSpecailinfoActivity.this.context,
								R.string.upload_fail);
						Log.i("devlog", "error==" + error);
					}
				});
		// The upload URL takes the form IMG_UPLOAD?mark=4, using the value of state.
		uploadFileUtils.execute(new String[] { ConstantParam.IMG_UPLOAD + "?"
				+ "mark" + "=" + state });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_user_makesure:
			// checkEdit returns true when a field is invalid, so the form is only submitted when
			// it returns false.
			if (!checkEdit()) {
				addSpecail();
			}
			break;
		case R.id.ll_user_location:
			{
				Intent intent = new Intent(UserPublishSpecailinfoActivity.this, SelectLocationActivity.class);
				// Request code 0 is the one onActivityResult accepts.
				startActivityForResult(intent, 0);
			break;
			}
		default:
			break;
		}
	}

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
					public void onClick(final DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores results from other request codes and results that carry no data.
		if (requestCode != 0 || data == null) {
			return;
		}
		switch (resultCode) {
		// -1 is Activity.RESULT_OK; the picker returns coordinates in the "las" and "los" extras.
		case -1:
			la = data.getStringExtra("las");
			lo = data.getStringExtra("los");
			String location = String.format(context.getString(R.string.location), la, lo);
			Log.i("devlog", "location===" + location);
			// When no latitude comes back, the row shows the add-position prompt instead of the
			// formatted coordinates.
			if (TextUtils.isEmpty(la)) {
				locationTextView.setText(R.string.add_shopposition_e);
			} else {
				locationTextView.setText(Html.fromHtml(location));
			}
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the progress dialog that addSpecail opened, whatever the result.
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 发布信息是返回的状态码
				switch (code) {
				// Only status 100 closes the screen; 101, 103, 104 and -1 each show their own
				// message and leave the form open for another try, and any other value shows the
				// publish-failure message.
				case 100:
					TipUtils.showToast(UserPublishSpecailinfoActivity.this.context,
							R.string.publish_su);
					finish();
					break;
				case 101:
					TipUtils.showToast(UserPublishSpecailinfoActivity.this.context,
							R.string.publish_fail);
					break;
				case -1:
					TipUtils.showToast(UserPublishSpecailinfoActivity.this.context,
							R.string.net_error);
					break;
				case 103:
					TipUtils.showToast(UserPublishSpecailinfoActivity.this.context,
							R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(UserPublishSpecailinfoActivity.this.context,
							R.string.specail_have);
					break;
				default:
					TipUtils.showToast(UserPublishSpecailinfoActivity.this.context,
							R.string.publish_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds imagePath once for the current images, then sets add to false so a retried submit does not append the same
	 * entries again. Each list entry's toString() is joined with "|", so entries a, b give "a|b".
	 */
	private void addSpecail() {
		showProgressDialog(R.string.uploading);
		if (add) {
			for (int i = 0; i < list.size(); i++) {
				// The trailing "|" left by this loop is removed below, so two entries a and b
				// become "a|b".
				if (i != list.size()) {
					imagePath += list.get(i).toString() + "|";
				}
			}
			// The length check keeps an empty imagePath unchanged.
			if (imagePath.length() > 1) {
				imagePath = imagePath.substring(0, imagePath.length() - 1);
			}
			add = false;
		}
		// The network call runs off the main thread; its result only reaches the UI through
		// handler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				title = nameEditText.getText().toString();
				introduction = intrudEditText.getText().toString();
				contact = linkmanEditText.getText().toString();
				contactphone = phoneEditText.getText().toString();
				// The submission date is today's date in yyyy-MM-dd form, taken at the moment the
				// thread runs.
				addTimeStr = FormatUtils.getNowFormatDateString("yyyy-MM-dd");
				userIDstr = UserInfoUtils.getUserParam(context, "user_id");
				countyIDStr = getIntent().getStringExtra("id");
				if (countyIDStr == null)
					countyIDStr = "";
				Log.i("devlog", countyIDStr + "====" + userIDstr + "====" + title + "====" + introduction + "====" + addTimeStr
						+ "====" + imagePath + "====" + contact + "====" + contactphone + "====" + la + "====" + lo);
				String data = CountryDataManage.addCountrySpecialyInfo(
						countyIDStr, userIDstr, title, introduction,
						addTimeStr, imagePath, contact, contactphone, la, lo);
				
				// code is written before the message is sent, so handleMessage reads the status
				// from this submit.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Checks the fields in order (name, introduction, contact, phone format, then uploaded image)
	 * and shows a toast for the first one that fails. It returns true when a check fails and false
	 * only when every check passes; location is not checked.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.name_empty);
		} else if (TextUtils.isEmpty(intrudEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.intrud_empty);
		} else if (TextUtils.isEmpty(linkmanEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
		} else if (!FormatUtils.isPhone(phoneEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		} else if (list == null || list.size() == 0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		} else {
			return false;
		}
		return true;
	}

}
