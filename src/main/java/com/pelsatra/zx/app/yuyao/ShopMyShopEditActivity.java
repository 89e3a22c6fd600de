/*
 * Edits an existing shop record that arrives in the launching Intent. It fills the form from that
 * model and lets the user pick category, open state, area and map position through dialogs. It
 * manages up to four shop photos in a grid and submits the edit on a background thread. Worker
 * threads store their results in fields and post a message number to the handler, which runs on
 * the main thread and either opens a picker or reports the server code. The grid list mirrors
 * imageModels, with a leading "image" placeholder tile while fewer than four photos exist; every
 * add or delete rebuilds it and sets add so the photo string is rebuilt on save.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.ShopEditImageAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.WindowPhotos;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.GoodsImageModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.model.ShopClassModel;
import com.pelsatra.zx.app.yuyao.model.ShopClassSortModel;
import com.pelsatra.zx.app.yuyao.model.ShopInfoImageModel;
import com.pelsatra.zx.app.yuyao.model.ShopInfoModel;
import com.pelsatra.zx.app.yuyao.model.TradeModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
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
 * Extends the multi-image upload base, which supplies the inherited context, imageParam, savePath,
 * topBaseLayout, progress dialog and photo picker; processImageResult is the callback it invokes
 * with uploaded image URLs.
 */
