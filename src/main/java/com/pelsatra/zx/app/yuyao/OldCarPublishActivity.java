/*
 * Collects a used-car listing form, uploads up to four photos through the inherited multi-image
 * upload flow, and sends the listing to the server. Photo results arrive in processImageResult,
 * are kept in list, and are shown as thumbnails after an add tile that is hidden once four images
 * exist. Brand class and area are picked from dialogs whose data is fetched on a worker thread and
 * delivered to handler as message 1 or 2. Publishing validates the form with checkEdit, then
 * addOldCar posts from a worker thread. Handler message 0 turns the response code into a toast, a
 * finish, or a move to TopPublishActivity for top listings.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.CarTypeModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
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

/**
 * 功能:二手車辆发布
 */
public class OldCarPublishActivity extends MultiImageUploadActivity implements View.OnClickListener {

	private TextView freepublishTextView;
	private TextView toppublishTextView;
	private TextView lefTextView;
	private TextView rightTextView;
	private TextView topTextView;
	private TextView brandegTextView;
	private EditText titleEditText;
	private EditText colorEditText;
	private EditText timEditText;
	private EditText mileEditText;
	private EditText priceEditText;
	private EditText linkmanEditText;
	private EditText ponenumEditText;
	private EditText intrudEditText;
	private RadioGroup gearboxGroup;
	private RadioButton handButton;
	private RadioButton autoButton;
	private TextView priceTextView;
	private TextView titleTextView;
	private TextView mileTextView;
	private TextView intrudTextView;
	private TextView colorTextView;
	private TextView linkmanTextView;
	private TextView gearboxTextView;
	private TextView areaTextView;
	private TextView areaheadTextView;
	private LinearLayout areaLinearLayout;

	/**
	 * Uploaded image models in the order added; its size sets how many more photos may be picked
	 * (4 minus size) and whether the add tile is visible.
	 */
	private List<NewsImageModel> list;
	
	// 图片显示
	private LinearLayout addLayout;

	/**
	 * The add tile created by addViewByData with an empty path; it must exist before any thumbnail
	 * is added, because addViewByData and showDeleteDialog change its visibility.
	 */
	private ImageView first;

	private ImageUtils imageUtils;

	/**
	 * Listing fields copied from the views in addOldCar's worker thread just before the request;
	 * any field never set is sent as an empty string.
	 */
	private String title = "";
	private String userIDstr = "";
	private String oldcarClassIDstr = "";
	private String pricestr = "";
	private String areaIDstr = "";
	private String contactstr = "";
	private String contactPhonestr = "";
	private String brandModels = "";
	private String colorstr = "";
	private String isAutostr = "";
	private String mileagestr = "";
	private String carDescstr = "";
	/**
	 * topIDstr is overwritten with "1" on every send; isTopstr is "0" for free and "1" for top
	 * publish, and it decides handler's branch on success.
	 */
	private String topIDstr = "0";
	private String isTopstr = "0";
	private String buyYearstr = "";
	private String addTimestr = "";
	private String photoImgStr = "";
	/**
	 * Set by the gearbox radio listener: "0" for the hand button, "1" for the auto button.
	 */
	private String gearboxStr = "0";// 变速箱类型
	/**
	 * Passed unchanged to TopPublishActivity as the "typestr" extra.
	 */
	private String typestr = "2";

	private String type = "";
	//图片地址
	private String pathSave;

	/**
	 * Filled from the "OrderNum" field of the publish response; if parsing fails it keeps its
	 * earlier value.
	 */
	private String order_num = "";
	/**
	 * Response code of the last publish; handler message 0 switches on it, and -1 is shown as a
	 * network error.
	 */
	private int code;
	/**
	 * Sent as the mark query value in imageParam, built in initValues.
	 */
	private int state = 3;
	/**
	 * True when the image list changed since photoImgStr was last built, so addOldCar must rebuild
	 * it; it starts true, so the first publish always builds it.
	 */
	private boolean add =true;

	
	/**
	 * Null until getTypeList finishes, and it stays null if the fetch returned null, so the next
	 * brand click fetches again.
	 */
	private List<CarTypeModel> carTypeModels;

