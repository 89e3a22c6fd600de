/*
 * Shows one resume and lets the user collect it. initValues reads the "id" extra, fills the fixed
 * labels and starts getResumeInfo, which parses the resume into model on a worker thread and posts
 * message 0. The handler then shows the failed, empty or loaded state. The top "more" text runs
 * addcollect, which posts the result code in the shared code field as message 1. The handler turns
 * that code into a toast. Only the tab2 click opens another screen, the resume editor.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.MyResumeGrideAdapter;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.GetResumeInfoModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.List;

/**
 * 类的功能描述:我的普通简历
 *
 */
public class PersonalMyResumeActivity extends MainBaseActivity implements View.OnClickListener{
	private TextView nameTextView,sexTextView,districtTextView;
	private List<GetResumeInfoModel> list;
	private TextView getnameTextView,getsexTextView,getdistrictTextView,getwageTextView,getbirthTextView,getphoneTextView,getintroduceTextView,getpostTextView,gettimeTextView,getexperienseTextView;
	/**
	 * The intent overwrites idStr. logo_id and title are filled in by addcollect, while imagePath,
	 * user_id and type_str are sent to addCommonCollect as set here.
	 */
	private String idStr="4",logo_id="",title="",imagePath="",user_id="1",type_str="10";
	private GetResumeInfoModel model;
	/**
	 * This is the response code from the last collect request, written on the worker thread and
	 * read by handler case 1.
	 */
	private int code;
	private GridView gridview;
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (model==null) {
					onFirstLoadDataFailed();
				}else if (model.isEmpty()) {
					// The bottom tab bar is removed for an empty or loaded resume, but it stays
					// when loading failed.
					bottomBaseLayout.removeAllViews();
					onFirstLoadNoData();
				}else {
					onFirstLoadSuccess();
					gridview.setAdapter(new MyResumeGrideAdapter(context, list));
					bottomBaseLayout.removeAllViews();
					showText();
				}
				break;
			case 1:
				// 100 shows the success toast, 104 shows nothing, -1 shows the network error
				// toast, and any other code shows the failure toast.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.fix_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				case 104:
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				}
				
			default:
				break;
			}
		};
	};
	
	/**
	 * This overload has an empty body, and the handler calls the no-argument onFirstLoadNoData
	 * rather than this one.
	 */
	protected void onFirstLoadNoData(String nodataMsg,Drawable drawable) {
	}
	@Override
	protected void initListeners() {
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addcollect();
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.recruitment);
		tab1MainBaseTextView.setText(R.string.open);
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.resume_open), null, null);
		tab2MainBaseTextView.setText(R.string.amendment);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.resume_amendment), null, null);
		tab3MainBaseTextView.setText(R.string.del);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.resume_del), null, null);
		Intent intent=getIntent();
		idStr=intent.getStringExtra("id");
		resetTopToSearch(0,R.string.collect_resume, 0);
		getResumeInfo();
		// Doesn't read model, so it can run before the fetch has finished.
		setValuesByModel();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view=View.inflate(context, R.layout.activity_my_resume, null);
		nameTextView=(TextView)view.findViewById(R.id.tv_resname);
		sexTextView=(TextView)view.findViewById(R.id.tv_ressex);
		districtTextView=(TextView)view.findViewById(R.id.tv_resdistrict);
		gridview=(GridView)view.findViewById(R.id.gv_add_img);
		getnameTextView=(TextView)view.findViewById(R.id.tv_get_resname);
		getsexTextView=(TextView)view.findViewById(R.id.tv_get_ressex);
		getdistrictTextView=(TextView)view.findViewById(R.id.tv_get_resdistrict);
		getwageTextView=(TextView)view.findViewById(R.id.tv_get_reswage);
		getbirthTextView=(TextView)view.findViewById(R.id.tv_get_resbirth);
		getphoneTextView=(TextView)view.findViewById(R.id.tv_get_resphone);
		getintroduceTextView=(TextView)view.findViewById(R.id.tv_get_resintroduce);
		getpostTextView=(TextView)view.findViewById(R.id.tv_get_respost);
		gettimeTextView=(TextView)view.findViewById(R.id.tv_get_restime);
		getexperienseTextView=(TextView)view.findViewById(R.id.tv_get_resexperiense);
		containerBaseLayout.addView(view);
		addBottomToContainer(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// tab1 and tab3 have this listener too, but they reach default and do nothing.
		case R.id.tv_main_base_tab2:
			Intent intent=new Intent(this,JobEditJobResumeActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	
	private void showText(){
		// Each field is URL-decoded with the single-argument URLDecoder.decode, which uses the
		// platform default charset, before display.
		getnameTextView.setText(URLDecoder.decode(model.getName()));
		getsexTextView.setText(URLDecoder.decode(model.getSex()));
		getexperienseTextView.setText(URLDecoder.decode(model.getWorkExperience()));
		getpostTextView.setText(URLDecoder.decode(model.getExpectedPositionName()));
		getwageTextView.setText(URLDecoder.decode(model.getSalary()));
		getbirthTextView.setText(URLDecoder.decode(model.getBirthDate()));
		getdistrictTextView.setText(URLDecoder.decode(model.getAreaName()));
		getphoneTextView.setText(URLDecoder.decode(model.getTelPhone()));
		getintroduceTextView.setText(URLDecoder.decode(model.getSelfEvaluation()));
		gettimeTextView.setText(URLDecoder.decode(model.getCreateTime()));
	}
	
	/**
	 * 通过model给控件设置数据
	 */
	private void setValuesByModel(){
		// The format strings get no arguments, so String.format only handles escapes such as %%.
		// The HTML markup in the result is then rendered by Html.fromHtml.
		String nameString=String.format(context.getString(R.string.my_resume_name));
		nameTextView.setText(Html.fromHtml(nameString));
		String sexString=String.format(context.getString(R.string.my_resume_sex));
		sexTextView.setText(Html.fromHtml(sexString));
		String districtString=String.format(context.getString(R.string.my_resume_district));
		districtTextView.setText(Html.fromHtml(districtString));
	}
	
	private void addcollect() {
		// the resume has to be loaded before it can be collected
		if (model==null) {
			return;
		}
		new Thread(new Runnable() {		
			@Override
			public void run() {
				// Copies the resume id that was passed in, so the collect request uses the same id
				// as the fetch.
				logo_id=idStr;
				title=DecodeUtils.decode(model.getExpectedPositionName());
				String result=ResumeDataManage.addCommonCollect(logo_id,title,imagePath,user_id,type_str);
				// The handler reads this value once message 1 has been sent.
				code=JsonParse.getResponceCode(result);
				handler.sendEmptyMessage(1);
			}
		}).start();		
	}
	private void getResumeInfo(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultJsonString=ResumeDataManage.getResumeInfo(idStr);
				Log.i("chen","$$$$$$$$$$$"+resultJsonString);
				// Parses using the keys "code" and "result". A null model sends the handler into
				// its failed state.
				model=ModelUtils.getModel("code", "result", GetResumeInfoModel.class, resultJsonString);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}
}
