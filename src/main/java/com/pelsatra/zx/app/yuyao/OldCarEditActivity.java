/*
 * Edits an existing second-hand car listing: the car passed in the "model" intent extra fills the
 * form, photos, area and class, and the user can add photos up to four, browse or delete them,
 * pick an area and a class from server lists, then resubmit. Network work runs on plain threads
 * that store results in fields (areaModels, carTypeModels, code) and then send a message to the
 * Handler. On the main thread the Handler dismisses the progress dialog and shows a toast or a
 * selection dialog. The image list `list` is shared by the thumbnail row, the browse and delete
 * dialogs and addOldCar, which joins it into photoImgStr.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.CarDetialModel;
import com.pelsatra.zx.app.yuyao.model.CarImageModel;
import com.pelsatra.zx.app.yuyao.model.CarTypeModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手车编辑界面
 */
public class OldCarEditActivity extends MultiImageUploadActivity implements
		View.OnClickListener {
	/**
	 * Request values for the update call; most are copied from the form on the worker thread in
	 * addOldCar, while areaIDstr and oldcarClassIDstr come from the model or from the selection
	 * dialogs.
	 */
	private String title = "";
	private String userIDstr = "";
	private String oldcarClassIDstr = "";
	private String pricestr = "";
	private String areaIDstr = "";
	private String contactstr = "";
	private String contactPhonestr = "";
	private String brandModels = "";
	private String colorstr = "";
	private String isAutostr = "";
	private String mileagestr = "";
	private String carDescstr = "";
	/**
	 * Starts as "0" and is overwritten by the model's value, but addOldCar always sets it to "1"
	 * before sending.
	 */
	private String topIDstr = "0";
	/**
	 * Becomes "1" only through the top-publish button, which initValues hides.
	 */
	private String isTopstr = "0";
	private String buyYearstr = "";
	private String addTimestr = "";
	private String photoImgStr = "";
	/**
	 * "0" for manual and "1" for automatic, set by the radio group listener and copied into
	 * isAutostr when publishing.
	 */
	private String gearboxStr = "0";
	private String typestr = "2";

	/**
	 * Created only in setValues, which runs only when a model is passed in; the browse action
	 * clears and refills them on each use.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;

	private String type = "";
	private String order_num = "";
	/**
	 * Sent with every image upload as the query string "?mark=3" built in initValues.
	 */
	private int state = 3;

	private EditText titleEditText;
	private EditText colorEditText;
	private EditText ponenumEditText;
	private EditText linkmanEditText;
	private EditText priceEditText;
	private EditText mileEditText;
	private EditText timEditText;
	private TextView brandegTextView;
	private EditText intrudEditText;
	private RadioGroup gearboxGroup;
	private RadioButton handButton;
	private RadioButton autoButton;
	private LinearLayout areaLinearLayout;

	private TextView freepublishTextView;
	private TextView toppublishTextView;
	private TextView lefTextView;
	private TextView rightTextView;
	private TextView topTextView;

	private TextView priceTextView;
	private TextView titleTextView;
	private TextView mileTextView;
	private TextView intrudTextView;
	private TextView colorTextView;
	private TextView linkmanTextView;
	private TextView gearboxTextView;

	private TextView areaTextView;
	private TextView areaheadTextView;

	private CarDetialModel model;

	/**
	 * Images currently attached to the listing, at most four; the add tile hides at four and
	 * returns below four.
	 */
	private List<CarImageModel> list;
	private LinearLayout addLayout;
	/**
	 * The "add image" tile, created first by initValues so it stays leftmost and exists before any
	 * image tile checks it.
	 */
	private ImageView first;
	private CarImageModel userImageModel;
	private ImageUtils imageUtils;

	private String pathSave;

	/**
	 * Fetched lists, each null until first loaded; the name and id lists are parallel by index, so
	 * entry i of areaList names the area whose id is entry i of areaidList.
	 */
	private List<AreaModel> areaModels;
	private List<CarTypeModel> carTypeModels;
	private List<String> areaList;
	private List<String> areaidList;
	private List<String> carclassList;
	private List<String> carclassidList;
	/**
	 * Response code written by the update thread and read by the Handler on message 0.
	 */
	private int code;

	/**
	 * Makes photoImgStr be rebuilt only after the images change, so pressing publish again does
	 * not add the same paths a second time.
	 */
	private boolean add = true;

	/**
	 * String.matches needs the whole contact name to be two to four word characters, e.g. "Wang"
	 * passes while "A" or "Alexander" fails.
	 */
	private String nameCriterion = "\\w{2,4}";

	/**
	 * Created as a field, so it runs on the activity's main thread. Every message first dismisses
	 * the progress dialog, because each worker thread opened one before it started.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 100 shows success and closes the screen; 101 and any unlisted code report
				// failure, 103 an unknown error and -1 a network error.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.edit_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				}
				break;
			case 1:// 获取二手车分类列表
				// Null means the request failed or returned fewer than two classes, because
				// getTypeList turns a short list into null.
				if (carTypeModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (carTypeModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectClassDialog();
				}
				break;
			case 2:// 区域列表
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectAreaDialog();
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		lefTextView.setOnClickListener(this);
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);
		areaLinearLayout.setOnClickListener(this);
		brandegTextView.setOnClickListener(this);
		// Keeps gearboxStr in step with the checked button, so the publish step needs no lookup of
		// the radio state.
		gearboxGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (handButton.getId() == checkedId) {
					gearboxStr = "0";
				} else if (autoButton.getId() == checkedId) {
					gearboxStr = "1";
				}
			}

		});
	}

	@Override
	protected void initValues() {
		// imageParam is used by the base upload flow, which appends it to each image upload
		// request.
		imageParam = "?mark=" + state;
		list = new ArrayList<CarImageModel>();
		addViewByData("", null, false);
		topTextView.setText(R.string.fill_information);

		// Without a model the fields stay empty; with one, setValues writes into views found in
		// initView, so those views must already exist.
		model = (CarDetialModel) getIntent().getSerializableExtra("model");
		if (model != null) {
			setValues();
		}
		// Only one submit button stays visible; it is widened to match the parent with 10dp
		// margins and relabelled as a modification submit.
		rightTextView.setVisibility(View.GONE);
		toppublishTextView.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10));
		freepublishTextView.setLayoutParams(lp);
		freepublishTextView.setText(R.string.modification_checked);
		// Timestamped cache file names for captured photos; processImageResult makes a new
		// savePath after each result so a later photo does not reuse the file.
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		type = getString(R.string.oldcar);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_publish_car);
		titleEditText = (EditText) findViewById(R.id.et_car_title);
		brandegTextView = (TextView) findViewById(R.id.tv_car_brand_eg);
		colorEditText = (EditText) findViewById(R.id.et_car_color);
		timEditText = (EditText) findViewById(R.id.et_car_time);
		mileEditText = (EditText) findViewById(R.id.et_car_mileage);
		priceEditText = (EditText) findViewById(R.id.et_car_price);
		linkmanEditText = (EditText) findViewById(R.id.et_car_linkman);
		ponenumEditText = (EditText) findViewById(R.id.et_car_phonenum);
		intrudEditText = (EditText) findViewById(R.id.et_car_intrud);
		gearboxGroup = (RadioGroup) findViewById(R.id.rb_car_gearbox);
		handButton = (RadioButton) findViewById(R.id.rb_car_gearbox_h);
		autoButton = (RadioButton) findViewById(R.id.rb_car_gearbox_a);
		priceTextView = (TextView) findViewById(R.id.tv_car_price);
		titleTextView = (TextView) findViewById(R.id.tv_car_title);
		mileTextView = (TextView) findViewById(R.id.tv_car_mileage);
		intrudTextView = (TextView) findViewById(R.id.tv_car_intrud);
		colorTextView = (TextView) findViewById(R.id.tv_car_color);
		linkmanTextView = (TextView) findViewById(R.id.tv_car_linkman);
		gearboxTextView = (TextView) findViewById(R.id.tv_car_gearbox);
		freepublishTextView = (TextView) findViewById(R.id.tv_free_publish);
		toppublishTextView = (TextView) findViewById(R.id.tv_top_publish);
		lefTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		topTextView = (TextView) findViewById(R.id.tv_base_top_title);
		addLayout = (LinearLayout) findViewById(R.id.ll_add_car_imag);
		areaLinearLayout = (LinearLayout) findViewById(R.id.ll_car_area);
		areaTextView = (TextView) findViewById(R.id.tv_car_area_selected);
		areaheadTextView = (TextView) findViewById(R.id.tv_car_area);
		imageUtils = ImageUtils.getInstance();
		setValuesByModel();
	}

	/**
	 * Keeps the stored area and class ids, so resubmitting without choosing again sends the
	 * original values. Every text field is passed through DecodeUtils.decode before it is shown.
	 */
	private void setValues() {
		areaIDstr = model.getAreaid();
		topIDstr = model.getTopid();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		titleBaseTextView.setText(R.string.edit_info);
		oldcarClassIDstr = model.getOldcarclassid();
		titleEditText.setText(DecodeUtils.decode(model.getTitle()));
		colorEditText.setText(DecodeUtils.decode(model.getColor()));
		timEditText.setText(DecodeUtils.decode(model.getAddtime()));
		mileEditText.setText(DecodeUtils.decode(model.getMileage()));
		priceEditText.setText(DecodeUtils.decode(model.getPrice()));
		linkmanEditText.setText(DecodeUtils.decode(model.getContact()));
		ponenumEditText.setText(DecodeUtils.decode(model.getContactphone()));
		intrudEditText.setText(DecodeUtils.decode(model.getCardesc()));
		areaTextView.setText(DecodeUtils.decode(model.getAreaname()));
		brandegTextView.setText(DecodeUtils.decode(model.getBrandmodels()));
		// Any isauto value other than "0" checks the automatic button.
		if (DecodeUtils.decode(model.getIsauto()).equals("0")) {
			handButton.setClickable(true);
		} else {
			autoButton.setChecked(true);
		}
		// list is replaced by the model's own photo list, so later adds and deletes change that
		// list. Each photo gets a tile loaded from the server thumbnail path.
		if (model.getPtotostr() != null && model.getPtotostr().size() != 0) {
			list = model.getPtotostr();
			for (int i = 0; i < model.getPtotostr().size(); i++) {
				addViewByData("1", model.getPtotostr().get(i), false);
			}
		}
	}

	private void addViewByData(String path, final CarImageModel model,
			boolean isAdd) {
		// Tile side is (screen width − 55dp) / 4, e.g. a 1080px screen at density 3 gives (1080 −
		// 165) / 4 = 228px.
		final int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					// Hides the soft keyboard and limits the picker to the free slots, e.g. with
					// one photo attached the user may pick three more.
					showSelectPhotoWindow(false, false, 4 - list.size());
				}
			});
			first = imageView;
		} else {
			// Callers add the model to list before calling here, so the fourth image hides the add
			// tile at once.
			if (list.size() == 4) {
				first.setVisibility(View.GONE);
			}
			// New uploads show the local source file, while existing photos load the thumbnail
			// from ConstantParam.IP plus the decoded path.
			if (isAdd) {
				imageUtils.loadImage(imageView, path, null);
				TipUtils.showToast(context, R.string.upload_success);
			} else {
				Log.i("chen", "图片路径==="+model.getThumb_img());
				imageUtils.loadImage(imageView,ConstantParam.IP+ DecodeUtils.decode(model.getThumb_img()),
						null);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChooseDialog(imageView, model);
				}
			});

		}
		addLayout.addView(imageView);
	}

	/**
	 * Tapping an image tile offers two actions: view the images full screen or delete this one.
	 */
	private void showChooseDialog(final View v, final CarImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both URL lists are rebuilt from list on each use. The tapped image's
						// index is found with equals, the last match wins and it defaults to 0,
						// then ImageBrowerActivity opens at that position.
						smallList.clear();
						bigList.clear();
						int position = 0;
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).equals(model)) {
								position = i;
							}
							CarImageModel model = list.get(i);
							if (model != null) {
								smallList.add(DecodeUtils.decode(model
										.getThumb_img()));
								bigList.add(DecodeUtils.decode(model
										.getSource_img()));
							}
						}
						Intent intent = new Intent(OldCarEditActivity.this,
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
					public void onClick(DialogInterface dialog, int which) {
						showDeleteDialog(v, model);
						dialog.dismiss();
					}

				});
		builder.create().show();
	}

	/**
	 * Confirming hides the tile instead of removing it from the layout, removes matching entries
	 * from list, and sets add so that photoImgStr is rebuilt at the next publish.
	 */
	private void showDeleteDialog(final View v, final CarImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						v.setVisibility(View.GONE);
						for (int j = 0; j < list.size(); j++) {
							Log.i("anan", "list.get(j)==" + list.get(j)
									+ "model" + model);
							if (list.get(j).equals(model)) {
								list.remove(j);
								Log.i("anan", "delete==" + j);
							}
						}
						add = true;
						if (list.size() < 4) {
							first.setVisibility(View.VISIBLE);
						}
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
	 * Returns true when a check fails, after a toast naming the first failing field; it returns
	 * false only when every check passes, which is when callers publish.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.car_title_empty);
		} else if (TextUtils.isEmpty((brandegTextView.getText().toString()))) {
			TipUtils.showToast(context, R.string.brand_empty);
		} else if (TextUtils.isEmpty(colorEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.color_empty);
		} else if (TextUtils.isEmpty(timEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.time_empty);
		} else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.price_empty);
		} else if (TextUtils.isEmpty(linkmanEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
		} else if (!linkmanEditText.getText().toString().matches(nameCriterion)) {
			TipUtils.showToast(context, R.string.name_invalid);
		} else if (!FormatUtils
				.isPhone(ponenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		} else if (TextUtils.isEmpty(ponenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.tele_empty);
		} else if (TextUtils.isEmpty(areaTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.area_empty_);
		} else if (list == null || list.size() == 0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		} else {
			return false;
		}
		return true;

	}

	/**
	 * Turns each uploaded NewsImageModel into a CarImageModel with big, source and thumbnail URLs,
	 * and pairs it by index with sourceFilePath for the local preview.
	 */
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				CarImageModel model = new CarImageModel();
				NewsImageModel imageModel = imageList.get(i);
				model.setBig_img(imageModel.getBig_img_url());
				model.setSource_img(imageModel.getSource_img_url());
				model.setThumb_img(imageModel.getThumb_img_url());
				list.add(model);
				add = true;
				addViewByData(sourceFilePath.get(i), model, true);
			}
		}
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
	}

	@Override
	public void onClick(View v) {
		// The area and class lists are fetched only on the first tap; later taps reuse the cached
		// models and open the dialog directly.
		switch (v.getId()) {
		case R.id.tv_free_publish:
			if (!checkEdit()) {
				addOldCar();
			}
			break;
		case R.id.tv_top_publish:
			if (!checkEdit()) {
				isTopstr = "1";
				addOldCar();
			}
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.ll_car_area:// 选择汽车地区
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;
		case R.id.tv_car_brand_eg:// 选择汽车分类
			if (carTypeModels == null) {
				getTypeList();
			} else {
				showSelectClassDialog();
			}
			break;
		}
	}

	private void addOldCar() {
		showProgressDialog(R.string.uploading);
		// Joins each image's toString with "|" and strips the trailing one, e.g. two images give
		// "a|b|" and then "a|b"; an empty list leaves "". The join is skipped when no image
		// changed since the last publish.
		if (add) {
			photoImgStr = "";
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size()) {
					photoImgStr = photoImgStr + list.get(i).toString() + "|";
				}
			}
			if (photoImgStr.length() > 1) {
				photoImgStr = photoImgStr.substring(0, photoImgStr.length() - 1);
			}
		}
		add = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread: it reads the form and posts the update. It then stores
				// the parsed code and sends message 0 so the Handler reports the result.
				title = titleEditText.getText().toString();
				brandModels = brandegTextView.getText().toString();
				colorstr = colorEditText.getText().toString();
				buyYearstr = timEditText.getText().toString();
				mileagestr = mileEditText.getText().toString();
				contactPhonestr = ponenumEditText.getText().toString();
				contactstr = linkmanEditText.getText().toString();
				// An empty description does not overwrite carDescstr, so the value from the
				// previous publish, or "" at first, is sent.
				if (!TextUtils.isEmpty(intrudEditText.getText().toString())) {
					carDescstr = intrudEditText.getText().toString();
				}
				// Today's date formatted as yyyy-MM-dd, and the user id is read from stored user
				// info.
				addTimestr = FormatUtils
						.getNowFormatDateString("yyyy-MM-dd");
				userIDstr = UserInfoUtils.getUserParam(context, "user_id");
				topIDstr = "1";
				mileagestr = mileEditText.getText().toString();
				pricestr = priceEditText.getText().toString();
				isAutostr = gearboxStr;
				Log.i("chen", "修改二手汽车model.getOldcarid()===" + model.getOldcarid()
						+ "title==" + title + "userIDstr==" + userIDstr
						+ "oldcarClassIDstr==" + oldcarClassIDstr + "pricestr=="
						+ pricestr + "areaIDstr==" + areaIDstr + "contactstr=="
						+ contactstr + "contactPhonestr==" + contactPhonestr
						+ "brandModels==" + brandModels + "colorstr=="
						+ colorstr + "isAutostr==" + isAutostr + "mileagestr=="
						+ mileagestr + "carDescstr==" + carDescstr
						+ "topIDstr==" + topIDstr + "isTopstr==" + isTopstr
						+ "buyYearstr==" + buyYearstr + "addTimestr=="
						+ addTimestr + "photoImgStr==" + photoImgStr + "==");
				// Only the first four characters of the time field are sent, e.g. "2015-06"
				// becomes "2015"; a shorter value is sent as it is.
				String data = SecondHandDataManage.updateOldGoodsInfo(
						model.getOldcarid(), title, userIDstr,
						oldcarClassIDstr, pricestr, areaIDstr, contactstr,
						contactPhonestr, brandModels, colorstr, isAutostr,
						mileagestr, carDescstr, topIDstr, isTopstr,
						buyYearstr.length() > 4 ? buyYearstr.substring(0, 4) : buyYearstr,
						addTimestr, photoImgStr);
				Log.i("chen", "修改二手汽车结果===" + data);
				code = JsonParse.getResponceCode(data);
				Log.i("chen", "修改二手汽车结果code===" + code);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Builds the name and id lists once from areaModels. Choosing an item shows its name in black
	 * and stores the matching id for the request.
	 */
	private void showSelectAreaDialog() {
		if (areaList == null) {
			areaidList = new ArrayList<String>();
			areaList = new ArrayList<String>();
			for (int i = 0; i < areaModels.size(); i++) {
				String arealist = new String(areaModels.get(i).getAreaName());
				areaList.add(arealist);
				String areaid = new String(areaModels.get(i).getAreaID());
				areaidList.add(areaid);
			}
		}
		DialogUtils.showSelectItemDialog(context, areaList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						areaTextView.setText(areaList.get(posi));
						areaTextView.setTextColor(getResources().getColor(
								R.color.black));
						areaIDstr = areaidList.get(posi);
					}
				});
	}

	/**
	 * Parses the area list response using the "code" and "Result" keys. A null result makes the
	 * Handler show a network error and keeps areaModels null, so the next tap fetches again.
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, CommonDataManage.getAreaList());
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * Same pattern as the area dialog. The chosen class name fills the brand field, which
	 * checkEdit requires, and its id goes into oldcarClassIDstr.
	 */
	private void showSelectClassDialog() {
		if (carclassList == null) {
			carclassList = new ArrayList<String>();
			carclassidList = new ArrayList<String>();
			for (int i = 0; i < carTypeModels.size(); i++) {
				String goodslist = new String(carTypeModels.get(i).getClassname());
				carclassList.add(goodslist);
				String goodid = new String(carTypeModels.get(i).getOldcarclassid());
				carclassidList.add(goodid);
			}
		}
		DialogUtils.showSelectItemDialog(context, carclassList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						brandegTextView.setText(carclassList.get(posi));
						brandegTextView.setTextColor(getResources().getColor(
								R.color.black));
						oldcarClassIDstr = carclassidList.get(posi);
					}
				});
	}

	private void getTypeList() {
		showProgressDialog(R.string.get_class_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The first two parsed classes are dropped before display, e.g. five entries show
				// three. Fewer than two entries becomes null, which the Handler reports as a
				// network error.
				carTypeModels = ModelUtils.getModelList("code", "Result",
						CarTypeModel.class, DecodeUtils.decode(SecondHandDataManage.getOldCarClass()));
				if (carTypeModels != null && carTypeModels.size() >= 2) {
					carTypeModels.remove(0);
					carTypeModels.remove(0);
				} else {
					carTypeModels = null;
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Each label resource is passed through String.format with no arguments and then parsed as
	 * HTML, so markup in the string styles the label.
	 */
	private void setValuesByModel() {
		String titleString = String.format(getString(R.string.car_title));
		titleTextView.setText(Html.fromHtml(titleString));

		String area = String.format(getString(R.string.item_area));
		areaheadTextView.setText(Html.fromHtml(area));

		String colorString = String.format(context
				.getString(R.string.car_color));
		colorTextView.setText(Html.fromHtml(colorString));

		String mileString = String.format(context
				.getString(R.string.car_mileage));
		mileTextView.setText(Html.fromHtml(mileString));

		String priceString = String
				.format(context.getString(R.string.car_price));
		priceTextView.setText(Html.fromHtml(priceString));

		String intrudString = String.format(context
				.getString(R.string.car_intruduction));
		intrudTextView.setText(Html.fromHtml(intrudString));

		String linkmanString = String.format(context
				.getString(R.string.car_linkman));
		linkmanTextView.setText(Html.fromHtml(linkmanString));

		String gearbox = String.format(context.getString(R.string.car_gearbox));
		gearboxTextView.setText(Html.fromHtml(gearbox));
	}

	/**
	 * Asks before leaving. Confirming closes the screen without saving any changes.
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

}
