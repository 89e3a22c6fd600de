/*
 * Runs the screen for publishing a second-hand goods listing: text fields, an area and a category
 * picked from server lists, and up to four images added through the inherited multi-image upload
 * flow, sent as a free or top-placed post. Each network call runs on a new thread, stores its
 * result in a field and posts a message number to the handler. The handler shows a picker, a toast
 * or the next screen. initValues uses views found in initView, so initView must run first.
 * isTopStr and the add flag must be set before addOldGoods reads them.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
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

import org.json.JSONException;
import org.json.JSONObject;

public class OldGoodsPublishActivity extends MultiImageUploadActivity implements View.OnClickListener{


	private EditText linkmanEditText; // 联系人
	private EditText priceEditText;// 价格
	private EditText titleEditText; // 标题
	private EditText intrudEditText;// 简介
	private EditText phonenumEditText;// 联系电话

	
	private TextView leftTextView;// 返回按钮
	private TextView rightTextView;// 右侧按钮
	private TextView titltTextView;// 标题栏文字
	private TextView typeTextView;
	private TextView freepublishTextView; // 免费发放
	private TextView toppublishTextView;// 置顶发放
	
	private ImageView first;// 添加图
	private LinearLayout addLayout;// 添加图片的布局

	/**
	 * Image models in the order they were added, at most four; addOldGoods joins them into
	 * photoImgStr and the delete dialog removes from it.
	 */
	private List<NewsImageModel> list;// 选中的图片List

	private NewsImageModel userImageModel;
	private ArrayList<String> smallList;// 小图路径
	private ArrayList<String> bigList;// 大图路径
	
	
	private TextView priceTextView; // 价格
	private TextView intrudTextView; // 简介
	private TextView titleTextView; // 标题
	private TextView linkmanTextvView;// 联系人
	private TextView areaTextView;// 区域
	private TextView areaeditTextView;// 选中的区域

	private LinearLayout downlog2LinearLayout;
	private LinearLayout downlog1LinearLayout;

	private List<OldGoodsClassModel> oldGoodsClassModels;// 二手物品类型类集合
	private List<String> goodsclassList;// 二手物品类型list集合
	private List<String> goodsclassidList;// 二手物品id类型集合
	private ImageUtils imageUtils;
	/**
	 * Read from the OrderNum key of the publish response and passed to TopPublishActivity. A reply
	 * that fails JSON parsing leaves the previous value.
	 */
	private String order_num;

	// 区域数据
	private List<AreaModel> areaModels;
	private List<String> areaList;
	private List<String> areaidList;
	
	/**
	 * Response code from the publish thread, read only by handler case 2; the handler treats -1 as
	 * a network error and 100 as success.
	 */
	private int code;

	// 接收客户信息
	private String userIDStr = "";
	private String title = "";
	private String areaIDStr = "";
	private String oldClassIDStr = "";
	private String priceStr = "";
	private String contact = "";
	private String contactPhone = "";
	private String goodsDesc = "";
	/**
	 * Never changed here, so every publish sends "0".
	 */
	private String topIDStr = "0";
	/**
	 * "0" for free publish, "1" for top publish. onClick sets it before addOldGoods, and the
	 * handler reads it to choose between finishing and opening TopPublishActivity.
	 */
	private String isTopStr = "0";
	/**
	 * The toString of each image model joined with "|", built in addOldGoods.
	 */
	private String photoImgStr = "";
	/**
	 * Only used to build imageParam, giving "?mark=2".
	 */
	private int state = 2;
	/**
	 * True when the image list has changed since photoImgStr was last built. addOldGoods clears
	 * it, and adding or deleting an image sets it again.
	 */
	private boolean add = true;

	
	private String smallPath;// 压缩后的图片保存路径
	private String nameCriterion = "\\w{2,4}";

