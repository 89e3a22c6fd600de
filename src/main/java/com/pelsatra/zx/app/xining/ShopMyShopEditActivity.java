/*
 * Lets the user edit an existing shop that arrives in the intent as a ShopInfoModel under "model":
 * its values fill the form and a grid of up to four photos. Taps open pickers for the area, class,
 * trade and open state. Area and class lists load once on a worker thread and come back through
 * the handler as message 0 or 1. Saving checks the form, then sends every field and a joined photo
 * string on a worker thread, and message 2 turns the response code into a toast. initValues uses
 * the views that initView looks up, so the views must be found first.
 */
package com.pelsatra.zx.app.xining;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.ShopEditImageAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.imp.WindowPhotos;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.GoodsImageModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.model.ShopClassModel;
import com.pelsatra.zx.app.xining.model.ShopClassSortModel;
import com.pelsatra.zx.app.xining.model.ShopInfoImageModel;
import com.pelsatra.zx.app.xining.model.ShopInfoModel;
import com.pelsatra.zx.app.xining.model.TradeModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * @description 我的店铺编辑页面
 */
public class ShopMyShopEditActivity extends MultiImageUploadActivity implements View.OnClickListener {

	/**
	 * Views whose text is filled in code and read back by checkEdit and shopEdit.
	 */
	private TextView titleTextView, backTextView, rightTextView, saveTextView,
			stateTextView, typeTextView, areaTextView, positionTextView;
	private EditText nameEditText, timeEditText, addressEditText,
			callEditText, manEditText, keywordEditText, introduceEditText;
	/**
	 * Values shopEdit sends to the server; the id fields are seeded from the model, so a save
	 * without touching a picker resends the shop's current ids.
	 */
	private String idstr = "", shopName = "", shopAddress = "", shopPhone = "",
			shopContact = "", lostr = "", lastr = "", shopDetails = "",
			openState = "", istopstr = "", topIDstr = "", classIDstr = "",
			areaIDstr = "", keyWord = "", tradeIDstr = "", shopVoice = "",
			photostr = "", openTime = "";// 商家编辑的一些属性

	/**
	 * Class groups built by getShopClassList; null means not loaded yet, so the next tap on the
	 * type view fetches again.
	 */
	protected List<ShopClassSortModel> sortModels;
	/**
	 * Grid contents: the real photos, plus a "image" placeholder tile at index 0 whenever fewer
	 * than four photos are held.
	 */
	private List<WindowPhotos> list;
	private ShopInfoModel model;
	/**
	 * Real photos only, never the placeholder; grid positions map onto it with an offset of 1
	 * while the placeholder is shown.
	 */
	private List<ShopInfoImageModel> imageModels;
	/**
	 * state is sent as the upload mark ("?mark=9"); code is written by the save thread and read by
	 * the handler on message 2.
	 */
	private int state = 9, code;
	private List<AreaModel> areaModels;
	private List<String> areaList, shopclassList, tradeList;
	/**
	 * Reused lists of thumbnail and large URLs handed to the image browser.
	 */
	private ArrayList<String> smallList, bigList;
	private GridView imageGridView;
	private ShopEditImageAdapter imageAdapter;
	/**
	 * Set whenever the photo set changes, so the next save rebuilds photostr; shopEdit clears it
	 * after building.
	 */
	private boolean add = true;
	private List<TradeModel> tradeModels;
	/**
	 * Tracks the first delete made while four photos are held; both branches remove the same
	 * index.
	 */
	private boolean isFirst = true;

