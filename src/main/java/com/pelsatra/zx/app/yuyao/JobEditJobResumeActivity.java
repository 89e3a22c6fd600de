/*
 * Runs an Android screen that loads one saved job résumé, lets the user edit it and sends the
 * edited version back to the server. Every network call runs on a new background thread, stores
 * its result in a field and posts a message number to the handler; the handler updates the UI on
 * the main thread and dismisses any progress dialog. setData turns the widget contents into
 * URL-encoded fields, and checkEdit calls it before validating. The fetched résumé model has to be
 * loaded before the confirm button submits, because setData reads from it. The photo grid is
 * backed by pathList, whose last entry is always the empty add tile.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.AddImgAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.GetPositionListModel;
import com.pelsatra.zx.app.yuyao.model.GetResumeInfoModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class JobEditJobResumeActivity extends MultiImageUploadActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Request parameters that setData builds from the widgets, mostly URL-encoded, and that
	 * AddJobResume sends; is_open is copied from the loaded model without change.
	 */
	private String name = "" , userIDStr = "" , sex = "" , birthDateStr = "" , workExperience = "" ,
			telphone = "" ,selfEvaluation = "" , expectedPositionIDStr = "" , salary = "" ,
			areaIDStr = "" , photoImgStr = "" , is_open = "";	
	private EditText phoneNumberEditText; // 填写号码.
	private EditText nameEditText ; // 写入名字
	private TextView getBirth ;// 获取出生日期
	private TextView getExperience;// 获取经验
	private TextView getPost ;// 获取职位
	private TextView getWage;// 获取薪酬
	private TextView getDistrict;// 获取地区
	private TextView getTime;// 获取更新时间
	private RadioButton menButton; //选择男
	private RadioButton womenButton;//选择女
	private RadioGroup choseSexGroup; // 选择性别
	/**
	 * Localised text of the chosen sex, set by the radio group listener; setData falls back to the
	 * men string while it is still null.
	 */
	private String choseSexStr ; //选择性别存储
	private EditText introduceEditText; // 写入自我介绍
	
	private TextView leftTextView; //顶部左返回按钮
	private TextView titleTextView; //顶部标题
	private TextView confirmTextView ; // 添加
	
	private TextView nameTextView ;
	private TextView sexTextView;
	private TextView districtTextView;
	private TextView introduceTextView;
	private TextView rightView;
	
	/**
	 * Position and area IDs picked in the selection dialogs; setData uses them only when the shown
	 * text no longer matches the name in the loaded model.
	 */
	private String positionString ,areaString;
	/**
	 * Date last picked in the birth date dialog, which also reopens on it; mounth is zero-based,
	 * as DatePicker reports it.
	 */
	private int year,mounth,day;    //出生日期
	/**
	 * Response code of the last edit request, written on the worker thread and read by handler
	 * message 2.
	 */
	private int code;
	private GetResumeInfoModel model;
	private List<NewsImageModel> pathList;
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	/**
	 * Copies the picked date into the fields and shows only year and month, adding one to the
	 * zero-based month, so 2 March 1990 shows as "1990-3".
	 */
	private DatePickerDialog.OnDateSetListener Datelistener =new DatePickerDialog.OnDateSetListener() {
		   @Override
		   public void onDateSet(DatePicker view, int birthYear, int birthMonth,
				   int birthDay) {
			   //同步变量
			   year =birthYear;
			   mounth =birthMonth;
			   day =birthDay;
			   birthDay();
		   }

		   private void birthDay() {
			   getBirth.setText(year+"-"+Integer.valueOf(mounth + 1));
		   }
	};
	protected List<AreaModel> areaModels;
	private List<String> areaList;
	private List<String> positionList;
	private List<String> positionIDList;
	private List<GetPositionListModel> PositiontModels;
	private List<GetPositionListModel> newList;
	private AddImgAdapter adapter;
	private GridView addView;
	/**
	 * Scratch flag reused by the duplicate filter in setList for each outer entry.
	 */
	private boolean isOnly = true;
	/**
	 * Created while the activity is built, so it delivers to the main thread; worker threads post
	 * here instead of touching views themselves.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Each message dismisses the progress dialog, including message 0, for which no dialog
			// was opened.
			dismissProgressDialog();
			switch (msg.what) {
			case 0://显示简历信息
				if (model == null) {
					TipUtils.showToast(context,R.string.loadding_error_tip);
				} else if (TextUtils.isEmpty(model.getName())) {
					TipUtils.showToast(context,R.string.no_data);
				} else {
					showText();
				}
				break;
			case 1://获取地区列表
				if (areaModels == null) {
					TipUtils.showToast(context,R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context,R.string.no_data);
				} else {
					showSelectAreaDialog(); // 1.显示地区
				}
				break;
			// Maps the code from AddJobResume to a toast: 100 means success and -1 means a network
			// error, and any code not listed falls back to the failure message.
			case 2:
				Log.i("chen", "##############执行到这里啦，显示toast########################3");
				switch (code) {
				case 100:
					TipUtils.showToast(context,R.string.fix_success);
					break;
				case 101:
					TipUtils.showToast(context,R.string.fix_fail);
					break;
				case 103:
					TipUtils.showToast(context,R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context,R.string.haved);
					break;
				case -1:
					TipUtils.showToast(context,R.string.net_error);
					break;
				default:
					TipUtils.showToast(context,R.string.fix_fail);
					break;
				}
				break;
			// Falls through into case 4 on purpose. At this point setList has only started its
			// worker thread, so newList is usually still null and no dialog opens here; the dialog
			// opens when message 4 arrives.
			case 3:
				if (PositiontModels == null) {
					TipUtils.showToast(context,R.string.net_error);
				} else if (PositiontModels.size() == 0) {
					TipUtils.showToast(context,R.string.no_data);
				} else {
					setList();
				}
				// 继续执行下面的检查
			case 4://如果过滤成功，就弹出dialog
				// Opens the position dialog only after filtering has produced newList.
				if(newList!=null&&PositiontModels.size()!=0){
					showSelectPositionDialog(); // 2.显示工作职位
				}
				break;
			}
		};
	}; 

	/**
	 * Sent as the mark value of the image upload query string built in initValues.
	 */
	private int state=3;
	/**
	 * Résumé ID used for both loading and saving; initValues replaces it with the "id" intent
	 * extra.
	 */
	private String idStr ="4";

	@Override
	protected void initListeners() {
		addView.setOnItemClickListener(this);
		getExperience.setOnClickListener(this);
		getWage.setOnClickListener(this);
		getDistrict.setOnClickListener(this);
		getPost.setOnClickListener(this);
		confirmTextView.setOnClickListener(this);
		leftTextView.setOnClickListener(this);
		
		// Records the chosen sex as the localised label; setData later URL-encodes it for the
		// request.
		choseSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//设置选择性别确定数据
				if (menButton.getId() == checkedId) {
					String man = context.getString(R.string.men);
					choseSexStr=man;
				} else if (womenButton.getId() == checkedId) {
					String women=context.getString(R.string.women);
					choseSexStr=women;
				}
			}
		});
		getBirth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DatePickerDialog takes a zero-based month, which matches the value stored by
				// Datelistener.
				DatePickerDialog datePickerDialog = new DatePickerDialog(context,Datelistener,year,mounth,day);
				datePickerDialog.setTitle(R.string.birth);
				datePickerDialog.show();
			}
		});
	}

	@Override
	protected void initValues() {
		//新选择图片的作用域
		imageParam = "?mark="+state;
		
		// The list starts with one empty model, the add tile; every later insert goes to index 0
		// so the tile stays last.
		pathList = new ArrayList<NewsImageModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		NewsImageModel addModel = new NewsImageModel();
		pathList.add(addModel);
		
		topBaseLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.modification);
		userIDStr = 		UserInfoUtils.getUserParam(this, "user_id");
		Intent intent = getIntent();
		// Overwrites the default ID; the result is used for both the fetch and the later edit
		// request.
		idStr = intent.getStringExtra("id");
		// File path with a timestamp for the next captured photo; processImageResult makes a new
		// one after each result so earlier files are not reused.
		savePath = ConstantParam.BASE_CACHR_DIR+System.currentTimeMillis()+".jpg";
		setValuesByModel();
		// Loads asynchronously; the form is filled only when handler message 0 arrives.
		getResumeInfo();
		rightView.setVisibility(View.GONE);
		titleTextView.setText(R.string.modification);
	}
	
	//按需求设置共性部分的显示方式
	private void setValuesByModel() {
		// Labels are run through Html.fromHtml, so the string resources may carry markup.
		String nameString = context.getString(R.string.name);
		nameTextView.setText(Html.fromHtml(nameString));
		String sexString = context.getString(R.string.sex_resume);
		sexTextView.setText(Html.fromHtml(sexString));
		String postString = context.getString(R.string.district);
		districtTextView.setText(Html.fromHtml(postString));
		String introduceString = context.getString(R.string.introduce);
		introduceTextView.setText(Html.fromHtml(introduceString));
	}
	
	@Override
	protected void initView() {
		// The layout must be set before any findViewById call below, and every later method
		// depends on these fields.
		setContentView(R.layout.activity_modification_resume);
		nameTextView = (TextView) findViewById(R.id.tv_modification_name);
		sexTextView = (TextView) findViewById(R.id.tv_modification_sex);
		districtTextView = (TextView) findViewById(R.id.tv_modification_district);
		introduceTextView = (TextView) findViewById(R.id.tv_modification_introduce);
		//性别选择按钮
		choseSexGroup =(RadioGroup) findViewById(R.id.ed_modification_sex);
		menButton = (RadioButton) findViewById(R.id.rb_sex_men);
		womenButton =(RadioButton) findViewById(R.id.rb_sex_women);
		
		nameEditText = (EditText) findViewById(R.id.ed_modification_name);
		phoneNumberEditText = (EditText) findViewById(R.id.ed_modification_phonenumber);
		introduceEditText = (EditText) findViewById(R.id.ed_modification_introduce);
		getBirth = (TextView) findViewById(R.id.tv_modification_getbirth);
		getExperience = (TextView) findViewById(R.id.tv_modification_getexperiense);
		getWage = (TextView) findViewById(R.id.tv_modification_getwage);
		getDistrict =(TextView) findViewById(R.id.tv_modification_getdistrict);
		getPost = (TextView) findViewById(R.id.tv_modification_getpost);
		getTime =(TextView) findViewById(R.id.tv_modification_gettime);
		confirmTextView = (TextView) findViewById(R.id.tv_confirm);
		addView=(GridView) findViewById(R.id.gv_add_img);
		
		rightView =(TextView) findViewById(R.id.tv_base_top_right);
		leftTextView =(TextView) findViewById(R.id.tv_base_top_back);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
	}
	
	/** 检查填写格式.成功：false*/
	private Boolean checkEdit(){
		// Fills the request fields first, so even a failed check leaves them up to date. Returns
		// true when a check fails and false when everything passes; only the first failing field
		// shows a toast.
		setData();
		//1.检测姓名
		if(TextUtils.isEmpty(nameEditText.getText().toString())){
			TipUtils.showToast(context, R.string.name_empty);
			//2.检测出生日期
		} else if(TextUtils.isEmpty(getBirth.getText().toString())){
			TipUtils.showToast(context, R.string.birth_empty);
			//3.检测工作经验
		} else if(TextUtils.isEmpty(getExperience.getText().toString())){
			TipUtils.showToast(context, R.string.experience_empty);
			//4.C.工作职位不能为空
		} else if(TextUtils.isEmpty(getPost.getText().toString())){
			TipUtils.showToast(context, R.string.post_empty);
			//5.期望薪资不能为空
		} else if (TextUtils.isEmpty(getWage.getText().toString())){
			TipUtils.showToast(context, R.string.wage_empty);
			//6.工作地区不能为空
		} else if (TextUtils.isEmpty(areaIDStr)){
			TipUtils.showToast(context, R.string.district_empty);
			
		} else if (TextUtils.isEmpty(phoneNumberEditText.getText().toString())){
			TipUtils.showToast(context, R.string.phone_empty);
			//7.判断填写号码是否有问题.
		} else if(!FormatUtils.isPhone(phoneNumberEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		}else if(TextUtils.isEmpty(introduceEditText.getText().toString())){
			TipUtils.showToast(context, R.string.introduce_empty);
			//7.自我介绍不能为空
		} else {
			return false;
		}
		return true;
	}
	
	//获取当前信息新接口
	private void getResumeInfo(){
		// Parses the "result" part of the response into model; the handler tells a null model
		// apart from one with an empty name.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ResumeDataManage.getResumeInfo(idStr);
				Log.i("225114", "建立性情result==="+result);
				model = ModelUtils.getModel("code", "result", GetResumeInfoModel.class,result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	
	
	//职位列表
	private void getPosition(){
		// The filtered list is built later by setList, reached through handler message 3.
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				PositiontModels = ModelUtils.getModelList("code", "result", GetPositionListModel.class, ResumeDataManage.getPositionList());
				Log.i("chen", "@@@@@@@@@@@@@@@@@@@@@@@@@"
						+String.valueOf(PositiontModels)+"&&&&&&&&&&&&&&&&&&&&&&&&&&&&");	
				handler.sendEmptyMessage(3);
			}
		}).start();
	}
	
	/**
	 * Opens a dialog for one grid position: view the image large, or delete it.
	 */
	private void showChooseDialog(final int posi) {
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act); 
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {//查看大图
				// Rebuilds both URL lists from every entry except the last one, the add tile, so
				// the index passed to the browser lines up with the grid.
				smallList.clear();
				bigList.clear();
				for(int i = 0 ; i<pathList.size()-1 ; i++){
					NewsImageModel model = pathList.get(i);//每次循环,都赋给一个新的model.
					if(model !=null){
						smallList.add(model.getThumbImage());
						bigList.add(model.getSource_img_url());
					}
				}
				Intent intent = new Intent(JobEditJobResumeActivity.this,ImageBrowerActivity.class);
				intent.putExtra("list",smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", posi);
				startActivity(intent);
			}
		});
		
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {//删除
				showDeleteDialog(posi);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Asks for confirmation, then removes the entry at posi and refreshes the grid.
	 */
	private void showDeleteDialog(final int posi){
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news); 
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//删除并刷新
				pathList.remove(posi);
				adapter.notifyDataSetChanged();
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
	 * Builds the decoded name list and the matching ID list only once, so the same index in both
	 * refers to the same position. Picking a row shows the name and stores its ID for setData.
	 */
	private void showSelectPositionDialog(){
		if (positionList == null) {
			positionList = new ArrayList<String>();
			positionIDList = new ArrayList<String>();
			for (int i = 0; i < newList.size(); i++) {
				String positionlist = new String(newList.get(i).getPositionName());
				positionList.add(DecodeUtils.decode(positionlist));
				String positionid = new String(newList.get(i).getID());
				positionIDList.add(positionid);
				Log.i("chen", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%" + positionList);
			}
		}
		DialogUtils.showSelectItemDialog(context, positionList,new OnDialogItemClickListener() {
			@Override
			public void onDialogItemClick(int posi) {
				getPost.setText(positionList.get(posi));
				positionString = positionIDList.get(posi);
			}
		});
	}
	//得到列表后，需要去重。把PositiontModels的值保存在一个新的list里面
	private void setList() {
		// Keeps only positions that are not the parent of another entry. For example, with {ID 1,
		// Pid 0} and {ID 5, Pid 1}, ID 1 is dropped because 5 names it as parent, and ID 5 is
		// kept. The check compares every pair, so it runs on a worker thread and then posts
		// message 4.
		new Thread(new Runnable() {	
			@Override
			public void run() {
				List<GetPositionListModel> filtered=new ArrayList<GetPositionListModel>();
				//外层的循环标记是否有重复
				for (int i = 0; i < PositiontModels.size(); i++) {
					//表示不重复
					isOnly=true;
					//内层循环遍历一遍，找出是不是沦为了父ID
					for(int j=0;j<PositiontModels.size();j++){
						
						// Any entry whose Pid equals this entry's ID marks it as a parent.
						if (PositiontModels.get(j).getPid().equals(PositiontModels.get(i).getID())) {
							
							isOnly=false;
						}
					}
					if(isOnly){
						filtered.add(PositiontModels.get(i));
					}
				}
				// Published only after filtering is complete, so case 4 never sees a partly built
				// list.
				newList=filtered;
				for (int i = 0; i < newList.size(); i++) {
					Log.i("114225","pid=="+newList.get(i).getPid()+"id==="+newList.get(i).getID());
				}
				handler.sendEmptyMessage(4);
			}
		}).start();
	}
	
	/**
	 * New images go in at index 0 in turn, so the add tile stays last while the newly picked
	 * images end up in reverse order.
	 */
	@Override
	protected void processImageResult(List<NewsImageModel> imageList, List<String> sourceFilePath) {
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				pathList.add(0,imageList.get(i));
			}
			adapter = new AddImgAdapter(context, pathList);
			addView.setAdapter(adapter);
		}
		// Gives the next capture a fresh file name.
		savePath = ConstantParam.BASE_CACHR_DIR+System.currentTimeMillis()+".jpg";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// setData reads the loaded model, so submitting is blocked until the model has loaded; the
		// upload starts only when checkEdit reports no errors.
		case R.id.tv_confirm:
			// 上传数据
			if (model == null) {
				TipUtils.showToast(context,R.string.loadding_error_tip);
			} else if (!checkEdit()) {// 方法中已经实现把所有控件中的值放到相应的全局变量中
				Log.i("chen", "##############执行到这里啦，开始上传数据########################3");
				AddJobResume();
			}
			break;
		case R.id.tv_modification_getpost:
			// 工作职位选择
			if (PositiontModels == null || newList == null) {
				// Fetches the list the first time; after that the cached filtered list is reused.
				getPosition();
			} else {
				showSelectPositionDialog();
			}
			break;
		case R.id.tv_modification_getexperiense:
			// 0.工作经验选择
			// 调用组装好的方法
			DialogUtils.showSelectItemDialog(context,R.array.experience, new OnDialogItemClickListener() {
				@Override
				public void onDialogItemClick(int posi) {
					TipUtils.showToast(context, R.string.experience);
					getExperience.setText(getResources().getStringArray(R.array.experience)[posi]);
				}
			});
			break;
		case R.id.tv_modification_getwage:
			// 0.期望薪资选择
			// 调用组装好的方法
			DialogUtils.showSelectItemDialog(context,R.array.wage, new OnDialogItemClickListener() {
				@Override
				public void onDialogItemClick(int posi) {
					TipUtils.showToast(context, R.string.wage);
					getWage.setText(getResources().getStringArray(R.array.wage)[posi]);
				}
			});
			break;
		case R.id.tv_modification_getdistrict:
			// 0.地区选择
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;
		case R.id.tv_base_top_back:
			    showHintDialog();
			
			break;
		default:
			break;
		}
	}
	private void getAreaList(){
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This call reads its list from the "Result" key, while the résumé and position
				// calls read from "result".
				areaModels = ModelUtils
						.getModelList("code", "Result", AreaModel.class,CommonDataManage.getAreaList());
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * Caches the area names once; picking a row shows the name, and the model at the same index
	 * supplies the ID.
	 */
	private void showSelectAreaDialog(){
		if (areaList == null) {
			areaList = new ArrayList<String>();
			for (int i = 0; i < areaModels.size(); i++) {
				String arealist = new String(areaModels.get(i).getAreaName());
				areaList.add(arealist);
			}
		}
		
		DialogUtils.showSelectItemDialog(context, areaList,new OnDialogItemClickListener() {
			@Override
			public void onDialogItemClick(int posi) {
				getDistrict.setText(areaList.get(posi));
				// Stores the chosen area model's ID.
				areaString = areaModels.get(posi).getAreaID();
			}
		});
	}
	private void showText(){
		nameEditText.setText(DecodeUtils.decode(model.getName()));
		// Only the decoded value "女" selects women; anything else, including an empty value,
		// selects men.
		if (DecodeUtils.decode(model.getSex()).equals("女")) {
			womenButton.setChecked(true);
		} else {
			menButton.setChecked(true);
		}
		//暂时没做封面对应数据。
		Log.i("chen", "照片DecodeUtils.decode(model.getImagePath())==="+DecodeUtils.decode(model.getImagePath()));
		// Images are separated by "|", and each image holds up to three comma-separated URLs. The
		// first URL fills any size that is missing.
		String[] image=DecodeUtils.decode(model.getImagePath()).split("\\|");
		for (int i = 0; i < image.length; i++) {
			//每循环一次，就对应一个picModel, model里面包含的是三个尺寸的的图片
			Log.i("chen", "照片==="+image[i]);
			
			if (TextUtils.isEmpty(image[i])) {
				continue;
			}
			String[] singleimg=image[i].split(",");
			Log.i("chen", "照片成都==="+singleimg.length);
			int first=0;
			int seconed=0;
			int third=0;
			// With "a,b,c" the model gets (a, b, c). With "a,b" it gets (a, b, a), because the
			// third index stays 0. A single URL fills all three.
			switch (singleimg.length) {
			case 3:
				seconed=1;
				third=2;
				break;
			case 2:
				seconed=1;
				break;
			default:
				break;
			}
			NewsImageModel model = new NewsImageModel(singleimg[first], singleimg[seconed], singleimg[third]);
			pathList.add(0,model);
		}
		// A new adapter is set, since showText replaces the grid contents in one step.
		adapter = new AddImgAdapter(context, pathList);
		addView.setAdapter(adapter);
		//工作经验
		getExperience.setText(DecodeUtils.decode(model.getWorkExperience()));
		
		getPost.setText(DecodeUtils.decode(model.getExpectedPositionName()));
		
		//薪资
		getWage.setText(DecodeUtils.decode(model.getSalary()));
		
		//出生日期
		String[] time=DecodeUtils.decode(model.getBirthDate()).split(" ");
		// Keeps only the part before the first space, so "1990-05-01 00:00:00" becomes
		// "1990-05-01".
		getBirth.setText(time[0]);
		//地区
		getDistrict.setText(DecodeUtils.decode(model.getAreaName()));
		//更新时间
		getTime.setText(DecodeUtils.decode(model.getCreateTime()));
		//电话号码
		phoneNumberEditText.setText(DecodeUtils.decode(model.getTelPhone()));
		//自我介绍
		introduceEditText.setText(Html.fromHtml(DecodeUtils.decode(model.getSelfEvaluation())));
	}
	
	
	/**
	 * Posts the edit on a worker thread and saves the parsed response code for handler message 2.
	 */
	private void AddJobResume(){
		showProgressDialog(R.string.editing_resume);
		Log.i("chen", "##############执行到这里啦，上传数据########################3");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data =ResumeDataManage.editJobResume(
						idStr,
						userIDStr, name, sex,
						birthDateStr, workExperience,
						telphone, selfEvaluation,
						expectedPositionIDStr, salary, areaIDStr, photoImgStr, is_open);
				Log.i("114225", "idStr==" + idStr);
				Log.i("114225", "userIDStr==" + userIDStr);
				Log.i("114225", "name==" + name);
				Log.i("114225", "sex==" + sex);
				Log.i("114225", "birthDateStr==" + birthDateStr);
				Log.i("114225", "workExperience==" + workExperience);
				Log.i("114225", "telphone==" + telphone);
				Log.i("114225", "selfEvaluation==" + selfEvaluation);
				Log.i("114225","expectedPositionIDStr=="+ expectedPositionIDStr);
				Log.i("114225", "salary==" + salary);
				Log.i("114225", "areaIDStr==" + areaIDStr);
				Log.i("114225", "photoImgStr==" + photoImgStr);
				// JsonParse turns the response into the code that message 2 maps to a toast.
				code=JsonParse.getResponceCode(data);
				Log.i("chen", "###########code########33"+code);
				handler.sendEmptyMessage(2);
				// On success the screen closes right after posting the toast message.
				if (code==100) {
					finish();
				}
			}
		}).start();
	}
	
	//当点击返回键的时候弹出对话框，
	private void showHintDialog(){
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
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
	//把控件中的内容编码后存到全局变量中
	private void setData(){
		// URLEncoder.encode with no charset argument uses the platform default encoding.
		name=URLEncoder.encode(nameEditText.getText().toString());
		if (choseSexStr==null) {
			choseSexStr=context.getString(R.string.men);
		}
		sex=URLEncoder.encode(choseSexStr);
		// The birth date is sent as shown, without URL encoding.
		birthDateStr=getBirth.getText().toString();
		is_open=model.getIs_open();
		workExperience=URLEncoder.encode(getExperience.getText().toString());
		telphone=URLEncoder.encode(phoneNumberEditText.getText().toString());
		//提交时注意，iD和文字
		if (getPost.getText().toString().equals(DecodeUtils.decode(model.getExpectedPositionName()))) {
			// If the shown position still equals the loaded name, the loaded ID is sent; otherwise
			// the ID picked in the dialog is sent.
			expectedPositionIDStr=URLEncoder.encode(model.getExpectedPositionID());
		} else {
			expectedPositionIDStr=URLEncoder.encode(positionString);
		}
		// Same rule for the area: the model's area ID is sent unless a different area was picked,
		// in which case areaString is used.
		if (getDistrict.getText().toString().equals(DecodeUtils.decode(model.getAreaName()))) {
			areaIDStr=URLEncoder.encode(model.getAreaID());
		} else {
			areaIDStr=URLEncoder.encode(areaString);
		}
		// Joins every entry except the last one, the add tile, using "|". For example, images A
		// and B plus the tile give "A|B|", which is trimmed to "A|B". With no images the string
		// stays empty.
		photoImgStr = "";
		for (int i = 0; i <pathList.size()-1; i++) {
			if (i!=pathList.size()) {
				photoImgStr =photoImgStr+pathList.get(i).toString()+"|";
			}
		}
		if (photoImgStr.length()>1) {
			photoImgStr =photoImgStr.substring(0,photoImgStr.length()-1);
		}
		salary=URLEncoder.encode(getWage.getText().toString());
		selfEvaluation=URLEncoder.encode(introduceEditText.getText().toString());
	}
	/**
	 * The grid's last position opens the picker; any other position opens the view or delete
	 * dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//隐藏输入法.
		
		View softview =getWindow().peekDecorView();
		// peekDecorView can return null before the window has a decor view, so the keyboard is
		// hidden only when one exists.
		if (softview !=null) {
			InputMethodManager inputmanger =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
		}
		// The last position is the add tile. A size of 5 or more means four images are already
		// there, so the choose dialog opens instead of the picker. Otherwise the picker is passed
		// 5-size, e.g. 4 when only the add tile exists.
		if (position == pathList.size()-1) {
			if(pathList.size()>=5){
				//弹出新的选择窗口
				showChooseDialog(position);
			} else {
				// Passes how many more images fit, so the grid holds at most four images plus the
				// add tile.
				showSelectPhotoWindow(false, false, 5-pathList.size());
			}
		} else {
			//加载一个选择查看大图还是删除的页面
			showChooseDialog(position);
		}
	}
}
