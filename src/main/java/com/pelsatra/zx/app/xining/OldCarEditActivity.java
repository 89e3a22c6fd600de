/*
 * Edits an existing used-car listing: the CarDetialModel passed in the intent fills the form, its
 * photos become thumbnails, and the edited fields are sent back through
 * SecondHandDataManage.updateOldGoodsInfo. Area and car-class pickers load their lists on worker
 * threads the first time they are opened. Every worker thread reports to the shared handler:
 * message 0 carries the submit result, 1 the class list and 2 the area list. The field list holds
 * the images that will be submitted and is shared by thumbnail creation, deletion, the large-image
 * viewer and submit.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.CarDetialModel;
import com.pelsatra.zx.app.xining.model.CarImageModel;
import com.pelsatra.zx.app.xining.model.CarTypeModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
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

public class OldCarEditActivity extends MultiImageUploadActivity implements
		View.OnClickListener {
	private EditText titleEditText, colorEditText, timEditText, mileEditText, priceEditText,
					linkmanEditText,ponenumEditText,intrudEditText;
	/**
	 * Listing being edited, taken from the intent extra "model"; submit reads its oldcarid, so
	 * editing relies on this being set.
	 */
	private CarDetialModel model;
	private String title = "", userIDstr = "", oldcarClassIDstr = "", pricestr = "", areaIDstr = "",
			 contactstr = "", contactPhonestr = "", brandModels = "",
			colorstr = "", isAutostr = "", mileagestr = "", carDescstr = "", topIDstr = "0",
			isTopstr = "0", buyYearstr = "", addTimestr = "",photoImgStr = "", gearboxStr = "0", typestr = "2";

	private String type = "";// 类型
	private String order_num = "";
	/**
	 * Sent as the mark query value of image uploads, giving "?mark=3".
	 */
	private int state = 3;
	/**
	 * Response code of the last submit, written on the worker thread before it posts message 0 and
	 * read by the handler.
	 */
	private int code;
	/**
	 * Never changed in the shown code, so the photo string is rebuilt on every submit.
	 */
	private boolean add = true;
	private RadioGroup gearboxGroup;
	private RadioButton handButton, autoButton;
	private TextView colorTextView, mileTextView, priceTextView,
			linkmanTextView, intrudTextView, gearboxTextView,areaheadTextView,
			freepublishTextView, toppublishTextView, lefTextView, rightTextView, 
			topTextView, brandegTextView,areaTextView,titleTextView;
	private LinearLayout addLayout,areaLinearLayout;
	private ArrayList<String> smallList,bigList;
	private List<CarImageModel> list;
	private List<String> areaList,carclassList;
	private List<CarTypeModel> carTypeModels;
	private List<AreaModel> areaModels;
	private List<String> areaidList,carclassidList;
	private ImageView first;
	/**
	 * Whole-string match of 2 to 4 word characters; "Li" and "Anna" pass, "L" and "Alexander"
	 * fail.
	 */
	private String nameCriterion = "\\w{2,4}";
	private CarImageModel userImageModel;
	
	private String pathSave;// 储存路径
	private ImageUtils imageUtils;
	

	/**
	 * Runs on the main thread, so worker threads post here instead of touching dialogs themselves;
	 * the progress dialog is closed before any message is handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Maps the server code to a toast: 100 closes the screen, -1 means the request
				// failed, and 101, 103 and unknown codes leave the form open for another try.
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
			case 1:
				// Null means the fetch or parse failed, and the field stays null so the next tap
				// fetches again.
				if (carTypeModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (carTypeModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectClassDialog();
				}
				break;
			case 2:
				// An empty but non-null result is cached, so later taps open the picker with no
				// items and skip this toast.
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectAreaDialog();
				}
				break;

			default:
				break;
			}

		};
	};
	
	
	@Override
	protected void initListeners() {
		lefTextView.setOnClickListener(this);
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);

		areaLinearLayout.setOnClickListener(this);
		brandegTextView.setOnClickListener(this);

		// Keeps gearboxStr in step with the radio buttons: "0" for manual, "1" for automatic.
		gearboxGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (handButton.getId() == checkedId) {
					gearboxStr = "0";
				} else if (autoButton.getId() == checkedId) {
					gearboxStr = "1";
				}

			}
		});
	}

	@Override
	protected void initValues() {
		// Uploads started from this screen carry this query suffix.
		imageParam = "?mark="+state;
		list = new ArrayList<>();
		topTextView.setText(R.string.fill_information);
		// setValues fills views found in initView, so it needs initView to have run first.
		model = (CarDetialModel) getIntent().getSerializableExtra("model");
		if (model != null) {
			setValues();
		}
		rightTextView.setVisibility(View.GONE);
		// The top-publish button is hidden here, so submit normally goes through the free-publish
		// button.
		toppublishTextView.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10));
		freepublishTextView.setLayoutParams(lp);
		freepublishTextView.setText(R.string.modification_checked);
		
		// Each file name carries the current time in milliseconds, so captures do not overwrite
		// each other.
		savePath = ConstantParam.IMAGE_CACHE_DIR
				+ System.currentTimeMillis() + ".jpg";
		
		pathSave = ConstantParam.BASE_CACHR_DIR
				+ System.currentTimeMillis() + ".jpg";
		type = getString(R.string.oldcar);
	}
	


	@Override
	protected void initView() {
		setContentView(R.layout.activity_publish_car);
		titleEditText = (EditText) findViewById(R.id.et_car_title);
		brandegTextView = (TextView) findViewById(R.id.tv_car_brand_eg);
		colorEditText = (EditText) findViewById(R.id.et_car_color);
		timEditText = (EditText) findViewById(R.id.et_car_time);
		mileEditText = (EditText) findViewById(R.id.et_car_mileage);
		priceEditText = (EditText) findViewById(R.id.et_car_price);
		linkmanEditText = (EditText) findViewById(R.id.et_car_linkman);
		ponenumEditText = (EditText) findViewById(R.id.et_car_phonenum);
		intrudEditText = (EditText) findViewById(R.id.et_car_intrud);
		gearboxGroup = (RadioGroup) findViewById(R.id.rb_car_gearbox);
		handButton = (RadioButton) findViewById(R.id.rb_car_gearbox_h);
		autoButton = (RadioButton) findViewById(R.id.rb_car_gearbox_a);
		priceTextView = (TextView) findViewById(R.id.tv_car_price);
		titleTextView = (TextView) findViewById(R.id.tv_car_title);
		mileTextView = (TextView) findViewById(R.id.tv_car_mileage);
		intrudTextView = (TextView) findViewById(R.id.tv_car_intrud);
		colorTextView = (TextView) findViewById(R.id.tv_car_color);
		linkmanTextView = (TextView) findViewById(R.id.tv_car_linkman);
		gearboxTextView = (TextView) findViewById(R.id.tv_car_gearbox);
		freepublishTextView = (TextView) findViewById(R.id.tv_free_publish);
		toppublishTextView = (TextView) findViewById(R.id.tv_top_publish);
		lefTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		topTextView = (TextView) findViewById(R.id.tv_base_top_title);
		addLayout = (LinearLayout) findViewById(R.id.ll_add_car_imag);
		areaLinearLayout = (LinearLayout) findViewById(R.id.ll_car_area);
		areaTextView = (TextView) findViewById(R.id.tv_car_area_selected);
		areaheadTextView = (TextView) findViewById(R.id.tv_car_area);
		imageUtils = ImageUtils.getInstance();
		setValuesByModel();
	}

	// 修改资讯时，界面设置值
	private void setValues() {
		// Area, top and class IDs are copied first so an unedited form resubmits the saved IDs.
		areaIDstr=model.getAreaid();
		topIDstr=model.getTopid();
		// The large-image viewer clears and refills these lists, and they are created only here.
		smallList = new ArrayList<>();
		bigList = new ArrayList<>();
		titleBaseTextView.setText(R.string.edit_info);
		oldcarClassIDstr=model.getOldcarclassid();
		// Every stored field passes through DecodeUtils.decode before display.
		titleEditText.setText(DecodeUtils.decode(model.getTitle()));
		colorEditText.setText(DecodeUtils.decode(model.getColor()));
		timEditText.setText(DecodeUtils.decode(model.getBuyyear()));
		mileEditText.setText(DecodeUtils.decode(model.getMileage()));
		priceEditText.setText(DecodeUtils.decode(model.getPrice()));
		linkmanEditText.setText(DecodeUtils.decode(model.getContact()));
		ponenumEditText.setText(DecodeUtils.decode(model.getContactphone()));
		intrudEditText.setText(DecodeUtils.decode(model.getCardesc()));
		areaTextView.setText(DecodeUtils.decode(model.getAreaname()));
		brandegTextView.setText(DecodeUtils.decode(model.getBrandmodels()));
		// For "0" gearboxStr keeps its default "0"; any other value checks the automatic button
		// and sets "1".
		if (DecodeUtils.decode(model.getIsauto()).equals("0")) {
			handButton.setClickable(true);
		} else {
			autoButton.setChecked(true);
			gearboxStr = "1";
		}
		if (model.getPtotostr() == null || model.getPtotostr().size() == 0) {

		} else {
			// The model's own image list becomes the editable list, so deletions change it
			// directly.
			list = model.getPtotostr();

			for (int i = 0; i < model.getPtotostr().size(); i++) {
				// Path "1" is only a non-empty marker that selects the thumbnail branch; with
				// isAdd false the image loads from the server.
				addViewByData("1", model.getPtotostr().get(i), false);
			}
		}
	}
	
	private void addViewByData(String path,final CarImageModel model,boolean isAdd){
		// Four thumbnails share the width left after 55dp; at 1080px and density 3, (1080 - 165) /
		// 4 gives 228px squares.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An empty path makes the add-image tile, which is remembered in first so it can be hidden
		// at four images.
		if(TextUtils.isEmpty(path)){
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							softview.getWindowToken(), 0);
					// Closes the keyboard, then lets the picker choose only the slots left out of
					// four; with three images, one more.
					showSelectPhotoWindow(false, false, 4-list.size());
				}
			});
			first=imageView;
		}else{
			// Hides the add tile when the fourth image arrives, since list is updated before this
			// view is built.
			if(list.size() == 4 && first != null){
				first.setVisibility(View.GONE);
			}
			if(isAdd){
				// A new upload shows the local file, while a saved image loads from
				// ConstantParam.IP plus the decoded thumbnail path.
				imageUtils.loadImage(imageView,path, null);
				TipUtils.showToast(context, R.string.upload_success);
			}else{
				Log.i("chen", "图片路径==="+model.getThumb_img());
				imageUtils.loadImage(imageView, ConstantParam.IP+DecodeUtils.decode(model.getThumb_img()),
						null);
			} 
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping a thumbnail offers viewing it large or deleting it.
					showChooseDialog(imageView, model);
				}
			});
		}
		addLayout.addView(imageView);
	}
	
	// 查看大图还是删除图片对话框
	private void showChooseDialog(final View v, final CarImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Rebuilds both URL lists from the current images so deleted ones are not
						// shown; position is the index of the tapped model.
						smallList.clear();
						bigList.clear();
						int position=0;
						for (int i = 0; i < list.size(); i++) {
							if(list.get(i).equals(model)){
								position=i;
							}
							CarImageModel model=list.get(i);
							if(model!=null){
								smallList.add(DecodeUtils.decode(model.getThumb_img()));
								bigList.add(DecodeUtils.decode(model.getSource_img()));
							}
						}
						Intent intent=new Intent(OldCarEditActivity.this,ImageBrowerActivity.class);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						intent.putExtra("posi", position);
						startActivity(intent);
					}
				});
		// Delete asks for a second confirmation before changing anything.
		builder.setNegativeButton(R.string.del,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDeleteDialog(v,model);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 删除
	private void showDeleteDialog(final View v, final CarImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The view is only hidden, not removed from the layout, while the matching
						// model is removed from list so submit leaves it out.
						v.setVisibility(View.GONE);
						for (int j = 0; j < list.size(); j++) {
							Log.i("anan","list.get(j)=="+ list.get(j)+"model"+model);
							if(list.get(j).equals(model)){
								list.remove(j);
								Log.i("anan","delete=="+j);
							}
						}
						// Brings back the add tile once fewer than four images remain.
						if (list.size() < 4 && first != null) {
							first.setVisibility(View.VISIBLE);
						}
					}

				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Returns false when the form is valid and true after a toast for the first failing check, so
	 * callers submit on !checkEdit().
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.car_title_empty);
		} else if (TextUtils.isEmpty(brandegTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.brand_empty);
		} else if (TextUtils.isEmpty(colorEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.color_empty);
		} else if (TextUtils.isEmpty(timEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.time_empty);
		} else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.price_empty);
		} else if (TextUtils.isEmpty(linkmanEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
		} else if(!linkmanEditText.getText().toString().matches(nameCriterion)){
			 TipUtils.showToast(context,R.string.name_invalid);  
		} else if(!FormatUtils.isPhone(ponenumEditText.getText().toString())){
			 TipUtils.showToast(context,R.string.phone_invalid);
		}  else if (TextUtils.isEmpty(ponenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.tele_empty);
		} else if (TextUtils.isEmpty(areaTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.area_empty_);
		}  else if (list != null && list.size() != 0) {
			return false;
		}else {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}
		return true;
	}
	
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		// sourceFilePath is read by the same index, so it must be parallel to imageList.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				CarImageModel model = new CarImageModel();
				NewsImageModel imageModel=imageList.get(i);
				model.setBig_img(imageModel.getBig_img_url());
				model.setSource_img(imageModel.getSource_img_url());
				model.setThumb_img(imageModel.getThumb_img_url());
				// Each uploaded image is added to list before its view is built, so addViewByData
				// sees the new count.
				list.add(model);
				addViewByData(sourceFilePath.get(i), model, true);
			}
		}
		// A fresh timestamped path is set for the next capture.
		savePath = ConstantParam.BASE_CACHR_DIR
				+ System.currentTimeMillis() + ".jpg";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_free_publish:
			if (!checkEdit()) {
				addOldCar();
			}
			break;
		case R.id.tv_top_publish:
			if (!checkEdit()) {
				// Marks the listing as topped before the same submit path runs.
				isTopstr = "1";
				addOldCar();
			}
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.ll_car_area:
			// Fetches each list only once; later taps reuse the cached models.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;
		case R.id.tv_car_brand_eg:
			if (carTypeModels == null) {
				getTypeList();
			} else {
				showSelectClassDialog();
			}
			break;
		default:
			break;
		}
	}
	
	private void addOldCar() {
		// The progress dialog stays up until the handler receives message 0.
		showProgressDialog(R.string.uploading);
		// The image string is built again from list on every submit, so images deleted after a
		// failed submit are not sent.
		if(add){
			photoImgStr = "";
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size()) {
					// Joins each image's toString with "|", then drops the last bar: two images
					// "a", "b" give "a|b|" then "a|b"; with none the string stays empty.
					photoImgStr = photoImgStr + list.get(i).toString()+ "|";
				}
			}
			if(photoImgStr.length()>1){
				photoImgStr=photoImgStr.substring(0, photoImgStr.length() - 1);
			}
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// Form values are read on the worker thread at submit time, so edits made before
				// the tap are the ones sent.
				title = titleEditText.getText().toString();
				brandModels=brandegTextView.getText().toString();
				colorstr = colorEditText.getText().toString();
				buyYearstr = timEditText.getText().toString();
				mileagestr = mileEditText.getText().toString();
				contactPhonestr=ponenumEditText.getText().toString();
				contactstr=linkmanEditText.getText().toString();
				// An empty description keeps the previous carDescstr, which starts as "".
				if(!TextUtils.isEmpty(intrudEditText.getText().toString())){
					carDescstr = intrudEditText.getText().toString();
				}
				addTimestr = FormatUtils.getNowFormatDateString("yyyy-MM-dd");
				userIDstr = UserInfoUtils.getUserParam(context, "user_id");
				// The top ID is always sent as "1", replacing the value copied from the model.
				topIDstr = "1";
				mileagestr=mileEditText.getText().toString();
				pricestr=priceEditText.getText().toString();
				isAutostr=gearboxStr;
				Log.i("chen", "修改二手汽车model.getOldcarid()===" + model.getOldcarid()
						+"title=="+title+"userIDstr=="+userIDstr+"oldcarClassIDstr=="+oldcarClassIDstr
						+"pricestr=="+pricestr+"areaIDstr=="+areaIDstr+"contactstr=="+contactstr
						+"contactPhonestr=="+contactPhonestr+"brandModels=="+brandModels+"colorstr=="+colorstr
						+"isAutostr=="+isAutostr+"mileagestr=="+mileagestr+"carDescstr=="+carDescstr
						+"topIDstr=="+topIDstr+"isTopstr=="+isTopstr+"buyYearstr=="+buyYearstr+"addTimestr=="+addTimestr
						+"photoImgStr=="+photoImgStr+"==");
				// only the year part of the entered date is sent
				String buyYear = buyYearstr.length() > 4 ? buyYearstr.substring(0, 4) : buyYearstr;
				// With the year cut above, "2015-06-12" is sent as "2015" and "15" as "15"; the
				// parsed code then reaches the handler as message 0.
				String data = SecondHandDataManage.updateOldGoodsInfo(model.getOldcarid(), title,
						userIDstr, oldcarClassIDstr, pricestr, areaIDstr, contactstr, contactPhonestr,
						brandModels, colorstr, isAutostr, mileagestr, carDescstr, topIDstr, isTopstr,buyYear ,addTimestr,  photoImgStr);
				Log.i("chen", "修改二手汽车结果===" + data);
				code = JsonParse.getResponceCode(data);
				Log.i("chen", "修改二手汽车结果code===" + code);
				handler.sendEmptyMessage(0);
				
			}
		}).start();
		
	}
	
	/**
	 * 显示可选择的区域列表
	 */
	private void showSelectAreaDialog() {
		// Names and IDs are built once into two lists with the same order, so a picked index
		// selects the matching ID.
		if (areaList == null) {
			areaidList = new ArrayList<>();
			areaList = new ArrayList<>();
			for (int i = 0; i < areaModels.size(); i++) {
				String arealist = new String(areaModels.get(i)
						.getAreaName());
				areaList.add(arealist);
				String areaid = new String(areaModels.get(i).getAreaID());
				areaidList.add(areaid);
			}
		}
		DialogUtils.showSelectItemDialog(context, areaList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						areaTextView
								.setText(areaList
										.get(posi));
						areaTextView.setTextColor(getResources()
								.getColor(R.color.black));
						// The chosen ID is what submit sends as the area.
						areaIDstr = areaidList.get(posi);
					}
				});
	}

	/**
	 * 获取区域列表
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Parses the area response by its "code" and "Result" keys; the handler then shows
				// the picker or a toast.
				areaModels = ModelUtils.getModelList("code",
						"Result", AreaModel.class,
						CommonDataManage.getAreaList());
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	
	/**
	 * 显示可选择的类型列表
	 */
	private void showSelectClassDialog() {
		// Built once from the loaded types; name and ID share the same index.
		if (carclassList== null) {
			carclassList = new ArrayList<>();
			carclassidList = new ArrayList<>();
			for (int i = 0; i < carTypeModels.size(); i++) {
				String carclass = new String(carTypeModels.get(i)
						.getClassname());
				carclassList.add(carclass);
				String carclassid = new String(carTypeModels.get(i)
						.getOldcarclassid());
				carclassidList.add(carclassid);
			}
		}
		DialogUtils.showSelectItemDialog(context, carclassList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						brandegTextView
								.setText(carclassList
										.get(posi));
						brandegTextView.setTextColor(getResources()
								.getColor(R.color.black));
						// The chosen class ID replaces the one copied from the model.
						oldcarClassIDstr = carclassidList.get(posi);
					}
				});
	}

	/**
	 * 获取二手车类型列表
	 */
	private void getTypeList() {
		showProgressDialog(R.string.get_class_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The class response is decoded before parsing.
				carTypeModels = ModelUtils.getModelList("code",
						"Result", CarTypeModel.class,
						DecodeUtils
								.decode(SecondHandDataManage
										.getOldCarClass()));
				if (carTypeModels != null && carTypeModels.size() > 0) {
					// Removes the first two entries when present: five types leave three, and a
					// single type leaves none, which gives the no-data toast.
					carTypeModels.remove(0);
				}
				if (carTypeModels != null && carTypeModels.size() > 0) {
					carTypeModels.remove(0);
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void setValuesByModel() {
		String titleString = String
				.format(getString(R.string.car_title));
		// Label strings go through Html.fromHtml so markup in those resources is rendered.
		titleTextView.setText(Html.fromHtml(titleString));
		String area = String
				.format(getString(R.string.item_area));
		areaheadTextView.setText(Html.fromHtml(area));
		
		String colorString = String.format(context.getString(R.string.car_color));
		colorTextView.setText(Html.fromHtml(colorString));
		String mileString=String.format(context.getString(R.string.car_mileage));
		mileTextView.setText(Html.fromHtml(mileString));
		String priceString=String.format(context.getString(R.string.car_price));
		priceTextView.setText(Html.fromHtml(priceString));
		String intrudString=String.format(context.getString(R.string.car_intruduction));
		intrudTextView.setText(Html.fromHtml(intrudString));
		String linkmanString=String.format(context.getString(R.string.car_linkman));
		linkmanTextView.setText(Html.fromHtml(linkmanString));
		String gearbox=String.format(context.getString(R.string.car_gearbox));
		gearboxTextView.setText(Html.fromHtml(gearbox));
	}
	// 提示对话框
		private void showHintDialog() {
			// Confirms leaving; yes closes the screen without sending anything.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.hint);
			builder.setMessage(R.string.quit_news_check);
			builder.setPositiveButton(R.string.quit_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}

					});
			builder.setNegativeButton(R.string.negative,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
}
