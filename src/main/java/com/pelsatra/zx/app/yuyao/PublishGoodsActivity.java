/*
 * Lets a shop owner publish a new goods item with a name, optional price, description, recommend
 * flag and up to four uploaded images, then submits it on a background thread. Image picking and
 * uploading come from the MultiImageUploadActivity base class, which hands each batch back through
 * processImageResult. Each upload is appended to imageModels and shown as a tile before the add
 * button is hidden at four. Tapping a tile opens a viewer or deletes it. The complete button
 * validates the form and joins the images into photostr, and a Handler shows the server's response
 * code on the main thread.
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
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加单品
 * 
 */
public class PublishGoodsActivity extends MultiImageUploadActivity implements View.OnClickListener {

	private TextView titleTextView, righTextView;
	private TextView backTextView;
	/** 添加图片控件的父布局 **/
	private LinearLayout addLayout;
	private EditText nameEditText, priceEditText, detailEditText;
	private String goodsName = "", shopIDstr = "1", isrecommendstr = "", shopPricestr = "", goodsInfo = "";
	private ToggleButton recommentToggleButton;
	private TextView compleTextView, nameTextView, priceTextView, detailTextView;
	/** 是否是推荐商品，0：非推荐；1：推荐；默认非推荐 **/
	private String isrecommen = "0";
	/** 添加图片的按钮 **/
	private ImageView first;
	/** 已上传的图片 **/
	private List<NewsImageModel> imageModels;
	
