/*
 * Collects a house listing (area, house class, supply type, text fields and up to four uploaded
 * photos), checks the inputs and posts them to the server through HouseDataManage on a background
 * thread. Each network call runs on its own thread and reports back through the handler with a
 * message code: 0, 1 and 2 for the three lookup lists, and 3 for the publish result. The lookup
 * lists are fetched the first time their picker is opened and then cached in fields. Photos come
 * in through processImageResult, which appends each one to list and adds a thumbnail tile beside
 * the add tile; the add tile is hidden once four photos are held.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.HouseDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.HouseClassModel;
import com.pelsatra.zx.app.yuyao.model.HouseTypeModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房产发布
 **/
public class HousePublishActivity extends MultiImageUploadActivity implements OnClickListener {
	/**
	 * The add-image tile, created when addViewByData gets an empty path; hidden at four photos and
	 * shown again when a deletion drops the count below four.
	 */
	private ImageView first;
	/** 查看图片 **/
	private ArrayList<String> smallList, bigList;
	private String smallPath;
	private TextView areaTextView, offerTextView, typeTextView, freepublishTextView, toppublishTextView,
			leftTextView, rightTextView, titltTextView, priceTextView, areaTipTextView, squareTipTextView, flourTipTextView,
			priceTipTextView, connectTipTextView, titleTipTextView;
	/** 上传图片 **/
	private ImageUtils imageUtils;
	private NewsImageModel userImageModel;

	/**
	 * Uploaded images in the order they were added; this list feeds photoImgStr, the image browser
	 * and the remaining-slot count passed to the photo picker.
	 */
	private List<NewsImageModel> list;
	/**
	 * The three lookup caches stay null until their fetch completes; null also makes the next tap
	 * on the matching field fetch again.
	 */
	private List<HouseClassModel> classList;
	private List<AreaModel> areaList;
	private List<HouseTypeModel> typeList;

	/**
	 * These inputs are read only at publish time, in checkEdit and on the publish thread.
	 */
	private EditText titleEditText, addressEditText, squareEditText, priceEditText, flourEditText, connectEditText,
			phoneEditText, infoEditText;
	private LinearLayout addLayout;

	/** 判断输入项 **/
	private String title = "", areaIDstr = "", houseClassIDstr = "", supplyTypeIDstr = "", houseAddress = "",
			measureAreastr = "", pricestr = "", floorDesc = "", contactsPerson = "", contactsTel = "", houseDesc = "",
			isTopstr = "0", userIDstr = "", topIDstr = "0", photoImgStr = "";
	/**
	 * Response code written by the publish thread and read by handler case 3: -1 network error,
	 * 100 success, 101 failure, 103 unknown error, 104 already exists.
	 */
	private int code = 0;
	private boolean add = true;
	/**
	 * Taken from the response's OrderNum key and passed on for a top publish; if parsing fails it
	 * keeps its previous value.
	 */
	private String order_num = "";

	/** 上传图片 **/
	protected static final int UPLOAD_IMAGE = 10000;

