/*
 * Loads one goods item by the "goodsid" intent extra on a worker thread and fills the name, price,
 * detail and recommend fields plus an image grid. The user can then view, delete or add images and
 * submit the edited item. Two lists share the image state. imageModels holds only the real images
 * and is what gets submitted. list holds the grid cells, with an add marker first while there are
 * fewer than four images. Worker threads store results in fields and post message 0 after loading
 * or 1 after saving, and the handler updates the UI. The add flag tells the save step to rebuild
 * photostr.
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
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsatra.zx.app.xining.adapter.GoodsEditImageAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.GoodsImageModel;
import com.pelsatra.zx.app.xining.model.GoodsModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the three init hooks and processImageResult of MultiImageUploadActivity, and handles
 * the back and complete taps through onClick.
 */
public class ShopMyGoodsEditActivity extends MultiImageUploadActivity implements View.OnClickListener{

	private TextView backTextView,titleTextView,righTextView,nameTextView,priceTextView,detailTextView;
	private TextView compleTextView;
	private EditText nameEditText,priceEditText,detailEditText;
	private AtMostGridView gridView;
	private GoodsEditImageAdapter adapter;
	/**
	 * Scratch lists that are cleared and refilled with thumbnail and source URLs each time the
	 * image viewer is opened.
	 */
	private ArrayList<String> smallList,bigList;
	private ToggleButton recommentToggleButton;
	private GoodsModel model;
	/**
	 * A cell whose big_img is "image" is the add marker. Cells with no big_img are empty padding.
	 */
	private List<GoodsImageModel> list,imageModels;
	private String idstr = "",goodsName = "",shopIDstr = "",isrecommendstr = "",shopPricestr = "",
			goodsInfo = "",photostr = "",isrecommen = "";
	/**
	 * state is sent as the mark query value. code holds the server response code that message 1
	 * reads.
	 */
	private int state = 9,code;
	/**
	 * add marks photostr as stale and is set again after every image add or delete. isFirst only
	 * takes part in the delete branch for four or more images.
	 */
	private boolean add = true,isFirst = true;
	
