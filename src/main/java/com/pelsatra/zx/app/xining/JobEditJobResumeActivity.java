/*
 * Lets the user edit an existing job resume, chosen by the "id" intent extra. It loads that resume
 * on a worker thread, fills the form from it, and lets the user change each field: birth date,
 * experience, wage, area, expected position and photos. On confirm it checks the form, URL-encodes
 * the values and sends them with ResumeDataManage.editJobResume. Worker threads store their
 * results in fields such as model, areaModels, PositiontModels, newList and code, then post
 * message codes 0 to 4 to the handler. The handler reads those fields on the main thread and
 * updates the screen.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.AddImgAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.GetPositionListModel;
import com.pelsatra.zx.app.xining.model.GetResumeInfoModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 招聘--编辑简历
 *
 */
public class JobEditJobResumeActivity extends MultiImageUploadActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private EditText nameEditText;
	private TextView nameTextView;
	private String name ="";
	private String userIDStr = "";
	private TextView sexTextView;
	private String sex = "";
	private TextView districtTextView;
	private TextView introduceTextView;
	private RadioGroup choseSexGroup;
	private RadioButton menButton;
	private RadioButton womenButton;
	private EditText phoneNumberEditText;
	private TextView getBirth;
	private TextView getExperience;
	private TextView getWage;
	private TextView getDistrict;
	private TextView getPost;
	private TextView getTime;
	private TextView confirmTextView;
	private EditText introduceEditText;
	
	private GridView addView;
	private TextView rightView;
	private TextView leftTextView;
	/**
	 * Image cells for the grid. The empty NewsImageModel added in initValues is the add
	 * placeholder; new images go in at index 0, so the placeholder stays the last entry.
	 */
	private List<NewsImageModel> pathList;
	private AddImgAdapter adapter;
	
	/*返回数据*/
	private GetResumeInfoModel model;
	
    /**
     * Null until getAreaList has run; the area click handler uses null as its cue to load the list
     * first.
     */
    protected List<AreaModel> areaModels;
    /**
     * Area names built once from areaModels in the same order, so a dialog index also indexes
     * areaModels.
     */
    private List<String> areaList;
    /**
     * ID of the area last picked in the dialog; setData sends it only when the shown area differs
     * from the loaded resume's area.
     */
    private String areaString;
    /**
     * These fields and the ones after them hold the values setData prepares and AddJobResume
     * sends. All are URL-encoded except birthDateStr, photoImgStr and is_open, which are sent as
     * read.
     */
    private String birthDateStr = "";
	private String workExperience = "";
	private String telphone = "";
	/**
	 * Full position list from the server; newList is the filtered subset that the position dialog
	 * shows.
	 */
	private List<GetPositionListModel> PositiontModels;
	private List<GetPositionListModel> newList;
	/**
	 * positionList (decoded names) and positionIDList (raw IDs) run in parallel, so one dialog
	 * index picks from both.
	 */
	private List<String> positionList;
	private List<String> positionIDList;
	/**
	 * ID of the position last picked in the dialog, used by setData when the shown position
	 * differs from the loaded one.
	 */
	private String positionString;
	private String selfEvaluation = "";
	private String expectedPositionIDStr = "";
	private String salary = "";
	private String areaIDStr = "";
	private String photoImgStr = "";
	private String is_open = "";
	private TextView titleTextView;

	/**
	 * Replaced in initValues by the intent's "id" extra, which is null if the extra is absent.
	 */
	private String idStr = "4";
	/**
	 * Response code written by the submit thread and read by handler case 2.
	 */
	private int code;

	/**
	 * Scratch flag for the parent scan in setList.
	 */
	private boolean isOnly = true;

	/**
	 * Sent as the mark query value through imageParam, giving "?mark=3".
	 */
	private int state = 3;
	/*选择照片*/
	private ArrayList<String>smallList;
	/**
	 * smallList and bigList are rebuilt on each "look big" choice and passed as extras to
	 * ImageBrowerActivity.
	 */
	private ArrayList<String>bigList;
	//---------------------------------------------生日标题
	private int year;
	/**
	 * These ints start at 0, so the birth picker first opens at year 0, month index 0, day 0 until
	 * a date is picked. mounth is zero-based, as DatePicker reports it.
	 */
	private int mounth;
	private int day;
    /**
     * Null until a sex radio button is checked; setData then falls back to the men string.
     */
    private String choseSexStr;
		
	/**
	 * Wires the pickers and buttons to this activity. The radio group listener keeps choseSexStr
	 * in step with the checked button, including the check that showText makes.
	 */
	@Override
	protected void initListeners() {
		addView.setOnItemClickListener(this);
		getExperience.setOnClickListener(this);//工作经验
		getWage.setOnClickListener(this);//待遇
		getDistrict.setOnClickListener(this);//地区
		getPost.setOnClickListener(this);//工作
		confirmTextView.setOnClickListener(this);//发布
		leftTextView.setOnClickListener(this);
		choseSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (menButton.getId() == checkedId) {
					choseSexStr = context.getString(R.string.men);
			        
				} else if (womenButton.getId() == checkedId) {
					choseSexStr = context.getString(R.string.women);
				}
			}
		});
		getBirth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens at the last picked year, mounth and day, so reopening the picker shows the
				// previous choice.
				DatePickerDialog dpd = new DatePickerDialog(context, Datelistener, year,  mounth, day);
				 dpd.setTitle(R.string.birth); 
				 dpd.show();			
				
			}
		});
	}
	
	
	
