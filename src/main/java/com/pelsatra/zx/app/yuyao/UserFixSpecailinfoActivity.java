/*
 * Lets the user edit a stored specialty record: its title, contact name, phone, introduction, map
 * location and one picture. initValues takes the record id from the intent, and a worker thread
 * fetches and parses the record, posting message 0 so that handler fills the form. A picture
 * picked through the base class is uploaded immediately and kept in addModel. A location picked in
 * SelectLocationActivity comes back through onActivityResult into laStr and loStr. Confirm gathers
 * the form in a second worker thread and sends it with the record's county id and the chosen image
 * path; message 1 maps the reply code to a toast.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.model.CountrySpecialDetialModel;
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

public class UserFixSpecailinfoActivity extends BaseImageActivity implements
		View.OnClickListener {
	private EditText nameEditText;// 标题
	private EditText linkmanEditText;// 姓名
	private TextView linkmanTextView;
	private EditText phoneEditText;// 手机号
	private EditText intrudEditText;// 介绍
	private LinearLayout locationLinearLayout;// 经纬度
	private TextView locationTextView;// 经纬度内容
	private TextView fixTextView;// 完成
	private ImageView imageView;// 图片
	private ImageUtils imageUtils;
	private CountrySpecialDetialModel model;
	/**
	 * Both ids hold the intent's "id" extra, or empty when it is absent. SpecialtyIDStr is used
	 * for fetching and specialtyIDStr for updating.
	 */
	private String SpecialtyIDStr = "";
	private String specialtyIDStr = "";
	/**
	 * URL-decoded county id from the loaded record, sent unchanged on update; it stays empty if
	 * loading failed.
	 */
	private String countyIDStr = "";
	private String title = "";
	private String introduction = "";
	private String topIDStr = "";
	private String isTopStr = "";
	private String imagePath = "";
	/**
	 * Non-null only after an upload with reply code "100"; it then takes priority over the
	 * record's image when saving.
	 */
	private NewsImageModel addModel;// 记载最新图片的model
	private int code;
	private TextView backTextView;
	private TextView titleTextView;

	private String contact = "";
	private String contactphone = "";
	/**
	 * Latitude and longitude as strings: first taken from the loaded record, then replaced by the
	 * las and los extras of a picked location.
	 */
	private String laStr = "";
	private String loStr = "";
	/**
	 * Value of the mark query parameter on every upload.
	 */
	private int state = 4;

	@Override
	protected void initListeners() {
		fixTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		locationLinearLayout.setOnClickListener(this);
		backTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		SpecialtyIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(SpecialtyIDStr))
			SpecialtyIDStr = "";
		specialtyIDStr = SpecialtyIDStr;
		titleTextView.setText(getResources().getString(R.string.edit_info));
		// Created here, before any load or upload callback uses it.
		imageUtils = ImageUtils.getInstance();
		getSpecailInfo();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_fixspecailinfo);
		nameEditText = (EditText) findViewById(R.id.et_usr_name);
		linkmanEditText = (EditText) findViewById(R.id.et_usr_linkman);
		linkmanTextView = (TextView) findViewById(R.id.tv_user_linkman);
		phoneEditText = (EditText) findViewById(R.id.et_usr_phone);
		intrudEditText = (EditText) findViewById(R.id.et_user_man_intrud);
		locationLinearLayout = (LinearLayout) findViewById(R.id.ll_user_location);
		locationTextView = (TextView) findViewById(R.id.tv_usr_location);
		fixTextView = (TextView) findViewById(R.id.tv_user_makesure);
		imageView = (ImageView) findViewById(R.id.iv_user_manimag);
		backTextView = (TextView) findViewById(R.id.tv_old_type_back);
		titleTextView = (TextView) findViewById(R.id.tv_top_search);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Both messages end the progress dialog shown before loading or saving.
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model gets the network-error toast and an empty one the
				// man_info_not_exist toast; in both cases the form stays blank.
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				if (model.isEmpty()) {
					TipUtils.showToast(context, R.string.man_info_not_exist);
					return;
				}
				setValuesByModel();
				break;
			case 1:
				// Only 100 closes the screen. 104 shows specail_have, -1 shows net_error and 103
				// shows unknown_error; 101 and any other value show fix_fail.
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
					TipUtils.showToast(context, R.string.specail_have);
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

	private void getSpecailInfo() {
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = CountryDataManage
						.countrySpecialtyGetModel(SpecialtyIDStr);
				Log.i("specialinfo", "显示的用户的数据时=-===="+result);
				model = ModelUtils.getModel("code", "Result",
						CountrySpecialDetialModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void setValuesByModel() {
		// The picture loads only if the list is non-null and non-empty and its first UseImage is
		// non-empty; the decoded value is appended to ConstantParam.IP.
		if (model.getImagePath() != null && model.getImagePath().size() != 0
				&& !TextUtils
						.isEmpty(model.getImagePath().get(0).getUseImage())) {
			imageUtils.loadImage(imageView, ConstantParam.IP
					+ DecodeUtils
							.decode(model.getImagePath().get(0).getUseImage()),
					null);
		}
		nameEditText.setText(URLDecoder.decode(model.getTitle()));
		// The format gets an empty string as its argument, and the result is rendered as HTML.
		String linkman = String
				.format(context.getString(R.string.car_linkman), "");
		linkmanTextView.setText(Html.fromHtml(linkman));
		// Contact, phone, introduction and county id are stored URL-encoded and decoded before
		// display; edited values are sent as typed.
		linkmanEditText.setText(URLDecoder.decode(model.getContact()));
		phoneEditText.setText(URLDecoder.decode(model.getContactPhone()));
		intrudEditText.setText(URLDecoder.decode(model.getIntroduction()));
		countyIDStr = URLDecoder.decode(model.getCountryID());
		// The stored coordinates are shown and kept in laStr and loStr until a location is
		// picked.
		locationTextView.setText(model.getLa() + "," + model.getLo());
		Object la = model.getLa(), lo = model.getLo();
		// A null coordinate becomes an empty string, so an update without a picked location sends
		// an empty value for it.
		laStr = la == null ? "" : la.toString();
		loStr = lo == null ? "" : lo.toString();
	}

	@Override
	protected void onImageSelectFinish(final String path, Intent data) {
		showProgressDialog(R.string.upload);
		UploadFileUtils uploadFileUtils = new UploadFileUtils(path,
				new OnUploadSizeChangeListener() {

					@Override
					public void onUploadSuccess(String arg0) {
						dismissProgressDialog();
						// An empty reply changes nothing. Any other reply renews savePath,
						// whatever its code or parse result.
						if (!TextUtils.isEmpty(arg0)) {
							try {
								JSONObject obj = new JSONObject(arg0);
								Log.i("upload", "arg0==" + arg0 + "code===="
										+ obj.getString("code") + "savePath==="
										+ savePath + "==path====" + path);
								// Only code "100" keeps the upload; the preview then shows the
								// local file, not the server copy.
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
		// With state 4 this posts to IMG_UPLOAD + "?mark=4".
		uploadFileUtils.execute(ConstantParam.IMG_UPLOAD + "?mark=" + state);
	}

	private void fixSpecail() {
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				title = nameEditText.getText().toString();
				introduction = intrudEditText.getText().toString();
				topIDStr = "1";
				isTopStr = "0";
				contact = linkmanEditText.getText().toString();
				contactphone = phoneEditText.getText().toString();
				// Image priority is a fresh upload first, then the toString of the record's first
				// image entry, then an empty string when neither exists.
				if (addModel != null) {
					imagePath = addModel.toString();
				} else if (model != null && model.getImagePath() != null
						&& model.getImagePath().size() > 0) {
					imagePath = model.getImagePath().get(0).toString();
				} else {
					imagePath = "";
				}

				// laStr and loStr are sent as they stand: the stored coordinates unless a new
				// location was picked.
				String result = CountryDataManage.updateSpecialyInfo(
						specialtyIDStr, countyIDStr, title, introduction ,
						imagePath, contact, contactphone, laStr, loStr);
				// The worker stores the reply code before posting message 1, so handler reads it
				// only after it is set.
				code = JsonParse.getResponceCode(result);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_old_type_back:
			// Back finishes at once, without a confirmation dialog.
			finish();
			break;
		case R.id.iv_user_manimag:
			showSelectPhotoWindow(false);
			break;
		case R.id.tv_user_makesure:
			fixSpecail();
			break;
		case R.id.ll_user_location:
			// Request code 1 matches the case handled in onActivityResult.
			Intent i = new Intent(this, SelectLocationActivity.class);
			startActivityForResult(i, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves laStr, loStr and the label unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				laStr = data.getStringExtra("las");
				loStr = data.getStringExtra("los");
				// The two strings fill the location format's slots in order; for example, las
				// "30.1" and los "121.2" appear latitude first, and the result is rendered as
				// HTML.
				String location = String.format(
						context.getString(R.string.location), laStr, loStr);
				locationTextView.setText(Html.fromHtml(location));
				break;
			}
		}
	}
}
