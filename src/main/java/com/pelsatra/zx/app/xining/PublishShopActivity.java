/*
 * Runs an Android screen where a user fills in a shop's details, picks its area, category, open
 * state and map position, attaches up to four uploaded photos, and publishes it. Lookups and the
 * publish request each run on their own thread and post a message to one shared Handler, which
 * closes the progress dialog and then opens a picker or shows the result. The photo strip is
 * driven by the image results from the parent class: each result adds a model to the photo list
 * and a thumbnail tile beside a fixed "add" tile. On publish, the form is checked, photo entries
 * are joined into one string, and the fields go to ShopDataManage.addShop.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.model.ShopClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishShopActivity extends MultiImageUploadActivity implements View.OnClickListener{
	/**
	 * All three are header views taken from the shared top bar layout; the right-hand one is
	 * hidden in initValues because this screen uses no action there.
	 */
	private TextView titleTextView, backTextView, rightTextView;
	private EditText nameEditText;
	private EditText timeEditText;
	private EditText addressEditText;
	private EditText callEditText;
	private EditText keywordEditText;
	private EditText introduceEditText;
	private TextView freepubTextView,areaTextView, typeTextView,stateTextView,positionTextView;

	// 上传图片部分
	private LinearLayout addLayout;
	/**
	 * Shared image loader used to draw each uploaded photo into its thumbnail tile.
	 */
	private ImageUtils imageUtils;
	/**
	 * The "add photo" tile created by the first addViewByData call; it is hidden while four photos
	 * are attached and shown again when one is deleted.
	 */
	private ImageView first;
	
	/**
	 * Image models for the photos attached so far, in the order they were added; publishing and
	 * the four-photo limit are both based on this list.
	 */
	private List<NewsImageModel> list;
	/**
	 * Scratch lists refilled each time the image browser is opened, holding thumbnail and
	 * full-size URLs at matching positions.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	
	private String shopName = "";
	private String shopAddress = "";
	private String shopPhone = "";
	private String publishUserIDstr = "";		
	private String shopContact = "" ;   //商户联系人
	private String lostr = "";         //经度
	private String lastr = "";         //纬度
	private String shopDetails = "";   //网店介绍
	private String openState = "";     //开业状态   1开业 0 停业
	private String istopstr = "0";        //是否置顶
	private String topIDstr = "0";      //顶级商圈  预留
	private String classIDstr = "";     //网店分类
	private String areaIDstr = "";
	private String keyWord = "";        //网店关键字
	private String tradeIDstr = "0";     //热门分类ID    预留
	private String shopVoice = "";        //网店语音介绍
	private String photostr = "";       //店面照 图片路径
	private String openTime = "";       //开业时间
	
	/**
	 * Only used to build the upload query string in initValues, giving "?mark=9".
	 */
	private int state = 9;
	private boolean add = true;

	/**
	 * Cached area response: null means not fetched yet, or the last fetch failed, so tapping the
	 * area field fetches again.
	 */
	private List<AreaModel> areaModels;
	private List<String> areaList;
	
	/**
	 * Category entries from the latest fetch, with display names and ids kept at matching indexes
	 * so a dialog position maps to one id.
	 */
	private List<ShopClassModel> shopClassModels;
	private List<String> shopclassList;
	private List<String> shopClassIdList;
	
	/**
	 * True while the category picker is on its top level; picking an item there fetches its
	 * children instead of choosing it.
	 */
	private boolean classFirst = true;
	private String pid_str = "0";

	/**
	 * Server result code written by the publish thread before it posts message 2; the handler
	 * reads it to pick the toast.
	 */
	private int code;

	/**
	 * Every message closes the progress dialog first, since each background task shows one before
	 * it starts. Message 0 follows an area fetch, 1 a category fetch, 2 a publish.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				dismissProgressDialog();
				switch (msg.what) {
				case 0:
					// A null list means the request or parse failed, and an empty list means the
					// server had no entries; only a non-empty list opens the picker.
					if (areaModels == null) {
						TipUtils.showToast(context, R.string.net_error);
					} else if (areaModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showSelectAreaDialog();
					}
					break;
				case 1:
					if (shopClassModels == null) {
						TipUtils.showToast(context, R.string.net_error);
					} else if (shopClassModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showSelectClassDialog();
					}
					break;
			case 2:
				// Only 100 counts as success and closes the screen; -1, 101, 103 and 104 each show
				// their own toast, and any other value falls back to the generic failure text.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.contribute_success);
					finish();// 结束当前界面
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.shop_have);
					break;
				case 104:
					TipUtils.showToast(context, R.string.unknown_error);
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
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		freepubTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		positionTextView.setOnClickListener(this);
		typeTextView.setOnClickListener(this);
		stateTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		// Sets the upload query string from state and removes the shared top layout's views before
		// the screen is used.
		imageParam="?mark="+state;
		topBaseLayout.removeAllViews();
		titleTextView.setText(R.string.shop_publish);
		rightTextView.setVisibility(View.GONE);
		
		// A timestamped cache path gives each camera capture its own file; processImageResult
		// makes a new one after every result.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";


		list = new ArrayList<NewsImageModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// An empty path with no model builds the "add photo" tile rather than a thumbnail.
		addViewByData("", null);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_publish_shop);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		nameEditText = (EditText) findViewById(R.id.et_add_shopname);
		typeTextView = (TextView) findViewById(R.id.tv_add_shoptype);
		stateTextView = (TextView) findViewById(R.id.tv_add_shopstate);
		timeEditText = (EditText) findViewById(R.id.et_add_shoptime);
		areaTextView = (TextView) findViewById(R.id.tv_add_shoparea);
		addressEditText = (EditText) findViewById(R.id.et_add_shopaddress);
		callEditText = (EditText) findViewById(R.id.et_add_shopcall);
		positionTextView = (TextView) findViewById(R.id.tv_add_shopposition);
		keywordEditText = (EditText) findViewById(R.id.et_add_shopkeyword);
		introduceEditText = (EditText) findViewById(R.id.et_add_shop_introduce);
		freepubTextView = (TextView) findViewById(R.id.tv_freepublic);
		addLayout = (LinearLayout) findViewById(R.id.ll_shop_image);

		imageUtils = ImageUtils.getInstance();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		// Starting from parent id "0" with classFirst set restarts the two-level category choice
		// from the top level each time the field is tapped.
		case R.id.tv_add_shoptype:
			pid_str = "0";
			classFirst = true;
			getTypeList(pid_str);
			break;
		case R.id.tv_add_shopstate:
			getStatelist();
			break;
		case R.id.tv_add_shoparea:
			// The area list is fetched once and reused; after a failed fetch areaModels is still
			// null, so the next tap tries again.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;
		case R.id.tv_add_shopposition:
			Intent mapIntent = new Intent(this, SelectLocationActivity.class);
			startActivityForResult(mapIntent, 1);
			break;
		case R.id.tv_freepublic:
			// Clears istopstr before every publish, then publishes only when checkEdit finds
			// nothing missing.
			istopstr="0";
			if (!checkEdit()) {
				addShop();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a confirmed result is handled; request code 1 is the one used when the map picker
		// is started.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 来自地址位置选择界面
			case 1:
				// Fills the shop format string with the "la" extra first and the "lo" extra
				// second, using 0 when an extra is missing; addShop later splits this text on
				// commas in that same order.
				String map = String.format(
						getString(R.string.shop_edit_map),
						data.getDoubleExtra("la", 0),
						data.getDoubleExtra("lo", 0));
				positionTextView.setText(Html.fromHtml(map));
				positionTextView.setTextColor(getResources().getColor(R.color.black));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示提示框
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_shop_check);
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

	/**
	 * 检验输入内容
	 * 
	 * @return 输入有误时返回true
	 */
	private Boolean checkEdit() {
		// Checks run in screen order, and only the first empty field gets a toast. Phone and
		// introduction are not checked, and at least one attached photo is required.
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context,
					R.string.shop_publish_name_empty);
		} else if (TextUtils.isEmpty(typeTextView.getText().toString())) {
			TipUtils.showToast(context,
					R.string.shop_publish_type_empty);
		} else if (TextUtils.isEmpty(stateTextView.getText().toString())) {
			TipUtils.showToast(context,
					R.string.shop_publish_state_empty);
		} else if (TextUtils.isEmpty(timeEditText.getText().toString())) {
			TipUtils.showToast(context,
					R.string.shop_publish_time_empty);
		} else if (TextUtils.isEmpty(areaTextView.getText().toString())) {
			TipUtils.showToast(context,
					R.string.shop_publish_area_empty);
		} else if (TextUtils.isEmpty(addressEditText.getText().toString()))	{
			TipUtils.showToast(context,
					R.string.shop_publish_address_empty);
		} else if (TextUtils.isEmpty(positionTextView.getText().toString()))	{
			TipUtils.showToast(context,
					R.string.shop_publish_position_empty);
		} else if (TextUtils.isEmpty(keywordEditText.getText().toString()))	{
			TipUtils.showToast(context,
					R.string.shop_publish_key_empty);
		} else if (list == null || list.size() == 0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		} else {
			return false;
		}
		return true;

	}

	@SuppressWarnings("deprecation")
	private void addViewByData(String path, final NewsImageModel model) {
		// Tile size is a quarter of the screen width after 55dp is taken off, e.g. on a 1080px
		// screen at density 3, 55dp is 165px, so each tile is (1080 - 165) / 4 = 228px square.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 55)) / 4;
		/** 控件布局参数设置控件宽高 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);

		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An empty path makes the "add" tile. Its tap hides the soft keyboard and asks the photo
		// picker for at most 4 minus the number already attached, e.g. 3 when one photo is
		// present.
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 隐藏键盘
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(PublishShopActivity.this
							.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					// 弹出选择图片窗口
					showSelectPhotoWindow(false, false, 4 - list.size());
				}
			});
			first = imageView;
		} else {
			// processImageResult adds the model to list before calling here, so a size of 4
			// already counts this photo and the add tile is hidden.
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
	 * 显示选择对话框
	 * 
	 * @param v
	 * @param model
	 */
	private void showChooseDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rebuilds the URL lists from every non-null attached model and opens the
						// browser at the index whose model equals the tapped one, staying at 0 if
						// none matches.
						int position = 0;
						smallList.clear();
						bigList.clear();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).equals(model)) {
								position = i;
							}
							NewsImageModel model = list.get(i);
							if (model != null) {
								smallList.add(model.getThumbImage());
								bigList.add(model.getSource_img_url());
							}
						}

						Intent intent = new Intent(PublishShopActivity.this,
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
	 * 显示图片删除对话框
	 * 
	 * @param v
	 * @param model
	 */
	private void showDeleteDialog(final View v, final NewsImageModel model) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The tile is only hidden, not removed from the layout, while matching
						// models are dropped from list by equals, so the next publish leaves this
						// photo out.
						v.setVisibility(View.GONE);
						for (int j = 0; j < list.size(); j++) {
							Log.i("anan", "list.get(j)==" + list.get(j) + "model" + model);
							if (list.get(j).equals(model)) {
								list.remove(j);
								Log.i("anan", "delete==" + j);
							}
						}
						// Dropping below four frees a slot, so the add tile comes back.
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
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		// sourceFilePath is read at the same index as imageList, so the two lists are expected to
		// be the same length and order. A null imageList adds nothing, but savePath is still
		// renewed.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				list.add(imageList.get(i));
				addViewByData(sourceFilePath.get(i), imageList.get(i));
			}
		}
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
	}
	private void addShop() {
		// photostr is rebuilt from the current photos on every publish, so a retry sends the
		// photos shown at that moment.
		photostr = "";
		add = true;
		// Joins each photo model's toString with "|" and drops the trailing separator, e.g. two
		// photos "a" and "b" give "a|b"; with no photos photostr stays empty.
		if (this.add) {
			for (int i = 0; i < list.size(); i++) {
				if (i == list.size()) {
					continue;
				} else {
					photostr += list.get(i).toString() + "|";
				}
			}
			if (photostr.length() > 1) {
				photostr = photostr.substring(0, photostr.length() - 1);
			}
			add = false;

		}

		showProgressDialog(R.string.publish_ing);
		// The form fields are read and the request is sent on a new thread; the result comes back
		// to the UI only through handler message 2.
		new Thread(new Runnable() {
			@Override
			public void run() {
				shopName = nameEditText.getText().toString();
				shopAddress = addressEditText.getText().toString();
				shopPhone = callEditText.getText().toString();
				publishUserIDstr = UserInfoUtils.getUserParam(context, "user_id");
				String position = positionTextView.getText().toString();
				LoggerUtils.i("xiao", "position==" + position);
				// Splits the position text on commas: element 0 goes to lastr and element 1 to
				// lostr. An empty position leaves both as they were.
				if (!TextUtils.isEmpty(position)){
					String[] map = position.split(",");

					lostr = map[1];
					LoggerUtils.i("xiao", "lostr==" + lostr);
					lastr = map[0];
					LoggerUtils.i("xiao", "lostr==" + lostr);
				}
				shopDetails = introduceEditText.getText().toString();;   //网店介绍
				keyWord = keywordEditText.getText().toString();        //网店关键字
				// The voice field is always sent as "1"; shopContact is never assigned here, so it
				// is sent as an empty string.
				shopVoice = "1";        //网店语音介绍
				openTime = timeEditText.getText().toString();       //开业时间
				LoggerUtils.i("xiao", "shopName==" + shopName + "==" + shopAddress+ "==" + shopPhone+ "==" + publishUserIDstr+ "==" + shopContact+ "==" + lostr+ "==" + lastr+ "==" + shopDetails+ "==" + openState+ "==" + istopstr
				+ "==" + topIDstr+ "==" + classIDstr+ "==" + areaIDstr+ "==" + keyWord+ "==" + tradeIDstr+ "==" + shopVoice+ "==" + photostr+ "==" + openTime);
				String data = ShopDataManage.addShop(shopName, shopAddress, shopPhone, publishUserIDstr, 
						shopContact, lostr, lastr, shopDetails, openState, 
								istopstr, topIDstr, classIDstr, areaIDstr, keyWord,
								tradeIDstr, shopVoice, photostr, openTime);
				LoggerUtils.i("xiao", "data==" + data);
				// The result code is parsed from the raw response before the message is posted,
				// and message 2 is posted in every branch, so the handler always sees the code for
				// this attempt.
				code = JsonParse.getResponceCode(data);
				if (!TextUtils.isEmpty(data)){
					try {
						JSONObject json = new JSONObject(data);
						handler.sendEmptyMessage(2);
					} catch (JSONException e) {
						handler.sendEmptyMessage(2);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();

	}
	

	// 获取所在地区列表
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Parses the area response with keys "code" and "Result"; a null result leaves the
				// cache empty so the handler shows the network error.
				areaModels = ModelUtils.getModelList("code", "Result", 
						AreaModel.class, CommonDataManage.getAreaList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void showSelectAreaDialog() {
		// Display names are built once from the cached models, so list position posi matches
		// areaModels position posi when the chosen id is read.
		if (areaList == null) {
			areaList = new ArrayList<String>();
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
					areaIDstr = areaModels.get(posi).getAreaID();
				}
			});
	}
	
	private void getTypeList(final String pid){
		showProgressDialog(R.string.get_class_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The category response is decoded before parsing, and is read with lowercase
				// "result", unlike the area response.
				String classdata = DecodeUtils.decode(ShopDataManage
						.getShopClassList(pid));
				shopClassModels =  ModelUtils
						.getModelList("code", "result", ShopClassModel.class,
						classdata);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	private void showSelectClassDialog() {
		// Both name and id lists are cleared and refilled on every call, because a second-level
		// fetch replaces shopClassModels with the children of the chosen parent.
		if (shopclassList == null) {
			shopclassList = new ArrayList<String>();
			shopClassIdList = new ArrayList<String>();
		}else {
			shopclassList.clear();
			shopClassIdList.clear();
		}
		for (int i = 0; i <shopClassModels.size(); i++) {
			String shopclasslist = new String(shopClassModels.get(i).getClassname());
			shopclassList.add(shopclasslist);
			shopClassIdList.add(new String(shopClassModels.get(i).getId()));
		}
		DialogUtils.showSelectItemDialog(context, shopclassList,
				new OnDialogItemClickListener() {
				@Override
				public void onDialogItemClick(int posi) {
					// On the top level a pick fetches that item's children and switches to the
					// second level; on the second level a pick sets the shown name and classIDstr
					// and switches back, so the next tap starts at the top again.
					if (classFirst) {
						String pid = shopClassIdList.get(posi);
						LoggerUtils.i("xiao", "pid_str=========" + pid_str);
						getTypeList(pid);
						classFirst = false;
					}else {
						pid_str = shopClassIdList.get(posi);
						typeTextView.setText(shopclassList.get(posi));
						typeTextView.setTextColor(getResources().getColor(R.color.black));
						classFirst = true;
						classIDstr = shopClassIdList.get(posi);
					}
				}
			});
	}

	private void getStatelist() {
		showSelectStateDialog();
	}
    private void showSelectStateDialog() {
    	// Offers two fixed entries, open first and closed second, built from string resources on
    	// each call.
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
					// Sets openState by comparing the shown text with the same resources: open
					// gives "1" and closed gives "0".
					if (stateTextView.getText().toString().equals(getString(R.string.state_open))){
						openState = "1";
					}else if (stateTextView.getText().toString().equals(getString(R.string.state_close))){
						openState = "0";
					}
				}
			});
	}
}