/*************************************年月日标题****************************************************/
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
	
		// Stores the picked values, which the picker reuses the next time it opens.
		@Override
		public void onDateSet(DatePicker view, int birthYear, int birthMonth,
				int birthDay) {
			year=birthYear;
			mounth=birthMonth;
			day=birthDay;
			birthDay();

		}
		
		
		// Shows the year and a one-based month with no day: year 1990 with month index 4 gives
		// "1990-5". setData later reads this text as the birth date.
		private void birthDay() {
			
			getBirth.setText(year+"-"+String.valueOf(mounth+1));
		}
	};

	/**
	 * Adds the placeholder before any images arrive, so pictures loaded later are inserted ahead
	 * of it. The resume load is started last and fills the form when handler message 0 arrives.
	 */
	@Override
	protected void initValues() {
		imageParam = "?mark="+state;
		pathList = new ArrayList<NewsImageModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		NewsImageModel addModel = new NewsImageModel();
		pathList.add(addModel);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.modification);
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
		idStr = getIntent().getStringExtra("id");
		// A timestamped file name, so each capture gets its own cache file.
		savePath = ConstantParam.BASE_CACHR_DIR+System.currentTimeMillis()+".jpg";
		setValuesByModel();
		/*访问简历详情*/
		getResumeInfo();
		rightView.setVisibility(View.GONE);
		titleTextView.setText(R.string.modification);
	}
