/*
 * Resume form screen that collects name, sex, birth month, work experience, wage, area, expected
 * position, phone, self-introduction and photos, then submits them through
 * ResumeDataManage.addJobResume on a worker thread. The area and position lists are fetched on
 * background threads the first time they are needed. Those threads post numbered messages to
 * handler, which closes the progress dialog and then shows a picker or a toast: 0 for areas, 2 for
 * raw positions, 3 for the filtered top-level positions and 1 for the submission result. Photos
 * are kept in pathList, whose last entry is the placeholder "add" cell; uploads from
 * MultiImageUploadActivity come back through processImageResult. A position is chosen in two
 * steps: first a top-level entry, then one of its children.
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

import com.pelsatra.zx.app.yuyao.adapter.AddImgAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.GetPositionListModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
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
 * 填写个人简历界面
 */
public class JobResumeInformationActivity extends MultiImageUploadActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * View references bound in initView; getDistrict is bound to R.id.ed_post and getPost to
	 * R.id.ed_district, and onClick switches on those ids.
	 */
	private TextView backTextView, nameTextView, sexTextView, districtTextView, introduceTextView,
			getBirth, getExperience, freeTextView, getWage, getDistrict, getPost;
	private ImageView cameraImageView;
	private EditText nameEditText, phoneNumberEditText, introduceEditText;
	private RadioButton menButton, womenButton;
	private RadioGroup choseSexGroup;
	private AddImgAdapter adapter;
	private GridView addView;
	private List<NewsImageModel> pathList;
	private ArrayList<String> bigList, smallList;
	/**
	 * Form values sent on submission; addJobResume overwrites most of them with URL-encoded text,
	 * while areaIDStr and expectedPositionIDStr are set only by the picker dialogs.
	 */
	private String choseSexStr, pathSave, name = "", userIDStr = "", birthDateStr = "",
			workExperience = "", telphone = "", selfEvaluation = "", expectedPositionIDStr = "",
			salary = "", areaIDStr = "", photoImgStr = "", is_open = "1";
	/**
	 * state feeds imageParam; year, mounth and day seed the date picker and receive its result,
	 * with mounth 0-based as in Calendar.MONTH; code holds the last response code, written by the
	 * submit thread and read by handler case 1.
	 */
	private int state = 14, year, mounth, day, code;
	protected List<AreaModel> areaModels;
	/**
	 * Parallel lists rebuilt by showSelectAreaDialog: index i of areaIdList is the id of the name
	 * at index i of areaList.
	 */
	private List<String> areaList, areaIdList;
	private List<GetPositionListModel> PositiontModels;
	/**
	 * Top-level positions computed by setList from PositiontModels; secondList holds the children
	 * of the chosen top-level entry.
	 */
	private List<GetPositionListModel> newList;
	private List<GetPositionListModel> secondList;
	private List<String> positionList;
	private List<String> positionIDList;
	private NewsImageModel userImageModel;
	/**
	 * Scratch flag reused by setList for each outer entry.
	 */
	private boolean isOnly = true;

	/**
	 * 设置点击监听器
	 */
	@Override
	protected void initListeners() {
		// 返回
		backTextView.setOnClickListener(this);
		// 添加照片
		cameraImageView.setOnClickListener(this);
		// 免费发布
		freeTextView.setOnClickListener(this);
        // 设置时间监听
        getBirth.setOnClickListener(this);
		// 工作经验
        getExperience.setOnClickListener(this);
        // 期望薪资
        getWage.setOnClickListener(this);
        // 所在地区
        getDistrict.setOnClickListener(this);
        // 期望职位
        getPost.setOnClickListener(this);
        // 点击图片
        addView.setOnItemClickListener(this);
        // 免费发布
        freeTextView.setOnClickListener(this);
        // 性别
        choseSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores the localized label rather than an id; if the group is never checked,
				// choseSexStr stays null and addJobResume falls back to the men label.
				if (menButton.getId() == checkedId) {
					String man = context.getString(R.string.men);
					choseSexStr = man;
				} else if (womenButton.getId() == checkedId) {
					String women = context.getString(R.string.women);
					choseSexStr = women;
				}

			}
		});
        //出生年月
        getBirth.setOnClickListener(new View.OnClickListener() {
            // Registered after the activity-wide listener on getBirth and replaces it, so taps on
            // the birth field open the date picker here and never reach onClick.
            @Override
            public void onClick(View v) {
                DatePickerDialog dp;
                // Opens on year/mounth/day, which start as today and afterwards hold the last date
                // picked.
                dp = new DatePickerDialog(context, Datelistener, year, mounth, day);
                dp.setTitle(R.string.birth);
                dp.show();

            }
        });

	}

	/**
	 * Sets up the upload query suffix and the photo list, which starts with only the placeholder
	 * model that AddImgAdapter shows as the add cell.
	 */
	@Override
	protected void initValues() {
		imageParam = "?mark=" + state;
		pathList = new ArrayList<NewsImageModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		NewsImageModel addModel = new NewsImageModel();
		pathList.add(addModel);
		backBaseTextView.setText(R.string.back);
		adapter = new AddImgAdapter(context, pathList);
		addView.setAdapter(adapter);
		titleBaseTextView.setText(R.string.information);
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		cameraImageView.setVisibility(View.GONE);
		// 获取userID
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
		// A missing stored user id is sent to the server as "0".
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
		Log.i("225114", "用户ID" + userIDStr);
	}

	/**
	 * Binds views, records today's date for the picker and applies the formatted labels;
	 * setValuesByModel needs the label views bound first.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_resume_information);
		// 姓名
		nameTextView = (TextView) findViewById(R.id.tv_name);
		// 性别
		sexTextView = (TextView) findViewById(R.id.tv_sex);
		// 你意向
		districtTextView = (TextView) findViewById(R.id.tv_post);
		// 自我介绍
		introduceTextView = (TextView) findViewById(R.id.tv_introduce);
		// 照片
		addView = (GridView) findViewById(R.id.gv_add_img);
		// 男
		menButton = (RadioButton) findViewById(R.id.rb_sex_men);
		// 女
		womenButton = (RadioButton) findViewById(R.id.rb_sex_women);
		// 选择性别
		choseSexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		// 输入姓名
		nameEditText = (EditText) findViewById(R.id.ed_name);
		// 电话
		phoneNumberEditText = (EditText) findViewById(R.id.ed_phonenumber);
		// 自我介绍
		introduceEditText = (EditText) findViewById(R.id.ed_introduce);
		// 出生年月
		getBirth = (TextView) findViewById(R.id.ed_birth);
		// 工作经验
		getExperience = (TextView) findViewById(R.id.ed_experience);
		// 免费发布
		freeTextView = (TextView) findViewById(R.id.tv_freepublic);
		// 期望薪资
		getWage = (TextView) findViewById(R.id.ed_wage);
		// 所在地区
		getDistrict = (TextView) findViewById(R.id.ed_post);
		// 期望职位
		getPost = (TextView) findViewById(R.id.ed_district);
		// 返回
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		// 标题右边的相机（隐藏）
		cameraImageView = (ImageView) findViewById(R.id.iv_news_top_right);
		//获取当前日期
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        // Today's date becomes the date picker's starting value.
        Date d = new Date();
        c.setTime(d);
        year = c.get(Calendar.YEAR);
        mounth = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
		setValuesByModel();
	}

	/**
	 * 判断是否输入内容
	 * 
	 * @return 有未填或无效的内容时返回 true
	 */
	private Boolean checkEdit() {
		// 判断姓名
		Log.i("chen", "$$$$$$$$$$执行判断是否输入内容$$$$$$$$$$$$4");
		// Fields are checked in form order and the first failure shows its toast and returns, so
		// at most one message appears per tap.
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.name_empty);
			return true;
			// 判断出生年月
		} else if (TextUtils.isEmpty(getBirth.getText().toString())) {
			TipUtils.showToast(context, R.string.birth_empty);
			return true;
			// 判断工作经验
		} else if (TextUtils.isEmpty(getExperience.getText().toString())) {
			TipUtils.showToast(context, R.string.experience_empty);
			return true;
			// 判断期望职位
		} else if (TextUtils.isEmpty(getPost.getText().toString())) {
			TipUtils.showToast(context, R.string.post_empty);
			return true;
			// 判断期望薪资
		} else if (TextUtils.isEmpty(getWage.getText().toString())) {
			TipUtils.showToast(context, R.string.wage_empty);
			return true;
			// 判断所在地区
		} else if (TextUtils.isEmpty(areaIDStr)) {
			TipUtils.showToast(context, R.string.district_empty);
			return true;
			// 判断手机号码
		} else if (TextUtils.isEmpty(phoneNumberEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_empty);
			return true;
		} else if (!FormatUtils.isPhone(phoneNumberEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
			return true;
		}
		return false;
	}

	/**
	 * 显示选择对话框
	 * 
	 * @param posi
	 */
	private void showChooseDialog(final int posi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		// Collects thumbnail and full-size URLs for every entry except the trailing placeholder
		// and skips null entries; the browser always opens at the first image, whatever posi was
		// tapped.
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				smallList.clear();
				bigList.clear();
				for (int i = 0; i < pathList.size() - 1; i++) {
					NewsImageModel model = pathList.get(i);
					if (model != null) {
						smallList.add(model.getThumbImage());
						bigList.add(model.getSource_img_url());
					}
				}
				Intent intent = new Intent(JobResumeInformationActivity.this,ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", 0);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletion asks for a second confirmation before anything is removed.
				showDeleteDialog(posi);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 删除对话框
	 * 
	 * @param posi
	 */
	private void showDeleteDialog(final int posi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Keeps the placeholder: with three photos plus the add cell (size 4), posi 3 is
				// the placeholder and is not removed, while posi 0 to 2 are removed.
				if (posi < pathList.size() - 1) {
					pathList.remove(posi);
				}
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
	 * 加载图片
	 * 
	 * @param imageList
	 *            网络图片
	 */
	@Override
	protected void processImageResult(List<NewsImageModel> imageList, List<String> sourceFilePath) {
		// Gives the next capture a fresh cache file name so it does not write over this one.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		TipUtils.showToast(context, R.string.upload_success);

		for (NewsImageModel model : imageList) {
			// Each insert at index 0 lands before the placeholder, so the batch ends up reversed:
			// [A, B] added to [+] gives [B, A, +].
			pathList.add(0, model);
		}
		// A new adapter is created over the same list instead of notifying the old one.
		adapter = new AddImgAdapter(context, pathList);
		addView.setAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			// 返回
			finish();
			break;
		case R.id.tv_freepublic:
			// checkEdit returns true when something is missing or invalid, so submission only
			// starts when all checks pass.
			if (!checkEdit()) {
				addJobResume();
			if (code == 100) {
				finish();
				}
			}
			break;
            case R.id.ed_experience:
                // 工作经历
                DialogUtils.showSelectItemDialog(context, R.array.experience,new OnDialogItemClickListener() {	
					@Override
					public void onDialogItemClick(final int posi) {
						// Looks up the same string array again and takes the entry at the chosen
						// index.
						getExperience.setText(getResources().getStringArray(R.array.experience)[posi]);
					}
				});
                break;
            case R.id.ed_post:
            //所在地区
            if (areaModels == null) {
                getAreaList();
            } else {
              showSelectAreaDialog();
        }
                break;
            case R.id.ed_wage:
                //期望薪资
                DialogUtils.showSelectItemDialog(context, R.array.wage,new OnDialogItemClickListener() {
            	@Override
				public void onDialogItemClick(final int posi) {
            		getWage.setText(getResources().getStringArray(R.array.wage)[posi]);	
				}
				});

				break;
            case R.id.ed_district:
                //期望职位
                if (PositiontModels == null || newList == null) {
                    getPosition();
                } else {
                    showSelectPositionDialog();

                }

                default:
                break;
        }

	}
	

	/**
	 * 获取区域数据
	 */
	private void getAreaList() {
		// Parses the response with the keys "code" and "Result"; handler case 0 treats a null list
		// as a network error and an empty list as no data.
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, CommonDataManage.getAreaList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 获取职位数据
	 */
	private void getPosition() {
		// Parses with the lowercase key "result" and posts message 2, whose handler case checks
		// the list for null or empty before it filters it.
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				PositiontModels = ModelUtils
						.getModelList("code", "result",
								GetPositionListModel.class,
								ResumeDataManage.getPositionList());
				Log.i("chen", "@@@@@@@@@@@@@@@@@@@@@@@@@"
						+ PositiontModels + "&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
				handler.sendEmptyMessage(2);

			}
		}).start();
	}

	/**
	 * Runs the filtering on a worker thread and posts message 3 when newList is complete.
	 */
	private void setList() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				newList = new ArrayList<GetPositionListModel>();
				// Keeps an entry only when its pid matches no entry's id: for {id 1, pid 0} and
				// {id 2, pid 1}, the first is kept because no id is 0, and the second is dropped
				// because id 1 exists. Each pass compares every entry against every other one.
				for (int i = 0; i < PositiontModels.size(); i++) {
					// Reset for each outer entry so that one match marks only that entry as a
					// child.
					isOnly = true;
					for (int j = 0; j < PositiontModels.size(); j++) {
						if (PositiontModels.get(i).getPid()
								.equals(PositiontModels.get(j).getID())) {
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
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * Rebuilds the name and id lists on every open, so the position picked in the dialog indexes
	 * the current lists.
	 */
	private void showSelectAreaDialog() {

		areaList = new ArrayList<String>();
		areaIdList = new ArrayList<String>();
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
						// 进行选择后的处理
						getDistrict.setText(areaList.get(posi));
						// Both the visible text and areaIDStr are set; checkEdit and the
						// submission rely on areaIDStr.
						areaIDStr = areaIdList.get(posi);
					}
				});
	}

	/**
	 * 显示选择职位对话框
	 */
	private void showSelectPositionDialog() {
		positionList = new ArrayList<String>();
		positionIDList = new ArrayList<String>();
		for (int i = 0; i < newList.size(); i++) {
			String positionlist = new String(newList.get(i).getPositionName());
			// Names are passed through DecodeUtils.decode for display; ids are kept as received.
			positionList.add(DecodeUtils.decode(positionlist));
			String positionid = new String(newList.get(i).getID());
			positionIDList.add(positionid);
			Log.i("chen", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%" + positionList);
		}
		DialogUtils.showSelectItemDialog(context, positionList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						// 进入下一级列表选择
						showSecondSelectPositionDialog(positionIDList.get(posi));
					}
				});
	}

	/**
	 * 显示下一级职位选择对话框
	 */
	private void showSecondSelectPositionDialog(String pid) {
		secondList = new ArrayList<GetPositionListModel>();
		positionList = new ArrayList<String>();
		positionIDList = new ArrayList<String>();
		for (int i = 0; i < PositiontModels.size(); i++) {
			// Children are entries whose pid equals the chosen id; an entry with no children
			// yields an empty second dialog.
			if (PositiontModels.get(i).getPid().equals(pid)) {
				secondList.add(PositiontModels.get(i));
			}
		}
		for (int i = 0; i < secondList.size(); i++) {
			String positionlist = new String(secondList.get(i)
					.getPositionName());
			positionList.add(DecodeUtils.decode(positionlist));
			String positionid = new String(secondList.get(i).getID());
			positionIDList.add(positionid);
		}
		DialogUtils.showSelectItemDialog(context, positionList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						// 进行选择后的处理
						getPost.setText(positionList.get(posi));
						expectedPositionIDStr = positionIDList.get(posi);
					}
				});
	}

	/**
	 * 添加工作简历
	 */
	private void addJobResume() {
		showProgressDialog(R.string.adding_resume);
		new Thread(new Runnable() {

			@Override
			public void run() {
				photoImgStr = "";
				// Joins each photo entry's toString with "|" and skips the placeholder, then trims
				// the trailing separator: two photos give "a|b|", which becomes "a|b"; with no
				// photos the string stays "".
				for (int i = 0; i < pathList.size() - 1; i++) {
					photoImgStr += pathList.get(i).toString() + "|";
				}
				if (photoImgStr.length() > 1) {
					photoImgStr = photoImgStr.substring(0,
							photoImgStr.length() - 1);
				}
				// Free-text fields are URL-encoded with the single-argument URLEncoder.encode;
				// sex, the position id and the area id are passed as they are.
				name = URLEncoder.encode(nameEditText.getText().toString());
				if (choseSexStr == null) {
					choseSexStr = context.getString(R.string.men);
				}
				Log.i("chen", "上传图片====photoImgStr" + photoImgStr);
				birthDateStr = URLEncoder.encode(getBirth.getText().toString());
				workExperience = URLEncoder.encode(getExperience.getText()
						.toString());
				telphone = URLEncoder.encode(phoneNumberEditText.getText()
						.toString());
				salary = URLEncoder.encode(getWage.getText().toString());
				selfEvaluation = URLEncoder.encode(introduceEditText.getText()
						.toString());

				String data = ResumeDataManage.addJobResume(userIDStr, name,
						choseSexStr, birthDateStr, workExperience, telphone,
						selfEvaluation, expectedPositionIDStr, salary,
						areaIDStr, photoImgStr, is_open);
				// Stored in the field so handler case 1 can pick the toast; the message is sent
				// before the thread calls finish on code 100.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);
				if (code == 100) {
					finish();

				}
			}
		}).start();
	}

    //年月
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker dp, int myyear, int monthOfYear, int dayOfMonth) {
            // Saves the picked date so the next picker opens on it, then updates the field.
            year = myyear;
            mounth = monthOfYear;
            day = dayOfMonth;
            birthDay();
        }
        //当DatePickerDialog关闭时，更新日期显示
        private void birthDay() {
            // Shows only the year and the 1-based month and drops the day: year 1990 with month
            // index 4 shows "1990-5".
            getBirth.setText(year + "-" + String.valueOf(mounth + 1));
        }
    };


	/**
	 * Created when the activity is constructed, so messages from the worker threads are handled on
	 * that thread's looper; each message first dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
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
				// Maps the server code to a toast; -1 is shown as a network error, and any code
				// not listed gets the generic failure message.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.publish_su);
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.resume_have);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;
			case 2:

				// No break, so it continues into case 3; if newList is still null at that point
				// nothing is shown, and the dialog opens when setList later posts message 3.
				if (PositiontModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (PositiontModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					setList();
				}
				// 继续执行下面的判断
			case 3:
				// The empty branches mean no dialog when the filtered list is missing or the raw
				// list is empty.
				if (newList == null) {
				} else if (PositiontModels.size() == 0) {
				} else {
					showSelectPositionDialog();
				}

				break;
			}

		}

	};

	/**
	 * 设置带格式的标签文字
	 */
	private void setValuesByModel() {
		// 姓名
		String nameString = context.getString(R.string.name);
		// Label strings are rendered with Html.fromHtml, so markup in the resources shows as
		// styled text.
		nameTextView.setText(Html.fromHtml(nameString));
		// 性别
		String sexString = context.getString(R.string.sex);
		sexTextView.setText(Html.fromHtml(sexString));
		// 你意向
		String postString = context.getString(R.string.district);
		districtTextView.setText(Html.fromHtml(postString));
		// 自我介绍
		String introduceString = context.getString(R.string.introduce);
		introduceTextView.setText(Html.fromHtml(introduceString));
	}

	/**
	 * Hides the soft keyboard before any photo dialog opens, then picks the action from where the
	 * tapped cell sits in pathList.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击里面的图片时隐藏键盘
		View softview = getWindow().peekDecorView();
		if (softview != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
		}
		// The placeholder cell asks for 5 - size more photos: with two photos plus the add cell
		// (size 3) it requests 2. Once size reaches 5 it opens the choose dialog instead, where
		// delete does nothing for the placeholder.
		if (position == pathList.size() - 1) {
			if (pathList.size() >= 5) {
				showChooseDialog(position);
			} else {
				showSelectPhotoWindow(false, false, 5 - pathList.size());
			}
		} else {
			showChooseDialog(position);
		}
	}

	/**
	 * Passes every touch straight to the default dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
