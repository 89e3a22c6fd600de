/*
 * Lets a user edit one specialty-product record: its name, contact person, phone, introduction,
 * picture and map location. The id from the launching intent drives a background fetch, and
 * Handler message 0 fills the form with the result. A picked picture is uploaded at once, and
 * confirming sends every field from a worker thread, with the response code reported through
 * message 1. Choosing a location opens SelectLocationActivity with request code 1. The latitude
 * and longitude it returns replace the loaded ones for the next update. The fields model,
 * addModel, code and the coordinates are shared between the worker threads, the handler and
 * onActivityResult.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.model.CountrySpecialDetialModel;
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
 * 功能：修改特产信息
 * */
public class UserFixSpecailinfoActivity extends BaseImageActivity implements View.OnClickListener{
	private TextView titleTextView;
	private TextView backTextView;
	private TextView linkmanTextView;
	private TextView fixTextView;
	private TextView locationTextView;
	private EditText nameEditText;
	private EditText linkmanEditText;
	private EditText phoneEditText;
	private EditText intrudEditText;
	private ImageView imageView;
	/**
	 * The fetch reads this id, while the update sends specialtyIDStr. After initValues both hold
	 * the same value.
	 */
	private String SpecialtyIDStr="";
	private String specialtyIDStr="";
	private int code;
	private ImageUtils imageUtils;
	private CountrySpecialDetialModel model;
	private String countyIDStr="";
	private String title="";
	private String introduction="";
	private String topIDStr="";
	private String isTopStr="";
	private String imagePath="";
	/**
	 * Null until an upload replies with code 100. After that it takes priority over the loaded
	 * image when saving.
	 */
	private NewsImageModel addModel;
	private String contact="";
	private String contactphone="";
	private LinearLayout locationLinearLayout;
	/**
	 * Latitude and longitude take the loaded record's values, or those of a picked location, and
	 * the update sends them as they are.
	 */
	private String laStr="";
	private String loStr="";
	/**
	 * Passed as the mark query parameter of the upload URL, giving "?mark=4".
	 */
	private int state=4;
	@Override
	protected void initListeners() {
		fixTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		locationLinearLayout.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		
	}