	/**
	 * Created on the activity's thread, so the worker threads post here and views are only touched
	 * on that thread; each message first dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			// 0 = area list loaded, 1 = class list loaded, 2 = save finished, 3 = trade list; a
			// null list is reported as a network error and an empty one as no data.
			switch (msg.what) {
			case 0:
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (areaModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showSelectAreaDialog();
					}
				}
				break;
			case 1:
				if (sortModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (sortModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showSelectClassDialog();
					}
				}
				break;
			// Maps the save response code held in code: 100 shows success and closes the page, 104
			// means the shop already exists, 103 unknown error, -1 network error, and 101 or any
			// other value is an edit failure.
			case 2:
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.fix_success);
					finish();
					break;
				case 101:// 编辑失败
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				case 104:// 店铺已经存在
					TipUtils.showToast(context, R.string.shop_have);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error); // 未知错误
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error); // 网络异常
					break;
				default:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				}
				break;
			case 3:
				if (tradeModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (tradeModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showSelectTradeDialog();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Receives the results of an image upload and appends them to the photo set as URL-encoded
	 * big, source and thumb URLs.
	 */
	@Override
	protected void processImageResult(List<NewsImageModel> imageList, List<String> sourceFilePath) {

		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				NewsImageModel imageModel = imageList.get(i);
				ShopInfoImageModel model = new ShopInfoImageModel();
				model.setBig_img(URLEncoder.encode(imageModel.getBig_img_url()));
				model.setSource_img(URLEncoder.encode(imageModel.getSource_img_url()));
				model.setThumb_img(URLEncoder.encode(imageModel.getThumb_img_url()));
				imageModels.add(model);

				// 控件中显示的集合
				list.clear();
				// The grid list is rebuilt from imageModels after each appended photo; e.g. 2 held
				// plus 1 uploaded gives [placeholder, a, b, c], while 3 plus 1 gives four photos
				// and no add tile.
				if (imageModels.size() < 4) {
					GoodsImageModel iamgeModel = new GoodsImageModel();
					iamgeModel.setBig_img("image");
					list.add(0, iamgeModel);
					for (int k = 0; k < imageModels.size(); k++) {
						list.add(imageModels.get(k));
					}
				} else {
					list.addAll(imageModels);
				}
			}
			// Marks the photo string as stale and refreshes the adapter so the new tiles appear.
			add = true;
			imageAdapter.notifyDataSetChanged();

