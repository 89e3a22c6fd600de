/*
 * Lets the user edit an existing second-hand goods listing that arrives as a GoodsDetailModel in
 * the "model" intent extra, prefilling the form and a row of up to four photo tiles. initView must
 * run first, because it creates the views and the "plus" tile that initValues and setValues then
 * fill. Area and class lists are fetched on worker threads only when first needed and then kept.
 * Worker threads report back through the shared handler with what 0 (areas), 1 (classes) or 2
 * (submit result). On submit, checkEdit validates the form, addOldGoods joins the current photo
 * list into one string and sends the update, and the handler closes the screen on code 100.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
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

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.GoodsDetailModel;
import com.pelsatra.zx.app.xining.model.GoodsImageModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.model.OldGoodsClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-二手物品修改发布
 */
public class PersonEditOldGoodActivity  extends MultiImageUploadActivity implements OnClickListener {

	private EditText titleEditText;		//（标题）编辑框			-- 2
	private EditText priceEditText;		//发布（价格）编辑框   		-- 2
	private EditText linkmanEditText;		//发布（联系人）编辑框    -- 2
	private EditText phonenumEditText;		//发布（联系电话）编辑框 -- 2
	private EditText intrudEditText;		//发布（详细描述）编辑框 -- 2
	
	private TextView areaeditTextView;		//发布（区域）编辑框		-- 2
	private TextView typeTextView;			//发布（类别）编辑框		-- 2
	private TextView leftTextView;			//（返回）按钮
	private TextView rightTextView;			//（头部右）按钮
	private TextView titltTextView;			//（标题）标题
	private TextView priceTextView ;		//（价格）标题
	private TextView intrudTextView;		//（详细描述）标题
	private TextView titleTextView;			//（标题）标题
	private TextView areaTextView;			//（区域）标题
	private TextView linkmanTextvView;		//（联系人）标题
	
	private TextView freepublishTextView;	//（免费更新）按钮
	private TextView toppublishTextView;	//（推荐置顶）按钮
	
	private LinearLayout addLayout;			//（添加图片）布局
	private LinearLayout downlog1LinearLayout;		//（下拉框）
	private LinearLayout downlog2LinearLayout;		//（下拉框）
	
	private ImageUtils imageUtils;			//图片加载类
	
	/**
	 * Response code from the update call, written by the submit worker thread and read in the
	 * handler's case 2.
	 */
	private int code;
	private String userIDStr = "";
	private String title = "";
	private String areaIDStr = "";
	private String oldClassIDStr = "";
	private String priceStr = "";
	private String contact = "";
	private String contactPhone = "";
	private String goodsDesc = "";
	/**
	 * Recommend/top values are sent unchanged as "0", since the top-publish button is hidden in
	 * initValues.
	 */
	private String topIDStr = "0";
	private String isTopStr = "0";
	private String photoImgStr = "";

	private List<OldGoodsClassModel> oldGoodsClassModels;
	private List<AreaModel> areaModels;

	private List<String> areaList;
	private List<String> areaidList;

	private List<String> goodsclassList;
	private List<String> goodsclassidList;
	
	/**
	 * Feeds the image upload query string built in initValues, giving "?mark=2".
	 */
	private int state = 2;					//图片大小
	/**
	 * Used with String.matches, so the whole contact name must be 2 to 4 word characters. By
	 * Java's default that means ASCII letters, digits or underscore, so "Li" passes and "A" fails.
	 */
	private String nameCriterion = "\\w{2,4}";
	/**
	 * Current photos, both those loaded from the listing and those newly uploaded; tiles and the
	 * submitted photo string are built from it, and the plus tile keeps it at four or fewer.
	 */
	private List<GoodsImageModel> list;
	private GoodsDetailModel model;
	private GoodsImageModel userImageModel;
	/**
	 * The "plus" tile that opens the picker; it is hidden when the list holds four photos and
	 * shown again below four.
	 */
	private ImageView first;
	