	@Override
	protected void initValues() {
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()+".jpg";
		SpecialtyIDStr = getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(SpecialtyIDStr)){
			SpecialtyIDStr="";
		}
		// Copies the id after the null check, so the update sends exactly the id the fetch used.
		specialtyIDStr=SpecialtyIDStr;
		titleTextView.setText(getResources().getString(R.string.edit_info));
		// The image loader is taken before the fetch starts, so both the loaded picture and later
		// uploads can display through it.
		imageUtils=ImageUtils.getInstance();
		getSpecailInfo();
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_fixspecailinfo);
		nameEditText=(EditText)findViewById(R.id.et_usr_name);
		linkmanEditText=(EditText)findViewById(R.id.et_usr_linkman);
		linkmanTextView = (TextView) findViewById(R.id.tv_user_linkman);
		phoneEditText=(EditText)findViewById(R.id.et_usr_phone);
		intrudEditText=(EditText)findViewById(R.id.et_user_man_intrud);
		locationLinearLayout=(LinearLayout)findViewById(R.id.ll_user_location);
		locationTextView = (TextView) findViewById(R.id.tv_usr_location);
		fixTextView = (TextView) findViewById(R.id.tv_user_makesure);
		imageView=(ImageView)findViewById(R.id.iv_user_manimag);
		backTextView = (TextView) findViewById(R.id.tv_old_type_back);
		titleTextView = (TextView) findViewById(R.id.tv_top_search);
	}
	
	//获取特产详情
	private void getSpecailInfo(){
		// This dialog stays open until the handler dismisses it on message 0.
		showProgressDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			String result = CountryDataManage.countrySpecialtyGetModel(SpecialtyIDStr);
			Log.i("dev_one", "显示的用户的数据时=-===="+result);
			// getModel parses the reply using the "code" and "Result" keys. A null model means the
			// handler shows a network error.
			model=ModelUtils.getModel("code", "Result", CountrySpecialDetialModel.class,result);
			handler.sendEmptyMessage(0);
				
			}
		}).start();
	}
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Every message closes the progress dialog, whether it follows the initial load or a
			// save.
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(model==null){
					
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				if(model.isEmpty()){
					
					TipUtils.showToast(context, R.string.man_info_not_exist);
					return;
				}
				setValuesByModel();
				break;
			case 1:
				// Only code 100 closes the screen. Code 104 has its own message, and unknown codes
				// fall back to the failure toast.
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
					TipUtils.showToast(context, R.string.specail_have);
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
		// This if has no braces, so it guards only the next statement: the picture loads only when
		// the first image entry has a non-empty path.
		if(model.getImagePath()!=null&&model.getImagePath().size()!=0&&!TextUtils.isEmpty(model.getImagePath().get(0).getUseImage()))
		imageUtils.loadImage(imageView, ConstantParam.IP+DecodeUtils.decode(model.getImagePath().get(0).getUseImage()), null);	
		nameEditText.setText(URLDecoder.decode(model.getTitle()));
		// Any format placeholder in the car_linkman string is filled with empty text, and the
		// result is then rendered as HTML.
		String linkman = String.format(context.getString(R.string.car_linkman), "");
		 
		linkmanTextView.setText(Html.fromHtml(linkman));
		linkmanEditText.setText(URLDecoder.decode(model.getContact()));
		phoneEditText.setText(URLDecoder.decode(model.getContactPhone()));
		intrudEditText.setText(URLDecoder.decode(model.getIntroduction()));
		// The county id is URL-decoded before it is kept, so the update sends the decoded form.
		countyIDStr=URLDecoder.decode(model.getCountryID());
		// This shows the record's stored coordinates and keeps them for an update made without
		// picking a new location.
		laStr=model.getLa();
		loStr=model.getLo();
		// Coordinates appear as plain "latitude,longitude" text, for example "1.5,2.5". A picked
		// location instead uses the location string resource.
		locationTextView.setText(model.getLa()+","+model.getLo());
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
						// Only the string code "100" replaces addModel and the shown picture.
						// Other replies leave the previous choice in place.
						if(jsonObject.getString("code").equals("100")){
							// The reply JSON is copied into a NewsImageModel, whose toString
							// becomes the image value sent on save.
							addModel=ModelUtils.setModelValues(NewsImageModel.class, jsonObject);
							imageUtils.loadImage(imageView, path, null);
							TipUtils.showToast(context, R.string.upload_success);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
					// Any non-empty reply renews the cache file name, even one that failed to
					// parse.
					savePath=ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()+".jpg";
					
				}
			}

			@Override
			public void onUploadSizeChange(long arg0, long arg1, int arg2) {
				Log.i("dev_two", "total=="+arg0+"=upload=="+arg1+"=="+arg2);
			}

			@Override
			public void onUploadFaild(String arg0) {
				// A failed upload keeps whichever image was chosen before and only logs the error.
				dismissProgressDialog();
				Log.i("dev_two", "error=="+arg0);
			}
		});
		uploadFileUtils.execute(ConstantParam.IMG_UPLOAD+"?mark="+state);
		
	}
	
	//修改数据
	private void fixSpecail(){
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				title=nameEditText.getText().toString();
				introduction=intrudEditText.getText().toString();
				topIDStr="1";
				isTopStr="0";
				contact=linkmanEditText.getText().toString();
				contactphone=phoneEditText.getText().toString();
				// The image is chosen in this order: a new upload first, then the loaded record's
				// first image, otherwise an empty string.
				if (addModel!=null) {//上传了图片
					imagePath=addModel.toString();
				}else if(model!=null&&model.getImagePath()!=null&&model.getImagePath().size()>0) {//没修改图片
					imagePath=model.getImagePath().get(0).toString();
				}else {
					imagePath="";
				}
			// The coordinates sent here are either the loaded ones or those from the last OK
			// location pick.
			String result =CountryDataManage.updateSpecialyInfo(specialtyIDStr, countyIDStr, title, introduction, imagePath, contact, contactphone, laStr, loStr);
			// The reply is reduced to the code that message 1 switches on.
			code =JsonParse.getResponceCode(result);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_old_type_back:	
			// Back finishes straight away here, without asking for confirmation.
			finish();
			break;
		case R.id.iv_user_manimag://点击图标
			showSelectPhotoWindow(false);
			break;
		case R.id.tv_user_makesure://完成
			fixSpecail();
			break;
		case R.id.ll_user_location:
			Intent intent=new Intent(this,SelectLocationActivity.class);
			// Request code 1 is the value onActivityResult matches to read the picked coordinates.
			startActivityForResult(intent, 1);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result changes the coordinates. Cancelling the picker keeps the loaded ones.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The picker returns latitude under "las" and longitude under "los".
				laStr=data.getStringExtra("las");
				loStr=data.getStringExtra("los");
				
				// The location resource is formatted with latitude then longitude and then
				// rendered as HTML.
				String location = String.format(context.getString(R.string.location),laStr,loStr );
				locationTextView.setText(Html.fromHtml(location));
				break;

			default:
				break;
			}
		}
	}
	
}