	/**
	 * Runs on the main thread, so widget updates happen here and not on the worker threads. The
	 * progress dialog is dismissed first for every message.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (model.isEmpty()) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						// With no images the grid shows the add cell plus three empty cells, four
						// cells in all.
						if (imageModels == null || imageModels.size() == 0) {
							GoodsImageModel iamgeModel = new GoodsImageModel();
							iamgeModel.setBig_img("image");
							list.add(iamgeModel);
							for (int i = 0; i < 3; i++) {
								GoodsImageModel model2 = new GoodsImageModel();
								list.add(model2);
							}
						} else {
							// For example, two images give list = [add, img0, img1], so each image
							// sits one position after its index.
							if (imageModels.size() < 4) {
								GoodsImageModel iamgeModel = new GoodsImageModel();
								iamgeModel.setBig_img("image");
								list.add(0, iamgeModel);
								for (int i = 0; i < imageModels.size(); i++) {
									list.add(imageModels.get(i));
								}
							} else {
								// With four or more images there is no add cell, so no more images
								// can be picked from the grid.
								list.addAll(imageModels);
							}
						}
						adapter = new GoodsEditImageAdapter(context, list);
						gridView.setAdapter(adapter);
						setValueByModel();
					}
				}
				break;
			case 1:
				// code comes from JsonParse. Only 100 closes the screen, and every other value
				// leaves the form open for another try.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.fix_success);
					ShopMyGoodsEditActivity.this.finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		compleTextView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		recommentToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
				// isrecommen holds the "1" or "0" string that is sent as isrecommend. The gravity
				// change moves the toggle's label to the other side.
				if (ischecked) {
					recommentToggleButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					isrecommen = "1";
				}else {
					isrecommen = "0";
					recommentToggleButton.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
			
				//点击时收掉键盘
				View softview = ShopMyGoodsEditActivity.this.getWindow().peekDecorView();
				InputMethodManager inputmanger = (InputMethodManager) ShopMyGoodsEditActivity.this
				.getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
				
				// Empty padding cells have no big_img, so tapping them does nothing.
				String image = list.get(position).getBig_img();
				if (!TextUtils.isEmpty(image)) {
					if (image.equals("image")) {
						// The last argument is 4 minus the current image count, passed as the
						// number of photos that may still be chosen.
						showSelectPhotoWindow(false,false,4-imageModels.size());
						
					}else {
						showChooseDialog(position);
					}
				}
			}
		});
	}

	@Override
	protected void initValues() {
		// With state 9 this gives "?mark=9".
		imageParam ="?mark="+ state;
		
		// Each capture gets a new file name under the cache directory, based on the current time.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()+ ".jpg";
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		
		titleTextView.setText(R.string.detail_info);
		// Hides the right title button.
		righTextView.setVisibility(View.GONE);
		
		// Html.fromHtml lets the label strings carry markup.
		nameTextView .setText(Html.fromHtml(String.format(context.getString(R.string.addgood_name))));
		priceTextView.setText(Html.fromHtml(String.format(context.getString(R.string.addgood_price))));
		detailTextView.setText(Html.fromHtml(String.format(context.getString(R.string.addgood_detail))));
		list = new ArrayList<GoodsImageModel>();
		// Started only after list exists, because message 0 appends cells to it.
		getGoodInfoModel();
	}

	@Override
	protected void initView() {
		// The layout must be set before any findViewById call.
		setContentView(R.layout.activity_shop_goods_edit);
		gridView = (AtMostGridView)findViewById(R.id.gv_add_goods_img);
		backTextView = (TextView)findViewById(R.id.tv_base_top_back);
		titleTextView = (TextView)findViewById(R.id.tv_base_top_title);
		righTextView = (TextView)findViewById(R.id.tv_base_top_right);
		nameEditText = (EditText)findViewById(R.id.et_add_goodname);
		priceEditText = (EditText)findViewById(R.id.et_add_goodprice);
		detailEditText = (EditText)findViewById(R.id.et_add_gooddetail);
		compleTextView = (TextView)findViewById(R.id.tv_complete);
		nameTextView = (TextView)findViewById(R.id.tv_good_name);
		priceTextView = (TextView)findViewById(R.id.tv_good_price);
		detailTextView = (TextView)findViewById(R.id.tv_good_detail);
		recommentToggleButton = (ToggleButton)findViewById(R.id.tb_addgood_recommen);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_complete:		
			// checkEdit returns true when something is missing, so the save runs only on false.
			if (!checkEdit()) {
				goodsInfoEdit();
			}
			break;
		default:
			break;
		}
	}
	
	private void showHintDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_edit);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ShopMyGoodsEditActivity.this.finish();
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
	 * posi is a grid position, which counts the add cell when one is shown.
	 */
	private void showChooseDialog(final int posi){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				smallList.clear();
				bigList.clear();
				// Only real images are passed to the viewer. The add cell shifts grid positions by
				// one whenever there are fewer than four images.
				for (int i = 0; i < imageModels.size(); i++) {
					GoodsImageModel model = imageModels.get(i);
					
					if (model != null) {
						smallList.add(model.getThumbImage());
						bigList.add(model.getSource_img());
					}
				}
				Intent intent = new Intent(ShopMyGoodsEditActivity.this,ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				// For example, with two images, tapping grid position 2 (img1) opens the viewer at
				// index 1.
				intent.putExtra("posi", imageModels.size() < 4 ? posi-1 : posi);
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
	
	/**
	 * Removes the chosen image from imageModels and rebuilds list. The rebuilt list gets the add
	 * cell but no empty padding cells.
	 */
	private void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_image_delete);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i("xiao", "showDeleteDialog=="+position+"======"+imageModels.size());
				// Below four images, the add cell shifts grid positions by one, so position-1 is
				// the image index. With four or more there is no add cell, so position is used
				// directly.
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
				// The next save rebuilds photostr from the changed imageModels.
				add = true;
				list.clear();
				if (imageModels.size() < 4) {
					Log.i("xiao", "showDeleteDialog=="+imageModels.size());
					//不满4个时
					GoodsImageModel iamgeModel = new GoodsImageModel();
					iamgeModel.setBig_img("image");
					list.add(0,iamgeModel);

					for (int i = 0; i < imageModels.size(); i++) {
						list.add(imageModels.get(i));
					}

				}else {
					list.addAll(imageModels);
				}
				// A new adapter is set because list was rebuilt.
				adapter = new GoodsEditImageAdapter(context, list);
				gridView.setAdapter(adapter);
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
	 * Returns true after showing a toast for the first missing item, checked in this order: name,
	 * price, detail, then at least one image.
	 */
	private Boolean checkEdit(){
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.goods_publish_name_empty);
		}else {
			if (TextUtils.isEmpty(priceEditText.getText().toString())) {
				TipUtils.showToast(context, R.string.goods_publish_price_empty);
			}else {
				if (TextUtils.isEmpty(detailEditText.getText().toString())) {
					TipUtils.showToast(context, R.string.goods_publish_detail_empty);
				}else {
					if (imageModels == null || imageModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_upload_user_image);
					}else {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,List<String> sourceFilePath) {
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				NewsImageModel imageModel = imageList.get(i);
				GoodsImageModel model = new GoodsImageModel();
				model.setBig_img(URLEncoder.encode(imageModel.getBig_img_url()));
				model.setSource_img(URLEncoder.encode(imageModel.getSource_img_url()));
				model.setThumb_img(URLEncoder.encode(imageModel.getThumb_img_url()));
				imageModels.add(model);
				list.clear();
				if (imageModels.size() < 4) {
					//不满4个时
					GoodsImageModel iamgeModel = new GoodsImageModel();
					iamgeModel.setBig_img("image");
					list.add(0,iamgeModel);

					for (int i2 = 0; i2 < imageModels.size(); i2++) {
						list.add(imageModels.get(i2));
					}
					
					// Pads the grid to four cells. For example, one image gives add + img0 + two
					// empty cells.
					for (int i2 = 0; i2 < 4-imageModels.size()-1; i2++) {
						GoodsImageModel model2 = new GoodsImageModel();
						list.add(model2);
					}
				}else {
					list.addAll(imageModels);
				}
			}
			// Refreshes the current adapter after list has been rebuilt in place.
			adapter.notifyDataSetChanged();
			add = true;
		}
		// Sets a new file name so the next capture does not reuse the previous path.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()+ ".jpg";
	}
	