@SuppressLint("HandlerLeak")
public class ShopMyShopEditActivity extends MultiImageUploadActivity implements
		View.OnClickListener {

	private TextView titleTextView, backTextView, rightTextView,
			saveTextView;
	private EditText nameEditText, timeEditText, addressEditText,
			manEditText, callEditText, keywordEditText, introduceEditText;
	private TextView typeTextView, stateTextView, areaTextView ,
			positionTextView;
	private GridView imageGridView;
	/**
	 * shopclassList is rebuilt every time a category dialog opens, while areaList and tradeList
	 * are built on first use and then reused.
	 */
	private List<String> shopclassList, areaList, tradeList;
	private List<AreaModel> areaModels;
	private List<TradeModel> tradeModels;
	/**
	 * Stays null until the category list has loaded, so a tap on the type field fetches when null
	 * and shows the cached groups otherwise.
	 */
	protected List<ShopClassSortModel> sortModels;
	/**
	 * Written by the edit worker thread before it posts message 2; the handler reads it there, and
	 * -1 is reported as a network error.
	 */
	private int code;
	/**
	 * Request fields for the edit call. openState and the class, area and trade ids are seeded
	 * from the model in initValues and replaced by picker choices; lostr and lastr fall back to
	 * the ConstantParam position.
	 */
	private String idstr= ""	,shopName = "" ,shopAddress = "" , 
			shopPhone="" , shopContact ="" ,lostr = "" ,lastr="" , 
			shopDetails = "",openState="",istopstr = "" , topIDstr = "",
			classIDstr = "" ,areaIDstr = "" , keyWord = "" ,tradeIDstr= "" , 
			shopVoice= "" ,photostr="" ,openTime="";
	private ShopInfoModel model;
	private List<ShopInfoImageModel> imageModels;
	private ShopEditImageAdapter imageAdapter;
	/**
	 * Appended to upload requests as the query "?mark=9" through imageParam in initValues.
	 */
	private int state = 9;
	/**
	 * add marks photostr as stale; it starts true so the first save always builds the photo
	 * string.
	 */
	private boolean add = true,isFirst = true;
	/**
	 * Grid entries in display order: an optional GoodsImageModel placeholder whose big image is
	 * "image", then the shop's photo models.
	 */
	private List<WindowPhotos> list;
	private ArrayList<String> smallList, bigList;
	/**
	 * Created in a field initializer, so it binds to the thread that builds the activity, and
	 * worker threads use it to get back to the UI. Message 0 is the area list, 1 the category
	 * list, 2 the edit result and 3 the trade list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each incoming message dismisses the progress dialog first, covering the area and
			// category loads that opened one.
			dismissProgressDialog();
			switch (msg.what) {
				case 0:
					// A null list means the request or parse produced nothing, an empty one means
					// the server returned no rows; only a non-empty list opens the picker.
					if (areaModels == null) {
						TipUtils.showToast(context, R.string.net_error);
					} else if (areaModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showSelectAreaDialog();
					}
					break;
				case 1:
					if (sortModels == null) {
						TipUtils.showToast(context, R.string.net_error);
					} else if (sortModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showSelectClassDialog();
					}
				break;
				case 2:
					switch (code) {
						// Only 100 closes the screen; every other code leaves the form open so the
						// user can correct it and save again.
						case 100:
							TipUtils.showToast(context, R.string.fix_success);
							finish();
							break;
						case 101:
							TipUtils.showToast(context, R.string.edit_fail);
							break;
						case 103:
							TipUtils.showToast(context, R.string.unknown_error);
							break;
						case 104:
							TipUtils.showToast(context, R.string.shop_have);
							break;
						case -1:
							TipUtils.showToast(context, R.string.net_error);
							break;
						default:
							TipUtils.showToast(context, R.string.edit_fail);
							break;
					}
					break;
				case 3:
					if (tradeModels == null) {
						TipUtils.showToast(context, R.string.net_error);
					} else if (tradeModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showSelectTradeDialog();
					}

				default:
					break;
			}
		};
	};

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		positionTextView.setOnClickListener(this);
		typeTextView.setOnClickListener(this);
		stateTextView.setOnClickListener(this);
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
				// position indexes the same list the adapter shows, so the placeholder tile is
				// found by its "image" marker.
				String image = list.get(position).getBigImage();
				// Hides the soft keyboard before a photo picker or dialog opens over the form.
				View softview = getWindow().peekDecorView();
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
				if (!TextUtils.isEmpty(image)) {
					if (image.equals("image")) {
						// Capacity left is four minus the current photos, e.g. one photo allows up
						// to three more; the placeholder exists only below four, so this is always
						// at least one.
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
		// Must run before any upload, since the base class reads imageParam for the upload
		// request.
		imageParam = "?mark=" + state;
		topBaseLayout.removeAllViews();
		smallList = new ArrayList<>();
		bigList = new ArrayList<>();
		titleTextView.setText(R.string.myshop_tittle);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.shop_publish_voice_edit);
		rightTextView.setTextSize(14);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Left margin is two thirds of the screen width, e.g. 720 px on a 1080 px wide screen,
		// pushing the voice button to the right.
		rp.setMargins(ScreenUtils.getScreenWidth(context) / 3 * 2,
				DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 2), 
				DensityUtils.dip2px(context, 10));
		rightTextView.setLayoutParams(rp);
		
		// Timestamped so each camera capture gets a fresh file; processImageResult renews it after
		// every upload batch.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		// The launcher must supply the "model" extra, since setValueByModel and the lines after it
		// read it directly.
		model = (ShopInfoModel) getIntent().getSerializableExtra("model");
		list = new ArrayList<>();
		imageModels = new ArrayList<>();
		// Needs list and imageModels created just above, because it appends grid entries into list
		// and may replace imageModels with the model's photos.
		setValueByModel();
		openState = model.getOpenstate();
		classIDstr = model.getClass_id();
		areaIDstr = model.getArea_id();
		tradeIDstr = model.getTrade_id();
		// Default coordinates kept for the request when the position text cannot be split into two
		// parts.
		lastr =  ConstantParam.POSITION_LA + "";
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
	
	/**
	 * Offers viewing the tapped photo full size or deleting it.
	 */
	private void showChooseDialog(final int posi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		// The grid keeps a placeholder tile at index 0 while fewer than four images exist, so grid
		// position posi maps to image index posi - start; the browser list starts past that tile
		// when it is shown.
		builder.setPositiveButton(R.string.look_big,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						smallList.clear();
						bigList.clear();
						// Example: list [placeholder, A, B] and posi 2 give start 1, browser lists
						// [A, B] and initial index 1, which is B.
						int start = "image".equals(list.get(0).getBigImage()) ? 1 : 0;
						for (int i = start; i < list.size(); i++) {
							WindowPhotos model = list.get(i);
							if (model != null) {
								smallList.add(model.getThumbImage());
								bigList.add(model.getBigImage());
							} 
						}
						Log.i("chen", "位置posi====" + posi);
						Intent intent = new Intent(ShopMyShopEditActivity.this ,
								ImageBrowerActivity.class);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						intent.putExtra("posi", posi - start);
						startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.del,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDeleteDialog(posi);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Confirms and deletes the tapped photo, then rebuilds the grid from imageModels.
	 */
	private void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_image_delete);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Below four images the grid starts with the placeholder tile, so grid position p
				// is image p - 1. At four or more there is no placeholder and grid position equals
				// image index, so every delete in that state uses position directly.
				if (imageModels.size() < 4) {
					// Example: list [placeholder, A, B, C] and a tap at position 2 removes
					// imageModels index 1, which is B.
					imageModels.remove(position - 1);	
				}else {
					if (isFirst) {
						isFirst = false;
						imageModels.remove(position);
					}else {
						imageModels.remove(position);
					}
				}
				// Marks photostr as stale so the next save sends the reduced photo set.
				add = true;
				list.clear();
				if (imageModels.size() < 4) {
					Log.i("xiao", "showDeleteDialog==" + imageModels.size());
					GoodsImageModel iamgeModel = new GoodsImageModel();
					iamgeModel.setBig_img("image");
					list.add(0, iamgeModel);
					for (int i1 = 0; i1 < imageModels.size(); i1++) {
						list.add(imageModels.get(i1));
					}
				}else {
					list.addAll(imageModels);
				}
				// A fresh adapter is set here, whereas processImageResult refreshes the existing
				// one in place.
				imageAdapter = new ShopEditImageAdapter(context, list);
				imageGridView.setAdapter(imageAdapter);
			}
		});
		builder.setNegativeButton(R.string.negative,new DialogInterface.OnClickListener() {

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
			case R.id.tv_base_top_back://finish
				showHintDialog();
				break;
			case R.id.tv_base_top_right://语音经营
				Intent voiceIntent = new Intent(ShopMyShopEditActivity.this,
						ShopVoiceActivity.class);
				startActivity(voiceIntent);
			break;
			case R.id.tv_my_shop_edit://保存修改
				// checkEdit returns true when a field is missing, so the edit is sent only when it
				// returns false.
				if (!checkEdit()) {
					shopEdit();
				}
			break;
			case R.id.tv_add_shoptype://类型表
				// Loads the category tree once; later taps reuse sortModels.
				if (sortModels == null) {
					getShopClassList();
				}else {
					showSelectClassDialog();
				}
				break;
			case R.id.tv_add_shopstate:
				getStatelist();
			break;
			case R.id.tv_add_shoparea://区域表;
				if (areaModels == null) {
					getAreaList();
				}else{
					showSelectAreaDialog();
				}
			break;
			case R.id.tv_add_shopposition://选择位置
				Intent mapIntent = new Intent(ShopMyShopEditActivity.this,
						SelectLocationActivity.class);
				// Request code 0 is the one onActivityResult handles as the map result.
				startActivityForResult(mapIntent, 0);
				default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled map screen leaves the current position text unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0://地图
					// Formats longitude then latitude into the map string and renders it as HTML;
					// shopEdit later splits this displayed text on a comma to recover both values.
					String map = String.format(getString(R.string.shop_edit_map),
							data.getDoubleExtra("lo", 0.0),
							data.getDoubleExtra("la", 0.0));
					positionTextView.setText(Html.fromHtml(map));
					break;
				default:
				break;
			}

		}

	}
	
	/**
	 * Copies the model into the form. When the model has photos, imageModels becomes that list;
	 * with none it becomes an empty list and the grid shows only the placeholder.
	 */
	private void setValueByModel() {
		if (model != null && !model.isEmpty()) {
			imageModels = model.getPhotostr();
			if (imageModels != null && imageModels.size() != 0) {
				LoggerUtils.i("xiao", "imageModels==" + imageModels);
				// Example: two photos give list [placeholder, p1, p2]; four photos give the four
				// photos with no placeholder, so nothing more can be added.
				if (imageModels.size() < 4) {
					GoodsImageModel model = new GoodsImageModel();
					model.setBig_img("image");
					list.add(model);
					for (int i = 0; i < imageModels.size(); i++) {
						list.add(imageModels.get(i));
					}
				}else { 
					list.addAll(imageModels);
				}
			}else {
				if (imageModels == null) {
					imageModels = new ArrayList<>();
				}
				GoodsImageModel model = new GoodsImageModel();
				model.setBig_img("image");
				list.add(model);
			}
		}
		for (WindowPhotos m : list) {
			LoggerUtils.i("xiao", "m======" + m.getThumbImage());
		}
		imageAdapter = new ShopEditImageAdapter(context,list);
		imageGridView.setAdapter(imageAdapter);
		// Stored text values are passed through DecodeUtils before display.
		nameEditText.setText(DecodeUtils.decode(model.getShopname()));
		typeTextView.setText(DecodeUtils.decode(model.getClass_name()));
		String state = model.getOpenstate();
		// "0" shows closed and "1" shows open; any other value leaves the field empty, so
		// checkEdit blocks saving until a state is picked.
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
		// Longitude comes before latitude here, the same order shopEdit splits them in.
		String map = String.format(getString(R.string.shop_edit_map),
				DecodeUtils.decode(model.getLo()),
				DecodeUtils.decode(model.getLa()));
		positionTextView.setText(Html.fromHtml(map));
		keywordEditText.setText(DecodeUtils.decode(model.getKeyword()));
		introduceEditText.setText(DecodeUtils.decode(model.getShopdesc()));
	}
	
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_shop_edit_check);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.negative,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Returns true when saving must be blocked. Fields are checked in form order and only the
	 * first empty one gets a toast, e.g. an empty name and area report only the name; at least one
	 * photo is also required.
	 */
	private Boolean checkEdit() {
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
		} else if (imageModels != null && imageModels.size() != 0) {
			return false;
		} else {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}
		return true;
	}
	
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		// Each uploaded image becomes a photo model with URL-encoded big, source and thumb URLs,
		// and the grid list is rebuilt after each one, e.g. two photos plus one upload gives
		// [placeholder, p1, p2, p3].
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				NewsImageModel imageModel = imageList.get(i);
				ShopInfoImageModel model = new ShopInfoImageModel();
				// The single-argument URLEncoder.encode uses the platform default charset.
				model.setBig_img(URLEncoder.encode(imageModel.getBig_img_url()));
				model.setSource_img(URLEncoder.encode(imageModel.getSource_img_url()));
				model.setThumb_img(URLEncoder.encode(imageModel.getThumb_img_url()));
				imageModels.add(model);
				list.clear();
				if (imageModels.size() < 4) {
					GoodsImageModel iamgeModel = new GoodsImageModel();
					iamgeModel.setBig_img("image");
					list.add(0, iamgeModel);
					for (int j = 0; j < imageModels.size(); j++) {
						list.add(imageModels.get(j));
					}
				}else {
					list.addAll(imageModels);
				}
			}
			add = true;
			// notifyDataSetChanged is enough because list is cleared and refilled in place, so the
			// adapter still holds the same list object.
			imageAdapter.notifyDataSetChanged();
			savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		}
	}
	
	private void shopEdit() {
		// photostr is rebuilt only when add is true; add becomes false afterward and is set again
		// whenever images are added or removed. Entries are joined
		// with "|" and the trailing separator is cut, e.g. "a|b|" becomes "a|b".
		if (add) {
			photostr = "";
			for (int i = 0; i < imageModels.size(); i++) {
				if (i != imageModels.size()) {
					photostr = photostr + imageModels.get(i).toString() + "|";
				}
			}
			
			if (photostr.length() > 1) {
				photostr = photostr.substring(0, photostr.length() - 1);
				LoggerUtils.i("xiao", "photostr==" + photostr);
			}
			add = false;
		}
		
		// The network call runs off the main thread; results reach the UI only through handler
		// message 2.
		new Thread(new Runnable() {
			@Override
			public void run() {
				idstr = model.getId();
				shopName = nameEditText.getText().toString();
				shopAddress = addressEditText.getText().toString();
				shopPhone = callEditText.getText().toString();
				shopContact = manEditText.getText().toString();
				
				String position =positionTextView.getText().toString();
				LoggerUtils.i("xiao", "position==" + position);
				if (!TextUtils.isEmpty(position)) {
					// Example: "120.1,30.2" gives lostr "120.1" and lastr "30.2"; text without
					// exactly one comma keeps the previous values.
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
				// The voice flag is always sent as "1" from this screen.
				shopVoice = "1";
				openTime = timeEditText.getText().toString();
				String data = ShopDataManage.shopEdit(idstr, shopName, shopAddress,
						shopPhone, shopContact, lostr, lastr, shopDetails, 
						openState, istopstr,topIDstr, classIDstr, areaIDstr, 
						keyWord, tradeIDstr, shopVoice, photostr, openTime);
				// Stores the parsed response code for the handler before posting message 2, so the
				// handler sees this request's result.
				code = JsonParse.getResponceCode(data);
				LoggerUtils.i("xiao", "code==" + code);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	
	/**
	 * Builds the decoded trade titles once and shows them as a picker.
	 */
	private void showSelectTradeDialog() {
		if (tradeList == null) {
			tradeList = new ArrayList<>();
			for (int i = 0; i < tradeModels.size(); i++) {
				String arealist = new String(DecodeUtils.decode(tradeModels.get(i).getTitle()));
				tradeList.add(arealist);
			}
		}
		DialogUtils.showSelectItemDialog(context, tradeList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						typeTextView.setText(tradeList.get(posi));
						typeTextView.setTextColor(getResources().getColor(R.color.black));
						// Stores the picked index as text, e.g. the third entry gives "2".
						tradeIDstr = posi + "";
						LoggerUtils.i("xiao", "tradeIDstr==" + tradeIDstr);
					}
				});  
	}
	
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Parses the response with "code" as the status key and "Result" as the list key;
				// the category load uses lowercase "result".
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, CommonDataManage.getAreaList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void showSelectAreaDialog() {
		if (areaList == null) {
			areaList = new ArrayList<>();
			for (int i = 0; i < areaModels.size(); i++) {
				String arealist = new String(areaModels.get(i).getAreaName());
				areaList.add(arealist);
			}
		}
		DialogUtils.showSelectItemDialog(context, areaList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						areaTextView.setText(areaList.get(posi));
						areaTextView.setTextColor(getResources().getColor(R.color.black));
						// The area id is taken from the model at the same index, since areaList
						// was built from areaModels in the same order.
						areaIDstr = areaModels.get(posi).getAreaID();
						LoggerUtils.i("xiao", "areaIDstr==" + areaIDstr);
					}
				});

	}

	/**
	 * Builds a two-level category tree: entries with pid "0" become groups keyed by their id, and
	 * other entries join the group of their pid.
	 */
	private void getShopClassList() {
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
					// 对集合进行排序
					Collections.sort(list);
					sortModels = new ArrayList<>();
					LinkedHashMap<String, ShopClassSortModel> map = 
							new LinkedHashMap<String, ShopClassSortModel>();

					// Works in sorted order in one pass, so a child whose parent group has not yet
					// been added to the map is dropped.
					for (ShopClassModel model : list) {
						if (model.getPid().equals("0")) {
							ShopClassSortModel sortModel = new ShopClassSortModel();
							Log.i("chen", "正序===" + DecodeUtils.decode(model.getClassname()));
							sortModel.setName(model.getClassname());
							sortModel.setList(new ArrayList<ShopClassModel>());
							map.put(model.getId(), sortModel);
						} else {
							ShopClassSortModel sortModel = map.get(model.getPid());
							if (sortModel != null) {// 如果不等于null,说明是第二级
								sortModel.getList().add(model);
							}
						}
					}
					// 将map中的数据存储到对应的sortModels中
					Set<String> keySet = map.keySet();
					// LinkedHashMap iterates in insertion order, so the groups keep the sorted
					// order of their parents.
					Iterator<String> iterator = keySet.iterator();
					while (iterator.hasNext()) {
						String next = iterator.next();
						ShopClassSortModel sortModel = map.get(next);
						Log.i("chen","反序==="+DecodeUtils.decode(sortModel.getName()));
						sortModels.add(sortModel);
					}
				}
				// Sent even when parsing failed; sortModels then stays null and the handler
				// reports a network error.
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * First-level dialog listing group names; a choice opens that group's children.
	 */
	private void showSelectClassDialog() {
		shopclassList = new ArrayList<String>();
		for (int i = 0; i < sortModels.size(); i++) {
			shopclassList.add(DecodeUtils.decode(sortModels.get(i).getName()));
		}
		DialogUtils.showSelectItemDialog(context, shopclassList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						showChildSelectClassDialog(posi);
					}
				});
	}

	private void showChildSelectClassDialog(int position) {
		// models is captured for the click so the chosen child's id can be read by the same index
		// as its displayed name.
		final List<ShopClassModel> models = sortModels.get(position).getList();
		shopclassList = new ArrayList<String>();
		for (int i = 0; i < models.size(); i++) {
			shopclassList.add(DecodeUtils.decode(models.get(i).getClassname()));
		}
		DialogUtils.showSelectItemDialog(context, shopclassList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						typeTextView.setText(shopclassList.get(posi));
						typeTextView.setTextColor(getResources().getColor(R.color.black));
						classIDstr = models.get(posi).getId();
						LoggerUtils.i("xiao", "classIDstr==" + classIDstr);
					}
				});
	}
	
	private void getStatelist() {
		showSelectStateDialog();
	}
	
	private void showSelectStateDialog() {
		// Open is index 0 and closed index 1 in the picker.
		final List<String> statelist = new ArrayList<String>();
		String open = getString(R.string.state_open);
		String close = getString(R.string.state_close);
		statelist.add(open);
		statelist.add(close);
		DialogUtils.showSelectItemDialog(context, statelist,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						stateTextView.setText(statelist.get(posi));
						stateTextView.setTextColor(getResources().getColor(R.color.black));
						// Maps the chosen label back to the stored value, "1" for open and "0" for
						// closed.
						if (stateTextView.getText().toString().equals(getString(R.string.state_open))) {
							openState = "1";
						} else if (stateTextView.getText().toString().equals(getString(R.string.state_close))) {
							openState = "0";
						}
						LoggerUtils.i("xiao", "openState==" + openState);
					}
				});
	}

}
