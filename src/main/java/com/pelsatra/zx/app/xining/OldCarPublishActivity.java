/*
 * Collects a used-car listing through a form, lets the user attach up to four photos through the
 * inherited upload flow, and submits the listing on a background thread. The brand and area
 * pickers load their options on first tap from worker threads. Each worker stores its result in a
 * field and then posts a numbered message (0 publish, 1 brand, 2 area) to the handler, which
 * dismisses the progress dialog and reads that field on the main thread. The photo list is shared
 * by the thumbnail row, the preview and delete dialogs and the publish request, and the add tile
 * stays visible only while fewer than four photos are listed.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.CarTypeModel;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 二手车发布
 *
 */
public class OldCarPublishActivity extends MultiImageUploadActivity implements
		View.OnClickListener {

	/**
	 * 标题EditText
	 */
	private EditText titleEditText;
	/** 车牌价EditText */

	private EditText priceEditText;
	/** 颜色EditText **/
	private EditText colorEditText;
	/** 车辆时间EditText **/
	private EditText timEditText;
	/** 行驶里程EditText **/
	private EditText mileEditText;
	/** 联系人EditText **/
	private EditText linkmanEditText;
	/** 联系人电话EditText **/
	private EditText ponenumEditText;
	/** 车辆简介EditText **/
	private EditText intrudEditText;

	/**
	 * 标题TextView
	 */
	private TextView titleTextView;
	/**
	 * 品牌TextView
	 */
	private TextView brandegTextView;

	/** 车牌价TextView **/
	private TextView priceTextView;

	/** 车辆简介TextView **/
	private TextView intrudTextView;

	/** 颜色TextView **/
	private TextView colorTextView;
	/** 行驶里程TextView **/
	private TextView mileTextView;
	/** 变速箱TextView **/
	private TextView gearboxTextView;

	/** 联系人TextView **/
	private TextView linkmanTextView;

	/** 免费发布TextView **/
	private TextView freepublishTextView;
	/** 置顶发布TextView **/
	private TextView toppublishTextView;
	/**
	 * 返回箭头 TextView
	 */
	private TextView lefTextView;
	/**
	 * Title-bar caption; initValues sets it to the fill-information string.
	 */
	private TextView topTextView;
	/**
	 * 右侧按钮 TextView
	 */
	private TextView rightTextView;
	/**
	 * 添加图片容器linearLayout
	 */
	private LinearLayout addLayout;
	/** 手动 **/
	private RadioButton handButton;
	/** 自动 **/
	private RadioButton autoButton;
	/** 所属区域TextView **/
	private TextView areaheadTextView;
	/**
	 * 已选区域TextView
	 */
	private TextView areaTextView;

	/**
	 * Its check listener copies the chosen button into gearboxStr.
	 */
	private RadioGroup gearboxGroup;
	/** 所属区域layout **/
	private LinearLayout areaLinearLayout;

	/** 标题 */
	private String title = "";

	/** 用户编号 */
	private String userIDstr = "";

	/**
	 * 旧车品牌类型编号
	 */
	private String oldcarClassIDstr = "";

	/** 价格 */
	private String pricestr = "";

	/** 地点编号 */
	private String areaIDstr = "";

	/** 联系人姓名 */
	private String contactstr = "";

	/** 联系人电话 */
	private String contactPhonestr = "";

	/** 品类 */
	private String brandModels = "";

	/** 颜色 */
	private String colorstr = "";

	/** 变速箱 */
	private String isAutostr = "";
	/** 行驶里程 */
	private String mileagestr = "";

	/** 车辆简介 */
	private String carDescstr = "";

	/** 是否置顶 */
	private String topIDstr = "0";
	/** 是否置顶 */
	private String isTopstr = "0";
	/** 购车时间 */
	private String buyYearstr = "";
	/** 发布时间 */
	private String addTimestr = "";
	/** 图片 */
	private String photoImgStr = "";

	/**
	 * 变速箱 0为手动 1为自动
	 */
	private String gearboxStr = "0";
	/**
	 * 添加图片相关
	 */
	private String pathSave;
	/** 品牌数据 */
	private List<CarTypeModel> carTypeModels;
	/**
	 * Stays null until getAreaList finishes; a null value after a fetch makes the next tap on the
	 * area row fetch again.
	 */
	private List<AreaModel> areaModels;

	/**
	 * carclassList and carclassidList are filled together from carTypeModels, so index i in one
	 * matches index i in the other; the dialog's position picks both the shown name and the
	 * submitted id.
	 */
	private List<String> carclassList;
	private List<String> carclassidList;
	/**
	 * Parallel pair built the same way from areaModels; built once and then reused on later
	 * openings of the dialog.
	 */
	private List<String> areaidList;
	private List<String> areaList;

	/** 发布请求返回码 **/

	private int code;
	/** 图片集合 **/
	private List<NewsImageModel> list;

	/**
	 * Set to the oldcar string in initValues and forwarded to TopPublishActivity as "type".
	 */
	private String type = "";
	/**
	 * Taken from the "OrderNum" field of the publish response; it keeps its earlier value when the
	 * response is empty or does not parse.
	 */
	private String order_num = "";
	/**
	 * 工具
	 */
	private ImageUtils imageUtils;
	/** 浏览大小图地址 **/
	private ArrayList<String> smallList;
	/** 浏览大小图地址 **/
	private ArrayList<String> bigList;
	/**卖车图片上传参数*/
	private int state = 3;
	/** 是否添加 */
	private boolean add = true;
	/**
	 * The add tile created by addViewByData with an empty path; it is hidden at four photos and
	 * shown again when a delete drops the count below four.
	 */
	private ImageView first;
	/** 联系人姓名规则 **/
	private String nameCriterion = "\\w{2,4}";

	/**
	 * 消息标识处理
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread. Each worker writes its field (code, carTypeModels or
		// areaModels) before posting, so the value read here is the one that thread stored.
		@Override
		public void handleMessage(Message msg) {
			// Every worker opens a progress dialog before it starts, so each message first closes
			// it.
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// code comes from JsonParse.getResponceCode on the publish response; 100 counts as
				// success and unlisted codes fall to the generic failure toast.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// A free publish ends the screen. A top publish instead opens
					// TopPublishActivity with the order number and leaves this activity running.
					if (isTopstr.equals("0")) {
						TipUtils.showToast(context, R.string.contribute_success);
						// 发布成功后先置顶返回，不置顶直接返回
						finish();
					} else {
						Intent intent = new Intent();
						intent = new Intent(OldCarPublishActivity.this,
								TopPublishActivity.class);
						intent.putExtra("typestr", typestr);
						// Read again from the field because title was last written on the worker
						// thread.
						title = titleEditText.getText().toString();
						intent.putExtra("title", title);
						intent.putExtra("order_num", order_num);
						intent.putExtra("type", type);
						startActivity(intent);
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.car_have);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;
			case 1:
				// null means the fetch or parse gave nothing, so the next tap on the brand row
				// tries again; an empty list is kept and only triggers the no-data toast.
				if (carTypeModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (carTypeModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectClassDialog();
				}
				break;
			case 2:
				// Same rule as the brand case, applied to the area list.
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectAreaDialog();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Sent to TopPublishActivity as "typestr".
	 */
	private String typestr = "2";

	@Override
	protected void initListeners() {
		lefTextView.setOnClickListener(this);
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);
		areaLinearLayout.setOnClickListener(this);
		brandegTextView.setOnClickListener(this);
		// Only these two ids change gearboxStr. With neither button checked it keeps its default
		// "0", which is sent as manual.
		gearboxGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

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
		// With state 3 this yields "?mark=3", the query string the inherited upload code uses for
		// listing photos.
		imageParam = "?mark="+state;
		topTextView.setText(R.string.fill_information);
		rightTextView.setVisibility(View.GONE);
		// The millisecond timestamp gives each capture target a distinct file name.
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		// list must exist before the add tile is built, because the tile's click handler uses
		// list.size() to work out how many photos may still be picked.
		list = new ArrayList<NewsImageModel>();
		type = getString(R.string.oldcar);
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// An empty path makes addViewByData build the add tile rather than a photo thumbnail.
		addViewByData("", null);
	}

	@Override
	protected void initView() {
		/**
		 * 标题
		 */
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
		// Runs after every view lookup, because it writes the label TextViews found above.
		setValuesByModel();
	}

	/**
	 * 添加图片控件
	 */
	private void addViewByData(String path, final NewsImageModel model) {
		// Builds one square tile and appends it to the photo row. An empty path gives the add
		// tile; any other path gives a thumbnail bound to its model.
		LinearLayout.LayoutParams lp;

		// Width is four equal parts of the screen minus 55dp, using integer division. Example: a
		// 1080px screen at density 3 gives (1080 - 165) / 4 = 228px per tile.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 55)) / 4;
		lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);

		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides the soft keyboard before the picker opens. The remaining allowance
					// passed on is 4 - list.size(), so three listed photos leave room for one
					// more.
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					showSelectPhotoWindow(false, false,
							4 - list.size());
				}
			});
			first = imageView;
		} else {
			// processImageResult adds the model to list before calling here, so the fourth photo
			// already counts and the add tile is hidden at that point.
			if (list.size() == 4) {
				first.setVisibility(View.GONE);
			}
			imageUtils.loadImage(imageView, path, null);
			TipUtils.showToast(context, R.string.upload_success);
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
	 * Offers a choice between viewing this photo full size and deleting it.
	 */
	private void showChooseDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rebuilds both URL lists from the current photo list on each tap.
						// position ends at the index of the last entry equal to model, or 0 if
						// none matches.
						int position = 0;
						smallList.clear();
						bigList.clear();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).equals(model)) {
								position = i;
							}
							NewsImageModel nmodel = list.get(i);
							if (nmodel != null) {
								smallList.add(nmodel.getThumbImage());
								bigList.add(nmodel.getSource_img_url());
							}
						}

						Intent intent = new Intent(OldCarPublishActivity.this,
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
	 * Asks for confirmation, then hides the tile and removes the matching model from list. The
	 * tile view stays in the layout with GONE visibility.
	 */
	private void showDeleteDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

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
						// Any count below four brings the add tile back, so a deleted slot can be
						// refilled.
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

	/**
	 * Returns true when a check fails, after showing the toast for the first failing field. It
	 * returns false only when every field passes and at least one photo is listed; callers publish
	 * on false.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.car_title_empty);
		} else if (TextUtils.isEmpty(brandegTextView.getText().toString())) {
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
		} else if (!FormatUtils.isPhone(ponenumEditText.getText().toString())) {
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

	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		// Pairs each returned model with the local file path at the same index, so sourceFilePath
		// must have at least as many entries as imageList.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				list.add(imageList.get(i));
				addViewByData(sourceFilePath.get(i), imageList.get(i));
			}
		}
		// Gives savePath a new timestamped name after each result.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_free_publish:
			// checkEdit is inverted: false means the form is valid.
			if (!checkEdit()) {
				isTopstr = "0";
				addOldCar();
			}
			break;
		case R.id.tv_top_publish:
			if (!checkEdit()) {
				// This is set before addOldCar reads it on the worker thread; a later free
				// publish sets it back to "0".
				isTopstr = "1";
				addOldCar();
			}
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.ll_car_area:
			// The remote list is fetched only while no result is cached; once cached, the dialog
			// opens at once without a network call.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;
		case R.id.tv_car_brand_eg:
			if (carTypeModels == null) {
				getTypeList();
			} else {
				showSelectClassDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加旧车
	 */
	private void addOldCar() {
		// The dialog is closed by handler message 0, which the worker posts on every path.
		showProgressDialog(R.string.uploading);
		if (add) {
			// Joins the image entries with "|" and then trims the final separator, e.g. three
			// images give "a|b|c". It starts from "" on every attempt, so a retried publish sends
			// the images listed now.
			photoImgStr = "";
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size()) {
					photoImgStr += list.get(i).toString() + "|";
				}
			}
			if ((photoImgStr.length() > 1)) {
				photoImgStr = photoImgStr.substring(0,
						photoImgStr.length() - 1);
			}
		}

		// Reads the form, sends it and posts message 0 whatever the outcome, so the progress
		// dialog always closes.
		new Thread(new Runnable() {

			@Override
			public void run() {
				title = titleEditText.getText().toString();
				brandModels = brandegTextView.getText().toString();
				colorstr = colorEditText.getText().toString();
				buyYearstr = timEditText.getText().toString();
				mileagestr = mileEditText.getText().toString();
				contactPhonestr = ponenumEditText.getText().toString();
				contactstr = linkmanEditText.getText().toString();
				// An empty description leaves carDescstr at its earlier value, which starts as "".
				if (!TextUtils.isEmpty(intrudEditText.getText().toString())) {
					carDescstr = intrudEditText.getText().toString();
				}

				// The add date is the device's current date, e.g. "2024-05-01" style, in
				// yyyy-MM-dd.
				addTimestr = FormatUtils.getNowFormatDateString("yyyy-MM-dd");
				userIDstr = UserInfoUtils.getUserParam(context,
						"user_id");
				// Always "1"; the free or top choice travels separately in isTopstr.
				topIDstr = "1";
				mileagestr = mileEditText.getText().toString();
				pricestr = priceEditText.getText().toString();
				isAutostr = gearboxStr;
				Log.i("anan", "addtime===" + addTimestr);
				String data = SecondHandDataManage.addOldCar(
						title,
						userIDstr,
						oldcarClassIDstr,
						pricestr,
						areaIDstr,
						contactstr,
						contactPhonestr,
						brandModels,
						colorstr,
						isAutostr,
						mileagestr,
						carDescstr,
						topIDstr,
						isTopstr, // 0为免费，1为置顶
						buyYearstr, addTimestr, photoImgStr);
				// The code is parsed before the emptiness check, so the handler sees whatever code
				// JsonParse gives for empty data.
				code = JsonParse.getResponceCode(data);

				if (!TextUtils.isEmpty(data)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(data);
						// A response without "OrderNum" throws here. The catch still posts message
						// 0, so the result toast shows with the earlier order_num.
						order_num = jsonObject.getString("OrderNum");
						handler.sendEmptyMessage(0);
					} catch (JSONException e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * 选择区域数据
	 */
	private void showSelectAreaDialog() {
		// The name and id lists are built together only on the first opening and reused
		// afterwards.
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
						// Shows the chosen name in black and stores its id for the request;
						// checkEdit tests this text to decide whether an area was chosen.
						areaTextView.setText(areaList.get(posi));
						areaTextView.setTextColor(getResources().getColor(
								R.color.black));
						areaIDstr = areaidList.get(posi);
					}
				});
	}

	/**
	 * 获取区域数据
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Parses the "Result" array of the area response into models, with "code" as the
				// status key; the list is shown or reported by handler message 2.
				areaModels = ModelUtils.getModelList("code",
						"Result", AreaModel.class,
						CommonDataManage.getAreaList());
				handler.sendEmptyMessage(2);
			}
		}).start();

	}

	/**
	 * 选择品牌数据
	 */
	private void showSelectClassDialog() {
		// Built once from carTypeModels after the first two entries were removed in getTypeList.
		if (carclassList == null) {
			carclassList = new ArrayList<String>();
			carclassidList = new ArrayList<String>();
			for (int i = 0; i < carTypeModels.size(); i++) {
				String carclass = new String(carTypeModels.get(i)
						.getClassname());
				carclassList.add(carclass);
				String carclassid = new String(carTypeModels.get(i)
						.getOldcarclassid());
				carclassidList.add(carclassid);
			}
		}

		DialogUtils.showSelectItemDialog(context, carclassList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						// Sets the visible brand, which checkEdit and the request read, and the
						// class id sent as oldcarClassIDstr.
						brandegTextView.setText(carclassList.get(posi));
						brandegTextView.setTextColor(getResources().getColor(
								R.color.black));
						oldcarClassIDstr = carclassidList.get(posi);
					}
				});
	}

	/**
	 * 获取品牌数据
	 */
	private void getTypeList() {
		showProgressDialog(R.string.get_class_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The old-car class response is passed through DecodeUtils.decode before it is
				// parsed into models.
				carTypeModels = ModelUtils.getModelList("code",
						"Result", CarTypeModel.class, DecodeUtils
								.decode(SecondHandDataManage.getOldCarClass()));

				// 去掉前两项
				if (carTypeModels != null) {
					// The first two parsed entries are always dropped before the list is shown, so
					// the picker never offers them; a shorter list ends up empty.
					carTypeModels.subList(0, Math.min(2, carTypeModels.size())).clear();
				}
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * 设置各项标题文字
	 */
	private void setValuesByModel() {
		
		// String.format with no arguments still applies format escapes, for example "%%" becomes
		// "%". Html.fromHtml then renders any markup in the resource, so label styling can live in
		// the strings.
		String titleString = String.format(getString(R.string.car_title));
		titleTextView.setText(Html.fromHtml(titleString));
		
		String area = String.format(getString(R.string.item_area));
		areaheadTextView.setText(Html.fromHtml(area));
		
		String colorString = String.format(context.getString(R.string.car_color));
		colorTextView.setText(Html.fromHtml(colorString));
		
		String mileString = String.format(context.getString(R.string.car_mileage));
		mileTextView.setText(Html.fromHtml(mileString));
		
		String priceString = String.format(context.getString(R.string.car_price));
		priceTextView.setText(Html.fromHtml(priceString));
		
		String intrudString = String.format(context.getString(R.string.car_intruduction));
		intrudTextView.setText(Html.fromHtml(intrudString));
		
		String linkmanString = String.format(context.getString(R.string.car_linkman));
		linkmanTextView.setText(Html.fromHtml(linkmanString));
		
		String gearbox =  String.format(context.getString(R.string.car_gearbox));
		gearboxTextView.setText(Html.fromHtml(gearbox));
	}

	/**
	 * Asks for confirmation before leaving, because the back arrow would otherwise drop an unsaved
	 * form.
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						finish();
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
}
