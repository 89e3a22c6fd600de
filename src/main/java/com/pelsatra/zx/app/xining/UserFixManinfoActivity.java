/*
 * Lets a user edit one notable person's record: the name, the introduction and the picture. On
 * start, the record id comes from the launching intent. A background thread then fetches and
 * parses the record, and Handler message 0 fills the form on the main thread. Picking a picture
 * uploads it at once and keeps the server's reply as the new image. Confirming sends the edited
 * fields and the chosen image from another thread, and message 1 turns the server's code into a
 * toast. The fields model, addModel and code are written on worker threads and read by the handler
 * after the matching message.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.model.CountryManDetialModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.imp.OnUploadSizeChangeListener;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.UploadFileUtils;
import com.albetia.utils.ui.BaseImageActivity;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：修改杰出人物信息
 * */
public class UserFixManinfoActivity extends BaseImageActivity implements View.OnClickListener{
	private TextView titleTextView;
	private TextView backTextView;
	private TextView nameTextView;
	private TextView fixTextView;
	private EditText nameEditText;
	private EditText intrudEditText;
	private ImageView imageView;
	/**
	 * Holds an empty string, never null, once initValues runs, so the fetch and the update both
	 * get a string.
	 */
	private String manIDStr="";
	/**
	 * The update's response code. The worker thread writes it before posting message 1, and the
	 * handler reads it only after that message.
	 */
	private int code;
	private ImageUtils imageUtils;
	private CountryManDetialModel model;
	private String countryIDStr="";
	private String title="";
	private String introduction="";
	/**
	 * Stays null until an upload replies with code 100. While it is null, the update resends the
	 * loaded record's first image.
	 */
	private NewsImageModel addModel;
	private String ImagePath = "";
	/**
	 * Sent as the mark query parameter of the upload URL.
	 */
	private int state=4;
	@Override
	protected void initListeners() {
		fixTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// A timestamped file name in the cache directory. It is renewed after each upload reply,
		// so each picked picture gets its own file.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()+".jpg";
		manIDStr = getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(manIDStr)){
			manIDStr="";
		}
		