	/**
	 * Names and ids are built once in matching order from carTypeModels, so one dialog position
	 * maps to the same class in both lists.
	 */
	private List<String> carclassList;
	private List<String> carclassidList;

	/**
	 * Built once from areaModels in the same order, so a dialog position gives both the area name
	 * and its id.
	 */
	private List<String> areaList;
	private List<String> areaidList;

	private List<AreaModel> areaModels;
	/**
	 * String.matches needs the whole contact name to be two to four word characters: "Li" passes,
	 * while "A" and "Alexander" fail.
	 */
	private String nameCriterion = "\\w{2,4}";
	
	/**
	 * Scratch lists, rebuilt on each view-large click from the thumbnail and source URLs in list,
	 * for the image browser.
	 */
	private ArrayList<String> smallList ;
	private ArrayList<String> bigList ;

	/**
	 * Each of the three worker tasks shows a progress dialog before posting its message, so every
	 * message first dismisses it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			// Publish result; only code 100 counts as success.
			case 0:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// A free listing is done, so the form closes; a top listing instead opens
					// TopPublishActivity with the title, order number and type, and this screen
					// stays open.
					if (isTopstr.equals("0")) {
						TipUtils.showToast(context, R.string.contribute_success);
						finish();
					} else {
						Intent intent = new Intent();
						intent = new Intent(OldCarPublishActivity.this,
								TopPublishActivity.class);
						intent.putExtra("typestr", typestr);
						title = titleEditText.getText().toString();
						intent.putExtra("title", title);
						intent.putExtra("order_num", order_num);
						intent.putExtra("type", type);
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
					TipUtils.showToast(context, R.string.car_have);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;
			// Brand classes loaded: null is reported as a network error, an empty list as no data,
			// and anything else opens the picker.
			case 1:
				if (carTypeModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (carTypeModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectClassDialog();
				}
				
				break;
			case 2:
				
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

		}
	};
	
	/**
	 * Wires the back button, both publish buttons, the area row and the brand text to onClick; the
	 * gearbox listener keeps gearboxStr in step with the checked button.
	 */
	@Override
	protected void initListeners() {
		lefTextView.setOnClickListener(this);
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);
		areaLinearLayout.setOnClickListener(this);
		brandegTextView.setOnClickListener(this);
		
		gearboxGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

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


	/**
	 * Prepares the upload parameter and cache paths, creates the empty image list and adds the add
	 * tile as the first child of addLayout.
	 */
	@Override
	protected void initValues() {
		// With state 3 this gives "?mark=3".
		imageParam = "?mark=" + state;
		topTextView.setText(R.string.fill_information);
		rightTextView.setVisibility(View.GONE);
		// Both paths use the current millisecond time as the file name, so each opening of the
		// screen gets new file names.
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		list =new ArrayList<NewsImageModel>();
		type=getString(R.string.oldcar);
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// An empty path makes addViewByData create the add tile and store it in first.
		addViewByData("", null);
	}

	/**
	 * Inflates the layout, looks up every view by id, then fills the field labels.
	 */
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

		imageUtils=ImageUtils.getInstance();

