/*
 * Lets the user edit an existing second-hand goods listing passed in the intent extra "model".
 * initValues fills the form and the image strip from that model. The strip holds up to four photos
 * plus an add tile that is hidden while four are present, and tapping a photo offers a full-size
 * view or deletion. Area and goods-class choices are fetched on worker threads the first time
 * their rows are tapped, cached in fields, and then shown as pick lists. On submit the form is
 * validated, the photo list is joined into one string and sent on a worker thread, and each
 * background job reports back through the shared handler by message number: 0 for area, 1 for
 * class, 2 for the update result.
 */
package com.pelsatra.zx.app.yuyao;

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
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.GoodsDetailModel;
import com.pelsatra.zx.app.yuyao.model.GoodsImageModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.model.OldGoodsClassModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonEditOldGoodActivity extends MultiImageUploadActivity implements OnClickListener{
	private EditText intrudEditText, linkmanEditText, phonenumEditText, titleEditText, priceEditText;
	private TextView leftTextView, rightTextView, titltTextView, areaeditTextView, typeTextView, priceTextView,
			intrudTextView, linkmanTextvView, areaTextView, titleTextView;
	private LinearLayout downlog1LinearLayout, downlog2LinearLayout,addLayout;
	private TextView freepublishTextView,toppublishTextView;
	private List<String> areaList,goodsclassList;
	private List<String> areaidList,goodsclassidList;
	/**
	 * Values sent with the update; topIDStr and isTopStr stay "0" because nothing here changes
	 * them, and photoImgStr is filled once by addOldGoods.
	 */
	private String userIDStr = "",title = "",areaIDStr = "",oldClassIDStr = "",priceStr = "",contact = "",contactPhone = "",
			goodsDesc = "",topIDStr = "0",isTopStr = "0",photoImgStr = "";
	/**
	 * Response code written by the update thread and read in the handler's case 2 after that
	 * thread sends its message.
	 */
	private int code;
	private ImageView first;
	private ArrayList<String> smallList, bigList;
	/**
	 * Passed to image uploads as the mark value, giving imageParam "?mark=2".
	 */
	private int state = 2;
	private String smallPath;
	/**
	 * True until the first submit; addOldGoods builds photoImgStr only while it is true.
	 */
	private boolean add = true;
	/**
	 * Contact name rule of two to four word characters: "Li" and "Wang" pass, while "A" or a
	 * five-letter name fail.
	 */
	private String nameCriterion = "\\w{2,4}";
	private List<AreaModel> areaModels; // 城区列表数据模型集合
	private List<OldGoodsClassModel> oldGoodsClassModels;
	private ImageUtils imageUtils;
	private GoodsDetailModel model;
	private GoodsImageModel userImageModel;
	/**
	 * Shared by the upload result, the tile dialogs and submit; its size drives the four-photo
	 * limit.
	 */
	private List<GoodsImageModel> list;// 服务器返回的图片列表


	@Override
	protected void initListeners() {
		leftTextView.setOnClickListener(this);
		downlog1LinearLayout.setOnClickListener(this);
		downlog2LinearLayout.setOnClickListener(this);
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		imageParam = "?mark=" + state;
		titltTextView.setText(R.string.edit_info);
		rightTextView.setVisibility(View.GONE);
		toppublishTextView.setVisibility(View.GONE);
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// 设置底部按钮的布局宽高
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10));
		freepublishTextView.setLayoutParams(lp);
		freepublishTextView.setText(R.string.modification_checked);
		// Cache file names come from the current time; savePath is renewed after each processed
		// upload so a later capture gets a new name.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		list = new ArrayList<GoodsImageModel>();
		imageUtils = ImageUtils.getInstance();
		// Only a non-null model fills the form; setValues needs the views and the add tile created
		// in initView.
		model = (GoodsDetailModel) getIntent().getSerializableExtra("model");
		if (model != null) {
			setValues();
		}
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_publish_oldgoods);
		titleEditText = (EditText) findViewById(R.id.et__title);
		priceEditText = (EditText) findViewById(R.id.et__price);
		linkmanEditText = (EditText) findViewById(R.id.et__linkman);
		phonenumEditText = (EditText) findViewById(R.id.et__phonenum);
		intrudEditText = (EditText) findViewById(R.id.et_intrud);
		leftTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		titltTextView = (TextView) findViewById(R.id.tv_base_top_title);
		areaeditTextView = (TextView) findViewById(R.id.tv_arae);
		typeTextView = (TextView) findViewById(R.id.tv_old_goods_type);
		priceTextView = (TextView) findViewById(R.id.tv_goods_price);
		intrudTextView = (TextView) findViewById(R.id.tv_goods_intrud);
		areaTextView = (TextView) findViewById(R.id.tv_goods_area);
		titleTextView = (TextView) findViewById(R.id.tv_good_title);
		linkmanTextvView = (TextView) findViewById(R.id.tv_goods_linkman);
		addLayout = (LinearLayout) findViewById(R.id.ll_add__imag);
		freepublishTextView = (TextView) findViewById(R.id.tv_free_publish);
		toppublishTextView = (TextView) findViewById(R.id.tv_top_publish);
		downlog1LinearLayout = (LinearLayout) findViewById(R.id.ll_down_log1);
		downlog2LinearLayout = (LinearLayout) findViewById(R.id.ll_down_log2);
		// The add tile goes in first, so photo tiles added later by setValues or by uploads appear
		// after it.
		addViewByData();
		setValuesByModel();
	}

	private void setValues() {
		// The stored ids are kept so an area or class the user does not change is submitted as it
		// was.
		areaIDStr = model.getAreaid();
		oldClassIDStr = model.getOldGoodsID();
		titleEditText.setText(DecodeUtils.decode(model.getTitle()));
		priceEditText.setText(DecodeUtils.decode(model.getPrice()));
		linkmanEditText.setText(DecodeUtils.decode(model.getContact()));
		phonenumEditText.setText(DecodeUtils.decode(model.getContactPhone()));
		intrudEditText.setText(DecodeUtils.decode(model.getGoodsDesc()));
		areaeditTextView.setText(DecodeUtils.decode(model.getAreaName()));
		typeTextView.setText(DecodeUtils.decode(model.getClassName()));
		// list takes the model's photo list itself, so the four-photo check in addViewByData
		// already sees the full count while the tiles are added. Each tile gets the path "1",
		// which only needs to be non-empty to select the photo branch.
		if(model.getPhoto() != null && model.getPhoto().size() != 0){
			list = model.getPhoto();
			for(int i=0; i<model.getPhoto().size(); i++){
				addViewByData("1", model.getPhoto().get(i), false);
			}
		}
	}

	private void addViewByData(String path, final GoodsImageModel model, boolean isAdd) {
		// Tile side is the screen width minus 55dp, split into four; for example, 1080px at
		// density 3 gives (1080 - 165) / 4 = 228px.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;
		final LayoutParams lp = new LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		// An empty path builds a fresh add tile and makes it the new first; its click hides the
		// soft keyboard before opening the photo picker.
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 显示的时候隐藏软键盘
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					showSelectPhotoWindow(false);
				}
			});
			first = imageView;

		} else {
			// Both callers put the image into list before calling, so reaching four hides the add
			// tile.
			if (list.size() == 4) {
				first.setVisibility(View.GONE);
			}
			//判断是请求回来的图片，还是经过压缩之后的图片
			if(isAdd){
				imageUtils.loadImage(imageView, path, null);
				TipUtils.showToast(context, R.string.upload_success);
			}else {//请求回来的图片需要重新拼接服务器返回的路径，请求数据时是用的压缩的图片地址
				Log.i("chen", "图片路径==="+model.getThumb_img());
				Log.i("chen", "图片路径==="+ConstantParam.IP + DecodeUtils.decode(model.getThumb_img()));
				imageUtils.loadImage(imageView, ConstantParam.IP + DecodeUtils.decode(model.getThumb_img()), null);
			}
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tile's own model is captured so the dialog can find it in list for
					// viewing or deletion.
					showChooseDialog(imageView, model);
				}
			});
		}
		addLayout.addView(imageView);

	}

	/**
	 * 显示操作对话框
	 * 
	 * @param v
	 */
	private void showChooseDialog(final View v, final GoodsImageModel model) {
		// Offers a full-size view of all listing photos starting at the tapped one, or a follow-up
		// delete confirmation.
		Builder builder = new Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// position stays 0 if the tapped model is no longer in list; the match uses the
				// captured model, since the local variable of the same name is declared only after
				// the check.
				int position = 0;
				smallList.clear();
				bigList.clear();
				for (int i = 0; i < list.size(); i++) {
					//遍历点击的imageview所对应的model，在整个model列表中的位置
					if(list.get(i).equals(model)){
						position = i;
					}
					GoodsImageModel model = list.get(i);
					// Null entries are skipped, so the browse lists hold only real images.
					if (model != null) {
						smallList.add(DecodeUtils.decode(model.getThumb_img()));
						bigList.add(DecodeUtils.decode(model.getSource_img()));
					}
				}
				Intent intent = new Intent(PersonEditOldGoodActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				// ImageBrowerActivity receives parallel thumbnail and source lists plus the start
				// index.
				intent.putExtra("posi", position);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(v,model);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 显示删除对话框
	 * 
	 * @param v
	 */
	private void showDeleteDialog(final View v, final GoodsImageModel model) {
		Builder builder = new Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tile is hidden, not removed from addLayout; list alone decides what counts
				// toward the four-photo limit and what is submitted.
				v.setVisibility(View.GONE);
				for(int j=0;j<list.size();j++){
					Log.i("anan", "list.get(j)=="+list.get(j)+"model"+model);
					if(list.get(j).equals(model)){
						list.remove(j);
						Log.i("anan", "delete=="+j);
					}
				}
				// Dropping below four brings back the add tile that addViewByData hid.
				if (list.size() < 4) {
					first.setVisibility(View.VISIBLE);
				}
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

	private void setValuesByModel() {
		// Each label resource is rendered as HTML so markup in it shows; String.format with no
		// arguments only processes format escapes in the text.
		String titleString = String.format(context.getString(R.string.car_title));
		titleTextView.setText(Html.fromHtml(titleString));
		String araeString = String.format(context.getString(R.string.item_area));
		areaTextView.setText(Html.fromHtml(araeString));
		String priceString = String.format(context.getString(R.string.car_price));
		priceTextView.setText(Html.fromHtml(priceString));
		String intrudString = String.format(context.getString(R.string.car_intruduction));
		intrudTextView.setText(Html.fromHtml(intrudString));
		String linkmanString = String.format(context.getString(R.string.car_linkman));
		linkmanTextvView.setText(Html.fromHtml(linkmanString));
	}

	/**
	 * 动态加载图片
	 */
	private void addViewByData() {
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;
		LayoutParams lp = new LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		first = new ImageView(context);
		first.setLayoutParams(lp);
		first.setScaleType(ScaleType.CENTER_CROP);
		first.setBackgroundResource(R.drawable.add_img);
		first.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker gets the slots left, 4 - list.size(); for example, one photo already
				// in list gives 3.
				showSelectPhotoWindow(false,false,4-list.size());
			}
		});
		addLayout.addView(first);
	}
	
	/**
	 * Receives the upload results; imageList and sourceFilePath are read by the same index, so
	 * each uploaded model is paired with the local file it came from. A null imageList adds
	 * nothing.
	 */
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,final List<String> sourceFilePath) {
		if(imageList!=null){
			for (int i = 0; i < imageList.size(); i++) {
				NewsImageModel imageModel = imageList.get(i);
				GoodsImageModel model = new GoodsImageModel();
				model.setBig_img(imageModel.getBig_img_url());
				model.setSource_img(imageModel.getSource_img_url());
				model.setThumb_img(imageModel.getThumb_img_url());
				// Added to list before the tile is built so the four-photo check counts it.
				list.add(model);
				addViewByData(sourceFilePath.get(i),model,true);
			}
		}
		//更新缓存图片路径
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
				
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_free_publish:
			// checkEdit returns true when a field fails, so the update runs only on false.
			if (!checkEdit()) {
				addOldGoods();
			}
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.ll_down_log1:
			// The area and class lists are fetched once, and later taps reuse the cached models
			// without a network call; a failed fetch leaves the field null, so the next tap
			// retries.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;
		case R.id.ll_down_log2:
			if (oldGoodsClassModels == null) {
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
	 * 显示提示框
	 */
	private void showHintDialog() {
		Builder builder = new Builder(this);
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
		builder.create().show();
	}
	
	/**
	 * Returns true and shows one toast for the first problem found, in this order: empty title,
	 * price, phone, contact and description, then the contact name pattern, the phone format and
	 * at least one photo. False means the form can be sent. Area and class are not checked.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.car_title_empty);
		}else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.price_empty);
		}
		else if (TextUtils.isEmpty(phonenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.tele_empty);
		}else if (TextUtils.isEmpty(linkmanEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
		}else if (TextUtils.isEmpty(intrudEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.intrud_empty);
		}
		else if (!linkmanEditText.getText().toString().matches(nameCriterion)) {
			TipUtils.showToast(context, R.string.name_invalid);
		} else if (!FormatUtils.isPhone(phonenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		}
		else if(list==null||list.size()==0){
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}
		else {
			return false;
		}
		return true;
	}
	/**
	 * 城区选择对话框
	 */
	private void showSelectAreaDialog() {
		// Name and id lists are built once in the same order, so a picked position maps to the
		// matching id.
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
		DialogUtils.showSelectItemDialog(context, areaList, new OnDialogItemClickListener() {
			@Override
			public void onDialogItemClick(int posi) {
				areaeditTextView.setText(areaList.get(posi));
				areaeditTextView.setTextColor(getResources().getColor(R.color.black));
				// Only the id is sent; the text view just shows the name.
				areaIDStr = areaidList.get(posi);
			}
		});
	}
	
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		// The fetch runs off the main thread and hands back through handler message 0, where a
		// null list means the request failed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private void showSelectClassDialog() {
		if (goodsclassList == null) {
			goodsclassList = new ArrayList<String>();
			goodsclassidList = new ArrayList<String>();
			for (int i = 0; i < oldGoodsClassModels.size(); i++) {
				String goodslist = new String(oldGoodsClassModels.get(i).getClassName());
				goodsclassList.add(goodslist);
				String goodid = new String(oldGoodsClassModels.get(i).getOldClassID());
				goodsclassidList.add(goodid);
			}
		}
		DialogUtils.showSelectItemDialog(context, goodsclassList, new OnDialogItemClickListener() {
			@Override
			public void onDialogItemClick(int posi) {
				typeTextView.setText(goodsclassList.get(posi));
				typeTextView.setTextColor(getResources().getColor(R.color.black));
				oldClassIDStr = goodsclassidList.get(posi);
			}
		});
	}
	
	private void getTypeList() {
		showProgressDialog(R.string.get_class_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The class response is decoded before it is parsed, unlike the area list.
				oldGoodsClassModels = ModelUtils.getModelList("code", "Result", OldGoodsClassModel.class, DecodeUtils.decode(SecondHandDataManage.getOldGoodsClass()));
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * 修改二手物品接口
	 */
	private void addOldGoods() {
		showProgressDialog(R.string.uploading);
		Log.i("anan", "add==="+add);
		// photoImgStr is built only on the first submit and reused unchanged by any later submit.
		if(add){
			Log.i("anan", "list==="+list.size()+"list++++++++++"+list);
			for(int i=0;i<list.size();i++){
				if(i!=list.size()){
					// Entries are joined with "|" through their toString; for example, entries a
					// and b give "a|b|", and the trailing bar is cut below to leave "a|b".
					photoImgStr = photoImgStr+list.get(i).toString()+"|";
				}
			}
			if(photoImgStr.length()>1){
				photoImgStr = photoImgStr.substring(0, photoImgStr.length()-1);
			}
			Log.i("anan", "photoImgStr==="+photoImgStr);
		}
		add = false;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Form values are read inside the worker just before the call.
				title = titleEditText.getText().toString();
				priceStr = priceEditText.getText().toString();
				contactPhone = phonenumEditText.getText().toString();
				contact = linkmanEditText.getText().toString();
				goodsDesc = intrudEditText.getText().toString();
				userIDStr = UserInfoUtils.getUserParam(context, "user_id");
				Log.i("chen", "修改二手物品photostr=="+photoImgStr);
				Log.i("chen", "修改二手物品model.getOldGoodsID()=="+model.getOldGoodsID()+
						"userIDStr=="+userIDStr+
						"title==="+title+
						"areaIDStr==="+areaIDStr+
						"oldClassIDStr==="+oldClassIDStr+
						"priceStr==="+priceStr+
						"contact==="+contact+
						"contactPhone==="+contactPhone+
						"goodsDesc==="+goodsDesc+
						"topIDStr==="+topIDStr+
						"isTopStr==="+isTopStr);
				// Sends the listing id from the intent model with every field; JsonParse extracts
				// the code from the raw response, and the handler reads it once message 2 arrives.
				String data = SecondHandDataManage.updateOldGoodsInfo(model.getOldGoodsID(),userIDStr, title, areaIDStr,
						oldClassIDStr, priceStr, contact, contactPhone, goodsDesc, topIDStr, isTopStr,photoImgStr);
				Log.i("chen", "修改二手物品结果===="+data);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(2);
			}
		}).start();
		
	}

	/**
	 * Built as a field, so it is bound to the thread that constructs the activity and runs
	 * handleMessage there; each message first closes the progress dialog opened by the job that
	 * sent it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			// Messages 0 and 1 carry the area and class fetches: null shows a network error, an
			// empty list shows no data, and otherwise the pick dialog opens.
			case 0:
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectAreaDialog();
				}
				break;
			case 1:
				if (oldGoodsClassModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (oldGoodsClassModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectClassDialog();
				}
				break;
			case 2:
				// Only code 100 closes the screen. -1 shows a network error, 103 an unknown error,
				// and 101 or any other code an edit failure, leaving the form open to retry.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.edit_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				}

				break;
			default:
				break;
			}
		}
	};
	

}