//-----------------handler-------------------//
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every background task opens a progress dialog before it starts, so each message
			// closes it here first.
			dismissProgressDialog();

			// Message numbers: 0 means the area list thread finished, 1 the category thread, 2 a
			// non-empty publish response, and 3 an empty publish response.
			switch (msg.what) {
			case 0:// 区域
				// A null list comes from a failed fetch or parse and shows a network error. An
				// empty list shows "no data". Only a non-empty list opens the picker.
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
			case 1:// 类型
				if (oldGoodsClassModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (oldGoodsClassModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showSelectClassDialog();
					}
				}
				break;
			case 2:// 发布结果
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// A free post toasts and closes the screen. A top post stays open and moves to
					// TopPublishActivity with type "3", the category label, the title and the
					// order number.
					if (isTopStr.equals("0")) {
						TipUtils.showToast(context, R.string.contribute_success);
						finish();
					} else {
						Intent intent = new Intent(OldGoodsPublishActivity.this, TopPublishActivity.class);
						intent.putExtra("typestr", "3");
						String typeString = getString(R.string.second_item);
						intent.putExtra("type", typeString);
						// Re-reads the title on the UI thread, because the publish thread's copy
						// comes from the same field.
						title = titleEditText.getText().toString();
						intent.putExtra("title", title);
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
				case 3:
					TipUtils.showToast(context, R.string.net_error);
					break;
			}

		}

	};
	
	

	protected void initListeners() {
		leftTextView.setOnClickListener(this);
		downlog1LinearLayout.setOnClickListener(this);
		downlog2LinearLayout.setOnClickListener(this);
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);
	}

	protected void initValues() {
		// With state 2 this gives "?mark=2".
		imageParam = "?mark=" + state;
		titltTextView.setText(R.string.fill_information);
		rightTextView.setVisibility(View.GONE);	
		// Uses a timestamped name in the cache directory so each capture writes a new file;
		// processImageResult makes a fresh one after every batch.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		smallPath =ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		list = new ArrayList<NewsImageModel>();
		imageUtils = ImageUtils.getInstance();
		// An empty path makes the "add image" button. It is created before any thumbnail, so it
		// sits leftmost in addLayout and is kept in first.
		addViewByData("", null);
		smallList=new ArrayList<String>();
		bigList=new ArrayList<String>();
	}

	protected void initView() {
		setContentView(R.layout.activity_publish_oldgoods);
//----------EditText-----------//
		titleEditText = (EditText) findViewById(R.id.et__title);//标题
		priceEditText = (EditText) findViewById(R.id.et__price);//价格
		linkmanEditText = (EditText) findViewById(R.id.et__linkman);//联系人
		phonenumEditText = (EditText)findViewById(R.id.et__phonenum);//联系电话
		intrudEditText = (EditText)findViewById(R.id.et_intrud);//简介
//------TextView-----------//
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
		addLayout = (LinearLayout) findViewById(R.id.ll_add__imag);//添加图片
		freepublishTextView = (TextView) findViewById(R.id.tv_free_publish);// 免费
		toppublishTextView = (TextView) findViewById(R.id.tv_top_publish);// 置顶
		downlog1LinearLayout = (LinearLayout) findViewById(R.id.ll_down_log1);// 选择区域
		downlog2LinearLayout = (LinearLayout) findViewById(R.id.ll_down_log2);// 默认类型（二手物品类型）
		
		setValuesByModel();
	}
//------设置HTML格式的标签文字--------//
	private void setValuesByModel() {
		// Each label string is HTML from resources and goes through Html.fromHtml so its markup is
		// rendered.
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

//------添加图片------//
	private void addViewByData(String path, final NewsImageModel model) {
		
		// Four equal squares share the screen width less 55dp. For example, a 1080px screen at
		// density 3 loses 165px, and (1080 - 165) / 4 = 228px per side, each with a 5dp left
		// margin.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (TextUtils.isEmpty(path)) {// 如果路径为空，则添加图默认显示

			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the soft keyboard before the photo picker opens.
					View softview=getWindow().peekDecorView(); 
		        	InputMethodManager inputmanger=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		        	inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);	       
					// Passes the slots still free, so with one image already listed the picker
					// allows 3 more.
					showSelectPhotoWindow(false, false,4-list.size());// 最多还可选择的图片数
				}
			});
			first=imageView;
		} else {
			// processImageResult adds the model to list before calling here, so the fourth image
			// hides the add button.
			if (list.size() == 4) {
				first.setVisibility(View.GONE);
			}
			imageUtils.loadImage(imageView, path, null);

			TipUtils.showToast(context, R.string.upload_success);//上传成功
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {// 点击图片弹出对话框
					// The view and model are captured here so the dialog can hide this exact
					// thumbnail and remove its model.
					showChooseDialog(imageView, model);
				}
			});
		}
		addLayout.addView(imageView);
	}