/*加载在线简历*/
	private void getResumeInfo() {
		// The network call and parse run off the main thread. A null model is reported by handler
		// case 0 as a load error, and the submit button refuses to run until model is set.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = ResumeDataManage.getResumeInfo(idStr);

				Log.i("225114","建立性情result==="+result);
				model = ModelUtils.getModel("code", "result", GetResumeInfoModel.class, result);
				handler.sendEmptyMessage(0);

			}
		}).start();
		
	}

	/**
	 * Binds every view field; the listener, value and form methods dereference these fields and
	 * need this to have run first.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_modification_resume);
	
		nameTextView = (TextView) findViewById(R.id.tv_modification_name);
		sexTextView = (TextView) findViewById(R.id.tv_modification_sex);
		districtTextView = (TextView) findViewById(R.id.tv_modification_district);
		introduceTextView = (TextView) findViewById(R.id.tv_modification_introduce);
	     
		choseSexGroup =(RadioGroup) findViewById(R.id.ed_modification_sex);
		menButton = (RadioButton) findViewById(R.id.rb_sex_men);
		womenButton = (RadioButton) findViewById(R.id.rb_sex_women);
		nameEditText = (EditText) findViewById(R.id.ed_modification_name);
		phoneNumberEditText = (EditText) findViewById(R.id.ed_modification_phonenumber);
		introduceEditText = (EditText) findViewById(R.id.ed_modification_introduce);	
		getBirth = (TextView) findViewById (R.id.tv_modification_getbirth);
		getExperience = (TextView) findViewById(R.id.tv_modification_getexperiense);
		getWage = (TextView) findViewById(R.id.tv_modification_getwage);
		getDistrict = (TextView) findViewById(R.id.tv_modification_getdistrict);
		getPost = (TextView) findViewById(R.id.tv_modification_getpost);
		getTime = (TextView) findViewById(R.id.tv_modification_gettime);
		confirmTextView = (TextView) findViewById(R.id.tv_confirm);	
		addView = (GridView) findViewById(R.id.gv_add_img);
		rightView = (TextView) findViewById(R.id.tv_base_top_right);
		leftTextView = (TextView) findViewById(R.id.tv_base_top_back);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Hides the soft keyboard before a picker or dialog opens over the grid.
		View softview = getWindow().peekDecorView();
		if (softview != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
		}
		// The last cell is the add placeholder. At 5 entries (4 images plus placeholder) no more
		// can be added, so tapping that cell does nothing. Otherwise the picker may add up
		// to 5 - size images; with 2 entries that is 3.
		if (position == pathList.size() - 1) {
			if (pathList.size() >= 5) {
				return;
			} else {
				showSelectPhotoWindow(false, false,5 - pathList.size());
			}
		} else {
				// Any other cell is an image, so the user is offered a larger view or deletion.
				showChooseDialog(position);
		}
	}


	/**
	 * Click handler for the title back button and the form's selection and submit views.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			/*确定发布*/
			/*判断文本框非空且合法*/
			if (model == null) {
				TipUtils.showToast(context, R.string.loadding_error_tip);
				break;
			}
			// checkEdit returns false when every check passes.
			if (checkEdit()==false) {
				Log.i("ResumeEdit","##############执行到这里啦，开始上传数据########################3");
				AddJobResume();
				
			}
		  break;
		case R.id.tv_modification_getpost:
			/*期望工作标签*/
			
				if (PositiontModels == null || newList == null) {
					getPosition();		
					return;
				}
				showSelectPositionDialog();
			
			break;
		case R.id.tv_modification_getexperiense:
			/*选择工作经验*/
			DialogUtils.showSelectItemDialog(context, R.array.experience,
					new OnDialogItemClickListener() {
						public void onDialogItemClick(int posi) {

							TipUtils.showToast(context, R.string.experience);
							getExperience.setText(getResources()
									.getStringArray(R.array.experience)[posi]);
						}
					});
			break;
		case R.id.tv_modification_getwage:
			/*选择工资*/
			DialogUtils.showSelectItemDialog(context, R.array.wage,
					new OnDialogItemClickListener() {

						public void onDialogItemClick(int posi) {
							
						TipUtils.showToast(context, R.string.wage);
						getWage.setText(getResources()
									.getStringArray(R.array.wage)[posi]);
					}
				});
	
			break;
		case R.id.tv_modification_getdistrict:
			/*选择地区*/
			if (areaModels == null) {
				getAreaList();
				return;
			}
			/*上次选择的地区*/
			showSelectAreaDialog();
			break;
		case R.id.tv_base_top_back:
			// Asks for confirmation before leaving, so edits are not dropped by a single tap.
			showHintDialog();
			break;
		default:
			break;
		}
		
	}
	/*------------------提交修改后的简历----------------*/
	private void AddJobResume() {
		// The worker sends the values setData prepared and stores the parsed code. Message 2
		// dismisses the progress dialog and shows the result toast. On code 100 the activity is
		// also finished, after the message has been queued.
		showProgressDialog(R.string.editing_resume);
		Log.i("ResumeEdit","##############执行到这里啦，上传数据########################3");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String data =ResumeDataManage.editJobResume(idStr,userIDStr, name, sex, birthDateStr, workExperience, telphone, selfEvaluation, expectedPositionIDStr, salary, areaIDStr, photoImgStr, is_open);
				Log.i("114225","idStr=="+idStr);
				Log.i("114225","userIDStr=="+userIDStr);
				Log.i("114225","name=="+name);
				Log.i("114225","sex=="+sex);
				Log.i("114225","birthDateStr=="+birthDateStr);
				Log.i("114225","workExperience=="+workExperience);
				Log.i("114225","telphone=="+telphone);
				Log.i("114225","selfEvaluation=="+selfEvaluation);
				Log.i("114225","expectedPositionIDStr=="+expectedPositionIDStr);
				Log.i("114225","salary=="+salary);
				Log.i("114225","areaIDStr=="+areaIDStr);
			    Log.i("114225","photoImgStr=="+photoImgStr);
				code = JsonParse.getResponceCode(data);

				Log.i("ResumeEdit", "###########code########33"+code);
				handler.sendEmptyMessage(2);
				if (code == 100) {
					finish();
				}
				
			}
		}).start();
		
	}
	

	
	private void showHintDialog() {
		AlertDialog.Builder builder =  new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
		builder.setPositiveButton(R.string.quit_yes, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.negative, new AlertDialog.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}
	
	
/*****************************加载checkEdit*数据***********************************************/
	private Boolean checkEdit() {
	// setData runs first, so the area check below tests the encoded areaIDStr rather than the text
	// view. The checks run in order and only the first failure is toasted: with an empty name,
	// only name_empty appears. Returns true on a failure and false when the form passes.
	setData();
		if(TextUtils.isEmpty(nameEditText.getText().toString())){
			TipUtils.showToast(context, R.string.name_empty);
		}else if(TextUtils.isEmpty(getBirth.getText().toString())){
			TipUtils.showToast(context, R.string.birth_empty);
		} else if (TextUtils.isEmpty(getExperience.getText().toString())) {
			TipUtils.showToast(context, R.string.experience_empty);
		}else if (TextUtils.isEmpty(getPost.getText().toString())) {
			TipUtils.showToast(context, R.string.post_empty);		
		}else if (TextUtils.isEmpty(getWage.getText().toString())) {
			TipUtils.showToast(context, R.string.wage_empty);	
		}else if(TextUtils.isEmpty(areaIDStr)){
			TipUtils.showToast(context, R.string.district_empty);
		}else if (TextUtils.isEmpty(phoneNumberEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_empty);
		}else if (!FormatUtils.isPhone(phoneNumberEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		}else if (TextUtils.isEmpty(introduceEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.introduce_empty);
		}else {
			return false;
		}		
		return true;		
	}
	
	

	private void setData() {
		// URLEncoder.encode(String) uses the platform default charset.
		name = URLEncoder.encode(nameEditText.getText().toString());
		
		if(choseSexStr==null){
			choseSexStr = context.getString(R.string.men);
		}
		
		sex = URLEncoder.encode(choseSexStr);
		
		// Sent as shown, for example "1990-5" after a pick or the loaded "1990-05-01" text.
		birthDateStr = getBirth.getText().toString();
		is_open = model.getIs_open();		
		workExperience = URLEncoder.encode(getExperience.getText().toString());
		telphone = URLEncoder.encode(phoneNumberEditText.getText().toString());
	/*期望工作*/
		if(getPost.getText().toString().equals(DecodeUtils.decode(model.getExpectedPositionName()))) {
			expectedPositionIDStr = URLEncoder.encode(model.getExpectedPositionID());
		}else {
			expectedPositionIDStr = URLEncoder.encode(positionString);
		}
	/*选择区域*/
		if(getDistrict.getText().toString().equals(DecodeUtils.decode(model.getAreaName()))) {
			areaIDStr = URLEncoder.encode(model.getAreaID());
		}else {
			areaIDStr = URLEncoder.encode(areaString);
		}
		/*添加图片*/
		photoImgStr = "";
		for (int i = 0; i < pathList.size()-1; i++) {
			if (i!= pathList.size()) {
				photoImgStr += pathList.get(i).toString()+"|";
			}
		}
		
		// Drops the trailing "|"; an empty string is left as it is.
		if(photoImgStr.length()>1) {
		   photoImgStr = photoImgStr.substring(0, (photoImgStr.length()-1));
		}
		salary = URLEncoder.encode(getWage.getText().toString());
		/*自我评价*/
		selfEvaluation = URLEncoder.encode(introduceEditText.getText().toString());
		
	}

	/**
	 * Created as a field, so it is bound to the thread that creates the activity, and worker
	 * results are handled there. Every message first dismisses the progress dialog.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A model that parsed but has an empty name is treated as no data rather than
				// filled into the form.
				if (model == null) {
					TipUtils.showToast(context, R.string.loadding_error_tip);
				} else {
					if (TextUtils.isEmpty(model.getName())) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showText();
					}
				}
				break;
				/*区域选择*/
			case 1:
				// Null means the fetch or parse failed, and an empty list means there is nothing
				// to choose.
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectAreaDialog();
				}
				return;
				/*提交结果*/
			case 2:
				Log.i("ResumeEdit", "##############执行到这里啦，显示toast########################3");
				// Maps the server code: -1 network error, 100 success, 101 failure, 103 unknown
				// error, 104 the "haved" message, and any other code the failure toast.
				switch (code) {
				
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.fix_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.haved);
					break;
				default:
						TipUtils.showToast(context, R.string.fix_fail);
				}
				return;
				/*期望岗位*/
			case 3:	
				// With no break after setList, control falls into case 4. There newList is
				// normally still null on the first load, so the dialog waits for the message 4
				// that setList posts.
				if (PositiontModels == null) {
					TipUtils.showToast(context, R.string.net_error);
					break;
				} else if (PositiontModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					break;
				}else {
			
					setList();
				}
			case 4:
				// Opens the dialog once the filtered list exists.
				if (newList ==null || PositiontModels.size() ==0) {
					break;
				}else {

				showSelectPositionDialog();
			}
				return;
		}
	}
	};