	/**
	 * Routes the back button, the three pickers and both publish buttons to onClick.
	 */
	@Override
	protected void initListeners() {
		leftTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		typeTextView.setOnClickListener(this);
		offerTextView.setOnClickListener(this);
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);
	}

	/**
	 * Sets the upload query suffix and header texts, and renders the field tips from HTML string
	 * resources.
	 */
	@Override
	protected void initValues() {
		imageParam = "?mark=0";
		titltTextView.setText(R.string.fill_information);
		rightTextView.setVisibility(View.GONE);
		titleBaseTextView.setText(R.string.write_info);
		areaTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_area)));
		titleTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_title)));
		squareTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_square)));
		priceTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_price)));
		flourTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_flour)));
		connectTipTextView.setText(Html.fromHtml(getString(R.string.house_publish_connect)));

		imageUtils = ImageUtils.getInstance();
		list = new ArrayList<NewsImageModel>();
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		// With no stored user id, the request is sent with "0".
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDstr)) {
			userIDstr = "0";
		}
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// Creates the add tile; list must already exist because the tile's click handler reads
		// list.size().
		addViewByData("", null);
	}

	/**
	 * Binds every view field; the other init methods dereference these, so they depend on this
	 * having run.
	 */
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
	 * 添加一个view
	 */
	private void addViewByData(String path, final NewsImageModel model) {
		// 这里定义的是一个控件的边长，然后设置为正方形
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;
		// Square tile; for example, a 1080 px wide screen at density 3 gives (1080 - 165) / 4 =
		// 228 px per side.
		LayoutParams lp = new LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		// An empty path means the add tile; any other path is an uploaded photo.
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					// Hides the keyboard, then lets the picker take only the free slots, e.g. one
					// photo held means up to 3 more.
					showSelectPhotoWindow(false, false, 4 - list.size());
				}
			});
			first = imageView;
		} else {
			// processImageResult adds the model to list before calling here, so adding the fourth
			// photo hides the add tile.
			if (list.size() == 4)
				first.setVisibility(View.GONE);

			imageUtils.loadImage(imageView, path, null);
			TipUtils.showToast(context, R.string.upload_success);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showChooseDialog(imageView, model);

				}

			});

		}
		// The add tile is added first in initValues, so it stays leftmost and photos follow in
		// upload order.
		addLayout.addView(imageView);

	}

	/**
	 * 选择图片对话框
	 **/
	private void showChooseDialog(final View v, final NewsImageModel model) {
		// Offers two actions for a tapped photo: view it full size or delete it.
		android.app.AlertDialog.Builder builder = new Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index of the tapped image in list, passed as the starting page; stays 0 if no
				// entry matches.
				int position = 0;
				smallList.clear();
				bigList.clear();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).equals(model)) {
						position = i;
					}
					// The equals check above runs before this local is declared, so it compares
					// against the tapped image; from here the name means the current entry, and
					// null entries are left out of both lists.
					NewsImageModel model = list.get(i);
					if (model != null) {
						smallList.add(model.getThumbImage());
						bigList.add(model.getSource_img_url());
					}
				}
				// Thumbnail and full-size URL lists are sent side by side under "list" and "big".
				Intent intent = new Intent(HousePublishActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
			}

		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(v, model);
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showDeleteDialog(final View v, final NewsImageModel model) {
		// Asks for confirmation before removing a photo.
		android.app.AlertDialog.Builder builder = new Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);// 删除
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tile is hidden, not removed, so it keeps its place in addLayout.
				v.setVisibility(View.GONE);
				for (int j = 0; j < list.size(); j++) {
					Log.i("anan", "list.get(j)==" + list.get(j) + "model" + model);
					if (list.get(j).equals(model)) {
						list.remove(j);
						Log.i("anan", "delete==" + j);
					}

				}
				// Deleting from a full set brings the add tile back.
				if (list.size() < 4)
					first.setVisibility(View.VISIBLE);
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_free_publish:// 免费发布
			// checkEdit returns true when a field is missing, so publishing goes ahead only on
			// false.
			if (!checkEdit()) {
				isTopstr = "0";
				addHouse();
			}
			break;
		case R.id.tv_top_publish:// 置顶发布
			if (!checkEdit()) {
				// isTopstr is set to "1" here, and a free publish sets it back to "0".
				isTopstr = "1";
				addHouse();
			}
			break;
		case R.id.tv_base_top_back:// 退出
			showHintDialog();
			break;
		case R.id.tv_area:// 房屋地区
			showHouseArea();
			break;
		case R.id.tv_type:// 房屋类型
			showHouseType();
			break;
		case R.id.tv_offer:// 供需类型
			showHouseOffer();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks title, price, phone (empty, then format), contact, description, address, area and
	 * floor in that order; only the first failing check shows a toast.
	 */
	private Boolean checkEdit() {
		Boolean hasEmpty = true;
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
		} else {
			hasEmpty = false;
		}
		return hasEmpty;
	}

	/** 发布房产资讯 **/
	private void addHouse() {
		// The progress dialog stays up until handler case 3 dismisses it.
		showProgressDialog(R.string.uploading);
		Log.i("anan", "add===" + add);
		// The photo string is rebuilt from the current list on every publish attempt.
		photoImgStr = "";
		// Joins each model's toString with '|'; for entries a, b, c this builds "a|b|c|", and the
		// trim below turns it into "a|b|c".
		if (list != null && list.size() != 0) {
			Log.i("anan", "list===" + list.size() + "list++++++++++" + list);
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size()) {
					photoImgStr += list.get(i).toString() + "|";
				}
			}

			// Drops the trailing separator; with no photos the string stays empty.
			if (photoImgStr.length() > 1) {
				photoImgStr = photoImgStr.substring(0, photoImgStr.length() - 1);
			}
			Log.i("anan", "photoImgStr===" + photoImgStr);
		}
		// Cleared on every attempt; elsewhere in this class it is only logged.
		add = false;
		// The request runs off the main thread and ends with message 3 on every path, so the
		// progress dialog is always closed.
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
				String data = HouseDataManage.addHouseInfo(title, areaIDstr, houseClassIDstr, supplyTypeIDstr,
						houseAddress, measureAreastr, pricestr, floorDesc, contactsPerson, contactsTel, houseDesc,
						isTopstr, userIDstr, topIDstr, photoImgStr);
				Log.i("chenyuan", "data:" + data);
				// The code is parsed before the emptiness check, and handler case 3 reports
				// whatever value it gets.
				code = JsonParse.getResponceCode(data);
				if(!TextUtils.isEmpty(data)){
					try {
						JSONObject jsonObject=new JSONObject(data);
						// getString throws if OrderNum is absent; the catch still sends message 3,
						// and order_num keeps its old value.
						order_num=jsonObject.getString("OrderNum");
						handler.sendEmptyMessage(3);
					} catch (JSONException e) {
						handler.sendEmptyMessage(3);
						e.printStackTrace();
					}
				}else{
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

	/**
	 * 显示房屋供需类型
	 */
	private void showHouseOffer() {
		// Fetch on first use, otherwise reuse the cache; the class and area pickers follow the
		// same pattern.
		if (typeList == null) {
			getHouseTypeList();
		} else {
			showHouseTypeDialog();
		}
	}

	/**
	 * 显示房屋供需类型对话框
	 */
	private void showHouseTypeDialog() {
		// The dialog callback indexes this copy, so posi matches the list that was shown.
		final List<HouseTypeModel> list = new ArrayList<HouseTypeModel>();
		list.addAll(typeList);
		DialogUtils.showHouseItemDialog(context, list, new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int posi) {
				// Choosing a supply type also sets the price unit label next to the price field;
				// both names arrive URL-encoded.
				offerTextView.setText(URLDecoder.decode(list.get(posi).getSupplytypename()));
				priceTextView.setText(URLDecoder.decode(list.get(posi).getPriceunit()));
				supplyTypeIDstr = list.get(posi).getSupplytypeid();
			}
		});
	}

	/**
	 * 获取房屋供需类型列表
	 */
	private void getHouseTypeList() {
		showProgressDialog(R.string.get_house_type_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The list is read from the response's Result array; handler case 2 treats null as
				// a network error and an empty list as no data.
				typeList = ModelUtils.getModelList("code", "Result", HouseTypeModel.class,
						HouseDataManage.getHouseTypeList());
				handler.sendEmptyMessage(2);
			}
		}).start();

	}

	/**
	 * 显示选择房屋类型
	 */
	private void showHouseType() {
		if (classList == null) {
			getHouseClassList();
		} else {
			showHouseClassDialog();
		}
	}

	/**
	 * 显示选择房屋类型对话框
	 */
	private void showHouseClassDialog() {
		// Decoded names built in classList order, so posi indexes both lists.
		final List<String> list = new ArrayList<String>();
		for (HouseClassModel model : classList) {
			list.add(URLDecoder.decode(model.getHousetypename()));
		}
		DialogUtils.showSelectItemDialog(context, list, new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int posi) {
				typeTextView.setText(list.get(posi));
				// Stores the id of the chosen class for the publish request.
				houseClassIDstr = classList.get(posi).getHousetypeid();
			}
		});
	}

	/**
	 * 获取房屋类型列表
	 */
	private void getHouseClassList() {
		showProgressDialog(R.string.get_house_class_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				classList = ModelUtils.getModelList("code", "Result", HouseClassModel.class,
						HouseDataManage.getHouseClassList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 显示选择地区
	 */
	private void showHouseArea() {
		if (areaList == null) {
			getAreaList();
		} else {
			showAreaDialog();
		}
	}

	/**
	 * 显示选择地区对话框
	 */
	private void showAreaDialog() {
		// Decoded area names in areaList order, so the chosen position maps straight back to its
		// AreaModel.
		final List<String> list = new ArrayList<String>();
		for (AreaModel model : areaList) {
			list.add(URLDecoder.decode(model.getAreaName()));
		}
		DialogUtils.showSelectItemDialog(context, list, new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int posi) {
				areaTextView.setText(URLDecoder.decode(areaList.get(posi).getAreaName()));
				// Stores the chosen area id for the publish request.
				areaIDstr = areaList.get(posi).getAreaID();
			}
		});
	}

	/**
	 * 获取地区列表
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Loads the areas from CommonDataManage; handler case 1 reports the result or
				// opens the picker.
				areaList = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * Confirmation before leaving; confirming calls finish and drops the unsent form.
	 */
	private void showHintDialog() {
		android.app.AlertDialog.Builder builder = new Builder(this);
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

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Created during activity construction on the main thread, so the no-argument Handler runs its
	 * messages there; that is where the worker threads' results reach the views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message ends a network wait, so the progress dialog is closed before the
			// message is handled.
			dismissProgressDialog();
			switch (msg.what) {
			// For each lookup list, null means the fetch failed and empty means no data; otherwise
			// the picker opens.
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
				// Maps the server code saved by the publish thread to a toast or to the next
				// screen.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// A free publish ends here; a top publish opens TopPublishActivity with type
					// "1", the title, the house label and the order number, and this screen stays
					// open.
					if (isTopstr.equals("0")) {
						TipUtils.showToast(context, R.string.contribute_success);
						finish();
					} else {
						Intent intent = new Intent(HousePublishActivity.this, TopPublishActivity.class);
						intent.putExtra("typestr", "1");
						title = titleEditText.getText().toString();
						intent.putExtra("title", title);
						String typeString=getString(R.string.main_house);
						intent.putExtra("type", typeString);
						intent.putExtra("order_num", order_num);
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
					TipUtils.showToast(context, R.string.goods_have);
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
	protected void processImageResult(final List<NewsImageModel> imageList, final List<String> arrayList) {

		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {

				// The model goes into list before its tile is built, so the four-photo check in
				// addViewByData sees the new count.
				list.add(imageList.get(i));
				addViewByData(arrayList.get(i), imageList.get(i));

			}
		}

		// A new timestamped file name, so the next capture does not reuse the previous file.
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
	}

}
