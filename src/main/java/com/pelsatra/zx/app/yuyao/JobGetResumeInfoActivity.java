/*
 * Shows one resume, loaded by the id passed in the intent, and lets the user collect it, call or
 * text its phone number, and browse its photos. initValues reads the intent and user id, fills the
 * fixed labels, then starts a worker thread that parses the response into the model field and
 * posts message 0. The handler then picks the failure, no-data or content state on the main thread
 * and calls showText. The collect button runs addcollect on another thread, which stores the
 * server's code in a field and posts message 1 so the handler can choose a toast. smallList and
 * bigList, filled by showText, feed the image browser on grid taps.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.ResumeImageAdatper;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.GetResumeInfoModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：招聘详情页面
 */
public class JobGetResumeInfoActivity extends MainBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Response code of the last collect request. The worker thread in addcollect writes it and the
	 * handler reads it on message 1.
	 */
	private int code;
	/**
	 * Set by the getResumeInfo thread and null when the response could not be parsed. Every
	 * display and contact action reads from it, so they depend on a successful load.
	 */
	private GetResumeInfoModel model;
	private GridView photoView;
	/** 姓名 */
	private TextView nameTextView;
	/** 性别 */
	private TextView sexTextView;
	private TextView districtTextView;
	/** 在线咨询打电话发短信 */
	private TextView telTextView, masTextView;
	private String logo_id = "";
	private String title = "";
	private String imagePath = "";
	private String user_id = "";
	/**
	 * Fixed type value sent with each collect request.
	 */
	private String type_str = "10";
	/** 接收从上个页面传过来的ID值 */
	private String idStr = "";
	/** 是否收藏 */
	private boolean isCollect;
	private TextView getnameTextView;
	private TextView getsexTextView;
	private TextView getdistrictTextView;
	private TextView getbirthTextView;
	private TextView getphoneTextView;
	private TextView getintroduceTextView;
	private TextView getexperienseTextView;
	private TextView getpostTextView;
	private TextView gettimeTextView;
	private TextView getwageTextView;
	private TextView getcontactTextView,getcontactNumberTextView;
	private ResumeImageAdatper adatper;
	private ArrayList<String>smallList,bigList;
	private List<NewsImageModel>pathList;
	/**
	 * True when the model's raw image path is empty; onItemClick then ignores taps on the grid.
	 */
	private boolean isEmpty=false;
	@Override
	protected void initListeners() {
		telTextView.setOnClickListener(this);
		masTextView.setOnClickListener(this);
		photoView.setOnItemClickListener(this);
		getphoneTextView.setOnClickListener(this);

		moreBaseLayout.setOnClickListener(new View.OnClickListener() {// 监听收藏简历按钮
					@Override
					public void onClick(View v) {
						addcollect();

						Log.i("dev_a", "收藏简历按钮监听器开始运行了");
					}
				});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.recruitment);
		moreBaseTextView.setText(R.string.collect_resume);
		moreBaseTextView.setPadding(10, 0, 12, 0);
		moreBaseLayout.setPadding(0, 0, 10, 0);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_tv_back_bg);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		// The user id and the intent extras are read before either load starts, because the worker
		// threads use these fields.
		user_id = UserInfoUtils.getUserParam(this, "user_id");
		idStr = getIntent().getStringExtra("id");
		isCollect = getIntent().getBooleanExtra("is_collect", false);
		Log.i("dev_a", "isCollect==" + isCollect);
		// When the previous screen marks the resume as already collected, the collect label is
		// hidden.
		if (isCollect) {
			Log.i("dev_a", "去除更多按钮");
			moreBaseTextView.setVisibility(View.INVISIBLE);
		}
		Log.i("dev_a", "$$$$$$$$$$$" + idStr + "%%%%%%%%%%%%%%%");
		// Both lists must exist before showText appends image URLs to them.
		smallList = new ArrayList<>();
		bigList = new ArrayList<>();
		// setValuesByModel only fills the fixed captions and needs the views created in initView.
		// getResumeInfo then loads the real data asynchronously.
		setValuesByModel();
		getResumeInfo();
	}

	@Override
	protected void initView() {
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_get_recruit_info,
				null);
		containerBaseLayout.addView(view);
		nameTextView = (TextView) view.findViewById(R.id.tv_resname);
		sexTextView = (TextView) view.findViewById(R.id.tv_ressex);
		districtTextView = (TextView) view.findViewById(R.id.tv_resdistrict);
		photoView = (GridView) view.findViewById(R.id.gv_add_img);
		telTextView = (TextView) view.findViewById(R.id.tv_call);
		masTextView = (TextView) view.findViewById(R.id.tv_mas);

		getnameTextView = (TextView) view.findViewById(R.id.tv_get_resname);
		getsexTextView = (TextView) view.findViewById(R.id.tv_get_ressex);
		getwageTextView = (TextView) view.findViewById(R.id.tv_get_reswage);
		getdistrictTextView = (TextView) view
				.findViewById(R.id.tv_get_resdistrict);
		getbirthTextView = (TextView) view.findViewById(R.id.tv_get_resbirth);
		getphoneTextView = (TextView) view.findViewById(R.id.tv_get_resphone);
		getintroduceTextView = (TextView) view
				.findViewById(R.id.tv_get_resintroduce);
		getpostTextView = (TextView) view.findViewById(R.id.tv_get_respost);
		gettimeTextView = (TextView) view.findViewById(R.id.tv_get_restime);
		getexperienseTextView = (TextView) view
				.findViewById(R.id.tv_get_resexperiense);
		getcontactTextView=(TextView) view.findViewById(R.id.tv_contact_name);
		getcontactNumberTextView=(TextView) view.findViewById(R.id.tv_contact_phone);
	}

	/**
	 * 功能:添加收藏
	 */
	private void addcollect() {
		// Shows a progress dialog, which the handler dismisses on any message. The request sends
		// the resume id, the decoded expected position as the title, the imagePath field, the user
		// id and type_str.
		Log.i("dev_a", "调用收藏简历接口");
		showProgressDialog(R.string.adding_collect);
		new Thread(new Runnable() {
			@Override
			public void run() {
				logo_id = idStr;
				title = DecodeUtils.decode(model.getExpectedPositionName());
				String result = ResumeDataManage.addCommonCollect(logo_id,
						title, imagePath, user_id, type_str);
				Log.i("225114", "logo_id=====" + logo_id + "title=====" + title
						+ "imagePath=====" + imagePath + "user_id====" + user_id
						+ "type_str====" + type_str);
				// Turns the raw response into a number. The handler's case 1 maps 100, 101, 103,
				// 104 and -1 to their own toasts and anything else to the collect-failed one.
				code = JsonParse.getResponceCode(result);
				Log.i("dev_a", "$$$$$$$$$$$$$code=====$$$$$$$$$$$$$$$$$$$" + code);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Fills the three caption labels from string resources. String.format with no arguments only
	 * processes format escapes such as %% in the template, and Html.fromHtml renders any markup it
	 * contains.
	 */
	private void setValuesByModel() {
		String nameString = String.format(context
				.getString(R.string.my_resume_name));
		nameTextView.setText(Html.fromHtml(nameString));
		String sexString = String.format(context.getString(R.string.my_resume_sex));
		sexTextView.setText(Html.fromHtml(sexString));
		String districtString = String.format(context
				.getString(R.string.my_resume_district));
		districtTextView.setText(Html.fromHtml(districtString));

	}

	/**
	 * 功能： 获取招聘详细信息
	 */
	private void getResumeInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread. The model assigned here is read only after message 0
				// reaches the handler on the main thread.
				String result = ResumeDataManage.getResumeInfo(idStr);
				Log.i("dev_a", "招聘收藏简历=="+result);
				Log.i("dev_a", "招聘收藏简历idStr=="+idStr);
				// Parses the response using its code and result keys; the handler treats a null
				// model as a load failure.
				model = ModelUtils.getModel("code", "result",
						GetResumeInfoModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 功能：展示数据到界面
	 */
	private void showText() {
		// pathList is rebuilt on each call, while smallList and bigList are appended to.
		pathList=new ArrayList<>();
		Log.i("dev_a", " 图片===" + URLDecoder.decode(model.getImagePath()));
		isEmpty=TextUtils.isEmpty(model.getImagePath());
		// The URL-decoded path holds entries separated by '|', each a comma-separated group of up
		// to three URLs. For example, 'a,b|c' gives the two entries 'a,b' and 'c'.
		String[] image = URLDecoder.decode(model.getImagePath()).split("\\|");
		int small;
		int big;
		int cross;
		for (int i = 0; i < image.length; i++) {
			Log.i("dev_a", " 图片image[i]===" + image[i]);
			String[] singleimg = image[i].split(",");
			small = 0;
			big = 0;
			cross = 0;
			// Chooses indices by group size: one URL serves as both small and big, two give small
			// 0 and big 1, and three add cross 2. Any other size keeps all three at 0. For 'a,b'
			// small is 'a', big is 'b' and cross falls back to 'a'.
			switch (singleimg.length) {
			case 1:
				small = 0;
				big = small;
				cross = 0;
				break;
			case 2:
				small = 0;
				big = small + 1;
				cross = 0;
				break;
			case 3:
				small = 0;
				big = small + 1;
				cross = big + 1;
				break;
			}
			// The browser lists are URL-decoded a second time per part, while the NewsImageModel
			// receives the parts as split.
			smallList.add(URLDecoder.decode(singleimg[small]));
			bigList.add(URLDecoder.decode(singleimg[big]));
			NewsImageModel model=new NewsImageModel(singleimg[small], singleimg[big], singleimg[cross]);
			// Inserting at index 0 puts the grid's items in the reverse of the entry order.
			pathList.add(0,model);
		}
		// Gives the grid adapter one blank item if no entry was added.
		if (pathList.size()==0) {
			pathList.add(new NewsImageModel());
		}
		Log.i("dev_a", "长度===" + pathList.size());
		getnameTextView.setText(DecodeUtils.decode(model.getName()));
		getsexTextView.setText(DecodeUtils.decode(model.getSex()));
		getexperienseTextView.setText(DecodeUtils.decode(model
				.getWorkExperience()));
		getpostTextView.setText(DecodeUtils.decode(model
				.getExpectedPositionName()));
		getwageTextView.setText(DecodeUtils.decode(model.getSalary()));
		// Only the text before the first space of the birth date is shown.
		String[] birth = DecodeUtils.decode(model.getBirthDate()).split(" ");
		getbirthTextView.setText(birth[0]);
		getdistrictTextView.setText(DecodeUtils.decode(model.getAreaName()));
		getphoneTextView.setText(DecodeUtils.decode(model.getTelPhone()));

		getintroduceTextView.setText(Html.fromHtml(DecodeUtils.decode(model
				.getSelfEvaluation())));
		// 日期
		Log.i("dev_a", "获取数据" + DecodeUtils.decode(model.getCreateTime()));
		// The first space-separated part is compared with today's date formatted by %tF
		// (year-month-day); on a match the label reads today. Otherwise the second and third
		// dash-separated parts, month and day, are shown joined by '-'.
		String[] time = DecodeUtils.decode(model.getCreateTime()).split(" ");
		String[] date = time[0].split("\\-");
		Date nowDate = new Date();
		if (String.format("%tF", nowDate).equals(time[0])) {
			gettimeTextView.setText(getText(R.string.today));
		} else {
			gettimeTextView.setText(Html.fromHtml(date[1] + "-" + date[2]));
		}
		getcontactNumberTextView.setText(DecodeUtils.decode(model.getTelPhone()));
		getcontactTextView.setText(DecodeUtils.decode(model.getName()));
		adatper=new ResumeImageAdatper(context, pathList);
		photoView.setAdapter(adatper);

	}

	@Override
	public void onClick(View v) {
		// The phone number text and tv_call both open the dialer with the decoded number filled
		// in; ACTION_DIAL does not place the call itself. tv_mas opens a message composer
		// addressed to the same number through an smsto: URI.
		switch (v.getId()) {
		case R.id.tv_get_resphone:
			Log.i("225114", "打电话打电话");
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:"
					+ DecodeUtils.decode(model.getTelPhone()));
			intent.setData(data);
			startActivity(intent);
			break;

		case R.id.tv_mas:
			Intent intent1 = new Intent(Intent.ACTION_SENDTO);
			Uri data1 = Uri.parse("smsto:"
					+ DecodeUtils.decode(model.getTelPhone()));
			intent1.setData(data1);
			startActivity(intent1);
			break;

		case R.id.tv_call:
			Intent intentcall = new Intent(Intent.ACTION_DIAL);
			Uri datacall = Uri.parse("tel:"
					+ DecodeUtils.decode(model.getTelPhone()));
			intentcall.setData(datacall);
			startActivity(intentcall);
			break;
		}

	}


	/**
	 * Built without a Looper argument, so it handles messages on the thread that creates the
	 * activity, the main thread. Each message first dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// moreBaseLayout, the collect button, is shown only in the content branch, because
				// addcollect reads model.
				if (model == null) {// 加载失败
					onFirstLoadDataFailed();
					moreBaseLayout.setVisibility(View.INVISIBLE);
				} else if (TextUtils.isEmpty(model.getName())) {// 无数据
					onFirstLoadNoData();
					moreBaseLayout.setVisibility(View.INVISIBLE);
				} else {// 有数据
					onFirstLoadSuccess();
					moreBaseLayout.setVisibility(View.VISIBLE);
					showText();
				}
				break;
			case 1:
				Log.i("dev_a", "#######################code=" + code);
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.haved);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any tap opens the browser with the full small and big lists; the tapped position is not
		// passed.
		if (!isEmpty) {
			Intent intent=new Intent(this,ImageBrowerActivity.class);
			intent.putExtra("list", smallList);
			intent.putExtra("big", bigList);
			startActivity(intent);
		}
		
	}
}