	/**
	 * 为各组件赋值
	 */
	private void  setValueByModel(){
		nameEditText.setText(DecodeUtils.decode(model.getGoodsname()));
		// The "0.##" pattern keeps up to two decimals. For example, 12.70 becomes "12.7" and
		// 12.00 becomes "12".
		DecimalFormat df = new DecimalFormat("0.##");
		double now = Double.parseDouble(model.getShopprice());
		String nowstr = df.format(now);
		priceEditText.setText(String.valueOf(nowstr));
		detailEditText .setText(DecodeUtils.decode(model.getGoodsinfo()));
		isrecommen = model.getIsrecommend();
		LoggerUtils.i("xiao","isrecommen=="+isrecommen);
		// Any value other than "0" or "1" leaves the toggle as it was.
		if (isrecommen.equals("0")) {
			recommentToggleButton.setChecked(false);
		}else if (isrecommen.equals("1")) {
			recommentToggleButton.setChecked(true);
		}
	}
	
	/**
	 * 获取商品详情
	 */
	private void getGoodInfoModel(){
		// The network call runs off the main thread. model and imageModels are read by the handler
		// after message 0 arrives.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				idstr = getIntent().getStringExtra("goodsid");
				LoggerUtils.i("xiao", "idstr=="+idstr);
				String data = ShopDataManage.getGoodInfoModel(idstr);
				
				model = ModelUtils.getModel("code", "result", GoodsModel.class, data);
				if (model!=null && !model.isEmpty()) {
					// A null photo list becomes an empty list, so later size checks and adds can
					// run on it.
					imageModels = model.getPhotostr();
					if (imageModels == null) {
						imageModels = new ArrayList<GoodsImageModel>();
					}
					Log.i("xiao", "getGoodInfoModel=="+imageModels.size());
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private void goodsInfoEdit(){
		// photostr is rebuilt when images changed since the last save attempt. add is set again
		// whenever an image is added or deleted.
		if (add) {
			photostr = "";
			for (int i = 0; i < imageModels.size(); i++) {
				if (i != imageModels.size()) {
					photostr = photostr + imageModels.get(i).toString() + "|";
				}
			}
			
			if (photostr.length() > 1) {
				photostr = photostr.substring(0,photostr.length()-1);
				LoggerUtils.i("xiao", "photostr=="+photostr);
			}
			add = false;
		}
		
		// Reads the form fields and posts the edit on a worker thread. The result code reaches the
		// UI through message 1.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				idstr = getIntent().getStringExtra("goodsid");
				goodsName = nameEditText.getText().toString();
				// shopid is taken from the model loaded earlier, so the save needs message 0 to
				// have delivered a model first.
				shopIDstr = model.getShopid();
				isrecommendstr = isrecommen;
				shopPricestr = priceEditText.getText().toString();
				goodsInfo = detailEditText .getText().toString();

				LoggerUtils.i("xiao", "idstr=="+idstr+"==goodsName=="+goodsName
				+"==shopIDstr=="+shopIDstr+"==isrecommendstr=="+isrecommendstr+"==shopPricestr=="
				+shopPricestr+"==goodsInfo=="+goodsInfo+"==photostr=="+photostr);
				
				String data = ShopDataManage.goodsInfoEdit(idstr, goodsName, shopIDstr, isrecommendstr, 
						shopPricestr, goodsInfo, photostr);
				// The handler maps this code: -1 means a network error, 100 success, 101 failure
				// and 103 an unknown error.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
}