//----------------------------------------
	private void showChooseDialog(final View v,final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);// 查看大图、删除
		builder.setPositiveButton(R.string.look_big,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position stays 0 when no entry equals model.
						int position=0;//用于查看大图，判断点击的是第几张图
						// Both lists are rebuilt from list on every view, so they match the images
						// left after deletions.
						smallList.clear();
						bigList.clear();
						for(int i=0;i<list.size();i++){//遍历图片集合，取出大图/小图的url
							if(list.get(i).equals(model)){
								position=i;
							}
							NewsImageModel model1=list.get(i);//同时把大图路径和小图路径添加集合传参给ImageBrowerActivity
							if(model1!=null){
								smallList.add(model1.getThumbImage());
								bigList.add(model1.getSource_img_url());
							}
						}
						Intent intent=new Intent(OldGoodsPublishActivity.this,ImageBrowerActivity.class);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						intent.putExtra("posi", position);
						startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which) {
				showDeleteDialog(v,model);// 调用删除图片
				dialog.dismiss();
			}
		});//添加两个对话框（查看大图和删除照片）
		builder.create().show();
	}

	private void showDeleteDialog(final View v,final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);// 删除图片
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The thumbnail is hidden but stays in addLayout. Only list decides what
						// is published.
						v.setVisibility(View.GONE);//取消显示view
						for(int j=0;j<list.size();j++){
							Log.i("anan","list.get(j)=="+list.get(j)+"model"+model);
							if(list.get(j).equals(model)){
								list.remove(j);//从图片集合中移除图片
								// Marks the list as changed so the next publish rebuilds
								// photoImgStr without this image.
								add = true;
								Log.i("anan","delete=="+j);
							}
						}
						// Any removal leaves fewer than four, so the add button comes back.
						if(list.size()<4){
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


	/**
	 * Pairs each new model with the local file path at the same index to make its thumbnail.
	 * sourceFilePath needs at least as many entries as imageList.
	 */
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		if (imageList != null) {
			// Sets the changed flag even for an empty batch, so photoImgStr is rebuilt on the next
			// publish.
			add = true;
			for (int i = 0; i < imageList.size(); i++) {
				list.add(imageList.get(i));
				addViewByData(sourceFilePath.get(i), imageList.get(i));
			}
		}
		savePath = ConstantParam.BASE_CACHR_DIR
				+ System.currentTimeMillis() + ".jpg";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_free_publish:
			// checkEdit returns true when a check fails, so publishing goes ahead only on false.
			if(!checkEdit()){
				isTopStr = "0";
				addOldGoods();//免费发布
			}
			break;
		case R.id.tv_top_publish:// 置顶
			if(!checkEdit()){
				isTopStr = "1";
				addOldGoods();
			}	
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.ll_down_log1:
			// The first tap loads the list in the background and the handler opens the picker.
			// Later taps reuse the stored models.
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

	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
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
	 * Checks in a fixed order and shows a toast only for the first failure: title, price, phone,
	 * contact, description, phone format, then at least one image. It returns false only when all
	 * pass.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.car_title_empty);
		}else if (TextUtils.isEmpty(priceEditText.getText().toString()  )) {
			TipUtils.showToast(context, R.string.price_empty);
		}else if (TextUtils.isEmpty(phonenumEditText.getText().toString())) {
			TipUtils.showToast(context,R.string.tele_empty);
		}else if (TextUtils.isEmpty(linkmanEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
		}else if (TextUtils.isEmpty(intrudEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.intrud_empty);
		}else if (!FormatUtils.isPhone(phonenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		}else if(list==null||list.size()==0){
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}else {
			return false;
		}
		return true;
	}
	
	//显示区域选择
	private void showSelectAreaDialog() {
		// The name and id lists are built once from areaModels and kept at matching indexes, so
		// posi picks the same entry in both.
		if (areaList == null) {
			areaidList = new ArrayList<String>();
			areaList = new ArrayList<String>();
			for (int i = 0; i < areaModels.size(); i++) {
				//解析区域model集合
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
				String areaID = areaidList.get(posi);
				// Stores the chosen area id for addOldGoods. It stays empty until the user picks
				// an area.
				areaIDStr = areaID;
			}
		});
	}
	
	
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Parses the response's "code" and "Result" into AreaModel objects. A failed fetch
				// leaves null, which the handler reports as a network error.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class,
						CommonDataManage.getAreaList());//解析获得区域的代码集合
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	//显示二手物品的类型,获得二手物品类型接口
	private void showSelectClassDialog() {
		// Built once like the area lists; goodsclassList and goodsclassidList stay index-aligned.
		if (goodsclassList == null) {
			goodsclassList = new ArrayList<String>();
			goodsclassidList = new ArrayList<String>();
			for (int i = 0; i < oldGoodsClassModels.size(); i++) {
				//解析获得二手物品类型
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
				String goodsclassID = goodsclassidList.get(posi);
				oldClassIDStr = goodsclassID;
			}
		});
		
	}
	private void getTypeList() {
		showProgressDialog(R.string.get_class_list);//获取分类列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Unlike the area list, this response goes through DecodeUtils.decode before
				// parsing.
				oldGoodsClassModels = ModelUtils.getModelList("code", "Result", 
				OldGoodsClassModel.class, DecodeUtils.decode(SecondHandDataManage.getOldGoodsClass()));
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
		
	
	//发布二手物品
	private void addOldGoods() {
		showProgressDialog(R.string.uploading);//上传中

		Log.i("anan","add==="+add);
		// The image string is built on the first publish press and again after the image list
		// changes. Otherwise later presses reuse the same photoImgStr, so a retry sends the same list.
		if(add){	
			photoImgStr = "";
			Log.i("anan","list==="+list.size()+"list++++++++++"+list);
			for(int i=0;i<list.size();i++){
				if(i!=list.size()){
					photoImgStr+=list.get(i).toString()+"|";
				}
			}
			// Drops the trailing "|". Three models a, b and c give "a|b|c|", which is cut to
			// "a|b|c".
			if(photoImgStr.length()>1){
				photoImgStr=photoImgStr.substring(0, photoImgStr.length()-1);
			}

			Log.i("anan","photoImgStr==="+photoImgStr);
		}
		// Cleared only after the string is built, so later presses reuse photoImgStr until an
		// image is added or deleted.
		add=false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// The form is read again on the worker thread at send time, so it holds the values
				// current when the button was pressed.
				title = titleEditText.getText().toString();
				   priceStr = priceEditText.getText().toString();
				   contactPhone = phonenumEditText.getText().toString();
				   contact = linkmanEditText.getText().toString();
				   goodsDesc = intrudEditText.getText().toString();
				   userIDStr = UserInfoUtils.getUserParam(context, "user_id");

				Log.i("anan","photostr=="+photoImgStr);
				Log.i("anan","userIDStr=="+userIDStr+"title"+title+"areaIDStr"+areaIDStr+
						"oldClassIDStr"+oldClassIDStr+""+"priceStr"+priceStr+"contact"+contact+
						"contactPhone"+contactPhone+"goodsDesc"+goodsDesc);				
				String data = SecondHandDataManage.addOldGoodsInfo(userIDStr,
						title, areaIDStr, oldClassIDStr, priceStr, contact,
						contactPhone, goodsDesc, topIDStr, isTopStr, photoImgStr);

				code = JsonParse.getResponceCode(data);
				Log.i("anan","data====="+data);
				// Any non-empty reply posts message 2 whether or not OrderNum parsed, and the
				// handler then acts on code. An empty reply posts message 3.
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jsonObject = new JSONObject(data);				
						order_num = jsonObject.getString("OrderNum");
						handler.sendEmptyMessage(2);
					} catch (JSONException e) {
						handler.sendEmptyMessage(2);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}
}
