/*
 * Shows one saved resume, fetched by the id passed in the intent. getResumeInfo loads and parses
 * it on a worker thread into model and messages the handler, which picks a failed, empty or loaded
 * state. On success, showText fills the detail views and builds the image lists from the image
 * path. The call and message buttons open the dialer or messaging app with the decoded phone
 * number, and tapping the photo grid opens the image browser with the small and big image lists.
 * The views found in initView must exist before initListeners and the handler touch them.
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
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.GetResumeInfoModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class CollectGetResumeInfoActivity extends MainBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView nameTextView;
	private TextView sexTextView;
	private TextView districtTextView;
	private GridView photoView;
	private TextView telTextView;
	private TextView masTextView;
	private TextView getnameTextView;
	private TextView getsexTextView;
	private TextView getwageTextView;
	private TextView getdistrictTextView;
	private TextView getbirthTextView;
	private TextView getphoneTextView;
	private TextView getintroduceTextView;
	private TextView getpostTextView;
	private TextView gettimeTextView;
	private TextView getexperienseTextView;
	private TextView getcontactTextView;
	private TextView getcontactNumberTextView;
	private List<NewsImageModel> pathList;
	private ArrayList<String> bigList, smallList;
	private ResumeImageAdatper adatper;
	private GetResumeInfoModel model;
	private String idStr = "";

	@Override
	protected void initListeners() {
		telTextView.setOnClickListener(this);
		masTextView.setOnClickListener(this);
		photoView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.recruitment);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		// Resume id from the launching intent; getResumeInfo passes it to ResumeDataManage.
		idStr = getIntent().getStringExtra("id");
		Log.i("chen", "$$$$$$$$$$$" + idStr
				+ "%%%%%%%%%%%%%%%");
		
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
		getbirthTextView = (TextView) view.findViewById(R.id.tv_resbirth);
		getphoneTextView = (TextView) view.findViewById(R.id.tv_get_resphone);
		getintroduceTextView = (TextView) view
				.findViewById(R.id.tv_get_resintroduce);
		getpostTextView = (TextView) view.findViewById(R.id.tv_get_respost);
		gettimeTextView = (TextView) view.findViewById(R.id.tv_get_restime);
		getexperienseTextView = (TextView) view
				.findViewById(R.id.tv_get_resexperiense);
		getcontactTextView = (TextView) view
				.findViewById(R.id.tv_contact_name);
		getcontactNumberTextView = (TextView) view
				.findViewById(R.id.tv_contact_phone);
		setValuesByModel();
	}

	/**
	 * Fills the three label views with HTML-styled text from string resources; this does not
	 * depend on the loaded model.
	 */
	private void setValuesByModel() {
		String nameString = String
				.format(context.getString(R.string.my_resume_name));
		nameTextView.setText(Html.fromHtml(nameString));
		String sexString = String
				.format(context.getString(R.string.my_resume_sex));
		sexTextView.setText(Html.fromHtml(sexString));
		String districtString = String.format(context
				.getString(R.string.my_resume_district));
		districtTextView.setText(Html.fromHtml(districtString));
	}

	private void getResumeInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String dataString = ResumeDataManage.getResumeInfo(idStr);
				// The handler treats a null model as a failed load and a model with an empty name
				// as no data.
				model = ModelUtils.getModel("code", "result",
						GetResumeInfoModel.class, dataString);
				Log.i("chen", "^^^^^^^^^^^modle^^^^^^^^"
						+ model + "{{{{{{{{{{{{{{{{{{}}}}}}}}}");
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (TextUtils.isEmpty(model.getName())) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					showText();
				}
				if (model != null) {
					Log.i("225114", "====="+ model.getName()+"------"+model.getSex()+"........"+model.getTelPhone()+"+++++++++"+model.getAreaID());
				}
				break;
			}
		}
	};

	private void showText() {
		pathList = new ArrayList<NewsImageModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// images are separated by "|", each one as "small,big[,third]"
		String[] image = URLDecoder.decode(model.getImagePath()).split("\\|");
		for (int i = 0; i < image.length; i++) {
			// Index choice by part count: one part is used for all three; "a,b" gives small a, big
			// b and third a; three parts map in order; more than three keep every index at 0, so
			// only the first part is used.
			String[] singleimg = image[i].split(",");
			int first = 0;
			int seconed = 0;
			int third = 0;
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
			default:
				break;
			}

			smallList.add(URLDecoder.decode(singleimg[first]));
			bigList.add(URLDecoder.decode(singleimg[seconed]));
			NewsImageModel model = new NewsImageModel(singleimg[first],
					singleimg[seconed], singleimg[third]);
			// Inserting at 0 reverses pathList relative to smallList and bigList, which keep the
			// source order.
			pathList.add(0, model);
		}
		// Ensures the grid always has at least one cell.
		if (pathList.size() == 0) {
			pathList.add(new NewsImageModel());
		}
		Log.i("chen", "长度==="+pathList.size());
		adatper = new ResumeImageAdatper(context, pathList);
		photoView.setAdapter(adatper);
		// From here model is the resume field again; the loop's local NewsImageModel shadowed it
		// only inside the loop.
		getnameTextView.setText(DecodeUtils.decode(model.getName()));
		getsexTextView.setText(DecodeUtils.decode(model.getSex()));
		getexperienseTextView.setText(DecodeUtils.decode(model
				.getWorkExperience()));
		getpostTextView.setText(DecodeUtils.decode(model
				.getExpectedPositionName()));
		getwageTextView.setText(DecodeUtils.decode(model.getSalary()));
		getbirthTextView.setText(DecodeUtils.decode(model.getBirthDate()));
		getdistrictTextView.setText(DecodeUtils.decode(model.getAreaID()));
		getphoneTextView.setText(DecodeUtils.decode(model.getTelPhone()));
		getintroduceTextView
				.setText(DecodeUtils.decode(model.getSelfEvaluation()));
		gettimeTextView.setText(DecodeUtils.decode(model.getCreateTime()));
		getcontactNumberTextView.setText(DecodeUtils.decode(model.getTelPhone()));
		getcontactTextView.setText(DecodeUtils.decode(model.getName()));
	}

	@Override
	public void onClick(View v) {
		// Buttons do nothing until the fetch has produced a model.
		if (model == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_mas:
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number;
			// ACTION_DIAL below only pre-fills the dialer without placing the call.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setData(Uri.parse("smsto:"
					+ DecodeUtils.decode(model.getTelPhone())));
			this.startActivity(smsIntent);
			break;
		case R.id.tv_call:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"
					+ DecodeUtils.decode(model.getTelPhone())));
			this.startActivity(callIntent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the browser unless the tapped cell is the last one while there are fewer than 5
		// cells; e.g. with 3 cells positions 0 and 1 open it and 2 does not, while with 5 cells
		// every position does. The whole lists are passed, not the tapped position.
		if (position != pathList.size() - 1 || pathList.size() >= 5) {
			Intent intent = new Intent(this, ImageBrowerActivity.class);
			intent.putExtra("list", smallList);
			intent.putExtra("big", bigList);
			startActivity(intent);
		}
	}

}