/*获取地区列表数据*/
	private void getAreaList() {
		// Parses with key "Result", unlike the "result" key the resume and position loads use, and
		// posts message 1.
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
/*选择地区*/
	private void showSelectAreaDialog() {
		// Built once; later taps reuse the cached names and do not reflect any reload of
		// areaModels.
		if (areaList == null) {
			areaList = new ArrayList<String>();
			for (int i = 0; i < areaModels.size(); i++) {
				String arealist = new String(areaModels.get(i).getAreaName());
				areaList.add(arealist);
			}
		}
		DialogUtils.showSelectItemDialog(context, areaList,
				new OnDialogItemClickListener() {
					
					public void onDialogItemClick(int posi) {
						getDistrict.setText(areaList.get(posi));
						// Stores the chosen area's ID, which setData then sends as the area value.
						areaString =areaModels.get(posi).getAreaID();
					}
				});
	}
	/*显示上次记录*/
	private void showText() {
		// Fills the form from the loaded model, decoding each field with DecodeUtils.
		nameEditText.setText(DecodeUtils.decode(model.getName()));
		/*选择上次的性别*/
		if (DecodeUtils.decode(model.getSex()).equals("女")) {
			womenButton.setChecked(true);
		}else {
			menButton.setChecked(true);
		}
		Log.i("ResumeEdit", "照片DecodeUtils.decode(model.getImagePath())==="+DecodeUtils.decode(model.getImagePath()));

		// Entries are separated by "|" and parts by ",". One part fills all three arguments; two
		// give (p0, p1, p0); three map in order; more than three use p0 for all. Each entry is
		// inserted at 0, so "a,b|c" yields [c, a-b entry, placeholder].
		String[] image =DecodeUtils.decode(model.getImagePath()).split("\\|");
		
		for (int imageIndex = 0; imageIndex < image.length; imageIndex++) {
			Log.i("ResumeEdit", "照片==="+image[imageIndex]);
			if (TextUtils.isEmpty(image[imageIndex])) {
				continue;
			}
			int first, seconed, third;
			String[] singleimg = image[imageIndex].split(",");
			Log.i("ResumeEdit", "照片成都==="+singleimg.length);
			switch (singleimg.length) {
			case 1:
				first=0;seconed=0;third=0;
				break;
			case 2:
				first=0;seconed=1;third=0;
				break;
			case 3:
				first=0;seconed=1;third=2;
				break;
			default:
				third = 0;
				seconed = 0;
				first = 0;
				break;
			}

			NewsImageModel model = new NewsImageModel(singleimg[first],singleimg[seconed],singleimg[third]);
			pathList.add(0,model);

		}
		adapter = new AddImgAdapter(context, pathList);
		addView.setAdapter(adapter);
		getExperience.setText(DecodeUtils.decode(model.getWorkExperience()));
		getPost.setText(DecodeUtils.decode(model.getExpectedPositionName()));
		getWage.setText(DecodeUtils.decode(model.getSalary()));
		// Keeps the text before the first space, for example "1990-05-01 00:00:00" shows
		// "1990-05-01".
		String time[] = DecodeUtils.decode(model.getBirthDate()).split(" ");
		getBirth.setText(time[0]);
		getDistrict.setText(DecodeUtils.decode(model.getAreaName()));
		getTime.setText(DecodeUtils.decode(model.getCreateTime()));
		/*修改电话*/
		phoneNumberEditText.setText(DecodeUtils.decode(model.getTelPhone()));
		// The self-evaluation is rendered from HTML, so tags in the stored text do not appear as
		// literal text.
		introduceEditText.setText(Html.fromHtml(DecodeUtils.decode(model.getSelfEvaluation())));
		

	}
	/*设置textview旁边的内容*/
	private void setValuesByModel() {

		// The label strings are rendered as HTML, so markup in these resources is styled rather
		// than shown.
		String nameString = context.getString(R.string.name);
		nameTextView.setText(Html.fromHtml(nameString));

		String sexString = context.getString(R.string.sex_resume);
		sexTextView.setText(Html.fromHtml(sexString));

		String postString = context.getString(R.string.district);
		districtTextView.setText(Html.fromHtml(postString));

		String introduceString = context.getString(R.string.introduce);
		introduceTextView.setText(Html.fromHtml(introduceString));
	}
	

	
	/*获取期望工作岗位*/
	private void getPosition() {
		// Fetches all positions on a worker thread; handler case 3 then checks them and starts the
		// filtering.
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			
				PositiontModels = ModelUtils.getModelList("code", "result", GetPositionListModel.class, ResumeDataManage.getPositionList());
				Log.i("ResumeEdit", "@@@@@@@@@@@@@@@@@@@@@@@@@"+String.valueOf(PositiontModels)+"&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
				handler.sendEmptyMessage(3);
					
			}
		}).start();
	}

	/**
	 * Each new image is inserted at index 0, which keeps the placeholder last and puts a batch in
	 * reverse order. A new save path is made for the next capture.
	 */
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,List<String> sourceFilePath) {
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				pathList.add(0,imageList.get(i));
			}
			adapter = new AddImgAdapter(context, pathList);
			addView.setAdapter(adapter);
		}
		savePath = ConstantParam.BASE_CACHR_DIR+System.currentTimeMillis()+".jpg";
	}

