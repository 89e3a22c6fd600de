/*
 * Shows hot job positions as a grid of three cells per row and opens a resume list for the tapped
 * position. A worker thread fetches and parses the list into the list field and posts message 0.
 * The handler then shows the failed or no-data state, or builds the grid inside typeLayout. Each
 * cell carries its model as a view tag, which onClick reads to fill the intent.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.HotPostModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class PersonalHotPostActivity extends MainBaseActivity implements OnClickListener{
	private LinearLayout typeLayout;
	private List<HotPostModel> list;
	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initValues() {
		getHotPostList();
	}

	@Override
	protected void initView() {
		// The shared top bar is emptied, so this screen shows no title or top buttons.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_hot_post, null);
		typeLayout = (LinearLayout) view.findViewById(R.id.ll_post_type);
		containerBaseLayout.addView(view);
	}
	
	private void getHotPostList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ResumeDataManage.GetHotPositionList();
				Log.i("chen", "result is===" + result);
				// list is null when fetching or parsing fails, and empty when there are no
				// positions. The handler tells these cases apart.
				list = ModelUtils.getModelList("code", "result", HotPostModel.class, result);
				Log.i("chen", "*******" + list);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				}else if(list.size()==0) {
					onFirstLoadNoData();
				}else {
					//表示成功获取数据
					onFirstLoadSuccess();
					addHotPositionListToUI();
				}
				break;
			}
		}
	};
	
	/**
	 * Rounds the row count up, so that 7 positions give 7 / 3 = 2 with remainder 1, making 3 rows.
	 * The last row holds only position 6. A thin divider is added between rows but not after the
	 * last one.
	 */
	protected void addHotPositionListToUI() {
		int rowCount = 0;
		if (list.size() % 3 == 0) {
			rowCount = list.size() / 3;
		} else {
			rowCount = list.size() / 3 + 1;
		}
		// Each cell gets a third of the screen width minus 20dp. Integer division can leave up to
		// 2 pixels unused in a row.
		int width=ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 20);
		Log.i("test", "count=="+rowCount+"=="+width);
		// 行布局params
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// textView布局params
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(
				width/3, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < rowCount; i++) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(lp);
			// The end index is capped at list.size(). For 7 positions, row 2 runs j from 6 to 6
			// only.
			for (int j = i * 3; j < ((i + 1) * 3 > list.size() ? list.size()
					: (i + 1) * 3); j++) {
				TextView textView = new TextView(context);
				textView.setText(DecodeUtils.decode(list.get(j).getPositionName()));
				textView.setTextColor(getResources().getColor(
						R.color.black_dim));
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(14);
				textView.setPadding(0, DensityUtils.dip2px(context, 10), 0,
						DensityUtils.dip2px(context, 10));
				textView.setSingleLine(true);
				textView.setLayoutParams(textViewLp);
				textView.setBackgroundResource(R.drawable.selector_tv_house_type);
				// The model stored as the tag is what onClick uses to fill in the id and pid
				// extras.
				textView.setTag(list.get(j));
				textView.setOnClickListener(this);
				layout.addView(textView);
			}
			typeLayout.addView(layout);
			if(i!=rowCount-1){
				TextView textView = new TextView(context);
				LinearLayout.LayoutParams child=new LinearLayout.LayoutParams(
						width, DensityUtils.dip2px(context, 0.5f));
				textView.setLayoutParams(child);
				textView.setBackgroundColor(getResources().getColor(R.color.house_type_select));
				typeLayout.addView(textView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dividers have no click listener or tag. Only grid cells lead here, and each passes its
		// position's ID and pid.
		if (v.getTag() != null) {
			Intent intent = new Intent(this, PersonalGetResumeList.class);
			intent.putExtra("id", ((HotPostModel)v.getTag()).getID());
			intent.putExtra("pid", ((HotPostModel)v.getTag()).getPid());
			startActivity(intent);
		}
	}
}
