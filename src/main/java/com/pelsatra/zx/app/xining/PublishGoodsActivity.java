/*
 * Screen where a shop owner fills in a goods item (name, price, detail, a recommend switch) and
 * attaches up to four images before publishing it. Picked images come back through
 * processImageResult, are stored in imageModels and shown as square tiles beside an add tile. On
 * publish, the images are joined into photostr and the form is sent by ShopDataManage.addGoods on
 * a worker thread. The worker stores the parsed result in code, and handler then shows the outcome
 * on the main thread. initValues and initListeners use views found in initView, so initView has to
 * run before them.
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
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishGoodsActivity extends MultiImageUploadActivity implements
		View.OnClickListener {
	private String goodsName = "";
	/**
	 * Overwritten in addGoods with the stored shop id, or "0", before every request.
	 */
	private String shopIDstr = "1";
	private String isrecommendstr = "";
	private String istop;
	private String shopPricestr = "";
	private String goodsInfo = "";
	/**
	 * Starts empty and image entries are appended, so with two images the string reads
	 * first + "|" + second.
	 */
	private String photostr = "";
	/**
	 * Set to "1" while the recommend toggle is checked and "0" otherwise; copied into
	 * isrecommendstr when publishing.
	 */
	private String isrecommen = "0";
	private LinearLayout addLayout;
	private TextView backTextView;
	private TextView titleTextView;
	private TextView righTextView;
	private TextView nameTextView;
	private TextView priceTextView;
	private TextView detailTextView;
	private TextView compleTextView;
	private ToggleButton recommentToggleButton;
	private EditText nameEditText;
	private EditText priceEditText;
	private EditText detailEditText;
	private List<NewsImageModel> imageModels;
	/**
	 * Sent as the mark query value on image uploads through imageParam.
	 */
	private int state = 9;
	/**
	 * The add tile created by addViewByData with an empty path; hidden once four images are held
	 * and shown again when fewer remain.
	 */
	private ImageView first;
	private ImageUtils imageUtils;
	/**
	 * Response code written by the publish worker thread just before it messages handler, which
	 * reads it to choose the toast.
	 */
	private int code;
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	/**
	 * True whenever the image list changed, telling addGoods to rebuild photostr; cleared after a
	 * rebuild.
	 */
	private boolean add = true;
	/**
	 * Created on the thread that constructs the activity, so handleMessage runs there and may
	 * touch views and call finish.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog opened by addGoods is closed for every message, whatever the
			// result.
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				switch (code) {
				// Only 100 closes the screen; every other code leaves the form filled so the user
				// can retry.
				case 100:
					TipUtils.showToast(context, R.string.publish_success);
					finish();
					break;
				case 103:
					TipUtils.showToast(context, R.string.good_have);
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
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
		recommentToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Moves the toggle text to the left when checked and to the right when
							// unchecked.
							recommentToggleButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
							isrecommen = "1";
						} else {
							isrecommen = "0";
							recommentToggleButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						}
					}
				});
	}

	@Override
	protected void initValues() {
		imageParam = "?mark=" + state;
		// Target file for a captured photo, named by the current time in the cache folder; renewed
		// after each image result so a later capture gets a new name.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		titleTextView.setText(R.string.detail_info);
		righTextView.setVisibility(View.GONE);
		// The format call has no arguments; the string is passed through Html.fromHtml so the
		// label resource can carry markup.
		String nameString = String.format(context
				.getString(R.string.addgood_name));
		nameTextView.setText(Html.fromHtml(nameString));
		String priceString = String.format(context
				.getString(R.string.addgood_price));
		priceTextView.setText(Html.fromHtml(priceString));
		String detailString = String.format(context
				.getString(R.string.addgood_detail));
		detailTextView.setText(Html.fromHtml(detailString));
		imageModels = new ArrayList<NewsImageModel>();
	}

	@Override
	protected void initView() {
		imageUtils = ImageUtils.getInstance();
		setContentView(R.layout.activity_publish_good);
		addLayout = (LinearLayout) findViewById(R.id.ll_my_shop_publish_goods);
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		righTextView = (TextView) findViewById(R.id.tv_base_top_right);

		nameEditText = (EditText) findViewById(R.id.et_add_goodname);
		priceEditText = (EditText) findViewById(R.id.et_add_goodprice);
		detailEditText = (EditText) findViewById(R.id.et_add_gooddetail);
		compleTextView = (TextView) findViewById(R.id.tv_complete);
		nameTextView = (TextView) findViewById(R.id.tv_good_name);
		priceTextView = (TextView) findViewById(R.id.tv_good_price);
		detailTextView = (TextView) findViewById(R.id.tv_good_detail);
		recommentToggleButton = (ToggleButton) findViewById(R.id.tb_addgood_recommen);
		// Runs once at startup so the add tile becomes the first child of the row and first is set
		// before any image can arrive.
		addViewByData("", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_complete:
			// checkEdit returns true when a field failed and a toast was shown, so publishing
			// happens only on false.
			if (!checkEdit())
				addGoods();
			break;
		default:
			break;

		}
	}

	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PublishGoodsActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_check);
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
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Checks name, then detail, then images, and stops at the first failure. Price is not checked;
	 * an empty price is sent as "0".
	 */
	private Boolean checkEdit() {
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

	private void addViewByData(String path, final NewsImageModel model) {
		// Four tiles share the screen width minus 55dp. For example, a 1080px screen at density 3
		// loses about 165px, giving square tiles of about 228px, each with a 5dp left margin.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An empty path builds the add tile; any other path builds a thumbnail for the given
		// model.
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 收键盘
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) PublishGoodsActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							softview.getWindowToken(), 0);

					// Asks for as many images as slots remain; with one image held, the picker
					// allows three.
					showSelectPhotoWindow(false, false, 4 - imageModels.size());
				}
			});
			first = imageView;
		} else {
			// processImageResult adds the model before calling this, so a size of 4 means this
			// thumbnail is the fourth and the add tile must go.
			if (imageModels.size() == 4) {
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
		// Tiles are appended, so thumbnails follow the add tile in the order they were picked.
		addLayout.addView(imageView);
	}

	private void showChooseDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PublishGoodsActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stays 0 if the model is not found; when several entries are equal, the
						// last one sets the position.
						int position = 0;
						smallList.clear();
						bigList.clear();
						for (int i = 0; i < imageModels.size(); i++) {
							if (imageModels.get(i).equals(model)) {
								position = i;
							}
							NewsImageModel model1 = imageModels.get(i);
							if (model1 != null) {
								smallList.add(model1.getThumbImage());
								bigList.add(model1.getSource_img_url());
							}
						}
						Intent intent = new Intent(PublishGoodsActivity.this,
								ImageBrowerActivity.class);
						// The browser gets the thumbnail list, the full-size list and the index of
						// the tapped image under these three keys.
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
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showDeleteDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PublishGoodsActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The tile is only hidden and stays in the layout.
						v.setVisibility(View.GONE);
						// Marks photostr for a rebuild on the next publish.
						add = true;
						for (int j = 0; j < imageModels.size(); j++) {
							Log.i("anan", "list.get(j)==" + imageModels.get(j)
									+ "model" + model);
							if (imageModels.get(j).equals(model)) {
								imageModels.remove(j);
								Log.i("anan", "delete==" + j);
							}
						}
						// Brings the add tile back as soon as a slot is free.
						if (imageModels.size() < 4) {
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
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		// Entries of imageList and sourceFilePath are matched by index, so sourceFilePath needs at
		// least as many entries. A null imageList adds nothing but still renews savePath.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				imageModels.add(imageList.get(i));
				addViewByData(sourceFilePath.get(i), imageList.get(i));
				// Each added image marks photostr for a rebuild.
				add = true;
			}
		}
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
	}

	private void addGoods() {
		// Runs again only after the images change, so a second tap after a failed publish reuses
		// the built photostr unless images were added or deleted.
		if (add) {
			photostr = "";
			for (int i = 0; i < imageModels.size(); i++) {
				if (i != imageModels.size()) {
					// Each entry is whatever NewsImageModel.toString returns.
					photostr += imageModels.get(i).toString() + "|";
				}

			}
			// The final "|" is cut.
			if (photostr.length() > 1) {
				photostr = photostr.substring(0, photostr.length() - 1);
				LoggerUtils.i("xiao", "photostr==" + photostr);
			}
			add = false;
		}
		// Dismissed by handler once the worker posts its message.
		showProgressDialog(R.string.publish_ing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Form values are read when the worker starts, so later edits do not affect a
				// request that is already in flight.
				goodsName = nameEditText.getText().toString();
				shopPricestr = priceEditText.getText().toString();
				if (TextUtils.isEmpty(shopPricestr)) {
					shopPricestr = "0";
				}
				goodsInfo = detailEditText.getText().toString();
				isrecommendstr = isrecommen;
				// The shop id comes from the stored user parameters; a missing value is sent as
				// "0".
				shopIDstr = UserInfoUtils.getUserParam(context, "shop_id");
				if (TextUtils.isEmpty(shopIDstr)) {
					shopIDstr = "0";
				}
				LoggerUtils.i("xiao", "goodsName==" + goodsName
						+ "==shopIDstr==" + shopIDstr + "==isrecommendstr=="
						+ isrecommendstr + "==shopPricestr==" + shopPricestr
						+ "==goodsInfo==" + goodsInfo + "==photostr=="
						+ photostr);
				// A network call made on this worker thread; it returns the raw response text.
				String data = ShopDataManage.addGoods(goodsName, shopIDstr,
						isrecommendstr, shopPricestr, goodsInfo, photostr);
				Log.i("chenyuan", "获取的结果是：" + data);
				// code is set before the message is sent, so handler reads this request's result.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
