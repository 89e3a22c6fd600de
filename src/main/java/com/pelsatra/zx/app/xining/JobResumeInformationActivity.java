/*
 * Collects a job resume from a form and submits it together with the uploaded photos. Tapping a
 * picker field opens a choice dialog. The district and position lists are fetched on worker
 * threads the first time they are needed, and those threads report back through handler message
 * codes 0, 2 and 3 before the dialog opens. A position is picked in two steps: first a top-level
 * item, whose parent ID matches no item's ID, then one of that item's children. Publishing runs
 * checkEdit, sends the URL-encoded fields from a worker thread, and the handler turns the response
 * code (message 1) into a toast.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 新增简历信息用户填写区域
 **/
public class JobResumeInformationActivity extends MultiImageUploadActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView cameraImageView;// 右上角图片按钮
	private EditText nameEditText;// 姓名输入框
	private RadioButton menButton;// 男radio按钮
	private RadioButton womenButton;// 女radio按钮
	private RadioGroup choseSexGroup;// 选性别的radiogroup
	private EditText phoneNumberEditText;// 电话
	private EditText introduceEditText;// 自我简介

	private TextView getBirth;// 生日
	private TextView getExperience;// 工作经验
	private TextView freeTextView;// 免费公开
	private TextView getWage;// 期望月薪
	private TextView getDistrict;// 区域
	private TextView getPost;// 期望职位

	private TextView nameTextView;
	private TextView sexTextView;
	private TextView districtTextView;
	private TextView introduceTextView;

	private GridView addView;// 添加图片按钮

	private AddImgAdapter adapter;

	private TextView backTextView;// 返回

	/**
	 * Stays null until the first area fetch stores its parsed result; the handler treats a null
	 * result as a network error and an empty list as no data.
	 */
	protected List<AreaModel> areaModels;// 区域
	/**
	 * Built fresh for each area dialog, in the same order as areaIdList, so one index gives both
	 * the name and the ID of the chosen area.
	 */
	private List<String> areaList;
	private List<String> areaIdList;

	/**
	 * Reassigned by both position dialogs, so it only ever holds the entries of the dialog built
	 * most recently.
	 */
	private List<String> positionIDList;// 职位列表的ID列表
	private List<String> positionList;// 职位列表的名称列表
	/**
	 * Flat list of every position with its own ID and parent ID; the top-level and second-level
	 * lists below are filtered from it.
	 */
	private List<GetPositionListModel> PositiontModels;
	/**
	 * Top-level positions produced by setList; it stays null until that worker thread runs, which
	 * makes the position picker fetch again.
	 */
	private List<GetPositionListModel> newList;
	private List<GetPositionListModel> secondList;

	/**
	 * Filled from pathList each time the image browser is opened, so that thumbnail and full-size
	 * entries share the same index.
	 */
	private ArrayList<String> smallList, bigList;
	/**
	 * The last entry is the empty "add picture" model; new images are inserted at the front and
	 * deletes skip the last index, so the shown code keeps it last.
	 */
	private List<NewsImageModel> pathList;// 信息列表的集合
	private NewsImageModel userImageModel;

	// 需要上传的参数
	private String pathSave;

	private String name = "";// 用户输入姓名
	private String userIDStr = "";// 用户ID
	private String choseSexStr;// 用户选择的性别
	private String birthDateStr = "";// 用户选择的出生年月日
	private String workExperience = "";// 用户选择的工作经验
	private String telphone = "";// 用户输入电话
	private String selfEvaluation = "";// 用户输入自我简介
	private String expectedPositionIDStr = "";// 用户选择的期望职位id
	private String salary = "";// 用户选择的期望月薪
	private String areaIDStr = "";// 用户选择的区域ID
	/**
	 * Image strings joined with "|" in addJobResume just before sending.
	 */
	private String photoImgStr = "";// 用户选择的图片

	/**
	 * Sent unchanged with every submission.
	 */
	private String is_open = "1";// 是否公开简历

	// 上传图片标志
	private int state = 14;

	/**
	 * Written by the submit worker thread from the server response and read by handler case 1,
	 * which maps it to a toast.
	 */
	private int code;// 状态码

	// 日历信息：用来获取当前年月日 DatePickerDialog.OnDateSetListener
	private int year;
	/**
	 * Zero-based month as Calendar and DatePickerDialog use it; it is shifted by one only for
	 * display.
	 */
	private int mounth;
	private int day;
	/**
	 * Scratch flag for setList's root test; it is reset for each outer item.
	 */
	private boolean isOnly = true;

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		cameraImageView.setOnClickListener(this);
		freeTextView.setOnClickListener(this);
		getBirth.setOnClickListener(this);
		// 监听工作经验选择
		getExperience.setOnClickListener(this);
		// 监听月薪选择
		getWage.setOnClickListener(this);
		// 监听区域选择
		getDistrict.setOnClickListener(this);
		// 监听期望职位选择
		getPost.setOnClickListener(this);
		// Taps on the image grid go to onItemClick, which either adds photos or offers to view or
		// delete them.
		addView.setOnItemClickListener(this);
		freeTextView.setOnClickListener(this);

		// 选择性别监听
		choseSexGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// If neither button is checked, choseSexStr stays null, and addJobResume
						// then falls back to the "men" string.
						if (menButton.getId() == checkedId) {
							choseSexStr = context.getString(R.string.men);
						} else if (womenButton.getId() == checkedId) {
							choseSexStr = context.getString(R.string.women);
						}
					}
				});

		// 日历控件的监听器
		getBirth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This listener replaces the setOnClickListener(this) made on getBirth above, so a
				// birth tap opens the picker instead of reaching onClick. The picker opens on
				// today's date or on the date picked last.
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						context, Datelistener, year, mounth, day);
				datePickerDialog.setTitle(R.string.birth);
				datePickerDialog.show();
			}
		});
	}

	/**
	 * imageParam becomes "?mark=14" from state, and savePath and pathSave are built from the
	 * current time so each capture gets its own file name.
	 */
	@Override
	protected void initValues() {
		// 获取上传照片接口的标记

		imageParam = "?mark=" + state;

		//存放添加的图片集合
		pathList = new ArrayList<>();

		smallList = new ArrayList<>();
		// 顯示大圖瀏覽
		bigList = new ArrayList<>();

		//添加图片按钮
		NewsImageModel addModel = new NewsImageModel();
		// An empty model serves as the trailing "add" cell in the grid; the loops over pathList
		// stop at size() - 1 to exclude it.
		pathList.add(addModel);
		
		backBaseTextView.setText(R.string.back);
		// The adapter wraps the pathList object itself, so notifyDataSetChanged after a removal is
		// enough to redraw the grid.
		adapter = new AddImgAdapter(context, pathList);
		addView.setAdapter(adapter);

		//界面标题
		titleBaseTextView.setText(R.string.information);
		
		//保存的拍照或者图片地址
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";

		//保存图片的地址
		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		//拍照按钮
		cameraImageView.setVisibility(View.GONE);
		
		// 获取userID
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
		// 如果userID为空，表示用户没有登录，给他赋值一个固定值
		if (TextUtils.isEmpty(userIDStr)) {
			// Users who are not logged in submit with ID "0".
			userIDStr = "0";
		}
		Log.i("225114", "用户ID" + userIDStr);

	}

	@Override
	protected void initView() {
		// The layout has to be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_resume_information);
		nameTextView = (TextView) findViewById(R.id.tv_name);
		sexTextView = (TextView) findViewById(R.id.tv_sex);
		// The tv_post id is the district label; its text comes from R.string.district in
		// setValuesByModel.
		districtTextView = (TextView) findViewById(R.id.tv_post);
		introduceTextView = (TextView) findViewById(R.id.tv_introduce);

		// 选择图片-上传照片----增加
		addView = (GridView) findViewById(R.id.gv_add_img);
		// 男
		menButton = (RadioButton) findViewById(R.id.rb_sex_men);
		// 女
		womenButton = (RadioButton) findViewById(R.id.rb_sex_women);
		// 性别分组
		choseSexGroup = (RadioGroup) findViewById(R.id.rg_sex);

		// 信息输入框
		// 姓名
		nameEditText = (EditText) findViewById(R.id.ed_name);
		// 电话
		phoneNumberEditText = (EditText) findViewById(R.id.ed_phonenumber);
		// 自我简介
		introduceEditText = (EditText) findViewById(R.id.ed_introduce);

		// 信息选择项
		// 时间
		getBirth = (TextView) findViewById(R.id.ed_birth);
		// 工作时间
		getExperience = (TextView) findViewById(R.id.ed_experience);
		// 免费公开-1
		freeTextView = (TextView) findViewById(R.id.tv_freepublic);

		// 期望月薪
		getWage = (TextView) findViewById(R.id.ed_wage);
		// 区域
		getDistrict = (TextView) findViewById(R.id.ed_post);
		// 职位
		getPost = (TextView) findViewById(R.id.ed_district);

		// 返回
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		// 右上角图片按钮
		cameraImageView = (ImageView) findViewById(R.id.iv_news_top_right);

		// 获取日历信息
		Calendar birthCalendar = Calendar.getInstance(Locale.CHINA);
		Date date = new Date();
		birthCalendar.setTime(date);
		// 设置显示日历的年月日
		year = birthCalendar.get(Calendar.YEAR);
		// Calendar months start at 0, so May gives 4; the same convention is passed straight to
		// DatePickerDialog.
		mounth = birthCalendar.get(Calendar.MONTH);
		day = birthCalendar.get(Calendar.DAY_OF_MONTH);

		// 文本信息内容分割设置
		setValuesByModel();
	}

	/**
	 * 检测输入内容是否符合要求
	 * 
	 * @return 输入不符合要求时返回true
	 */
	private Boolean checkEdit() {
		// Checks the fields in a fixed order and toasts only the first problem it finds; the
		// caller publishes only when this returns false.
		Log.i("chen", "$$$$$$$$$$执行判断是否输入内容$$$$$$$$$$$$4");
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.name_empty);
		} else if (TextUtils.isEmpty(getBirth.getText().toString())) {
			TipUtils.showToast(context, R.string.birth_empty);
		} else if (TextUtils.isEmpty(getExperience.getText().toString())) {
			TipUtils.showToast(context, R.string.experience_empty);
		} else if (TextUtils.isEmpty(getPost.getText().toString())) {
			TipUtils.showToast(context, R.string.post_empty);
		} else if (TextUtils.isEmpty(getWage.getText().toString())) {
			TipUtils.showToast(context, R.string.wage_empty);
		} else if (TextUtils.isEmpty(areaIDStr)) {
			// The district check looks at areaIDStr, which is set only by choosing from the
			// dialog, not at the label text.
			TipUtils.showToast(context, R.string.district_empty);
		} else if (TextUtils.isEmpty(phoneNumberEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_empty);
		} else if (!FormatUtils.isPhone(phoneNumberEditText.getText()
				.toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		} else {
			// Reached only when every check above passes; every other branch falls through to
			// return true.
			return false;
		}
		return true;
	}

	/**
	 * 提供对图片大图浏览和删除
	 * 
	 * @param posi
	 */
	private void showChooseDialog(final int posi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The browser opens at the first image whatever cell was tapped.
						int position = 0;
						smallList.clear();
						bigList.clear();
						// Stops before the last entry, so the "add" placeholder never reaches the
						// browser lists.
						for (int i = 0; i < pathList.size() - 1; i++) {
							NewsImageModel model = pathList.get(i);
							// Null models are skipped in both lists together, which keeps
							// smallList and bigList aligned.
							if (model != null) {
								smallList.add(model.getThumbImage());
								bigList.add(model.getSource_img_url());
							}
						}
						Intent intent = new Intent(
								JobResumeInformationActivity.this,
								ImageBrowerActivity.class);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						intent.putExtra("posi", position);
						startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.del,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the confirmation first, then closes this choice dialog.
						showDeleteDialog(posi);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 删除图片的提示对话框
	 * 
	 * @param posi
	 */
	private void showDeleteDialog(final int posi) {
		AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
		quitDialog.setTitle(R.string.hint);
		quitDialog.setMessage(R.string.quit_del_news);
		quitDialog.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only entries before the placeholder are removed. A tap on the
						// placeholder when the grid is full (posi == size - 1) deletes nothing and
						// only refreshes the grid.
						if (posi < pathList.size() - 1) {
							pathList.remove(posi);
						}
						adapter.notifyDataSetChanged();
					}
				});

		quitDialog.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		quitDialog.create().show();

	}

	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		// A new time-based path is prepared so the next capture does not overwrite this one.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		TipUtils.showToast(context, R.string.upload_success);
		for (NewsImageModel model : imageList) {
			// Each image goes to index 0. For example, [add] with results [A, B] becomes [B, A,
			// add], which keeps the placeholder last.
			pathList.add(0, model);
		}
		// A new adapter is bound here rather than calling notifyDataSetChanged on the old one.
		adapter = new AddImgAdapter(context, pathList);
		addView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:// 返回外层页面
			finish();
			break;
		case R.id.tv_freepublic:// 发布简历信息

			// checkEdit returns true when input is invalid, so the resume is sent only when it
			// returns false.
			if (!checkEdit()) {
				addJobResume();
				if (code == 100) {
					finish();
				}

			}
			break;
		case R.id.ed_experience:
			// The chosen index picks the label from the same experience array that the dialog
			// shows.
			DialogUtils.showSelectItemDialog(context, R.array.experience,
					new OnDialogItemClickListener() {

						@Override
						public void onDialogItemClick(int posi) {
							getExperience.setText(getResources()
									.getStringArray(R.array.experience)[posi]);
						}
					});
			break;
		// The ed_post id belongs to getDistrict, so this case opens the area picker: it fetches on
		// the first tap and reuses the cached areaModels afterwards.
		case R.id.ed_post:
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;
		case R.id.ed_wage:
			DialogUtils.showSelectItemDialog(context, R.array.wage,
					new OnDialogItemClickListener() {

						@Override
						public void onDialogItemClick(int posi) {
							getWage.setText(getResources().getStringArray(
									R.array.wage)[posi]);
						}
					});
			break;
		// The ed_district id belongs to getPost. Positions are fetched again if either the full
		// list or its top-level filter is missing.
		case R.id.ed_district:
			if (PositiontModels == null || newList == null) {
				getPosition();
			} else {
				showSelectPositionDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取城市列表--返回地区列表数据
	 */
	private void getAreaList() {
		// This progress dialog is closed by the handler, which dismisses it on every message.
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = CommonDataManage.getAreaList();
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, result);
				// Message 0 tells the handler the area list is ready or failed, and the handler
				// decides which.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	/**
	 * 获取职位列表数据
	 */
	private void getPosition() {
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ResumeDataManage.getPositionList();
				PositiontModels = ModelUtils.getModelList("code", "result",
						GetPositionListModel.class, result);
				Log.i("chen", "@@@@@@@@@@@@@@@@@@@@@@@@@" + PositiontModels
						+ "&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
				// Message 2 triggers the null and empty checks and then setList.
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * 筛选出职位的第一级列表
	 */
	private void setList() {
		// Finds the top-level positions off the main thread by comparing every pair of items,
		// which is quadratic in the list size.
		new Thread(new Runnable() {
			public void run() {
				newList = new ArrayList<>();
				// 将第一级节点加入
				for (int i = 0; i < PositiontModels.size(); i++) {
					isOnly = true;
					for (int j = 0; j < PositiontModels.size(); j++) {
						// 父ID与某个职位的ID相等时不是第一级节点
						if (PositiontModels.get(i).getPid()
								.equals(PositiontModels.get(j).getID())) {
							// For example, with {ID 1, pid 0} and {ID 5, pid 1}, item 5's pid
							// matches ID 1, so it is excluded, while item 1's pid 0 matches no ID,
							// so item 1 is kept as a root.
							isOnly = false;
						}
					}
					if (isOnly) {
						newList.add(PositiontModels.get(i));
					}
				}
				for (int i = 0; i < newList.size(); i++) {
					Log.i("114225", "pid==" + newList.get(i).getPid() + "id==="
							+ newList.get(i).getID());
				}
				// Message 3 asks the handler to show the first-level dialog once newList is
				// filled.
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * 显示选择地区的dialog
	 */
	private void showSelectAreaDialog() {
		// Both lists are rebuilt from areaModels on every call, so the dialog always reflects the
		// cached fetch.
		areaList = new ArrayList<>();
		areaIdList = new ArrayList<>();
		for (int i = 0; i < areaModels.size(); i++) {
			String arealist = new String(areaModels.get(i).getAreaName());
			areaList.add(arealist);

			String areid = new String(areaModels.get(i).getAreaID());
			areaIdList.add(areid);
		}

		DialogUtils.showSelectItemDialog(context, areaList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						getDistrict.setText(areaList.get(posi));
						// This ID is what checkEdit validates and what addJobResume sends; the
						// label only shows the name.
						areaIDStr = areaIdList.get(posi);
					}
				});

	}

	/**
	 * 显示职位dialog
	 */
	private void showSelectPositionDialog() {
		positionList = new ArrayList<>();
		positionIDList = new ArrayList<>();
		for (int i = 0; i < newList.size(); i++) {
			String positionlist = new String(newList.get(i).getPositionName());
			// Names are passed through DecodeUtils.decode before display, while IDs are kept as
			// received.
			positionList.add(DecodeUtils.decode(positionlist));

			String positionid = new String(newList.get(i).getID());
			positionIDList.add(positionid);
			Log.i("chen", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%" + positionList);
		}

		// 当前类的dialog工具类
		DialogUtils.showSelectItemDialog(context, positionList,
				new OnDialogItemClickListener() {

					// This reads positionIDList before the second dialog reassigns the list, so
					// the ID belongs to the top-level entry the user tapped.
					@Override
					public void onDialogItemClick(int posi) {
						// 二级联动---根据上一级的ID把二级的列表显示出来---一级列表的点击监听
						showSecondSelectPositionDialog(positionIDList
								.get(posi));
					}

				});
	}

	/**
	 * 二级的联动列表视图
	 * 
	 * @param pid
	 */
	private void showSecondSelectPositionDialog(String pid) {
		// 初始化数据
		secondList = new ArrayList<>();
		// Replaces the first-level lists; from here on, positionList and positionIDList hold only
		// the children of pid.
		positionList = new ArrayList<>();
		positionIDList = new ArrayList<>();

		for (int i = 0; i < PositiontModels.size(); i++) {
			// 当通过点击上一级的ID与下一级的父ID对应上的时候就添加进数据集合
			if (PositiontModels.get(i).getPid().equals(pid)) {
				// Children are the items whose parent ID equals the tapped top-level ID; a root
				// with no children yields an empty dialog.
				secondList.add(PositiontModels.get(i));
			}
		}
		// 把二级的条目分别分类
		for (int i = 0; i < secondList.size(); i++) {
			String positionlist = new String(secondList.get(i)
					.getPositionName());
			positionList.add(DecodeUtils.decode(positionlist));

			String positionid = new String(secondList.get(i).getID());
			positionIDList.add(positionid);
		}

		// 创建二级的视图还是复用的一级的弹出窗口
		DialogUtils.showSelectItemDialog(context, positionList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						getPost.setText(positionList.get(posi));
						// Only this second-level choice sets the position ID; picking a top-level
						// item alone leaves it unchanged.
						expectedPositionIDStr = positionIDList.get(posi);
					}
				});

	}

	/**
	 * 提交用户输入的简历信息内容
	 */
	private void addJobResume() {
		// Runs the network call on a worker thread; the handler receives message 1 once code is
		// set.
		showProgressDialog(R.string.adding_resume);

		new Thread(new Runnable() {
			public void run() {
				// 图片拼接
				photoImgStr = "";
				// Joins every image except the trailing placeholder using each model's toString.
				for (int i = 0; i < pathList.size() - 1; i++) {
					photoImgStr = photoImgStr + pathList.get(i).toString()
							+ "|";
				}
				// 截断，最后一个|不要
				if (photoImgStr.length() > 1) {
					// Drops the trailing separator: "a|b|" becomes "a|b", and a single "a|"
					// becomes "a".
					photoImgStr = photoImgStr.substring(0,
							photoImgStr.length() - 1);
				}

				// URL的编码，参数的编码
				name = URLEncoder.encode(nameEditText.getText().toString());

				// Falls back to the "men" string when no sex was chosen.
				if (choseSexStr == null) {
					choseSexStr = context.getString(R.string.men);
				}
				Log.i("chen", "上传图片====photoImgStr" + photoImgStr);
				// The text fields are URL-encoded before being passed to the request builder.
				birthDateStr = URLEncoder.encode(getBirth.getText().toString());
				workExperience = URLEncoder.encode(getExperience.getText()
						.toString());
				telphone = URLEncoder.encode(phoneNumberEditText.getText()
						.toString());
				salary = URLEncoder.encode(getWage.getText().toString());
				selfEvaluation = URLEncoder.encode(introduceEditText.getText()
						.toString());
				String resumeInfo = ResumeDataManage.addJobResume(userIDStr,
						name, choseSexStr, birthDateStr, workExperience,
						telphone, selfEvaluation, expectedPositionIDStr,
						salary, areaIDStr, photoImgStr, is_open);
				// Parsed from the response; handler case 1 shows toasts for -1, 100, 101, 103 and
				// 104, and the fail toast for anything else.
				code = JsonParse.getResponceCode(resumeInfo);

				// The result toast is queued on the handler before the worker thread finishes the
				// activity on code 100.
				handler.sendEmptyMessage(1);
				if (code == 100) {
					finish();
				}
			}
		}).start();
	}

	/**
	 * 日历对话框
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		// Stores the chosen date in the fields that seed the next DatePickerDialog, so reopening
		// it starts on this date.
		@Override
		public void onDateSet(DatePicker dp, int myyear, int monthOfYear,
				int dayOfMonth) {
			// 修改year、month、day的变量值，以便以后单击按钮时，DatePickerDialog上显示上一次修改后的值
			year = myyear;
			mounth = monthOfYear;
			day = dayOfMonth;
			// 将修改后的值显示在界面上
			birthDay();
		}

		private void birthDay() {
			// Shows only year and one-based month: picking 1990 with monthOfYear 4 shows "1990-5";
			// the day is not shown.
			getBirth.setText(year + "-"
					+ String.valueOf(mounth + 1));

		}

	};

	// 设置标签文本
	private void setValuesByModel() {

		String nameString = context.getString(R.string.name);
		// 文字加粗
		nameTextView.setText(Html.fromHtml(nameString));

		String sexString = context.getString(R.string.sex);
		// 文字加粗
		sexTextView.setText(Html.fromHtml(sexString));

		String postString = context.getString(R.string.district);
		// 文字加粗
		districtTextView.setText(Html.fromHtml(postString));

		String introduceString = context.getString(R.string.introduce);
		introduceTextView.setText(Html.fromHtml(introduceString));

	}

	/**
	 * 主线程Handler。用于数据加载后通知主线程更新ui
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog first, whichever request sent it.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:// 获取城市列表
				// A null list means the fetch or parse failed, while an empty list means the
				// server returned no areas.
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectAreaDialog();
				}
				break;
			case 1:// 发布返回结果
				// code was written by the submit thread before it sent this message, so it holds
				// the latest result here.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.publish_su);
					break;
				case 101:
					// 发布失败
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 103:
					// 未知错误
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					// 已经添加简历
					TipUtils.showToast(context, R.string.resume_have);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;
			case 2:// 获取职位列表
				if (PositiontModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (PositiontModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					setList();
				}
				break;
			case 3:
				// newList non-null means setList has completed; the size check skips the dialog
				// when the full list is empty.
				if (newList != null && PositiontModels.size() != 0) {

					showSelectPositionDialog();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The cell at the last index is the placeholder; any other cell is an existing image.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int posi,
			long id) {
		// 点击图片，弹出对话框，询问查看或者删除
		// 点击列表 按钮上的软键盘隐藏到不可见
		View softview = getWindow().peekDecorView();
		// Hides the soft keyboard before a dialog or photo window opens over the form.
		if (softview != null) {
			// 通过输入法管理类---来把指定的按钮隐藏
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 手动隐藏欲键盘
			inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
		}
		if (posi == pathList.size() - 1) {
			// When the grid is full, the placeholder tap opens the view or delete dialog.
			// Otherwise the photo window may add at most 5 minus the current size: with two images
			// plus the placeholder, size 3 allows 2 more, so the limit is four images.
			if (pathList.size() >= 5) {
				showChooseDialog(posi);
			} else {
				// 第三个参数表示相册最大多选数量
				showSelectPhotoWindow(false, false, 5 - pathList.size());
			}
		} else {
			showChooseDialog(posi);
		}
	}

	// 触摸点击结果事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Passes every touch straight to the default dispatch and adds no handling of its own.
		return super.dispatchTouchEvent(ev);
	}
}