/************************************显示,删除对话框********************************************************/	

	private void showChooseDialog(final int posi) {
		// Offers either a larger view starting at the tapped image or deletion.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				smallList.clear();
				bigList.clear();
				// Skips the last entry (the placeholder) and null entries, and fills the thumb and
				// source lists in parallel.
				for (int j = 0; j < pathList.size() - 1; j++) {
					NewsImageModel model = pathList.get(j);
					if (model != null) {
						smallList.add(model.getThumbImage());
						bigList.add(model.getSource_img_url());
					}
				}
				Intent intent = new Intent(JobEditJobResumeActivity.this,ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", posi);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.del,new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(posi);
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	
	/**
	 * posi never points at the placeholder, because onItemClick sends the last cell to the picker
	 * instead.
	 */
	private void showDeleteDialog(final int posi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				pathList.remove(posi);
				adapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(R.string.negative,new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
		
	}
		
	/*弹出选择专业和岗位对话框*/
	private void showSelectPositionDialog() {
		// Built once from newList; names are decoded, IDs are kept raw, and both share the same
		// index.
		if (positionList ==null) {
			positionList = new ArrayList<String>();
			positionIDList = new ArrayList<String>();
			for (int i = 0; i < newList.size(); i++) {
				String positionlist = new String(newList.get(i).getPositionName());
				positionList.add(DecodeUtils.decode(positionlist));
				String positionid = new String(newList.get(i).getID());
				positionIDList.add(positionid);
				Log.i("ResumeEdit", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%"+positionList);
			}
		}
		DialogUtils.showSelectItemDialog(context, positionList,
				new OnDialogItemClickListener() {
					public void onDialogItemClick(int posi) {
						getPost.setText(positionList.get(posi));
						positionString = positionIDList.get(posi);
					}
				});	
	}
	
	/**
	 * Keeps only positions that are no other entry's parent, that is, the positions a resume
	 * names. With IDs 1 and 2, where 2 has Pid 1, only 2 is kept. The nested scan is O(n²) and
	 * runs off the main thread; newList is set only once the list is complete.
	 */
	private void setList() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<GetPositionListModel> filtered = new ArrayList<GetPositionListModel>();
				for (int i = 0; i < PositiontModels.size(); i++) {
					// Reset for each candidate, because any single child match must exclude it.
					isOnly = true;
					for (int j = 0; j < PositiontModels.size(); j++) {
						
							if(PositiontModels.get(j).getPid().equals(PositiontModels.get(i).getID())) {
						
								isOnly = false;
						}	
					}	
					if (isOnly) {
						filtered.add(PositiontModels.get(i));
					}
				}
				newList = filtered;
				for (int i = 0; i < newList.size(); i++) {
					Log.i("114225", "pid=="+newList.get(i).getPid()+"id==="+newList.get(i).getID());
				}
				// Message 4 makes the handler open the position dialog from the new list.
				handler.sendEmptyMessage(4);
				
			}
		}).start();
		
		
	
	}
	
	
}
