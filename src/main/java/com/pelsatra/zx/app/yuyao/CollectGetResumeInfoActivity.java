/*
 * Shows one resume fetched by the "id" extra. getResumeInfo loads and parses it on a worker thread
 * into model, and the handler then picks the failed, no-data or success state on the main thread.
 * On success, showText fills the fields and builds the photo grid from the image path string. The
 * call and SMS buttons, and tapping a photo, use the loaded model and image lists, so they need
 * the fetch to finish first. initView inflates the content and sets the label texts, and
 * initListeners needs the views it finds.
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
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.GetResumeInfoModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 获得一条简历的信息
 * 
 */
public class CollectGetResumeInfoActivity extends MainBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/** 用户名 */
	private TextView nameTextView;

	/** 性别 */
	private TextView sexTextView;

	/** 所在地 */
	private TextView districtTextView;

	/** 电话 */
	private TextView telTextView;

	/** 短信 */
	private TextView masTextView;

	private GridView photoView;

	/**
	 * Items for the photo grid, kept in reverse order of the image string because each entry is
	 * inserted at index 0.
	 */
	private List<NewsImageModel> pathList;

	private String idStr = "";

	private ResumeImageAdatper adatper;

	/**
	 * Set by the worker thread in getResumeInfo and read by the handler and onClick. It stays null
	 * until the fetch returns, or when parsing fails.
	 */
	private GetResumeInfoModel model;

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

	/**
	 * Parallel lists of URL-decoded small and big image paths, in the order of the image string,
	 * passed to ImageBrowerActivity.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Null model means the load failed. A model with an empty name counts as no data.
				// Only a named resume is shown.
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (TextUtils.isEmpty(model.getName())) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						showText();
					}
				}
				if (model != null) {
					Log.i("225114", "=====" + model.getName() + "------"
							+ model.getSex() + "........" + model.getTelPhone()
							+ "+++++++++" + model.getAreaID());
				}
				break;

			}
		}
	};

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
		// Null when the extra is absent; the value is passed as-is to
		// ResumeDataManage.getResumeInfo.
		idStr = getIntent().getStringExtra("id");
		Log.i("chen", "$$$$$$$$$$$" + idStr + "%%%%%%%%%%%%%%%");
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
		getcontactTextView = (TextView) view.findViewById(R.id.tv_contact_name);
		getcontactNumberTextView = (TextView) view
				.findViewById(R.id.tv_contact_phone);

		// Fills only the fixed label texts, not resume data, so it does not depend on the fetch.
		setValuesByModel();
	}

	/**
	 * 填充标签文字
	 */
	private void setValuesByModel() {
		// format with no arguments returns the resource text, with %% reduced to %, as long as it
		// holds no other format specifiers. Html.fromHtml then renders any markup in the label.
		String nameString = String.format(context
				.getString(R.string.my_resume_name));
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
				// Runs the network call and the parse off the main thread, then posts message 0 so
				// the handler can read model.
				model = ModelUtils.getModel("code", "result",
						GetResumeInfoModel.class,
						ResumeDataManage.getResumeInfo(idStr));
				Log.i("chen", "^^^^^^^^^^^modle^^^^^^^^" + model
						+ "{{{{{{{{{{{{{{{{{{}}}}}}}}}}");
				handler.sendEmptyMessage(0);

			}
		}).start();
	}

	private void showText() {
		pathList = new ArrayList<NewsImageModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		int first = 0;
		// The decoded string lists images split by "|", each with up to three comma-separated
		// paths. Example: "a,b,c|d" gives the entries [a,b,c] and [d].
		String[] image = URLDecoder.decode(model.getImagePath()).split("\\|");
		for (int i = 0; i < image.length; i++) {
			String[] singleimg = image[i].split(",");
			first = 0;
			int seconed = 0;
			int third = 0;
			// Picks the indexes for each entry. One part uses index 0 for all three, two parts use
			// 0,1,0, and three parts use 0,1,2. Four or more parts fall to default and use 0,0,0.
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
			// The small and big lists get URL-decoded paths, while NewsImageModel receives the raw
			// parts.
			smallList.add(URLDecoder.decode(singleimg[first]));
			bigList.add(URLDecoder.decode(singleimg[seconed]));
			NewsImageModel model = new NewsImageModel(singleimg[first],
					singleimg[seconed], singleimg[third]);
			// Inserting at 0 reverses the order: "a|d" gives pathList [d, a] while smallList stays
			// [a, d].
			pathList.add(0, model);
		}
		// If the string splits into no entries, as "|" does, a blank model is added so the grid
		// still has one cell.
		if (pathList.size() == 0) {
			pathList.add(new NewsImageModel());
		}
		Log.i("chen", "长度===" + pathList.size());
		adatper = new ResumeImageAdatper(context, pathList);
		photoView.setAdapter(adatper);
		// The name and phone are also reused for the contact name and contact number lines.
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
		getintroduceTextView.setText(DecodeUtils.decode(model
				.getSelfEvaluation()));
		gettimeTextView.setText(DecodeUtils.decode(model.getCreateTime()));
		getcontactNumberTextView.setText(DecodeUtils.decode(model
				.getTelPhone()));
		getcontactTextView.setText(DecodeUtils.decode(model.getName()));

	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until a resume has loaded, because the phone number comes from model.
		if (model == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_mas:
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			// ACTION_SENDTO with an smsto: URI opens a messaging app for the decoded number.
			// ACTION_DIAL below only pre-fills the dialer and places no call.
			smsIntent.setData(Uri.parse("smsto:"
					+ DecodeUtils.decode(model.getTelPhone())));
			startActivity(smsIntent);
			break;
		case R.id.tv_call:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"
					+ DecodeUtils.decode(model.getTelPhone())));
			startActivity(callIntent);
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Does nothing when the last cell is tapped while the grid has fewer than 5 cells.
		// Example: with 3 cells, tapping position 2 is ignored and tapping 0 opens the browser. A
		// lone blank cell is never opened.
		if (position != pathList.size() - 1 || pathList.size() >= 5) {
			Intent intent = new Intent(this, ImageBrowerActivity.class);
			intent.putExtra("list", smallList);
			intent.putExtra("big", bigList);
			startActivity(intent);
		}
	}
}
