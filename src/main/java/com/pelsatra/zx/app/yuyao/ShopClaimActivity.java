/*
 * Collects a shop claim form and sends it on a background thread, then shows the server's response
 * code through a main-thread Handler. The form has a name, contact, phone, description and up to
 * four images. While fewer than four images are held, the grid shows a placeholder cell, marked by
 * the big image "image", at position 0. After every add or delete, list is rebuilt from
 * imageModels. Image results arrive through processImageResult. Submitting needs a logged-in user,
 * joins the images with "|" and sends the shop id from the "id" extra (default "0") and the user
 * id read in onResume (default "0").
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.GoodsEditImageAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.imp.WindowPhotos;
import com.pelsatra.zx.app.yuyao.model.GoodsImageModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家认证
 */
public class ShopClaimActivity extends MultiImageUploadActivity implements View.OnClickListener {

	private TextView backTextView;

	private TextView titleTextView;
	
	private TextView righTextView;

	private EditText nameEditText;

	private EditText phoneEditText;

	private EditText birefEditText;

	private TextView checkTextView;

	private GridView imageGridView;

	/**
	 * Grid contents: the placeholder followed by the images while there are fewer than four,
	 * otherwise just the four images.
	 */
	private List<GoodsImageModel> list;

	private GoodsEditImageAdapter imageAdapter;

	/**
	 * Images received so far, in order and without the placeholder; both list and imagePath are
	 * built from it.
	 */
	private List<GoodsImageModel> imageModels;
	
	private String shopName = "";
	
	private String telphone = "";
	
	private String lostr = "";
	
	private String lastr = "";
	
	private String shopIDstr = "";
	
	/**
	 * Sent as the description; the default is replaced by the description field's text before each
	 * send.
	 */
	private String message = "1";
	
	private String imagePath = "";
	
	private String userIDstr = "";
	
	/**
	 * Passed to the image upload as the "mark" query value through imageParam.
	 */
	private int state = 9;
	
	/**
	 * Set the first time an image is deleted from a full grid of four.
	 */
	private boolean isFirst = true;
	
	/**
	 * Keeps imagePath from being built again while a submit is under way.
	 */
	private boolean add = true;

	private ArrayList<String> smallList;

	private ArrayList<String> bigList;
	
	private TextView tellTextView;
	
	private String contact = "";
	
