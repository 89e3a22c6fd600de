/*
 * Lets a user edit an existing house listing that arrives as a HouseDetailModel under the intent
 * extra "model". initValues pre-fills the form from that model and lays out an add-photo tile
 * followed by one tile per stored photo. Area, property class and supply type come from lists
 * fetched on worker threads; the handler then shows each list as a picker dialog. Photo uploads
 * append to the shared list that drives the tiles and the submitted image string. Submitting
 * validates the form, sends every field on a worker thread, and returns the server code to the
 * handler as message 3.
 */
package com.pelsatra.zx.app.yuyao;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.HouseDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.HouseClassModel;
import com.pelsatra.zx.app.yuyao.model.HouseDetailModel;
import com.pelsatra.zx.app.yuyao.model.HouseImageModel;
import com.pelsatra.zx.app.yuyao.model.HouseTypeModel;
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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PersonHouseEditActivity extends MultiImageUploadActivity implements
		View.OnClickListener {
	/** 返回 */
	private TextView leftTextView;
	/** 区域选择 */
	private TextView areaTextView;
	/** 标题 */
	private TextView titltTextView;
	/** 顶部右侧按钮 */
	private TextView rightTextView;
	/** 房产分类 */
	private TextView typeTextView;
	/** 供求 */
	private TextView offerTextView;
	/** 房屋标题 */
	private EditText titleEditText;
	/** 房屋地址 */
	private EditText addressEditText;
	/** 面积 */
	private EditText squareEditText;
	/** 出售价格 */
	private EditText priceEditText;
	/** 楼层说明 */
	private EditText flourEditText;
	/** 联系人 */
	private EditText connectEditText;
	/** 联系电话 */
	private EditText phoneEditText;
	/** 内容简介 */
	private EditText infoEditText;
	/** 免费发布 */
	private TextView freepublishTextView;
	/** 置顶发布 */
	private TextView toppublishTextView;


	/** 发布房屋的区域 */
	private TextView areaTipTextView;
	/** 房屋标题 */
	private TextView titleTipTextView;
	/** 建筑面积 */
	private TextView squareTipTextView;
	/** 出售价格 */
	private TextView priceTipTextView;
	/** 楼层 */
	private TextView flourTipTextView;
	/** 联系人 */
	private TextView connectTipTextView;

	/** 区域列表 */
	private List<AreaModel> areaList;
	/** 产权分类列表 */
	private List<HouseClassModel> classList;
	/** 供求类型列表 */
	private List<HouseTypeModel> typeList;
	/** 图片工具类 */
	private ImageUtils imageUtils;
	/** 保存的小图片地址 */
	private String smallPath;
	/** 添加图片的容器 */
	private LinearLayout addLayout;

	/** title 标题 */
	/** areaIDstr 地区id */
	/** houseClassIDstr 房源类型 */
	/** supplyTypeIDstr 供求类型 */
	/** houseAddress 房源地址 */
	/** measureAreastr 面积 */
	/** pricestr 出售价格 */
	/** floorDesc 楼层说明 */
	/** contactsPerson 联系人 */
	/** contactsTel 联系电话 */
	/** houseDesc 内容简介 */
	/** isTopstr 是否置顶 */
	/** userIDstr 用户ID */
	/** topIDstr 置顶类型ID */
	/** photoImgStr 参数加入图片地址 */
	private TextView priceTextView;
	/**
	 * Form values sent on submit; each starts empty except isTopstr and topIDstr, which start as
	 * "0". The ID fields are filled by setValues or by the picker dialogs, and the text fields are
	 * read from the edit boxes when the worker thread in addHouse runs.
	 */
	private String title = "", areaIDstr = "", houseClassIDstr = "",
			supplyTypeIDstr = "", houseAddress = "", measureAreastr = "",
			pricestr = "", floorDesc = "", contactsPerson = "",
			contactsTel = "", houseDesc = "", isTopstr = "0", userIDstr = "",
			topIDstr = "0", photoImgStr = "";
	/**
	 * The add-photo tile created by addViewByData with an empty path; it is hidden at four photos
	 * and shown again when a deletion leaves fewer than four.
	 */
	private ImageView first;
	/**
	 * Image models for every photo tile, in display order; they are joined into photoImgStr on
	 * submit and feed the browse and delete dialogs.
	 */
	private List<HouseImageModel> list;
	private HouseImageModel userImageModel;

	/**
	 * Server response code written by the submit thread and read by the handler's case 3, which
	 * maps it to a toast.
	 */
	private int code = 0;
	private boolean add = true;


	// ArrayList smallList发送到图片显示页面的list
	private ArrayList<String> smallList;
	// ArrayList bigList发送到图片显示页面的list
	private ArrayList<String> bigList;

	private HouseDetailModel model;// 获取到的房产
	/**
	 * Runs on the UI thread and is the only place the progress dialog opened before each
	 * background task is dismissed, so every worker posts exactly one message. What 0, 1 and 2
	 * mean: class, area and supply-type lists fetched. What 3 means: edit submitted.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {

			case 0:
				// For each lookup list, null is reported as a network error and an empty list as
				// no data; only a non-empty list opens its picker.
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

				// Only 100 counts as success and closes the screen. -1 and 103 get their own
				// messages; 101 and any other code show the edit-failed toast and leave the form
				// open for another try.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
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
				default:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				}

				break;

			}
		};
	};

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
		// The top-publish button is hidden and the free-publish button is relabelled, so
		// tv_free_publish is the one visible submit action on this screen.
		imageParam = "?mark=0";
		titltTextView.setText(R.string.edit_info);
		rightTextView.setVisibility(View.GONE);
		titleBaseTextView.setText(R.string.edit_info);
		toppublishTextView.setVisibility(View.GONE);
	
		/** 修改参数 前面不改了 在这边改 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10));
		freepublishTextView.setLayoutParams(lp);
		freepublishTextView.setText(R.string.modification_checked);
		areaTipTextView.setText(Html.fromHtml(this
				.getString(R.string.house_publish_area)));
		titleTipTextView.setText(Html.fromHtml(this
				.getString(R.string.house_publish_title)));
		squareTipTextView.setText(Html.fromHtml(this
				.getString(R.string.house_publish_square)));
		priceTipTextView.setText(Html.fromHtml(this
				.getString(R.string.house_publish_price)));
		flourTipTextView.setText(Html.fromHtml(this
				.getString(R.string.house_publish_flour)));
		connectTipTextView.setText(Html.fromHtml(this
				.getString(R.string.house_publish_connect)));
	
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		list = new ArrayList<HouseImageModel>();
		imageUtils = ImageUtils.getInstance();
		
		// Timestamped file names give each capture a distinct cache file; processImageResult sets
		// a new savePath after each upload batch for the same reason.
		savePath = ConstantParam.IMAGE_CACHE_DIR
				+ System.currentTimeMillis()
				+ ".jpg";
		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		// A missing user id is sent as "0" rather than as an empty string.
		userIDstr = UserInfoUtils.getUserParam(context, "user_id"); // 必传的参数
		if (TextUtils.isEmpty(userIDstr)) {
			userIDstr = "0";
		}
	
		/** 可以预先加一张上传图片 */
		addViewByData("", null, false);
	
		/** 获取值去显示 */
		model = (HouseDetailModel) getIntent().getSerializableExtra("model");
	
		// Without a model the form stays blank. addHouse still reads house id, add time and istop
		// from model, so submitting depends on this extra.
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

	/**
	 * Copies the stored IDs so an unchanged picker still submits its original value, and shows the
	 * display texts after DecodeUtils.decode. The model's photo list replaces list before the
	 * tiles are added, so a listing with four photos hides the add tile as soon as the first of
	 * them is laid out.
	 */
	private void setValues() {
		areaIDstr = model.getAreaid();
		supplyTypeIDstr = model.getSupplytypeid();
		houseClassIDstr = model.getHousetypeid();
		if (model.getPtotostr() != null && model.getPtotostr().size() != 0) {

			list = model.getPtotostr();
			for (int i = 0; i < model.getPtotostr().size(); i++) {
				addViewByData("1", (HouseImageModel) model.getPtotostr().get(i), false);
			}
		}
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
		// Four tiles share the row after 55 dp of spacing. For example, if dip2px(context, 55)
		// gives 165 on a 1080-pixel-wide screen, each tile is (1080 - 165) / 4 = 228 pixels
		// square, with an extra left margin of dip2px(5).
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(
				context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// An empty path marks the add-photo tile. Tapping it first hides the soft keyboard, using
		// the window's decor view token, and then opens the photo picker.
		if (TextUtils.isEmpty(path)) {

			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) PersonHouseEditActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							softview.getWindowToken(), 0);
					showSelectPhotoWindow(false);
				}
			});
			first = imageView;
		} else {

			// Callers put the model into list before calling here, so a size of exactly 4 means
			// this tile is the fourth photo.
			if (list.size() == 4) {
				first.setVisibility(View.GONE);// 当上传满四张图 就隐藏
			}

			// New uploads show the local source file and confirm the upload. Stored photos load
			// their thumbnail from the server by prefixing ConstantParam.IP to the thumb path.
			if (isAdd) {
				imageUtils.loadImage(imageView, path, null);
				TipUtils.showToast(context, R.string.upload_success);
			} else {
				imageUtils.loadImage(imageView, ConstantParam.IP
						+ model.getThumb_img(), null);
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
	 * @说明 ：处理图片上传的返回值
	 * @param imageList
	 * @param sourceFilePath
	 * 
	 */
	
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		// Each uploaded result is turned into a HouseImageModel holding its big, source and
		// thumbnail URLs. It is appended to list before its tile is built, so the four-photo check
		// in addViewByData sees the new count. sourceFilePath is read at the same index i, so it
		// must be at least as long as imageList.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				NewsImageModel imageModel = imageList.get(i);
				HouseImageModel model=new HouseImageModel();
				model.setBig_img(imageModel.getBig_img_url());
				model.setSource_img(imageModel.getSource_img_url());
				model.setThumb_img(imageModel.getThumb_img_url());
				list.add(model);
				addViewByData(sourceFilePath.get(i), model, true);
			}

		}
		savePath = ConstantParam.IMAGE_CACHE_DIR
				+ System.currentTimeMillis() + ".jpg";
	}

	private void showChooseDialog(final View v, final HouseImageModel model) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rebuilds the thumbnail and source URL lists from list on each open and
						// passes the index of the tapped photo's model. The loop does not break,
						// so if several entries are equal the last one's index is used.
						int position = 0;
						smallList.clear();
						bigList.clear();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).equals(model)) {
								position = i;
							}
							HouseImageModel listModel = list.get(i);
							if (listModel != null) {
								smallList.add(listModel.getThumb_img());
								bigList.add(listModel.getSource_img());
							}
						}
						Intent intent = new Intent(PersonHouseEditActivity.this,
								ImageBrowerActivity.class);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						intent.putExtra("posi", position);
						startActivity(intent);
					}
				});
		// Deleting goes through a second confirmation dialog, built by showDeleteDialog, before
		// anything changes.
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

	private void showDeleteDialog(final View v, final HouseImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The tile is hidden, not removed from addLayout, and its model is dropped
						// from list, so it is neither browsed nor submitted. Once fewer than four
						// models remain, the add tile is shown again.
						v.setVisibility(View.GONE);
						for (int j = 0; j < list.size(); j++) {
							Log.i("anan", "list.get(j)==" + list.get(j)
									+ "model" + model);
							if (list.get(j).equals(model)) {
								list.remove(j);
								Log.i("anan", "delete==" + j);
							}
						}
						if (list.size() < 4) {
							first.setVisibility(View.VISIBLE);// 不满四张图时显示添加按钮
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// checkEdit returns true when something is missing, so the submit runs only on false. The
		// top-publish branch also sets isTopstr to "1", but that button is hidden in initValues.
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
		// Back asks for confirmation first, because leaving discards unsaved edits.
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


		}
	}

	/**
	 * Checks fields in a fixed order and toasts only the first problem. The order is title, price,
	 * phone present, phone format via FormatUtils.isPhone, contact, description, address, area,
	 * floor, and finally at least one photo. It returns true on any failure and false only when
	 * everything passes.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.title_empty);
			return true;
		} else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.price_empty);
			return true;
		} else if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.tele_empty);
			return true;
		} else if (!FormatUtils.isPhone(phoneEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
			return true;
		} else if (TextUtils.isEmpty(connectEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
			return true;
		} else if (TextUtils.isEmpty(infoEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.intrud_empty);
			return true;
		}else if (TextUtils.isEmpty(addressEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.house_address_empty);
			return true;
		}else if (TextUtils.isEmpty(squareEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.square_empty);
			return true;
		}else if (TextUtils.isEmpty(flourEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.floor_empty);
			return true;
		} else if (list != null && list.size() != 0) {
			return false;
		} else {
			TipUtils.showToast(context, R.string.no_upload_user_image);
			return true;
		}
	}

	/**
	 * 
	 * @说明 ：提交房源修改
	 * 
	 */
	private void addHouse() {
		showProgressDialog(R.string.uploading);
		Log.i("anan", "add===" + add);
		Log.i("anan", "list===" + list.size() + "list++++++++++" + list);
		// Joins the photos' toString values with "|" and drops the trailing bar. Two photos A and
		// B give "A|B|", which becomes "A|B"; an empty list stays "" because the trim needs a
		// length above 1.
		photoImgStr = "";
		for (int i = 0; i < list.size(); i++) {
			if (i != list.size()) {
				photoImgStr = photoImgStr + list.get(i).toString() + "|";
			}
		}
		if (photoImgStr.length() > 1) {
			photoImgStr = photoImgStr
					.substring(0, photoImgStr.length() - 1);
		}
		Log.i("anan", "photoImgStr===" + photoImgStr);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The edit-box text is copied into the form fields here, just before sending, so
				// the request carries what is on screen at submit time.
				title = titleEditText.getText().toString();
				houseAddress = addressEditText.getText().toString();
				measureAreastr = squareEditText.getText().toString();
				pricestr = priceEditText.getText().toString();
				floorDesc = flourEditText.getText().toString();
				contactsPerson = connectEditText.getText().toString();
				contactsTel = phoneEditText.getText().toString();
				houseDesc = infoEditText.getText().toString();

				// 默认为正常，值为0
				Log.i("chen", "修改房产上传参数model.getHouseid()===" + model.getHouseid()
						+ "model.getAddtime()==" + model.getAddtime() + "title==="
						+ title + "areaIDstr===" + areaIDstr
						+ "houseClassIDstr===" + houseClassIDstr
						+ "supplyTypeIDstr===" + supplyTypeIDstr
						+ "measureAreastr===" + measureAreastr + "pricestr==="
						+ pricestr + "floorDesc===" + floorDesc
						+ "contactsPerson===" + contactsPerson
						+ "contactsTel===" + contactsTel + "houseDesc==="
						+ houseDesc + "isTopstr===" + model.getIstop()
						+ "userIDstr===" + userIDstr + "topIDstr==="
						+ topIDstr + "photoImgStr===" + photoImgStr);
				// Sends the house id, the literal "0", the decoded add time, the form fields, the
				// model's own istop value, the user id, topIDstr ("0" as this code never changes
				// it) and the joined photo string. The parsed code goes to the handler through
				// message 3.
				String data = HouseDataManage.editHouseInfo(model.getHouseid(),
						"0", DecodeUtils.decode(model.getAddtime()), title,
						areaIDstr, houseClassIDstr, supplyTypeIDstr,
						houseAddress, measureAreastr, pricestr, floorDesc,
						contactsPerson, contactsTel, houseDesc, model.getIstop(),
						userIDstr, topIDstr, photoImgStr);
				Log.i("chen", "修改房产结果===" + data);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(3);

			}
		}).start();
	}

	/**
	 * Each of the three lookup lists is fetched only while it is still null; once it is cached,
	 * the picker opens directly.
	 */
	private void showHouseOffer() {
		if (typeList == null) {
			getHouseTypeList();
		} else {
			showHouseTypeDialog();
		}
	}

	private void showHouseTypeDialog() {
		// The picker indexes this copy, so the position it returns is looked up against the same
		// entries that were displayed. Choosing a supply type also sets the price-unit label and
		// supplyTypeIDstr.
		final List<HouseTypeModel> list = new ArrayList<HouseTypeModel>();
		list.addAll(typeList);
		DialogUtils.showHouseItemDialog(context, list,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						offerTextView.setText(URLDecoder.decode(list.get(posi).getSupplytypename()));
						priceTextView.setText(URLDecoder.decode(list.get(posi).getPriceunit()));
						supplyTypeIDstr = list.get(posi).getSupplytypeid();
					}
				});
	}

	private void getHouseTypeList() {
		showProgressDialog(R.string.get_house_type_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The result is written from the worker thread and read by the handler after
				// message 2. A null result leaves typeList null, so the next tap fetches again.
				typeList = ModelUtils.getModelList("code", "Result",
						HouseTypeModel.class, HouseDataManage.getHouseTypeList());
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
		// The displayed names are built in classList order, so the chosen position indexes both
		// the names and classList for the ID.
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
				// A null result leaves classList null, so the next tap on the type field retries
				// the fetch.
				classList = ModelUtils.getModelList("code", "Result",
						HouseClassModel.class, HouseDataManage.getHouseClassList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 
	 * @说明 ：得到区域选择菜单
	 * 
	 */
	private void showHouseArea() {
		if (areaList == null) {
			getAreaList();
		} else {
			showAreaDialog();
		}
	}

	/**
	 * @说明 ：显示区域列表菜单
	 * 
	 */
	private void showAreaDialog() {
		// Area names are URL-decoded for display. The position picked indexes areaList directly to
		// get both the label and areaIDstr.
		final List<String> list = new ArrayList<String>();
		for (AreaModel model : areaList) {
			list.add(URLDecoder.decode(model.getAreaName()));
		}
		DialogUtils.showSelectItemDialog(context, list,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						areaTextView.setText(URLDecoder.decode(areaList.get(posi).getAreaName()));
						areaIDstr = areaList.get(posi).getAreaID();
					}
				});
	}

	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Like the other lookups, this is fetched once and cached. A null result (shown as
				// a network error) is fetched again on the next tap.
				areaList = ModelUtils.getModelList("code", "Result",
						AreaModel.class, CommonDataManage.getAreaList());
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 
	 * @说明 ：对没有提交弹框提醒
	 * 
	 */
	private void showHintDialog() {
		// Only the confirm button closes the activity; cancel just dismisses the dialog and keeps
		// the form as it is.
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
