/*
 * Collects a second-hand goods listing (title, price, contact, description, area, category and up
 * to four photos) and submits it to the server. Photos arrive through processImageResult from the
 * upload base class. Each is appended to list and gets its own tile in addLayout, while the first
 * tile stays an add button until four photos are held. Area and category choices are fetched on
 * worker threads on first use and then cached. Those results, like the publish outcome, reach the
 * main thread as handler messages 0 to 3. Publishing validates the inputs, joins list into
 * photoImgStr and, on success, either finishes the screen or opens the top-publish screen.
 */
package com.pelsatra.zx.app.xining;

import android.app.Activity;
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

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.AreaModel;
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

import org.json.JSONException;
import org.json.JSONObject;

public class OldGoodsPublishActivity extends MultiImageUploadActivity
		implements View.OnClickListener {

	private EditText titleEditText, priceEditText, linkmanEditText, phonenumEditText;
	private EditText intrudEditText;
	private TextView leftTextView, rightTextView, titltTextView, freepublishTextView, toppublishTextView;
	private TextView areaeditTextView, typeTextView, priceTextView, intrudTextView, areaTextView, titleTextView;
	private TextView linkmanTextvView;
	private LinearLayout downlog1LinearLayout, downlog2LinearLayout, addLayout;

	private ImageUtils imageUtils;
	

	/**
	 * Stays null until getAreaList finishes, and is null again after a failed fetch, so the next
	 * tap on the area row fetches once more.
	 */
	private List<AreaModel> areaModels;
	/**
	 * Parallel to areaList and filled from areaModels only once, so the same index gives a display
	 * name and its ID.
	 */
	private List<String> areaidList;
	private List<String> areaList;

	private List<OldGoodsClassModel> oldGoodsClassModels;
	/**
	 * Parallel to goodsclassidList and built only once from oldGoodsClassModels; a dialog position
	 * indexes both lists.
	 */
	private List<String> goodsclassList;
	private List<String> goodsclassidList;

	private NewsImageModel userImageModel;
	/**
	 * Area and class IDs stay empty strings until a dialog pick sets them. topIDStr is never
	 * changed in this class, and isTopStr is set by whichever publish button was tapped.
	 */
	private String userIDStr = "", title = "", areaIDStr = "", oldClassIDStr = "",
			priceStr = "", contact = "", contactPhone = "", goodsDesc = "",
			topIDStr = "0", isTopStr = "0", photoImgStr="";
	/**
	 * Read from the OrderNum field of the publish response and passed to the top-publish screen; a
	 * later response without it leaves the earlier value in place.
	 */
	private String order_num;

	/**
	 * code is written by the publish thread and read by handler case 2. state becomes the mark
	 * query parameter of uploads.
	 */
	private int code, state = 2;
	/**
	 * True whenever list has changed since the last publish attempt, which tells addOldGoods to
	 * rebuild photoImgStr.
	 */
	private boolean add=true;
	
	/**
	 * Uploaded image models in the order they were added; its size drives the four-photo cap and
	 * the add tile's visibility.
	 */
	private List<NewsImageModel> list;
	/**
	 * The add-button tile, hidden while four photos are held and shown again when one is deleted.
	 */
	private ImageView first;
	
	private String smallPath;
	private String nameCriterion = "\\w{2,4}";
	/**
	 * Reused buffers that are cleared and refilled each time the viewer is opened.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	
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
		// With state at 2 this yields "?mark=2" for the inherited upload parameter.
		imageParam = "?mark=" + state;
		
		titltTextView.setText(R.string.fill_information);
		rightTextView.setVisibility(View.GONE);
		
		// Timestamped so that each capture gets a new file; processImageResult renews it after
		// every batch.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";// 本地图片保存路径
		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		
		list = new ArrayList<NewsImageModel>();
		imageUtils = ImageUtils.getInstance();
		// The empty path creates the add tile, which must be the first child of addLayout. This
		// needs addLayout, so initView must already have run.
		addViewByData("",null);
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_publish_oldgoods);
		titleEditText = (EditText) findViewById(R.id.et__title);
		priceEditText = (EditText) findViewById(R.id.et__price);
		linkmanEditText = (EditText) findViewById(R.id.et__linkman);
		phonenumEditText = (EditText) findViewById(R.id.et__phonenum);
		intrudEditText = (EditText) findViewById(R.id.et_intrud);
		leftTextView=(TextView)findViewById(R.id.tv_base_top_back);
		rightTextView=(TextView)findViewById(R.id.tv_base_top_right);
		titltTextView=(TextView)findViewById(R.id.tv_base_top_title);
		areaeditTextView=(TextView)findViewById(R.id.tv_arae);
		typeTextView=(TextView)findViewById(R.id.tv_old_goods_type);
		priceTextView=(TextView)findViewById(R.id.tv_goods_price);
		
		intrudTextView=(TextView)findViewById(R.id.tv_goods_intrud);
		areaTextView=(TextView)findViewById(R.id.tv_goods_area);
		titleTextView=(TextView)findViewById(R.id.tv_good_title);
		linkmanTextvView=(TextView)findViewById(R.id.tv_goods_linkman);
		addLayout=(LinearLayout)findViewById(R.id.ll_add__imag);
		
		freepublishTextView=(TextView)findViewById(R.id.tv_free_publish);
		toppublishTextView=(TextView)findViewById(R.id.tv_top_publish);
		downlog1LinearLayout=(LinearLayout)findViewById(R.id.ll_down_log1);
		downlog2LinearLayout=(LinearLayout)findViewById(R.id.ll_down_log2);
		setValuesByModel();
	}



	private void setValuesByModel() {
		// Called with no arguments, so only format escapes in the resource are processed before
		// the text is rendered as HTML.
		String titleString=String
				.format(context.getString(R.string.car_title));
		titleTextView.setText(Html.fromHtml(titleString));
		
		String araeString=String
				.format(context.getString(R.string.item_area));
		areaTextView.setText(Html.fromHtml(araeString));
		
		String priceString=String
				.format(context.getString(R.string.car_price));
		priceTextView.setText(Html.fromHtml(priceString));
		
		String intrudString=String
				.format(context.getString(R.string.car_intruduction));
		intrudTextView.setText(Html.fromHtml(intrudString));
		
		String linkmanString=String
				.format(context.getString(R.string.car_linkman));
		linkmanTextvView.setText(Html.fromHtml(linkmanString));
	}

	/**
	 * 添加照片
	 */
	private void addViewByData(String userImagePath, final NewsImageModel model) {

		// Four tiles share the screen width minus 55dp. For example, a 1080px screen at density 3
		// gives (1080 - 165) / 4 = 228px square tiles, each with a 5dp left margin.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		//当没有图片地址时是第一张图片
		if (TextUtils.isEmpty(userImagePath)) {
				imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//隐藏软键盘
					View softview=getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager)
							getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					// Asks only for the free slots: with one photo held, 4 - 1 = 3 more may be
					// picked.
					showSelectPhotoWindow(false,false,4-list.size());
				}
			});
			first=imageView;
		} else {
			
			// processImageResult appends to list before calling here, so the fourth photo's tile
			// is the one that hides the add tile.
			if (list.size() == 4) {
				first.setVisibility(View.GONE);
			}
			imageUtils.loadImage(imageView, userImagePath, null);
			// A toast is shown once per photo tile added.
			TipUtils.showToast(context, R.string.upload_success);
		
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showChooseDialog(imageView,model);
				}
			});
		}
			// Tiles are appended in arrival order after the add tile.
			addLayout.addView(imageView);
	
		
	}

	/**
	 * 图片操作
	 */
	private void showChooseDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				// position ends as the index of the tapped model in list, and the viewer opens at
				// it within the parallel thumbnail and source lists.
				int position=0;
				smallList.clear();
				bigList.clear();
				for (int i=0;i<list.size();i++) {
					
					if (list.get(i).equals(model)) {
						position=i;
						
					}
					// This local shadows the parameter only from here on, so the equals check
					// above compares against the tapped model.
					NewsImageModel model = list.get(i);
					if (model!=null) {
						smallList.add(model.getThumbImage());
						bigList.add(model.getSource_img_url());
					}
					
					
				}
				
				Intent intent=new Intent(OldGoodsPublishActivity.this,ImageBrowerActivity.class);
				intent.putExtra("list",smallList);
				intent.putExtra("big",bigList);
				intent.putExtra("posi",position);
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
	 * 删除图片对话框
	 */
	private void showDeleteDialog(final View v,final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				// The tile is only hidden; it stays a child of addLayout.
				v.setVisibility(View.GONE);
				
				for (int j = 0; j < list.size(); j++) {
					Log.i("anan", "list.get(j)=="+list.get(j)+"model"+model);
					if (list.get(j).equals(model)) {
						list.remove(j);
						// Forces addOldGoods to rebuild photoImgStr without the deleted image.
						add=true;
						Log.i("anan", "delete=="+j);
					} 
				}
				// Once below four photos the add tile comes back, so more can be picked.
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
	@Override
	protected void processImageResult(List<NewsImageModel> imageList, List<String> sourceFilePath) {
		// A null batch adds nothing. sourceFilePath must match imageList index by index, because
		// the local path becomes the tile image for the model at the same position.
		if (imageList!=null) {
			for (int i = 0; i < imageList.size(); i++) {
				
				list.add(imageList.get(i));
				add=true;
				
				addViewByData(sourceFilePath.get(i),imageList.get(i));
				
			}
		}
		
		// A new name keeps the next capture from overwriting the file of the batch just handled.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_free_publish:
			// checkEdit returns true when a check failed, so publishing runs only on false.
			if (!checkEdit()) {
				isTopStr = "0";
				addOldGoods();
			}
			break;
		case R.id.tv_top_publish:
			if (!checkEdit()) {
				// isTopStr is set per button, so a later free publish in the same screen is sent
				// as free and the handler routes by it.
				isTopStr = "1";
				addOldGoods();
			}
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.ll_down_log1:
			// The first tap fetches the list and the handler opens the dialog when it arrives;
			// later taps reuse the cached models.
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
	 * 点击返回时提示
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

	/**
	 * 检查输入格式是否正确
	 */
	private Boolean checkEdit() {
		// Checks run in this order and only the first failure is toasted, after which true is
		// returned. False means title, price, phone, contact and description are filled, the phone
		// passes FormatUtils.isPhone, and at least one photo is held.
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.car_title_empty);
		} else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.price_empty);
			
		} else if (TextUtils.isEmpty(phonenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.tele_empty);
		} else if (TextUtils.isEmpty(linkmanEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
		} else if (TextUtils.isEmpty(intrudEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.intrud_empty);
		} else if (!FormatUtils.isPhone(phonenumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		} else if(list==null||list.size()==0){
			
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}else {
			return false;
		}
		return true;
	}

	// 区域分类 选择菜单
	private void showSelectAreaDialog() {
		// Lists are built once; later calls reuse them because the models are cached too.
		if (areaList== null) {
			areaidList = new ArrayList<String>();
			areaList = new ArrayList<String>();
			for (int i = 0; i < areaModels.size(); i++) {
				String arealist = new String(areaModels.get(i).getAreaName());
				areaList.add(arealist);
				String areaid = new String(areaModels.get(i).getAreaID());
				areaidList.add(areaid);
			}
		}
		DialogUtils.showSelectItemDialog(context, areaList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						areaeditTextView.setText(areaList.get(posi));
						areaeditTextView.setTextColor(getResources().getColor(R.color.black));
						// The chosen position picks the ID from the parallel list, and that ID is
						// what gets published.
						areaIDStr = areaidList.get(posi);
					}
				});
	}

	private void getAreaList() {
		showProgressDialog(
				R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread. areaModels is assigned here, and message 0 lets the
				// handler check it on the main thread.
				String responce = CommonDataManage.getAreaList();
			
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, responce);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created during construction with the no-argument constructor, so it is bound to the main
	 * thread. Every message first dismisses the progress dialog shown by the caller.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			// Null means the request or parse failed, and an empty list means no areas; only a
			// non-empty list opens the picker.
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
				// Server codes: 100 means success, 104 means the goods already exist, -1 is a
				// network error and 103 an unknown error. 101 and any other code count as failure.
				switch (code) {
				case 100:
					// A free listing finishes the screen after the toast. A top listing opens
					// TopPublishActivity with the title and order number, and this screen stays
					// open.
					if (isTopStr.equals("0")) {
						TipUtils.showToast(context, R.string.contribute_success);
						finish();
					} else {
						Intent intent = new Intent(
								OldGoodsPublishActivity.this,
								TopPublishActivity.class);
						intent.putExtra("typestr", "3");
						String typeString = getString(R.string.second_item);
						intent.putExtra("type", typeString);
						// Re-read from the field so the next screen gets the title as it is now
						// shown.
						title = titleEditText.getText().toString();
						intent.putExtra("title", title);
						intent.putExtra("order_num", order_num);
						startActivity(intent);
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.goods_have);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;
			case 3:
				TipUtils.showToast(context, R.string.net_error);
				break;
			default:
				break;
			}
		};
	};

	// 选择分类 菜单
	private void showSelectClassDialog() {
		// Built once from the cached class models, with names and IDs kept at matching indexes.
		if (goodsclassList == null) {
			goodsclassList = new ArrayList<String>();
			goodsclassidList=new ArrayList<String>();
			for (int i = 0; i < oldGoodsClassModels.size(); i++) {
				String goodslist = new String(oldGoodsClassModels.get(i)
						.getClassName());
				goodsclassList.add(goodslist);
				String goodid=new String(oldGoodsClassModels.get(i).getOldClassID());
				goodsclassidList.add(goodid);
			}
		}
		DialogUtils.showSelectItemDialog(context, goodsclassList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						typeTextView.setText(goodsclassList.get(posi));
						typeTextView.setTextColor(getResources().getColor(R.color.black));
						oldClassIDStr = goodsclassidList.get(posi);
					}
				});
	}

	private void getTypeList() {
		showProgressDialog(
				R.string.get_class_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String responce = SecondHandDataManage.getOldGoodsClass();
				// Unlike the area response, this one passes through DecodeUtils.decode before
				// parsing.
				oldGoodsClassModels = ModelUtils.getModelList("code", "Result",
						OldGoodsClassModel.class, DecodeUtils.decode(responce));
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void addOldGoods() {
		showProgressDialog(
				R.string.uploading);
		Log.i("anan","add==="+add);
		// 图片列表变化后重新拼接图片地址
		if (add) {
			photoImgStr="";
			Log.i("anan","list==="+list.size()+"list++++++++++"+list);
			for (int i=0;i<list.size();i++) {
				if (i!=list.size()) {
					photoImgStr=photoImgStr+list.get(i).toString()+"|";
				}
			}
			// With an empty list the string stays "", and nothing is cut.
			if (photoImgStr.length()>1) {
				photoImgStr=photoImgStr.substring(0, photoImgStr.length()-1);
			}
		
			Log.i("anan","photoImgStr==="+photoImgStr);
		}
		
		
		// After an attempt photoImgStr is kept for a retry until the image list changes, which
		// sets the flag back to true.
		add=false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				 // The form is read into fields when the request is built, so the handler and
				 // later retries see these values.
				 title = titleEditText.getText().toString();
				 priceStr = priceEditText.getText().toString();

				 contactPhone = phonenumEditText.getText().toString();
				 contact = linkmanEditText.getText().toString();
				 goodsDesc = intrudEditText.getText().toString();
				 userIDStr=UserInfoUtils.getUserParam(context, "user_id");
				 Log.i("anan","photostr=="+photoImgStr);
				 Log.i("anan","userIDStr=="+userIDStr+"title"+title+"areaIDStr"+areaIDStr+
						 "oldClassIDStr"+oldClassIDStr+"priceStr"+priceStr+"contact"+contact+"contactPhone"
						 +contactPhone+"goodsDesc"+goodsDesc);
				String data = SecondHandDataManage.addOldGoodsInfo(userIDStr,
						title, areaIDStr, oldClassIDStr, priceStr, contact,
						contactPhone, goodsDesc, topIDStr, isTopStr, photoImgStr);
				
				 // The code is parsed before the emptiness check; when data is empty, message 3 is
				 // sent instead and the handler ignores code.
				 code = JsonParse.getResponceCode(data);
				 Log.i("anan","data====="+data);
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jsonObject=new JSONObject(data);
						order_num=jsonObject.getString("OrderNum");
						handler.sendEmptyMessage(2);
					} catch (JSONException e) {
						// A response that is not JSON or has no OrderNum still reports through
						// code, and order_num keeps its earlier value.
						handler.sendEmptyMessage(2);
						e.printStackTrace();
					}
					
				}else {
					// An empty response is treated as a network error by handler case 3.
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

}
