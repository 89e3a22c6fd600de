/*
 * Lets the user write a circle post, attach up to nine images and publish it. Each batch of images
 * picked through MultiImageUploadActivity arrives in processImageResult, which stores the models,
 * draws each picture into the current add tile and appends a new tile. addDynamic joins the
 * images' string forms with "|" once, then sends the text, circle id, user id and photo string on
 * a worker thread. handler turns the returned code into a toast and closes the screen on success.
 * checkEdit must pass before publishing, and the back button asks for confirmation.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子发表动态，笑语发布界面
 */
public class CirclePublishActivity extends MultiImageUploadActivity implements
		View.OnClickListener {

	/**
	 * 返回文本框
	 */
	private TextView backTextView;

	/**
	 * 发送文本框
	 */
	private TextView sendTextView;

	/**
	 * 笑语主题标题
	 */
	private String titleStr = "";
	
	/**
	 * 圈子ID
	 */
	private String circleIDStr = "";
	/**
	 * 标题文本框
	 */
	private TextView titleTextView;

	/**
	 * 图片所在的布局
	 */
	private LinearLayout addLinearLayout;

	/**
	 * 内容输入框
	 */
	private EditText writEditText;
	
	/**
	 * Always the newest tile, the one still showing the add background; addImage replaces it each
	 * time it runs.
	 */
	private ImageView imageView;

	private ImageUtils imageUtils;
	
	private NewsImageModel userImageModel;
	
	/**
	 * 小图片保存路径
	 */
	private String smallPath;
	
	/**
	 * Images attached so far; its size caps how many more can be picked, up to nine in total.
	 */
	private List<NewsImageModel> list;
	
	/**
	 * 返回码
	 */
	private int code;
	
	private String userIDstr="";
	
	/**
	 * Built once by addDynamic and reused on later attempts.
	 */
	private String photostr="";
	
	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		savePath=ConstantParam.BASE_CACHR_DIR +System.currentTimeMillis()+".jpg" ;
		smallPath=ConstantParam.BASE_CACHR_DIR +System.currentTimeMillis()+".jpg" ;
		list = new ArrayList<NewsImageModel>();
		circleIDStr=getIntent().getStringExtra("id");
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_circle_publish);
		backTextView = (TextView) findViewById(R.id.tv_old_type_back);
		sendTextView = (TextView) findViewById(R.id.tv_old_type_publish);
		titleTextView = (TextView) findViewById(R.id.tv_top_search);
		addLinearLayout=(LinearLayout) findViewById(R.id.ll_add_image);
		writEditText=(EditText) findViewById(R.id.et_write);
		addImage();
	}
	/**
	 * 添加图片
	 */
	private void addImage() {
		// Four square tiles share the screen width minus 35dp, e.g. a 1080px screen at density 3
		// gives (1080 - 105) / 4 = 243px per tile.
		int width=(ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(
				context, 35))/4;
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width, width);
		lp.setMargins(0, 0, DensityUtils.dip2px(
				context, 5), 0);
		imageView=new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundResource(R.drawable.add_img);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SystemUtils.hideSystemKeyBoard(context, writEditText);
				// Allows only the remaining slots, e.g. 3 attached images leave up to 6 more.
				showSelectPhotoWindow(false, false, 9-list.size());
			}

			
		});
		addLinearLayout.addView(imageView);
	}
	
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		if (imageList != null) {
			// sourceFilePath is indexed alongside imageList. Each picture fills the current tile,
			// then addImage makes a fresh tile that receives the next picture.
			for (int i = 0; i < imageList.size(); i++) {
				list.add(imageList.get(i));
				imageUtils.loadImage(imageView, sourceFilePath.get(i), null);
				addImage();
			}
		}
		// A new timestamped savePath is set so the next capture does not write over the previous
		// file.
		savePath=ConstantParam.BASE_CACHR_DIR +System.currentTimeMillis()+".jpg" ;
	}
	
	/**
	 * Keeps photostr from being built again when publishing is retried after a failure, which
	 * would list every image twice.
	 */
	boolean add=true;
	/**
	 * 发表动态
	 */
	private void addDynamic() {
		if(add){
			Log.i("anan", "list==="+list.size()+"list++++++++++"+list);
			for(int i=0;i<list.size();i++){
				if(i!=list.size()){
					photostr+=list.get(i).toString()+"|";
				}
			}
			// Drops the trailing separator, e.g. "a|b|" becomes "a|b".
			if(photostr.length()>1){
				photostr=photostr.substring(0, photostr.length()-1);
			}
			Log.i("anan", "photostr==="+photostr);
		}
		add=false;
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The text is read from the EditText on the worker thread, and the circle id falls
				// back to an empty string when the intent has no "id".
				userIDstr=UserInfoUtils.getUserParam(context, "user_id");
				titleStr=writEditText.getText().toString();
				String str=getIntent().getStringExtra("id");
				if(!TextUtils.isEmpty(str)){
					circleIDStr=str;
				}else{
					circleIDStr="";
				}
				Log.i("anan", "titleStr++=="+titleStr +"circleId==="+circleIDStr+"userID==="+userIDstr+"photo==="+photostr);
			String dataString = UserCenterDataManage.addUserDynamic(titleStr, circleIDStr, userIDstr, photostr);
				// code is a shared field and is set before the message is sent, so handler reads
				// the fresh value.
				code=JsonParse.getResponceCode(dataString);
				handler.sendEmptyMessage(0);
			}
		}).start();
	
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, before the code is checked.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Only 100 closes the screen; every other code shows a toast and leaves the screen
				// open for another try, with unlisted codes using the generic failure text.
				switch (code) {
				case 100:
					// 成功
					TipUtils.showToast(context, R.string.publish_success);
					finish();
					break;
				case 101:
					// 投稿失败
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case -1:
					// 网络错误
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					// 未知错误
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					// 重复投稿
					TipUtils.showToast(context, R.string.trend_have);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_old_type_publish:
			// checkEdit returns true when publishing must be blocked.
			if (!checkEdit()) {
				addDynamic();
			}

			break;
		case R.id.tv_old_type_back:
			showHintDialog();
			break;
		}

	}

	/**
	 * 提示对话框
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

	
	private Boolean checkEdit() {
		Boolean flag = false;
		// The content typed into writEditText is checked; returning true
		// blocks publishing.
		if (TextUtils.isEmpty(writEditText.getText()
				.toString())) {
			TipUtils.showToast(context, R.string.title_empty);
			flag = true;
		} 
		return flag;
	}
}
