/*
 * Shows one resume, fetched by the id passed in the starting intent, and lets its owner switch its
 * public flag, open it for editing or delete it from a three-tab bottom bar. Each network call
 * runs on its own worker thread, which writes the shared fields model or code and then posts an
 * empty message to handler. The handler runs on the main thread and picks the UI update by message
 * number: 0 for the load, 2 for delete and 3 for the public toggle. Image taps open a browser
 * screen with the small and large URL lists that showText builds.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsatra.zx.app.yuyao.adapter.ResumeImageAdatper;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.GetResumeInfoModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobMyResumeActivity extends MainBaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	/**
	 * Replaced in initValues by the intent's "id" extra before the first request is sent; the same
	 * value goes to the edit screen and to the delete request.
	 */
	private String idStr = "1";
	/**名字*/
	private TextView nameTextView;
	/**性别*/
	private TextView sexTextView;
	/**区域*/
	private TextView districtTextView;
	/**图片*/
	private GridView photoView;
	/**adapter*/
	private ResumeImageAdatper adatper;
	/**model*/
	private GetResumeInfoModel model;
	/**名字*/
	private TextView getnameTextView;
	/**性别*/
	private TextView getsexTextView;
	/**区域*/
	private TextView getdistrictTextView;
	/**工资*/
	private TextView getwageTextView;
	/**工作经验*/
	private TextView getexperienseTextView;
	/**期望职位*/
	private TextView getpostTextView;
	/**生日*/
	private TextView getbirthTextView;
	/**电话*/
	private TextView getphoneTextView;
	/**自我简介*/
	private TextView getintroduceTextView;
	/**创建时间*/
	private TextView gettimeTextView;
	/**
	 * Runs on the main thread, so widget updates from worker-thread results happen here and not in
	 * the threads themselves.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model means the request or the parse failed. An empty model means the
				// server has no resume. In both cases the bottom tab bar is hidden, so toggle,
				// edit and delete cannot act on a missing model.
				if (model == null) {
					onFirstLoadDataFailed();
					bottomBaseLayout.setVisibility(View.GONE);
				}else {
					if (model.isEmpty()) {
						onFirstLoadNoData();
						bottomBaseLayout.setVisibility(View.GONE);
						
					Log.i("chen", "#############没数据####################"+model.getName()+"###########");
					} else {
						onFirstLoadSuccess();
						bottomBaseLayout.setVisibility(View.VISIBLE);
						showText();
					}

				}

				break;
			case 1:
				// Result codes from JsonParse: -1 shows a network error, 100 is success, and 101
				// or any other value is treated as failure.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.fix_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				default:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				}

				break;
			case 2:
				// Closes the progress dialog that delResume opened; the toggle in case 3 opens
				// none, so it has nothing to close.
				dismissProgressDialog();
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}

				break;
			case 3:
				
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
						// The flag and the tab are flipped only after the server returns 100, so
						// the next click on tab1 takes the other branch without a reload. For
						// example, "0" becomes "1" and the tab shows the open label, icon and
						// colour.
						if (model.getIs_open().equals("0")) {
							Toast.makeText(context, R.string.set_open, Toast.LENGTH_LONG).show();
							tab1MainBaseTextView.setText(R.string.open);
							tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
									getResources().getDrawable(R.drawable.opend), null, null);
							tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
							model.setIs_open("1");
						}else {
							Toast.makeText(context, R.string.to_not_open, Toast.LENGTH_LONG).show();
							tab1MainBaseTextView.setText(R.string.not_open);
							tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
									getResources().getDrawable(R.drawable.resume_open), null, null);
							tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.selector_color_main_base_bottom_text));
							model.setIs_open("0");
						}
					break;
			
				default:
					TipUtils.showToast(context, R.string.is_open_edit_fail);
					break;
				}

				break;
			}
		}
	};
	/**图片列表*/
	private List<NewsImageModel> pathList;
	/**小图*/
	private ArrayList<String> smallList;
	/**大图*/
	private ArrayList<String> bigList;
	/**
	 * Written by whichever worker thread finished last, just before it sends its message, and read
	 * by the handler for cases 1 to 3.
	 */
	private int code;


	@Override
	protected void initListeners() {
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		photoView.setOnItemClickListener(this);
	}

	/**
	 * Tab1 starts in the "not open" look; showText switches it only when the loaded resume has
	 * is_open "1". The load is only started here, and its result arrives later through message 0.
	 */
	@Override
	protected void initValues() {
		topBaseLayout.setVisibility(View.GONE);
		tab1MainBaseTextView.setText(R.string.not_open);
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.resume_open), null, null);
		tab2MainBaseTextView.setText(R.string.amendment);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.selector_tv_edit), null, null);
		tab3MainBaseTextView.setText(R.string.del);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.selector_tv_del), null, null);
		idStr = getIntent().getStringExtra("id");
		resetTopToSearch(0, R.string.collect_resume, 0);
		getResumeInfo();
		setValuesByModel();
	}

	@Override
	protected void initView() {
		// The inflated content is added to the base container, and addBottomToContainer(3)
		// supplies the three tabs that initValues labels.
		View view = View.inflate(context, R.layout.activity_my_resume, null);
		nameTextView = (TextView) view.findViewById(R.id.tv_resname);
		sexTextView = (TextView) view.findViewById(R.id.tv_ressex);
		districtTextView = (TextView) view.findViewById(R.id.tv_resdistrict);
		photoView = (GridView)view.findViewById(R.id.gv_add_img);

		getnameTextView= (TextView) view.findViewById(R.id.tv_get_resname);
		getsexTextView= (TextView) view.findViewById(R.id.tv_get_ressex);
		getdistrictTextView= (TextView) view.findViewById(R.id.tv_get_resdistrict);
		getwageTextView= (TextView) view.findViewById(R.id.tv_get_reswage);
		getbirthTextView= (TextView) view.findViewById(R.id.tv_get_resbirth);
		getphoneTextView= (TextView) view.findViewById(R.id.tv_get_resphone);
		getintroduceTextView= (TextView) view.findViewById(R.id.tv_get_resintroduce);
		getpostTextView= (TextView) view.findViewById(R.id.tv_get_respost);
		gettimeTextView= (TextView) view.findViewById(R.id.tv_get_restime);
		getexperienseTextView= (TextView) view.findViewById(R.id.tv_get_resexperiense);
		// Created once here because showText clears and refills the same lists on every load, and
		// onItemClick hands them on.
		smallList=new ArrayList<String>();
       bigList=new ArrayList<String>();
		containerBaseLayout.addView(view);
		addBottomToContainer(3);


	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getResumeInfo();
	}	
	/**
	 * Runs again when the user comes back, for example from the edit screen, so the shown resume
	 * and its public flag are re-read from the server.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getResumeInfo();
	}

    
		
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_main_base_tab1:
			// Making the resume public happens at once; making it not public first asks for
			// confirmation through showDialog.
			if (model.getIs_open().equals("0")) {
				
				isOpen();
				
			}else {
				showDialog();
			}
			break;
		case R.id.tv_main_base_tab2:
			Intent intent = new Intent(this, JobEditJobResumeActivity.class);
			intent.putExtra("id", idStr);
			startActivity(intent);

			break;
		case R.id.tv_main_base_tab3:
			showHintDialog();
			break;

		default:
			break;
		}

	}
	/**
	 * Splits the decoded image path into entries on "|" and each entry into parts on ",", then
	 * fills the grid and the detail fields from model.
	 */
	private void showText() {
		Log.i("chen", "图片路径==="+URLDecoder.decode(model.getImagePath()));
		pathList=new ArrayList<NewsImageModel>();
		smallList.clear();
 	   bigList.clear();
		String[] image = URLDecoder.decode(model.getImagePath()).split("\\|");
			for (int i = 0; i < image.length; i++) {
				String[] singleimg = image[i].split(",");
				int first=0;int  seconed=0;int third=0;
				// Picks part indexes from the part count. One part "a" gives a, a, a; two parts
				// "a,b" give a, b, a; three parts "a,b,c" give a, b, c. Any other count keeps all
				// three at 0.
				switch (singleimg.length) {
				case 1:
					seconed=0;third=0;
					break;
				case 2:
					seconed=1;third=0;
					break;
				case 3:
					seconed=1;third=2;
					break;
				}
				smallList.add(URLDecoder.decode(singleimg[first]));
				bigList.add(URLDecoder.decode(singleimg[seconed]));
			    // This local model shadows the field only inside the loop body; after the loop,
			    // model again means the loaded resume.
			    NewsImageModel model=new NewsImageModel(singleimg[first], singleimg[seconed], singleimg[third]); 
			    // Each model is appended, so pathList holds the entries in the same
			    // order as smallList and bigList.
			    pathList.add(model);
			}
		
		// Gives the adapter one empty NewsImageModel when the loop added none.
		if (pathList.size()==0) {
			pathList.add(new NewsImageModel());
		}
		Log.i("chen", "长度==="+pathList.size());
		adatper = new ResumeImageAdatper(context, pathList);
		photoView.setAdapter(adatper);
		getnameTextView.setText(URLDecoder.decode(model.getName()));
		String sex = URLDecoder.decode(model.getSex());
		getsexTextView.setText(sex);
		getexperienseTextView.setText(URLDecoder.decode(model.getWorkExperience()));
		getpostTextView.setText(URLDecoder.decode(model.getExpectedPositionName()));
		getwageTextView.setText(URLDecoder.decode(model.getSalary()));
		// Keeps only the text before the first space, so a value with a time part shows just its
		// date.
		getbirthTextView.setText(URLDecoder.decode(model.getBirthDate()).split(" ")[0]);
		getdistrictTextView.setText(URLDecoder.decode(model.getAreaName()));

		getphoneTextView.setText(URLDecoder.decode(model.getTelPhone()));
		getintroduceTextView.setText(Html.fromHtml(URLDecoder.decode(model.getSelfEvaluation())));
		String[] time = URLDecoder.decode(model.getCreateTime()).split(" ");

		// Expects the date before the space to have three dash-separated parts; showtime is the
		// second and third joined by "-", so year-month-day becomes month-day.
		String[] date= time[0].split("\\-");
		Date nowDate=new Date();
		String showtime="";
		Log.i("225114", "长度"+date.length);
		Log.i("225114", "长shuju 度"+URLDecoder.decode(model.getCreateTime()));
		showtime = String.format(date[1]+"-"+date[2]);
		// "%tF" formats today as year-month-day, the same form as time[0]. When they match, the
		// label shows the "today" string in place of month-day.
		String nowtime=String.format("%tF", nowDate);
		if (nowtime.equals(time[0])) {
			gettimeTextView.setText(getText(R.string.today));
		}else {
			gettimeTextView.setText(Html.fromHtml(showtime));
		}
		// Only the open look is set here; the closed look comes from initValues or from the toggle
		// in the handler.
		if (model.getIs_open().equals("1")) {
			tab1MainBaseTextView.setText(R.string.open);
			tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.opend), null, null);
			tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		}
		Log.i("225114","=====" + model.getName() + "------" + model.getSex() + "........" + model.getTelPhone()
				+ "+++++++++" + model.getAreaID());
		
	}
	/**
	 * 设置控件显示值
	 */
	private void setValuesByModel() {
		// The label texts are fixed resource strings read through Html.fromHtml, not values from
		// model, so this can run before any data arrives.
		String nameString = String.format(context.getString(R.string.my_resume_name));
		nameTextView.setText(Html.fromHtml(nameString));
		String sexString = String.format(context.getString(R.string.my_resume_sex));
		sexTextView.setText(Html.fromHtml(sexString));
		String districtString = String.format(context.getString(R.string.my_resume_district));
		districtTextView.setText(Html.fromHtml(districtString));

	}
	/**
	 * 删除简历
	 */
	private void delResume() {
		// The dialog stays up until the handler gets message 2, which reports code from the delete
		// request.
		showProgressDialog(R.string.deling_resume);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = ResumeDataManage.delResumeInfo(idStr);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	private void showDialog() {
		// Not cancelable, so only the two buttons close it; its width is the screen width minus
		// 30dp.
		final Dialog dialog = new Dialog(this, R.style.albetia_dialog);
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// 设置dialog宽度
		params.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30);
		dialog.getWindow().setAttributes(params);
		TextView tip = (TextView) ViewHelper.getView(view, R.id.tv_tip_content);
		tip.setText(R.string.is_not_open);
		TextView cancleTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_cancle);
		TextView sureTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Confirming sends the toggle; with is_open "1" the request asks for "0".
				isOpen();

			}
		});
		cancleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * 切换简历的公开状态
	 */
	private void isOpen() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The photo argument is the last comma-separated part of the decoded path, so
				// "a,b,c" sends "c".
				String image = model.getImagePath();
				image = DecodeUtils.decode(image);
				String[] img = image.split(",");
				String photoImgStr = null;
				photoImgStr=img[img.length-1];
                // Sends the target state, the opposite of the current flag; model keeps the old
                // value until the handler sees code 100.
                String isOpen="0";
				if(model.getIs_open().equals("0")){
					isOpen="1";
				}
				// Re-submits the whole resume with the new flag. Most text fields go through
				// DecodeUtils, while the phone, expected position id and area id are sent as
				// stored; the birth date is cut at its first space.
				String data = ResumeDataManage.editJobResume(model.getResumeID(),
						UserInfoUtils.getUserParam(context, "user_id"),
						DecodeUtils.decode(model.getName()), DecodeUtils.decode(model.getSex()),
						DecodeUtils.decode(model.getBirthDate()).split(" ")[0],
						DecodeUtils.decode(model.getWorkExperience()), model.getTelPhone(),
						DecodeUtils.decode(model.getSelfEvaluation()), model.getExpectedPositionID(),
						DecodeUtils.decode(model.getSalary()), model.getAreaID(), photoImgStr, isOpen);
				code = JsonParse.getResponceCode(data);
					handler.sendEmptyMessage(3);
			}
		}).start();
	}


	/**
	 * 获取简历信息
	 */
	private void getResumeInfo() {
		Log.i("chen", "$$$$$$$$$$$$执行到这里啦获得建立信息$$$$$$$$$$$$$$$$");
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data2 = ResumeDataManage.getResumeInfo(idStr);
				Log.i("225114", "我的简历详情==="+data2);
				Log.i("225114", "我的简历详情idStr==="+idStr);

				// ModelUtils reads the response with the "code" and "result" keys; the handler
				// treats a null result as a failed load and an empty model as no resume.
				model = ModelUtils.getModel("code", "result", GetResumeInfoModel.class, data2);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}
	/**
	 * 删除确认对话框
	 * 
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置对话框标题
		builder.setTitle(R.string.hint);
		// 设置对话框内容
		builder.setMessage(R.string.quit_del_news);
		// 设置对话框右边按钮
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Deletion starts only from this button; the negative button just closes the
				// dialog.
				delResume();
			}
		});
		// 设置对话框左边按钮
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// 展示对话框
		builder.create().show();
	}

	@Override
	public void onItemClick(AdapterView<?> parennt, View view, int position, long id) {
		// Passes both decoded URL lists and the tapped grid position, so the browser can open at
		// the matching image.
		Intent intent = new Intent(JobMyResumeActivity.this, ImageBrowerActivity.class);
	    intent.putExtra("list",smallList);
	    intent.putExtra("big",bigList);
	    intent.putExtra("posi",position);
	    startActivity(intent);
	}

}