			// A fresh timestamped cache path, so the next captured photo does not overwrite the
			// previous file.
			savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		}
	}

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		positionTextView.setOnClickListener(this);
		typeTextView.setOnClickListener(this);
		stateTextView.setOnClickListener(this);
		// A grid tap either opens the photo picker for the free slots or offers actions for an
		// existing photo.
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String image = list.get(position).getBigImage();
				// Hides the soft keyboard first, so it does not cover the dialog or picker that
				// opens next.
				View softview = getWindow().peekDecorView();
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
				// A tile with an empty big image does nothing on tap.
				if (!TextUtils.isEmpty(image)) {
					if (image.equals("image")) {
						// Asks for at most the free slots; e.g. with 1 photo held, up to 3 more
						// may be picked.
						showSelectPhotoWindow(false, false, 4 - imageModels.size());
					} else {
						showChooseDialog(position);
					}
				}
			}
		});

	}

	@Override
	protected void initValues() {
		// Every upload from this page carries the mark value held in state.
		imageParam = "?mark=" + state;
		topBaseLayout.removeAllViews();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		titleTextView.setText(R.string.myshop_tittle);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.shop_publish_voice_edit);
		rightTextView.setTextSize(14);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Left margin of two thirds of the screen width in pixels, using integer division; e.g. a
		// width of 1080 gives 1080 / 3 * 2 = 720.
		rp.setMargins(ScreenUtils.getScreenWidth(context) / 3 * 2,
				DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 2),
				DensityUtils.dip2px(context, 10));
		rightTextView.setLayoutParams(rp);
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		// The intent must carry a model: the lines after setValueByModel dereference it without a
		// null check.
		model = (ShopInfoModel) getIntent().getSerializableExtra("model");
		list = new ArrayList<WindowPhotos>();
		imageModels = new ArrayList<ShopInfoImageModel>();
		// Must run after list is created, because it appends the grid tiles to that list.
		setValueByModel();
		// Seeding the picker-backed values from the model means an untouched picker keeps the
		// shop's current value.
		openState = model.getOpenstate();
		classIDstr = model.getClass_id();
		areaIDstr = model.getArea_id();
		tradeIDstr = model.getTrade_id();
		// Fallback coordinates that shopEdit keeps if the position text cannot be split into
		// exactly two parts.
		lastr = ConstantParam.POSITION_LA + "";
		lostr = ConstantParam.POSITION_LO + "";
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_personal_shop_edit);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		nameEditText = (EditText) findViewById(R.id.et_add_shopname);
		typeTextView = (TextView) findViewById(R.id.tv_add_shoptype);
		stateTextView = (TextView) findViewById(R.id.tv_add_shopstate);
		timeEditText = (EditText) findViewById(R.id.et_add_shoptime);
		areaTextView = (TextView) findViewById(R.id.tv_add_shoparea);
		addressEditText = (EditText) findViewById(R.id.et_add_shopaddress);
		manEditText = (EditText) findViewById(R.id.et_shop_man);
		callEditText = (EditText) findViewById(R.id.et_add_shopcall);
		positionTextView = (TextView) findViewById(R.id.tv_add_shopposition);
		keywordEditText = (EditText) findViewById(R.id.et_add_shopkeyword);
		introduceEditText = (EditText) findViewById(R.id.et_add_shop_introduce);
		saveTextView = (TextView) findViewById(R.id.tv_my_shop_edit);
		imageGridView = (GridView) findViewById(R.id.gv_add_shop_img);
	}

	// 已经添加的图片点击时操作
	private void showChooseDialog(final int posi) {

		// Offers two actions for a photo tile: show it full size in the browser, or go on to the
		// delete confirmation.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				smallList.clear();
				bigList.clear();
				// Starts past the placeholder tile when one is shown, so the browser only gets
				// real images and posi - start maps the grid position onto them.
				int start = "image".equals(list.get(0).getBigImage()) ? 1 : 0;
				for (int i = start; i < list.size(); i++) {
					WindowPhotos model = list.get(i);
					if (model != null) {
						smallList.add(model.getThumbImage());
						bigList.add(model.getBigImage());
					}
				}
				Log.i("chen", "位置posi====" + posi);
				Intent intent = new Intent(ShopMyShopEditActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", posi - start);
				startActivity(intent);
			}
		});

		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(posi);
				dialog.dismiss();
			}

		});
		builder.create().show();
	}

	// 删除的Dialog
	private void showDeleteDialog(final int position) {
		// Confirms and then deletes the photo at the tapped grid position, after which the grid is
		// rebuilt.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_image_delete);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (imageModels.size() < 4) {
					// While the placeholder holds index 0, the photo index is the grid position
					// minus 1; e.g. tapping position 2 in [placeholder, a, b] removes b.
					imageModels.remove(position - 1);
				} else {
					// With 4 images there is no placeholder, so every delete in that state
					// removes at the grid position itself.
					if (isFirst) {
						isFirst = false;
						imageModels.remove(position);
					} else {
						imageModels.remove(position);
					}
				}
				// Rebuilds the grid list; going from 4 photos to 3 brings the placeholder back as
				// the add tile.
				add = true;
				list.clear();
				if (imageModels.size() < 4) {
					Log.i("xiao", "showDeleteDialog==" + imageModels.size());
					GoodsImageModel iamgeModel = new GoodsImageModel();
					iamgeModel.setBig_img("image");
					list.add(0, iamgeModel);
					for (int i = 0; i < imageModels.size(); i++) {
						list.add(imageModels.get(i));
					}
				} else {
					list.addAll(imageModels);
				}
				// A new adapter is set instead of notifying the old one.
				imageAdapter = new ShopEditImageAdapter(context, list);
				imageGridView.setAdapter(imageAdapter);

			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Dispatches the page's taps; the area and class lists are fetched only on the first tap and
	 * reused afterwards.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_base_top_right:
			intent = new Intent(this, ShopVoiceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_my_shop_edit:
			// checkEdit returns true when something is missing, so the save runs only when it
			// returns false.
			if (!checkEdit()) {
				shopEdit();
			}
			break;
		case R.id.tv_add_shoptype:
			if (sortModels == null) {
				getShopClassList();
			} else {
				showSelectClassDialog();
			}
			break;
		case R.id.tv_add_shopstate:
			getStatelist();
			break;
		case R.id.tv_add_shoparea:
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;
		case R.id.tv_add_shopposition:
			// The chosen location comes back in onActivityResult under request code 0.
			intent = new Intent(this, SelectLocationActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Puts the returned lo and la into the map string and shows it as HTML; shopEdit
				// later splits this displayed text on a comma, so only text that splits into two
				// parts updates the sent coordinates.
				String map = String.format(getString(R.string.shop_edit_map),
						data.getDoubleExtra("lo", 0.0), data.getDoubleExtra("la", 0.0));
				positionTextView.setText(Html.fromHtml(map));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fills the grid list and the form from model; the text values are decoded before they are
	 * shown.
	 */
	private void setValueByModel() {
		// When the model is empty, no tiles are added and the grid starts blank.
		if (model != null && !model.isEmpty()) {
			imageModels = model.getPhotostr();
			if (imageModels != null && imageModels.size() != 0) {
				LoggerUtils.i("xiao", "imageModels==" + imageModels);
				// One to three photos get a placeholder tile in front of them; four or more are
				// shown without one.
				if (imageModels.size() < 4) {
					GoodsImageModel model = new GoodsImageModel();
					model.setBig_img("image");
					list.add(model);
					for (int i = 0; i < imageModels.size(); i++) {
						list.add(imageModels.get(i));
					}
				} else {
					list.addAll(imageModels);
				}
			} else {
				// With no photos, imageModels is made non-null so later adds and size checks work,
				// and the grid shows only the add tile.
				if (imageModels == null) {
					imageModels = new ArrayList<ShopInfoImageModel>();
				}
				GoodsImageModel model = new GoodsImageModel();
				model.setBig_img("image");
				list.add(model);

			}
		}
		for (WindowPhotos m : list) {
			LoggerUtils.i("xiao", "m======" + m.getThumbImage());
		}
		imageAdapter = new ShopEditImageAdapter(context, list);
		imageGridView.setAdapter(imageAdapter);

		nameEditText.setText(DecodeUtils.decode(model.getShopname()));
		typeTextView.setText(DecodeUtils.decode(model.getClass_name()));
		// "0" shows closed and "1" shows open; any other value leaves the text the layout gave the
		// view.
		String state = model.getOpenstate();
		if (state.equals("0")) {
			stateTextView.setText(R.string.state_close);
		} else if (state.equals("1")) {
			stateTextView.setText(R.string.state_open);

		}
		timeEditText.setText(DecodeUtils.decode(model.getOpentime()));
		areaTextView.setText(DecodeUtils.decode(model.getArea_name()));
		addressEditText.setText(DecodeUtils.decode(model.getShopaddress()));
		manEditText.setText(DecodeUtils.decode(model.getShop_contact()));
		callEditText.setText(DecodeUtils.decode(model.getShopphone()));
		// Longitude comes first, matching the order shopEdit reads back when it splits the text.
		String map = String.format(getString(R.string.shop_edit_map),
				DecodeUtils.decode(model.getLo()), DecodeUtils.decode(model.getLa()));
		positionTextView.setText(Html.fromHtml(map));
		keywordEditText.setText(DecodeUtils.decode(model.getKeyword()));
		introduceEditText.setText(DecodeUtils.decode(model.getShopdesc()));

	}

	// 退出编辑的确认
	private void showHintDialog() {
		// Asks for confirmation before leaving the page without saving.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_shop_edit_check);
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
		builder.create().show();
	}

	// 编辑的时候是否为空
	private Boolean checkEdit() {
		// Returns true and shows a toast for the first empty field in screen order; returns false
		// only when every field is filled and at least one photo is held.
		boolean flag = true;
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_name_empty);
		} else if (TextUtils.isEmpty(typeTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_type_empty);
		} else if (TextUtils.isEmpty(stateTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_state_empty);
		} else if (TextUtils.isEmpty(timeEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_time_empty);
		} else if (TextUtils.isEmpty(areaTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_area_empty);
		} else if (TextUtils.isEmpty(addressEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_address_empty);
		} else if (TextUtils.isEmpty(manEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_man_empty);
		} else if (TextUtils.isEmpty(callEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_call_empty);
		} else if (TextUtils.isEmpty(positionTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_position_empty);
		} else if (TextUtils.isEmpty(keywordEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_key_empty);
		} else if (TextUtils.isEmpty(introduceEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_introduce_empty);
		} else if (imageModels == null || imageModels.size() == 0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		} else {
			flag = false;
		}
		return flag;
	}

	private void shopEdit() {
		// The photo string is rebuilt only when add is set: on the first save and after images are
		// added or deleted; otherwise a later save resends the same string.
		if (add) {
			// Joins each photo's toString with "|" and strips the trailing separator; e.g. photos
			// A and B give "A|B|" and then "A|B".
			photostr = "";
			for (int i = 0; i < imageModels.size(); i++) {
				if (i != imageModels.size()) {
					photostr += imageModels.get(i).toString() + "|";
				}
			}
			if (photostr.length() > 1) {
				photostr = photostr.substring(0, photostr.length() - 1);
				LoggerUtils.i("xiao", "photostr==" + photostr);
			}
			add = false;
		}

		// The network call runs off the UI thread; the result goes back through the handler as
		// message 2.
		new Thread(new Runnable() {

			@Override
			public void run() {
				idstr = model.getId();
				shopName = nameEditText.getText().toString();
				shopAddress = addressEditText.getText().toString();
				shopPhone = callEditText.getText().toString();
				shopContact = manEditText.getText().toString();
				String position = positionTextView.getText().toString();
				LoggerUtils.i("xiao", "position==" + position);
				// "lo,la" splits into the two coordinates; any other shape keeps the earlier
				// values, which are the defaults from initValues or those of the last successful
				// split.
				if (!TextUtils.isEmpty(position)) {
					String[] map = position.split(",");
					if (map.length == 2) {
						lostr = map[0];
						LoggerUtils.i("xiao", "lostr==" + lostr);
						lastr = map[map.length - 1];
					}
				}
				LoggerUtils.i("xiao", "lastr==" + lastr);
				shopDetails = introduceEditText.getText().toString();
				istopstr = model.getIs_top();
				topIDstr = model.getTop_id();
				keyWord = keywordEditText.getText().toString();
				// The voice flag is always sent as "1" from this page.
				shopVoice = "1";
				openTime = timeEditText.getText().toString();
				String data = ShopDataManage.shopEdit(idstr, shopName, shopAddress, shopPhone,
						shopContact, lostr, lastr, shopDetails, openState, istopstr, topIDstr,
						classIDstr, areaIDstr, keyWord, tradeIDstr, shopVoice, photostr, openTime);
				// Stored in the field so the handler can read it when message 2 arrives.
				code = JsonParse.getResponceCode(data);
				LoggerUtils.i("xiao", "code==" + code);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	// 行业类别的选择
	private void showSelectTradeDialog() {
		// The names list is built once from the decoded titles and reused on later opens.
		if (tradeList == null) {
			tradeList = new ArrayList<String>();
			for (int i = 0; i < tradeModels.size(); i++) {
				String arealist = new String(DecodeUtils.decode(tradeModels.get(i).getTitle()));
				tradeList.add(arealist);
			}
		}
		DialogUtils.showSelectItemDialog(context, tradeList, new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int posi) {
				typeTextView.setText(tradeList.get(posi));
				typeTextView.setTextColor(getResources().getColor(R.color.black));
				// The stored trade value is the picked row index as a string; e.g. the third row
				// gives "2".
				tradeIDstr = posi + "";
				LoggerUtils.i("xiao", "tradeIDstr==" + tradeIDstr);

			}
		});

	}

	// 地区联网
	private void getAreaList() {
		// Loads the area list on a worker thread under a progress dialog; the handler dismisses
		// the dialog when message 0 arrives.
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Reads the entries from the "Result" key; the handler treats a null list as a
				// network error.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class,
						CommonDataManage.getAreaList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	// 地区的选择
	private void showSelectAreaDialog() {
		// The names list is built once and stays in index order with areaModels, so a picked
		// position reads its id from the same index.
		if (areaList == null) {
			areaList = new ArrayList<String>();
			for (int i = 0; i < areaModels.size(); i++) {
				String arealist = new String(areaModels.get(i).getAreaName());
				areaList.add(arealist);
			}
		}
		DialogUtils.showSelectItemDialog(context, areaList, new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int posi) {
				areaTextView.setText(areaList.get(posi));
				areaTextView.setTextColor(getResources().getColor(R.color.black));
				areaIDstr = areaModels.get(posi).getAreaID();
				LoggerUtils.i("xiao", "areaIDstr==" + areaIDstr);

			}
		});

	}

	// 店铺类别的联网
	private void getShopClassList() {
		// Loads every shop class (parent id "-1") on a worker thread and groups the classes under
		// their top-level parents.
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String pid_str = "-1";
				String result = ShopDataManage.getShopClassList(pid_str);
				Log.i("chen", "result is===" + result);
				List<ShopClassModel> list = ModelUtils.getModelList("code", "result",
						ShopClassModel.class, result);
				if (list != null) {
					// Sorting first sets the order of the groups and of the children inside each
					// group.
					Collections.sort(list);
					sortModels = new ArrayList<ShopClassSortModel>();
					// Keeps the groups in the order they were first inserted, so the dialog lists
					// them in sorted order.
					LinkedHashMap<String, ShopClassSortModel> map = new LinkedHashMap<String, ShopClassSortModel>();
					for (ShopClassModel model : list) {
						// Classes with parent "0" start a group keyed by their own id; any other
						// class joins its parent's group only if that parent already appeared
						// earlier in the sorted list. E.g. [A(id 5, pid 0), B(pid 5)] gives group
						// A holding B; B placed before A is dropped.
						if (model.getPid().equals("0")) {
							ShopClassSortModel sortModel = new ShopClassSortModel();
							Log.i("chen", "正序===" + DecodeUtils.decode(model.getClassname()));
							sortModel.setName(model.getClassname());
							sortModel.setList(new ArrayList<ShopClassModel>());
							map.put(model.getId(), sortModel);
						} else {
							ShopClassSortModel sortModel = map.get(model.getPid());
							if (sortModel != null) {
								sortModel.getList().add(model);
							}
						}
					}
					Set<String> keySet = map.keySet();
					Iterator<String> iterator = keySet.iterator();
					while (iterator.hasNext()) {
						String next = iterator.next();
						ShopClassSortModel sortModel = map.get(next);
						Log.i("chen", "反序===" + DecodeUtils.decode(sortModel.getName()));
						sortModels.add(sortModel);
					}
				}
				// Sent even when parsing failed; sortModels then stays null and the handler
				// reports a network error.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	// 店铺类别的选择
	private void showSelectClassDialog() {
		// Selection takes two steps: choosing a group opens a dialog with that group's children,
		// and only choosing a child sets the class.
		shopclassList = new ArrayList<String>();
		for (int i = 0; i < sortModels.size(); i++) {
			shopclassList.add(DecodeUtils.decode(sortModels.get(i).getName()));
		}
		DialogUtils.showSelectItemDialog(context, shopclassList, new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int posi) {
				showChildSelectClassDialog(posi);

			}
		});

	}

	// 店铺类别子分类的选择
	private void showChildSelectClassDialog(int position) {
		// shopclassList is replaced by the children's names here, and the listener below reads it
		// at click time, so it finds the child names.
		final List<ShopClassModel> models = sortModels.get(position).getList();
		shopclassList = new ArrayList<String>();
		for (int i = 0; i < models.size(); i++) {
			shopclassList.add(DecodeUtils.decode(models.get(i).getClassname()));
		}
		DialogUtils.showSelectItemDialog(context, shopclassList, new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int posi) {
				typeTextView.setText(shopclassList.get(posi));
				typeTextView.setTextColor(getResources().getColor(R.color.black));
				// The stored class id is the child's own id, not the group's.
				classIDstr = models.get(posi).getId();
				LoggerUtils.i("xiao", "classIDstr==" + classIDstr);
			}
		});
	}

	// 店铺状态选择
	private void getStatelist() {
		showSelectStateDialog();
	}

	// 店铺状态的选择
	private void showSelectStateDialog() {
		// Offers open and closed; openState follows the same "1"/"0" coding that setValueByModel
		// reads from the model.
		final List<String> statelist = new ArrayList<String>();
		String open = getString(R.string.state_open);
		String close = getString(R.string.state_close);
		statelist.add(open);
		statelist.add(close);
		DialogUtils.showSelectItemDialog(context, statelist, new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int posi) {
				stateTextView.setText(statelist.get(posi));
				stateTextView.setTextColor(getResources().getColor(R.color.black));
				// The code value is chosen by comparing the shown text with the resource strings,
				// so the two must stay identical.
				if (stateTextView.getText().toString().equals(getString(R.string.state_open))) {
					openState = "1";

				} else if (stateTextView.getText().toString()
						.equals(getString(R.string.state_close))) {
					openState = "0";
				}
				LoggerUtils.i("xiao", "openState==" + openState);
			}
		});
	}

}