	private EditText contactEditText;

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		checkTextView.setOnClickListener(this);
		tellTextView.setOnClickListener(this);
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Cells with an empty big image are ignored; the placeholder opens the picker and
				// any other cell opens the view/delete choice.
				String image = list.get(position).getBigImage();
				if (!TextUtils.isEmpty(image)) {
					if (image.equals("image")) {
						View softview = getWindow().peekDecorView();
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
						// The keyboard is hidden first so it does not cover the picker. The count
						// passed is 4 minus the number of images. For example, one image gives a
						// grid of 2, so 3 is passed.
						showSelectPhotoWindow(false, false, 4-imageModels.size());
					}else {
						showChooseDialog(position);
					}
				}
			}
		});

	}

	@Override
	protected void initValues() {
		// Gives the next image a fresh timestamped path, so each capture gets its own file.
		imageParam = "?mark="+state;
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";

		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		titleTextView.setText(R.string.info_write);
		righTextView.setVisibility(View.GONE);
		list = new ArrayList<GoodsImageModel>();
		imageModels = new ArrayList<GoodsImageModel>();
		// The grid starts with only the placeholder cell.
		GoodsImageModel model = new GoodsImageModel();
		model.setBig_img("image");
		list.add(model);
		imageAdapter = new GoodsEditImageAdapter(context, list);
		imageGridView.setAdapter(imageAdapter);
		lastr = ""+ConstantParam.POSITION_LA;
		lostr = ""+ConstantParam.POSITION_LO;
		shopIDstr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(shopIDstr)) {
			shopIDstr = "0";
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
			shopName = getIntent().getStringExtra("name");
		}
		nameEditText.setText(shopName);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shop_claim);

		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		righTextView = (TextView) findViewById(R.id.tv_base_top_right);
		nameEditText = (EditText) findViewById(R.id.et_shop_cliam_name);
		phoneEditText = (EditText) findViewById(R.id.et_shop_cliam_phone);
		birefEditText = (EditText) findViewById(R.id.et_shop_cliam_biref);
		contactEditText = (EditText) findViewById(R.id.et_shop_cliam_map);
		checkTextView = (TextView) findViewById(R.id.tv_shop_cliam_check);
		tellTextView = (TextView) findViewById(R.id.tv_shop_cliam_tell);
		imageGridView = (GridView) findViewById(R.id.gv_add_shop_img);
	}

	private void showChooseDialog(final int posi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The viewer always opens at index 0.
				int position = 0;
				smallList.clear();
				bigList.clear();
				// Skips the placeholder cell when one is shown at 0. The viewer always opens at the
				// first image, whichever cell was tapped.
				for (int i = "image".equals(list.get(0).getBigImage()) ? 1 : 0; i < list.size(); i++) {
					WindowPhotos model = list.get(i);
					if (model != null) {
						smallList.add(model.getThumbImage());
						bigList.add(model.getBigImage());
					}
				}
				Intent intent = new Intent(ShopClaimActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
			}
		});

		builder.setNegativeButton(R.string.del,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(posi);
			    dialog.dismiss();
			}
		
		});
		builder.create().show();
	}

	private void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_image_delete);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Below four images the placeholder takes position 0, so grid position p is
				// imageModels index p-1. For example, tapping position 2 with two images removes
				// imageModels[1]. With four images there is no placeholder, so the position is
				// used as it is.
				if (imageModels.size() < 4) {
					imageModels.remove(position-1);
				}else {
					if (isFirst) {
						isFirst = false;
						imageModels.remove(position);
					}else {
						imageModels.remove(position);
					}
				}
				// The placeholder comes back as soon as a delete leaves fewer than four images.
				list.clear();
				if (imageModels.size() < 4) {
					Log.i("xiao", "showDeleteDialog=="+imageModels.size());
					GoodsImageModel iamgeModel = new GoodsImageModel();
					iamgeModel.setBig_img("image");
					list.add(0,iamgeModel);
					for (int i = 0; i < imageModels.size(); i++) {
						list.add(imageModels.get(i));
					}
				}else {
					list.addAll(imageModels);
				}
				// A new adapter is set instead of notifying the old one, so the grid redraws from
				// the rebuilt list.
				imageAdapter = new GoodsEditImageAdapter(context, list);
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
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a user who logs in through the LoginActivity opened from
		// onClick has their id when they return.
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDstr)) {
			userIDstr = "0";
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_shop_cliam_check:
			if(UserInfoUtils.isLogin(context)){
				// checkEdit returns true when something is missing, so the claim is sent only when
				// it returns false.
				if (!checkEdit()) {
					addShopClaim();
				}
			}else{
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_shop_cliam_tell:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL only fills in the number from the string resource in the dialer; it does
			// not place the call.
			callIntent.setData(Uri.parse("tel:"+getString(R.string.default_phone)));
			startActivity(callIntent);
			break;
		default:
			break;
		}
	}

	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_shop_cliam);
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

	/**
	 * Checks name, contact, phone, description and at least one image, in that order. It shows a
	 * toast only for the first missing item and returns true; false means the form is complete.
	 */
	private Boolean checkEdit() {

		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_claim_name_empty);
			return true;
		}if (TextUtils.isEmpty(contactEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_claim_contact_empty);
			return true;
		}else if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_claim_phone_empty);
			return true;
		} else if (TextUtils.isEmpty(birefEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.shop_claim_detail_empty);
			return true;
		} else if (imageModels == null || imageModels.size() == 0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
			return true;
		}
		return false;
	}
	
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,List<String> sourceFilePath) {
		Log.i("xiao", "savePath=="+savePath);
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				NewsImageModel imageModel = imageList.get(i);
				GoodsImageModel model = new GoodsImageModel();
				// The three image URLs are stored URL-encoded, in the form later joined into
				// imagePath.
				model.setBig_img(URLEncoder.encode(imageModel .getBig_img_url()));
				model.setSource_img(URLEncoder.encode( imageModel.getSource_img_url()));
				model.setThumb_img(URLEncoder.encode(imageModel .getThumb_img_url()));
				imageModels.add(model);
				// list is rebuilt after each added image. For example, one image held plus two
				// arriving leaves three, so the grid becomes the placeholder and three images.
				list.clear();
				if (imageModels.size() < 4) {
					GoodsImageModel imaegModel = new GoodsImageModel();
					imaegModel.setBig_img("image");
					list.add(imaegModel);
					for (int j = 0; j < imageModels.size(); j++) {
						list.add(imageModels.get(j));
					}
				}else {
					list.addAll(imageModels);
				}
			}
			imageAdapter = new GoodsEditImageAdapter(context, list);
			imageGridView.setAdapter(imageAdapter);
		}
		// A new path is prepared after each result, so the next capture does not reuse the
		// previous file.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		if (!imageModels.isEmpty()) {
			Log.i("xiao", "savePath=="+savePath+"=="+imageModels.get(0).toString());
		}
	}
	private void addShopClaim(){
		// imagePath is built only when add is true; add stays false until the Handler receives a
		// response.
		if (add) {
			imagePath = "";
			for (int i = 0; i < imageModels.size(); i++) {
				if (i != imageModels.size()) {
					imagePath = imagePath + imageModels.get(i).toString() + "|";
				}
			}
			// Drops the trailing separator: two images give "a|b|", which becomes "a|b".
			if (imagePath.length() > 1) {
				imagePath = imagePath.substring(0, imagePath.length()-1);
				LoggerUtils.i("xiao", "imagePath=="+imagePath);
			}
			add = false;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Field values are read when the request runs, so they are the ones shown at the
				// time of sending.
				shopName = nameEditText.getText().toString();
				telphone = phoneEditText.getText().toString();
				message = birefEditText.getText().toString();
				contact = contactEditText.getText().toString();
				
				LoggerUtils.i("xiao", "shopName=="+shopName+"==telphone=="+telphone+"==lostr=="+lostr+"==lastr=="+lastr+"==shopIDstr=="+shopIDstr+"==message=="+message+"==imagePath=="+imagePath+"==userIDStr=="+userIDstr);
				String data = ShopDataManage.addShopClaim(shopName, telphone, lostr, lastr, shopIDstr, message, imagePath, userIDstr,contact);
				Log.i("xiao", "data=="+data);
				// The parsed code goes to the Handler in arg1; -1 is shown there as a network
				// error.
				int code = JsonParse.getResponceCode(data);
				Log.i("xiao", "code=="+code);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Re-enables the imagePath rebuild, so a later submit uses the images held at that
				// time.
				add = true;
				int code = msg.arg1;
				switch (code) {
				// Codes 100, 103 and 105 close the screen after their toast; 101, -1 and any other
				// code keep the form open so it can be sent again.
				case 100:
					TipUtils.showToast(context, R.string.cliam_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.cliam_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.cliam_already1);
					finish();
					break;
				case 105:
					TipUtils.showToast(context, R.string.shop_cliam_have);
					finish();
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.cliam_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};
}
