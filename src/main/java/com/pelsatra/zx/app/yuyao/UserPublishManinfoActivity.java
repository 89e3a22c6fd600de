/*
 * Form that publishes a new entry, with a name, an introduction and uploaded images, using image
 * picking and uploading provided by MultiImageUploadActivity. Uploaded image models collect in
 * list, and processImageResult both appends to it and refreshes the single image slot in
 * addLinearLayout. Tapping confirm runs checkEdit, and when that passes, addManInfo joins the
 * image models into ImagePath and sends the form from a worker thread. That thread stores the
 * response code in code and posts message 0, and the handler then hides the progress dialog and
 * shows a result toast.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class UserPublishManinfoActivity extends MultiImageUploadActivity implements View.OnClickListener {

	private TextView nameTextView;
	private EditText nameEditText, intrudEditText;
	private TextView rightTextView;
	private TextView fixTextView;
	private String countryIDStr= "";
	private String title  = "";
	private String introduction = "";
	private String topIDStr = "";
	private String isTopStr = "";
	private String ImagePath = "";
	private String userIDstr = "1";
	private LinearLayout addLinearLayout;
	private TextView titleTextView ,lefTextView;
	private ImageUtils imageUtils;
	private ImageView imageView;
	private ArrayList<String> smallList,bigList;
	private NewsImageModel userImageModel;
	/**
	 * Set to true whenever a new image arrives and cleared once ImagePath has been rebuilt from
	 * list.
	 */
	private boolean add = true;
	private String addTimeStr;
	private String smallPath;
	
	/**
	 * 上传图片的参数
	 */
	private int state = 4;
	/**
	 * Image models returned by uploads; its size limits how many more images the picker may
	 * select, and a confirmed delete empties it.
	 */
	private List<NewsImageModel> list;
	/**
	 * Written by the publish worker thread before it posts message 0, and read by the handler.
	 */
	private int code;
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so the progress dialog opened in addManInfo closes whatever
			// the outcome.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Only 100 closes the form after a success toast. Other codes keep the form open
				// so the user can retry, and unlisted codes show the same message as 101.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.publish_su);
					
					finish();
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 101:
					TipUtils.showToast(context, R.string.publish_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.famousman_have);
					break;
				default:
					TipUtils.showToast(context, R.string.publish_fail);
					break;
				}
				break;
			default :
				break;
			}
		
		}
		
	};
	@Override
	protected void initListeners() {
		fixTextView.setOnClickListener(this);
		lefTextView.setOnClickListener(this);
		
	}

	@Override
	protected void initValues() {
		// The query suffix is built from state, so with state 4 it is "?mark=4".
		imageParam = "?mark="+state;
		titleTextView.setText(R.string.fill_information);
		rightTextView.setVisibility(View.GONE);
		// Cache file names come from the current time in milliseconds; savePath is assigned again
		// after each image result.
		savePath = ConstantParam.BASE_CACHR_DIR +System.currentTimeMillis() + ".jpg";
		smallPath = ConstantParam.BASE_CACHR_DIR +System.currentTimeMillis() + ".jpg";
		String name = String.format(context.getString(R.string.name));
		nameTextView.setText(Html.fromHtml(name));
		imageUtils = ImageUtils.getInstance();
		list = new ArrayList<NewsImageModel>();
		
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// The form starts with the empty add tile.
		addViewByData("", null);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_publish_maninfo);
		nameTextView = (TextView) findViewById(R.id.tv_user_name);
		nameEditText = (EditText) findViewById(R.id.et_usr_name);
		intrudEditText = (EditText) findViewById(R.id.et_user_man_intrud);
		fixTextView = (TextView) findViewById(R.id.tv_user_makesure);
		addLinearLayout  = (LinearLayout) findViewById(R.id.ll_user_manimag);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		lefTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		
	}


	
	
	/**
	 * 根据数据添加图片视图
	 * 
	 * @param path
	 */
	private void addViewByData(String path,final NewsImageModel model) {
		// Tiles are square and take a quarter of the screen width after 55dp is subtracted. For
		// example, if 55dp converts to 165px on a 1080px-wide screen, each side is (1080-165)/4 =
		// 228px.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An empty path produces the add tile, which opens the picker. A real path loads that
		// image, shows an upload-success toast and opens the view-or-delete dialog when tapped.
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hides the soft keyboard before the picker opens so it does not cover the
					// picker.
					View softview=getWindow().peekDecorView();
					InputMethodManager inputmanger=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					// Requests 4 minus the images already held, for example 4 when list is empty.
					showSelectPhotoWindow(false, false, 4-list.size());
				}
			});
		} else {
			
			imageUtils.loadImage(imageView, path, null);
			TipUtils.showToast(context, R.string.upload_success);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					showChooseDialog(imageView,model);
				}
			});
		}
		// The container is cleared first, so it holds exactly one view, and each new image
		// replaces the previous one on screen while list keeps them all.
		addLinearLayout.removeAllViews();
		addLinearLayout.addView(imageView);

	}
	
	/**
	 * 弹出对话框供选择是删除图片还是查看大图
	 * 
	 * @param v
	 * @param model
	 */
	private void showChooseDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// position is the index of the entry equal to the tapped model; it stays 0 if none
				// matches, and the last match wins.
				int position = 0;
				// The thumbnail and full-size lists are rebuilt from list on each tap so they
				// match its current contents.
				smallList.clear();
				bigList.clear();
				for (int i = 0; i < list.size(); i++) {
					NewsImageModel imageModel = list.get(i);
					if (imageModel.equals(model)) {
						position = i;
					}
					imageModel = list.get(i);
					if (imageModel != null) {
						smallList.add(imageModel.getThumbImage());
						bigList.add(imageModel.getSource_img_url());
					}
				}
				Intent intent = new Intent(UserPublishManinfoActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(v, model);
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
	private void showDeleteDialog(View v, final NewsImageModel model) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming clears every held image, not only the tapped one, and shows the add
				// tile again.
				list.clear();
				addViewByData("", null);
				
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
	 * 处理图片结果
	 * 
	 * @param imageList
	 *            处理完毕的图片文件信息实体类
	 * @param sourceFilePath
	 */
	protected void processImageResult(List<NewsImageModel> imageList, List<String> sourceFilePath) {
		// 1.处理返回结果
		if (imageList != null) {
			// sourceFilePath is read at the same index as imageList, so it must have at least as
			// many entries.
			for (int i = 0; i < imageList.size(); i++) {
				list.add(imageList.get(i));
				add = true;
				// Each image is shown as it is appended, and add is set so the next publish
				// rebuilds ImagePath.
				addViewByData(sourceFilePath.get(i),imageList.get(i));
			}
		}
		savePath = ConstantParam.BASE_CACHR_DIR +System.currentTimeMillis() + ".jpg";
	}
	/**
	 * 添加名人信息
	 */
	private void addManInfo(){
		showProgressDialog(R.string.uploading);
		// The add flag makes the image string be rebuilt only after the images change, so a retry
		// after a failed publish does not append the images again.
		if (add) {
			// Each model's toString is joined with "|" and the trailing separator is dropped. For
			// example, models A and B give "A|B|" and then "A|B". An empty list leaves "".
			ImagePath = "";
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size()) {
					ImagePath += list.get(i).toString() + "|";
				}
			}
			if (ImagePath.length() > 1) {
				ImagePath = ImagePath.substring(0, ImagePath.length() - 1);
			}
			add = false;
		}
		new Thread(new Runnable() {
			
			public void run() {
				title = nameEditText.getText().toString() ;
				introduction = intrudEditText.getText().toString();
				// The publish date is today's date in yyyy-MM-dd form.
				addTimeStr = FormatUtils.getNowFormatDateString("yyyy-MM-dd");
				userIDstr = UserInfoUtils.getUserParam(context, "user_id");
				// The "id" extra is sent as the first id parameter; null becomes "".
				countryIDStr = getIntent().getStringExtra("id"); 
				if  (countryIDStr== null){
					countryIDStr = "" ;
				}
				// Every publish sends the fixed values "1" and "0" for these two parameters.
				topIDStr = "1";
				isTopStr = "0";
				
				String data = CountryDataManage.addCountryManInfo(countryIDStr,userIDstr,title,introduction,topIDStr,isTopStr,addTimeStr,ImagePath);
				// code is set before the message is posted, so the handler reads this response.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(0);
				
			}
		}).start();
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			// Leaving the form always asks for confirmation first.
			showHintDialog();
			break;
		case R.id.tv_user_makesure:
			// checkEdit returns false when the form is complete, so false lets the publish go
			// ahead.
			if (!checkEdit()) {
				addManInfo();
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
	  * Checks the name, then the introduction, then the images, and shows the toast for the first
	  * missing one. It returns false only when all three are present, meaning list is non-null and
	  * non-empty, and true in every other case.
	  */
	 private Boolean checkEdit(){
		 if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			 TipUtils.showToast(context, R.string.name_empty);
		}else if (TextUtils.isEmpty(intrudEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.intrud_empty);
		}else if (list != null && list.size() != 0) {
			return  false;
		}else {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}
	 return true;
	 }
	
}