	@Override
	protected void initListeners() {
		// 完成
		compleTextView.setOnClickListener(this);
		// 回退
		backTextView.setOnClickListener(this);

		// The toggle's checked state is mirrored into isrecommen as "1" or "0", which addGoods
		// copies into the request. Its text gravity shifts left or right so the label sits
		// opposite the knob.
		recommentToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
				if (ischecked) {
					recommentToggleButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					isrecommen = "1";
				} else {
					isrecommen = "0";
					recommentToggleButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}

			}
		});
	}

	/**
	 * photostr is rebuilt by addGoods only while add is true, so it can be stale between submits.
	 * The other fields here hold the server response code (code) and the image loader used for the
	 * tiles.
	 */
	private String photostr = "1";
	private int state = 9;
	private ImageUtils imageUtils;
	private String istop;
	private int code;

	/**
	 * This dereferences the views looked up in initView, so initView must have run first.
	 * imageParam and savePath are inherited fields. With state 9, imageParam becomes "?mark=9".
	 */
	@Override
	protected void initValues() {
		imageParam = "?mark=" + state;
		// A timestamped cache file name, so each capture gets its own file. processImageResult
		// renews it after every result.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		titleTextView.setText(R.string.detail_info);
		righTextView.setVisibility(View.GONE);

		// These labels come from string resources holding HTML, so Html.fromHtml renders their
		// markup rather than showing raw tags.
		String nameString = String.format(context.getString(R.string.addgood_name));
		nameTextView.setText(Html.fromHtml(nameString));

		String priceString = String.format(context.getString(R.string.addgood_price));
		priceTextView.setText(Html.fromHtml(priceString));

		String detailString = String.format(context.getString(R.string.addgood_detail));
		detailTextView.setText(Html.fromHtml(detailString));

		// Starts empty on each launch. This list is what checkEdit, the 4-image cap and photostr
		// are all computed from.
		imageModels = new ArrayList<NewsImageModel>();
	}

	@Override
	protected void initView() {
		imageUtils = ImageUtils.getInstance();
		setContentView(R.layout.activity_publish_good);
		// 添加图片控件的父布局
		addLayout = (LinearLayout) findViewById(R.id.ll_my_shop_publish_goods);
		// 回退
		backTextView = (TextView) this.findViewById(R.id.tv_base_top_back);
		titleTextView = (TextView) this.findViewById(R.id.tv_base_top_title);
		righTextView = (TextView) this.findViewById(R.id.tv_base_top_right);

		nameEditText = (EditText) findViewById(R.id.et_add_goodname);
		priceEditText = (EditText) findViewById(R.id.et_add_goodprice);
		detailEditText = (EditText) findViewById(R.id.et_add_gooddetail);
		compleTextView = (TextView) findViewById(R.id.tv_complete);

		nameTextView = (TextView) findViewById(R.id.tv_good_name);
		priceTextView = (TextView) findViewById(R.id.tv_good_price);
		detailTextView = (TextView) findViewById(R.id.tv_good_detail);

		// 是否是推荐商品
		recommentToggleButton = (ToggleButton) findViewById(R.id.tb_addgood_recommen);
		// 将添加item加入到view中
		addViewByData("", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			// 回退
			showHintDialog();
			break;
		case R.id.tv_complete:
			// 完成
			if (!checkEdit()) {
				addGoods();
			}
			break;
		default:
			break;
		}
	}

	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PublishGoodsActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_check);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				PublishGoodsActivity.this.finish();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** 检查编辑框是否有错误信息 **/
	private Boolean checkEdit() {
		// The checks run in order: name, then description, then at least one image. Only the first
		// failing check shows a toast. Price is not checked here; addGoods sends "0" when it is
		// empty.
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.goods_publish_name_empty);
		} else if (TextUtils.isEmpty(detailEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.goods_publish_detail_empty);
		} else if (imageModels == null || imageModels.size() == 0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 初始化时添加一个添加图片的按钮，以及当有图片被添加后，则再添加一个图片控件
	 * 
	 * @param url
	 *            图片路径，为空时添加的是添加图片的按钮
	 * @param model
	 *            图片对象model
	 **/
	private void addViewByData(String url, final NewsImageModel model) {
		// Tile side is a quarter of the screen width left after 55dp. For example, on a
		// 1080px-wide screen at density 3, 55dp is 165px, giving (1080 - 165) / 4 = 228px after
		// integer division. Each tile also gets a 5dp left margin.
		int dimensionPixelSize = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize);
		params.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (TextUtils.isEmpty(url)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 选择图片前先隐藏软键盘
					View softview = PublishGoodsActivity.this.getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) PublishGoodsActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard before the picker opens. The picker is then limited to 4
					// minus the images already held, so at most four can ever be attached.
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					showSelectPhotoWindow(false, false, 4 - imageModels.size());
				}
			});
			first = imageView;
		} else {
			// processImageResult adds the model to imageModels before calling here, so a size of 4
			// already counts this image. The add button is then hidden.
			if (imageModels.size() == 4) {
				first.setVisibility(View.GONE);
			}
			// The tile is loaded from the local source file path, not a server URL. One success
			// toast is shown per uploaded image.
			imageUtils.loadImage(imageView, url, null);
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

	private ArrayList<String> smallList;
	private ArrayList<String> bigList;

	/**
	 * 弹出图片点击时的弹窗，可查看大图或删除图片
	 **/
	private void showChooseDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PublishGoodsActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Rebuilds the parallel thumbnail and full-size URL lists from imageModels on
				// every tap. position is the index of the tapped model, found with equals, so the
				// viewer opens on that image.
				int position = 0;
				smallList.clear();
				bigList.clear();
				for (int i = 0; i < imageModels.size(); i++) {
					if (imageModels.get(i).equals(model)) {
						position = i;
					}
					NewsImageModel model1 = imageModels.get(i);
					if (model1 == null) {
						continue;
					}
					smallList.add(model1.getThumbImage());
					bigList.add(model1.getSource_img_url());
				}
				Intent intent = new Intent(PublishGoodsActivity.this, ImageBrowerActivity.class);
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

	/** 弹出删除图片的弹窗 **/
	private void showDeleteDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PublishGoodsActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The tile is only hidden, not removed from addLayout. Removing the model and
				// setting add forces photostr to be rebuilt on the next submit. Dropping below
				// four images shows the add button again.
				v.setVisibility(View.GONE);
				for (int j = 0; j < imageModels.size(); j++) {
					Log.i("anan", "list.get(j)==" + imageModels.get(j) + "model" + model);
					if (imageModels.get(j).equals(model)) {
						imageModels.remove(j);
						add = true;
						Log.i("anan", "delete==" + j);
					}
				}
				if (imageModels.size() < 4) {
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
		// imageList and sourceFilePath are read as parallel lists: element i of each describes the
		// same upload. A null imageList adds nothing, but savePath is still renewed.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				imageModels.add(imageList.get(i));
				addViewByData(sourceFilePath.get(i), imageList.get(i));
				add = true;
			}
		}
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Guards the photostr build below so it runs on the first submit and again after images are
	 * added or deleted. Otherwise a retry resends the same string.
	 */
	private boolean add = true;

	private void addGoods() {
		if (add) {
			// photostr starts as "1", and each model's toString is appended followed by "|". The
			// trailing "|" is then cut off. For two models printing as A and B, this builds
			// "1A|B|" and sends "1A|B".
			photostr = "1";
			for (int i = 0; i < imageModels.size(); i++) {
				if (i != imageModels.size()) {
					photostr += "" + imageModels.get(i).toString() + "|";
				}
			}
			if (photostr.length() > 1) {
				photostr = photostr.substring(0, photostr.length() - 1);
				LoggerUtils.i("xiao", "photostr==" + photostr);
			}
			add = false;
		}
		showProgressDialog(R.string.publish_ing);
		// The network call runs off the main thread. It writes its result into the code field and
		// then sends message 0 to handler, which reads code back on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				goodsName = nameEditText.getText().toString();
				shopPricestr = priceEditText.getText().toString();
				// An empty price is sent as "0". A missing shop_id in the stored user params is
				// also sent as "0".
				if (TextUtils.isEmpty(shopPricestr)) {
					shopPricestr = "0";
				}
				goodsInfo = detailEditText.getText().toString();
				isrecommendstr = isrecommen;
				shopIDstr = UserInfoUtils.getUserParam(context, "shop_id");
				if (TextUtils.isEmpty(shopIDstr)) {
					shopIDstr = "0";
				}
				LoggerUtils.i("xiao", "goodsName==" + goodsName + "==shopIDstr==" + shopIDstr + "==isrecommendstr=="
						+ isrecommendstr + "==shopPricestr==" + shopPricestr + "==goodsInfo==" + goodsInfo
						+ "==photostr==" + photostr);
				String data = ShopDataManage.addGoods(goodsName, shopIDstr, isrecommendstr, shopPricestr, goodsInfo,
						photostr);
				Log.i("chenyuan", "获取的结果是：" + data);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * As a field initializer, this Handler is created while the activity is being built on the
	 * main thread, so handleMessage runs there and can update the UI safely.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed for every message before the code is inspected.
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 处理数据
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.publish_success);
					PublishGoodsActivity.this.finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.good_have);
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
}