		// The labels can only be set after the TextViews above have been found.
		setValuesByModel();
	}

	/**
	 * Appends one square tile to addLayout: an add tile when path is empty, otherwise a thumbnail
	 * loaded from path for model.
	 */
	private void addViewByData(String path,final NewsImageModel model) {
		// The tile side is the screen width minus 55dp, divided by four; for example, on a
		// 1080-pixel screen where 55dp is 165 pixels, each tile is (1080 - 165) / 4 = 228 pixels
		// square.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);

		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 收起键盘
					View softview = getWindow().peekDecorView();
					// The keyboard is hidden before the picker opens so that it does not cover the
					// picker.
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							softview.getWindowToken(), 0);

					// The picker is limited to the free slots: with one image already in list it
					// allows 3 more.
					showSelectPhotoWindow(false, false,
							(4 - list.size()));
				}
			});
			first = imageView;
		}else {
			// processImageResult adds the model to list before calling here, so a size of 4 means
			// this is the last allowed photo and the add tile is hidden.
			if(list.size()==4){
				first.setVisibility(View.GONE);
			}
			imageUtils.loadImage(imageView, path, null);
			// The toast is shown once per added thumbnail, so a batch of three photos shows it
			// three times.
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
	 * Offers to open this photo in the image browser or to delete it.
	 */
	private void showChooseDialog(final View v, final NewsImageModel model){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// posi stays 0 if model is not found in list, so the browser then opens on the
				// first image.
				int posi = 0;
				smallList.clear();
				bigList.clear();
				// Each non-null entry adds its thumbnail and source URL in list order, and posi
				// records the index of the tapped model.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).equals(model)) {
						posi = i;
					}
					NewsImageModel model = list.get(i);
					if (model != null) {
						smallList.add(model.getThumbImage());
						bigList.add(model.getSource_img_url());
					}
				}
					Intent intent = new Intent(OldCarPublishActivity.this, ImageBrowerActivity.class);
					intent.putExtra("list", smallList);
					intent.putExtra("big", bigList);
					intent.putExtra("posi", posi);
					startActivity(intent);
				}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletion asks for a second confirmation before anything is removed.
				showDeleteDialog(v, model);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Confirms and performs removal of one photo from the listing.
	 */
	private void showDeleteDialog(final View v, final NewsImageModel model){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tile is only hidden and not removed from addLayout, so later thumbnails are
				// appended after it.
				v.setVisibility(View.GONE);
				// 删除用户选择的图片
				for (int j = 0; j < list.size(); j++) {
					Log.i("anan", "list.get(j)=="+list.get(j)+"model"+model);
					// Each entry equal to model is removed, and add is set so the photo string is
					// rebuilt at the next publish.
					if(list.get(j).equals(model)){
						list.remove(j);
						add = true;
						Log.i("anan", "delete=="+j);
					}
				}
				// Once there are fewer than four images again, the add tile comes back.
				if(list.size()<4){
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

	/**
	 * 检测发布信息填写
	 * @return 有未填或不合法的项时返回true
	 */
	private Boolean checkEdit() {
		// Checks run in order and stop at the first failure, so only one toast is shown; the photo
		// check comes last.
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.car_title_empty);
			return true;
		} else if (TextUtils.isEmpty(brandegTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.brand_empty);
			return true;
		}else if (TextUtils.isEmpty(colorEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.color_empty);
			return true;
		} else if (TextUtils.isEmpty(timEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.time_empty);
			return true;
		}else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.price_empty);
			return true;
		} else if (TextUtils.isEmpty(linkmanEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
			return true;
		} else if (!linkmanEditText.getText().toString().matches(nameCriterion)) {
			TipUtils.showToast(context, R.string.name_invalid);
			return true;
		}else if (!FormatUtils.isPhone(ponenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
			return true;
		}else if (TextUtils.isEmpty(ponenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.tele_empty);
			return true;
		} else if (TextUtils.isEmpty(areaTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.area_empty_);
			return true;
		} else if ( list==null||list.size()==0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
			return true;
		}
		return false;
	}

	/**
	 * Stores each uploaded image model, adds its thumbnail, and prepares a new save path.
	 */
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,List<String> sourceFilePath) {
		if(imageList!=null){
			// sourceFilePath is read at the same index, so it must be at least as long as
			// imageList and in the same order.
			for(int i=0;i<imageList.size();i++){
				list.add(imageList.get(i));
				add = true;
				addViewByData(sourceFilePath.get(i),imageList.get(i));
			}
		}
		// A new timestamped name is prepared so that the next captured photo does not reuse the
		// last file.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
	}

	
	/**
	 * Dispatches taps on the publish buttons, the back button, the area row and the brand text.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_free_publish:
			if (!checkEdit()) {
				isTopstr = "0";
				addOldCar();
			}
			break;
		case R.id.tv_top_publish:
			// isTopstr is set only after the form is valid. A later free publish sets it back to
			// "0".
			if (!checkEdit()) {
				isTopstr = "1";
				addOldCar();
			}
			break;
		case R.id.tv_base_top_back:
					showHintDialog();
			break;
		// Area data is fetched on the first tap; after that the cached models are shown straight
		// away.
		case R.id.ll_car_area:
			if(areaModels==null){
				getAreaList();
			}else{
				showSelectAreaDialog();
			}
			break;
		case R.id.tv_car_brand_eg:
			if(carTypeModels==null){
				getTypeList();
			}else{
				showSelectClassDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the listing in a background thread; the handler reports the result through message 0.
	 * The photo string is rebuilt only when add is true, which is set again whenever the image list
	 * changes, so a retry reuses the string only while the images stay the same.
	 */
	private void addOldCar() {
		showProgressDialog(R.string.uploading);
		if(add){
			photoImgStr = "";
			// With two images whose toString values are a and b, the loop builds "a|b|" and the
			// trailing bar is cut, giving "a|b"; an empty list leaves "".
			for(int i=0;i<list.size();i++){
				if(i!=list.size()){
					photoImgStr += (list.get(i)).toString() + "|";
				}
			}
			if (photoImgStr.length()>1) {
				photoImgStr = photoImgStr.substring(0,photoImgStr.length()-1);
			}
		}
		// Reset here so that a retry with unchanged images reuses photoImgStr.
		add = false;
		new Thread(new Runnable() {

			@Override
			public void run() {

				title = titleEditText.getText().toString();
				brandModels = brandegTextView.getText().toString();
				colorstr = colorEditText.getText().toString();
				buyYearstr = timEditText.getText().toString();
				mileagestr = mileEditText.getText().toString();
				
				contactPhonestr = ponenumEditText.getText().toString();
				contactstr = linkmanEditText.getText().toString();
				
				// An empty description keeps carDescstr's earlier value, which is "" until a
				// description has been sent.
				if (!TextUtils.isEmpty(intrudEditText.getText().toString())) {
					carDescstr = intrudEditText.getText().toString();
				}
				// The publish date is the device's current date in yyyy-MM-dd form.
				addTimestr = FormatUtils.getNowFormatDateString("yyyy-MM-dd");
				userIDstr=UserInfoUtils.getUserParam(context, "user_id");
				topIDstr = "1";
				mileagestr = mileEditText.getText().toString();
				pricestr = priceEditText.getText().toString();
				isAutostr = gearboxStr;

				Log.i("anan", "addtime==="+addTimestr);
				String data = SecondHandDataManage.addOldCar(title, userIDstr,
						oldcarClassIDstr, pricestr, areaIDstr, contactstr, contactPhonestr,
						brandModels, colorstr, isAutostr, mileagestr, carDescstr,
						topIDstr, isTopstr, buyYearstr, addTimestr, photoImgStr);

				// code is read before the emptiness check, so an empty response still sets it.
				code = JsonParse.getResponceCode(data);
				// Every path sends message 0, so the progress dialog always closes; only order_num
				// depends on the JSON parse.
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jsonObject = new JSONObject(data);
						order_num = jsonObject
								.getString("OrderNum");
						handler.sendEmptyMessage(0);
					} catch (JSONException e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	//选择所在区域
	private void showSelectAreaDialog() {
		// Needs areaModels to be non-null; the name and id lists are built on the first call and
		// reused afterwards, and a pick sets the shown area text and areaIDstr.
		if(areaList==null) {
		areaidList = new ArrayList<String>();
		areaList=new ArrayList<String>();		
		//将区域名称和ID装入list中
		for(int i=0;i<areaModels.size();i++){   
			String arealist=new String(areaModels.get(i).getAreaName());   
			areaList.add(arealist);
			
			String areaid=new String(areaModels.get(i).getAreaID());   
			areaidList.add(areaid);
		}
		}
		DialogUtils.showSelectItemDialog(context, areaList, new OnDialogItemClickListener() {
			
			@Override
			public void onDialogItemClick(int posi) {
				// posi indexes both lists, which were filled in the same order.
				areaTextView.setText(areaList.get(posi));
				areaTextView.setTextColor(getResources().getColor(R.color.black));
				areaIDstr = areaidList.get(posi);
			}
		});
	}
	/**
	 * Fetches areas on a worker thread and posts message 2 for handler to show the picker or a
	 * toast.
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class,  CommonDataManage.getAreaList());
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	
	//选择车型
		private void showSelectClassDialog() {
			// Needs carTypeModels to be non-null; the lists are built on the first call, and a
			// pick sets the brand text and oldcarClassIDstr.
			if(carclassList==null) {
			carclassidList = new ArrayList<String>();
			carclassList=new ArrayList<String>();		
			//将车型类别装入list中
			for(int i=0;i<carTypeModels.size();i++){   
				String goodslist=new String(carTypeModels.get(i).getClassname());   
				carclassList.add(goodslist);
				
				String goodid=new String(carTypeModels.get(i).getOldcarclassid());   
				carclassidList.add(goodid);
			}
			}
				
			DialogUtils.showSelectItemDialog(context, carclassList, new OnDialogItemClickListener() {
				
				@Override
				public void onDialogItemClick(int posi) {
					//用户选择的是哪一个，用户选择的就传哪一个
					brandegTextView.setText(carclassList.get(posi));//用户点击的哪一个，brand_eg上显示哪一个
					brandegTextView.setTextColor(getResources().getColor(R.color.black));
					oldcarClassIDstr = carclassidList.get(posi);//用户选择的类别ID
				}
			});
		}
		/**
		 * Fetches car classes on a worker thread and posts message 1 for handler.
		 */
		private void getTypeList() {
			showProgressDialog(R.string.get_class_list);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The class response is passed through DecodeUtils.decode before parsing,
					// unlike the area list.
					carTypeModels = ModelUtils.getModelList("code", "Result",
							CarTypeModel.class, DecodeUtils.decode( SecondHandDataManage.getOldCarClass()));
					// The first two parsed entries are dropped, each only if present, so a
					// one-entry result becomes an empty list.
					if (carTypeModels != null && carTypeModels.size() > 0) {
						carTypeModels.remove(0);
					}
					if (carTypeModels != null && carTypeModels.size() > 0) {
						carTypeModels.remove(0);
					}
					handler.sendEmptyMessage(1);
				}
			}).start();
		}
		
		/**
		 * Each label string is run through String.format with no arguments and then through
		 * Html.fromHtml, so markup in the string resources is rendered in the label.
		 */
		private void setValuesByModel(){
			String titleString = String.format(getString(R.string.car_title));
			titleTextView.setText(Html.fromHtml(titleString));
			String area = String.format(getString(R.string.item_area));
			areaheadTextView.setText(Html.fromHtml(area));
			String colorString = String.format(context.getString(R.string.car_color));
			colorTextView.setText(Html.fromHtml(colorString));
			String mileString = String.format(context.getString(R.string.car_mileage));
			mileTextView.setText(Html.fromHtml(mileString));
			String priceString = String.format(context.getString(R.string.car_price));
			priceTextView.setText(Html.fromHtml(priceString));
			String intrudString = String.format(context.getString(R.string.car_intruduction));
			intrudTextView.setText(Html.fromHtml(intrudString));
			String linkmanString = String.format(context.getString(R.string.car_linkman));
			linkmanTextView.setText(Html.fromHtml(linkmanString));
			String gearbox = String.format(context.getString(R.string.car_gearbox));
			gearboxTextView.setText(Html.fromHtml(gearbox));
		}
		
		/**
		 * Asks before leaving the form; confirming finishes the activity, and cancelling keeps the
		 * form as it is.
		 */
		private void showHintDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
}