		titleTextView.setText(getResources().getString(R.string.edit_info));
		nameTextView.setText(Html.fromHtml(getString(R.string.name)));
		// Starts the fetch. The form is filled only when the handler later receives message 0.
		getmaninfo();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_fix_maninfo);
		nameTextView = (TextView) findViewById(R.id.tv_user_name);
		nameEditText=(EditText)findViewById(R.id.et_usr_name);
		intrudEditText=(EditText)findViewById(R.id.et_user_man_intrud);
		fixTextView = (TextView) findViewById(R.id.tv_user_makesure);
		backTextView = (TextView) findViewById(R.id.tv_old_type_back);
		titleTextView = (TextView) findViewById(R.id.tv_top_search);
		imageView=(ImageView)findViewById(R.id.iv_user_manimag);
	}
	//获取人物信息
	private void getmaninfo(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The keys "code" and "Result" tell getModel how to read the JSON reply. The
				// handler reports a null model as a network error.
				model=ModelUtils.getModel("code", "Result", CountryManDetialModel.class, CountryDataManage.countryManGetModel(manIDStr));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
/**
 * A Handler built without a Looper uses the Looper of the thread that creates the activity, so
 * handleMessage runs where views can be touched.
 */
private Handler handler=new Handler(){
	public void handleMessage(android.os.Message msg) {
		// Both message kinds close any progress dialog first, whether the message came from the
		// load or from the update.
		dismissProgressDialog();
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if(model==null){
				
				TipUtils.showToast(context, R.string.net_error);
				return;
			}
			if(model.isEmpty()){
				
				TipUtils.showToast(context, R.string.special_info_not_exist);
				return;
			}
			setValuesByModel();
			break;
		case 1:
			// Only code 100 closes the screen. Code 104 has its own message, and any code not
			// listed falls back to the failure toast.
			switch (code) {
			case -1://网络连接错误
				TipUtils.showToast(context, R.string.net_error);
				break;
			case 100://成功
				TipUtils.showToast(context, R.string.fix_success);
				finish();
				break;
			case 101://失败
				TipUtils.showToast(context, R.string.fix_fail);
				break;
			case 103://未知错误
				TipUtils.showToast(context, R.string.unknown_error);
				break;
			case 104:
				TipUtils.showToast(context, R.string.famousman_have);
				break;
			default:
				TipUtils.showToast(context, R.string.fix_fail);
				break;
			}
			break;
		}
	};
};
	//给界面赋值
	private void setValuesByModel(){
		imageUtils=ImageUtils.getInstance();
		// The picture loads only when the first image entry has a non-empty path. That stored path
		// is decoded and prefixed with the server address ConstantParam.IP.
		if(model.getImagePath()!=null&&model.getImagePath().size()!=0&&!TextUtils.isEmpty(model.getImagePath().get(0).getUseImage())){
			imageUtils.loadImage(imageView, ConstantParam.IP+DecodeUtils.decode(model.getImagePath().get(0).getUseImage()), null);	
		}
		String name = String.format(context.getString(R.string.name));
		nameTextView.setText(Html.fromHtml(name));
		// URLDecoder.decode turns '+' into a space and percent sequences into characters, so
		// "a%20b+c" becomes "a b c".
		nameEditText.setText(URLDecoder.decode(model.getTitle()));
		intrudEditText.setText(URLDecoder.decode(model.getIntroduction()));
		// The county id is kept so the update can send it back unchanged.
		countryIDStr=model.getCountryID();
	}
	//选择图片后上传
	@Override
	protected void onImageSelectFinish(String path, Intent data) {
		showProgressDialog(R.string.upload);
		UploadFileUtils uploadFileUtils = new UploadFileUtils(path, new OnUploadSizeChangeListener() {
			@Override
			public void onUploadSuccess(String arg0) {
				dismissProgressDialog();
				if(!TextUtils.isEmpty(arg0)){
					try {
						JSONObject jsonObject=new JSONObject(arg0);
						Log.i("dev_two", "arg0=="+arg0+"code===="+jsonObject.getString("code")+"savePath==="+savePath+"==path===="+path);
						// Only a reply whose code is the string "100" replaces the image. Any
						// other reply leaves addModel and the shown picture as they were.
						if(jsonObject.getString("code").equals("100")){
							// The reply JSON fills a NewsImageModel, and its toString is what the
							// update later sends as the image.
							addModel=ModelUtils.setModelValues(NewsImageModel.class, jsonObject);
							imageUtils.loadImage(imageView, path, null);
							TipUtils.showToast(context, R.string.upload_success);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
					// Any non-empty reply renews the file name, whatever its code and whether or
					// not it parsed.
					savePath=ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()+".jpg";
					
				}
			}

			@Override
			public void onUploadSizeChange(long arg0, long arg1, int arg2) {
				Log.i("dev_two", "total=="+arg0+"=upload=="+arg1+"=="+arg2);
			}

			@Override
			public void onUploadFaild(String arg0) {
				// A failed upload only closes the dialog and logs the error, so the earlier image
				// choice stays.
				dismissProgressDialog();
				Log.i("dev_two", "error=="+arg0);
			}
		});
		// With state 4, the request goes to IMG_UPLOAD followed by "?mark=4".
		uploadFileUtils.execute(ConstantParam.IMG_UPLOAD+"?mark="+state);
	}
	
	//修改数据
	private void fixManInfo(){
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The typed text is sent as it is, with no trimming or emptiness check here.
				title=nameEditText.getText().toString();
				introduction=intrudEditText.getText().toString();
				// The image is chosen in this order: a newly uploaded image first, then the loaded
				// record's first image, otherwise an empty string.
				if (addModel!=null) {//上传了图片
					ImagePath=addModel.toString();
				}else if(model!=null&&model.getImagePath()!=null&&model.getImagePath().size()>0) {//没修改图片
					ImagePath=model.getImagePath().get(0).toString();
				}else {
					ImagePath="";
				}
			String result =CountryDataManage.updateCountryManInfo(manIDStr, countryIDStr, title, introduction, ImagePath);
			// The raw reply is reduced to the numeric code that the handler's message 1 branch
			// switches on.
			code =JsonParse.getResponceCode(result);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	// 显示提示（是否退出修改）
		private void showHintDialog() {
			// Back asks for confirmation first. The positive button finishes the activity and
			// discards the form, and the negative button only closes the dialog.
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
		@Override
		public void onClick(View v) {
			// Each case matches a view registered in initListeners. The picture and confirm cases
			// lead to the upload and update paths above.
			switch (v.getId()) {
			case R.id.tv_old_type_back:	
				showHintDialog();
				break;
			case R.id.iv_user_manimag://点击图标
				showSelectPhotoWindow(false);
				break;
			case R.id.tv_user_makesure://完成
				fixManInfo();
				break;
			}
		}
}