	/**
	 * Thumbnail and source URL lists rebuilt on each "view large" choice and passed to the image
	 * browser.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	private String smallPath;
	

	

	/** 初始化事件监听 */
	@Override
	protected void initListeners() {
		leftTextView.setOnClickListener(this);
		downlog1LinearLayout.setOnClickListener(this);
		downlog2LinearLayout.setOnClickListener(this);
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);
	}

	
	/** 初始化Value */
	@Override
	protected void initValues() {
		// Sets the inherited upload query parameter from state.
		imageParam = "?mark=" + state;
		
		titltTextView.setText(R.string.edit_info);						//标题字体
		rightTextView.setVisibility(View.GONE);
		toppublishTextView.setVisibility(View.GONE);
		
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		//"免费更新" 属性
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),DensityUtils.dip2px(context, 10));
		freepublishTextView.setLayoutParams(lp);
		freepublishTextView.setText(R.string.modification_checked);
		// Camera capture target named by the current time; processImageResult renews it after each
		// batch so the next shot gets a new file.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";		//拍照保存（大图）
		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";		//拍照保存（小图）
		
		list = new ArrayList<GoodsImageModel>();
		imageUtils = ImageUtils.getInstance();
		// When the extra is missing, the form stays empty and list stays the empty list created
		// above.
		model = (GoodsDetailModel) getIntent().getSerializableExtra("model");
		if (model != null) {
			setValues();
		}
		
	}


	/** 初始化View */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_publish_oldgoods);
		titleEditText = (EditText) findViewById(R.id.et__title);			//标题
		priceEditText = (EditText) findViewById(R.id.et__price);			//发布（价格）编辑框
		linkmanEditText = (EditText) findViewById(R.id.et__linkman);		//发布（联系人）编辑框
		phonenumEditText = (EditText) findViewById(R.id.et__phonenum);		//发布（联系电话）编辑框
		intrudEditText = (EditText) findViewById(R.id.et_intrud);			//发布（详细描述）编辑框
		leftTextView = (TextView) findViewById(R.id.tv_base_top_back);		//（返回）按钮
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);	//（头部右）按钮
		titltTextView = (TextView) findViewById(R.id.tv_base_top_title);	//（标题）标题
		
		areaeditTextView = (TextView) findViewById(R.id.tv_arae);			//（区域）编辑框
		typeTextView = (TextView) findViewById(R.id.tv_old_goods_type);		//（类型）编辑框
		priceTextView = (TextView) findViewById(R.id.tv_goods_price);		//（价格）标题
		intrudTextView = (TextView) findViewById(R.id.tv_goods_intrud);		//（详细描述）标题
		areaTextView = (TextView) findViewById(R.id.tv_goods_area);			//（区域）标题
		titleTextView = (TextView) findViewById(R.id.tv_good_title);		//（标题）标题
		linkmanTextvView = (TextView) findViewById(R.id.tv_goods_linkman);	//（联系人）标题
		
		addLayout = (LinearLayout) findViewById(R.id.ll_add__imag);			//（图片添加）布局
		freepublishTextView = (TextView) findViewById(R.id.tv_free_publish);//（免费更新）按钮
		toppublishTextView = (TextView) findViewById(R.id.tv_top_publish);	//（推荐置顶）按钮
		
		downlog1LinearLayout = (LinearLayout) findViewById(R.id.ll_down_log1);	//（下拉框）
		downlog2LinearLayout = (LinearLayout) findViewById(R.id.ll_down_log2);	//（下拉框）
		
		// Adds the plus tile before any photo tile, so it stays leftmost and photos are appended
		// after it.
		addViewByData();
		
		setValuesByModel();
	}


	
	/** 赋值*/
	private void setValues() {
		// Preloads the listing's existing ids so a submit without reopening the pickers keeps the
		// current area and class.
		areaIDStr = model.getAreaid();
		oldClassIDStr = model.getClassid();
		titleEditText.setText(DecodeUtils.decode(model.getTitle()));				//标题
		priceEditText.setText(DecodeUtils.decode(model.getPrice()));				//价格
		linkmanEditText.setText(DecodeUtils.decode(model.getContact()));			//联系人
		phonenumEditText.setText(DecodeUtils.decode(model.getContactPhone()));		//联系电话
		intrudEditText.setText(DecodeUtils.decode(model.getGoodsDesc()));			//详细描述
		areaeditTextView.setText(DecodeUtils.decode(model.getAreaName()));			//区域
		typeTextView.setText(DecodeUtils.decode(model.getClassName()));				//类型
		
		// No photos: returns early, leaving list as the empty list from initValues.
		if (model.getPhoto() == null || model.getPhoto().size() == 0) {
			return;
		}
		// Assigned before the loop, so each addViewByData call below sees the full count. With
		// four photos, the plus tile is hidden.
		list = model.getPhoto();
		
		//添加数据图片 - 往布局中填入数据
		for (int i = 0; i < model.getPhoto().size();i++) {
			addViewByData("1", model.getPhoto().get(i), false);
		}
	}
	
	/**
	 * 为发布中的图片项目添加内容（两种状况：一是“新添加本地图片”；二是“显示已有的网络图片”）
	 * @param path 本地图片路径，为空时添加“加号”图片
	 * @param model 图片数据
	 * @param isAdd 是否为新添加的本地图片
	 */
	private void addViewByData(final String path, final GoodsImageModel model, boolean isAdd) {
		// Fits four square tiles across the screen after 55dp of spacing. At 1080px width and
		// density 3, 55dp is 165px, so (1080 - 165) / 4 = 228px per tile by integer division.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;	//单个图片实际宽
		LayoutParams lp = new LayoutParams(width, width);				//图片锁定宽高
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);		//图片保留间距
		final ImageView imageView = new ImageView(context);				//动态添加图片
		imageView.setLayoutParams(lp);									//加载几何尺寸
		imageView.setScaleType(ScaleType.CENTER_CROP);					//缩放模式
		//第一个位置（加号图片位置）
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);		//添加图片
			
			imageView.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					//获取IMM对象
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					//隐藏软件盘
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					//点击后弹出（拍照或从相册选择）两种方式选择图框
					showSelectPhotoWindow(false);
				}
			});
			first = imageView;
			
		} else {
			//第一个位置之后，所有位置（子图片图标）
			if (list.size() == 4) {
				first.setVisibility(View.GONE);
			}

			/******* 判断是“新添加的状况”还是“已有图片的状况” *******/
			if (isAdd) {
				imageUtils.loadImage(imageView, path, null);		//输入本地地址，读取本地图片
				TipUtils.showToast(context, R.string.upload_success);
			} else {
				Log.i("lumo", "图片路径===" + model.getThumb_img());
				Log.i("lumo", "图片路径===" + ConstantParam.IP + DecodeUtils.decode(model.getThumb_img()));
				imageUtils.loadImage(imageView, ConstantParam.IP + DecodeUtils.decode(model.getThumb_img()), null);	//读取网络图片
			}
			
			//点击图片，选择放大还是删除
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showChooseDialog(imageView, model);
				}
			});
		}
		addLayout.addView(imageView);
	}
	
	
	/**
	 * Offers to view the tapped photo large or delete it.
	 */
	private void showChooseDialog(final View v, final GoodsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Index of the tapped model in list, sent so the browser opens on that photo; it
				// stays 0 if no entry matches.
				int posi = 0;
				smallList.clear();
				bigList.clear();
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).equals(model)){
						posi = i;
					}
					GoodsImageModel model = list.get(i);
					// Null entries are skipped, so the browser lists hold only non-null photos.
					if (model != null) {
						smallList.add(DecodeUtils.decode(model.getThumb_img()));
						bigList.add(DecodeUtils.decode(model.getSource_img()));
					}
				}
				Intent intent = new Intent(PersonEditOldGoodActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", posi);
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
	
	

	/** 显示 "删除对话框" */
	private void showDeleteDialog(final View v, final GoodsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The tile is only hidden, not removed from addLayout, so its slot disappears from
				// view while the layout still holds it.
				v.setVisibility(View.GONE);
				
				// Removes every entry equal to the model. The submitted photo string is built from
				// list, so a deleted photo is left out of the update.
				for(int j = 0;j< list.size(); j++){
					Log.i("kira", "list.get(j)==" + list.get(j) + "model" + model );
					if(list.get(j).equals(model)){
						list.remove(j);
						Log.i("kira", "delete==" + j);
					}
				}
				
				//如果小于4，显示添加图片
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
	
	
	
	/** 根据数据模型中添加数据 （分别是 标题、位置、价格、信息、联系人）*/
	private void setValuesByModel() {

		// Each label resource goes through Html.fromHtml, so label text may carry HTML markup,
		// which is rendered.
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
	
	/** 添加“加号”图片 - 往布局中填入 */
	private void addViewByData() {
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;
		LayoutParams lp = new LayoutParams(width, width);				//图片锁定宽高
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);		//图片保留间距
		//第一个位置
		first = new ImageView(context);									//动态添加图片
		first.setLayoutParams(lp);
		first.setScaleType(ScaleType.CENTER_CROP);
		first.setBackgroundResource(R.drawable.add_img);
		first.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Requests only the remaining slots: with one photo in list the picker allows 4 -
				// 1 = 3 more.
				showSelectPhotoWindow(false, false, 4 - list.size());
			}
		});
		addLayout.addView(first);
	}
	

	
	/**
	 * Receives uploaded images from the base class. imageList and sourceFilePath are read by the
	 * same index, so entry i of each describes the same photo.
	 */
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++){
				NewsImageModel imageModel = imageList.get(i);
				GoodsImageModel model = new GoodsImageModel();
				model.setBig_img(imageModel.getBig_img_url());
				model.setSource_img(imageModel.getSource_img_url());
				model.setThumb_img(imageModel.getThumb_img_url());
				// Added to list before the tile is built, so addViewByData's four-photo check
				// counts this image; three existing plus one new hides the plus tile.
				list.add(model);
				addViewByData(sourceFilePath.get(i), model, true);
			}
		}
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";		//拍照保存（大图）
		
	}


	/** 点击事件的处理 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_free_publish:
			//提交修改
			if(!checkEdit()) {
				addOldGoods();
			}
			break;
			
		case R.id.tv_base_top_back:
			// Back asks for confirmation because leaving discards all unsaved edits.
			showHintDialog();
			break;

			
			
			
		// The first tap fetches areas and the handler opens the picker when they arrive. Later
		// taps reuse areaModels, and a null result leaves it null so the next tap fetches again.
		case R.id.ll_down_log1:
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;

		// Same lazy fetch as the area picker, using the class list and handler case 1.
		case R.id.ll_down_log2:
			//显示下拉表  *** 这个分类在弹出后不再获取
			if (oldGoodsClassModels == null) {
				getTypeList();
			} else {
				showSelectClassDialog();
			}
			break;
		}
	}

	
	/** 显示选择对话框 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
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
	
	
	
	
	
	
	/** 检测是否完全填写 */
	private Boolean checkEdit() {
		
		//检测“标题”是否为空
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.car_title_empty);
		}

		//检测“价格”是否为空
		else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.price_empty);
		}

		//检测“联系电话”是否为空
		else if (TextUtils.isEmpty(phonenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.tele_empty);
		}
		
		else if (TextUtils.isEmpty(linkmanEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
		}
		else if (TextUtils.isEmpty(intrudEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.intrud_empty);
		}
		
		else if (!linkmanEditText.getText().toString().matches(nameCriterion)){
			TipUtils.showToast(context, R.string.name_invalid);
		}
		else if (!FormatUtils.isPhone(phonenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		}
		
		//判断是否已上传图片
		else if (list == null || list.size() == 0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}
		else {
			//以上所有为true 才返回false
			return false;
		}
		return true;
	}

	
	
	/** 显示选择区域对话框 */
	private void showSelectAreaDialog() {
		// Name and id lists are built once from areaModels in the same order, so a chosen position
		// maps to the matching id.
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

			public void onDialogItemClick(int posi) {
				areaeditTextView.setText(areaList.get(posi));		//文本
				areaeditTextView.setTextColor(getResources().getColor(R.color.black));	//颜色
				// The chosen id replaces the one preloaded from the listing and is what
				// addOldGoods submits.
				areaIDStr = areaidList.get(posi);			//区域ID
			}
		});
	}

	
	/** 获取区域列表 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		// The network call runs off the UI thread; the result is stored in the shared field and
		// the handler reads it after the message arrives.
		new Thread(new Runnable() {
			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class,
						CommonDataManage.getAreaList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	
	
	/**
	 * Created as a field on the activity's thread, so handleMessage runs there and may touch views
	 * and dialogs. It closes the progress dialog for every message before acting.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Null means the request or parse failed; an empty list means the server had no
				// entries; only a non-empty list opens the picker.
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
				//提交确认信息是否正确
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.edit_success);
					finish();
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 101:
					TipUtils.showToast(context, R.string.edit_fail);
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
	
	///////////////////////////////////////////////////////下拉框
	
	
	
	/** 显示选择类别对话框 */
	private void showSelectClassDialog() {
		// Built once in the same order as oldGoodsClassModels, so position posi gives the matching
		// class id.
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

			public void onDialogItemClick(int posi) {
				typeTextView.setText(goodsclassList.get(posi));
				typeTextView.setTextColor(getResources().getColor(R.color.black));
				oldClassIDStr = goodsclassidList.get(posi);
			}
		});
	}

	
	/** 获取类别列表 */
	private void getTypeList() {
		showProgressDialog(R.string.get_class_list);
		// Unlike the area call, the class response is decoded with DecodeUtils before ModelUtils
		// parses it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				oldGoodsClassModels = ModelUtils.getModelList("code", "Result", OldGoodsClassModel.class,
						DecodeUtils.decode(SecondHandDataManage.getOldGoodsClass()));
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	
	///////////////////////////////////////////////////////添加二手物品
	
	private boolean add = true;
	
	/**
	 * Submits the edited goods. The photo string is rebuilt from the current image list on every
	 * submit.
	 */
	private void addOldGoods() {

		showProgressDialog(R.string.uploading);
		Log.i("kira", "add===" + add);
		// Joins each photo's toString with "|" and trims the trailing separator. Two models A and
		// B give "A|B|", which becomes "A|B".
		if (add) {
			photoImgStr = "";
			Log.i("kira", "list===" + list.size() + "list++++++++++" + list);
			for (int i = 0; i < list.size(); i++) {
				if(i != list.size()){
					photoImgStr = photoImgStr + list.get(i).toString() + "|";
				}
			}
			
			//去掉末尾的分隔符
			if (photoImgStr.length() > 1) {
				photoImgStr = photoImgStr.substring(0, photoImgStr.length() - 1);
			}
			Log.i("kira", "photoImgStr===" + photoImgStr);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				title = titleEditText.getText().toString();
				priceStr =priceEditText.getText().toString();
				contactPhone = phonenumEditText.getText().toString();
				contact = linkmanEditText.getText().toString();
				goodsDesc = intrudEditText.getText().toString();
				userIDStr = UserInfoUtils.getUserParam(context, "user_id");
				Log.i("lumo", "修改二手物品photostr==" + photoImgStr );
				Log.i("lumo", "修改二手物品model.getOldGoodsID()==" + model.getOldGoodsID() + "userIDStr==" + userIDStr + "title===" + title + "areaIDStr===" + areaIDStr + "oldClassIDStr===" + oldClassIDStr + "priceStr===" + priceStr + "contact===" + contact + "contactPhone===" + contactPhone + "goodsDesc===" + goodsDesc + "topIDStr===" + topIDStr + "isTopStr===" + isTopStr);
				
				String data = SecondHandDataManage.updateOldGoodsInfo(model.getOldGoodsID(), userIDStr, title, areaIDStr, oldClassIDStr, priceStr, contact, contactPhone, goodsDesc, topIDStr, isTopStr, photoImgStr);
				Log.i("lumo", "修改二手物品结果====" + data );
				// The parsed code is stored before message 2 is sent, so the handler reads this
				// submit's result.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
}
