/*
 * Edits an existing house listing: a serialized HouseDetailModel from the intent fills the form,
 * and the user changes the text fields and picks area, house class and supply type from lists that
 * are fetched lazily on background threads. The user can also add or delete up to four photos
 * before submitting. initView finds every view that initValues and initListeners use, so it has to
 * run before them. Photo state lives in list, which drives the thumbnail strip, the image browser
 * and the joined photo string sent on submit. Worker threads report back through handler with
 * message codes 0 to 3, and the handler updates the UI on the main thread.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.HouseDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.HouseClassModel;
import com.pelsatra.zx.app.xining.model.HouseDetailModel;
import com.pelsatra.zx.app.xining.model.HouseImageModel;
import com.pelsatra.zx.app.xining.model.HouseTypeModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the photo selection and upload flow and supplies the form; upload results come back
 * through processImageResult and become HouseImageModel entries.
 */
public class PersonHouseEditActivity extends MultiImageUploadActivity implements OnClickListener {
	private ImageUtils imageUtils;
	private String title = "";
	private String areaIDstr = "";
	private String houseClassIDstr = "";
	private String supplyTypeIDstr = "";
	private String houseAddress = "";
	private String measureAreastr = "";
	private String pricestr = "";
	private String floorDesc = "";
	private String contactsPerson = "";
	private String contactsTel = "";
	private String houseDesc = "";
	/**
	 * Default "0"; only the top-publish branch of onClick sets it to "1".
	 */
	private String isTopstr = "0";
	private String userIDstr = "";
	/**
	 * Always sent as "0"; nothing in this class changes it.
	 */
	private String topIDstr = "0";
	/**
	 * Rebuilt from list on every submit, so deleted photos drop out of the next request.
	 */
	private String photoImgStr = "";

	private TextView areaTipTextView, titleTipTextView, squareTipTextView,
			priceTipTextView, flourTipTextView, connectTipTextView;
	private TextView areaTextView, typeTextView, offerTextView,
			freepublishTextView, toppublishTextView;
	private EditText titleEditText, addressEditText, squareEditText,
			priceEditText, flourEditText, connectEditText, phoneEditText,
			infoEditText;
	private LinearLayout addLayout;

	/**
	 * 大标题标签
	 */
	private TextView leftTextView, rightTextView, titltTextView;
	private List<AreaModel> areaList;
	private List<HouseClassModel> classList;
	private List<HouseTypeModel> typeList;
	private HouseDetailModel model;
	/** 本地文件路径 */
	private String smallPath;
	/**
	 * The "add photo" placeholder created in initValues. It is hidden once four photos are shown
	 * and made visible again when a delete leaves fewer than four.
	 */
	private ImageView first;
	private ArrayList<String> smallList, bigList;
	/**
	 * Image models in display order. After setValues this is the same list object that the model
	 * returned, not a copy.
	 */
	private List<HouseImageModel> list;
	private HouseImageModel userImageModel;
	/**
	 * Written by the submit thread and read only in handler case 3.
	 */
	private int code = 0;
	private boolean add = true;
	private TextView priceTextView;

