/*
 * Shows hot job positions in a grid of three per row, where each cell opens a recruitment list for
 * that position. Both initValues and onLoad call getHotPostList, which fetches and parses the list
 * on a worker thread, stores it in the list field and posts message 0. The handler then shows the
 * failed, empty or success state and, on success, calls addHotPositionListToUI to build rows
 * inside typeLayout. Each cell carries its HotPostModel as a tag, which onClick reads to pass id
 * and pid on.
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

/**
 * 热门职位
 * */
public class JobHotPostActivity extends MainBaseActivity implements OnClickListener{
	/**
	 * Holds one horizontal row for every three positions, with a thin divider between rows.
	 */
	private LinearLayout typeLayout;
	/**
	 * Written by the worker thread in getHotPostList and read by the handler after message 0; null
	 * means the fetch or parse gave no list.
	 */
	private List<HotPostModel> list;
	/**
	 * Created along with the activity, so its messages are handled on that thread, which lets the
	 * worker hand results over to the views.
	 */
	private Handler			   handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null list and an empty list lead to different screens: load failure versus no
				// data.
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					addHotPositionListToUI();
				}
				break;
			}
		}
	};
	
	
	@Override
	protected void initValues() {
		getHotPostList();
	}
	
	
	@Override
	protected void initView() {
		// Clears the top area so only the inflated content shows.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_hot_post, null);
		typeLayout = (LinearLayout) view.findViewById(R.id.ll_post_type);
		containerBaseLayout.addView(view);
		
	}
	
	@Override
	protected void initListeners() {
		
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getHotPostList();
	}
	
	private void getHotPostList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result=ResumeDataManage.GetHotPositionList();
				Log.i("chen","result is==="+result);
				list=ModelUtils.getModelList("code", "result", HotPostModel.class, result);
				Log.i("chen","*******"+list);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	protected void addHotPositionListToUI(){
		int count;
		// Row count is the ceiling of size/3: 7 items give 7/3+1 = 3 rows, and 6 items give 2.
		if (list.size() % 3 == 0) {
			count=list.size()/3;
		}else {
			count = list.size() / 3 + 1;
		}
		
		// Full screen width less 20dp; each cell takes a third of it.
		int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20);
		Log.i("test", "count=="+count+"==" +width);
		
		LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		LayoutParams childLp = new LayoutParams(width/3, LayoutParams.WRAP_CONTENT);
		
		for (int i = 0; i < count; i++) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(lp);
			// Stops at the smaller of (i+1)*3 and the list size, so with 7 items row 2 holds only
			// index 6.
			for (int j = i*3; j < ((i+1)*3>list.size()?list.size():((i+1)*3)); j++) {
				TextView textView = new TextView(context);
				textView.setText(DecodeUtils.decode(list.get(j).getPositionName()));
				textView.setTextColor(getResources().getColor(R.color.black_dim));
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(14);
				textView.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
				textView.setSingleLine(true);
				textView.setLayoutParams(childLp);
				textView.setBackgroundResource(R.drawable.selector_tv_house_type);
				// onClick reads this model tag; the divider views get no tag, so onClick ignores
				// them.
				textView.setTag(list.get(j));
				textView.setOnClickListener(this);
				layout.addView(textView);
			}
			typeLayout.addView(layout);
			// Dividers go only between rows, so 3 rows get 2 dividers, each 0.5dp high.
			if (i != count - 1) {
				TextView textView = new TextView(context);
				LayoutParams child = new LayoutParams(width, DensityUtils.dip2px(context, 0.5f));
				textView.setLayoutParams(child);
				textView.setBackgroundColor(getResources().getColor(R.color.house_type_select));
				typeLayout.addView(textView);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only cells tagged with a model start the next screen; the tag supplies both the id and
		// pid extras.
		if(v.getTag()!=null){
			Intent intent=new Intent(JobHotPostActivity.this,JobGetJobRecruitmentListActivity.class);
			intent.putExtra("id", ((HotPostModel)v.getTag()).getID());
			intent.putExtra("pid", ((HotPostModel)v.getTag()).getPid());
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			Log.i("225114", "热门职位职位ID"+v.getTag().toString());
		}
		
	}
}
