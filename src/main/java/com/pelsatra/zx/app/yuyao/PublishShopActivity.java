/*
 * Lets the user fill in a shop form, attach up to four photos and publish the shop. initView binds
 * the widgets, initValues sets the title and places the add-photo tile, and initListeners wires
 * the clickable fields to onClick. Type, area and state are picked in list dialogs. The dialog
 * data is loaded on worker threads and handed back through the handler by message number, and the
 * location comes back from SelectLocationActivity. Uploaded images arrive in processImageResult
 * and are kept in list; addShop joins them into one photo string and sends every field from a
 * background thread, and the handler reports the server code.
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
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.model.ShopClassModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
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

public class PublishShopActivity extends MultiImageUploadActivity implements View.OnClickListener {
	private EditText nameEditText, callEditText, addressEditText, timeEditText, introduceEditText, keywordEditText;
	private LinearLayout addLayout;
	/**
	 * Picker fields whose text is set by dialogs or the map screen; checkEdit treats empty text as
	 * nothing chosen.
	 */
	private TextView typeTextView, stateTextView, positionTextView, areaTextView, freepubTextView;
	private TextView titleTextView, backTextView, rightTextView;

	/**
	 * Request values sent by addShop. Most are read from the form on each publish. istopstr,
	 * topIDstr and tradeIDstr stay "0" and shopContact stays empty. classIDstr, areaIDstr and
	 * openState are set only by the pickers.
	 */
	private String shopName = "", shopAddress = "", shopPhone = "", publishUserIDstr = "", shopContact = "",
			lostr = "", lastr = "", shopDetails = "", openState = "", istopstr = "0", topIDstr = "0", classIDstr = "",
			areaIDstr = "", keyWord = "", tradeIDstr = "0", shopVoice = "",
			photostr = "", openTime = "";
	private ImageUtils imageUtils;
	/**
	 * Uploaded image models in display order; its size, at most four, sets how many photos the
	 * picker allows and whether the add tile shows.
	 */
	private List<NewsImageModel> list;
	private ArrayList<String> smallList, bigList;
	/**
	 * The add-photo tile, created by addViewByData when the path is empty.
	 */
	private ImageView first;
	/**
	 * code holds the last publish response for handler message 2; state only feeds imageParam.
	 */
	private int code, state = 9;
	/**
	 * add marks that list changed since photostr was last built; classFirst tracks which level of
	 * the two-step class pick is showing.
	 */
	private boolean add = true, classFirst = true;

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
		// With state at 9, the inherited imageParam becomes "?mark=9".
		imageParam = "?mark=" + state;
		topBaseLayout.removeAllViews();
		titleTextView.setText(R.string.shop_publish);
		rightTextView.setVisibility(View.GONE);

		// Timestamped cache file name for the next photo; processImageResult makes a new one after
		// each result.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";

		list = new ArrayList<NewsImageModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// An empty path makes the add tile, so it comes first and uploaded images are appended
		// after it.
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
		case R.id.tv_add_shoptype:
			// Resets to parent id "0" so every class pick starts at the top level.
			pid_str = "0";
			classFirst = true;
			getTypeList(pid_str);
			break;
		case R.id.tv_add_shopstate:
			getStatelist();
			break;
		case R.id.tv_add_shoparea:
			// Areas are fetched only once. After a fetch that returns a list, later taps show the
			// cached models. A failed fetch leaves areaModels null, so the next tap tries again.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;
		case R.id.tv_add_shopposition:
			Intent mapIntent = new Intent(PublishShopActivity.this, SelectLocationActivity.class);
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(mapIntent, 1);
			break;
		case R.id.tv_freepublic:
			// checkEdit returns true when something is missing, so addShop runs only when it
			// returns false.
			istopstr = "0";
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
		// Cancelled results are ignored, so the position field keeps its previous text.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Missing extras fall back to 0.0. la and lo go into the format in that order, and
				// addShop later splits the text on commas to get them back.
				String map = String.format(getString(R.string.shop_edit_map), data.getDoubleExtra("la", 0.0),
						data.getDoubleExtra("lo", 0.0));
				positionTextView.setText(Html.fromHtml(map));
				positionTextView.setTextColor(getResources().getColor(R.color.black));

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Asks before leaving; only the positive button finishes the activity and drops the form.
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PublishShopActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_shop_check);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Returns true when the form is incomplete, after a toast for the first missing item, checked
	 * in the order name, type, state, time, area, address, position, keyword, photos. Phone and
	 * introduction are not checked. A picker counts as filled once a dialog has set its text,
	 * because a hint is not text.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_name_empty);
			return true;
		} else if (TextUtils.isEmpty(typeTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_type_empty);
			return true;
		} else if (TextUtils.isEmpty(stateTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_state_empty);
			return true;
		} else if (TextUtils.isEmpty(timeEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_time_empty);
			return true;
		} else if (TextUtils.isEmpty(areaTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_area_empty);
			return true;
		} else if (TextUtils.isEmpty(addressEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_address_empty);
			return true;
		} else if (TextUtils.isEmpty(positionTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_position_empty);
			return true;
		} else if (TextUtils.isEmpty(keywordEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_publish_key_empty);
			return true;
		} else {
			if (list == null || list.size() == 0) {
				TipUtils.showToast(context, R.string.no_upload_user_image);
				return true;
			} else {
				return false;
			}

		}
	}

	@SuppressWarnings("deprecation")
	private void addViewByData(String path, final NewsImageModel model) {
		// Four square tiles fit a row: 55dp is taken off the screen width and the rest is split by
		// four. For example, 1080 px at density 3 gives (1080 - 165) / 4 = 228 px.
		int imageWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An empty path builds the add tile; any other path builds a thumbnail for an uploaded
		// model.
		if (TextUtils.isEmpty(path)) {

			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					// Allows only as many picks as there are free slots, e.g. 3 when one image is
					// uploaded.
					showSelectPhotoWindow(false, false, 4 - list.size());
				}
			});
			first = imageView;
		} else {
			// The model is added to list before this call, so a size of 4 means all slots are full
			// and the add tile is hidden.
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
	 * Lets the user open the image viewer at this image, or go on to confirm deleting it.
	 */
	private void showChooseDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PublishShopActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int position = 0;
				smallList.clear();
				bigList.clear();
				// Rebuilds the thumbnail and full-size URL lists from list and records the tapped
				// model's index as the viewer's start position.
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
				Intent intent = new Intent(PublishShopActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(v, model);
				dialog.dismiss();
			}

		});
		builder.create().show();

	}

	private void showDeleteDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PublishShopActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The tile is hidden rather than removed from addLayout, and each list entry equal
				// to the model is dropped.
				v.setVisibility(View.GONE);
				for (int j = 0; j < list.size(); j++) {
					Log.i("anan", "list.get(j)==" + list.get(j) + "model" + model);
					if (list.get(j).equals(model)) {
						list.remove(j);
						Log.i("anan", "delete==" + j);
					}
				}
				// Marks photostr stale so the next publish rebuilds it without the deleted image.
				add = true;
				// A freed slot brings the add tile back.
				if (list.size() < 4) {
					first.setVisibility(View.VISIBLE);
				}
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	@Override
	protected void processImageResult(List<NewsImageModel> imageList, List<String> sourceFilePath) {
		{
			if (imageList != null) {

				for (int i = 0; i < imageList.size(); i++) {
					list.add(imageList.get(i));
					addViewByData(sourceFilePath.get(i), imageList.get(i));
				}
				// Marks photostr stale so addShop includes the new images.
				add = true;
			}
			savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		}

	}

	/**
	 * Gets results from worker threads: 0 after an area fetch, 1 after a class fetch, 2 after a
	 * publish. Each case closes the progress dialog first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null list is shown as a network error; an empty one is shown as no data.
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
				if (shopClassModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (shopClassModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showSelectClassDialog();
					}
				}
				break;
			case 2:
				// addShop's thread sets code before it sends message 2; only 100 closes the
				// screen.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.contribute_success);
					finish();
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
		}

	};

	/**
	 * Joins the images, shows progress and sends the form from a worker thread; the result comes
	 * back as handler message 2.
	 */
	private void addShop() {

		// The photo string is rebuilt only when the images have changed since it was last built.
		// If publishing fails and the user taps again, the same images are not appended a second time.
		if (add) {
			photostr = "";
			// Each model's text is followed by "|" and the trailing one is cut off, e.g. models a
			// and b give "a|b|" and then "a|b".
			for (int i = 0; i < list.size(); i++) {
				if (i == list.size()) {
					photostr += list.get(i).toString();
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
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Form values are read inside the worker thread, at send time.
				shopName = nameEditText.getText().toString();
				shopAddress = addressEditText.getText().toString();
				shopPhone = callEditText.getText().toString();
				publishUserIDstr = UserInfoUtils.getUserParam(context, "user_id");
				String position = positionTextView.getText().toString();
				LoggerUtils.i("xiao", "position==" + position);
				if (!TextUtils.isEmpty(position)) {

					// The first comma-separated part becomes lastr and the second lostr. Empty
					// position text keeps the previous values.
					String map[] = position.split(",");
					lostr = map[1];
					LoggerUtils.i("xiao", "lostr==" + lostr);
					lastr = map[0];
					LoggerUtils.i("xiao", "lostr==" + lostr);
				}
				shopDetails = introduceEditText.getText().toString();
				keyWord = keywordEditText.getText().toString();
				shopVoice = "1";
				openTime = timeEditText.getText().toString();
				LoggerUtils.i("xiao", "shopName==" + shopName + "==" + shopAddress + "==" + shopPhone + "=="
						+ publishUserIDstr + "==" + shopContact + "==" + lostr + "==" + lastr + "==" + shopDetails + "=="
						+ openState + "==" + istopstr + "==" + topIDstr + "==" + classIDstr + "==" + areaIDstr + "=="
						+ keyWord + "==" + tradeIDstr + "==" + shopVoice + "==" + photostr + "==" + openTime);
				String data = ShopDataManage.addShop(shopName, shopAddress, shopPhone, publishUserIDstr, shopContact,
						lostr, lastr, shopDetails, openState, istopstr, topIDstr, classIDstr, areaIDstr, keyWord,
						tradeIDstr, shopVoice, photostr, openTime);
				LoggerUtils.i("xiao", "data==" + data);
				// code is stored before any message is sent, so the handler reads this request's
				// result.
				code = JsonParse.getResponceCode(data);
				// Every branch sends message 2, so the handler decides the outcome from code
				// alone.
				if (!TextUtils.isEmpty(data)) {
					try {
						new JSONObject(data);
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

	/**
	 * Area models from the last fetch; areaList holds their names, built the first time the dialog
	 * shows and reused after that.
	 */
	private List<AreaModel> areaModels;
	private List<String> areaList;

	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = CommonDataManage.getAreaList();

				// The handler treats a null list here as a network error.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, data);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private void showSelectAreaDialog() {
		// Names are built once and in model order, so positions in areaList match areaModels.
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
				// The chosen position indexes both lists, so the stored id matches the name shown.
				areaIDstr = areaModels.get(posi).getAreaID();
			}
		});
	}

	/**
	 * Classes for the level last fetched; the name and id lists are rebuilt side by side each time
	 * the dialog shows.
	 */
	private List<ShopClassModel> shopClassModels;
	private List<String> shopClassIdList, shopclassList;
	private String pid_str = "0";

	private void getTypeList(final String pid) {
		showProgressDialog(R.string.get_class_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// pid "0" asks for top-level classes and a class id asks for its sub classes; the
				// reply is decoded before it is parsed.
				String data = ShopDataManage.getShopClassList(pid);
				String classdata = DecodeUtils.decode(data);
				shopClassModels = ModelUtils.getModelList("code", "result", ShopClassModel.class, classdata);
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	private void showSelectClassDialog() {
		if (shopclassList == null) {
			shopclassList = new ArrayList<String>();
			shopClassIdList = new ArrayList<String>();
		} else {
			// Cleared and refilled, because the top-level fetch and the sub-level fetch each bring
			// a different set.
			shopclassList.clear();
			shopClassIdList.clear();
		}
		for (int i = 0; i < shopClassModels.size(); i++) {
			String shopclasslist = new String(shopClassModels.get(i).getClassname());
			shopclassList.add(shopclasslist);
			shopClassIdList.add(new String(shopClassModels.get(i).getId()));
		}
		DialogUtils.showSelectItemDialog(context, shopclassList, new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int posi) {
				// the first pick is a top-level class and loads its sub classes; the second pick sets the class
				if (classFirst) {
					String pid = shopClassIdList.get(posi);
					LoggerUtils.i("xiao", "pid_str=========" + pid_str);
					// The sub classes arrive through handler message 1, which shows this dialog
					// again.
					getTypeList(pid);
					classFirst = false;
				} else {
					pid_str = shopClassIdList.get(posi);
					typeTextView.setText(shopclassList.get(posi));
					typeTextView.setTextColor(getResources().getColor(R.color.black));
					classFirst = true;
					classIDstr = shopClassIdList.get(posi);
				}

			}
		});

	}

	/**
	 * The open and closed states are fixed, so nothing is fetched.
	 */
	private void getStatelist() {
		showSelectStateDialog();
	}

	private void showSelectStateDialog() {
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

				// Maps the chosen label to the flag sent as openState: "1" for open, "0" for
				// closed.
				if (stateTextView.getText().toString().equals(getString(R.string.state_open))) {
					openState = "1";
				} else if (stateTextView.getText().toString().equals(getString(R.string.state_close))) {
					openState = "0";
				}

			}
		});
	}

}
