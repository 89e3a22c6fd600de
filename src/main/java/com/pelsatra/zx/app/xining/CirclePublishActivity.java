/*
 * Screen for writing a circle post with up to nine attached images. Picked images arrive through
 * processImageResult from MultiImageUploadActivity and are kept in list, while tiles are added to
 * a row. Tapping publish runs checkEdit and then addDynamic, which joins the images into one
 * string and posts the text, circle id and user id from a worker thread. The worker stores the
 * server's answer in code and posts message 0; the handler maps that code to a toast and finishes
 * only on 100. Back asks for confirmation before leaving.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class CirclePublishActivity extends MultiImageUploadActivity implements View.OnClickListener{

	private TextView backTextView;
	private TextView sendTextView;
	private TextView titleTextView;
	private EditText writEditText;
	private String titleStr="";
	private String circleIDStr="";
	private String userIDstr="";
	private String photostr="";
	private int state=1;
	private LinearLayout addLinearLayout;
	private ImageView imageView;

	private List<NewsImageModel> list;
	private NewsImageModel userImageModel;
	private String smallPath;
	private ImageUtils imageUtils;

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// savePath, inherited, names the file for the next photo. The timestamp keeps each name
		// apart from earlier files, and processImageResult renews it after each batch.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		list = new ArrayList<NewsImageModel>();
		circleIDStr=getIntent().getStringExtra("id");
		imageUtils=ImageUtils.getInstance();
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_circle_publish);
		backTextView=(TextView) findViewById(R.id.tv_old_type_back);
		sendTextView=(TextView) findViewById(R.id.tv_old_type_publish);
		titleTextView=(TextView) findViewById(R.id.tv_top_search);
		addLinearLayout=(LinearLayout) findViewById(R.id.ll_add_image);
		writEditText=(EditText) findViewById(R.id.et_write);
		addImage();
	}
	
	private void addImage(){
		// Four tiles fit across the screen after 35dp of spacing. On a 1080px screen at density 3
		// that is (1080 - 105) / 4 = 243px square, each tile with a 5dp right margin.
		int iamgeWidth = (ScreenUtils.getScreenWidth(context) 
				- DensityUtils.dip2px(context, 35)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iamgeWidth,
				iamgeWidth);
		lp.setMargins(0, 0, DensityUtils.dip2px(context, 5),0);
		imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundResource(R.drawable.add_img);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SystemUtils.hideSystemKeyBoard(context, writEditText);
				// Limits the picker to the slots left, e.g. 9 - 3 = 6 with three images already
				// attached.
				showSelectPhotoWindow(false, false, 9 - list.size());

			}
		});
		addLinearLayout.addView(imageView);
	}

	/**
	 * 处理图片
	 */
	@Override
	protected void processImageResult(List<NewsImageModel> models,
									  List<String> paths) {
		if (models != null) {
			for (int i = 0; i < models.size(); i++) {
				// 显示大图
				list.add(models.get(i));
				// The image goes into the current add tile, then addImage appends a fresh tile and
				// makes it imageView. Images therefore fill tiles left to right with the add tile
				// always last; paths is read by the same index as models.
				imageUtils.loadImage(imageView, paths.get(i), null);
				addImage();
			}
		}
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
	}
	
	/**
	 * Set false after the first attempt, so a retry after a failed upload reuses photostr instead
	 * of appending the images a second time.
	 */
	private boolean add=true;
	private void addDynamic() {
		if(add){
			Log.i("anan", "list==="+list.size()+"list++++++++++"+list);
			for (int i = 0; i < list.size(); i++) {
				if(i!=list.size()){
					photostr=photostr+list.get(i).toString()+"|";
				}
			}
			// Drops the trailing separator: images a and b give "a|b|" and then "a|b". With no
			// images, photostr stays empty.
			if(photostr.length()>1){
				photostr = photostr.substring(0, photostr.length() - 1);
			}
			Log.i("anan", "photostr==="+photostr);
		}
		
		add=false;
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				userIDstr=UserInfoUtils.getUserParam(context, "user_id");
				titleStr=writEditText.getText().toString();
				// The circle id is reread from the intent, and a missing extra is sent as an empty
				// string.
				String circleid=getIntent().getStringExtra("id");
				if(!TextUtils.isEmpty(circleid)){
					circleIDStr=circleid;
				}else{
					circleIDStr="";
				}
				Log.i("anan", "titleStr++=="+titleStr+"circleId==="+circleIDStr+"userID==="+userIDstr+"photo==="+photostr);
				String result=UserCenterDataManage.addUserDynamic(titleStr, circleIDStr, userIDstr, photostr);
				// code is shared with the handler and is written before the message is posted, so
				// the handler reads this request's result.
				code=JsonParse.getResponceCode(result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_old_type_back:
			showHintDialog();
			break;
		case R.id.tv_old_type_publish:
			if(!checkEdit()){
				addDynamic();
			}
			break;
		default:
			break;
		}
	}
	
	private int code;
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the progress dialog opened by addDynamic for every message, before the code
			// is examined.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				switch (code) {
				case 100:
					// 发布成功
					TipUtils.showToast(context, R.string.publish_success);
					finish();
					break;
				case 104:
					// 不能发布 
					TipUtils.showToast(context, R.string.trend_have);
					break;
				case 101:
					// 失败
					TipUtils.showToast(context, R.string.contribute_fail);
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

			default:
				break;
			}
		};
	};
	
private void showHintDialog() {
	// Confirms leaving: the positive button closes the screen and the negative one only closes the
	// dialog.
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(R.string.hint);
	builder.setMessage(R.string.quit_news_check);

	builder.setPositiveButton(R.string.quit_yes,
			new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					finish();
				}
			});
	builder.setNegativeButton(R.string.negative,
			new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();
				}
			});
	builder.create().show();
}

/**
 * Returns true when publishing must be blocked: the text typed into the edit box is empty.
 */
private Boolean checkEdit(){
	Boolean flag=false;
	if(TextUtils.isEmpty(writEditText.getText().toString())){
		TipUtils.showToast(context, R.string.title_empty);
		flag=true;
	}
	return flag;
}

}
