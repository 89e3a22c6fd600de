/*
 * Shows one resume, loaded by the id passed in the launching intent, and lets the user make it
 * public or private, open it for editing, or delete it. Each network call runs on a new background
 * thread. That thread stores its result in the model or code field and then posts a numbered
 * message to handler, which updates the views on the main thread: 0 after loading, 2 after
 * deleting, and 3 after changing visibility. The bottom tabs act on the loaded model. Tapping a
 * photo in the grid opens an image browser with the thumbnail and large-image lists built while
 * the resume is shown.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.ResumeImageAdatper;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.GetResumeInfoModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：我的简历详情
 */
public class JobMyResumeActivity extends MainBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView getwageTextView;
	private TextView getphoneTextView;
	private TextView getbirthTextView;
	private TextView getnameTextView;
	private TextView getsexTextView;
	private TextView getdistrictTextView;
	private TextView getintroduceTextView;	
	private TextView getexperienseTextView;
	
	private TextView nameTextView;
	private TextView sexTextView;
	private TextView districtTextView;
	private TextView gettimeTextView;
	private TextView getpostTextView;
	private GridView photoView;
	/**
	 * Replaced by the intent's "id" extra in initValues. It is the id used to load and delete the
	 * resume and the one passed to the edit screen.
	 */
	private String idStr="1";
	/**
	 * Written by the loading thread and read on the main thread once message 0 arrives; it is null
	 * when parsing fails. Its is_open value, "0" or "1", decides what tab1 does.
	 */
	private GetResumeInfoModel model ;
	/**
	 * Response code from the last delete or visibility request, set on the worker thread just
	 * before it posts its message; 100 is handled as success and -1 as a network error.
	 */
	private int code;
	private ResumeImageAdatper adatper;
	private List<NewsImageModel> pathList;
	/**
	 * Created once in initView and cleared at the start of each showText, so a reload replaces the
	 * lists rather than appending to them.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;

	/**
	 * All three bottom tabs share onClick, which tells them apart by view id; photoView must
	 * already be assigned by initView.
	 */
	@Override
	protected void initListeners() {
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		photoView.setOnItemClickListener(this);
	}

	/**
	 * Puts the bottom tabs in their default closed, edit and delete states before any data
	 * arrives, then starts the load. Tab1 is switched to its public look only later, in showText.
	 * setValuesByModel fills only the fixed captions and does not use the model.
	 */
	@Override
	protected void initValues() {
		topBaseLayout.setVisibility(View.GONE);
		
		tab1MainBaseTextView.setText(R.string.not_open);
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(	null,
																		getResources().getDrawable(R.drawable.resume_open), 
																		null, 
																		null);
		tab2MainBaseTextView.setText(R.string.amendment);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
																		getResources().getDrawable(R.drawable.selector_tv_edit),
																		null,
																		null);		
		tab3MainBaseTextView.setText(R.string.del);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(	null,
																		getResources().getDrawable(R.drawable.selector_tv_del),
																		null,
																		null);
		// getStringExtra yields null when the extra is absent, and idStr then holds null.
		idStr=getIntent().getStringExtra("id");
		
		resetTopToSearch(0, R.string.collect_resume, 0);
				
		getResumeInfo();
		
		setValuesByModel();		

	}

	/**
	 * Builds the resume page inside the base container and caches every caption and value view.
	 * The two image lists are created here once so that showText can clear and refill them.
	 */
	@Override
	protected void initView() {

		View view = View.inflate(context, R.layout.activity_my_resume, null);
		
		nameTextView=(TextView) view.findViewById(R.id.tv_resname);
		sexTextView=(TextView) view.findViewById(R.id.tv_ressex);
		districtTextView=(TextView) view.findViewById(R.id.tv_resdistrict);
		photoView=(GridView) view.findViewById(R.id.gv_add_img);
		getnameTextView=(TextView) view.findViewById(R.id.tv_get_resname);
		getsexTextView=(TextView) view.findViewById(R.id.tv_get_ressex);
		getdistrictTextView=(TextView) view.findViewById(R.id.tv_get_resdistrict);
		getwageTextView=(TextView) view.findViewById(R.id.tv_get_reswage);
		getbirthTextView=(TextView) view.findViewById(R.id.tv_get_resbirth);
		getphoneTextView=(TextView) view.findViewById(R.id.tv_get_resphone);
		getintroduceTextView=(TextView) view.findViewById(R.id.tv_get_resintroduce);
		getpostTextView=(TextView) view.findViewById(R.id.tv_get_respost);
		gettimeTextView=(TextView) view.findViewById(R.id.tv_get_restime);
		getexperienseTextView=(TextView) view.findViewById(R.id.tv_get_resexperiense);
		smallList=new ArrayList<String>();
		bigList=new ArrayList<String>();

		containerBaseLayout.addView(view);
		addBottomToContainer(3);

		
	}
	
	/**
	 * Reloads through the same path as the first load, so handler case 0 redraws the whole page.
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		getResumeInfo();
	}	

	/**
	 * Fetching again on return to the foreground makes the page show the server's current data
	 * after coming back from another screen, such as the editor opened by tab2.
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
					// A private resume ("0") is made public at once; any other value is treated as
					// public, and closing it first asks for confirmation.
					if(model.getIs_open().equals("0"))
					{
						isOpen();
					}
					else
					{
						showDialog();
					}
					break;
				case R.id.tv_main_base_tab2:
					Intent intent=new Intent(this,JobEditJobResumeActivity.class);
					intent.putExtra("id", idStr);
					startActivity(intent);
					break;
				case R.id.tv_main_base_tab3:
					// Deletion starts only after the user confirms in showHintDialog.
					showHintDialog();
					break;
				default:
					break;
		}
	}
	
	/**
	 * Called only from handler case 0 with a non-empty model. Photos are stored as entries
	 * separated by "|", each holding one to three comma-separated paths: the thumbnail first, then
	 * the large image, then a third path for NewsImageModel. The method rebuilds the grid from
	 * these and then fills every value view with URL-decoded fields.
	 */
	private void showText(){
		Log.i("chen", "图片路径==="+URLDecoder.decode(model.getImagePath()));
		pathList = new ArrayList<NewsImageModel>();
		smallList.clear();
		bigList.clear();
		String[] image = URLDecoder.decode(model.getImagePath()).split("\\|");
		for(int i = 0;i<image.length;i++){
			String[] singleimg = image[i].split(",");
			int first = 0;
			int seconed = 0;
			int third = 0;
			// Missing parts fall back to index 0. "s.jpg" alone gives s.jpg for all three paths,
			// and "s.jpg,b.jpg" gives small s.jpg, large b.jpg and third s.jpg; more than three
			// parts also leaves all three at 0.
			switch (singleimg.length) {
			case 1:
				seconed = 0;
				third = 0;
				break;
			case 2:
				seconed = 1;
				third = 0;
				break;
			case 3:
				seconed = 1;
				third = 2;
				break;
			}
			// smallList and bigList follow the same reversed order as pathList and are what the
			// image browser receives in onItemClick.
			smallList.add(0,URLDecoder.decode(singleimg[first]));
			bigList.add(0,URLDecoder.decode(singleimg[seconed]));
			// This local NewsImageModel shadows the model field only inside the loop; after the
			// loop, model again means the resume.
			NewsImageModel model = new NewsImageModel(singleimg[first],singleimg[seconed],singleimg[third]);
			pathList.add(0,model);
			
		}
		if (pathList.size() == 0) {
			pathList.add(new NewsImageModel());
		}
		Log.i("chen", "长度==="+pathList.size());
		adatper=new ResumeImageAdatper(context, pathList);
		photoView.setAdapter(adatper);
		
		getnameTextView.setText(URLDecoder.decode(model.getName()));
		String sex = URLDecoder.decode(model.getSex());
		getsexTextView.setText(sex);
		getexperienseTextView.setText(URLDecoder.decode(model.getWorkExperience()));
		getpostTextView.setText(URLDecoder.decode(model.getExpectedPositionName()));
		getwageTextView.setText(URLDecoder.decode(model.getSalary()));
		// Keeps only the date part before the first space.
		getbirthTextView.setText(URLDecoder.decode(model.getBirthDate()).split(" ")[0]);
		getdistrictTextView.setText(URLDecoder.decode(model.getAreaName()));
		getphoneTextView.setText(URLDecoder.decode(model.getTelPhone()));
		getintroduceTextView.setText(Html.fromHtml(URLDecoder.decode(model.getSelfEvaluation())));

		// The creation time is split into a date and a time at the space, and the date is split on
		// "-". It is shown as month-day, so a value shaped Y-M-D h:m displays M-D.
		String[] time =URLDecoder.decode(model.getCreateTime()).split(" ");
		String[] date=time[0].split("\\-");
		Date nowDate = new Date();
		Log.i("225114", "长度"+date.length);
		Log.i("225114", "长shuju 度"+URLDecoder.decode(model.getCreateTime()));
		String showtime = String.format(date[1]+"-"+date[2]);
		//今天
		if(String.format("%tF", nowDate).equals(time[0])){
			gettimeTextView.setText(getText(R.string.today));
		}
		else
		//非今天
		{
			gettimeTextView.setText(Html.fromHtml(showtime));
		}
		// Only the public look needs applying here; the closed look is set by initValues and by
		// handler case 3.
		if(model.getIs_open().equals("1"))
		{			
			tab1MainBaseTextView.setText(R.string.open);
			tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.opend), null, null);
			tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		}
		
		
		Log.i("225114", "====="+model.getName()+"------"+model.getSex()+"........"+model.getTelPhone()+"+++++++++"+model.getAreaID());	
		
		

	}	
	
	/**
	 * Fills the fixed captions from string resources, rendered as HTML so that markup in those
	 * resources takes effect.
	 */
	private void setValuesByModel() {
		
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

		// The progress dialog opened here is closed by handler case 2, which also reads the code
		// this thread sets.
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
	/**
	 * Confirmation shown before a public resume is made private. Back and outside touches cannot
	 * close it, only its two buttons, and confirming calls isOpen.
	 */
	private void showDialog() {

		final Dialog dialog = new Dialog(this, R.style.albetia_dialog);
		dialog.setCancelable(false);
		// 自定义Dialog构造windows背景
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow()
														.getAttributes();

		// Dialog width is the screen width less 30dp, converted to pixels for this screen.
		attributes.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30);
		dialog.getWindow().setAttributes(attributes);
		((TextView) ViewHelper.getView(view, R.id.tv_tip_content))	.setText(R.string.is_not_open);
		TextView cancleTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_cancle);
		TextView sureTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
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
	 * 切换简历是否公开
	 */
	private void isOpen() {

			// The edit call takes the whole resume, so every field is resent with only is_open
			// changed. The phone and the ids go out as stored, while the text fields pass through
			// DecodeUtils.decode first.
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					// The photos are sent back as they are, so opening or closing keeps all of them.
					String photoImgStr=DecodeUtils.decode(model.getImagePath());
					// The target value is the opposite of the model's current one: "0" becomes
					// "1", and anything else becomes "0".
					String is_open="0";
					if(model.getIs_open().equals("0"))
					{
						is_open="1";
					}					
					String data=ResumeDataManage.editJobResume
									(	
											model.getResumeID(),
											UserInfoUtils.getUserParam(context, "user_id"),
											DecodeUtils.decode(model.getName()),
											DecodeUtils.decode(model.getSex()),
											DecodeUtils.decode(model.getBirthDate()).split(" ")[0],
											DecodeUtils.decode(model.getWorkExperience()),
											model.getTelPhone(),
											DecodeUtils.decode(model.getSelfEvaluation()),
											model.getExpectedPositionID(),
											DecodeUtils.decode(model.getSalary()),
											model.getAreaID(),
											photoImgStr,
											is_open
									);
					
					code = JsonParse.getResponceCode(data);
					handler.sendEmptyMessage(3);
				}

			}).start();


	}
	/** 获得我的简历信息*/
	private void getResumeInfo(){
		Log.i("chen", "$$$$$$$$$$$$执行到这里啦获得建立信息$$$$$$$$$$$$$$$$");
		// Shared by initValues, onLoad and onRestart. The parsed model, or null on failure, is
		// stored before message 0 is posted, so the handler reads the new value.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String data2 = ResumeDataManage.getResumeInfo(idStr);
				Log.i("225114", "我的简历详情==="+data2);
				Log.i("225114", "我的简历详情idStr==="+idStr);
				model = ModelUtils.getModel("code", "result", GetResumeInfoModel.class, data2);
				handler.sendEmptyMessage(0);
			}
		}).start();
	
	}

	/**
	 * 显示提示对话框
	 */
	private void showHintDialog() {
		
		// Only the positive button starts delResume; the negative one just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(JobMyResumeActivity.this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										delResume();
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

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views directly.
	 */
	private Handler	handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				// On failure or empty data the bottom tabs are hidden, so no tab click can reach
				// a null or empty model; a later successful load shows them again.
				if (model == null)
				{
					onFirstLoadDataFailed();
					bottomBaseLayout.setVisibility(View.GONE);
				} else if (model.isEmpty())
				{
					onFirstLoadNoData();
					bottomBaseLayout.setVisibility(View.GONE);
					Log.i("chen","#############没数据####################"+model.getName()+"###########");
				} else
				{

					onFirstLoadSuccess();
					bottomBaseLayout.setVisibility(View.VISIBLE);
					showText();
				}
				break;
			case 1:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.fix_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context,R.string.fix_fail);
					break;
				default:
					TipUtils.showToast(context,R.string.fix_fail);
					break;
				}
				break;
			case 2:
				dismissProgressDialog();
				// A code of 100 finishes the activity because the resume no longer exists. Any
				// code other than 100 or -1 is reported as a failed delete.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context,R.string.delete_fail);
					break;
				default:
					TipUtils.showToast(context,R.string.delete_fail);
					break;
				}
				break;
			case 3:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// model still holds the value from before the request, so "0" here means the
					// resume has just been made public. Updating model keeps the next tab1 click
					// and the next isOpen call consistent.
					if(model.getIs_open().equals("0"))
					{
						Toast.makeText(context, R.string.set_open, Toast.LENGTH_LONG).show();
						tab1MainBaseTextView.setText(R.string.open);
						tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.opend), null, null);
						tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
						model.setIs_open("1");
					}
					else
					{
						Toast.makeText(context, R.string.to_not_open, Toast.LENGTH_LONG).show();
						tab1MainBaseTextView.setText(R.string.not_open);
						tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.resume_open), null, null);
						tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.selector_color_main_base_bottom_text));
						model.setIs_open("0");
					}
					
					break;
				// Any code other than 100 or -1 counts as a failed change and leaves model and
				// tab1 as they were.
				default:
					TipUtils.showToast(context, R.string.is_open_edit_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * position indexes the grid, which lines up with smallList and bigList. For stored photos
	 * "a,b|c" the grid shows c then a, so tapping position 1 opens the browser at thumbnail a with
	 * large image b.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageBrowerActivity.class);
		intent.putExtra("list", smallList);
		intent.putExtra("big", bigList);
		intent.putExtra("posi", position);
		startActivity(intent);
	}


}
