/*
 * Shows one resume, fetched by the id given in the intent, as fixed labels plus URL-decoded field
 * values, with a grid and a three-tab bottom bar (open, amendment, delete). initValues starts a
 * worker that calls ResumeDataManage, parses the reply into model and sends message 0. The handler
 * then shows the failed, no-data or success state and fills the fields. The top-right text starts
 * addcollect, whose runnable stores the service's response code in code and sends message 1, which
 * the handler turns into a toast. Of the tabs, onClick acts only on the amendment tab, which opens
 * JobEditJobResumeActivity.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.MyResumeGrideAdapter;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.GetResumeInfoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.List;

/**
 * 我的简历
 * 
 * 
 */
public class PersonalMyResumeActivity extends MainBaseActivity implements
		View.OnClickListener {
	private GetResumeInfoModel model;
	private GridView gridview;
	private TextView nameTextView, sexTextView, districtTextView;
	private TextView getnameTextView, getsexTextView, getexperienseTextView,
			getpostTextView, getwageTextView, getbirthTextView,
			getdistrictTextView, getphoneTextView, getintroduceTextView,
			gettimeTextView;
	private List<GetResumeInfoModel> list;
	/**
	 * 简历id
	 */
	private String idStr="4";
	/**
	 * 职位收藏
	 */
	private String logo_id="";
	/**
	 * 标题
	 */
	private String title="";
	/**
	 *图片
	 */
	private String imagePath="";
	/**
	 *用户id
	 */
	private String user_id="1";
	/**
	 *类别id
	 */
	private String type_str="10";
	/**
	 * Written by the collect runnable before it sends message 1 and read by handler case 1.
	 */
	private int code;
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 普通调用接口
				if (model==null) {
					onFirstLoadDataFailed();
				}else if (model.isEmpty()) {
					// Both the empty and the success branches clear the bottom bar that initView
					// added with addBottomToContainer(3).
					bottomBaseLayout.removeAllViews();
					onFirstLoadNoData();
				}else {
					onFirstLoadSuccess();
					gridview.setAdapter(new MyResumeGrideAdapter(context,
							list));
					bottomBaseLayout.removeAllViews();
					showText();
				}
				break;
			case 1:// 收藏接口

				// Response codes map to toasts: 100 shows success, 104 shows nothing, -1 shows a
				// network error, and 101 or any other value shows failure.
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
				break;
			}

		}

	};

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
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.resume_open), null, null);
		tab2MainBaseTextView.setText(R.string.amendment);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(
						R.drawable.resume_amendment), null, null);
		tab3MainBaseTextView.setText(R.string.del);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.resume_del), null, null);
		idStr = getIntent().getStringExtra("id");
		resetTopToSearch(0, R.string.collect_resume, 0);
		// The fetch runs on its own thread, so the labels below are set at once and do not wait
		// for the data.
		getResumeInfo();
		setValuesByModel();

	}

	private void showText() {

		// Each value is URL-decoded with the platform default charset, so "+" becomes a space and
		// %XX sequences become characters; a null value from the model throws here.
		getnameTextView.setText(URLDecoder.decode(model.getName()));
		getsexTextView.setText(URLDecoder.decode(model.getSex()));
		getexperienseTextView.setText(URLDecoder.decode(model
				.getWorkExperience()));
		getpostTextView.setText(URLDecoder.decode(model
				.getExpectedPositionName()));
		getwageTextView.setText(URLDecoder.decode(model.getSalary()));
		getbirthTextView.setText(URLDecoder.decode(model
				.getBirthDate()));
		getdistrictTextView.setText(URLDecoder
				.decode(model.getAreaName()));
		getphoneTextView.setText(URLDecoder.decode(model
				.getTelPhone()));
		getintroduceTextView.setText(URLDecoder.decode(model
				.getSelfEvaluation()));
		gettimeTextView.setText(URLDecoder.decode(model
				.getCreateTime()));
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View view = View.inflate(context, R.layout.activity_my_resume, null);

		nameTextView = (TextView) view.findViewById(R.id.tv_resname);
		sexTextView = (TextView) view.findViewById(R.id.tv_ressex);
		districtTextView = (TextView) view.findViewById(R.id.tv_resdistrict);
		gridview = (GridView) view.findViewById(R.id.gv_add_img);
		getnameTextView = (TextView) view.findViewById(R.id.tv_get_resname);
		getsexTextView = (TextView) view.findViewById(R.id.tv_get_ressex);
		getdistrictTextView = (TextView) view
				.findViewById(R.id.tv_get_resdistrict);
		getwageTextView = (TextView) view.findViewById(R.id.tv_get_reswage);
		getbirthTextView = (TextView) view.findViewById(R.id.tv_get_resbirth);
		getphoneTextView = (TextView) view.findViewById(R.id.tv_get_resphone);
		getintroduceTextView = (TextView) view
				.findViewById(R.id.tv_get_resintroduce);
		getpostTextView = (TextView) view.findViewById(R.id.tv_get_respost);
		gettimeTextView = (TextView) view.findViewById(R.id.tv_get_restime);
		getexperienseTextView = (TextView) view
				.findViewById(R.id.tv_get_resexperiense);

		containerBaseLayout.addView(view);
		// Adds the three-tab bar whose text and icons initValues sets.
		addBottomToContainer(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_main_base_tab2:
			Intent intent = new Intent(PersonalMyResumeActivity.this,
					JobEditJobResumeActivity.class);
			startActivity(intent);
			break;
		}

	}

	private void setValuesByModel() {
		// The label resources are used with no format arguments and passed through Html.fromHtml,
		// so they can contain markup; the model is not read here.
		String nameString = String.format(context.getString(R.string.my_resume_name));
		nameTextView.setText(Html.fromHtml(nameString));
		String sexString = String.format(context.getString(R.string.my_resume_sex));
		sexTextView.setText(Html.fromHtml(sexString));
		String districtString = String.format(context.getString(R.string.my_resume_district));
		districtTextView.setText(Html.fromHtml(districtString));
	}
	/**
	 * 职位收藏
	 */
	private void addcollect(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				logo_id=idStr;
				// The runnable reads model at call time, so it needs the resume fetch to have
				// produced a non-null model.
				title=DecodeUtils.decode(model.getExpectedPositionName());//解码
				// The resume id is sent as the logo id, with the fixed user_id "1", type_str "10"
				// and an empty image path.
				String result=ResumeDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type_str);//获取数据
				code=JsonParse.getResponceCode(result);
				handler.sendEmptyMessage(1);
			}
		});
		
	}
	/**
	 * 获取数据
	 */
	private void getResumeInfo() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result=ResumeDataManage.getResumeInfo(idStr);
				Log.i("chen", "$$$$$$$$$$$"+result);
				// Parsed with the key "result" in lower case; the details screen parses its reply
				// with "Result".
				model=ModelUtils.getModel("code", "result", GetResumeInfoModel.class, result);
				handler.sendEmptyMessage(0);
				
			}
		}).start();
	}

	/**
	 * The two-argument form does nothing here; the handler's no-data branch calls the no-argument
	 * form.
	 */
	protected void onFirstLoadNoData(String noDataMsg,
			Drawable noDataDrawable) {
		
	}
}