	@Override
	protected void initListeners() {
		leftTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		typeTextView.setOnClickListener(this);
		offerTextView.setOnClickListener(this);
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		imageParam = "?mark=0";
		titltTextView.setText(R.string.edit_info);
		rightTextView.setVisibility(View.GONE);
		titleBaseTextView.setText(R.string.edit_info);
		// Edit mode has a single submit button: the free-publish view gets 10dp margins and a new
		// label, and the top-publish view is hidden.
		toppublishTextView.setVisibility(View.GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10));
		freepublishTextView.setLayoutParams(lp);
		freepublishTextView.setText(R.string.modification_checked);
		areaTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_area)));
		titleTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_title)));
		squareTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_square)));
		priceTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_price)));
		flourTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_flour)));
		connectTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_connect)));
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		list = new ArrayList<HouseImageModel>();
		imageUtils = ImageUtils.getInstance();
		// File name is timestamped; processImageResult generates a new one after each result so
		// the next capture does not reuse the name.
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		// Falls back to "0" when no user id is stored, so the request never carries an empty id.
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDstr)) {
			userIDstr = "0";
		}
		// The placeholder is added before any existing photos, so it stays the first child of
		// addLayout and later thumbnails append after it.
		addViewByData("", null, false);
		model = (HouseDetailModel) getIntent().getSerializableExtra(
				"model");
		// Without a model the form stays empty and the IDs keep their empty defaults.
		if (model != null) {
			setValues();
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_publish_house);
		areaTipTextView = (TextView) findViewById(R.id.tv_area_tip);
		titleTipTextView = (TextView) findViewById(R.id.tv_title);
		squareTipTextView = (TextView) findViewById(R.id.tv_square_tip);
		priceTipTextView = (TextView) findViewById(R.id.tv_price_tip);
		flourTipTextView = (TextView) findViewById(R.id.tv_flour_tip);
		connectTipTextView = (TextView) findViewById(R.id.tv_connect_tip);
		areaTextView = (TextView) findViewById(R.id.tv_area);
		offerTextView = (TextView) findViewById(R.id.tv_offer);
		typeTextView = (TextView) findViewById(R.id.tv_type);
		titleEditText = (EditText) findViewById(R.id.et_title);
		addressEditText = (EditText) findViewById(R.id.et_address);
		squareEditText = (EditText) findViewById(R.id.et_square);
		priceEditText = (EditText) findViewById(R.id.et_price);
		flourEditText = (EditText) findViewById(R.id.et_flour);
		connectEditText = (EditText) findViewById(R.id.et_connect);
		phoneEditText = (EditText) findViewById(R.id.et_phone);
		infoEditText = (EditText) findViewById(R.id.et_info);
		freepublishTextView = (TextView) findViewById(R.id.tv_free_publish);
		toppublishTextView = (TextView) findViewById(R.id.tv_top_publish);
		addLayout = (LinearLayout) findViewById(R.id.ll_add__imag);
		leftTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		titltTextView = (TextView) findViewById(R.id.tv_base_top_title);
		priceTextView = (TextView) findViewById(R.id.tv_price);
	}

	private void setValues() {
		// The IDs are copied so that a submit without reopening the pickers resends the original
		// selections.
		areaIDstr = model.getAreaid();
		supplyTypeIDstr = model.getSupplytypeid();
		houseClassIDstr = model.getHousetypeid();
		// With no photos, the empty list made in initValues is kept.
		if (model.getPtotostr() == null || model.getPtotostr().size() == 0) {
		} else {
			// list is assigned before the loop, so the size check in addViewByData already sees
			// the full photo count, for example hiding the placeholder when the model has four
			// photos.
			list = model.getPtotostr();
			for (int i = 0; i < model.getPtotostr().size(); i++) {
				addViewByData("1", model.getPtotostr().get(i), false);
			}
		}
		// Every stored text goes through DecodeUtils.decode before display.
		areaTextView.setText(DecodeUtils.decode(model.getAreaname()));
		titleEditText.setText(DecodeUtils.decode(model.getTitle()));
		typeTextView.setText(DecodeUtils.decode(model.getHousetypename()));
		addressEditText.setText(DecodeUtils.decode(model.getHouseaddress()));
		offerTextView.setText(DecodeUtils.decode(model.getSupplytypename()));
		squareEditText.setText(DecodeUtils.decode(model.getMeasurearea()));
		priceEditText.setText(DecodeUtils.decode(model.getPrice()));
		flourEditText.setText(DecodeUtils.decode(model.getFloordesc()));
		connectEditText.setText(DecodeUtils.decode(model.getContactperson()));
		phoneEditText.setText(DecodeUtils.decode(model.getContacttel()));
		infoEditText.setText(DecodeUtils.decode(model.getHousedesc()));
	}

	private void addViewByData(String path, final HouseImageModel model,
			boolean isAdd) {
		// Four square thumbnails share the width left after 55dp of margins. For example, a 1080px
		// screen at density 3 gives (1080 - 165) / 4 = 228px per side.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(
				context, 55)) / 4;
		LayoutParams lp = new LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		// An empty path builds the placeholder. Tapping it hides the soft keyboard first so the
		// photo picker is not covered, then opens the picker.
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(softview
							.getWindowToken(), 0);
					showSelectPhotoWindow(false);
				}
			});
			first = imageView;
		} else {
			// Callers add the model to list before calling this, so the count includes the new
			// image; at four, the placeholder is hidden.
			if (list.size() == 4) {
				first.setVisibility(View.GONE);
			}
			// A fresh upload shows the local source file and a success toast. An existing photo
			// loads its server thumbnail, with ConstantParam.IP prefixed to the stored relative
			// path.
			if (isAdd) {
				imageUtils.loadImage(imageView, path, null);
				TipUtils.showToast(context, R.string.upload_success);

			} else {
				imageUtils.loadImage(imageView,
						ConstantParam.IP + model.getThumb_img(), null);
			}
			// Each thumbnail keeps its own model, so view and delete act on that entry of list.
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showChooseDialog(imageView, model);
				}
			});
		}
		addLayout.addView(imageView);
	}

	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		// imageList and sourceFilePath are read with the same index, so sourceFilePath needs at
		// least as many entries as imageList.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				NewsImageModel imageModel = imageList.get(i);
				HouseImageModel model = new HouseImageModel();
				model.setBig_img(imageModel.getBig_img_url());
				model.setSource_img(imageModel.getSource_img_url());
				model.setThumb_img(imageModel.getThumb_img_url());
				list.add(model);
				addViewByData(sourceFilePath.get(i), model, true);
			}
		}
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
	}

	private void showChooseDialog(final View v, final HouseImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The start index is the position of the entry equal to the tapped model;
						// the last match wins, and the default is 0 when nothing matches.
						int position = 0;
						smallList.clear();
						bigList.clear();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).equals(model)) {
								position = i;
							}
							// This local shadows the parameter only from here on; the equals check
							// above still compares against the tapped model.
							HouseImageModel model = list.get(i);
							if (null != model) {
								smallList.add(model.getThumb_img());
								bigList.add(model.getSource_img());
							}
						}
						Intent intent = new Intent(PersonHouseEditActivity.this,
								ImageBrowerActivity.class);
						// The browser receives parallel thumbnail and source-image lists plus the
						// index to open at.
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
						// Deletion needs a second confirmation, shown after this dialog closes.
						showDeleteDialog(v, model);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void showDeleteDialog(final View v, final HouseImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The thumbnail is only hidden, not removed from addLayout; list is what
						// decides what gets submitted.
						v.setVisibility(View.GONE);
						for (int j = 0; j < list.size(); j++) {
							Log.i("anan",
									"list.get(j)==" + list.get(j) + "model"
											+ model);
							// Entries equal to the tapped model are removed, so they leave
							// photoImgStr and the browser lists.
							if (list.get(j).equals(model)) {
								list.remove(j);
								Log.i("anan", "delete==" + j);
							}
						}
						// Below four photos the user can add again.
						if (list.size() < 4) {
							first.setVisibility(View.VISIBLE);
						}
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// In edit mode this button is the submit action. checkEdit returns false when the form
		// passes, hence the negation.
		case R.id.tv_free_publish:
			if (!checkEdit()) {
				addHouse();
			}
			break;
		case R.id.tv_top_publish:
			if (!checkEdit()) {
				isTopstr = "1";
				addHouse();
			}
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_area:
			showHouseArea();
			break;
		case R.id.tv_type:
			showHouseType();
			break;
		case R.id.tv_offer:
			showHouseOffer();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when something is wrong and false when the form is complete. Checks run in a
	 * fixed order and stop at the first failure, so only one toast appears. The phone must be
	 * non-empty and pass FormatUtils.isPhone, and at least one photo must remain in list.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.title_empty);
		} else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.price_empty);
		} else if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.tele_empty);
		} else if (!FormatUtils.isPhone(phoneEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		} else if (TextUtils.isEmpty(connectEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
		} else if (TextUtils.isEmpty(infoEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.intrud_empty);
		} else if (TextUtils.isEmpty(addressEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.house_address_empty);
		} else if (TextUtils.isEmpty(squareEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.square_empty);
		} else if (TextUtils.isEmpty(flourEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.floor_empty);
		} else if (list == null || list.size() == 0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 提交修改后的房产信息
	 */
	private void addHouse() {
		showProgressDialog(R.string.uploading);
		Log.i("anan", "add===" + add);
		Log.i("anan", "list===" + list.size() + "list++++++++++" + list);
		// Each image model's toString is joined with "|" and the trailing separator is cut. For
		// example, two images give "a|b|" and then "a|b".
		photoImgStr = "";
		for (int i = 0; i < list.size(); i++) {
			if (i != list.size()) {
				photoImgStr += list.get(i).toString() + "|";
			}
		}
		if (photoImgStr.length() > 1) {
			photoImgStr = photoImgStr.substring(0, photoImgStr.length() - 1);
		}
		Log.i("anan", "photoImgStr===" + photoImgStr);
		// The network call runs off the main thread. Its outcome goes to code and is announced
		// with message 3, where the toast and finish happen.
		new Thread(new Runnable() {
			@Override
			public void run() {
				title = titleEditText.getText().toString();
				houseAddress = addressEditText.getText().toString();
				measureAreastr = squareEditText.getText().toString();
				pricestr = priceEditText.getText().toString();
				floorDesc = flourEditText.getText().toString();
				contactsPerson = connectEditText.getText().toString();
				contactsTel = phoneEditText.getText().toString();
				houseDesc = infoEditText.getText().toString();
				Log.i("chen", "修改房产上传参数model.getHouseid()===" + model.getHouseid()
						+ "model.getAddtime()==" + model.getAddtime()
						+ "title===" + title + "areaIDstr===" + areaIDstr
						+ "houseClassIDstr===" + houseClassIDstr
						+ "supplyTypeIDstr===" + supplyTypeIDstr
						+ "measureAreastr===" + measureAreastr + "pricestr==="
						+ pricestr + "floorDesc===" + floorDesc
						+ "contactsPerson===" + contactsPerson
						+ "contactsTel===" + contactsTel + "houseDesc==="
						+ houseDesc + "isTopstr===" + model.getIstop()
						+ "userIDstr===" + userIDstr + "topIDstr===" + topIDstr
						+ "photoImgStr===" + photoImgStr);
				// The house id and the top flag come from the model, the second argument is fixed
				// at "0", and the stored add time is decoded before sending.
				String data = HouseDataManage.editHouseInfo(model.getHouseid(),
						"0", DecodeUtils.decode(model.getAddtime()), title,
						areaIDstr, houseClassIDstr, supplyTypeIDstr,
						houseAddress, measureAreastr, pricestr, floorDesc,
						contactsPerson, contactsTel, houseDesc,
						model.getIstop(), userIDstr, topIDstr, photoImgStr);
				Log.i("chen", "修改房产结果===" + data);
				// JsonParse.getResponceCode reduces the raw response to the numeric code that
				// handler case 3 switches on.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * Lazy load: the first tap fetches the list, and the handler opens the dialog when it arrives.
	 * Later taps use the cached list. A null result leaves typeList null, so the next tap fetches
	 * again.
	 */
	private void showHouseOffer() {
		if (typeList == null) {
			getHouseTypeList();
		} else {
			showHouseTypeDialog();
		}
	}

	private void showHouseTypeDialog() {
		// The dialog works on a copy, so the clicked position indexes a list that cannot change
		// under it.
		final List<HouseTypeModel> list = new ArrayList<HouseTypeModel>();
		list.addAll(typeList);
		DialogUtils.showHouseItemDialog(context, list,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						offerTextView.setText(URLDecoder.decode(list.get(posi)
								.getSupplytypename()));
						// The price unit label follows the chosen supply type, and supplyTypeIDstr
						// records it for submit.
						priceTextView.setText(URLDecoder.decode(list.get(posi)
								.getPriceunit()));
						supplyTypeIDstr = list.get(posi).getSupplytypeid();
					}
				});
	}

	private void getHouseTypeList() {
		showProgressDialog(R.string.get_house_type_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// ModelUtils.getModelList parses the response into models. Handler case 2 treats
				// null as a network error and an empty list as no data.
				typeList = ModelUtils
						.getModelList("code", "Result", HouseTypeModel.class,
								HouseDataManage.getHouseTypeList());
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	private void showHouseType() {
		if (classList == null) {
			getHouseClassList();
		} else {
			showHouseClassDialog();
		}
	}

	private void showHouseClassDialog() {
		// The decoded names are index-aligned with classList, so the clicked position maps
		// straight back to the matching id.
		final List<String> list = new ArrayList<String>();
		for (HouseClassModel model : classList) {
			list.add(URLDecoder.decode(model.getHousetypename()));
		}
		DialogUtils.showSelectItemDialog(context, list,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						typeTextView.setText(list.get(posi));
						houseClassIDstr = classList.get(posi).getHousetypeid();
					}
				});
	}

	private void getHouseClassList() {
		showProgressDialog(R.string.get_house_class_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				classList = ModelUtils.getModelList(
						"code", "Result", HouseClassModel.class,
						HouseDataManage.getHouseClassList());
				// Message 0 tells the handler the class list fetch has finished, whatever its
				// result.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Every message first closes the progress dialog opened by the caller. Messages 0, 1 and 2 are
	 * the class, area and supply-type fetch results; 3 is the submit result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (classList == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (classList.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showHouseClassDialog();
				}
				break;
			case 1:
				if (areaList == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaList.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showAreaDialog();
				}
				break;
			case 2:
				if (typeList == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (typeList.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showHouseTypeDialog();
				}
				break;
			case 3:
				// 100 means success and closes the screen. 101 and any unlisted code show edit
				// failed, -1 shows a network error and 103 shows an unknown error; the form stays
				// open so the user can retry.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.edit_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				}
				break;
			}
		}
	};

	private void showHouseArea() {
		if (areaList == null) {
			getAreaList();
		} else {
			showAreaDialog();
		}
	}

	/**
	 * Same pattern as the class dialog: decoded area names are index-aligned with areaList, and a
	 * pick stores both the label and areaIDstr.
	 */
	private void showAreaDialog() {
		final List<String> list = new ArrayList<String>();
		for (AreaModel model : areaList) {
			list.add(URLDecoder.decode(model.getAreaName()));
		}
		DialogUtils.showSelectItemDialog(context, list,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						areaTextView.setText(URLDecoder.decode(areaList.get(
								posi).getAreaName()));
						areaIDstr = areaList.get(posi).getAreaID();
					}
				});
	}

	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null result is reported by handler case 1 as a network error and is retried on
				// the next tap.
				areaList = ModelUtils.getModelList("code",
						"Result", AreaModel.class, CommonDataManage.getAreaList());
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 弹出提示对话框
	 */
	private void showHintDialog() {
		// The title bar back button asks for confirmation; confirming finishes the activity
		// without submitting any changes.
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
