/*
 * Shows one resume, fetched by the "id" intent extra, and lets the viewer collect it, phone or
 * text its number, and open its photos. initView binds the views, and initValues then writes the
 * header labels into them and starts a worker thread, so initView must run first. The worker
 * stores the parsed resume in the shared model field and posts message 0. On that message the
 * handler chooses the failed, empty or success state, and on success showText fills every view.
 * The collect button runs addcollect on another thread, which stores the server's status in code
 * and posts message 1 for the toast.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.ResumeImageAdatper;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.GetResumeInfoModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 招聘信息详情
 */
public class JobGetResumeInfoActivity extends MainBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	/** 上个界面接收值*/
	private int code;
	/**
	 * logo_id and title are filled on the collect thread, while imagePath stays empty and type_str
	 * stays "10" for every collect request.
	 */
	private String logo_id="", title="", imagePath="", user_id="", type_str="10", idStr="";
	/**
	 * Comes from the "is_collect" extra, which defaults to false; when true, the collect label is
	 * hidden.
	 */
	private boolean isCollect;
	/**id名字，性别*/
	private TextView nameTextView,sexTextView,districtTextView;
	/**照片，短信、电话按钮*/
	private GridView photoView;
	private TextView masTextView,telTextView;
	/**
	 * pathList feeds the photo grid, while smallList and bigList hold the decoded small and large
	 * image paths in server order for the image browser.
	 */
	private List<NewsImageModel> pathList;
	private ResumeImageAdatper adatper;
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	/**
	 * Set in showText from the raw image path, and blocks opening the browser when the resume has
	 * no images.
	 */
	private boolean isEmpty = false;
	
	/** 网络获取，解析的Model**/
	private GetResumeInfoModel model;
	
	/** 简历详情mian里*/
	private TextView getnameTextView, getsexTextView, getwageTextView, getdistrictTextView,
					 getbirthTextView, getphoneTextView, getintroduceTextView, getpostTextView, 
					 gettimeTextView, getexperienseTextView, getcontactTextView, getcontactNumberTextView;
	@Override
	protected void initListeners() {
		telTextView.setOnClickListener(this);
		masTextView.setOnClickListener(this);
		photoView.setOnItemClickListener(this);
		// The phone number text dials the same number as the call button.
		getphoneTextView.setOnClickListener(this);
		
		/**收藏简历按钮！**/
		moreBaseLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// addcollect does nothing until a resume has been loaded into model.
				addcollect();
				Log.i("chen", "收藏简历按钮监听器开始运行了");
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
		
		// The top bar spans the full screen width at the base top-bar height.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		
		user_id=UserInfoUtils.getUserParam(this, "user_id");
		idStr = getIntent().getStringExtra("id");	
		isCollect = getIntent().getBooleanExtra("is_collect", false);
		Log.i("chen", "isCollect=="+isCollect);
		if(isCollect){//从收藏进入时隐藏收藏按钮
			Log.i("chen", "去除更多按钮");
			moreBaseTextView.setVisibility(View.INVISIBLE);
		}
		Log.i("chen", "$$$$$$$$$$$"+idStr+"%%%%%%%%%%%%%%%");
		
		// The lists must exist before the fetch, because showText appends to them.
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// Writes only fixed label strings into the header, not resume data.
		setValuesByModel();
		
		// The result comes back through message 0 on the handler.
		getResumeInfo();//联网请求数据
	}
	
	@Override
	protected void initView() {
		// The content state is shown at once; the handler switches to the failed or no-data state
		// if the fetch gives nothing usable.
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_get_recruit_info, null);
		containerBaseLayout.addView(view);
		
		/**头部名字信息*/
		nameTextView=(TextView) view.findViewById(R.id.tv_resname);
		sexTextView=(TextView) view.findViewById(R.id.tv_ressex);
		districtTextView=(TextView) view.findViewById(R.id.tv_resdistrict);
		
		/** 照片、电话、短信按钮*/
		photoView=(GridView) view.findViewById(R.id.gv_add_img);
		telTextView=(TextView) view.findViewById(R.id.tv_call);
		masTextView=(TextView) view.findViewById(R.id.tv_mas);
		
		/** 简历详情mian里*/
		getnameTextView = (TextView) view.findViewById(R.id.tv_get_resname);
		getsexTextView = (TextView) view.findViewById(R.id.tv_get_ressex);
		getwageTextView = (TextView) view.findViewById(R.id.tv_get_reswage);
		getdistrictTextView = (TextView) view.findViewById(R.id.tv_get_resdistrict);
		getbirthTextView = (TextView) view.findViewById(R.id.tv_get_resbirth);
		getphoneTextView = (TextView) view.findViewById(R.id.tv_get_resphone);
		getintroduceTextView = (TextView) view.findViewById(R.id.tv_get_resintroduce);
		getpostTextView = (TextView) view.findViewById(R.id.tv_get_respost);
		gettimeTextView = (TextView) view.findViewById(R.id.tv_get_restime);
		getexperienseTextView = (TextView) view.findViewById(R.id.tv_get_resexperiense);
		/**联系人信息*/
		getcontactTextView = (TextView) view.findViewById(R.id.tv_contact_name);
		getcontactNumberTextView = (TextView) view.findViewById(R.id.tv_contact_phone);
		
	}
	//处理简历详情和收藏的请求结果
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs for both messages, ending the progress dialog shown by addcollect.
			dismissProgressDialog();
			// Message 0 means the resume fetch has finished and message 1 means the collect
			// request has finished.
			switch (msg.what) {
			case 0:
				// A null model means the fetch or the parse failed, and a model with an empty name
				// counts as no data; the collect button is visible only in the success case.
				if (model == null) {// 第一次加载记录详情，并没有返回值
					onFirstLoadDataFailed();
					moreBaseLayout.setVisibility(View.INVISIBLE);
				} else {
					if (TextUtils.isEmpty(model.getName())) {
						onFirstLoadNoData();
						moreBaseLayout.setVisibility(View.INVISIBLE);
					} else {
						onFirstLoadSuccess();
						moreBaseLayout.setVisibility(View.VISIBLE);
						showText();
					}

				}

				break;
			case 1:
				/**按接口返回的状态码提示收藏结果*/
				Log.i("chen","#######################code="+code);
				// code was written by the collect thread before it sent the message. Any status
				// not listed, such as 102, falls to the default and shows the same fail toast as
				// 101.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);//网络错误
					break;
				case 100:
					TipUtils.showToast(context, R.string.collect_success);//收藏成功
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);//收藏失败
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);//未知错误
					break;
				case 104:
					TipUtils.showToast(context, R.string.haved);//已收藏
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			}

		}

	};
	/**简历收藏网络请求*/
	private void addcollect(){
		Log.i("chen", "调用收藏简历接口");
		if (model == null) {
			return;
		}
		// Dismissed by the handler when message 1 arrives.
		showProgressDialog(R.string.adding_collect);//进度条加载
		new Thread(new Runnable() {
			@Override
			public void run() {
				/** 获取各个参数 联网请求**/
				logo_id=idStr;
				// Reads model on the worker thread; addcollect returns before starting it while
				// no model has been loaded.
				title=DecodeUtils.decode(model.getExpectedPositionName());
				// The collect uses the resume id as logo_id and the decoded expected position as
				// title.
				String data=ResumeDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type_str);
				Log.i("225114", "logo_id====="+logo_id+"title====="+title+"imagePath====="+imagePath+
						"user_id===="+user_id+"type_str===="+type_str);
				// The handler reads this field in case 1.
				code = JsonParse.getResponceCode(data);
				Log.i("chen", "$$$$$$$$$$$$$code=====$$$$$$$$$$$$$$$$$$$"+code);
				//通过handler发消息
				handler.sendEmptyMessage(1);
			}
		}).start();
		
	}
	/**布局头部对应之后的TextView赋值*/
	private void setValuesByModel() {
		String nameString = String.format(context.getString(R.string.my_resume_name));
		// Each label is an HTML-formatted string resource rendered through Html.fromHtml.
		nameTextView.setText(Html.fromHtml(nameString));

		String sexString = String.format(context.getString(R.string.my_resume_sex));
		sexTextView.setText(Html.fromHtml(sexString));

		String districtString = String.format(context.getString(R.string.my_resume_district));
		districtTextView.setText(Html.fromHtml(districtString));
	}
	/** 获取简历网络联网请求**/
	private void getResumeInfo() {		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ResumeDataManage.getResumeInfo(idStr);
				Log.i("chen", "招聘收藏简历=="+result);
				Log.i("chen", "招聘收藏简历idStr=="+idStr);
				// ModelUtils.getModel reads the resume from the "result" field of the response; a
				// null model is what the handler treats as a failed load.
				model = ModelUtils.getModel("code", "result",
						GetResumeInfoModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	/**显示所有请求下来的个人简历信息，要对应进View里面*/
	private void showText() {
		/** 图片解析**/
		pathList = new ArrayList<NewsImageModel>();
		Log.i("chen", " 图片==="+URLDecoder.decode(model.getImagePath()));
		/**没有图片时不能查看大图*/
		isEmpty = TextUtils.isEmpty(model.getImagePath());
		/**解析图片*/
		String[] image;// 对最后字符串按"|"分隔，得到一个个小图路径和大图路径的组合
		// The decoded path lists entries separated by "|", each entry being "small,big" with an
		// optional third part. For example, "a,b|c" gives the two entries "a,b" and "c".
		image=URLDecoder.decode(model.getImagePath()).split("\\|");
		for (int i = 0; i < image.length; i++) {
			int first,seconed,third;
			Log.i("chen", " 图片image[i]==="+image[i]);
			String[] singleimg;// 对最后字符串按","此处分隔，得到一个小图和大图地址
			singleimg=image[i].split(",");

			// Missing parts reuse index 0. "a,b" gives small a, big b and third a, while "c" uses
			// c for all three; an entry with more than three parts keeps only its first part.
			switch (singleimg.length) {
			case 1:first=0;seconed=0;third=0;break;
			case 2:first=0;seconed=1;third=0;break;
			case 3:first=0;seconed=1;third=2;break;
			default:first=0;seconed=0;third=0;break;
			}
			/**得到一个小图和大图地址*/
			smallList.add(URLDecoder.decode(singleimg[first]));
			bigList.add(URLDecoder.decode(singleimg[seconed]));
			NewsImageModel m = new NewsImageModel(singleimg[first], singleimg[seconed],
					singleimg[third]);
			// Inserting at index 0 reverses the order, so for "a,b|c" the grid shows c then a,
			// while smallList and bigList stay in the order a, c.
			pathList.add(0, m);

		}
		if (pathList.size() == 0) {// 为了图片列表要第一个显示一个加号
			pathList.add(new NewsImageModel());
		}
		Log.i("chen", "长度==="+pathList.size());
		/**解析图片结束*/
		
		/** 简历详情mian里联网请求，解析**/
		getnameTextView.setText(DecodeUtils.decode(model.getName()));
		getsexTextView.setText(DecodeUtils.decode(model.getSex()));
		getexperienseTextView.setText(DecodeUtils.decode(model.getWorkExperience()));
		getpostTextView.setText(DecodeUtils.decode(model.getExpectedPositionName()));
		getwageTextView.setText(DecodeUtils.decode(model.getSalary()));
		/**截取date*/
		String[] birth = DecodeUtils.decode(model.getBirthDate()).split(" ");
		getbirthTextView.setText(birth[0]);
		/**区域name*/
		getdistrictTextView.setText(DecodeUtils.decode(model.getAreaName()));
		getphoneTextView.setText(DecodeUtils.decode(model.getTelPhone()));
		getintroduceTextView.setText(Html.fromHtml(DecodeUtils.decode(model.getSelfEvaluation())));
		/**发布时间截取日期*/
		Log.i("chen","获取数据"+ DecodeUtils.decode(model.getCreateTime()));
		String[] time = DecodeUtils.decode(model.getCreateTime()).split(" ");
		String[] date = time[0].split("\\-");
		/**发布日期为当前日期则显示今天*/
		Date nowDate = new Date();
		// %tF formats today as yyyy-MM-dd, so "today" appears only when the creation date uses
		// that form. Otherwise the second and third hyphen-separated fields are shown as
		// month-day.
		if (String.format("%tF", nowDate).equals(time[0])) {
			gettimeTextView.setText(getText(R.string.today));
		} else {
			gettimeTextView.setText(Html.fromHtml(date[1] + "-" + date[2]));
		}
		/**联系人信息*/
		getcontactNumberTextView.setText(DecodeUtils.decode(model.getTelPhone()));
		getcontactTextView.setText(DecodeUtils.decode(model.getName()));
		
		/**图片赋值*/
		adatper = new ResumeImageAdatper(context, pathList);
		// A new adapter is built from pathList each time showText runs.
		photoView.setAdapter(adatper);
	}
	@Override
	public void onClick(View v) {
		// 短信，电话
		if (model == null) {
			return;
		}
		switch (v .getId()) {
		case R.id.tv_get_resphone:
			Log.i("225114", "打电话打电话");
			// ACTION_DIAL only opens the dialer with the number filled in, and places no call
			// itself.
			Intent intent3 = new Intent(Intent.ACTION_DIAL);
			intent3.setData(Uri.parse("tel:"+DecodeUtils.decode(model.getTelPhone())));
			startActivity(intent3);
			break;
		case R.id.tv_mas:
			// SENDTO with an smsto: URI opens a messaging app addressed to the resume's phone
			// number.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setData(Uri.parse("smsto:"+DecodeUtils.decode(model.getTelPhone())));
	        startActivity(smsIntent);
			break;
		case R.id.tv_call:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"+DecodeUtils.decode(model.getTelPhone())));
	        startActivity(callIntent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 查看大图
		if (!isEmpty) {
			Intent intent = new Intent(this, ImageBrowerActivity.class);
			intent.putExtra("list", smallList);
			intent.putExtra("big", bigList);
			startActivity(intent);
		}
		
	}
	
}
